package de.nortemex.jungapp.ui;

/**
 * Implemented by hosts that can open the settings screen on request.
 */
public interface INavigationCallback {
  void showSettings();
}
