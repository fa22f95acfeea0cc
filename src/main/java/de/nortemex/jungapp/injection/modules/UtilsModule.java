/*
 * Dagger module that builds the app's utility helpers and the default SharedPreferences, and tags
 * every binding with ApplicationScope. Helpers that need a Context receive the JungApplication
 * binding that ApplicationModule supplies.
 */
package de.nortemex.jungapp.injection.modules;

import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

import dagger.Module;
import dagger.Provides;

import de.nortemex.jungapp.JungApplication;
import de.nortemex.jungapp.utils.BonjourUtils;
import de.nortemex.jungapp.utils.ConnectionUtils;
import de.nortemex.jungapp.utils.DialogUtils;
import de.nortemex.jungapp.utils.FlavorUtils;
import de.nortemex.jungapp.utils.NetworkUtils;
import de.nortemex.jungapp.utils.ProgressDialogUtils;
import de.nortemex.jungapp.utils.ToastUtils;

@Module
public class UtilsModule {

  @Provides @ApplicationScope public ConnectionUtils provideConnectionUtils(JungApplication application) {
    return new ConnectionUtils(application);
  }

  /**
   * Helpers that take no constructor arguments are created without any Context.
   */
  @Provides @ApplicationScope public DialogUtils provideDialogUtils() {
    return new DialogUtils();
  }

  @Provides @ApplicationScope public FlavorUtils provideFlavorUtils() {
    return new FlavorUtils();
  }

  @Provides @ApplicationScope public NetworkUtils provideNetworkUtils() {
    return new NetworkUtils();
  }

  @Provides @ApplicationScope public ProgressDialogUtils provideProgressDialogUtils() {
    return new ProgressDialogUtils();
  }

  /**
   * Uses the support-library PreferenceManager, so the result is the app's default preferences
   * file, the same store for everything that injects SharedPreferences.
   */
  @Provides @ApplicationScope public SharedPreferences providePreferences(JungApplication application) {
    return PreferenceManager.getDefaultSharedPreferences(application);
  }

  @Provides @ApplicationScope public ToastUtils provideToastUtils(JungApplication application) {
    return new ToastUtils(application);
  }

  @Provides @ApplicationScope public BonjourUtils provideBonjourUtils(JungApplication application) {
    return new BonjourUtils(application);
  }
}
