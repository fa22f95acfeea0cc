/*
 * Builds the application-wide object graph: Builder collects the two modules, build() adds a
 * default UtilsModule and requires an ApplicationModule, and the constructor wires one provider
 * per utility type. Each provider is wrapped in DoubleCheck, so the first get() creates the object
 * and later calls return that same instance for the life of this component. The preferences,
 * toast, connection and Bonjour utilities are made from the application provider, so they depend
 * on the ApplicationModule. Each inject method hands its target to a private helper that writes
 * the fields through the target's members injector, taking values from these shared providers.
 */
package de.nortemex.jungapp.injection.components;

import android.content.SharedPreferences;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import de.nortemex.jungapp.JungApplication;
import de.nortemex.jungapp.controller.LoadingController;
import de.nortemex.jungapp.controller.LoadingController_MembersInjector;
import de.nortemex.jungapp.dataprivacy.DataPrivacyActivity;
import de.nortemex.jungapp.dialogs.ServerAddressDialog;
import de.nortemex.jungapp.dialogs.ServerAddressDialog_MembersInjector;
import de.nortemex.jungapp.injection.modules.ApplicationModule;
import de.nortemex.jungapp.injection.modules.ApplicationModule_ProvideApplicationFactory;
import de.nortemex.jungapp.injection.modules.UtilsModule;
import de.nortemex.jungapp.injection.modules.UtilsModule_ProvideBonjourUtilsFactory;
import de.nortemex.jungapp.injection.modules.UtilsModule_ProvideConnectionUtilsFactory;
import de.nortemex.jungapp.injection.modules.UtilsModule_ProvideDialogUtilsFactory;
import de.nortemex.jungapp.injection.modules.UtilsModule_ProvideFlavorUtilsFactory;
import de.nortemex.jungapp.injection.modules.UtilsModule_ProvideNetworkUtilsFactory;
import de.nortemex.jungapp.injection.modules.UtilsModule_ProvidePreferencesFactory;
import de.nortemex.jungapp.injection.modules.UtilsModule_ProvideProgressDialogUtilsFactory;
import de.nortemex.jungapp.injection.modules.UtilsModule_ProvideToastUtilsFactory;
import de.nortemex.jungapp.ui.InitialSetupActivity;
import de.nortemex.jungapp.ui.InitialSetupActivity_MembersInjector;
import de.nortemex.jungapp.ui.MainActivity;
import de.nortemex.jungapp.ui.MainActivity_MembersInjector;
import de.nortemex.jungapp.ui.PDFViewerFragment;
import de.nortemex.jungapp.ui.PDFViewerFragment_MembersInjector;
import de.nortemex.jungapp.ui.SettingsFragment;
import de.nortemex.jungapp.ui.SettingsFragment_MembersInjector;
import de.nortemex.jungapp.ui.WebViewFragment;
import de.nortemex.jungapp.ui.WebViewFragment_MembersInjector;
import de.nortemex.jungapp.utils.BonjourUtils;
import de.nortemex.jungapp.utils.BonjourUtils_MembersInjector;
import de.nortemex.jungapp.utils.ConnectionUtils;
import de.nortemex.jungapp.utils.DialogUtils;
import de.nortemex.jungapp.utils.FlavorUtils;
import de.nortemex.jungapp.utils.NetworkUtils;
import de.nortemex.jungapp.utils.ProgressDialogUtils;
import de.nortemex.jungapp.utils.ToastUtils;

import javax.inject.Provider;

public final class DaggerJungApplicationComponent implements JungApplicationComponent {
  /**
   * Each provider field is set once in initialize and then only read by the inject helpers, so
   * every target injected by this component receives the same ProgressDialogUtils object.
   */
  private Provider<ProgressDialogUtils> provideProgressDialogUtilsProvider;

  private Provider<FlavorUtils> provideFlavorUtilsProvider;

  private Provider<NetworkUtils> provideNetworkUtilsProvider;

  private Provider<DialogUtils> provideDialogUtilsProvider;

