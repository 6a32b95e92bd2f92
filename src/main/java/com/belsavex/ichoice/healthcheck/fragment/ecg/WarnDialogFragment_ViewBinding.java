/*
 * Connects the OK button in a WarnDialogFragment's view to its onClick through a click listener
 * that ignores rapid repeat taps, and undoes that link on unbind.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class WarnDialogFragment_ViewBinding implements Unbinder {
  private WarnDialogFragment target;

  private View okButton;

  @UiThread
  public WarnDialogFragment_ViewBinding(final WarnDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if bt_ok is missing from the view, naming the bound method in the
    // message.
    view = Utils.findRequiredView(source, R.id.bt_ok, "method 'onClick'");
    okButton = view;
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
    // A second unbind throws instead of passing silently. Clearing target and the listener drops
    // this binding's references to the fragment and the button.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    okButton.setOnClickListener(null);
    okButton = null;
  }
}
