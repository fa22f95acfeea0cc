/*
 * Dagger factory for ProgressDialogUtils that needs only the module; each get() builds a new
 * helper through UtilsModule.provideProgressDialogUtils.
 */
package de.nortemex.jungapp.injection.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.nortemex.jungapp.utils.ProgressDialogUtils;

public final class UtilsModule_ProvideProgressDialogUtilsFactory implements Factory<ProgressDialogUtils> {
  private final UtilsModule module;

  public UtilsModule_ProvideProgressDialogUtilsFactory(UtilsModule module) {
    this.module = module;
  }

  @Override
  public ProgressDialogUtils get() {
    // checkNotNull throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(module.provideProgressDialogUtils(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that does the same as calling the constructor.
   */
  public static Factory<ProgressDialogUtils> create(UtilsModule module) {
    return new UtilsModule_ProvideProgressDialogUtilsFactory(module);
  }
}
