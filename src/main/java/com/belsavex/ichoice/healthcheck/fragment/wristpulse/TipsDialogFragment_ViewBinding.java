/*
 * Routes debounced clicks on TipsDialogFragment's OK button to target.onClick and detaches that
 * listener in unbind().
 */
package com.belsavex.ichoice.healthcheck.fragment.wristpulse;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class TipsDialogFragment_ViewBinding implements Unbinder {
  private TipsDialogFragment target;

  private View btOkView;

  @UiThread
  public TipsDialogFragment_ViewBinding(final TipsDialogFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the inflated layout has no bt_ok, so a layout without the button fails at bind
    // time.
    view = Utils.findRequiredView(source, R.id.bt_ok, "method 'onClick'");
    btOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target means the bindings were already cleared, so a repeated call fails at once.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    btOkView.setOnClickListener(null);
    btOkView = null;
  }
}
