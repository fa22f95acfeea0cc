package de.nortemex.jungapp.injection.components;

import dagger.Component;

import de.nortemex.jungapp.controller.LoadingController;
import de.nortemex.jungapp.dataprivacy.DataPrivacyActivity;
import de.nortemex.jungapp.dialogs.ServerAddressDialog;
import de.nortemex.jungapp.injection.modules.ApplicationModule;
import de.nortemex.jungapp.injection.modules.ApplicationScope;
import de.nortemex.jungapp.injection.modules.UtilsModule;
import de.nortemex.jungapp.ui.InitialSetupActivity;
import de.nortemex.jungapp.ui.MainActivity;
import de.nortemex.jungapp.ui.PDFViewerFragment;
import de.nortemex.jungapp.ui.SettingsFragment;
import de.nortemex.jungapp.ui.WebViewFragment;
import de.nortemex.jungapp.utils.BonjourUtils;

/**
 * Dagger Application Component für komplette Anwendung.
 */

@ApplicationScope
@Component(
        modules = {
                ApplicationModule.class,
                UtilsModule.class
        }
)
public interface JungApplicationComponent {

    /**
     * Injezierungsmethode für WebViewFragment
     *
     * @param webViewFragment WebViewFragment
     */
    void inject(WebViewFragment webViewFragment);

    /**
     * Injezierungsmethode für PDFViewerFragment
     *
     * @param pdfViewerFragment Fragment für PDF Dateien
     */
    void inject(PDFViewerFragment pdfViewerFragment);

    /**
     * Injezierungsmethode für SettingsFragment
     *
     * @param settingsFragment SettingsFragment
     */
    void inject(SettingsFragment settingsFragment);

    /**
     * Injezierungsmethode für MainActivity
     *
     * @param mainActivity MainActivity
     */
    void inject(MainActivity mainActivity);

    /**
     * Injiezierungsmethode für InitialSetupActivity
     *
     * @param initialSetupActivity InitialSetupActivity
     */
    void inject(InitialSetupActivity initialSetupActivity);

    /**
     * Injiezierungsmethode für BonjourUtils
     *
     * @param bonjourUtils BonjourUtils
     */
    void inject(BonjourUtils bonjourUtils);

    /**
     * Injiezierungsmethode für ServerAddressDialog
     *
     * @param serverAddressDialog ServerAddressDialog
     */
    void inject(ServerAddressDialog serverAddressDialog);

    /**
     * Injezierungsmethode für LoadingController.
     *
     * @param loadingController LoadingController.
     */
    void inject(LoadingController loadingController);

    /**
     * Injezierungsmethode für DataPrivacyActivity.
     *
     * @param dataPrivacyActivity DataPrivacyActivity.
     */
    void inject(DataPrivacyActivity dataPrivacyActivity);
}
