/*
 * Fills the dependency fields of a SettingsFragment from five providers. create or the constructor
 * stores one provider per dependency, and injectMembers asks each provider for a value and hands
 * it to the matching static setter, which writes it straight into the fragment's field. The static
 * setters can also be called on their own to set a single field. The fields are written directly,
 * so they must be visible from this package rather than private.
 */
package de.nortemex.jungapp.ui;

import dagger.MembersInjector;

import de.nortemex.jungapp.utils.BonjourUtils;
import de.nortemex.jungapp.utils.ConnectionUtils;
import de.nortemex.jungapp.utils.DialogUtils;
import de.nortemex.jungapp.utils.FlavorUtils;
import de.nortemex.jungapp.utils.ToastUtils;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<BonjourUtils> bonjourUtilsProvider;

  private final Provider<FlavorUtils> flavorUtilsProvider;

  private final Provider<DialogUtils> dialogUtilsProvider;

  private final Provider<ToastUtils> toastUtilsProvider;

  private final Provider<ConnectionUtils> connectionUtilsProvider;

  public SettingsFragment_MembersInjector(Provider<BonjourUtils> bonjourUtilsProvider,
      Provider<FlavorUtils> flavorUtilsProvider, Provider<DialogUtils> dialogUtilsProvider,
      Provider<ToastUtils> toastUtilsProvider,
      Provider<ConnectionUtils> connectionUtilsProvider) {
    this.bonjourUtilsProvider = bonjourUtilsProvider;
    this.flavorUtilsProvider = flavorUtilsProvider;
    this.dialogUtilsProvider = dialogUtilsProvider;
    this.toastUtilsProvider = toastUtilsProvider;
    this.connectionUtilsProvider = connectionUtilsProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      Provider<BonjourUtils> bonjourUtilsProvider, Provider<FlavorUtils> flavorUtilsProvider,
      Provider<DialogUtils> dialogUtilsProvider, Provider<ToastUtils> toastUtilsProvider,
      Provider<ConnectionUtils> connectionUtilsProvider) {
    return new SettingsFragment_MembersInjector(bonjourUtilsProvider, flavorUtilsProvider, dialogUtilsProvider, toastUtilsProvider, connectionUtilsProvider);
  }

  /**
   * Calls get on each provider once per call, in the fixed order below; if a provider throws, the
   * fields set before it stay set and the rest keep their old values.
   */
  @Override
  public void injectMembers(SettingsFragment instance) {
    injectBonjourUtils(instance, bonjourUtilsProvider.get());
    injectFlavorUtils(instance, flavorUtilsProvider.get());
    injectDialogUtils(instance, dialogUtilsProvider.get());
    injectToastUtils(instance, toastUtilsProvider.get());
    injectConnectionUtils(instance, connectionUtilsProvider.get());
  }

  /**
   * Each inject method only assigns and does no null check, so a null argument leaves the field
   * null.
   */
  public static void injectBonjourUtils(SettingsFragment instance, BonjourUtils bonjourUtils) {
    instance.bonjourUtils = bonjourUtils;
  }

  public static void injectFlavorUtils(SettingsFragment instance, FlavorUtils flavorUtils) {
    instance.flavorUtils = flavorUtils;
  }

  public static void injectDialogUtils(SettingsFragment instance, DialogUtils dialogUtils) {
    instance.dialogUtils = dialogUtils;
  }

  public static void injectToastUtils(SettingsFragment instance, ToastUtils toastUtils) {
    instance.toastUtils = toastUtils;
  }

  public static void injectConnectionUtils(SettingsFragment instance,
      ConnectionUtils connectionUtils) {
    instance.connectionUtils = connectionUtils;
  }
}
