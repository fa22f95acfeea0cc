package de.nortemex.jungapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import de.nortemex.jungapp.dataprivacy.DataPrivacyActivity;
import de.nortemex.jungapp.demo.DemoModeData;
import de.nortemex.jungapp.ui.InitialSetupActivity;
import de.nortemex.jungapp.ui.MainActivity;
import de.nortemex.stubs.AndroidKeyStoreProvider;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * Drives the app as Android would: the host's key store, activities that the app starts, and
 * the main looper while background threads answer.
 */
public final class App {

    private App() {
    }

    /** The device's part, and a clean process: demo mode is process state. */
    public static void boot() {
        AndroidKeyStoreProvider.install();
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
