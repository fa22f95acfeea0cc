/*
 * Covers the privacy screen that MainActivity starts on a fresh install. Continue stores consent,
 * finishes the screen and opens setup, while Back returns NOT_CONFIRMED, which closes the app and
 * leaves consent unset.
 */
package de.nortemex.jungapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import de.nortemex.jungapp.dataprivacy.DataPrivacyActivity;
import de.nortemex.jungapp.ui.InitialSetupActivity;
import de.nortemex.jungapp.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    @Before
    public void boot() {
        App.boot();
    }

    @Test
    public void privacyScreenContinueStoresConsentAndOpensSetup() {
        // Preferences start empty, so MainActivity starts the privacy screen, and App.next asserts
        // that it did.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DataPrivacyActivity privacy = App.next(main, DataPrivacyActivity.class);

        // The expected title assumes the default English resources.
        assertEquals("Data privacy", ((TextView) privacy.findViewById(R.id.activity_data_privacy_title)).getText().toString());
        assertTrue(((TextView) privacy.findViewById(R.id.activity_data_privacy_explanation)).getText().length() > 0);
        assertTrue(((TextView) privacy.findViewById(R.id.activity_data_privacy_explanation_02)).getText().length() > 0);
        assertTrue(DataPrivacyActivity.shouldShowDataPrivacy(privacy));

        privacy.findViewById(R.id.activity_data_privacy_continue_button).performClick();

        assertFalse(DataPrivacyActivity.shouldShowDataPrivacy(privacy));
        assertTrue(privacy.isFinishing());
        // App.next throws unless the last activity started is InitialSetupActivity.
        App.next(privacy, InitialSetupActivity.class);
    }

    @Test
    public void leavingThePrivacyScreenUnconfirmedClosesTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DataPrivacyActivity privacy = App.next(main, DataPrivacyActivity.class);

        privacy.onBackPressed();

        assertEquals(DataPrivacyActivity.NOT_CONFIRMED, shadowOf(privacy).getResultCode());
        // Delivers the privacy screen's result code to main as Android would once the screen
        // closes, and main must then finish.
        App.returnResult(privacy, main);
        assertTrue(main.isFinishing());
        // Consent is still absent, so the next start would show the privacy screen again.
        assertTrue(DataPrivacyActivity.shouldShowDataPrivacy(main));
    }
}
