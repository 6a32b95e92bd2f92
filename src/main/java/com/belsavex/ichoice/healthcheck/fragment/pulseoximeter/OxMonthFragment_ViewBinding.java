/*
 * Connects the month view of the oximeter fragment to its layout. The constructor looks up each
 * required view in the inflated layout by id and stores it in the fragment's fields. It sends
 * clicks on the two calendar arrows and the calendar selector to the fragment's single onClick
 * method. unbind later nulls those fields and detaches the listeners. It may run only once per
 * binding.
 */
package com.belsavex.ichoice.healthcheck.fragment.pulseoximeter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.github.mikephil.charting.charts.LineChart;

public class OxMonthFragment_ViewBinding implements Unbinder {
  private OxMonthFragment target;

  /**
   * Kept only so unbind can remove the arrow's click listener; the fragment's own field is nulled
   * before that happens.
   */
  private View viewCalendarLeft;

  private View viewCalendarRight;

  /**
   * The selector view has no matching fragment field, so this reference is the only way unbind can
   * reach it.
   */
  private View viewCalenderSelect;

  /**
   * Each required-view lookup fails with an exception whose message quotes the field description
   * if the id is absent or the view has the wrong type. A layout change can therefore break
   * binding at construction time rather than leaving a null field.
   */
  @UiThread
  public OxMonthFragment_ViewBinding(final OxMonthFragment target, View source) {
    this.target = target;

    View view;
    target.spo2Chart = Utils.findRequiredViewAsType(source, R.id.ox_spo2_chart, "field 'spo2Chart'", LineChart.class);
    target.prChart = Utils.findRequiredViewAsType(source, R.id.ox_pr_chart, "field 'prChart'", LineChart.class);
    target.rrChart = Utils.findRequiredViewAsType(source, R.id.ox_rr_chart, "field 'rrChart'", LineChart.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.tvDaySplit = Utils.findRequiredViewAsType(source, R.id.tv_day_split, "field 'tvDaySplit'", TextView.class);
    target.tvChartTitleSpo2 = Utils.findRequiredViewAsType(source, R.id.tv_chart_title_spo2, "field 'tvChartTitleSpo2'", TextView.class);
    target.tvOxSpo2 = Utils.findRequiredViewAsType(source, R.id.tv_ox_spo2, "field 'tvOxSpo2'", TextView.class);
    // The view is looked up once and serves two roles: it is cast to ImageView for the field and
    // it is also used as the click target.
    view = Utils.findRequiredView(source, R.id.calendar_left, "field 'calendarLeft' and method 'onClick'");
    target.calendarLeft = Utils.castView(view, R.id.calendar_left, "field 'calendarLeft'", ImageView.class);
    viewCalendarLeft = view;
    // All three listeners call the same target.onClick, which must tell the arrows and the
    // selector apart from the view it receives. The debouncing listener drops a click that arrives
    // while an earlier one is still pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar_right, "field 'calendarRight' and method 'onClick'");
    target.calendarRight = Utils.castView(view, R.id.calendar_right, "field 'calendarRight'", ImageView.class);
    viewCalendarRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.times = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'times'", TextView.class);
    target.tvSpo2Value = Utils.findRequiredViewAsType(source, R.id.ox_trend_bottom_spo2_tv, "field 'tvSpo2Value'", TextView.class);
    target.tvPrValue = Utils.findRequiredViewAsType(source, R.id.ox_trend_bottom_pr_tv, "field 'tvPrValue'", TextView.class);
    target.tvRrValue = Utils.findRequiredViewAsType(source, R.id.ox_trend_bottom_rr_tv, "field 'tvRrValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.calender_select, "method 'onClick'");
    viewCalenderSelect = view;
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
    OxMonthFragment target = this.target;
    // A second unbind call throws because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spo2Chart = null;
    target.prChart = null;
    target.rrChart = null;
    target.tvYear = null;
    target.tvMonth = null;
    target.tvDaySplit = null;
    target.tvChartTitleSpo2 = null;
    target.tvOxSpo2 = null;
    target.calendarLeft = null;
    target.calendarRight = null;
    target.times = null;
    target.tvSpo2Value = null;
    target.tvPrValue = null;
    target.tvRrValue = null;

    // Each anonymous listener captures the fragment. Clearing the listeners stops the views from
    // holding the fragment after unbinding.
    viewCalendarLeft.setOnClickListener(null);
    viewCalendarLeft = null;
    viewCalendarRight.setOnClickListener(null);
    viewCalendarRight = null;
    viewCalenderSelect.setOnClickListener(null);
    viewCalenderSelect = null;
  }
}
