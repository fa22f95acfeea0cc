/*
 * Connects an InitialSetupActivity to the views of its inflated layout. The constructor finds each
 * required view by id, stores most of them in the activity's package-visible fields, and attaches
 * debounced click listeners that forward taps to the activity's handler methods. Views that
 * receive a listener are also kept in this object's private fields so that unbind can detach those
 * listeners later. unbind may run only once per binding: it clears the activity's view fields and
 * the listeners, and a second call throws.
 */
package de.nortemex.jungapp.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.nortemex.jungapp.R;

public class InitialSetupActivity_ViewBinding implements Unbinder {
  private InitialSetupActivity target;

  /**
   * Each private View field holds one view that received a click listener, so unbind can remove
   * it. Some of these views are held only here: the local and remote selection containers and the
   * discover button have no field on the activity.
   */
  private View view2131296297;

  private View view2131296303;

  private View view2131296302;

  private View view2131296304;

  private View view2131296293;

  private View view2131296295;

  private View view2131296292;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set.
   * Otherwise findRequiredView fails for the first id it cannot find.
   */
  public InitialSetupActivity_ViewBinding(InitialSetupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InitialSetupActivity_ViewBinding(final InitialSetupActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description is used only in the error that findRequiredView raises when the id is
    // absent from the layout.
    target.containerDemo = Utils.findRequiredView(source, R.id.activity_initial_setup_demo_mode_input, "field 'containerDemo'");
    view = Utils.findRequiredView(source, R.id.activity_initial_setup_demo_mode, "field 'demoCell' and method 'onDemoModeSelected'");
    target.demoCell = view;
    view2131296297 = view;
    // The debouncing listener drops a click that arrives while a previous click is still pending,
    // so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDemoModeSelected();
      }
    });
    // containerLocal and containerRemote take the ids ending in _input. The clickable selection
    // containers with similar ids are bound further down, to handlers only.
    target.containerLocal = Utils.findRequiredView(source, R.id.activity_initial_setup_container_local_input, "field 'containerLocal'");
    target.containerRemote = Utils.findRequiredView(source, R.id.activity_initial_setup_container_remote_input, "field 'containerRemote'");
    target.tickDemo = Utils.findRequiredView(source, R.id.activity_initial_setup_tick_demo, "field 'tickDemo'");
    target.tickLocal = Utils.findRequiredView(source, R.id.activity_initial_setup_tick_local, "field 'tickLocal'");
    target.tickRemote = Utils.findRequiredView(source, R.id.activity_initial_setup_tick_remote, "field 'tickRemote'");
    view = Utils.findRequiredView(source, R.id.activity_initial_setup_save_ip, "field 'buttonSaveLocal' and method 'onSaveLocalInput'");
    target.buttonSaveLocal = view;
    view2131296303 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveLocalInput();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_initial_setup_save_credentials, "field 'buttonSaveRemote' and method 'onSaveCredentialsInput'");
    target.buttonSaveRemote = view;
    view2131296302 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveCredentialsInput();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_initial_setup_start_demo, "field 'buttonStartDemo' and method 'onStartDemoMode'");
    target.buttonStartDemo = view;
    view2131296304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartDemoMode();
      }
    });
    // The typed lookup also casts the view to EditText and fails if the view at that id has
    // another class.
    target.inputIp = Utils.findRequiredViewAsType(source, R.id.activity_initial_setup_input_ip, "field 'inputIp'", EditText.class);
    target.inputUsername = Utils.findRequiredViewAsType(source, R.id.activity_initial_setup_input_username, "field 'inputUsername'", EditText.class);
    target.inputPassword = Utils.findRequiredViewAsType(source, R.id.activity_initial_setup_input_password, "field 'inputPassword'", EditText.class);
    // The activity gets no field for this container, only the onLocalSelected call when it is
    // clicked.
    view = Utils.findRequiredView(source, R.id.activity_initial_setup_container_local, "method 'onLocalSelected'");
    view2131296293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocalSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_initial_setup_container_remote, "method 'onRemoteSelected'");
    view2131296295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoteSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_initial_discover_sv_button, "method 'onDiscoverServer'");
    view2131296292 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDiscoverServer();
      }
    });
  }

  @Override
  public void unbind() {
    InitialSetupActivity target = this.target;
    // Clearing target first makes any later call fail here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerDemo = null;
    target.demoCell = null;
    target.containerLocal = null;
    target.containerRemote = null;
    target.tickDemo = null;
    target.tickLocal = null;
    target.tickRemote = null;
    target.buttonSaveLocal = null;
    target.buttonSaveRemote = null;
    target.buttonStartDemo = null;
    target.inputIp = null;
    target.inputUsername = null;
    target.inputPassword = null;

    // Each anonymous listener captures the activity. Removing the listeners stops the views from
    // keeping it reachable after unbind.
    view2131296297.setOnClickListener(null);
    view2131296297 = null;
    view2131296303.setOnClickListener(null);
    view2131296303 = null;
    view2131296302.setOnClickListener(null);
    view2131296302 = null;
    view2131296304.setOnClickListener(null);
    view2131296304 = null;
    view2131296293.setOnClickListener(null);
    view2131296293 = null;
    view2131296295.setOnClickListener(null);
    view2131296295 = null;
    view2131296292.setOnClickListener(null);
    view2131296292 = null;
  }
}
