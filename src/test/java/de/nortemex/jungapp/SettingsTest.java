/*
 * Robolectric tests of the settings tab in MainActivity. Each test stores a server address, opens
 * the app on settings, taps rows to open dialogs, types or chooses in them and presses their
 * buttons. It then checks shared preferences, row subtitles and side effects such as deleted
 * files, toasts, the requested orientation or a process restart. Small helpers read subtitles by
 * view id, type into dialog fields, click radio buttons and perform the long press that opens
 * delete dialogs. Several tests switch to the overview tab and back so the settings rows are drawn
 * again from preferences that were changed directly.
 */
package de.nortemex.jungapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.processphoenix.ProcessPhoenix;

import de.nortemex.jungapp.demo.DemoModeData;
import de.nortemex.jungapp.dialogs.ConnectionModeDialog;
import de.nortemex.jungapp.dialogs.DeleteCacheDialog;
import de.nortemex.jungapp.dialogs.DeleteLoginCredentialsDialog;
import de.nortemex.jungapp.dialogs.DeleteUrlDialog;
import de.nortemex.jungapp.dialogs.DeleteUserCredentialsDialog;
import de.nortemex.jungapp.dialogs.DirectSVHomeErrorDialog;
import de.nortemex.jungapp.dialogs.LoginCredentialsDialog;
import de.nortemex.jungapp.dialogs.OrientationDialog;
import de.nortemex.jungapp.dialogs.ServerAddressDialog;
import de.nortemex.jungapp.ui.MainActivity;
import de.nortemex.jungapp.ui.imprint.ImprintActivity;
import de.nortemex.jungapp.utils.CryptoUtils;
import de.nortemex.stubs.PortalStandIn;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The current test's activity; openSettings sets it, or the test sets it itself when it needs
     * its own controller.
     */
    private MainActivity main;

    @Before
    public void boot() {
        App.boot();
        App.network(true);
    }

    /** The app on a stored address, on its settings tab. */
    private void openSettings(String address) {
        App.storeLocalServer(address);
        main = App.main();
        App.tap(main, R.id.menu_settings);
    }

    /**
     * Text of a TextView in main, used to read row subtitles.
     */
    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static Dialog dialog(DialogFragment fragment) {
        return fragment.getDialog();
    }

    /**
     * Replaces the text of a field inside the dialog without pressing any button.
     */
    private static void type(DialogFragment fragment, int id, String text) {
        ((EditText) dialog(fragment).findViewById(id)).setText(text);
    }

    /**
     * Clicks a radio button inside the dialog, the way a user picks an option.
     */
    private static void choose(DialogFragment fragment, int radioId) {
        dialog(fragment).findViewById(radioId).performClick();
    }

    /** A held press: down, past the long-press timeout, up. Only the delete dialog shows. */
    private void longPress(int id) {
        View view = main.findViewById(id);
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Idling the main looper past the tap and long-press timeouts lets the view's pending
        // long-press check fire while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout()));
        // The up event reuses the original down time, so it ends the same gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Counting DialogFragments catches a release that also fires the row's click.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DialogFragment).count());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void serverAddressIsValidatedSavedAndDeleted() throws Exception {
        openSettings("http://box.example");
        // A file under lib in the data directory and a cached page in the files directory show
        // that changing the address clears saved data but leaves the libraries alone.
        File data = main.getFilesDir().getParentFile();
        File lib = new File(data, "lib/keep.so");
        lib.getParentFile().mkdirs();
        lib.createNewFile();
        File saved = new File(main.getFilesDir(), "page.cache");
        saved.createNewFile();

        App.tap(main, R.id.settings_container_homepage);
        DialogFragment address = App.dialog(main, ServerAddressDialog.class);
        // Text that is not a URL puts an error on the field, keeps the dialog open and leaves the
        // stored address unchanged.
        type(address, R.id.dialog_input_edittext, "not a url");
        App.press(address, DialogInterface.BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.dialog_wrong_url_message),
                ((EditText) dialog(address).findViewById(R.id.dialog_input_edittext)).getError().toString());
        assertEquals("http://box.example", App.preferences().getString("current_browser_url", null));

        type(address, R.id.dialog_input_edittext, "127.0.0.1:8080");
        App.assertReadable(dialog(address), R.id.dialog_input_edittext);
        App.press(address, DialogInterface.BUTTON_POSITIVE);
        assertEquals("http://127.0.0.1:8080", App.preferences().getString("current_browser_url", null));
        assertEquals("127.0.0.1:8080", text(R.id.settings_container_homepage_subtitle));
        assertFalse(saved.exists());
        assertTrue(lib.exists());
        assertTrue(((CheckBox) main.findViewById(R.id.settings_container_direct_checkbox)).isChecked());

        App.tap(main, R.id.settings_container_homepage);
        address = App.dialog(main, ServerAddressDialog.class);
        // An address with a path after the IP turns direct SV-Home off and reports this in a
        // toast.
        type(address, R.id.dialog_input_edittext, "127.0.0.1:8080/box/");
        App.press(address, DialogInterface.BUTTON_POSITIVE);
        assertFalse(App.preferences().getBoolean("key_sv_direct_home", true));
        assertEquals(main.getString(R.string.toast_direct_sv_home_deactivated), ShadowToast.getTextOfLatestToast());

        // With connection mode 2 stored, deleting the address also resets the mode to 0 and shows
        // the not-set text as the subtitle.
        App.preferences().edit().putInt("key_connection_mode", 2).apply();
        longPress(R.id.settings_container_homepage);
        App.press(App.dialog(main, DeleteUrlDialog.class), DialogInterface.BUTTON_POSITIVE);
        assertNull(App.preferences().getString("current_browser_url", null));
        assertEquals(0, App.preferences().getInt("key_connection_mode", -1));
        assertEquals(main.getString(R.string.title_start_url_not_set), text(R.id.settings_container_homepage_subtitle));
    }

    @Test
    public void serverAddressDialogKeepsTheTypedAddressOverARotation() {
        App.storeLocalServer("http://box.example");
        ActivityController<MainActivity> rotated = Robolectric.buildActivity(MainActivity.class).setup();
        main = rotated.get();
        App.tap(main, R.id.menu_settings);
        App.tap(main, R.id.settings_container_homepage);
        type(App.dialog(main, ServerAddressDialog.class), R.id.dialog_input_edittext, "127.0.0.1:8080");
        // recreate destroys and rebuilds the activity with its saved state, as a rotation does.
        // The dialog fragment comes back with the typed text, and pressing OK still saves it.
        main = rotated.recreate().get();
        DialogFragment address = App.dialog(main, ServerAddressDialog.class);
        assertEquals("127.0.0.1:8080", ((EditText) dialog(address).findViewById(R.id.dialog_input_edittext)).getText().toString());
        App.press(address, DialogInterface.BUTTON_POSITIVE);
        assertEquals("http://127.0.0.1:8080", App.preferences().getString("current_browser_url", null));
    }

    @Test
    public void cacheChoiceIsStoredAndDeleteNowRestartsTheApp() throws Exception {
        openSettings("http://box.example");
        // With no choice stored the subtitle reads off; choosing weekly stores 1.
        assertEquals(main.getString(R.string.cache_off), text(R.id.settings_container_cache_subtitle));
        App.tap(main, R.id.settings_container_cache);
        DialogFragment cache = App.dialog(main, DeleteCacheDialog.class);
        choose(cache, R.id.dialog_delete_cache_weekly);
        App.press(cache, DialogInterface.BUTTON_POSITIVE);
        assertEquals("1", App.preferences().getString("clean_cache", null));
        assertEquals(main.getString(R.string.cache_weekly), text(R.id.settings_container_cache_subtitle));

        App.tap(main, R.id.settings_container_cache);
        cache = App.dialog(main, DeleteCacheDialog.class);
        // Daily is chosen but OK is never pressed. The neutral button deletes now, so that path
        // must store the choice itself.
        choose(cache, R.id.dialog_delete_cache_daily);
        File saved = new File(main.getFilesDir(), "page.cache");
        assertTrue(saved.createNewFile());
        // Deleting now ends the process through System.exit. A SecurityManager that allows every
        // other check but turns exit into an exception carrying the status keeps the test running.
        // The host manager is restored in finally.
        SecurityManager host = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission permission) { }
            @Override public void checkPermission(Permission permission, Object context) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            App.press(cache, DialogInterface.BUTTON_NEUTRAL);
            fail("the process was to be ended for the restart");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(host);
        }
        // The daily choice, 0, and the clean-immediately flag are both stored before the exit.
        assertEquals("0", App.preferences().getString("clean_cache", null));
        assertTrue(App.preferences().getBoolean("clean_cache_immediately", false));
        // The preferences XML on disk must already hold both values, because a process that exits
        // cannot write pending changes afterwards.
        String onDisk = new String(Files.readAllBytes(new File(main.getDataDir(), "shared_prefs/de.nortemex.jungapp_preferences.xml").toPath()));
        assertTrue(onDisk, onDisk.contains("\"clean_cache\">0<") && onDisk.contains("\"clean_cache_immediately\" value=\"true\""));
        assertFalse(saved.exists());
        // The restart goes through ProcessPhoenix, whose intent names MainActivity as the activity
        // to start again.
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(ProcessPhoenix.class.getName(), restart.getComponent().getClassName());
        Intent launcher = restart.<Intent>getParcelableArrayListExtra("phoenix_restart_intents").get(0);
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
    }

    @Test
    public void overviewCleansTheCacheWhenDue() {
        // Each row stores a cache setting and the age of the last clean, launches the app once and
        // checks whether it cleaned. With 0 it cleans after two days but not after half a day.
        // With 1 it cleans after eight days but not after two. With 2 it does not clean even after
        // thirty days. The immediately flag forces a clean in every case, even when there was no
        // earlier clean.
        long day = 24L * 60 * 60 * 1000;
        Object[][] cases = {
                // clean_cache, last clean (ms ago, or null for never), immediately, cleaned
                {"0", 2 * day, false, true}, {"0", day / 2, false, false}, {"1", 2 * day, false, false},
                {"1", 8 * day, false, true}, {"2", 30 * day, false, false}, {"2", 30 * day, true, true},
                {"0", null, false, false}, {"0", null, true, true}};
        for (Object[] c : cases) {
            // Every case starts from the stored server with no timestamp, so no case sees the
            // clean done by the case before it.
            App.storeLocalServer("http://box.example");
            App.preferences().edit().putString("clean_cache", (String) c[0]).putBoolean("clean_cache_immediately", (Boolean) c[2])
                    .remove("last_cache_clean_timestamp").apply();
            if (c[1] != null) {
                App.preferences().edit().putLong("last_cache_clean_timestamp", System.currentTimeMillis() - (Long) c[1]).apply();
            }
            // The toast is reset so a message from an earlier case cannot pass for this one.
            ShadowToast.reset();
            App.main();
            String message = c[0] + "/" + c[1] + "/" + c[2];
            // A clean counts when the stored timestamp falls within the last 60000 ms. A missing
            // timestamp reads as 2, which is far in the past, so it counts as no clean. The toast
            // must agree with the timestamp.
            assertEquals(message, c[3], App.preferences().getLong("last_cache_clean_timestamp", 2) > System.currentTimeMillis() - 60000);
            assertEquals(message, c[3], "Cache cleared".equals(ShadowToast.getTextOfLatestToast()));
            // A clean that took place must also clear the immediately flag.
            assertFalse(message, App.preferences().getBoolean("clean_cache_immediately", false) && (Boolean) c[3]);
        }
    }

    @Test
    public void directSvHomeTurnsOnOnlyWithoutAddressOrForAPlainIp() {
        // An empty address and plain IPs, with or without a port or a trailing slash, allow direct
        // SV-Home; an address with a path or a host name does not.
        Object[][] cases = {{"", true}, {"http://127.0.0.1:8080", true}, {"http://127.0.0.1/", true},
                {"http://127.0.0.1:8080/box", false}, {"http://box.example", false}};
        for (Object[] c : cases) {
            openSettings((String) c[0]);
            // The flag is cleared in preferences directly. Switching to the overview and back
            // redraws settings, so the box shows as unchecked.
            App.preferences().edit().putBoolean("key_sv_direct_home", false).apply();
            App.tap(main, R.id.menu_overview);
            App.tap(main, R.id.menu_settings);
            CheckBox box = main.findViewById(R.id.settings_container_direct_checkbox);
            assertFalse(box.isChecked());

            App.tap(main, R.id.settings_container_direct);
            assertEquals(c[0].toString(), c[1], App.preferences().getBoolean("key_sv_direct_home", false));
            assertEquals(c[1], box.isChecked());
            // Refused cases show the error dialog, and allowed ones are turned off again by a
            // second tap.
            if (!(Boolean) c[1]) {
                App.dialog(main, DirectSVHomeErrorDialog.class);
            } else {
                App.tap(main, R.id.settings_container_direct);
                assertFalse(App.preferences().getBoolean("key_sv_direct_home", true));
            }
        }
    }

    @Test
    public void orientationIsStoredAndApplied() {
        openSettings("http://box.example");
        App.tap(main, R.id.settings_container_orientation);
        DialogFragment orientation = App.dialog(main, OrientationDialog.class);
        // Landscape is stored as 1 and applied to the running activity at once.
        choose(orientation, R.id.dialog_orientation_landscape);
        App.press(orientation, DialogInterface.BUTTON_POSITIVE);

        assertEquals("1", App.preferences().getString("application_orientation", null));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        assertEquals(main.getString(R.string.orientation_landscape), text(R.id.settings_container_orientation_subtitle));

        // A newly created activity reads the stored value. After 0 is stored, a resume alone is
        // enough to apply portrait.
        ActivityController<MainActivity> resumed = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, resumed.get().getRequestedOrientation());
        App.preferences().edit().putString("application_orientation", "0").apply();
        resumed.pause().resume();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, resumed.get().getRequestedOrientation());
    }

    @Test
    public void remoteLoginIsCheckedStoredShownAndDeleted() {
        openSettings("http://box.example");
        App.tap(main, R.id.settings_container_login_credentials);
        DialogFragment login = App.dialog(main, LoginCredentialsDialog.class);
        // A user name that is not an e-mail address gets an error on the field, and nothing is
        // stored.
        type(login, R.id.dialog_login_username, "not-an-email");
        type(login, R.id.dialog_login_password, "secret");
        App.press(login, DialogInterface.BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.dialog_wrong_email_message),
                ((EditText) dialog(login).findViewById(R.id.dialog_login_username)).getError().toString());
        assertNull(App.preferences().getString("key_user_remote", null));

        type(login, R.id.dialog_login_username, "user@home.example");
        App.press(login, DialogInterface.BUTTON_POSITIVE);
        assertEquals("user@home.example", App.preferences().getString("key_user_remote", null));
        // The stored password differs from the typed one but decrypts back to it with CryptoUtils.
        String stored = App.preferences().getString("key_password_remote", null);
        assertNotEquals("secret", stored);
        assertEquals("secret", new CryptoUtils(main).decryptInput(stored));
        assertEquals("user@home.example", text(R.id.settings_container_login_credentials_subtitle));

        // Deleting removes both the user key and the password key and restores the default
        // subtitle.
        longPress(R.id.settings_container_login_credentials);
        App.press(App.dialog(main, DeleteLoginCredentialsDialog.class), DialogInterface.BUTTON_POSITIVE);
        assertFalse(App.preferences().contains("key_user_remote"));
        assertFalse(App.preferences().contains("key_password_remote"));
        assertEquals(main.getString(R.string.summary_login_credentials), text(R.id.settings_container_login_credentials_subtitle));
    }

    @Test
    public void localLoginIsStoredShownAndDeleted() {
        openSettings("http://box.example");
        App.tap(main, R.id.settings_container_user_credentials);
        // The local login dialog is also a LoginCredentialsDialog, looked up by its class's simple
        // name as tag. Its OK button starts disabled while the fields are empty.
        DialogFragment login = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(LoginCredentialsDialog.class.getSimpleName());
        assertFalse(((android.support.v7.app.AlertDialog) dialog(login)).getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        type(login, R.id.dialog_login_username, "admin");
        type(login, R.id.dialog_login_password, "secret");
        App.press(login, DialogInterface.BUTTON_POSITIVE);
        // Local credentials use their own keys, and the password is stored encrypted.
        assertEquals("admin", App.preferences().getString("key_user_local", null));
        assertEquals("secret", new CryptoUtils(main).decryptInput(App.preferences().getString("key_password_local", null)));
        assertEquals("admin", text(R.id.settings_container_user_credentials_subtitle));

        longPress(R.id.settings_container_user_credentials);
        App.press(App.dialog(main, DeleteUserCredentialsDialog.class), DialogInterface.BUTTON_POSITIVE);
        assertFalse(App.preferences().contains("key_user_local"));
        assertEquals(main.getString(R.string.summary_user_credentials), text(R.id.settings_container_user_credentials_subtitle));
    }

    @Test
    public void connectionModeIsChosenOnlyWithAccountAndAddress() {
        // With no address and no account the mode row is locked and reads local. An account alone
        // makes it read remote, and it stays locked.
        openSettings("");
        assertFalse(main.findViewById(R.id.settings_container_connection_mode).isEnabled());
        assertEquals(main.getString(R.string.pref_connection_mode_local), text(R.id.settings_container_connection_mode_subtitle));

        App.storeAccount("user@home.example", "secret", 0);
        App.tap(main, R.id.menu_overview);
        App.tap(main, R.id.menu_settings);
        assertFalse(main.findViewById(R.id.settings_container_connection_mode).isEnabled());
        assertEquals(main.getString(R.string.pref_connection_mode_remote), text(R.id.settings_container_connection_mode_subtitle));

        // With both an address and an account stored in mode 0, the row unlocks and reads
        // automatic; choosing local then stores 1.
        App.preferences().edit().putString("current_browser_url", "http://box.example").apply();
        App.tap(main, R.id.menu_overview);
        App.tap(main, R.id.menu_settings);
        assertTrue(main.findViewById(R.id.settings_container_connection_mode).isEnabled());
        assertEquals(main.getString(R.string.pref_connection_mode_automatic), text(R.id.settings_container_connection_mode_subtitle));

        App.tap(main, R.id.settings_container_connection_mode);
        DialogFragment mode = App.dialog(main, ConnectionModeDialog.class);
        choose(mode, R.id.dialog_connection_mode_local);
        App.press(mode, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, App.preferences().getInt("key_connection_mode", -1));
        assertEquals(main.getString(R.string.pref_connection_mode_local), text(R.id.settings_container_connection_mode_subtitle));
    }

    @Test
    public void imprintShowsTheVersion() {
        openSettings("http://box.example");
        App.tap(main, R.id.settings_container_imprint);
        ImprintActivity imprint = App.next(main, ImprintActivity.class);
        // The version view appears only after the imprint activity starts, so the test waits up to
        // 2000 ms for it.
        App.waitFor(() -> imprint.findViewById(R.id.fragment_imprint_version) != null, 2000);
        assertEquals("Version 1.7.6.8 (2036)", ((TextView) imprint.findViewById(R.id.fragment_imprint_version)).getText().toString());
        imprint.onBackPressed();
        assertTrue(imprint.isFinishing());
    }

    @Test
    public void demoModeIsSwitchedFromSettings() throws Exception {
        DemoModeData demo = new DemoModeData();
        // try-with-resources closes the portal and finally clears the base URL property, so later
        // tests are not pointed at it.
        try (PortalStandIn portal = new PortalStandIn()) {
            portal.addAccount(demo.demoEmail(), demo.demoPassword(), new PortalStandIn.Device("Demo", true, "https://proxy.example/demo"));
            System.setProperty("jungapp.base_url", portal.baseUrl());
            openSettings("http://box.example");
            // Activating sets the shared demo flag, hides the activate button (8, View.GONE),
            // shows the deactivate row (0, View.VISIBLE), and loads the demo device within 10000
            // ms.
            App.tap(main, R.id.settings_container_activate_demo_button);
            assertTrue(DemoModeData.Companion.getIsDemoMode());
            assertEquals(8, main.findViewById(R.id.settings_container_activate_demo_button).getVisibility());
            assertEquals(0, main.findViewById(R.id.settings_container_deactivate_demo).getVisibility());
            App.waitFor(() -> "https://proxy.example/demo/SV-Home/".equals(App.loaded(main)), 10000);

            // Deactivating clears the flag and returns the overview to the stored server.
            App.tap(main, R.id.menu_settings);
            App.tap(main, R.id.settings_container_deactivate_demo_button);
            assertFalse(DemoModeData.Companion.getIsDemoMode());
            assertEquals(0, main.findViewById(R.id.settings_container_activate_demo_button).getVisibility());
            App.waitFor(() -> "http://box.example/SV-Home/".equals(App.loaded(main)), 10000);
        } finally {
            System.clearProperty("jungapp.base_url");
        }
    }
}
