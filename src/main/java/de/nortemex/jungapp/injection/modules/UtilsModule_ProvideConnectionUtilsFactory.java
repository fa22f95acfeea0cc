/*
 * Dagger factory that yields ConnectionUtils by handing the application from
 * jungApplicationProvider to UtilsModule.provideConnectionUtils, building a new object on every
 * get().
 */
package de.nortemex.jungapp.injection.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.nortemex.jungapp.JungApplication;
import de.nortemex.jungapp.utils.ConnectionUtils;

import javax.inject.Provider;

public final class UtilsModule_ProvideConnectionUtilsFactory implements Factory<ConnectionUtils> {
  private final UtilsModule module;

  private final Provider<JungApplication> jungApplicationProvider;

  public UtilsModule_ProvideConnectionUtilsFactory(UtilsModule module,
      Provider<JungApplication> jungApplicationProvider) {
    this.module = module;
    this.jungApplicationProvider = jungApplicationProvider;
  }

  @Override
  public ConnectionUtils get() {
    // The provider is read on each call, not in the constructor, so the application need not exist
    // when create() runs; a null from the module fails here with a NullPointerException.
    return Preconditions.checkNotNull(module.provideConnectionUtils(jungApplicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConnectionUtils> create(UtilsModule module,
      Provider<JungApplication> jungApplicationProvider) {
    return new UtilsModule_ProvideConnectionUtilsFactory(module, jungApplicationProvider);
  }
}
