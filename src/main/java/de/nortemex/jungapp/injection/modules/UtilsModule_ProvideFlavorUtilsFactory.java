/*
 * Dagger factory for FlavorUtils that has no dependencies and delegates each get() to
 * UtilsModule.provideFlavorUtils, creating a new object per call.
 */
package de.nortemex.jungapp.injection.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.nortemex.jungapp.utils.FlavorUtils;

public final class UtilsModule_ProvideFlavorUtilsFactory implements Factory<FlavorUtils> {
  private final UtilsModule module;

  public UtilsModule_ProvideFlavorUtilsFactory(UtilsModule module) {
    this.module = module;
  }

  @Override
  public FlavorUtils get() {
    // A null return from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideFlavorUtils(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FlavorUtils> create(UtilsModule module) {
    return new UtilsModule_ProvideFlavorUtilsFactory(module);
  }
}
