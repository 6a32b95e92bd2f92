/*
 * Connects an OxWeekFragment to views found by id under a root view: fourteen of its fields are
 * filled, and clicks on three views are sent to its onClick. The constructor does all lookups and
 * listener setup at once, so the root must already hold every required id. unbind undoes this by
 * clearing those fields and detaching the three listeners. It must be called only once per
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

public class OxWeekFragment_ViewBinding implements Unbinder {
  private OxWeekFragment target;

  /**
   * The three click views are kept here so unbind can remove their listeners. calendarSelectView
   * has no fragment field and exists only for that.
   */
  private View calendarLeftView;

  private View calendarRightView;

  private View calendarSelectView;

  @UiThread
  public OxWeekFragment_ViewBinding(final OxWeekFragment fragment, View source) {
    this.target = fragment;

    // findRequiredViewAsType throws if the id is absent or the view is of another type. The quoted
    // text names the field in that error.
    fragment.spo2Chart = Utils.findRequiredViewAsType(source, R.id.ox_spo2_chart, "field 'spo2Chart'", LineChart.class);
    fragment.prChart = Utils.findRequiredViewAsType(source, R.id.ox_pr_chart, "field 'prChart'", LineChart.class);
    fragment.rrChart = Utils.findRequiredViewAsType(source, R.id.ox_rr_chart, "field 'rrChart'", LineChart.class);
    fragment.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    fragment.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    fragment.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    fragment.tvChartTitleSpo2 = Utils.findRequiredViewAsType(source, R.id.tv_chart_title_spo2, "field 'tvChartTitleSpo2'", TextView.class);
    fragment.tvOxSpo2 = Utils.findRequiredViewAsType(source, R.id.tv_ox_spo2, "field 'tvOxSpo2'", TextView.class);
    View view;
    // The view is looked up once as a plain View and reused for both the cast field and the
    // listener, so both refer to the same instance.
    view = Utils.findRequiredView(source, R.id.calendar_left, "field 'calendarLeft' and method 'onClick'");
    fragment.calendarLeft = Utils.castView(view, R.id.calendar_left, "field 'calendarLeft'", ImageView.class);
    calendarLeftView = view;
    // All three listeners forward to the same fragment.onClick, so that method must tell the views
    // apart by the one it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar_right, "field 'calendarRight' and method 'onClick'");
    fragment.calendarRight = Utils.castView(view, R.id.calendar_right, "field 'calendarRight'", ImageView.class);
    calendarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    fragment.times = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'times'", TextView.class);
    fragment.tvSpo2Value = Utils.findRequiredViewAsType(source, R.id.ox_trend_bottom_spo2_tv, "field 'tvSpo2Value'", TextView.class);
    fragment.tvPrValue = Utils.findRequiredViewAsType(source, R.id.ox_trend_bottom_pr_tv, "field 'tvPrValue'", TextView.class);
    fragment.tvRrValue = Utils.findRequiredViewAsType(source, R.id.ox_trend_bottom_rr_tv, "field 'tvRrValue'", TextView.class);
    // This id is only wired to a click, so nothing on the fragment is assigned.
    view = Utils.findRequiredView(source, R.id.calender_select, "method 'onClick'");
    calendarSelectView = view;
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
    OxWeekFragment fragment = this.target;
    // target is nulled before the views are cleared, so a second unbind fails here instead of
    // running twice.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding on to destroyed views after unbind.
    fragment.spo2Chart = null;
    fragment.prChart = null;
    fragment.rrChart = null;
    fragment.tvYear = null;
    fragment.tvMonth = null;
    fragment.tvDay = null;
    fragment.tvChartTitleSpo2 = null;
    fragment.tvOxSpo2 = null;
    fragment.calendarLeft = null;
    fragment.calendarRight = null;
    fragment.times = null;
    fragment.tvSpo2Value = null;
    fragment.tvPrValue = null;
    fragment.tvRrValue = null;

    // The anonymous listeners capture the fragment, so removing them keeps the views from
    // referring back to it.
    calendarLeftView.setOnClickListener(null);
    calendarLeftView = null;
    calendarRightView.setOnClickListener(null);
    calendarRightView = null;
    calendarSelectView.setOnClickListener(null);
    calendarSelectView = null;
  }
}
