/*
 * Wires the cancel and OK buttons of the ECG gain choice dialog to
 * EcgGainChoiceDialogFragment.onClick through debouncing listeners. Both buttons are required: a
 * layout without bt_cancel or bt_ok makes construction throw. The view references are held only so
 * unbind can remove the listeners. unbind works once, with the null target serving as the cleared
 * marker.
 */
package com.belsavex.ichoice.healthcheck.fragment.pulseoximeter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class EcgGainChoiceDialogFragment_ViewBinding implements Unbinder {
  private EcgGainChoiceDialogFragment target;

  private View cancelButton;

  private View okButton;

  @UiThread
  public EcgGainChoiceDialogFragment_ViewBinding(final EcgGainChoiceDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // The string names the binding in the exception message if the id is missing from source.
    view = Utils.findRequiredView(source, R.id.bt_cancel, "method 'onClick'");
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    cancelButton.setOnClickListener(null);
    cancelButton = null;
    okButton.setOnClickListener(null);
    okButton = null;
  }
}
