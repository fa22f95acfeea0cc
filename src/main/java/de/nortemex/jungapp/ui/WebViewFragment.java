/*
 * Hosts a WebView that shows a home server's web interface, reached either over the local network
 * or through a remote device list fetched with stored credentials. connect() picks local, remote
 * or automatic mode from preferences and the build flavor. The local path first checks the
 * server's status over HTTP, then HTTPS, before loading the page. The remote path asks for the
 * account's devices before loading a proxy URL. The shared LoadingController is the WebView client
 * and calls back into loadingFinished() and reload(), and loadingFinished() injects stored local
 * credentials only when the page host matches the host recorded by loadUrl. Lifecycle methods
 * pause timers, schedule periodic reloads while in the background, rebuild the WebView when
 * cookies are gone, and clear caches on a preference-driven schedule.
 */
package de.nortemex.jungapp.ui;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import de.nortemex.jungapp.Constants;
import de.nortemex.jungapp.JungApplication;
import de.nortemex.jungapp.R;
import de.nortemex.jungapp.controller.LoadingController;
import de.nortemex.jungapp.demo.DemoModeData;
import de.nortemex.jungapp.dialogs.CertificateDialog;
import de.nortemex.jungapp.dialogs.DeviceNotAccessibleDialog;
import de.nortemex.jungapp.dialogs.DevicesDialog;
import de.nortemex.jungapp.dialogs.LoadingErrorDialog;
import de.nortemex.jungapp.dialogs.NoInternetDialog;
import de.nortemex.jungapp.dialogs.NoRemoteDevicesDialog;
import de.nortemex.jungapp.dialogs.NoUrlDialog;
import de.nortemex.jungapp.dialogs.WrongCredentialsDialog;
import de.nortemex.jungapp.events.BonjourResolveError;
import de.nortemex.jungapp.events.CleanCacheEvent;
import de.nortemex.jungapp.events.ConnectionChangedEvent;
import de.nortemex.jungapp.exceptions.CertificateNotFoundException;
import de.nortemex.jungapp.model.Device;
import de.nortemex.jungapp.model.DeviceList;
import de.nortemex.jungapp.model.SvServer;
import de.nortemex.jungapp.themes.SvThemeJavaScriptInterface;
import de.nortemex.jungapp.utils.CertificateUtils;
import de.nortemex.jungapp.utils.ConnectionUtils;
import de.nortemex.jungapp.utils.CryptoUtils;
import de.nortemex.jungapp.utils.DialogUtils;
import de.nortemex.jungapp.utils.FlavorUtils;
import de.nortemex.jungapp.utils.Logger;
import de.nortemex.jungapp.utils.NetworkUtils;
import de.nortemex.jungapp.utils.ProgressDialogUtils;
import de.nortemex.jungapp.utils.ToastUtils;
import de.nortemex.jungapp.webView.WebViewResponse;

import java.io.File;
import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;
import javax.net.ssl.SSLHandshakeException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements every dialog callback it hands to DialogUtils, plus the LoadingController callback,
 * so each dialog's retry or settings choice lands back in connect() or the navigation callback.
 */
