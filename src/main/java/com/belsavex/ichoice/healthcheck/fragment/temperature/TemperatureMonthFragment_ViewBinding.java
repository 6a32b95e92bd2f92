/*
 * Binds a TemperatureMonthFragment to views inside a given root view. The constructor looks up
 * each required view by resource id, stores it in the fragment's fields, and gives the left, right
 * and select controls debounced click listeners that all forward to the fragment's single onClick.
 * Those three views are kept here so unbind can later detach their listeners. unbind clears the
 * fragment's view fields and may run only once.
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

public class TemperatureMonthFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings were already cleared, so
   * a second unbind throws.
   */
  private TemperatureMonthFragment target;

  /**
   * Held apart from the fragment's field so unbind can still remove this view's listener.
   */
  private View calendarLeftView;

  private View calendarRightView;

  /**
   * calender_select has no fragment field, so this reference is the only handle for detaching its
   * listener.
   */
  private View calenderSelectView;

  @UiThread
  public TemperatureMonthFragment_ViewBinding(final TemperatureMonthFragment target, View source) {
    this.target = target;

    // Fails if the id is absent or the view is of another type; the quoted text names the field in
    // that error.
    target.temperature_chart = Utils.findRequiredViewAsType(source, R.id.temperature_chart, "field 'temperature_chart'", LineChart.class);
    target.tv_year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tv_year'", TextView.class);
    target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
    target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.tv_day_split = Utils.findRequiredViewAsType(source, R.id.tv_day_split, "field 'tv_day_split'", TextView.class);
    View view;
    // Found as a plain View first so one object receives both the ImageView field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.calendar_left, "field 'calendarLeft' and method 'onClick'");
    target.calendarLeft = Utils.castView(view, R.id.calendar_left, "field 'calendarLeft'", ImageView.class);
    calendarLeftView = view;
    // Rapid repeat clicks are dropped; onClick must tell the three controls apart by the view it
    // receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar_right, "field 'calendarRight' and method 'onClick'");
    target.calendarRight = Utils.castView(view, R.id.calendar_right, "field 'calendarRight'", ImageView.class);
    calendarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.times = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'times'", TextView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.calender_select, "method 'onClick'");
    calenderSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TemperatureMonthFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.temperature_chart = null;
    target.tv_year = null;
    target.tv_month = null;
    target.tv_day = null;
    target.tv_unit = null;
    target.tv_day_split = null;
    target.calendarLeft = null;
    target.calendarRight = null;
    target.times = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;

    // The anonymous listeners capture the fragment, so removing them drops the views' path back to
    // it.
    calendarLeftView.setOnClickListener(null);
    calendarLeftView = null;
    calendarRightView.setOnClickListener(null);
    calendarRightView = null;
    calenderSelectView.setOnClickListener(null);
    calenderSelectView = null;
  }
}
