/*
 * Sets the bonjourUtils field of a ServerAddressDialog, either from a held provider through
 * injectMembers or from a given value through the static injectBonjourUtils, which is the route
 * the application component takes.
 */
package de.nortemex.jungapp.dialogs;

import dagger.MembersInjector;

import de.nortemex.jungapp.utils.BonjourUtils;

import javax.inject.Provider;

public final class ServerAddressDialog_MembersInjector implements MembersInjector<ServerAddressDialog> {
  private final Provider<BonjourUtils> bonjourUtilsProvider;

  public ServerAddressDialog_MembersInjector(Provider<BonjourUtils> bonjourUtilsProvider) {
    this.bonjourUtilsProvider = bonjourUtilsProvider;
  }

  public static MembersInjector<ServerAddressDialog> create(
      Provider<BonjourUtils> bonjourUtilsProvider) {
    return new ServerAddressDialog_MembersInjector(bonjourUtilsProvider);
  }

  @Override
  public void injectMembers(ServerAddressDialog instance) {
    // Asks the provider again on every call, so whether dialogs share one BonjourUtils depends on
    // the provider passed in.
    injectBonjourUtils(instance, bonjourUtilsProvider.get());
  }

  public static void injectBonjourUtils(ServerAddressDialog instance, BonjourUtils bonjourUtils) {
    instance.bonjourUtils = bonjourUtils;
  }
}
