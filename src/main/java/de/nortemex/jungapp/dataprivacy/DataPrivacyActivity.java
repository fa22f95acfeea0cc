/*
 * Shows a themed data-privacy notice once per app version and records when the user continues past
 * it. Callers ask shouldShowDataPrivacy, then launch the screen with startActivityForResult and a
 * settings object that supplies colours, texts, icon, sizes and the policy link. Continue stores
 * the per-version flag and moves on to InitialSetupActivity. Read opens the policy link in another
 * app. The result handed back to the caller is NOT_CONFIRMED, so leaving with Back returns that
 * code.
 */
package de.nortemex.jungapp.dataprivacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.AppCompatImageView;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.nortemex.jungapp.BuildConfig;
import de.nortemex.jungapp.R;
import de.nortemex.jungapp.ui.HideStatusBar;
import de.nortemex.jungapp.ui.InitialSetupActivity;

import java.io.Serializable;

public class DataPrivacyActivity extends AppCompatActivity {

    /**
     * Request code the caller matches in onActivityResult.
     */
    public static final int REQUEST_CODE = 1887;
    /**
     * Result code set when the screen opens; no other result is set in this activity.
     */
    public static final int NOT_CONFIRMED = 33;

    private static final String SETTINGS = "settings";
    private static final String VERSION_HAS_BEEN_SHOWN = "versionHasBeenShown";

    /**
     * The key carries the version code, e.g. versionHasBeenShown57 for code 57, so each new
     * version code shows the notice again; a missing key counts as not shown.
     */
    public static boolean shouldShowDataPrivacy(Context context) {
        return !PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(VERSION_HAS_BEEN_SHOWN + BuildConfig.VERSION_CODE, false);
    }

    /**
     * Settings travel as a Serializable extra; onCreate refuses a launch without them.
     */
    public static void startActivityForResult(Activity activity, DataPrivacyCustomizingSettings settings) {
        Intent starter = new Intent(activity, DataPrivacyActivity.class);
        starter.putExtra(SETTINGS, settings);
        activity.startActivityForResult(starter, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new HideStatusBar().hideStatusBarForPanels(getWindow());
        setContentView(R.layout.activity_data_privacy);
        // Set before any view work, so leaving early still reports NOT_CONFIRMED.
        setResult(NOT_CONFIRMED);

        TextView title = findViewById(R.id.activity_data_privacy_title);
        TextView explanation = findViewById(R.id.activity_data_privacy_explanation);
        TextView explanation02 = findViewById(R.id.activity_data_privacy_explanation_02);
        View root = findViewById(R.id.activity_data_privacy_root);
        AppCompatImageView icon = findViewById(R.id.activity_data_privacy_main_icon);
        Button continueButton = findViewById(R.id.activity_data_privacy_continue_button);
        Button readButton = findViewById(R.id.activity_data_privacy_read_button);

        // Without a configuration the screen cannot be styled, so a missing settings value ends in
        // a RuntimeException instead of an unthemed page.
        DataPrivacyCustomizingSettings settings = (DataPrivacyCustomizingSettings) getIntent().getExtras().getSerializable(SETTINGS);
        if (settings == null) {
            throw new RuntimeException("Not allowed to start Data Privacy Activity without configured settings");
        }

        continueButton.setOnClickListener(view -> {

            // apply writes asynchronously; the key matches the one shouldShowDataPrivacy reads, so
            // this version's notice is not shown again.
            PreferenceManager.getDefaultSharedPreferences(DataPrivacyActivity.this).edit()
                    .putBoolean(VERSION_HAS_BEEN_SHOWN + BuildConfig.VERSION_CODE, true)
                    .apply();

            Intent i = new Intent(this, InitialSetupActivity.class);
            i.putExtra("IMRPINT", "imprint");
            startActivity(i);
            // Finishing removes this screen, so Back from the setup screen does not return here.
            finish();
        });

        readButton.setOnClickListener(view -> {
            // Opens the configured link with ACTION_VIEW and leaves this screen open underneath.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(settings.dataPrivacyUrl));
            startActivity(i);
        });

        // Every settings value is a resource ID except the two sizes, which are applied in
        // scale-independent pixels.
        icon.setImageResource(settings.iconResId);
        root.setBackgroundColor(ContextCompat.getColor(this, settings.backgroundColorResId));
        title.setTextColor(ContextCompat.getColor(this, settings.textColorResId));
        explanation.setTextColor(ContextCompat.getColor(this, settings.textColorResId));
        explanation02.setTextColor(ContextCompat.getColor(this, settings.textColorResId));
        title.setText(settings.titleTextResId);
        explanation.setText(settings.explanationTextResId);
        explanation02.setText(settings.explanation02TextResId);
        explanation.setTextSize(TypedValue.COMPLEX_UNIT_SP, settings.explanationTextSize);
        explanation02.setTextSize(TypedValue.COMPLEX_UNIT_SP, settings.explanationTextSize);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, settings.titleTextSize);
    }

    /**
     * Fields are package-private and read directly by the activity. The constructor takes all nine
     * values in field order, so swapping two int arguments silently swaps their roles.
     */
    public static class DataPrivacyCustomizingSettings implements Serializable {
        String dataPrivacyUrl;
        int iconResId;
        int backgroundColorResId;
        int textColorResId;
        int titleTextResId;
        int explanationTextResId;
        int explanation02TextResId;
        int explanationTextSize;
        int titleTextSize;

        public DataPrivacyCustomizingSettings(String dataPrivacyUrl, int iconResId, int backgroundColorResId, int textColorResId, int titleTextResId, int explanationTextResId, int explanation02TextResId, int explanationTextSize, int titleTextSize) {
            this.dataPrivacyUrl = dataPrivacyUrl;
            this.iconResId = iconResId;
            this.backgroundColorResId = backgroundColorResId;
            this.textColorResId = textColorResId;
            this.titleTextResId = titleTextResId;
            this.explanationTextResId = explanationTextResId;
            this.explanation02TextResId = explanation02TextResId;
            this.explanationTextSize = explanationTextSize;
            this.titleTextSize = titleTextSize;
        }
    }
}
