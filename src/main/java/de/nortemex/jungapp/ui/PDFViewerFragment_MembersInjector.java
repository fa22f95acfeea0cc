/*
 * Copies four dependencies from providers into PDFViewerFragment's package-private fields.
 * injectMembers takes one instance from each Provider and assigns it through the static inject
 * methods, which can also be called one at a time. The fragment needs these fields filled before
 * onCreateView uses progressDialogUtils and before loadHelpSection uses the others.
 */
package de.nortemex.jungapp.ui;

import dagger.MembersInjector;

import de.nortemex.jungapp.utils.ConnectionUtils;
import de.nortemex.jungapp.utils.DialogUtils;
import de.nortemex.jungapp.utils.NetworkUtils;
import de.nortemex.jungapp.utils.ProgressDialogUtils;

import javax.inject.Provider;

public final class PDFViewerFragment_MembersInjector implements MembersInjector<PDFViewerFragment> {

  /**
   * get is called on these on each injectMembers call, so whether fragments share an instance
   * depends on the provider behind each one.
   */
  private final Provider<ProgressDialogUtils> progressDialogUtilsProvider;
  private final Provider<NetworkUtils> networkUtilsProvider;
  private final Provider<DialogUtils> dialogUtilsProvider;
  private final Provider<ConnectionUtils> connectionUtilsProvider;

  public PDFViewerFragment_MembersInjector(
      Provider<ProgressDialogUtils> progressDialogUtilsProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<DialogUtils> dialogUtilsProvider,
      Provider<ConnectionUtils> connectionUtilsProvider) {
    this.progressDialogUtilsProvider = progressDialogUtilsProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.dialogUtilsProvider = dialogUtilsProvider;
    this.connectionUtilsProvider = connectionUtilsProvider;
  }

  /**
   * Takes the providers in the same order as the constructor: progress dialog, network, dialog,
   * connection.
   */
  public static MembersInjector<PDFViewerFragment> create(
      Provider<ProgressDialogUtils> progressDialogUtilsProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<DialogUtils> dialogUtilsProvider,
      Provider<ConnectionUtils> connectionUtilsProvider) {
    return new PDFViewerFragment_MembersInjector(progressDialogUtilsProvider, networkUtilsProvider, dialogUtilsProvider, connectionUtilsProvider);
  }

  @Override
  public void injectMembers(PDFViewerFragment instance) {
    // Each call sets a separate field, so the order of these four lines does not affect the
    // result.
    injectProgressDialogUtils(instance, progressDialogUtilsProvider.get());
    injectNetworkUtils(instance, networkUtilsProvider.get());
    injectDialogUtils(instance, dialogUtilsProvider.get());
    injectConnectionUtils(instance, connectionUtilsProvider.get());
  }

  public static void injectProgressDialogUtils(PDFViewerFragment instance,
      ProgressDialogUtils progressDialogUtils) {
    // A plain field write, possible because the field is package-private and this class shares the
    // fragment's package.
    instance.progressDialogUtils = progressDialogUtils;
  }

  public static void injectNetworkUtils(PDFViewerFragment instance, NetworkUtils networkUtils) {
    instance.networkUtils = networkUtils;
  }

  public static void injectDialogUtils(PDFViewerFragment instance, DialogUtils dialogUtils) {
    instance.dialogUtils = dialogUtils;
  }

  public static void injectConnectionUtils(PDFViewerFragment instance,
      ConnectionUtils connectionUtils) {
    instance.connectionUtils = connectionUtils;
  }
}
