/*
 * Connects a SixMinMeasureFragment to its layout: the constructor fills fifteen view fields,
 * covering live readings, start and stop buttons and summary text views, and routes both buttons'
 * clicks to target.onClick. unbind() clears those same fields and the two listeners, and after it
 * the fragment must not touch any bound view. The constructor has to run on the UI thread before
 * the fragment uses the fields.
 */
package com.belsavex.ichoice.healthcheck.fragment.wristpulse;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.view.NumberProgressBar;

public class SixMinMeasureFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by the first unbind(); a second call finds it null and
   * throws.
   */
  private SixMinMeasureFragment target;

  /**
   * The button views are kept just so unbind() can detach their listeners after the fragment's
   * fields are nulled.
   */
  private View btnStartView;

  private View btnStopView;

  @UiThread
  public SixMinMeasureFragment_ViewBinding(final SixMinMeasureFragment target, View source) {
    this.target = target;

    View view;
    // A missing ID or a view of another class makes this throw at bind time, with the quoted field
    // name in the message, instead of failing later on a null field.
    target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", NumberProgressBar.class);
    target.spo2_value = Utils.findRequiredViewAsType(source, R.id.spo2_value, "field 'spo2_value'", TextView.class);
    target.pluse_rate_value = Utils.findRequiredViewAsType(source, R.id.pluse_rate_value, "field 'pluse_rate_value'", TextView.class);
    target.rr_value = Utils.findRequiredViewAsType(source, R.id.rr_value, "field 'rr_value'", TextView.class);
    target.step_value = Utils.findRequiredViewAsType(source, R.id.step_value, "field 'step_value'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'btn_start' and method 'onClick'");
    target.btn_start = Utils.castView(view, R.id.btn_start, "field 'btn_start'", Button.class);
    btnStartView = view;
    // Start and stop share one handler, so onClick must check the view ID; the debouncing wrapper
    // collapses a rapid double tap into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_stop, "field 'btn_stop' and method 'onClick'");
    target.btn_stop = Utils.castView(view, R.id.btn_stop, "field 'btn_stop'", Button.class);
    btnStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_biggest_hr = Utils.findRequiredViewAsType(source, R.id.tv_biggest_hr, "field 'tv_biggest_hr'", TextView.class);
    target.tv_littlest_hr = Utils.findRequiredViewAsType(source, R.id.tv_littlest_hr, "field 'tv_littlest_hr'", TextView.class);
    target.tv_avg_hr = Utils.findRequiredViewAsType(source, R.id.tv_avg_hr, "field 'tv_avg_hr'", TextView.class);
    target.tv_bxl_hr = Utils.findRequiredViewAsType(source, R.id.tv_bxl_hr, "field 'tv_bxl_hr'", TextView.class);
    target.tv_littlest_ox = Utils.findRequiredViewAsType(source, R.id.tv_littlest_ox, "field 'tv_littlest_ox'", TextView.class);
    target.tv_avg_ox = Utils.findRequiredViewAsType(source, R.id.tv_avg_ox, "field 'tv_avg_ox'", TextView.class);
    target.tv__ox_90 = Utils.findRequiredViewAsType(source, R.id.tv__ox_90, "field 'tv__ox_90'", TextView.class);
    target.tv_step = Utils.findRequiredViewAsType(source, R.id.tv_step, "field 'tv_step'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SixMinMeasureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the fragment outlive its view without holding on to it.
    target.progress_bar = null;
    target.spo2_value = null;
    target.pluse_rate_value = null;
    target.rr_value = null;
    target.step_value = null;
    target.btn_start = null;
    target.btn_stop = null;
    target.tv_biggest_hr = null;
    target.tv_littlest_hr = null;
    target.tv_avg_hr = null;
    target.tv_bxl_hr = null;
    target.tv_littlest_ox = null;
    target.tv_avg_ox = null;
    target.tv__ox_90 = null;
    target.tv_step = null;

    // The listeners are removed through this binding's own view references, because the fragment's
    // button fields are already null at this point.
    btnStartView.setOnClickListener(null);
    btnStartView = null;
    btnStopView.setOnClickListener(null);
    btnStopView = null;
  }
}
