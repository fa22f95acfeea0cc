/*
 * Builds the app's Dagger component once and creates Retrofit API clients. One client uses a fixed
 * portal base URL with a default OkHttp client. The other uses a given host, with the scheme
 * chosen by remote or local use and the client taken from RestUtil.
 */
package de.nortemex.jungapp;

import android.app.Application;
import android.content.Context;

import de.nortemex.jungapp.api.RetrofitInterface;
import de.nortemex.jungapp.injection.components.DaggerJungApplicationComponent;
import de.nortemex.jungapp.injection.components.JungApplicationComponent;
import de.nortemex.jungapp.injection.modules.ApplicationModule;
import de.nortemex.jungapp.utils.RestUtil;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class JungApplication extends Application{
	
	private static final String PREFIX_HTTPS = "https://";
	private static final String PREFIX_HTTP = "http://";
	private static final String SLASH = "/";
	/**
	 * Ends in a slash, which Retrofit requires of a base URL.
	 */
	private static final String BASE_URL = "https://start.remote.smarthome.example/api/0.1/";

	private JungApplicationComponent jungApplicationComponent;

	@Override
	public void onCreate()
	{
		super.onCreate();
	}

	public JungApplicationComponent getDefaultApplicationComponent() {

		// Built on the first call and then kept, so later calls share one component.
		if (jungApplicationComponent == null) {
			jungApplicationComponent = DaggerJungApplicationComponent.builder()
					.applicationModule(new ApplicationModule(this)).build();
		}

		return jungApplicationComponent;
	}

	public static RetrofitInterface getRetrofitApi()
	{
		// The system property jungapp.base_url points a run at another portal, such as a stand-in.
		Retrofit retrofit = new Retrofit.Builder().baseUrl(System.getProperty("jungapp.base_url", BASE_URL)).client(getOkHttpClient()).
				addConverterFactory(GsonConverterFactory.create()).build();
		return retrofit.create(RetrofitInterface.class);
	}

    public static RetrofitInterface getRetrofitApi(String host, boolean isRemote, Context context) {
        // Hosts without a scheme get https for remote and http for local connections
        String baseUrl = host.startsWith("http://") || host.startsWith("https://") ? host : (isRemote ? PREFIX_HTTPS + host : PREFIX_HTTP + host);
        // Retrofit rejects a base URL without a trailing slash, so one is added here.
        if (!baseUrl.endsWith(SLASH)) baseUrl = baseUrl + SLASH;
        OkHttpClient client = RestUtil.getAllTrustingClient(context);
        // Each call builds a new Retrofit instance and caches nothing.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client).addConverterFactory(GsonConverterFactory.create()).build();
        return retrofit.create(RetrofitInterface.class);
    }
	
	
	private static OkHttpClient getOkHttpClient()
	{
		// A new client with default settings on every call.
		return new OkHttpClient.Builder().build();
	}
}
