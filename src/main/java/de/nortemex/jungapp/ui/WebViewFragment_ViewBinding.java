/*
 * Binds a WebViewFragment to its layout. The constructor finds the container and the reload view,
 * stores both in the fragment and makes reload clicks call onReloadClicked; unbind clears both
 * fields and that listener.
 */
package de.nortemex.jungapp.ui;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.nortemex.jungapp.R;

public class WebViewFragment_ViewBinding implements Unbinder {
  private WebViewFragment target;

  private View view7f090081;

  public WebViewFragment_ViewBinding(final WebViewFragment target, View source) {
    this.target = target;

    target.webviewContainer = Utils.findRequiredViewAsType(source, R.id.fragment_webview_container, "field 'webviewContainer'", FrameLayout.class);
    // The reload view is both stored in the fragment and kept here, so unbind can detach its
    // listener after clearing the field.
    View view = Utils.findRequiredView(source, R.id.fragment_webview_reload, "field 'reload' and method 'onReloadClicked'");
    target.reload = view;
    view7f090081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReloadClicked();
      }
    });
  }

  @Override
  public void unbind() {
    WebViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webviewContainer = null;
    target.reload = null;

    view7f090081.setOnClickListener(null);
    view7f090081 = null;
  }
}
