/*
 * Dagger factory that resolves SharedPreferences by fetching the application from its provider and
 * passing it to UtilsModule.providePreferences as the Context. It stores only the module and the
 * provider, so the lookup runs again on every get().
 */
package de.nortemex.jungapp.injection.modules;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.nortemex.jungapp.JungApplication;

import javax.inject.Provider;

public final class UtilsModule_ProvidePreferencesFactory implements Factory<SharedPreferences> {
  private final UtilsModule module;

  private final Provider<JungApplication> jungApplicationProvider;

  public UtilsModule_ProvidePreferencesFactory(UtilsModule module,
      Provider<JungApplication> jungApplicationProvider) {
    this.module = module;
    this.jungApplicationProvider = jungApplicationProvider;
  }

  @Override
  public SharedPreferences get() {
    // A null preferences object from the module is rejected with a NullPointerException carrying
    // this message.
    return Preconditions.checkNotNull(module.providePreferences(jungApplicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(UtilsModule module,
      Provider<JungApplication> jungApplicationProvider) {
    return new UtilsModule_ProvidePreferencesFactory(module, jungApplicationProvider);
  }
}
