/*
 * Checks discovery over multicast DNS, where two JmDNS responders on loopback each announce a
 * workstation service and the app must offer only 127.0.0.1. One test searches from the setup
 * screen and expects the address field to be filled. The other starts with a stored .local name,
 * expects the resolved address to be loaded, then saves a choice from settings.
 */
package de.nortemex.jungapp;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import de.nortemex.jungapp.dialogs.NoUrlDialog;
import de.nortemex.jungapp.dialogs.SelectIpAddressDialog;
import de.nortemex.jungapp.ui.InitialSetupActivity;
import de.nortemex.jungapp.ui.MainActivity;
import de.nortemex.stubs.SvServerStandIn;

import java.net.InetAddress;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {

    /**
     * Both announcements share this type, so the app cannot tell the server apart by type alone.
     */
    private static final String TYPE = "_workstation._tcp.local.";
    private JmDNS svServer;
    private JmDNS otherHost;

    @Before
    public void boot() {
        App.boot();
        App.network(true);
    }

    @After
    public void stop() throws Exception {
        for (JmDNS jmdns : new JmDNS[]{svServer, otherHost}) {
            if (jmdns != null) {
                jmdns.close();
            }
        }
    }

    /** An SV-Server on 127.0.0.1 and an unrelated host on 127.0.0.2, both announced on loopback. */
    private void announce() throws Exception {
        svServer = JmDNS.create(InetAddress.getByName("127.0.0.1"), "sv-server-host");
        svServer.registerService(ServiceInfo.create(TYPE, "SV-Server Living", 80, "SV-Home"));
        otherHost = JmDNS.create(InetAddress.getByName("127.0.0.2"), "office-host");
        otherHost.registerService(ServiceInfo.create(TYPE, "office-pc", 80, "desktop"));
    }

    private static void waitForDiscovery() {
        App.waitFor(() -> "http://127.0.0.1".equals(App.preferences().getString("resolved_ip", null)), 20000);
    }

    /** The discoveries running in this VM, earlier tests' included: each has its own JmDNS socket listener. */
    private static long discoveries() {
        // Threads are counted by name across the whole VM, so callers compare with a snapshot
        // rather than a fixed number.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("SocketListener(rxbonjour)")).count();
    }

    /** Picks the only listed address in the picker and returns the rows' count. */
    private static int pickOnly(DialogFragment picker) {
        ViewGroup rows = picker.getDialog().findViewById(R.id.dialog_ip_addresses_root);
        assertEquals("127.0.0.1", ((TextView) rows.getChildAt(0).findViewById(R.id.row_ip_name)).getText().toString());
        App.assertReadable(picker.getDialog(), R.id.row_ip_name);
        rows.getChildAt(0).performClick();
        App.press(picker, DialogInterface.BUTTON_POSITIVE);
        return rows.getChildCount();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void discoverFillsTheAddressFieldWithTheFoundServer() throws Exception {
        InitialSetupActivity setup = App.setupScreen();
        App.tap(setup, R.id.activity_initial_setup_container_local);
        App.tap(setup, R.id.activity_initial_discover_sv_button);
        // Nothing is announced yet, so the first search finds no server and only shows this toast.
        assertEquals(setup.getString(R.string.search_sv_server_empty_server_text), ShadowToast.getTextOfLatestToast());

        announce();
        waitForDiscovery();
        // This counts the listener threads once discovery has succeeded, and after the second
        // search the count must fall back to this number.
        long running = discoveries();
        App.tap(setup, R.id.activity_initial_discover_sv_button);
        assertEquals(1, pickOnly(App.dialog(setup, SelectIpAddressDialog.class)));
        assertEquals("127.0.0.1", ((EditText) setup.findViewById(R.id.activity_initial_setup_input_ip)).getText().toString());
        App.waitFor(() -> discoveries() <= running, 10000);
    }

    @Test
    public void discoverInSettingsSavesTheChoiceAndLocalNamesUseTheFoundAddress() throws Exception {
        announce();
        App.storeLocalServer("http://sv-server.local");
        MainActivity main = App.main();
        // The overview first shows NoUrlDialog, and the test then waits for discovery to fill
        // resolved_ip.
        App.dialog(main, NoUrlDialog.class);
        waitForDiscovery();

        try (SvServerStandIn server = new SvServerStandIn(false, 80)) {
            App.tap(main, R.id.fragment_webview_reload);
            // The reload now requests the resolved address with /SV-Home/ in place of the .local
            // name.
            App.waitFor(() -> "http://127.0.0.1/SV-Home/".equals(App.loaded(main)), 10000);

            App.tap(main, R.id.menu_settings);
            App.tap(main, R.id.settings_container_discover_sv_server_button);
            assertEquals(1, pickOnly(App.dialog(main, SelectIpAddressDialog.class)));
            // The choice is stored as scheme plus address, while the settings subtitle shows the
            // address alone.
            assertEquals("http://127.0.0.1", App.preferences().getString("current_browser_url", null));
            assertEquals("127.0.0.1", ((TextView) main.findViewById(R.id.settings_container_homepage_subtitle)).getText().toString());
            // A fresh MainActivity that loads the same page proves the choice persisted.
            MainActivity restarted = App.main();
            App.waitFor(() -> "http://127.0.0.1/SV-Home/".equals(App.loaded(restarted)), 10000);
        }
    }
}
