/*
 * Dagger factory that produces BonjourUtils by passing the application from its provider to
 * UtilsModule.provideBonjourUtils. It caches nothing, so each get() asks the provider again and
 * creates a new helper through the module.
 */
package de.nortemex.jungapp.injection.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.nortemex.jungapp.JungApplication;
import de.nortemex.jungapp.utils.BonjourUtils;

import javax.inject.Provider;

public final class UtilsModule_ProvideBonjourUtilsFactory implements Factory<BonjourUtils> {
  private final UtilsModule module;

  private final Provider<JungApplication> jungApplicationProvider;

  public UtilsModule_ProvideBonjourUtilsFactory(UtilsModule module,
      Provider<JungApplication> jungApplicationProvider) {
    this.module = module;
    this.jungApplicationProvider = jungApplicationProvider;
  }

  @Override
  public BonjourUtils get() {
    // A null result from the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.provideBonjourUtils(jungApplicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BonjourUtils> create(UtilsModule module,
      Provider<JungApplication> jungApplicationProvider) {
    return new UtilsModule_ProvideBonjourUtilsFactory(module, jungApplicationProvider);
  }
}
