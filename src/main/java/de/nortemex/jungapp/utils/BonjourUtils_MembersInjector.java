/*
 * Dagger's field injector for BonjourUtils: it holds a Provider of ConnectionUtils and, when
 * injectMembers runs, fetches an instance and assigns it to the package-visible field.
 */
package de.nortemex.jungapp.utils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BonjourUtils_MembersInjector implements MembersInjector<BonjourUtils> {
  private final Provider<ConnectionUtils> connectionUtilsProvider;

  public BonjourUtils_MembersInjector(Provider<ConnectionUtils> connectionUtilsProvider) {
    this.connectionUtilsProvider = connectionUtilsProvider;
  }

  public static MembersInjector<BonjourUtils> create(
      Provider<ConnectionUtils> connectionUtilsProvider) {
    return new BonjourUtils_MembersInjector(connectionUtilsProvider);
  }

  @Override
  public void injectMembers(BonjourUtils instance) {
    // get runs on each injection, so whether instances are shared depends on how the provider is
    // scoped.
    injectConnectionUtils(instance, connectionUtilsProvider.get());
  }

  public static void injectConnectionUtils(
      BonjourUtils instance, ConnectionUtils connectionUtils) {
    // Direct assignment works only because the field is not private and both classes share a
    // package.
    instance.connectionUtils = connectionUtils;
  }
}
