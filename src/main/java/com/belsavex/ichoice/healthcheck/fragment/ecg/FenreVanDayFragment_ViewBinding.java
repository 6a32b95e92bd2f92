/*
 * Generated view binding for FenreVanDayFragment. The constructor must run on the UI thread with
 * the fragment's inflated view; unbind is called once afterwards. The constructor writes each
 * required view into the fragment's public fields and keeps the four clickable views so unbind can
 * detach their listeners.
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
 * Finds FenreVanDayFragment's views by id and routes the four clickable ids to its onClick. unbind
 * undoes both.
 */
public class FenreVanDayFragment_ViewBinding implements Unbinder {
  /**
   * This is set to null by the first unbind and serves as the guard against a second call.
   */
  private FenreVanDayFragment target;

  private View calendarLeftView;

  private View calendarRightView;

  private View calenderSelectView;

  private View spo2IconView;

  @UiThread
  public FenreVanDayFragment_ViewBinding(final FenreVanDayFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view id is missing from the source layout or has a different type,
    // so the layout and the fields must match.
    target.spo2Chart = Utils.findRequiredViewAsType(source, R.id.ox_spo2_chart, "field 'spo2Chart'", LineChart.class);
    target.prChart = Utils.findRequiredViewAsType(source, R.id.ox_pr_chart, "field 'prChart'", LineChart.class);
    target.bpChart = Utils.findRequiredViewAsType(source, R.id.bp_day_chart, "field 'bpChart'", LineChart.class);
    target.ll_rr = Utils.findRequiredViewAsType(source, R.id.ll_rr, "field 'll_rr'", LinearLayout.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    // The arrow views are both stored in fields and used as click targets. They are found once,
    // cast, and kept in calendarLeftView for unbind.
    view = Utils.findRequiredView(source, R.id.calendar_left, "field 'calendarLeft' and method 'onClick'");
    target.calendarLeft = Utils.castView(view, R.id.calendar_left, "field 'calendarLeft'", ImageView.class);
    calendarLeftView = view;
    // The debouncing listener passes only the first of several rapid clicks on to onClick.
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
    target.times = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'times'", TextView.class);
    target.tvSpo2Value = Utils.findRequiredViewAsType(source, R.id.tv_spo2, "field 'tvSpo2Value'", TextView.class);
    target.tvPrValue = Utils.findRequiredViewAsType(source, R.id.tv_pr, "field 'tvPrValue'", TextView.class);
    // This id has no field in the fragment; only its click is routed.
    view = Utils.findRequiredView(source, R.id.calender_select, "method 'onClick'");
    calenderSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_spo2, "method 'onClick'");
    spo2IconView = view;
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
    FenreVanDayFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spo2Chart = null;
    target.prChart = null;
    target.bpChart = null;
    target.ll_rr = null;
    target.tvYear = null;
    target.tvMonth = null;
    target.tvDay = null;
    target.calendarLeft = null;
    target.calendarRight = null;
    target.times = null;
    target.tvSpo2Value = null;
    target.tvPrValue = null;

    // Removing the listeners stops the views keeping this binding and the fragment reachable
    // through the click callbacks.
    calendarLeftView.setOnClickListener(null);
    calendarLeftView = null;
    calendarRightView.setOnClickListener(null);
    calendarRightView = null;
    calenderSelectView.setOnClickListener(null);
    calenderSelectView = null;
    spo2IconView.setOnClickListener(null);
    spo2IconView = null;
  }
}
