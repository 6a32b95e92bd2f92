/*
 * Wires up the fragment's views by looking up the four tappable text views and the three unit
 * labels by id and storing them in the fragment's fields. Taps on the four tappable views go
 * through DebouncingOnClickListener to the fragment's single onClick. The constructor must run
 * before the fragment uses those fields, and unbind reverses it once, nulling the fields and
 * clearing the listeners.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecgbp.md100su;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class MD100SUCalibrationInputFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private MD100SUCalibrationInputFragment target;

  /**
   * Each tappable view is kept so unbind can remove its click listener.
   */
  private View sysView;

  private View diaView;

  private View heightView;

  private View finishView;

  @UiThread
  public MD100SUCalibrationInputFragment_ViewBinding(final MD100SUCalibrationInputFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from source; the message names the field and
    // method to trace the failure.
    view = Utils.findRequiredView(source, R.id.tv_sys, "field 'tv_sys' and method 'onClick'");
    target.tv_sys = Utils.castView(view, R.id.tv_sys, "field 'tv_sys'", TextView.class);
    sysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dia, "field 'tv_dia' and method 'onClick'");
    target.tv_dia = Utils.castView(view, R.id.tv_dia, "field 'tv_dia'", TextView.class);
    diaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_height, "field 'tv_height' and method 'onClick'");
    target.tv_height = Utils.castView(view, R.id.tv_height, "field 'tv_height'", TextView.class);
    heightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The unit labels only receive text, so they are bound without listeners.
    target.tv_sys_unit = Utils.findRequiredViewAsType(source, R.id.tv_sys_unit, "field 'tv_sys_unit'", TextView.class);
    target.tv_dia_unit = Utils.findRequiredViewAsType(source, R.id.tv_dia_unit, "field 'tv_dia_unit'", TextView.class);
    target.tv_height_unit = Utils.findRequiredViewAsType(source, R.id.tv_height_unit, "field 'tv_height_unit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tv_finish' and method 'onClick'");
    target.tv_finish = Utils.castView(view, R.id.tv_finish, "field 'tv_finish'", TextView.class);
    finishView = view;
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
    MD100SUCalibrationInputFragment target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tv_sys = null;
    target.tv_dia = null;
    target.tv_height = null;
    target.tv_sys_unit = null;
    target.tv_dia_unit = null;
    target.tv_height_unit = null;
    target.tv_finish = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the fragment.
    sysView.setOnClickListener(null);
    sysView = null;
    diaView.setOnClickListener(null);
    diaView = null;
    heightView.setOnClickListener(null);
    heightView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
