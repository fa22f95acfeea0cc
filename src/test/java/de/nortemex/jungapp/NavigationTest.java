package de.nortemex.jungapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;

import de.nortemex.jungapp.dialogs.ServerAddressDialog;
import de.nortemex.jungapp.events.BonjourResolveError;
import de.nortemex.jungapp.themes.SvThemeJavaScriptInterface;
import de.nortemex.jungapp.ui.MainActivity;
import de.nortemex.jungapp.ui.PDFViewerFragment;
import de.nortemex.jungapp.ui.SettingsFragment;
import de.nortemex.jungapp.ui.WebViewFragment;
import de.nortemex.jungapp.utils.FlavorUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Set again by boot before each test; most tests work on this activity.
     */
    private MainActivity main;
    /**
     * Bottom navigation bar of main; its selected item and its colours are what the tests assert.
     */
    private BottomNavigationView bar;

    @Before
    public void boot() {
        App.boot();
        App.network(true);
        App.storeLocalServer("http://box.example");
        main = App.main();
        bar = main.findViewById(R.id.activity_main_bottom_navigation);
    }

    /**
     * Sends json the way page script would. It waits up to 5000 ms for the bridge to be
     * registered, then calls it on a separate thread and joins that thread before returning,
     * because JavaScript interface calls arrive off the main thread.
     */
    private void showMessageInNative(String json) throws InterruptedException {
        WebView webView = App.webView(main);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        App.waitFor(() -> shadowOf(webView).getJavascriptInterface("SVSThemeBridge") != null, 5000);
        SvThemeJavaScriptInterface bridge = (SvThemeJavaScriptInterface) shadowOf(webView).getJavascriptInterface("SVSThemeBridge");
        Thread page = new Thread(() -> bridge.showMessageInNative(json));
        page.start();
        page.join();
        App.waitFor(() -> true, 100);
    }

    /**
     * Builds a custom dark theme message with a fixed background of #112233, text of #FFFFFF and
     * not-selected colour of #00FF00; only the highlight colour varies between calls.
     */
    private static String theme(String highlight) {
        return "{\"svTheme\":{\"theme\":\"dark\",\"type\":\"custom\"},\"appBackgroundColor\":\"#112233\","
                + "\"appBackgroundTextColor\":\"#FFFFFF\",\"appHighlightColor\":\"" + highlight + "\",\"appNotSelectedColor\":\"#00FF00\"}";
    }

    @Test
    public void themeBridgeColoursTheBottomBar() throws Exception {
        showMessageInNative(theme("#FF0000"));
        assertEquals(Color.RED, bar.getItemIconTintList().getColorForState(new int[]{android.R.attr.state_checked}, 0));
        assertEquals(Color.GREEN, bar.getItemTextColor().getDefaultColor());
        assertEquals(Color.parseColor("#112233"), ((ColorDrawable) bar.getBackground()).getColor());

        // A highlight that does not parse falls back to colorPrimary for the checked item and to
        // greyLight for the other items.
        showMessageInNative(theme("not a colour"));
        assertEquals(main.getResources().getColor(R.color.colorPrimary),
                bar.getItemIconTintList().getColorForState(new int[]{android.R.attr.state_checked}, 0));
        assertEquals(main.getResources().getColor(R.color.greyLight), bar.getItemIconTintList().getDefaultColor());

        // Replacing the background with the word dark shows that a background that is not a colour
        // falls back to black.
        showMessageInNative(theme("#FF0000").replace("#112233", "dark"));
        assertEquals(main.getResources().getColor(R.color.black), ((ColorDrawable) bar.getBackground()).getColor());
    }

    @Test
    public void webViewRebuiltOnResumeKeepsTheThemeBridge() {
        // Uses its own controller, separate from main, so the activity can be paused and resumed.
        ActivityController<MainActivity> resumed = Robolectric.buildActivity(MainActivity.class).setup();
        WebView first = App.webView(resumed.get());
        App.waitFor(() -> shadowOf(first).getJavascriptInterface("SVSThemeBridge") != null, 5000);
        // Pausing and resuming builds a new WebView and destroys the old one, and the new WebView
        // must carry the bridge again.
        resumed.pause().resume();
        WebView second = App.webView(resumed.get());
        assertTrue(first != second && shadowOf(first).wasDestroyCalled());
        assertTrue(shadowOf(second).getJavascriptInterface("SVSThemeBridge") instanceof SvThemeJavaScriptInterface);
    }

    @Test
    public void tabsKeysAndBackNavigate() {
        // Each tab shows its own fragment and hides the fragment of the previous tab.
        App.tap(main, R.id.menu_help);
        assertFalse(App.fragment(main, PDFViewerFragment.class).isHidden());
        assertTrue(App.fragment(main, WebViewFragment.class).isHidden());
        App.tap(main, R.id.menu_settings);
        assertFalse(App.fragment(main, SettingsFragment.class).isHidden());
        assertTrue(App.fragment(main, PDFViewerFragment.class).isHidden());
        App.tap(main, R.id.menu_overview);
        assertFalse(App.fragment(main, WebViewFragment.class).isHidden());

        // Selecting the overview tab again after the page has moved elsewhere reloads the home
        // page of the stored server.
        App.webView(main).loadUrl("http://elsewhere.example/");
        App.tap(main, R.id.menu_overview);
        assertEquals("http://box.example/SV-Home/", App.loaded(main));

        // The menu key is consumed and jumps to settings. Back from settings returns to the
        // overview without finishing, and back from the overview finishes the activity.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertEquals(R.id.menu_settings, bar.getSelectedItemId());
        main.onBackPressed();
        assertEquals(R.id.menu_overview, bar.getSelectedItemId());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void changesInSettingsReconnectTheOverviewWhenShownAgain() {
        App.tap(main, R.id.menu_settings);
        App.tap(main, R.id.settings_container_homepage);
        DialogFragment address = App.dialog(main, ServerAddressDialog.class);
        ((EditText) address.getDialog().findViewById(R.id.dialog_input_edittext)).setText("other.example");
        // Saving a new address does not reload the overview at once; the overview keeps the old
        // server until its tab is shown again.
        App.press(address, DialogInterface.BUTTON_POSITIVE);
        assertEquals("http://box.example/SV-Home/", App.loaded(main));

        App.tap(main, R.id.menu_overview);
        assertEquals("http://other.example/SV-Home/", App.loaded(main));

        // A BonjourResolveError posted on the default EventBus is answered with the bonjour error
        // toast.
        EventBus.getDefault().post(new BonjourResolveError());
        App.waitFor(() -> true, 100);
        assertEquals(main.getString(R.string.fragment_crosswalk_device_bonjour_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void remoteVersionCodesStartAtOnePointFour() {
        FlavorUtils flavor = new FlavorUtils();
        // Versions from 1.4 upward, with any number of parts, count as remote, while 1.3.9 and
        // below do not. Each version string is the assertion message, so a failure names the
        // version that failed.
        for (String remote : new String[]{"1.4", "1.7.6.8", "2", "2.0", "10.1"}) {
            assertTrue(remote, flavor.isRemoteVersionCode(remote));
        }
        for (String local : new String[]{"1", "1.3", "1.3.9", "0.9"}) {
            assertFalse(local, flavor.isRemoteVersionCode(local));
        }
        assertTrue(flavor.isRemoteVersion());
    }
}
