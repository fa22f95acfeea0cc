/*
 * Connects a SettingsFragment to the views inside its settings layout. The constructor looks up
 * each required view by id, stores it in the fragment's field, and wires one button to call the
 * fragment's onDiscoverServer. unbind later reverses this, clearing every view field and that
 * button's click listener so the fragment no longer holds on to the view tree. Between the two
 * calls the binding keeps the fragment and the clickable view in its own fields, and unbind may
 * run only once per binding.
 */
package de.nortemex.jungapp.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.nortemex.jungapp.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null here means the bindings were already
   * cleared.
   */
  private SettingsFragment target;

  /**
   * The one view given a click listener, kept so unbind can remove that listener.
   */
  private View view7f0900e1;

  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, and the quoted text names the field in that error message.
    target.subtitleHomepage = Utils.findRequiredViewAsType(source, R.id.settings_container_homepage_subtitle, "field 'subtitleHomepage'", TextView.class);
    target.subtitleCache = Utils.findRequiredViewAsType(source, R.id.settings_container_cache_subtitle, "field 'subtitleCache'", TextView.class);
    target.subtitleOrientation = Utils.findRequiredViewAsType(source, R.id.settings_container_orientation_subtitle, "field 'subtitleOrientation'", TextView.class);
    target.subtitleLoginCredentials = Utils.findRequiredViewAsType(source, R.id.settings_container_login_credentials_subtitle, "field 'subtitleLoginCredentials'", TextView.class);
    target.subtitleUserCredentials = Utils.findRequiredViewAsType(source, R.id.settings_container_user_credentials_subtitle, "field 'subtitleUserCredentials'", TextView.class);
    target.subtitleConnectionMode = Utils.findRequiredViewAsType(source, R.id.settings_container_connection_mode_subtitle, "field 'subtitleConnectionMode'", TextView.class);
    // Containers are bound as plain View, so any view type is accepted for them, while the
    // checkboxes, title, image and buttons must match their declared classes.
    target.containerAutostart = Utils.findRequiredView(source, R.id.settings_container_autostart, "field 'containerAutostart'");
    target.checkboxAutostart = Utils.findRequiredViewAsType(source, R.id.settings_container_autostart_checkbox, "field 'checkboxAutostart'", CheckBox.class);
    target.containerSettingsbar = Utils.findRequiredView(source, R.id.settings_container_settingsbar, "field 'containerSettingsbar'");
    target.checkBoxSettingsbar = Utils.findRequiredViewAsType(source, R.id.settings_container_settingsbar_checkbox, "field 'checkBoxSettingsbar'", CheckBox.class);
    target.containerLoginCredentials = Utils.findRequiredView(source, R.id.settings_container_login_credentials, "field 'containerLoginCredentials'");
    target.containerUserCredentials = Utils.findRequiredView(source, R.id.settings_container_user_credentials, "field 'containerUserCredentials'");
    target.containerConnectionMode = Utils.findRequiredView(source, R.id.settings_container_connection_mode, "field 'containerConnectionMode'");
    target.titleConnectionMode = Utils.findRequiredViewAsType(source, R.id.settings_container_connection_mode_title, "field 'titleConnectionMode'", TextView.class);
    target.checkBoxDirectSvHome = Utils.findRequiredViewAsType(source, R.id.settings_container_direct_checkbox, "field 'checkBoxDirectSvHome'", CheckBox.class);
    target.rotationBtn = Utils.findRequiredViewAsType(source, R.id.settings_rotation_btn, "field 'rotationBtn'", ImageView.class);
    target.activateDemoButton = Utils.findRequiredViewAsType(source, R.id.settings_container_activate_demo_button, "field 'activateDemoButton'", Button.class);
    target.deactivateDemoContainer = Utils.findRequiredView(source, R.id.settings_container_deactivate_demo, "field 'deactivateDemoContainer'");
    target.deactivateDemoButton = Utils.findRequiredViewAsType(source, R.id.settings_container_deactivate_demo_button, "field 'deactivateDemoButton'", Button.class);
    // This button is not stored in the fragment; only its click is bound.
    view = Utils.findRequiredView(source, R.id.settings_container_discover_sv_server_button, "method 'onDiscoverServer'");
    view7f0900e1 = view;
    // The debouncing listener drops clicks that arrive before the main thread has re-enabled it
    // after the previous click, so a fast double tap calls onDiscoverServer once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDiscoverServer();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local first lets the method clear the field up front and still reach the
    // fragment; a second call finds null and throws.
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subtitleHomepage = null;
    target.subtitleCache = null;
    target.subtitleOrientation = null;
    target.subtitleLoginCredentials = null;
    target.subtitleUserCredentials = null;
    target.subtitleConnectionMode = null;
    target.containerAutostart = null;
    target.checkboxAutostart = null;
    target.containerSettingsbar = null;
    target.checkBoxSettingsbar = null;
    target.containerLoginCredentials = null;
    target.containerUserCredentials = null;
    target.containerConnectionMode = null;
    target.titleConnectionMode = null;
    target.checkBoxDirectSvHome = null;
    target.rotationBtn = null;
    target.activateDemoButton = null;
    target.deactivateDemoContainer = null;
    target.deactivateDemoButton = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the view can
    // no longer call into it.
    view7f0900e1.setOnClickListener(null);
    view7f0900e1 = null;
  }
}
