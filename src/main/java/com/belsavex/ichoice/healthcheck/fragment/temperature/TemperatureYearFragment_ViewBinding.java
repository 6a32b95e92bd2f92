/*
 * Wires the year temperature screen's views and clicks into a TemperatureYearFragment: the
 * constructor looks up each view by ID and stores it in the fragment's fields, and unbind()
 * reverses that. The previous arrow, the next arrow and the calender_select view all forward
 * clicks to the same target.onClick, which must tell them apart by view ID. The constructor must
 * run on the UI thread before the fragment reads any bound field, and unbind() may run only once
 * after it.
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

public class TemperatureYearFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), and that null is what makes a second unbind() throw.
   */
  private TemperatureYearFragment target;

  /**
   * Kept only so unbind() can remove this view's click listener; the fragment's own field is
   * cleared separately.
   */
  private View calendarLeftView;

  private View calendarRightView;

  /**
   * This view has a click handler but no field in the fragment, so this is the only reference the
   * binding keeps to it.
   */
  private View calenderSelectView;

  @UiThread
  public TemperatureYearFragment_ViewBinding(final TemperatureYearFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the inflated layout lacks the ID or the view is not the requested
    // type, and the quoted text names the field in that error.
    target.temperature_chart = Utils.findRequiredViewAsType(source, R.id.temperature_chart, "field 'temperature_chart'", LineChart.class);
    target.tv_year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tv_year'", TextView.class);
    target.tv_month_split = Utils.findRequiredViewAsType(source, R.id.tv_month_split, "field 'tv_month_split'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.tv_day_split = Utils.findRequiredViewAsType(source, R.id.tv_day_split, "field 'tv_day_split'", TextView.class);
    view = Utils.findRequiredView(source, R.id.calendar_left, "field 'calendarLeft' and method 'onClick'");
    target.calendarLeft = Utils.castView(view, R.id.calendar_left, "field 'calendarLeft'", ImageView.class);
    calendarLeftView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a double tap on the arrow reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar_right, "field 'calendarRight' and method 'onClick'");
    target.calendarRight = Utils.castView(view, R.id.calendar_right, "field 'calendarRight'", ImageView.class);
    calendarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.times = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'times'", TextView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.calender_select, "method 'onClick'");
    calenderSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TemperatureYearFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.temperature_chart = null;
    target.tv_year = null;
    target.tv_month_split = null;
    target.tv_unit = null;
    target.tv_day_split = null;
    target.calendarLeft = null;
    target.calendarRight = null;
    target.times = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;

    // Removing the listeners drops the anonymous classes' hold on the fragment, which they capture
    // as target.
    calendarLeftView.setOnClickListener(null);
    calendarLeftView = null;
    calendarRightView.setOnClickListener(null);
    calendarRightView = null;
    calenderSelectView.setOnClickListener(null);
    calenderSelectView = null;
  }
}
