/*
 * Injects the two dependencies MainActivity declares with @Inject by writing its package-visible
 * fields directly. injectMembers calls get on each Provider once per injection, BonjourUtils
 * first, then FlavorUtils. The static inject methods set a single field and can also be called on
 * their own.
 */
package de.nortemex.jungapp.ui;

import dagger.MembersInjector;

import de.nortemex.jungapp.utils.BonjourUtils;
import de.nortemex.jungapp.utils.FlavorUtils;

import javax.inject.Provider;

/**
 * A {@link dagger.MembersInjector} implementation for {@link MainActivity}.
 */
public final class MainActivity_MembersInjector
    implements MembersInjector<MainActivity> {
  private final Provider<BonjourUtils> bonjourUtilsProvider;

  private final Provider<FlavorUtils> flavorUtilsProvider;

  public MainActivity_MembersInjector(
      Provider<BonjourUtils> bonjourUtilsProvider,
      Provider<FlavorUtils> flavorUtilsProvider) {
    this.bonjourUtilsProvider = bonjourUtilsProvider;
    this.flavorUtilsProvider = flavorUtilsProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<BonjourUtils> bonjourUtilsProvider,
      Provider<FlavorUtils> flavorUtilsProvider) {
    return new MainActivity_MembersInjector(bonjourUtilsProvider, flavorUtilsProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectBonjourUtils(instance, bonjourUtilsProvider.get());
    injectFlavorUtils(instance, flavorUtilsProvider.get());
  }

  public static void injectBonjourUtils(MainActivity instance, BonjourUtils bonjourUtils) {
    instance.bonjourUtils = bonjourUtils;
  }

  public static void injectFlavorUtils(MainActivity instance, FlavorUtils flavorUtils) {
    instance.flavorUtils = flavorUtils;
  }
}
