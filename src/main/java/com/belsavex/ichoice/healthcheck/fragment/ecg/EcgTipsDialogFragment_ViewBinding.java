/*
 * Connects the bt_ok button of the tips dialog to EcgTipsDialogFragment.onClick through a
 * debouncing listener. It keeps the button view so that unbind can detach the listener later.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class EcgTipsDialogFragment_ViewBinding implements Unbinder {
  private EcgTipsDialogFragment target;

  private View btOkView;

  @UiThread
  public EcgTipsDialogFragment_ViewBinding(final EcgTipsDialogFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no bt_ok, and the string names the bound method in that error
    // message.
    view = Utils.findRequiredView(source, R.id.bt_ok, "method 'onClick'");
    btOkView = view;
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
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btOkView.setOnClickListener(null);
    btOkView = null;
  }
}
