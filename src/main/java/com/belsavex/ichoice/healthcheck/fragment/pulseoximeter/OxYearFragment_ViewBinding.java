/*
 * Binds the views of an OxYearFragment layout to the fragment's fields and sends clicks on three
 * views to the fragment's onClick. The constructor finds each view by resource id under the source
 * root. ButterKnife's Utils throws if a view is missing or has the wrong type, so binding fails as
 * a whole rather than leaving some fields null. The three clickable views are also kept in this
 * object, so unbind can detach their listeners after it nulls the fragment's fields. unbind works
 * once; a second call throws because target is already null.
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

public class OxYearFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null is the marker that the bindings were cleared.
   */
  private OxYearFragment target;

  private View viewCalendarLeft;

  private View viewCalendarRight;

  /**
   * calender_select gets a click handler but no field on the fragment, so this reference is the
   * only one kept to it.
   */
  private View viewCalenderSelect;

  @UiThread
  public OxYearFragment_ViewBinding(final OxYearFragment target, View source) {
    this.target = target;

    View view;
    target.spo2Chart = Utils.findRequiredViewAsType(source, R.id.ox_spo2_chart, "field 'spo2Chart'", LineChart.class);
    target.prChart = Utils.findRequiredViewAsType(source, R.id.ox_pr_chart, "field 'prChart'", LineChart.class);
    target.rrChart = Utils.findRequiredViewAsType(source, R.id.ox_rr_chart, "field 'rrChart'", LineChart.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.tvDaySplit = Utils.findRequiredViewAsType(source, R.id.tv_day_split, "field 'tvDaySplit'", TextView.class);
    target.tvMonthSplit = Utils.findRequiredViewAsType(source, R.id.tv_month_split, "field 'tvMonthSplit'", TextView.class);
    target.tvChartTitleSpo2 = Utils.findRequiredViewAsType(source, R.id.tv_chart_title_spo2, "field 'tvChartTitleSpo2'", TextView.class);
    target.tvOxSpo2 = Utils.findRequiredViewAsType(source, R.id.tv_ox_spo2, "field 'tvOxSpo2'", TextView.class);
    // The view is fetched as a plain View first so that the same instance can be cast into the
    // field and also receive the listener.
    view = Utils.findRequiredView(source, R.id.calendar_left, "field 'calendarLeft' and method 'onClick'");
    target.calendarLeft = Utils.castView(view, R.id.calendar_left, "field 'calendarLeft'", ImageView.class);
    viewCalendarLeft = view;
    // Each listener is a ButterKnife DebouncingOnClickListener, which drops rapid repeat clicks
    // before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three listeners call the same onClick, so the fragment must tell the views apart by
        // the id of v.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar_right, "field 'calendarRight' and method 'onClick'");
    target.calendarRight = Utils.castView(view, R.id.calendar_right, "field 'calendarRight'", ImageView.class);
    viewCalendarRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.times = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'times'", TextView.class);
    target.tvSpo2Value = Utils.findRequiredViewAsType(source, R.id.ox_trend_bottom_spo2_tv, "field 'tvSpo2Value'", TextView.class);
    target.tvPrValue = Utils.findRequiredViewAsType(source, R.id.ox_trend_bottom_pr_tv, "field 'tvPrValue'", TextView.class);
    target.tvRrValue = Utils.findRequiredViewAsType(source, R.id.ox_trend_bottom_rr_tv, "field 'tvRrValue'", TextView.class);
    // The description mentions only the method because no field is assigned for this view.
    view = Utils.findRequiredView(source, R.id.calender_select, "method 'onClick'");
    viewCalenderSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local so this.target can be cleared first; the fragment's fields
    // are then nulled through the local.
    OxYearFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spo2Chart = null;
    target.prChart = null;
    target.rrChart = null;
    target.tvYear = null;
    target.tvMonth = null;
    target.tvDay = null;
    target.tvDaySplit = null;
    target.tvMonthSplit = null;
    target.tvChartTitleSpo2 = null;
    target.tvOxSpo2 = null;
    target.calendarLeft = null;
    target.calendarRight = null;
    target.times = null;
    target.tvSpo2Value = null;
    target.tvPrValue = null;
    target.tvRrValue = null;

    // Removing the listeners stops the views from holding anonymous listeners that still reference
    // the fragment.
    viewCalendarLeft.setOnClickListener(null);
    viewCalendarLeft = null;
    viewCalendarRight.setOnClickListener(null);
    viewCalendarRight = null;
    viewCalenderSelect.setOnClickListener(null);
    viewCalenderSelect = null;
  }
}
