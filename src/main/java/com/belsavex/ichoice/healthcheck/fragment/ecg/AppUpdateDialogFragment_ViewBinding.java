/*
 * Binds the two title TextViews of AppUpdateDialogFragment and routes debounced clicks on the no
 * and ok views to the dialog's onClick, which tells them apart by id.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class AppUpdateDialogFragment_ViewBinding implements Unbinder {
  private AppUpdateDialogFragment target;

  /**
   * The no and ok views are kept here only so that unbind can detach their listeners.
   */
  private View cancelButton;

  private View okButton;

  @UiThread
  public AppUpdateDialogFragment_ViewBinding(final AppUpdateDialogFragment target, View source) {
    this.target = target;

    target.title_en = Utils.findRequiredViewAsType(source, R.id.title_en, "field 'title_en'", TextView.class);
    target.title_zh = Utils.findRequiredViewAsType(source, R.id.title_zh, "field 'title_zh'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.no, "method 'onClick'");
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok, "method 'onClick'");
    okButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppUpdateDialogFragment target = this.target;
    // A repeated unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the title fields leaves the dialog without references to the destroyed layout.
    target.title_en = null;
    target.title_zh = null;

    cancelButton.setOnClickListener(null);
    cancelButton = null;
    okButton.setOnClickListener(null);
    okButton = null;
  }
}
