/*
 * Connects a TemperatureWeekFragment to its inflated layout with ButterKnife. The constructor
 * finds each required view by id and stores it in the fragment's fields. It also sends clicks on
 * the two calendar arrows and the calendar selector to the fragment's single onClick method.
 * unbind is meant to run once after the view is gone; it clears those fields and listeners, and a
 * second call throws.
 */
package com.belsavex.ichoice.healthcheck.fragment.temperature;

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

public class TemperatureWeekFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind runs; the null value is how a repeated unbind is detected.
   */
  private TemperatureWeekFragment target;

  private View viewCalendarLeft;

  private View viewCalendarRight;

  private View viewCalenderSelect;

  @UiThread
  public TemperatureWeekFragment_ViewBinding(final TemperatureWeekFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if source lacks the id or the view has a different type, so a
    // layout missing one of these views fails at bind time.
    target.temperature_chart = Utils.findRequiredViewAsType(source, R.id.temperature_chart, "field 'temperature_chart'", LineChart.class);
    target.tv_year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tv_year'", TextView.class);
    target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
    target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.calendar_left, "field 'calendarLeft' and method 'onClick'");
    target.calendarLeft = Utils.castView(view, R.id.calendar_left, "field 'calendarLeft'", ImageView.class);
    viewCalendarLeft = view;
    // DebouncingOnClickListener ignores further clicks on any such listener until the main thread
    // re-enables them, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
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
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    // Only a listener is attached here; the fragment has no field for this view and sees it only
    // as v.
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
    TemperatureWeekFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.temperature_chart = null;
    target.tv_year = null;
    target.tv_month = null;
    target.tv_day = null;
    target.tv_unit = null;
    target.calendarLeft = null;
    target.calendarRight = null;
    target.times = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;

    // Removing the listeners drops the anonymous classes' hold on target, so the fragment can be
    // collected even if these views outlive it.
    viewCalendarLeft.setOnClickListener(null);
    viewCalendarLeft = null;
    viewCalendarRight.setOnClickListener(null);
    viewCalendarRight = null;
    viewCalenderSelect.setOnClickListener(null);
    viewCalenderSelect = null;
  }
}
