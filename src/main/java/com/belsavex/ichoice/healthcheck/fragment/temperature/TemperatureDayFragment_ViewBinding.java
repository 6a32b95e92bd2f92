/*
 * Links each annotated field of TemperatureDayFragment to its view in the inflated layout. It also
 * routes clicks on the two arrows and the date picker to the fragment's onClick through debouncing
 * listeners. The constructor does all binding at once, and unbind reverses it by clearing every
 * field and listener.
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

public class TemperatureDayFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind, which sets it to null to mark the bindings as cleared.
   */
  private TemperatureDayFragment target;

  /**
   * Kept only so that unbind can detach the click listener from this view.
   */
  private View viewCalendarLeft;

  private View viewCalendarRight;

  private View viewCalenderSelect;

  @UiThread
  public TemperatureDayFragment_ViewBinding(final TemperatureDayFragment target, View source) {
    this.target = target;

    View view;
    target.temperature_chart = Utils.findRequiredViewAsType(source, R.id.temperature_chart, "field 'temperature_chart'", LineChart.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    // This view is both stored in a field and wired to onClick, so its lookup and its cast are
    // done separately.
    view = Utils.findRequiredView(source, R.id.calendar_left, "field 'calendarLeft' and method 'onClick'");
    target.calendarLeft = Utils.castView(view, R.id.calendar_left, "field 'calendarLeft'", ImageView.class);
    viewCalendarLeft = view;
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
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    // The picker trigger only forwards clicks; no field holds this view.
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
    TemperatureDayFragment target = this.target;
    // A second call to unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.temperature_chart = null;
    target.tvYear = null;
    target.tvMonth = null;
    target.tvDay = null;
    target.tv_unit = null;
    target.calendarLeft = null;
    target.calendarRight = null;
    target.times = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;

    viewCalendarLeft.setOnClickListener(null);
    viewCalendarLeft = null;
    viewCalendarRight.setOnClickListener(null);
    viewCalendarRight = null;
    viewCalenderSelect.setOnClickListener(null);
    viewCalenderSelect = null;
  }
}
