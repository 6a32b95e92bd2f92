/*
 * Connects a BpWeekFragment to its inflated layout. The constructor looks up each required view by
 * id, casts it to the field's type and stores it in the fragment. It also attaches debounced click
 * listeners to the left arrow, the right arrow and the calendar-select view, and all three forward
 * to target.onClick. unbind reverses this: it nulls the fragment's view fields, detaches the three
 * listeners and drops the held views, and a second call throws IllegalStateException.
 */
package com.belsavex.ichoice.healthcheck.fragment.bloodpressure;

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

public class BpWeekFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; it is null after unbind, which is how a repeated unbind is detected.
   */
  private BpWeekFragment target;

  /**
   * These three View references are kept only so unbind can remove the click listeners set on
   * them.
   */
  private View viewCalendarLeft;

  private View viewCalendarRight;

  private View viewCalenderSelect;

  @UiThread
  public BpWeekFragment_ViewBinding(final BpWeekFragment target, View source) {
    this.target = target;

    View view;
    target.tv_year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tv_year'", TextView.class);
    target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
    target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
    // calendar_left both fills a field and receives clicks, so it is found once as a plain View,
    // cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.calendar_left, "field 'calendar_left' and method 'onClick'");
    target.calendar_left = Utils.castView(view, R.id.calendar_left, "field 'calendar_left'", ImageView.class);
    viewCalendarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar_right, "field 'calendar_right' and method 'onClick'");
    target.calendar_right = Utils.castView(view, R.id.calendar_right, "field 'calendar_right'", ImageView.class);
    viewCalendarRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.chart = Utils.findRequiredViewAsType(source, R.id.bp_week_chart, "field 'chart'", LineChart.class);
    target.times = Utils.findRequiredViewAsType(source, R.id.time, "field 'times'", TextView.class);
    target.sys = Utils.findRequiredViewAsType(source, R.id.sys, "field 'sys'", TextView.class);
    target.dia = Utils.findRequiredViewAsType(source, R.id.dia, "field 'dia'", TextView.class);
    target.pr = Utils.findRequiredViewAsType(source, R.id.pr, "field 'pr'", TextView.class);
    target.sunit = Utils.findRequiredViewAsType(source, R.id.sys_unit, "field 'sunit'", TextView.class);
    target.dunit = Utils.findRequiredViewAsType(source, R.id.dia_unit, "field 'dunit'", TextView.class);
    // calender_select has no field in the fragment; it is looked up only to receive clicks.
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
    BpWeekFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else is released, so a second call fails at the check
    // above.
    this.target = null;

    target.tv_year = null;
    target.tv_month = null;
    target.tv_day = null;
    target.calendar_left = null;
    target.calendar_right = null;
    target.chart = null;
    target.times = null;
    target.sys = null;
    target.dia = null;
    target.pr = null;
    target.sunit = null;
    target.dunit = null;

    // Removing the listeners drops the anonymous classes that hold the fragment, so the views no
    // longer reach it.
    viewCalendarLeft.setOnClickListener(null);
    viewCalendarLeft = null;
    viewCalendarRight.setOnClickListener(null);
    viewCalendarRight = null;
    viewCalenderSelect.setOnClickListener(null);
    viewCalenderSelect = null;
  }
}
