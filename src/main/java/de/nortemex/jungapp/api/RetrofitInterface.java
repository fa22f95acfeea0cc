/*
 * Declares the two HTTP calls used to talk to the local SV-Server.
 */
package de.nortemex.jungapp.api;

import de.nortemex.jungapp.model.DeviceList;
import de.nortemex.jungapp.model.SvServer;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * connect to the local SV-Server
 */
public interface RetrofitInterface {
    /**
     * %3A is a percent-encoded colon inside the path.
     */
    @GET("rest/things/liteserver%3ALiteServer%3A1")
    Call<SvServer> getLocalSvServer();

    /**
     * The caller supplies the Authorization header on every call.
     */
    @GET("devices")
    Call<DeviceList> getDevices(@Header("Authorization") String authString);
}
