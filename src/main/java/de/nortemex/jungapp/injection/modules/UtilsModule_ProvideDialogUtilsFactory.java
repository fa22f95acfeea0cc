/*
 * Lets Dagger obtain DialogUtils by calling provideDialogUtils() on the UtilsModule kept by create
 * or the constructor.
 */
package de.nortemex.jungapp.injection.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.nortemex.jungapp.utils.DialogUtils;

/**
 * Dagger factory for DialogUtils. It needs only the module, and get() never caches.
 */
public final class UtilsModule_ProvideDialogUtilsFactory implements Factory<DialogUtils> {
  private final UtilsModule module;

  public UtilsModule_ProvideDialogUtilsFactory(UtilsModule module) {
    this.module = module;
  }

  @Override
  public DialogUtils get() {
    // If the module returns null, checkNotNull throws with this message, so injection fails here
    // rather than handing out null.
    return Preconditions.checkNotNull(module.provideDialogUtils(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DialogUtils> create(UtilsModule module) {
    return new UtilsModule_ProvideDialogUtilsFactory(module);
  }
}
