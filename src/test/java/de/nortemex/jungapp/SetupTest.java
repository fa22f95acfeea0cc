/*
 * Robolectric tests of the first-run flow: the privacy screen's read button, finishing the setup
 * screen by local address, remote account or demo mode, and the addresses ServerUrlFormatter
 * accepts. Each test starts after App.boot(). The setup tests must call openSetup() before type()
 * or any preference check, since it fills both fields. Tests act through App.tap and EditText
 * text, then check the default SharedPreferences and pass the expected next activity class to
 * App.next.
 */
package de.nortemex.jungapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import de.nortemex.jungapp.dataprivacy.DataPrivacyActivity;
import de.nortemex.jungapp.demo.DemoModeData;
import de.nortemex.jungapp.formatter.ServerUrlFormatter;
import de.nortemex.jungapp.ui.InitialSetupActivity;
import de.nortemex.jungapp.ui.MainActivity;
import de.nortemex.jungapp.utils.CryptoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {

    private InitialSetupActivity setup;
    private SharedPreferences preferences;

    @Before
    public void boot() {
        App.boot();
    }

    private void openSetup() {
        setup = App.setupScreen();
        preferences = PreferenceManager.getDefaultSharedPreferences(setup);
    }

    /**
     * Only setText is used, with no tap or key event, yet the save buttons' enabled state follows
     * it, as the checks right after each call show.
     */
    private void type(int id, String text) {
        ((EditText) setup.findViewById(id)).setText(text);
    }

    @Test
    public void privacyReadButtonOpensThePolicy() {
        // setup() runs the activity through create, start and resume, and App.next is then given
        // DataPrivacyActivity as the screen MainActivity opens.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DataPrivacyActivity privacy = App.next(main, DataPrivacyActivity.class);

        App.tap(privacy, R.id.activity_data_privacy_read_button);

        Intent view = shadowOf(privacy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(privacy.getString(R.string.data_privacy_url), view.getDataString());
    }

    @Test
    public void localServerAddressIsStoredAndMainOpens() {
        openSetup();
        App.tap(setup, R.id.activity_initial_setup_container_local);
        View save = setup.findViewById(R.id.activity_initial_setup_save_ip);
        assertEquals(View.VISIBLE, setup.findViewById(R.id.activity_initial_setup_container_local_input).getVisibility());
        assertFalse(save.isEnabled());

        type(R.id.activity_initial_setup_input_ip, " 127.0.0.1:8080 ");
        assertTrue(save.isEnabled());
        App.tap(setup, save.getId());

        assertEquals("http://127.0.0.1:8080", preferences.getString("current_browser_url", null));
        // Mode 1 follows a local address and mode 2 a remote account; the fallback 0, like the
        // opposite defaults below, makes a missing key fail.
        assertEquals(1, preferences.getInt("key_connection_mode", 0));
        assertFalse(preferences.getBoolean("first_start", true));
        assertTrue(preferences.getBoolean("initial_setup_finished", false));
        assertTrue(setup.isFinishing());
        App.next(setup, MainActivity.class);
    }

    @Test
    public void invalidLocalAddressShowsErrorAndStoresNothing() {
        openSetup();
        App.tap(setup, R.id.activity_initial_setup_container_local);
        type(R.id.activity_initial_setup_input_ip, "not a url");
        App.tap(setup, R.id.activity_initial_setup_save_ip);

        EditText input = setup.findViewById(R.id.activity_initial_setup_input_ip);
        assertEquals(setup.getString(R.string.dialog_wrong_url_message), input.getError().toString());
        assertNull(preferences.getString("current_browser_url", null));
        // contains is used rather than getBoolean, so even a stored false counts as a write.
        assertFalse(preferences.contains("initial_setup_finished"));
        assertFalse(setup.isFinishing());
    }

    @Test
    public void remoteAccountIsStoredEncryptedAndMainOpens() {
        openSetup();
        App.tap(setup, R.id.activity_initial_setup_container_remote);
        View save = setup.findViewById(R.id.activity_initial_setup_save_credentials);
        // A username alone leaves saving disabled, because the password is also required; the
        // spaces around it are gone in the stored value.
        type(R.id.activity_initial_setup_input_username, " user@home.example ");
        assertFalse(save.isEnabled());
        type(R.id.activity_initial_setup_input_password, "secret");
        assertTrue(save.isEnabled());
        App.tap(setup, save.getId());

        assertEquals("user@home.example", preferences.getString(setup.getString(R.string.key_user_remote), null));
        String stored = preferences.getString(setup.getString(R.string.key_password_remote), null);
        // Round trip: the stored text is neither the plain password nor empty, yet a new
        // CryptoUtils on the same context decrypts it back.
        assertNotEquals("secret", stored);
        assertFalse(stored.isEmpty());
        assertEquals("secret", new CryptoUtils(setup).decryptInput(stored));
        assertEquals(2, preferences.getInt("key_connection_mode", 0));
        App.next(setup, MainActivity.class);
    }

    @Test
    public void demoStartTurnsDemoModeOnAndOpensMain() {
        openSetup();
        // The first tap only selects demo mode and shows its tick; the start button then finishes
        // setup.
        App.tap(setup, R.id.activity_initial_setup_demo_mode);
        assertEquals(View.VISIBLE, setup.findViewById(R.id.activity_initial_setup_tick_demo).getVisibility());
        App.tap(setup, R.id.activity_initial_setup_start_demo);

        assertTrue(DemoModeData.Companion.getIsDemoMode());
        assertTrue(preferences.getBoolean("initial_setup_finished", false));
        App.next(setup, MainActivity.class);
    }

    @Test
    public void serverUrlFormatterAcceptsAddressesTheAppHandles() {
        // Accepted: a bare IP, an IP with port or path, http and https addresses, a .local host,
        // localhost and an address padded with spaces.
        for (String valid : new String[]{"192.168.0.5", "192.168.0.5:8080", "192.168.0.5:8080/SV-Home/",
                "http://192.168.0.5", "https://box.example/", "sv-server.local", "localhost", " box.example "}) {
            assertTrue(valid, new ServerUrlFormatter(valid).isServerUrlValid());
        }
        // Rejected: empty, blank, free text, a scheme with no host, an empty label, a leading
        // hyphen, a scheme other than http(s) and a non-numeric port.
        for (String invalid : new String[]{"", "   ", "not a url", "http://", "box..example", "-box.example",
                "ftp://box.example", "box.example:port"}) {
            assertFalse(invalid, new ServerUrlFormatter(invalid).isServerUrlValid());
        }
    }
}
