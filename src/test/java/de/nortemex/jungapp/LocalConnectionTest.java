/*
 * Tests how the overview reaches a server in local connection mode. It covers the page or dialog
 * that follows the server's probe answers, a missing address or network, unknown HTTPS
 * certificates, SSL and loading errors, the svsLogin script and documentation links. Most tests
 * store the setting with App.storeLocalServer, start MainActivity, then call its WebViewClient's
 * callbacks directly as the WebView would. Every test boots with Wi-Fi on, and stop closes the
 * server only when a test started one.
 */
package de.nortemex.jungapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.nortemex.jungapp.dialogs.CertificateDialog;
import de.nortemex.jungapp.dialogs.DeviceNotAccessibleDialog;
import de.nortemex.jungapp.dialogs.LoadingErrorDialog;
import de.nortemex.jungapp.dialogs.NoInternetDialog;
import de.nortemex.jungapp.dialogs.NoUrlDialog;
import de.nortemex.jungapp.dialogs.WrongCredentialsDialog;
import de.nortemex.jungapp.ui.FullscreenPdfActivity;
import de.nortemex.jungapp.ui.MainActivity;
import de.nortemex.jungapp.ui.WebViewFragment;
import de.nortemex.jungapp.utils.CertificateUtils;
import de.nortemex.jungapp.utils.CryptoUtils;
import de.nortemex.stubs.SvServerStandIn;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LocalConnectionTest {

    private SvServerStandIn server;

    @Before
    public void boot() {
        App.boot();
        App.network(true);
    }

    @After
    public void stop() {
        if (server != null) {
            server.close();
        }
    }

    /**
     * The reload button in WebViewFragment's view, which tests expect to be visible after each
     * failure.
     */
    private static View reload(MainActivity main) {
        return App.fragment(main, WebViewFragment.class).getView().findViewById(R.id.fragment_webview_reload);
    }

    private static WebViewClient client(MainActivity main) {
        // The WebViewClient the overview set on its WebView, whose callbacks the tests call
        // directly as the WebView would.
        return shadowOf(App.webView(main)).getWebViewClient();
    }

    @Test
    public void onlineServerLoadsSvHome() throws Exception {
        server = new SvServerStandIn(false);
        App.storeLocalServer(server.url());
        // Without key_sv_direct_home stored, the overview loads the server's /SV-Home/ page.
        assertEquals(server.url() + "/SV-Home/", App.loaded(App.main()));
    }

    @Test
    public void probeAnswersDecideWhatShows() throws Exception {
        server = new SvServerStandIn(false);
        App.storeLocalServer(server.url());

        // With key_sv_direct_home false, the server's root address loads instead.
        App.preferences().edit().putBoolean("key_sv_direct_home", false).apply();
        assertEquals(server.url(), App.loaded(App.main()));

        // Requiring login leaves the loaded page unchanged, and it is still the root.
        server.loginRequired = true;
        assertEquals(server.url(), App.loaded(App.main()));
        server.loginRequired = false;

        // The server reports LITE_SERVER as OFFLINE, which must bring up DeviceNotAccessibleDialog
        // and the reload button.
        server.things.put(SvServerStandIn.LITE_SERVER, "OFFLINE");
        MainActivity offline = App.main();
        App.dialog(offline, DeviceNotAccessibleDialog.class);
        assertEquals(View.VISIBLE, reload(offline).getVisibility());

        // With no things reported at all, the probe yields WrongCredentialsDialog.
        server.things.clear();
        App.dialog(App.main(), WrongCredentialsDialog.class);
    }

    @Test
    public void unknownCertificateIsAskedForAndTrustedOverHttps() throws Exception {
        server = new SvServerStandIn(true);
        String stored = server.url().replace("https://", "http://");
        App.storeLocalServer(stored);

        MainActivity declined = App.main();
        // Declining the unknown certificate loads no page and leaves only the reload button.
        App.press(App.dialog(declined, CertificateDialog.class), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(View.VISIBLE, reload(declined).getVisibility());

        // A second start is recreated while its certificate dialog shows, so the dialog must
        // survive recreation and be restored.
        ActivityController<MainActivity> rotated = Robolectric.buildActivity(MainActivity.class).setup();
        App.dialog(rotated.get(), CertificateDialog.class);
        MainActivity main = rotated.recreate().get();
        App.press(App.dialog(main, CertificateDialog.class), DialogInterface.BUTTON_POSITIVE);
        // The restored overview and the one that initializeApp adds both ask: as a user, Trust on
        // each dialog that shows until the page appears in the overview that shows.
        App.waitFor(() -> {
            DialogFragment asked = App.find(main, CertificateDialog.class);
            if (asked != null && asked.getDialog() != null && asked.getDialog().isShowing()) {
                App.press(asked, DialogInterface.BUTTON_POSITIVE);
            }
            return shadowOf(App.webView(main)).getLastLoadedUrl() != null;
        }, 10000);
        assertEquals(server.url() + "/SV-Home/", App.loaded(main));
        // Trusting stores exactly one certificate, kept in the certs directory of the app's files.
        assertEquals(1, CertificateUtils.loadAll(main).size());
        assertTrue(new File(main.getFilesDir(), "certs").isDirectory());
    }

    @Test
    public void connectionPreconditions() {
        // box.example is never reached, because loaded reports the address the WebView was asked
        // for, not a response.
        App.storeLocalServer("http://box.example");
        assertEquals("http://box.example/SV-Home/", App.loaded(App.main()));

        // Without a stored address the overview shows NoUrlDialog and the reload button.
        App.preferences().edit().remove("current_browser_url").apply();
        MainActivity noUrl = App.main();
        App.dialog(noUrl, NoUrlDialog.class);
        assertEquals(View.VISIBLE, reload(noUrl).getVisibility());

        App.storeLocalServer("http://box.example");
        // With the address restored but the network off, NoInternetDialog shows.
        App.network(false);
        App.dialog(App.main(), NoInternetDialog.class);
    }

    @Test
    public void localLoginReachesPagesOfTheLoadedHostOnly() throws Exception {
        server = new SvServerStandIn(false);
        App.storeLocalServer(server.url());
        Application app = RuntimeEnvironment.getApplication();
        // Local credentials are stored encrypted, as the setup screen does, and the password holds
        // both ' and " to test quoting.
        App.preferences().edit().putString(app.getString(R.string.key_user_local), "admin")
                .putString(app.getString(R.string.key_password_local), new CryptoUtils(app).encryptInput("pa'ss\"")).apply();
        MainActivity main = App.main();
        WebView webView = App.webView(main);
        String page = App.loaded(main);

        // Finishing a page on the loaded host injects a script that answers svsLogin with the
        // credentials. Inside the double-quoted password, " becomes \" and ' is left as is, so
        // pa'ss" reads "pa'ss\"".
        client(main).onPageFinished(webView, page);
        assertEquals("javascript: window.addEventListener('svsLogin', event => {event.detail(\"admin\", \"pa'ss\\\"\");});",
                shadowOf(webView).getLastLoadedUrl());

        // A page on another host gets no script, so the last loaded address is that page's own.
        webView.loadUrl("http://other.example/");
        client(main).onPageFinished(webView, "http://other.example/");
        assertEquals("http://other.example/", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void sslErrorsPassOnlyForAStoredCertificate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        X509Certificate svServer;
        try (InputStream in = app.getAssets().open("certs/svserver.pem")) {
            svServer = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
        // The certificate from the app's assets is stored, so an SSL error presenting it must
        // proceed.
        CertificateUtils.encodeAndSaveCertificate(app, svServer);
        App.storeLocalServer("http://box.example");
        MainActivity main = App.main();

        assertTrue(handled(main, svServer));
        // The first certificate in the JDK's default cacerts file is one the app never stored, so
        // its error must be cancelled.
        KeyStore cacerts = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(System.getProperty("java.home") + "/lib/security/cacerts")) {
            cacerts.load(in, null);
        }
        assertFalse(handled(main, (X509Certificate) cacerts.getCertificate(cacerts.aliases().nextElement())));
    }

    /** True when the page's SSL error was let through, false when it was cancelled. */
    private static boolean handled(MainActivity main, X509Certificate certificate) {
        // Slot 0 records proceed and slot 1 records cancel, and exactly one of them must be
        // called.
        boolean[] proceeded = {false, false};
        SslErrorHandler handler = new SslErrorHandler() {
            @Override public void proceed() { proceeded[0] = true; }
            @Override public void cancel() { proceeded[1] = true; }
        };
        client(main).onReceivedSslError(App.webView(main), handler,
                new SslError(SslError.SSL_UNTRUSTED, new SslCertificate(certificate), "https://box.example/"));
        assertTrue(proceeded[0] != proceeded[1]);
        return proceeded[0];
    }

    @Test
    public void loadingErrorsShowTheDialogWithItsChoices() {
        App.storeLocalServer("http://box.example");
        MainActivity main = App.main();
        App.loaded(main);
        WebView webView = App.webView(main);

        // A refused connection shows no LoadingErrorDialog, and the looper gets one 100 ms idle
        // for any dialog to appear.
        client(main).onReceivedError(webView, WebViewClient.ERROR_CONNECT, "refused", "http://box.example/");
        App.waitFor(() -> true, 200);
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag(LoadingErrorDialog.class.getSimpleName()));

        client(main).onReceivedError(webView, WebViewClient.ERROR_TIMEOUT, "timeout", "http://box.example/");
        assertEquals(View.VISIBLE, reload(main).getVisibility());
        // A timeout shows the reload button and LoadingErrorDialog, whose positive button switches
        // to the settings tab.
        App.press(App.dialog(main, LoadingErrorDialog.class), DialogInterface.BUTTON_POSITIVE);
        assertEquals(R.id.menu_settings, ((BottomNavigationView) main.findViewById(R.id.activity_main_bottom_navigation)).getSelectedItemId());

        client(main).onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "lookup", "http://box.example/");
        // Loading about:blank changes the last loaded address, so the /SV-Home/ that follows can
        // only come from the neutral button's reload.
        webView.loadUrl("about:blank");
        App.press(App.dialog(main, LoadingErrorDialog.class), DialogInterface.BUTTON_NEUTRAL);
        assertEquals("http://box.example/SV-Home/", App.loaded(main));

        client(main).onReceivedError(webView, WebViewClient.ERROR_TIMEOUT, "timeout", "http://box.example/");
        // The negative button finishes the activity.
        App.press(App.dialog(main, LoadingErrorDialog.class), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void documentationLinksOpenTheFullscreenViewer() {
        App.storeLocalServer("http://box.example");
        MainActivity main = App.main();
        String pdf = "http://box.example/SV-Home/technical_documentation_en.pdf";

        // A PDF link returns true and starts FullscreenPdfActivity with the link in the
        // urlForLoading extra.
        assertTrue(client(main).shouldOverrideUrlLoading(App.webView(main), pdf));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(FullscreenPdfActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(pdf, started.getStringExtra("urlForLoading"));
        // Other pages return false and are left to the WebView to load.
        assertFalse(client(main).shouldOverrideUrlLoading(App.webView(main), "http://box.example/SV-Home/index.html"));
    }
}
