/*
 * Routes debounced clicks on the bt_cancel and bt_ok views to EcgBpChoiceDialogFragment's onClick.
 * It binds no fields on the dialog, only listeners.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class EcgBpChoiceDialogFragment_ViewBinding implements Unbinder {
  private EcgBpChoiceDialogFragment target;

  /**
   * The two button views are kept only so that unbind can remove their listeners.
   */
  private View btCancel;

  private View btOk;

  @UiThread
  public EcgBpChoiceDialogFragment_ViewBinding(final EcgBpChoiceDialogFragment target,
      View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.bt_cancel, "method 'onClick'");
    btCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_ok, "method 'onClick'");
    btOk = view;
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
    // Calling unbind after the target is already null throws, so the cleanup runs only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listeners stops later taps from reaching the dialog after its view is gone.
    btCancel.setOnClickListener(null);
    btCancel = null;
    btOk.setOnClickListener(null);
    btOk = null;
  }
}
