/*
 * Connects the three views of the shopping choice dialog, two store options and cancel, to
 * ChoiceShoppingDialogFragment.onClick, so that fragment's switch on view id decides what each tap
 * does. Each view is found by id, which throws if the layout lacks it. Each is also kept in a
 * private field so unbind can later strip its listener. unbind clears target first and throws on a
 * second call.
 */
package com.belsavex.ichoice.healthcheck.fragment.pulseoximeter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class ChoiceShoppingDialogFragment_ViewBinding implements Unbinder {
  private ChoiceShoppingDialogFragment target;

  private View tianmaoView;

  private View jingdongView;

  private View cancelView;

  @UiThread
  public ChoiceShoppingDialogFragment_ViewBinding(final ChoiceShoppingDialogFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_tianmao, "method 'onClick'");
    tianmaoView = view;
    // Every listener forwards the tapped view itself, so the target can switch on its getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_jingdong, "method 'onClick'");
    jingdongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
    cancelView = view;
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

    tianmaoView.setOnClickListener(null);
    tianmaoView = null;
    jingdongView.setOnClickListener(null);
    jingdongView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
