/*
 * Routes clicks on a TipsDialogFragment's bt_ok view to the fragment's onClick through a
 * debouncing listener, and detaches that listener on unbind.
 */
package com.belsavex.ichoice.healthcheck.fragment.pulseoximeter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class TipsDialogFragment_ViewBinding implements Unbinder {
  private TipsDialogFragment target;

  private View viewBtOk;

  @UiThread
  public TipsDialogFragment_ViewBinding(final TipsDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_ok, "method 'onClick'");
    viewBtOk = view;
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
    // A second unbind throws, since target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching the listener drops the view's reference to the fragment.
    viewBtOk.setOnClickListener(null);
    viewBtOk = null;
  }
}
