/*
 * Binds MainActivity's bottom navigation bar and its two splash-screen views from the layout by
 * id, and clears those fields again in unbind. The typed lookup casts the navigation view to
 * BottomNavigationView and fails on any other class.
 */
package de.nortemex.jungapp.ui;

import android.support.design.widget.BottomNavigationView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.nortemex.jungapp.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.activity_main_bottom_navigation, "field 'bottomNavigationView'", BottomNavigationView.class);
    target.customerImage = Utils.findRequiredView(source, R.id.overlay_splashscreen_image, "field 'customerImage'");
    target.splashScreenOverlay = Utils.findRequiredView(source, R.id.overlay_splashscreen_layout, "field 'splashScreenOverlay'");
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws here because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomNavigationView = null;
    target.customerImage = null;
    target.splashScreenOverlay = null;
  }
}
