/*
 * Wires the dialog's bt_ok, btn_cancel and bt_ok1 buttons to its single onClick, which tells them
 * apart by view id, and removes those listeners on unbind.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class FenreVanDialogFragment_ViewBinding implements Unbinder {
  private FenreVanDialogFragment target;

  private View viewBtOk;

  private View viewBtnCancel;

  private View viewBtOk1;

  @UiThread
  public FenreVanDialogFragment_ViewBinding(final FenreVanDialogFragment target, View source) {
    this.target = target;

    View view;
    // Each view is required. A missing id throws at bind time, so the layout must contain all
    // three buttons in both modes.
    view = Utils.findRequiredView(source, R.id.bt_ok, "method 'onClick'");
    viewBtOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_ok1, "method 'onClick'");
    viewBtOk1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewBtOk.setOnClickListener(null);
    viewBtOk = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtOk1.setOnClickListener(null);
    viewBtOk1 = null;
  }
}
