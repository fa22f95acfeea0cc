/*
 * Dagger factory for NetworkUtils with no dependencies; each get() asks
 * UtilsModule.provideNetworkUtils for a new instance and keeps nothing.
 */
package de.nortemex.jungapp.injection.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.nortemex.jungapp.utils.NetworkUtils;

public final class UtilsModule_ProvideNetworkUtilsFactory implements Factory<NetworkUtils> {
  private final UtilsModule module;

  public UtilsModule_ProvideNetworkUtilsFactory(UtilsModule module) {
    this.module = module;
  }

  @Override
  public NetworkUtils get() {
    // If the module returned null, checkNotNull would throw a NullPointerException here.
    return Preconditions.checkNotNull(module.provideNetworkUtils(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NetworkUtils> create(UtilsModule module) {
    return new UtilsModule_ProvideNetworkUtilsFactory(module);
  }
}
