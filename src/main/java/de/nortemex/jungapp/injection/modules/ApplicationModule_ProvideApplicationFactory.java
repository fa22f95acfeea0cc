/*
 * Hands Dagger the JungApplication from the module kept by create or the constructor, and each
 * get() asks provideApplication() anew.
 */
package de.nortemex.jungapp.injection.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.nortemex.jungapp.JungApplication;

/**
 * Dagger factory for the application instance held by ApplicationModule.
 */
public final class ApplicationModule_ProvideApplicationFactory implements Factory<JungApplication> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideApplicationFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public JungApplication get() {
    // A null from the module throws here with this message instead of reaching the injected class.
    return Preconditions.checkNotNull(module.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<JungApplication> create(ApplicationModule module) {
    return new ApplicationModule_ProvideApplicationFactory(module);
  }
}
