/*
 * Fills LoadingController's toastUtils field, taking a value from the provider on each
 * injectMembers call. The static helper assigns a given instance directly.
 */
package de.nortemex.jungapp.controller;

import dagger.MembersInjector;

import de.nortemex.jungapp.utils.ToastUtils;

import javax.inject.Provider;

public final class LoadingController_MembersInjector implements MembersInjector<LoadingController> {
  private final Provider<ToastUtils> toastUtilsProvider;

  public LoadingController_MembersInjector(
      Provider<ToastUtils> toastUtilsProvider) {
    this.toastUtilsProvider = toastUtilsProvider;
  }

  public static MembersInjector<LoadingController> create(
      Provider<ToastUtils> toastUtilsProvider) {
    return new LoadingController_MembersInjector(toastUtilsProvider);
  }

  @Override
  public void injectMembers(LoadingController instance) {
    injectToastUtils(instance, toastUtilsProvider.get());
  }

  public static void injectToastUtils(
      LoadingController instance, ToastUtils toastUtils) {
    // Writes the protected field directly, so this class must stay in LoadingController's package.
    instance.toastUtils = toastUtils;
  }
}