  /**
   * No inject helper reads this directly; it feeds the factories for preferences, toast,
   * connection and Bonjour utilities, which take the application as input.
   */
  private Provider<JungApplication> provideApplicationProvider;

  private Provider<SharedPreferences> providePreferencesProvider;

  private Provider<ToastUtils> provideToastUtilsProvider;

  private Provider<ConnectionUtils> provideConnectionUtilsProvider;

  private Provider<BonjourUtils> provideBonjourUtilsProvider;

  /**
   * Private, so instances come only from Builder.build, which has already checked that an
   * ApplicationModule is present.
   */
  private DaggerJungApplicationComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: provideApplicationProvider must be assigned before the four factories that
   * receive it, or they would be built with a null provider. The first four utilities need only
   * the UtilsModule.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.provideProgressDialogUtilsProvider =
        DoubleCheck.provider(
            UtilsModule_ProvideProgressDialogUtilsFactory.create(builder.utilsModule));

    this.provideFlavorUtilsProvider =
        DoubleCheck.provider(UtilsModule_ProvideFlavorUtilsFactory.create(builder.utilsModule));

    this.provideNetworkUtilsProvider =
        DoubleCheck.provider(UtilsModule_ProvideNetworkUtilsFactory.create(builder.utilsModule));

    this.provideDialogUtilsProvider =
        DoubleCheck.provider(UtilsModule_ProvideDialogUtilsFactory.create(builder.utilsModule));

