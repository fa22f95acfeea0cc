/*
 * Robolectric tests of how the app reaches a home server through a remote portal, with
 * PortalStandIn answering as the portal. boot starts one and points the jungapp.base_url system
 * property at it; stop clears the property and closes it, so later tests are not left pointing at
 * a closed portal. Each test registers an account and its devices on the portal, stores matching
 * credentials and a connection mode, launches MainActivity, and checks the loaded URL, the Basic
 * Authorization header sent with it, and the toasts and dialogs shown. The cases are one device,
 * several devices, only offline devices, no devices, refused credentials, a server that is not the
 * portal, an unreachable address, automatic mode and demo mode.
 */
package de.nortemex.jungapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import de.nortemex.jungapp.demo.DemoModeData;
import de.nortemex.jungapp.dialogs.DevicesDialog;
import de.nortemex.jungapp.dialogs.LoadingErrorDialog;
import de.nortemex.jungapp.dialogs.NoRemoteDevicesDialog;
import de.nortemex.jungapp.ui.InitialSetupActivity;
import de.nortemex.jungapp.ui.MainActivity;
import de.nortemex.jungapp.ui.WebViewFragment;
import de.nortemex.stubs.PortalStandIn;
import de.nortemex.stubs.PortalStandIn.Device;
import de.nortemex.stubs.SvServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RemoteConnectionTest {

    private static final String USER = "user@home.example";
    private static final String PASSWORD = "secret";
    private PortalStandIn portal;

    @Before
    public void boot() throws Exception {
        App.boot();
        App.network(true);
        portal = new PortalStandIn();
        System.setProperty("jungapp.base_url", portal.baseUrl());
    }

    @After
    public void stop() {
        System.clearProperty("jungapp.base_url");
        portal.close();
    }

    /**
     * Expected Authorization value: the word Basic followed by the Base64 of user:password.
     * NO_WRAP keeps the encoded text on a single line, as an HTTP header requires.
     */
    private static String basic(String user, String password) {
        return "Basic " + Base64.encodeToString((user + ":" + password).getBytes(), Base64.NO_WRAP);
    }

    /**
     * Reads the Authorization header from the extra headers of the WebView's last load, which is
     * how the credentials reach the proxy URL.
     */
    private static String authorization(MainActivity main) {
        return shadowOf(App.webView(main)).getLastAdditionalHttpHeaders().get("Authorization");
    }

    /**
     * Visibility of the overview's reload control; the failure cases expect 0, which is
     * View.VISIBLE.
     */
    private static int reloadVisibility(MainActivity main) {
        return App.fragment(main, WebViewFragment.class).getView().findViewById(R.id.fragment_webview_reload).getVisibility();
    }

    @Test
    public void oneDeviceLoadsItsProxyWithTheAccount() {
        // With a single online device no picker is shown, and that device's proxy URL plus
        // /SV-Home/ loads at once.
        portal.addAccount(USER, PASSWORD, new Device("Home", true, "https://proxy.example/home"));
        App.storeAccount(USER, PASSWORD, 2);
        MainActivity main = App.main();

        assertEquals("https://proxy.example/home/SV-Home/", App.loaded(main));
        assertEquals(basic(USER, PASSWORD), authorization(main));
        assertEquals(main.getString(R.string.toast_remote_service_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void severalDevicesArePickedFromTheList() {
        portal.addAccount(USER, PASSWORD, new Device("Cellar", false, "https://proxy.example/cellar"),
                new Device("Home", true, "https://proxy.example/home"), new Device("Office", true, "https://proxy.example/office"));
        App.storeAccount(USER, PASSWORD, 2);
        MainActivity main = App.main();

        // Rows follow the portal's order. Cellar is offline, so its row is disabled and greyed
        // out. Home, the first online device, is preselected, which leaves OK enabled.
        DialogFragment picker = App.dialog(main, DevicesDialog.class);
        ViewGroup rows = ((AlertDialog) picker.getDialog()).findViewById(R.id.dialog_devices_root);
        assertEquals(3, rows.getChildCount());
        assertFalse(rows.getChildAt(0).isEnabled());
        assertFalse(rows.getChildAt(0).findViewById(R.id.row_device_radiobutton).isEnabled());
        assertEquals(main.getResources().getColor(R.color.greyLight),
                ((TextView) rows.getChildAt(0).findViewById(R.id.row_device_name)).getCurrentTextColor());
        assertTrue(((RadioButton) rows.getChildAt(1).findViewById(R.id.row_device_radiobutton)).isChecked());
        assertTrue(((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());

        // Clicking the disabled row changes nothing. Clicking Office moves the check away from
        // Home, and OK then loads Office's proxy with the account credentials.
        rows.getChildAt(0).performClick();
        rows.getChildAt(2).performClick();
        assertFalse(((RadioButton) rows.getChildAt(1).findViewById(R.id.row_device_radiobutton)).isChecked());
        App.press(picker, DialogInterface.BUTTON_POSITIVE);

        assertEquals("https://proxy.example/office/SV-Home/", App.loaded(main));
        assertEquals(basic(USER, PASSWORD), authorization(main));
    }

    @Test
    public void portalAnswersDecideWhatShows() throws Exception {
        portal.addAccount(USER, PASSWORD, new Device("Cellar", false, "https://proxy.example/cellar"),
                new Device("Garage", false, "https://proxy.example/garage"));
        App.storeAccount(USER, PASSWORD, 2);
        DialogFragment allOffline = App.dialog(App.main(), DevicesDialog.class);
        // When every device is offline there is nothing to choose, so OK stays disabled.
        assertFalse(((AlertDialog) allOffline.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());

        // Registering the account again without any devices leads to the no-devices dialog.
        portal.addAccount(USER, PASSWORD);
        App.dialog(App.main(), NoRemoteDevicesDialog.class);

        // With a wrong password the portal refuses, the credentials toast appears within 10000 ms,
        // and the reload control is shown.
        App.storeAccount(USER, "wrong", 2);
        MainActivity refused = App.main();
        App.waitFor(() -> refused.getString(R.string.toast_credentials_error).equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(0, reloadVisibility(refused));

        // A server that answers but is not the portal, and then an unreachable loopback port, both
        // end in the loading error dialog with the reload control shown.
        try (SvServerStandIn notThePortal = new SvServerStandIn(false)) {
            System.setProperty("jungapp.base_url", notThePortal.url() + "/api/0.1/");
            MainActivity notFound = App.main();
            App.dialog(notFound, LoadingErrorDialog.class);
            assertEquals(0, reloadVisibility(notFound));
        }

        System.setProperty("jungapp.base_url", "http://127.0.0.1:1/api/0.1/");
        MainActivity unreachable = App.main();
        App.dialog(unreachable, LoadingErrorDialog.class);
        assertEquals(0, reloadVisibility(unreachable));
    }

    @Test
    public void automaticModeTriesTheLocalServerFirstThenTheAccount() throws Exception {
        portal.addAccount(USER, PASSWORD, new Device("Home", true, "https://proxy.example/home"));
        // In mode 0 with a reachable local address and an account, the local server is tried first
        // and loaded.
        App.storeAccount(USER, PASSWORD, 0);
        try (SvServerStandIn server = new SvServerStandIn(false)) {
            App.preferences().edit().putString("current_browser_url", server.url()).apply();
            MainActivity local = App.main();
            assertEquals(server.url() + "/SV-Home/", App.loaded(local));
        }

        // When the local address cannot be reached, and again when no address is stored, the app
        // falls back to the account's online device and sends Basic credentials.
        App.preferences().edit().putString("current_browser_url", "http://127.0.0.1:1").apply();
        MainActivity fallback = App.main();
        assertEquals("https://proxy.example/home/SV-Home/", App.loaded(fallback));
        assertEquals(basic(USER, PASSWORD), authorization(fallback));

        App.preferences().edit().remove("current_browser_url").apply();
        assertEquals("https://proxy.example/home/SV-Home/", App.loaded(App.main()));
    }

    @Test
    public void demoModeLoadsWhatThePortalAnswersForTheDemoAccount() {
        // The portal gets the same demo credentials from DemoModeData that the setup screen's demo
        // start uses.
        DemoModeData demo = new DemoModeData();
        portal.addAccount(demo.demoEmail(), demo.demoPassword(), new Device("Demo", true, "https://proxy.example/demo"));
        InitialSetupActivity setup = App.setupScreen();
        App.tap(setup, R.id.activity_initial_setup_demo_mode);
        App.tap(setup, R.id.activity_initial_setup_start_demo);
        // Starting the demo from the initial setup screen opens MainActivity, which loads the demo
        // device's proxy with the demo credentials.
        MainActivity main = App.next(setup, MainActivity.class);

        assertEquals("https://proxy.example/demo/SV-Home/", App.loaded(main));
        assertEquals(basic(demo.demoEmail(), demo.demoPassword()), authorization(main));
    }
}