public class WebViewFragment extends BaseFragment implements DeviceNotAccessibleDialog.Callback,
        WrongCredentialsDialog.Callback, NoInternetDialog.OnNoInternetDecisionListener, DevicesDialog.OnDeviceSelectedListener, NoRemoteDevicesDialog.Callback, LoadingErrorDialog.Callback, LoadingController.LoadingControllerCallback, NoUrlDialog.Callback {

    /**
     * Null only after onDestroy. Several callbacks check this before touching the view.
     */
    private WebView webView;
    private LoadingController loadingController;
    private ProgressDialog progressDialog;
    /**
     * Set by a ConnectionChangedEvent and consumed by onHiddenChanged, so a connection change made
     * while hidden reconnects once the fragment is shown again.
     */
    private boolean shouldReload;
    private CryptoUtils cryptoUtils;
    private DemoModeData demoModeData = new DemoModeData();
    /**
     * Visibility is toggled by showReload and hideReload. Any failure path that leaves no page
     * loaded makes it visible.
     */
    View reload;
    private INavigationCallback navigationCallback;
    FrameLayout webviewContainer;

    @Inject
    ProgressDialogUtils progressDialogUtils;
    @Inject
    DialogUtils dialogUtils;
    @Inject
    SharedPreferences preferences;
    @Inject
    NetworkUtils networkUtils;
    @Inject
    ToastUtils toastUtils;
    @Inject
    ConnectionUtils connectionUtils;
    @Inject
    FlavorUtils flavorUtils;
    /**
     * True from the start of loadIp's status request until a response arrives or the final failure
     * path without an account ends it. Exposed through isAutomaticRequestInProgress.
     */
    private boolean automaticRequestInProgress;
    /**
     * Created in onPause to reload the page periodically and shut down in onResume and onDestroy.
     * A new one is made only when none exists or the previous one was shut down.
     */
    private ScheduledExecutorService backgroundThread;
    /**
     * Host of the last URL passed to loadUrl. loadingFinished compares it with the current page
     * host before injecting credentials.
     */
    private String loadedHost;

    /**
     * Static, so it is shared by every instance and set by whichever newInstance call ran last.
     * setJavaScriptInterface hands it to the theme bridge.
     */
    private static MainActivity mainActivityContext;

    /**
     * Use this factory instead of the constructor, since it is the only place the navigation
     * callback and the activity for the JavaScript bridge are set.
     */
    public static WebViewFragment newInstance(INavigationCallback navigationCallback, MainActivity activity) {
        WebViewFragment fragment = new WebViewFragment();
        fragment.setNavigationCallback(navigationCallback);
        mainActivityContext = activity;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((JungApplication) getActivity().getApplication()).getDefaultApplicationComponent().inject(this);
        cryptoUtils = new CryptoUtils(requireContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.fragment_webview, container, false);
        ButterKnife.bind(this, view);

        progressDialog = progressDialogUtils.create(getContext());
        // One LoadingController serves as the WebView client and receives this fragment as both
        // callback arguments, so page-load results come back to loadingFinished and reload.
        loadingController = new LoadingController((JungApplication) getActivity().getApplication(), getActivity().getSupportFragmentManager(), this, this);

        webView = new WebViewResponse(getActivity()).setupWebView(loadingController);

        webView.clearHistory();

        webView.setWebViewClient(loadingController);
        webviewContainer.addView(webView);

        // The JavaScript bridge is attached one second after the view is created, on the main
        // thread, unless the fragment was destroyed in between.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    setJavaScriptInterface();
                }
            }
        }, 1000);

        // Cache cleaning already calls connect() itself, so the two branches never connect twice.
        // Without a finished initial setup and with no cleaning due, nothing is loaded until
        // connect() is called.
        if (shouldCleanCache()) {
            cleanCache();
        } else if (isInitialSetupFinished()) {
            connect();
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so cache, connection and Bonjour events are
        // received only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // WebView is null only after onDestroy. Without cookies, a fresh WebView with the bridge is
        // built and connected in place of the old one, which is destroyed.
        if (webView != null) {
            if (!CookieManager.getInstance().hasCookies()) {
                webviewContainer.removeAllViews();
                webView.destroy();
                webView = new WebViewResponse(getActivity()).setupWebView(loadingController);
                setJavaScriptInterface();
                connect();
                webviewContainer.addView(webView);
            }
            // Undoes pauseTimers from onPause. Shutting down the executor stops the 25-minute
            // background reloads scheduled there.
            webView.resumeTimers();
            if (backgroundThread != null) {
                backgroundThread.shutdown();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // pauseTimers affects all WebViews in the process, and onResume reverses it.
        webView.pauseTimers();
        if (backgroundThread == null || backgroundThread.isShutdown()) {
            // While paused, the page is reloaded every 25 minutes, first after 25. The reload is
            // posted to the UI thread because WebView methods must run there, not on the pool
            // thread.
            backgroundThread = Executors.newScheduledThreadPool(5);
            backgroundThread.scheduleAtFixedRate(new Runnable() {
                public void run() {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            webView.reload();
                        }
                    });
                }
            }, 25, 25, TimeUnit.MINUTES);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reconnects only when a ConnectionChangedEvent arrived while hidden, then clears the flag
        // so later show events don't reconnect again.
        if (!hidden && shouldReload) {
            connect();
            shouldReload = false;
        }
    }

    /**
     * Entry point for every (re)connection: demo mode always goes remote. Remote builds with
     * stored credentials follow the saved connection mode, and everything else goes local. A
     * stored mode value matching none of the three constants loads nothing.
     */
    public void connect() {
        Logger.info("connect");
        hideReload();
        if (DemoModeData.Companion.getIsDemoMode()) {
            Logger.info("demo mode");
            connectRemote();
        } else {
            if (flavorUtils.isRemoteVersion() && isJungAccountAvailable()) {
                switch (preferences.getInt("key_connection_mode", Constants.KEY_CONNECTION_MODE_AUTOMATIC)) {
                    case Constants.KEY_CONNECTION_MODE_AUTOMATIC: {
                        Logger.info("connection mode automatic");
                        connectAutomatically();
                        break;
                    }
                    case Constants.KEY_CONNECTION_MODE_LOCAL: {
                        Logger.info("connection mode local only");
                        connectLocal(false);
                        break;
                    }
                    case Constants.KEY_CONNECTION_MODE_REMOTE: {
                        Logger.info("connection mode remote only");
                        connectRemote();
                        break;
                    }
                }
            } else {
                Logger.info("connection mode local (no remote / no account)");
                connectLocal(false);
            }
        }

    }

    public void setNavigationCallback(INavigationCallback navigationCallback) {
        this.navigationCallback = navigationCallback;
    }

    public Boolean isAutomaticRequestInProgress(){
        return automaticRequestInProgress;
    }

    /**
     * Needs any network. An empty URL goes straight to the remote lookup. A URL containing an IPv4
     * address, with optional port, goes through the status check in loadIp. Any other URL, such as
     * a host name, is loaded directly.
     */
    private void connectAutomatically() {
        if (networkUtils.isNetworkAvailable(getActivity())) {
            String url = connectionUtils.getUrlOrResolvedIp();
            // find() returns the first run of four dot-separated groups of one to three digits
            // plus an optional ":port". For a URL written as scheme, IP and port, the group is the
            // IP and port without the scheme, which is what getRetrofitApi receives.
            Pattern pattern = Pattern.compile("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}(\\:(\\d+)+)?");
            Matcher matcher = pattern.matcher(url);
            if(TextUtils.isEmpty(url)){
                connectRemote();
            }else if(matcher.find()) {
                loadIp(matcher.group(), url, false);
            }else{
                loadUrl(url, null,1);
            }
        } else {
            showNoInternetDialog();
        }
    }

    /**
     * Needs Wi-Fi or Ethernet. With no URL configured it shows the no-URL dialog and the reload
     * button. An IP URL in a remote build is checked for status first, and retryForHTTPS selects
     * the HTTPS attempt made after a plain failure.
     */
    private void connectLocal(boolean retryForHTTPS) {
        Logger.info("connectLocal");
        if (networkUtils.isWifiConnected(getActivity()) || networkUtils.isEthernetConnected(getActivity())) {
            String url = connectionUtils.getUrlOrResolvedIp();

            if (TextUtils.isEmpty(url)) {
                dialogUtils.showNoUrlDialog(getFragmentManager(), this);
                reload.setVisibility(View.VISIBLE);
            } else {
                Pattern pattern = Pattern.compile("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}(\\:(\\d+)+)?");
                Matcher matcher = pattern.matcher(url);
                if (matcher.find() && flavorUtils.isRemoteVersion()) {

                    showProgressDialog();
                    // Retrofit may call back after the fragment is detached, so both callbacks do
                    // nothing when getContext() is null.
                    JungApplication.getRetrofitApi(matcher.group(), retryForHTTPS, getContext()).getLocalSvServer().enqueue(new Callback<SvServer>() {
                        @Override
                        public void onResponse(Call<SvServer> call, Response<SvServer> response) {
                            System.out.println("gib mir responsecode:"+response.message());
                            if(getContext() != null) {
                                hideProgressDialog();
                                String link = url;
                                //we need to change url to https
                                if (retryForHTTPS) {
                                    link = link.replace("http://", "https://");
                                }
                                // Status 200 with an ONLINE status and 401 both load the page, the
                                // latter letting the web interface handle login. 404 is treated as
                                // a credential problem, and every other code as an unreachable
                                // device.
                                if (200 == response.code() && response.body().getStatusInfo().getStatus().equals("ONLINE")) {
                                    loadUrl(link, null, 2);
                                } else if (401 == response.code()) {
                                    loadUrl(link, null, 3);
                                } else if (404 == response.code()) {
                                    showWrongCredentialsDialog();
                                } else {
                                    showDeviceNotAccessibleDialog();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<SvServer> call, Throwable t) {
                            System.out.println("gib mir responsecode:"+t.toString());
                            if(getContext() != null) {
                                //show certificate dialog if sv server certificate is not install on device
                                if (t.getCause() != null && t.getCause().getCause() != null && t.getCause().getCause() instanceof CertificateNotFoundException) {
                                    hideProgressDialog();
                                    X509Certificate x509Certificate = ((CertificateNotFoundException) t.getCause().getCause()).getX509Certificate();

                                    CertificateDialog dialog = new CertificateDialog();
                                    dialog.show(x509Certificate, getFragmentManager(), new CertificateDialog.Callback() {
                                        @Override
                                        public void onCertificateConfirmed(X509Certificate certificate) {
                                            // The trust store is rebuilt only if saving succeeded.
                                            // The retry then restarts from plain HTTP with
                                            // connectLocal(false), even if the failure came during
                                            // the HTTPS attempt.
                                            if (CertificateUtils.encodeAndSaveCertificate(getContext(), certificate)) {
                                                try {
                                                    loadingController.initTrustStore();
                                                } catch (CertificateException e) {
                                                    e.printStackTrace();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                } catch (KeyStoreException e) {
                                                    e.printStackTrace();
                                                } catch (NoSuchAlgorithmException e) {
                                                    e.printStackTrace();
                                                }
                                                connectLocal(false);
                                            }
                                        }

                                        @Override
                                        public void onCertificateDeclined() {
                                            showReload();
                                        }
                                    });
                                } else {
                                    // retry with https
                                    if (!retryForHTTPS) {
                                        // A first non-certificate failure is retried once over
                                        // HTTPS. A second failure ends the attempt with the
                                        // not-accessible dialog.
                                        connectLocal(true);
                                    } else {
                                        hideProgressDialog();
                                        Logger.info("failure");
                                        showDeviceNotAccessibleDialog();
                                    }
                                }
                            }
                        }
                    });
                } else {
                    // Host-name URLs, and any URL in a build without the remote flavor, skip the
                    // status check and load directly.
                    loadUrl(url, null,4);
                }
            }

        } else {
            Logger.info("no internet");
            showNoInternetDialog();
        }
    }


    /**
     * Only checks for a network of any kind, since the remote lookup does not need the local
     * network.
     */
    private void connectRemote(){
        if (networkUtils.isNetworkAvailable(getActivity())) {
            loadMyJung();
        } else {
            showNoInternetDialog();
        }
    }

    /**
     * Same status check as connectLocal, but used in automatic mode. After the HTTPS attempt also
     * fails, it falls back to the remote device list when an account is stored. Without Wi-Fi or
     * Ethernet it tries remote at once or reports the device as unreachable.
     */
    private void loadIp(String ip, String url, boolean retryForHTTPS) {
        if (networkUtils.isWifiConnected(getActivity()) || networkUtils.isEthernetConnected(getActivity())) {
            automaticRequestInProgress = true;
            Call<SvServer> call = JungApplication.getRetrofitApi(ip, retryForHTTPS, getContext()).getLocalSvServer();
            Logger.info("start ip loading: " + ip);
            call.enqueue(new Callback<SvServer>() {
                @Override
                public void onResponse(Call<SvServer> call, Response<SvServer> response) {
                    hideProgressDialog();
                    automaticRequestInProgress = false;
                    String link = url;
                    //we need to change url to https
                    if (retryForHTTPS) {
                        link = link.replace("http://", "https://");
                    }
                    // Any non-200, non-401 response, including 404, counts as offline here, unlike
                    // connectLocal, which maps 404 to the credentials dialog.
                    if (200 == response.code() && response.body().getStatusInfo().getStatus().equals("ONLINE")) {
                        // ...proceed to web view
                        loadUrl(link, null,5);
                    } else if (401 == response.code()) {
                        loadUrl(link, null, 6);
                    } else {
                        Logger.info("local device is offline");
                        showDeviceNotAccessibleDialog();
                    }
                }

                @Override
                public void onFailure(Call<SvServer> call, Throwable t) {
                    // retry with https
                    if (!retryForHTTPS) {
                        loadIp(ip, url, true);
                    // if device not reachable, try to connect with remote
                    } else {
                        // if possible proceed with remote
                        if (isJungAccountAvailable()) {
                            Logger.info("local device not found, proceed with remote account");
                            loadMyJung();
                        } else {
                            hideProgressDialog();
                            automaticRequestInProgress = false;
                            Logger.info("local device not found, no remote account");
                            showDeviceNotAccessibleDialog();
                        }
                    }
                }
            });
        } else {
            if (isJungAccountAvailable()) {
                Logger.info("no wifi available, proceed with remote account");
                loadMyJung();
            } else {
                Logger.info("no internet connection");
                showDeviceNotAccessibleDialog();
            }
        }
    }

    /**
     * Remote credentials come from preferences, with the password decrypted, unless demo mode
     * replaces both. The Basic header is the Base64 of "user:password" without line wraps, so "a"
     * and "b" give the Base64 of "a:b".
     */
    private void loadMyJung() {
        String username = preferences.getString(getString(R.string.key_user_remote), null);
        String password = cryptoUtils.decryptInput(preferences.getString(getString(R.string.key_password_remote), null));

        if (DemoModeData.Companion.getIsDemoMode()){
            username = demoModeData.demoEmail();
            password = demoModeData.demoPassword();
        }

        if (username != null && !TextUtils.isEmpty(username) &&
                password != null && !TextUtils.isEmpty(password)) {
            String basic = Base64.encodeToString((username + ":" + password).getBytes(), Base64.NO_WRAP);
            Logger.info("connect to remote device");
            showProgressDialog();
            JungApplication.getRetrofitApi()
                    .getDevices("Basic " + basic)
                    .enqueue(new Callback<DeviceList>() {
                        @Override
                        public void onResponse(Call<DeviceList> call, Response<DeviceList> response) {
                            Logger.info("remote device answered");
                            hideProgressDialog();
                            if (response.code() == 200) {
                                DeviceList result = response.body();

                                // Several devices open a selection dialog that returns through
                                // onDeviceSelected. Exactly one device is loaded directly through
                                // its proxy URL with case 7, and zero shows the no-devices dialog.
                                if (result.getDevices().size() > 1) {
                                    try {
                                        dialogUtils.showDeviceSelectionDialog(result.getDevices(), getFragmentManager(), WebViewFragment.this);
                                    }catch (IllegalStateException ex){
                                        Logger.info("ERROR: Dialog can not be shown, because you're in the settings!");
                                    }
                                } else if (result.getDevices().size() == 1) {
                                    Logger.info("connected with the only remote device");
                                    loadUrl(result.getDevices().get(0).getLinks().getProxyUrl(), null,7);
                                    showMyJungConnectionToast();
                                } else {
                                    dialogUtils.showNoRemoteDevicesDialog(getFragmentManager(), WebViewFragment.this);
                                }

                            } else if (response.code() == 401) {
                                Logger.info("error");
                                showReload();
                                toastUtils.showToast(R.string.toast_credentials_error);
                            } else {
                                showLoadingError();
                            }
                        }

                        @Override
                        public void onFailure(Call<DeviceList> call, Throwable t) {
                            hideProgressDialog();
                            // A TLS handshake failure gets an extra toast before the same
                            // loading-error dialog as any other failure.
                            if(t instanceof SSLHandshakeException){
                                toastUtils.showToast("ERR: Certificate-Error");
                                Logger.info("ERROR: Jung-Certificate not installed!");
                            }
                            Logger.info("onFailure: "+t);
                            showLoadingError();
                        }
                    });
        } else {
            // Without usable credentials, the not-accessible dialog appears only when neither
            // Wi-Fi nor Ethernet is connected. On a local network this branch shows nothing.
            if (!networkUtils.isWifiConnected(getActivity()) && !networkUtils.isEthernetConnected(getActivity())) {

                 showDeviceNotAccessibleDialog();
            }
        }
    }

    /**
     * caseNumber only chooses how the page is requested: 7 builds a Basic auth header from stored
     * or demo credentials, 8 sends the header it is given, and other values load the formatted URL
     * without headers. The host is recorded first so loadingFinished can match it.
     */
    private void loadUrl(String url, HashMap<String, String> header, int caseNumber){
        System.out.println("aktueller case: "+caseNumber);
        loadedHost = url != null ? Uri.parse(url).getHost() : null;
        switch (caseNumber){
            case 2: {
                webView.loadUrl(isDirectHomeEnabled() ? getFormattedUrl(url) : url);
                Logger.debug("case 2");
                System.out.println("Aktuelle URL 2D:" + url);
            }
            case 3: {
                webView.loadUrl(isDirectHomeEnabled() ? getFormattedUrl(url) : url);
                System.out.println("Aktuelle URL:" + (isDirectHomeEnabled() ? getFormattedUrl(url) : url));
                break;
            }
            // Repeats the credential lookup from the remote device-list request so the proxy page
            // receives the same Authorization header as the device-list request.
            case 7: {
                String username = preferences.getString(getString(R.string.key_user_remote), null);
                String password = cryptoUtils.decryptInput(preferences.getString(getString(R.string.key_password_remote), null));

                if (DemoModeData.Companion.getIsDemoMode()){
                    username = demoModeData.demoEmail();
                    password = demoModeData.demoPassword();
                }

                String basic = Base64.encodeToString((username + ":" + password).getBytes(), Base64.NO_WRAP);
                HashMap<String, String> login = new HashMap<String, String>();
                login.put("Authorization", "Basic " + basic);
                webView.loadUrl(getFormattedUrl(url), login);
                System.out.println("Aktuelle URL 2 : " + getFormattedUrl(url));
                break;
            }
            case 8: {
                webView.loadUrl(getFormattedUrl(url), header);
                System.out.println("Aktuelle URL 3 :" + getFormattedUrl(url));
                break;
            }
            default: {
                webView.loadUrl(getFormattedUrl(url));
                Logger.debug("default");
                System.out.println("Aktuelle URL 4D:" + url);
                break;
            }
        }
    }

    /**
     * Uses the local credentials, not the remote ones. Returns an empty string when either stored
     * value is null or empty, which tells loadingFinished to inject nothing.
     */
    private String prepareJavaScriptWithCredentials() {
        String username = preferences.getString(getString(R.string.key_user_local), null);
        String encryptedPassword = preferences.getString(getString(R.string.key_password_local), null);
        String password = encryptedPassword != null ? cryptoUtils.decryptInput(encryptedPassword) : "";

        // credentials are quoted as JavaScript string literals
        return username != null && encryptedPassword != null && !username.equals("") && !encryptedPassword.equals("") ?
                String.format("window.addEventListener('svsLogin', event => {event.detail(%s, %s);});", JSONObject.quote(username), JSONObject.quote(password)) :
                "";
    }

    @Override
    public void loadingFinished() {
        hideProgressDialog();
        // Credentials are injected only into pages whose host equals the one loadUrl last
        // requested. A page from another host, or one loaded before any loadUrl, gets nothing.
        if (webView == null || !isLoadedHost(webView.getUrl())) {
            return;
        }
        String javaScriptWithCredentials = prepareJavaScriptWithCredentials();
        if (!javaScriptWithCredentials.equals("")) {
            webView.loadUrl("javascript: " + javaScriptWithCredentials);
        }
    }

    /**
     * Compares hosts case-insensitively and ignores scheme, port and path. A URL without a host,
     * or no recorded host, never matches.
     */
    private boolean isLoadedHost(String url) {
        if (url == null || loadedHost == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(loadedHost);
    }

    /**
     * Removing first keeps one bridge under the name even when this runs again, as it does after a
     * reload or a WebView rebuild.
     */
    private void setJavaScriptInterface() {
        webView.removeJavascriptInterface("SVSThemeBridge");
        webView.addJavascriptInterface(new SvThemeJavaScriptInterface(mainActivityContext), "SVSThemeBridge");
    }

    private String getFormattedUrl(String url) {
        return isDirectHomeEnabled() ? (url + (url.endsWith("/") ? "SV-Home/" : "/SV-Home/")) : url;
    }


    //caching

    public void checkForCacheCleaning() {
        if (shouldCleanCache()) {
            cleanCache();
        }
    }

    private boolean shouldCleanCache() {
        // The mode is stored as a string and parsed, so a non-numeric stored value throws
        // NumberFormatException. The timestamp default of 2 marks "no clean recorded", because
        // cleanCache always stores the current time.
        int cleanMode = Integer.parseInt(preferences.getString("clean_cache", String.valueOf(-1)));
        long lastCleanTimestamp = preferences.getLong("last_cache_clean_timestamp", 2);

        // When cleaning is off or has never run, only the one-off "clean immediately" flag
        // decides.
        if ((Constants.KEY_CLEAN_CACHE_OFF == cleanMode || 2 == lastCleanTimestamp)) {
            return preferences.getBoolean("clean_cache_immediately", false);
        } else {
            long timeSinceLastCleaned = System.currentTimeMillis() - lastCleanTimestamp;

            switch (cleanMode) {
                // The cases have no breaks. A daily mode under a day old falls through to the
                // weekly test, which then also fails, and the immediate flag decides. A weekly
                // mode is due after a week.
                case Constants.KEY_CLEAN_CACHE_DAILY:
                    if (timeSinceLastCleaned >= Constants.MILLISECONDS_DAY) {
                        return true;
                    }
                case Constants.KEY_CLEAN_CACHE_WEEKLY:
                    if (timeSinceLastCleaned >= Constants.MILLISECONDS_WEEK) {
                        return true;
                    }
                default:
                    return preferences.getBoolean("clean_cache_immediately", false);
            }
        }
    }

    /**
     * Does nothing before the WebView exists. Records the time and clears the immediate flag
     * before reconnecting, so the next shouldCleanCache check starts from this clean.
     */
    private void cleanCache() {
        if (webView != null) {
            webView.clearCache(true);
            preferences.edit().putLong("last_cache_clean_timestamp", System.currentTimeMillis()).apply();
            preferences.edit().putBoolean("clean_cache_immediately", false).apply();
            trimCache();
            connect();
            toastUtils.showToast(R.string.toast_cache_deleted);
        }
    }

    /**
     * Deletes the app's whole cache directory, including the directory itself. Any exception is
     * only printed, so a failed trim never stops the reconnect that follows in cleanCache.
     */
    private void trimCache() {
        try {
            File dir = getActivity().getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Depth-first. Children are removed before their parent, and the first child that can't be
     * deleted stops the walk and returns false. Plain files reach dir.delete() directly.
     */
    private boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                boolean success = deleteDir(new File(dir, child));
                if (!success) {
                    return false;
                }
            }
        }

        // The directory is now empty so delete it
        return dir != null && dir.delete();
    }

    private void hideReload() {
        // Posted to the UI thread so callers on any thread can hide the button safely.
        getActivity().runOnUiThread(() -> reload.setVisibility(View.GONE));
    }

    private void showReload() {
        getActivity().runOnUiThread(() -> reload.setVisibility(View.VISIBLE));
    }

    /**
     * Values are trimmed first, so whitespace-only credentials count as missing, although the
     * remote request itself sends the untrimmed values.
     */
    private boolean isJungAccountAvailable() {
        String username = getUsername();
        String password = getPassword();
        return username != null && password != null && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password);
    }

    private String getUsername() {
        String username = preferences.getString(getString(R.string.key_user_remote), null);
        return username != null ? username.trim() : null;
    }

    private String getPassword() {
        String password = cryptoUtils.decryptInput(preferences.getString(getString(R.string.key_password_remote), null));
        return password != null ? password.trim() : null;
    }

    public void showProgressDialog() {
        // Skips a dialog that is already showing, so chained attempts such as the HTTP-then-HTTPS
        // retry don't stack progress dialogs.
        if (progressDialog != null && !progressDialog.isShowing()) {
            Logger.info("showProgress");
            progressDialog.show();
        }
    }

    private void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void showDeviceNotAccessibleDialog() {
        showReload();
        dialogUtils.showDeviceNotAccessibleDialog(getFragmentManager(), this);
    }

    private void showWrongCredentialsDialog() {
        dialogUtils.showWrongCredentialsDialog(getFragmentManager(), this);
    }

    private void showNoInternetDialog() {
        showReload();
        dialogUtils.showNoInternetDialog(getFragmentManager(), this);
    }

    private void showMyJungConnectionToast() {
        toastUtils.showToast(R.string.toast_remote_service_success);
    }

    private void showLoadingError() {
        showReload();
        dialogUtils.showLoadingErrorDialog(getFragmentManager(), this);
    }

    public boolean isDirectHomeEnabled() {
        // Defaults to true when the preference was never set.
        return preferences.getBoolean(getString(R.string.key_sv_direct_home), true);
    }

    @Override
    public void onRetry() {
        connect();
    }

    @Override
    public void onOpenSettings() {
        navigationCallback.showSettings();
    }

    @Override
    public void onDeviceSelected(Device device) {
        Logger.info("load selected device");
        showProgressDialog();
        String username = preferences.getString(getString(R.string.key_user_remote), null);
        String password = cryptoUtils.decryptInput(preferences.getString(getString(R.string.key_password_remote), null));

        if (DemoModeData.Companion.getIsDemoMode()){
            username = demoModeData.demoEmail();
            password = demoModeData.demoPassword();
        }

        String basic = Base64.encodeToString((username + ":" + password).getBytes(), Base64.NO_WRAP);
        HashMap<String, String> login = new HashMap<String, String>();
        login.put("Authorization", "Basic " + basic);
        loadUrl(device.getLinks().getProxyUrl(), login,8);
        showMyJungConnectionToast();
    }

    @Override
    public void onDeviceSelectionAborted() {
        showReload();
    }

    /**
     * Called by the LoadingController. Only the reload button is shown, and the reconnect waits
     * for onReloadClicked.
     */
    @Override
    public void reload() {
        showReload();
    }

    /**
     * Clears the page, toggles JavaScript off and on, reattaches the bridge, then reconnects.
     * connect() issues the real load after the reload of the blank page.
     */
    public void onReloadClicked() {
        webView.loadUrl("about:blank");
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.reload();
        setJavaScriptInterface();
        connect();
    }

    public boolean isInitialSetupFinished() {
        return preferences.getBoolean("initial_setup_finished", false);
    }

    @Subscribe
    public void onEvent(CleanCacheEvent event) {
        Logger.info("onCleanCacheEvent");
        cleanCache();
    }

    @Subscribe
    public void onEvent(ConnectionChangedEvent event) {
        shouldReload = true;
    }

    @Subscribe
    public void onEvent(BonjourResolveError bonjourResolveError) {
        // The subscriber may run on the posting thread, so the toast is posted to the UI thread.
        getActivity().runOnUiThread(() -> Toast.makeText(getContext(), R.string.fragment_crosswalk_device_bonjour_error,
                Toast.LENGTH_SHORT).show());
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed and its field cleared, which makes the null checks in the
        // delayed bridge setup and onResume skip their work.
        webView.destroy();
        webView = null;
        // Ends the periodic reload of a fragment that was paused and not resumed.
        if (backgroundThread != null) {
            backgroundThread.shutdown();
        }
        super.onDestroy();
    }
}
