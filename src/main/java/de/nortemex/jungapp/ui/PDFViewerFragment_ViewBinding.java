/*
 * Binds the PDF viewer and the reload view from the inflated layout to the fragment's fields and
 * sends reload clicks to onReloadClicked. The constructor looks up both views and throws if either
 * id is missing, and unbind clears the fields and the listener again.
 */
package de.nortemex.jungapp.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;

import de.nortemex.jungapp.R;

public class PDFViewerFragment_ViewBinding implements Unbinder {
  private PDFViewerFragment target;

  /**
   * Kept so unbind can remove the click listener after the fragment's field is cleared.
   */
  private View reloadClickView;

  public PDFViewerFragment_ViewBinding(final PDFViewerFragment target, View source) {
    this.target = target;

    target.pdfView = Utils.findRequiredViewAsType(source, R.id.fragment_simple_crosswalk_pdf_viewer, "field 'pdfView'", PDFView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fragment_simple_crosswalk_reload, "field 'reloadView' and method 'onReloadClicked'");
    target.reloadView = view;
    reloadClickView = view;
    // ButterKnife's debouncing listener drops clicks that come in quick succession, so a double
    // tap starts one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReloadClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PDFViewerFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfView = null;
    target.reloadView = null;

    reloadClickView.setOnClickListener(null);
    reloadClickView = null;
  }
}
