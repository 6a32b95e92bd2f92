/*
 * Routes clicks on three buttons, found by id in the dialog's view, to the
 * OxWorkingModeDialogFragment's single onClick. No fields on the fragment are set. unbind detaches
 * the listeners, and calling it a second time throws.
 */
package com.belsavex.ichoice.healthcheck.fragment.pulseoximeter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class OxWorkingModeDialogFragment_ViewBinding implements Unbinder {
  private OxWorkingModeDialogFragment target;

  private View realButton;

  private View pointButton;

  private View cancelButton;

  @UiThread
  public OxWorkingModeDialogFragment_ViewBinding(final OxWorkingModeDialogFragment fragment,
      View source) {
    this.target = fragment;

    View view;
    // findRequiredView throws if the id is missing, so the layout must contain all three buttons.
    view = Utils.findRequiredView(source, R.id.bt_real, "method 'onClick'");
    realButton = view;
    // Each listener passes the clicked view through, so onClick decides the action from it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_point, "method 'onClick'");
    pointButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // After the first unbind, target is null and any later call fails here.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    realButton.setOnClickListener(null);
    realButton = null;
    pointButton.setOnClickListener(null);
    pointButton = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;
  }
}
