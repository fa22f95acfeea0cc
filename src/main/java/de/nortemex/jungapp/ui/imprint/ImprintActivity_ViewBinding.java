/*
 * Links ImprintActivity's toolbar field to its view and clears it again; ButterKnife.bind(this)
 * finds this class by its name.
 */
package de.nortemex.jungapp.ui.imprint;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.nortemex.jungapp.R;

public class ImprintActivity_ViewBinding implements Unbinder {
  private ImprintActivity target;

  @UiThread
  public ImprintActivity_ViewBinding(ImprintActivity target) {
    // The one-argument form searches the activity's whole decor view for the toolbar.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImprintActivity_ViewBinding(ImprintActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a Toolbar, and the message names the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_settings_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImprintActivity target = this.target;
    // unbind works once: it nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
