/*
 * Connects the fragment's seven text fields to views in its layout and routes taps on the four
 * tappable ones to the fragment's onClick. The constructor binds everything at once; unbind
 * reverses it by clearing the fields and listeners, and may run only once per binding.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecgbp;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class MD100SCalibrationInputFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the binding as already released.
   */
  private MD100SCalibrationInputFragment target;

  /**
   * Views whose click listeners unbind must detach: target2 is tv_sys, target3 is tv_dia, target4
   * is tv_height and target5 is tv_finish.
   */
  private View target2;

  private View target3;

  private View target4;

  private View target5;

  /**
   * Each required lookup throws when the id is missing from source, naming the field in the
   * message. DebouncingOnClickListener drops rapid repeat taps before calling onClick.
   */
  @UiThread
  public MD100SCalibrationInputFragment_ViewBinding(final MD100SCalibrationInputFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_sys, "field 'tv_sys' and method 'onClick'");
    target.tv_sys = Utils.castView(view, R.id.tv_sys, "field 'tv_sys'", TextView.class);
    target2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dia, "field 'tv_dia' and method 'onClick'");
    target.tv_dia = Utils.castView(view, R.id.tv_dia, "field 'tv_dia'", TextView.class);
    target3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_height, "field 'tv_height' and method 'onClick'");
    target.tv_height = Utils.castView(view, R.id.tv_height, "field 'tv_height'", TextView.class);
    target4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The unit labels are only read and written, so they are bound without listeners.
    target.tv_sys_unit = Utils.findRequiredViewAsType(source, R.id.tv_sys_unit, "field 'tv_sys_unit'", TextView.class);
    target.tv_dia_unit = Utils.findRequiredViewAsType(source, R.id.tv_dia_unit, "field 'tv_dia_unit'", TextView.class);
    target.tv_height_unit = Utils.findRequiredViewAsType(source, R.id.tv_height_unit, "field 'tv_height_unit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tv_finish' and method 'onClick'");
    target.tv_finish = Utils.castView(view, R.id.tv_finish, "field 'tv_finish'", TextView.class);
    target5 = view;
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
    MD100SCalibrationInputFragment target = this.target;
    // A second unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_sys = null;
    target.tv_dia = null;
    target.tv_height = null;
    target.tv_sys_unit = null;
    target.tv_dia_unit = null;
    target.tv_height_unit = null;
    target.tv_finish = null;

    // Detaching the listeners stops the views from holding a reference to the fragment.
    target2.setOnClickListener(null);
    target2 = null;
    target3.setOnClickListener(null);
    target3 = null;
    target4.setOnClickListener(null);
    target4 = null;
    target5.setOnClickListener(null);
    target5 = null;
  }
}
