package de.nortemex.jungapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import de.nortemex.jungapp.dataprivacy.DataPrivacyActivity;
import de.nortemex.jungapp.demo.DemoModeData;
import de.nortemex.jungapp.ui.InitialSetupActivity;
import de.nortemex.jungapp.ui.MainActivity;
import de.nortemex.jungapp.ui.WebViewFragment;
import de.nortemex.jungapp.utils.CryptoUtils;
import de.nortemex.stubs.AndroidKeyStoreProvider;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Drives the app as Android would: the host's key store, activities that the app starts, and
 * the main looper while background threads answer.
 */
public final class App {

    private App() {
    }

    /**
     * The device's part: its key store, and its VM's name, by which Retrofit hands answers to the
     * main thread. And a clean process: demo mode is process state.
     */
    public static void boot() {
        AndroidKeyStoreProvider.install();
        System.setProperty("java.vm.name", "Dalvik");
        if (DemoModeData.Companion.getIsDemoMode()) {
            DemoModeData.Companion.toggleDemoMode();
        }
    }

    /** From the start with empty preferences: privacy screen, Continue, the setup screen. */
    public static InitialSetupActivity setupScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DataPrivacyActivity privacy = next(main, DataPrivacyActivity.class);
        privacy.findViewById(R.id.activity_data_privacy_continue_button).performClick();
        return next(privacy, InitialSetupActivity.class);
    }

    public static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The consent, address and mode as the privacy and setup screens store them for a local server. */
    public static void storeLocalServer(String url) {
        preferences().edit().putBoolean("versionHasBeenShown2036", true)
                .putString("current_browser_url", url).putInt("key_connection_mode", 1)
                .putBoolean("first_start", false).putBoolean("initial_setup_finished", true).apply();
    }

    /** The consent and account as the privacy and setup screens store them, with that mode. */
    public static void storeAccount(String user, String password, int mode) {
        Context app = RuntimeEnvironment.getApplication();
        preferences().edit().putBoolean("versionHasBeenShown2036", true)
                .putString(app.getString(R.string.key_user_remote), user)
                .putString(app.getString(R.string.key_password_remote), new CryptoUtils(app).encryptInput(password))
                .putInt("key_connection_mode", mode)
                .putBoolean("first_start", false).putBoolean("initial_setup_finished", true).apply();
    }

    /** The device's network: Wi-Fi, or none. */
    public static void network(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(wifi ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    public static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static Fragment fragment(FragmentActivity activity, Class<? extends Fragment> type) {
        return activity.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    /** The overview's WebView. */
    public static WebView webView(MainActivity main) {
        View view = fragment(main, WebViewFragment.class).getView();
        return (WebView) ((ViewGroup) view.findViewById(R.id.fragment_webview_container)).getChildAt(0);
    }

    /** Waits until the WebView was asked to load a page and returns its address. */
    public static String loaded(MainActivity main) {
        waitFor(() -> shadowOf(webView(main)).getLastLoadedUrl() != null, 10000);
        return shadowOf(webView(main)).getLastLoadedUrl();
    }

    /** Waits for a dialog fragment with that tag (the dialogs use the class's name or simple name). */
    public static DialogFragment dialog(FragmentActivity activity, Class<? extends DialogFragment> type) {
        waitFor(() -> find(activity, type) != null, 10000);
        return find(activity, type);
    }

    static DialogFragment find(FragmentActivity activity, Class<? extends DialogFragment> type) {
        Fragment byName = activity.getSupportFragmentManager().findFragmentByTag(type.getName());
        return (DialogFragment) (byName != null ? byName : activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    /** The text stands out from the dialog's window as drawn (NATIVE graphics): one light, the other dark. */
    public static void assertReadable(Dialog dialog, int textId) {
        View window = dialog.getWindow().getDecorView();
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.getBackground().draw(new Canvas(drawn));
        double text = Color.luminance(((TextView) dialog.findViewById(textId)).getCurrentTextColor());
        if (Math.abs(text - Color.luminance(drawn.getPixel(window.getWidth() / 2, window.getHeight() / 2))) < 0.5) {
            throw new AssertionError("text of luminance " + text + " unreadable on its dialog");
        }
    }

    /** Taps a button of a shown AlertDialog fragment. */
    public static void press(DialogFragment dialog, int which) {
        (dialog.getDialog() instanceof AlertDialog ? ((AlertDialog) dialog.getDialog()).getButton(which)
                : ((android.app.AlertDialog) dialog.getDialog()).getButton(which)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that {@code from} started last, as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, was " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the result of a finished activity to the one that started it for a result. */
    public static void returnResult(Activity child, Activity parent) {
        Intent request = shadowOf(parent).getNextStartedActivityForResult().intent;
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** A user's tap: the click, then the frame it runs in (ButterKnife's debounce re-arms there). */
    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, in real time, until the condition holds. */
    public static void waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + timeoutMillis + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
