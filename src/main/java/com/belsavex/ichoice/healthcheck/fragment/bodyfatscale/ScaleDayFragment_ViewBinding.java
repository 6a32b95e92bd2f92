/*
 * Connects ScaleDayFragment's fields to the views of its layout and routes six clickable views to
 * its single onClick. The constructor looks up each id in source, casts the view to the field's
 * type and stores it, keeping the clickable views in its own fields as well. unbind may run only
 * once: it clears every fragment field and removes the listeners from those kept views.
 */
package com.belsavex.ichoice.healthcheck.fragment.bodyfatscale;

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
 * Binds ScaleDayFragment's views; the three tabs, the calendar and both arrows go to its onClick.
 */
public class ScaleDayFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a second call.
   */
  private ScaleDayFragment target;

  /**
   * The clickable views are kept only so that unbind can remove their listeners. The fragment's
   * fields are nulled separately.
   */
  private View view_weight_tab;

  private View view_fat_tab;

  private View view_bmi_tab;

  private View view_calender_select;

  private View view_calendar_left;

  private View view_calendar_right;


  @UiThread
  public ScaleDayFragment_ViewBinding(final ScaleDayFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source. The string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.calendar_left, "field 'calendarLeft' and method 'onClick'");
    // castView throws if the view is not an ImageView, so a changed view type fails here rather
    // than at first use.
    target.calendarLeft = Utils.castView(view, R.id.calendar_left, "field 'calendarLeft'", ImageView.class);
    view_calendar_left = view;
    // The debouncing listener filters rapid repeat clicks before calling doClick, which hands the
    // clicked view to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar_right, "field 'calendarRight' and method 'onClick'");
    target.calendarRight = Utils.castView(view, R.id.calendar_right, "field 'calendarRight'", ImageView.class);
    view_calendar_right = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call, for views that need only a
    // field.
    target.scaleWeightChart = Utils.findRequiredViewAsType(source, R.id.scale_weight_chart, "field 'scaleWeightChart'", LineChart.class);
    target.scaleFatRateChart = Utils.findRequiredViewAsType(source, R.id.scale_fat_rate_chart, "field 'scaleFatRateChart'", LineChart.class);
    target.scaleBMIChart = Utils.findRequiredViewAsType(source, R.id.scale_bmi_chart, "field 'scaleBMIChart'", LineChart.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.weightBar = Utils.findRequiredViewAsType(source, R.id.weight_bar, "field 'weightBar'", LinearLayout.class);
    target.fatBar = Utils.findRequiredViewAsType(source, R.id.fat_bar, "field 'fatBar'", LinearLayout.class);
    target.bmiBar = Utils.findRequiredViewAsType(source, R.id.bmi_bar, "field 'bmiBar'", LinearLayout.class);
    target.weightText = Utils.findRequiredViewAsType(source, R.id.weight_text, "field 'weightText'", TextView.class);
    target.fatText = Utils.findRequiredViewAsType(source, R.id.fat_text, "field 'fatText'", TextView.class);
    target.bmiText = Utils.findRequiredViewAsType(source, R.id.bmi_text, "field 'bmiText'", TextView.class);
    // Here the field name differs from the id: times is bound to tv_time.
    target.times = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'times'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    // All three tabs share onClick, which receives the clicked view and so can tell them apart by
    // id.
    view = Utils.findRequiredView(source, R.id.weight_tab, "field 'weightTab' and method 'onClick'");
    target.weightTab = Utils.castView(view, R.id.weight_tab, "field 'weightTab'", LinearLayout.class);
    view_weight_tab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fat_tab, "field 'fatTab' and method 'onClick'");
    target.fatTab = Utils.castView(view, R.id.fat_tab, "field 'fatTab'", LinearLayout.class);
    view_fat_tab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bmi_tab, "field 'bmiTab' and method 'onClick'");
    target.bmiTab = Utils.castView(view, R.id.bmi_tab, "field 'bmiTab'", LinearLayout.class);
    view_bmi_tab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view has a click binding but no field, so it is stored only in view_calender_select.
    view = Utils.findRequiredView(source, R.id.calender_select, "method 'onClick'");
    view_calender_select = view;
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
    ScaleDayFragment target = this.target;
    // A second unbind fails here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled, so the fragment holds no views after unbind; any later use of
    // them meets null.
    target.calendarLeft = null;
    target.calendarRight = null;
    target.scaleWeightChart = null;
    target.scaleFatRateChart = null;
    target.scaleBMIChart = null;
    target.tv4 = null;
    target.tv3 = null;
    target.tv2 = null;
    target.tv1 = null;
    target.tv_unit = null;
    target.weightBar = null;
    target.fatBar = null;
    target.bmiBar = null;
    target.weightText = null;
    target.fatText = null;
    target.bmiText = null;
    target.times = null;
    target.tvDay = null;
    target.tvMonth = null;
    target.tvYear = null;
    target.weightTab = null;
    target.fatTab = null;
    target.bmiTab = null;

    // Each listener is removed before the view reference is dropped, since the listener holds the
    // fragment.
    view_weight_tab.setOnClickListener(null);
    view_weight_tab = null;
    view_fat_tab.setOnClickListener(null);
    view_fat_tab = null;
    view_bmi_tab.setOnClickListener(null);
    view_bmi_tab = null;
    view_calender_select.setOnClickListener(null);
    view_calender_select = null;
    view_calendar_left.setOnClickListener(null);
    view_calendar_left = null;
    view_calendar_right.setOnClickListener(null);
    view_calendar_right = null;
  }
}
