/*
 * Connects ImprintFragment's version TextView to the fragment's inflated layout and releases it on
 * unbind. Only the source form exists, so the caller must pass the fragment's root view.
 */
package de.nortemex.jungapp.ui.imprint;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.nortemex.jungapp.R;

public class ImprintFragment_ViewBinding implements Unbinder {
  private ImprintFragment target;

  @UiThread
  public ImprintFragment_ViewBinding(ImprintFragment target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a TextView.
    target.version = Utils.findRequiredViewAsType(source, R.id.fragment_imprint_version, "field 'version'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImprintFragment target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.version = null;
  }
}
