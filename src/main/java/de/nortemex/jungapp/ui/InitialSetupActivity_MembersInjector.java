/*
 * Dagger members injector that fills InitialSetupActivity's @Inject fields. injectMembers pulls
 * one value from each provider in a fixed order: preferences, then Bonjour utilities, then dialog
 * utilities. It writes each value straight into the matching field, and the static inject methods
 * let a single field be set on its own.
 */
package de.nortemex.jungapp.ui;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import de.nortemex.jungapp.utils.BonjourUtils;
import de.nortemex.jungapp.utils.DialogUtils;

import javax.inject.Provider;

public final class InitialSetupActivity_MembersInjector implements MembersInjector<InitialSetupActivity> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<BonjourUtils> bonjourUtilsProvider;

  private final Provider<DialogUtils> dialogUtilsProvider;

  public InitialSetupActivity_MembersInjector(Provider<SharedPreferences> preferencesProvider,
      Provider<BonjourUtils> bonjourUtilsProvider, Provider<DialogUtils> dialogUtilsProvider) {
    this.preferencesProvider = preferencesProvider;
    this.bonjourUtilsProvider = bonjourUtilsProvider;
    this.dialogUtilsProvider = dialogUtilsProvider;
  }

  public static MembersInjector<InitialSetupActivity> create(
      Provider<SharedPreferences> preferencesProvider, Provider<BonjourUtils> bonjourUtilsProvider,
      Provider<DialogUtils> dialogUtilsProvider) {
    return new InitialSetupActivity_MembersInjector(preferencesProvider, bonjourUtilsProvider, dialogUtilsProvider);
  }

  @Override
  public void injectMembers(InitialSetupActivity instance) {
    // The providers are queried on every injectMembers call, so injecting an activity again may
    // give it new objects wherever a provider is unscoped.
    injectPreferences(instance, preferencesProvider.get());
    injectBonjourUtils(instance, bonjourUtilsProvider.get());
    injectDialogUtils(instance, dialogUtilsProvider.get());
  }

  public static void injectPreferences(InitialSetupActivity instance, SharedPreferences preferences) {
    // Direct assignment works only because the activity's fields are package-private and this
    // class is in the same package.
    instance.preferences = preferences;
  }

  public static void injectBonjourUtils(InitialSetupActivity instance,
      BonjourUtils bonjourUtils) {
    instance.bonjourUtils = bonjourUtils;
  }

  public static void injectDialogUtils(InitialSetupActivity instance, DialogUtils dialogUtils) {
    instance.dialogUtils = dialogUtils;
  }
}
