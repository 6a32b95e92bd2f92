/*
 * Wires ReportWpoActivity's PDF view and report text view by id from a root view, defaulting to
 * the window's decor view, and clears both on unbind. Each lookup fails with an error naming the
 * field if the view is missing or of another type.
 */
package com.belsavex.ichoice.healthcheck.activity.wristpulse;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.github.barteksc.pdfviewer.PDFView;

public class ReportWpoActivity_ViewBinding implements Unbinder {
  private ReportWpoActivity target;

  @UiThread
  public ReportWpoActivity_ViewBinding(ReportWpoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportWpoActivity_ViewBinding(ReportWpoActivity target, View source) {
    this.target = target;

    target.mPDFView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'mPDFView'", PDFView.class);
    target.text_report = Utils.findRequiredViewAsType(source, R.id.text_report, "field 'text_report'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportWpoActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPDFView = null;
    target.text_report = null;
  }
}
