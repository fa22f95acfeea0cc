/*
 * Supplies a WebViewFragment with seven dependencies, among them a SharedPreferences object, by
 * pulling one value from each stored provider and assigning it to the fragment's field. create and
 * the constructor only store the providers, and no value is fetched until injectMembers runs.
 * injectMembers then routes each value through a public static setter, so a single field can also
 * be set without the full injector. Assignment is direct, so each target field must be reachable
 * from this package.
 */
package de.nortemex.jungapp.ui;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import de.nortemex.jungapp.utils.ConnectionUtils;
import de.nortemex.jungapp.utils.DialogUtils;
import de.nortemex.jungapp.utils.FlavorUtils;
import de.nortemex.jungapp.utils.NetworkUtils;
import de.nortemex.jungapp.utils.ProgressDialogUtils;
import de.nortemex.jungapp.utils.ToastUtils;

import javax.inject.Provider;

public final class WebViewFragment_MembersInjector implements MembersInjector<WebViewFragment> {
  private final Provider<ProgressDialogUtils> progressDialogUtilsProvider;

  private final Provider<FlavorUtils> flavorUtilsProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<DialogUtils> dialogUtilsProvider;

  /**
   * The only provider here for a platform type rather than an app utility; the fragment receives
   * whatever SharedPreferences instance this provider returns.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<ToastUtils> toastUtilsProvider;

  private final Provider<ConnectionUtils> connectionUtilsProvider;

  public WebViewFragment_MembersInjector(
      Provider<ProgressDialogUtils> progressDialogUtilsProvider,
      Provider<FlavorUtils> flavorUtilsProvider, Provider<NetworkUtils> networkUtilsProvider,
      Provider<DialogUtils> dialogUtilsProvider,
      Provider<SharedPreferences> preferencesProvider, Provider<ToastUtils> toastUtilsProvider,
      Provider<ConnectionUtils> connectionUtilsProvider) {
    this.progressDialogUtilsProvider = progressDialogUtilsProvider;
    this.flavorUtilsProvider = flavorUtilsProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.dialogUtilsProvider = dialogUtilsProvider;
    this.preferencesProvider = preferencesProvider;
    this.toastUtilsProvider = toastUtilsProvider;
    this.connectionUtilsProvider = connectionUtilsProvider;
  }

  public static MembersInjector<WebViewFragment> create(
      Provider<ProgressDialogUtils> progressDialogUtilsProvider,
      Provider<FlavorUtils> flavorUtilsProvider, Provider<NetworkUtils> networkUtilsProvider,
      Provider<DialogUtils> dialogUtilsProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<ToastUtils> toastUtilsProvider,
      Provider<ConnectionUtils> connectionUtilsProvider) {
    return new WebViewFragment_MembersInjector(progressDialogUtilsProvider, flavorUtilsProvider, networkUtilsProvider, dialogUtilsProvider, preferencesProvider, toastUtilsProvider, connectionUtilsProvider);
  }

  /**
   * Each call asks every provider again, in the order below, so injecting the same fragment twice
   * overwrites all seven fields; an exception from one provider leaves the later fields untouched.
   */
  @Override
  public void injectMembers(WebViewFragment instance) {
    injectProgressDialogUtils(instance, progressDialogUtilsProvider.get());
    injectFlavorUtils(instance, flavorUtilsProvider.get());
    injectNetworkUtils(instance, networkUtilsProvider.get());
    injectDialogUtils(instance, dialogUtilsProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectToastUtils(instance, toastUtilsProvider.get());
    injectConnectionUtils(instance, connectionUtilsProvider.get());
  }

  /**
   * Like the other setters, this one only assigns the field and can be called before or after
   * injectMembers; the last write wins.
   */
  public static void injectProgressDialogUtils(WebViewFragment instance,
      ProgressDialogUtils progressDialogUtils) {
    instance.progressDialogUtils = progressDialogUtils;
  }

  public static void injectFlavorUtils(WebViewFragment instance, FlavorUtils flavorUtils) {
    instance.flavorUtils = flavorUtils;
  }

  public static void injectNetworkUtils(WebViewFragment instance, NetworkUtils networkUtils) {
    instance.networkUtils = networkUtils;
  }

  public static void injectDialogUtils(WebViewFragment instance, DialogUtils dialogUtils) {
    instance.dialogUtils = dialogUtils;
  }

  /**
   * Stores the reference as given, with no null check, so the fragment works on whatever
   * preferences object the caller passed.
   */
  public static void injectPreferences(WebViewFragment instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectToastUtils(WebViewFragment instance, ToastUtils toastUtils) {
    instance.toastUtils = toastUtils;
  }

  public static void injectConnectionUtils(WebViewFragment instance,
      ConnectionUtils connectionUtils) {
    instance.connectionUtils = connectionUtils;
  }
}
