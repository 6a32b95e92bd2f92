/*
 * Binds the five value TextViews of OxInputActivity to its fields and sends taps on them, and on
 * tv_ok, to the activity's single onClick, where the view id picks the action. tv_ok only gets a
 * listener and is not stored on the activity. Views are found by id under the source view, and the
 * one-argument constructor uses the window's decor view. unbind nulls the fields and removes all
 * six listeners, and it throws if called twice.
 */
package com.belsavex.ichoice.healthcheck.activity.pulseoximeter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class OxInputActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private OxInputActivity target;

  /**
   * The six clicked views are kept here so unbind can detach their listeners after the activity
   * fields are nulled.
   */
  private View viewMeasureTime;

  private View viewMeasureSpo2;

  private View viewMeasurePr;

  private View viewMeasurePi;

  private View viewMeasureRr;

  private View viewOk;

  @UiThread
  public OxInputActivity_ViewBinding(OxInputActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OxInputActivity_ViewBinding(final OxInputActivity target, View source) {
    this.target = target;

    View view;
    // Every view here is required, so a layout without one of these ids makes the binding throw.
    view = Utils.findRequiredView(source, R.id.tv_ox_measure_time, "field 'tv_ox_measure_time' and method 'onClick'");
    target.tv_ox_measure_time = Utils.castView(view, R.id.tv_ox_measure_time, "field 'tv_ox_measure_time'", TextView.class);
    viewMeasureTime = view;
    // The debouncing listener drops rapid repeat taps. This keeps a quick double tap from opening
    // the same picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ox_measure_spo2, "field 'tv_ox_measure_spo2' and method 'onClick'");
    target.tv_ox_measure_spo2 = Utils.castView(view, R.id.tv_ox_measure_spo2, "field 'tv_ox_measure_spo2'", TextView.class);
    viewMeasureSpo2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ox_measure_pr, "field 'tv_ox_measure_pr' and method 'onClick'");
    target.tv_ox_measure_pr = Utils.castView(view, R.id.tv_ox_measure_pr, "field 'tv_ox_measure_pr'", TextView.class);
    viewMeasurePr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ox_measure_pi, "field 'tv_ox_measure_pi' and method 'onClick'");
    target.tv_ox_measure_pi = Utils.castView(view, R.id.tv_ox_measure_pi, "field 'tv_ox_measure_pi'", TextView.class);
    viewMeasurePi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ox_measure_rr, "field 'tv_ox_measure_rr' and method 'onClick'");
    target.tv_ox_measure_rr = Utils.castView(view, R.id.tv_ox_measure_rr, "field 'tv_ox_measure_rr'", TextView.class);
    viewMeasureRr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The description names only the method, because tv_ok has no field on the activity.
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
    viewOk = view;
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
    OxInputActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_ox_measure_time = null;
    target.tv_ox_measure_spo2 = null;
    target.tv_ox_measure_pr = null;
    target.tv_ox_measure_pi = null;
    target.tv_ox_measure_rr = null;

    // Listeners are removed through the retained references, including tv_ok, which has no
    // activity field to go through.
    viewMeasureTime.setOnClickListener(null);
    viewMeasureTime = null;
    viewMeasureSpo2.setOnClickListener(null);
    viewMeasureSpo2 = null;
    viewMeasurePr.setOnClickListener(null);
    viewMeasurePr = null;
    viewMeasurePi.setOnClickListener(null);
    viewMeasurePi = null;
    viewMeasureRr.setOnClickListener(null);
    viewMeasureRr = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
