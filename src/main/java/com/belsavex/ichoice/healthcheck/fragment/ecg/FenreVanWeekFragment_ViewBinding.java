/*
 * Binds the fragment's charts, text views and arrow images from its inflated view, wires four
 * click targets to the fragment, and clears all of it in unbind. Every lookup is required, so a
 * missing or wrongly typed view fails in the constructor rather than at first use. The click views
 * are kept in fields only so that unbind can detach their listeners.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.github.mikephil.charting.charts.LineChart;

/**
 * Binds views and clicks for FenreVanWeekFragment. All four clickable views route to its single
 * onClick, which switches on the view id.
 */
public class FenreVanWeekFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind sees null and throws.
   */
  private FenreVanWeekFragment target;

  private View calendarLeftView;

  private View calendarRightView;

  private View calenderSelectView;

  private View ivSpo2View;

  @UiThread
  public FenreVanWeekFragment_ViewBinding(final FenreVanWeekFragment target, View source) {
    this.target = target;

    View view;
    target.spo2Chart = Utils.findRequiredViewAsType(source, R.id.ox_spo2_chart, "field 'spo2Chart'", LineChart.class);
    target.prChart = Utils.findRequiredViewAsType(source, R.id.ox_pr_chart, "field 'prChart'", LineChart.class);
    target.bpChart = Utils.findRequiredViewAsType(source, R.id.bp_day_chart, "field 'bpChart'", LineChart.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    // The arrows are both a bound field and a click target, so one lookup serves both.
    // calender_select and iv_spo2 are click targets only.
    view = Utils.findRequiredView(source, R.id.calendar_left, "field 'calendarLeft' and method 'onClick'");
    target.calendarLeft = Utils.castView(view, R.id.calendar_left, "field 'calendarLeft'", ImageView.class);
    calendarLeftView = view;
    // The debouncing listener ignores a second click that comes right after the first, so a quick
    // double tap moves only one week.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar_right, "field 'calendarRight' and method 'onClick'");
    target.calendarRight = Utils.castView(view, R.id.calendar_right, "field 'calendarRight'", ImageView.class);
    calendarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_rr = Utils.findRequiredViewAsType(source, R.id.ll_rr, "field 'll_rr'", LinearLayout.class);
    target.times = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'times'", TextView.class);
    target.tvSpo2Value = Utils.findRequiredViewAsType(source, R.id.tv_spo2, "field 'tvSpo2Value'", TextView.class);
    target.tvPrValue = Utils.findRequiredViewAsType(source, R.id.tv_pr, "field 'tvPrValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.calender_select, "method 'onClick'");
    calenderSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_spo2, "method 'onClick'");
    ivSpo2View = view;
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
    FenreVanWeekFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spo2Chart = null;
    target.prChart = null;
    target.bpChart = null;
    target.tvYear = null;
    target.tvMonth = null;
    target.tvDay = null;
    target.calendarLeft = null;
    target.calendarRight = null;
    target.ll_rr = null;
    target.times = null;
    target.tvSpo2Value = null;
    target.tvPrValue = null;

    calendarLeftView.setOnClickListener(null);
    calendarLeftView = null;
    calendarRightView.setOnClickListener(null);
    calendarRightView = null;
    calenderSelectView.setOnClickListener(null);
    calenderSelectView = null;
    ivSpo2View.setOnClickListener(null);
    ivSpo2View = null;
  }
}
