/*
 * Dagger factory that creates ToastUtils from the application supplied by jungApplicationProvider,
 * through UtilsModule.provideToastUtils. Each get() fetches the application and calls the module
 * again; no instance is kept.
 */
package de.nortemex.jungapp.injection.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.nortemex.jungapp.JungApplication;
import de.nortemex.jungapp.utils.ToastUtils;

import javax.inject.Provider;

public final class UtilsModule_ProvideToastUtilsFactory implements Factory<ToastUtils> {
  private final UtilsModule module;

  private final Provider<JungApplication> jungApplicationProvider;

  public UtilsModule_ProvideToastUtilsFactory(UtilsModule module,
      Provider<JungApplication> jungApplicationProvider) {
    this.module = module;
    this.jungApplicationProvider = jungApplicationProvider;
  }

  @Override
  public ToastUtils get() {
    // The module's result must be non-null; otherwise checkNotNull throws a NullPointerException
    // with this message.
    return Preconditions.checkNotNull(module.provideToastUtils(jungApplicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ToastUtils> create(UtilsModule module,
      Provider<JungApplication> jungApplicationProvider) {
    return new UtilsModule_ProvideToastUtilsFactory(module, jungApplicationProvider);
  }
}
