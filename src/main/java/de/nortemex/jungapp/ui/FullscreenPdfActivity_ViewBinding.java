/*
 * ButterKnife binding that fills FullscreenPdfActivity's toolbar and pdfView fields from the
 * layout and clears them on unbind.
 */
package de.nortemex.jungapp.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;

import de.nortemex.jungapp.R;

public class FullscreenPdfActivity_ViewBinding implements Unbinder {
  private FullscreenPdfActivity target;

  public FullscreenPdfActivity_ViewBinding(FullscreenPdfActivity target) {
    // Looks the views up under the window's decor view, which holds the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public FullscreenPdfActivity_ViewBinding(FullscreenPdfActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_pdf_toolbar, "field 'toolbar'", Toolbar.class);
    // findRequiredViewAsType throws if the id is missing or the view has a different type.
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.activity_fullscreen_pdf_container, "field 'pdfView'", PDFView.class);
  }

  @Override
  public void unbind() {
    FullscreenPdfActivity target = this.target;
    // A second unbind call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.pdfView = null;
  }
}