    // DoubleCheck makes the application a single instance, so all four dependent utilities are
    // built from the same application object.
    this.provideApplicationProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideApplicationFactory.create(builder.applicationModule));

    this.providePreferencesProvider =
        DoubleCheck.provider(
            UtilsModule_ProvidePreferencesFactory.create(
                builder.utilsModule, provideApplicationProvider));

    this.provideToastUtilsProvider =
        DoubleCheck.provider(
            UtilsModule_ProvideToastUtilsFactory.create(
                builder.utilsModule, provideApplicationProvider));

    this.provideConnectionUtilsProvider =
        DoubleCheck.provider(
            UtilsModule_ProvideConnectionUtilsFactory.create(
                builder.utilsModule, provideApplicationProvider));

    // Because this provider memoizes, the settings fragment, setup activity, server address dialog
    // and main activity all get this one BonjourUtils.
    this.provideBonjourUtilsProvider =
        DoubleCheck.provider(
            UtilsModule_ProvideBonjourUtilsFactory.create(
                builder.utilsModule, provideApplicationProvider));
  }

  @Override
  public void inject(WebViewFragment target) {
    injectWebViewFragment(target);
  }

  @Override
  public void inject(PDFViewerFragment target) {
    injectPDFViewerFragment(target);
  }

  @Override
  public void inject(SettingsFragment target) {
    injectSettingsFragment(target);
  }

  @Override
  public void inject(InitialSetupActivity target) {
    injectInitialSetupActivity(target);
  }

  @Override
  public void inject(LoadingController target) {
    injectLoadingController(target);
  }

  @Override
  public void inject(BonjourUtils target) {
    injectBonjourUtils(target);
  }

  @Override
  public void inject(ServerAddressDialog target) {
    injectServerAddressDialog(target);
  }

  @Override
  public void inject(MainActivity target) {
    injectMainActivity(target);
  }

  /**
   * DataPrivacyActivity gets no fields from this component, so this method leaves the target
   * unchanged.
   */
  @Override
  public void inject(DataPrivacyActivity target) {}

  /**
   * Fills seven fields; the first injection creates any utility not yet made, and later targets
   * reuse those objects.
   */
  private WebViewFragment injectWebViewFragment(WebViewFragment instance) {
    WebViewFragment_MembersInjector.injectProgressDialogUtils(
        instance, provideProgressDialogUtilsProvider.get());
    WebViewFragment_MembersInjector.injectFlavorUtils(instance, provideFlavorUtilsProvider.get());
    WebViewFragment_MembersInjector.injectNetworkUtils(instance, provideNetworkUtilsProvider.get());
    WebViewFragment_MembersInjector.injectDialogUtils(instance, provideDialogUtilsProvider.get());
    WebViewFragment_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    WebViewFragment_MembersInjector.injectToastUtils(instance, provideToastUtilsProvider.get());
    WebViewFragment_MembersInjector.injectConnectionUtils(
        instance, provideConnectionUtilsProvider.get());
    return instance;
  }

  /**
   * Same pattern with four of the web view fragment's utilities; the objects are shared with it
   * because the providers are the same.
   */
  private PDFViewerFragment injectPDFViewerFragment(PDFViewerFragment instance) {
    PDFViewerFragment_MembersInjector.injectProgressDialogUtils(
        instance, provideProgressDialogUtilsProvider.get());
    PDFViewerFragment_MembersInjector.injectNetworkUtils(
        instance, provideNetworkUtilsProvider.get());
    PDFViewerFragment_MembersInjector.injectDialogUtils(
        instance, provideDialogUtilsProvider.get());
    PDFViewerFragment_MembersInjector.injectConnectionUtils(
        instance, provideConnectionUtilsProvider.get());
    return instance;
  }

  private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
    SettingsFragment_MembersInjector.injectBonjourUtils(
        instance, provideBonjourUtilsProvider.get());
    SettingsFragment_MembersInjector.injectFlavorUtils(instance, provideFlavorUtilsProvider.get());
    SettingsFragment_MembersInjector.injectDialogUtils(instance, provideDialogUtilsProvider.get());
    SettingsFragment_MembersInjector.injectToastUtils(instance, provideToastUtilsProvider.get());
    SettingsFragment_MembersInjector.injectConnectionUtils(
        instance, provideConnectionUtilsProvider.get());
    return instance;
  }

  private InitialSetupActivity injectInitialSetupActivity(InitialSetupActivity instance) {
    InitialSetupActivity_MembersInjector.injectPreferences(
        instance, providePreferencesProvider.get());
    InitialSetupActivity_MembersInjector.injectBonjourUtils(
        instance, provideBonjourUtilsProvider.get());
    InitialSetupActivity_MembersInjector.injectDialogUtils(
        instance, provideDialogUtilsProvider.get());
    return instance;
  }

  private LoadingController injectLoadingController(LoadingController instance) {
    LoadingController_MembersInjector.injectToastUtils(instance, provideToastUtilsProvider.get());
    return instance;
  }

  /**
   * Gives BonjourUtils the same ConnectionUtils that the fragments receive.
   */
  private BonjourUtils injectBonjourUtils(BonjourUtils instance) {
    BonjourUtils_MembersInjector.injectConnectionUtils(
        instance, provideConnectionUtilsProvider.get());
    return instance;
  }

  /**
   * Sets the bonjourUtils field that the dialog's saveUrlAndClearAppData uses for addresses ending
   * in ".local".
   */
  private ServerAddressDialog injectServerAddressDialog(ServerAddressDialog instance) {
    ServerAddressDialog_MembersInjector.injectBonjourUtils(
        instance, provideBonjourUtilsProvider.get());
    return instance;
  }

  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectBonjourUtils(instance, provideBonjourUtilsProvider.get());
    MainActivity_MembersInjector.injectFlavorUtils(instance, provideFlavorUtilsProvider.get());
    return instance;
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private UtilsModule utilsModule;

    private Builder() {}

    public JungApplicationComponent build() {
      // UtilsModule can be made here with no arguments, so a missing one is replaced by a new
      // default.
      if (utilsModule == null) {
        this.utilsModule = new UtilsModule();
      }
      // ApplicationModule has no default, so build fails with an IllegalStateException naming the
      // module class when applicationModule(...) was never called.
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerJungApplicationComponent(this);
    }

    /**
     * Null is rejected at once by Preconditions, so a null module fails here rather than in build;
     * calling this twice keeps the last module.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /**
     * Also null-checked; a module set here replaces the default that build would otherwise create.
     */
    public Builder utilsModule(UtilsModule utilsModule) {
      this.utilsModule = Preconditions.checkNotNull(utilsModule);
      return this;
    }
  }
}
