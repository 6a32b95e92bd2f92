/*
 * Binds a ScaleMonthFragment to its inflated layout: three line charts, date and unit text,
 * summary texts, per-metric bars and tabs. The constructor stores each view in a fragment field
 * and attaches a debouncing click listener to six views, all of which forward to the fragment's
 * single onClick(View). The six are the two calendar arrows, the fat, weight and BMI tabs, and the
 * calendar picker. unbind() reverses this once: it nulls the fragment fields, removes the six
 * listeners and forgets the fragment, so a second call throws.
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

public class ScaleMonthFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind(). Null afterwards means the binding is
   * spent.
   */
  private ScaleMonthFragment fragment;

  /**
   * Each clickable view is retained here only so unbind() can detach its listener, which captures
   * the fragment.
   */
  private View calendarLeftView;

  private View calendarRightView;

  private View fatTabView;

  private View weightTabView;

  private View bmiTabView;

  private View calendarSelectView;

  /**
   * Requires source to contain every listed id with the declared widget type. A missing or
   * mistyped view throws during construction, and the exception message names the field.
   */
  @UiThread
  public ScaleMonthFragment_ViewBinding(final ScaleMonthFragment target, View source) {
    fragment = target;

    // The three charts are MPAndroidChart LineCharts, one per metric going by the ids. The binding
    // only hands them to the fragment, and filling them with data is left to the fragment.
    target.scaleWeightChart = Utils.findRequiredViewAsType(source, R.id.scale_weight_chart, "field 'scaleWeightChart'", LineChart.class);
    target.scaleBMIChart = Utils.findRequiredViewAsType(source, R.id.scale_bmi_chart, "field 'scaleBMIChart'", LineChart.class);
    target.scaleFatRateChart = Utils.findRequiredViewAsType(source, R.id.scale_fat_rate_chart, "field 'scaleFatRateChart'", LineChart.class);
    target.tv_year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tv_year'", TextView.class);
    target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
    target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    // tv_day_split is a required view as well, so a month layout without it stops the fragment
    // from binding.
    target.tv_day_split = Utils.findRequiredViewAsType(source, R.id.tv_day_split, "field 'tv_day_split'", TextView.class);
    // Each arrow is found as a View, cast to ImageView for the field, and reused for the listener,
    // so one instance serves both.
    View view = Utils.findRequiredView(source, R.id.calendar_left, "field 'calendarLeft' and method 'onClick'");
    target.calendarLeft = Utils.castView(view, R.id.calendar_left, "field 'calendarLeft'", ImageView.class);
    calendarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    View view2 = Utils.findRequiredView(source, R.id.calendar_right, "field 'calendarRight' and method 'onClick'");
    target.calendarRight = Utils.castView(view2, R.id.calendar_right, "field 'calendarRight'", ImageView.class);
    calendarRightView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.times = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'times'", TextView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
    target.weightText = Utils.findRequiredViewAsType(source, R.id.weight_text, "field 'weightText'", TextView.class);
    target.weightBar = Utils.findRequiredViewAsType(source, R.id.weight_bar, "field 'weightBar'", LinearLayout.class);
    target.bmiText = Utils.findRequiredViewAsType(source, R.id.bmi_text, "field 'bmiText'", TextView.class);
    target.bmiBar = Utils.findRequiredViewAsType(source, R.id.bmi_bar, "field 'bmiBar'", LinearLayout.class);
    target.fatText = Utils.findRequiredViewAsType(source, R.id.fat_text, "field 'fatText'", TextView.class);
    target.fatBar = Utils.findRequiredViewAsType(source, R.id.fat_bar, "field 'fatBar'", LinearLayout.class);
    // The three tabs are bound as LinearLayouts and also made clickable. A tap on any of them
    // reaches onClick, where only the passed view separates fat, weight and BMI.
    View view3 = Utils.findRequiredView(source, R.id.fat_tab, "field 'fatTab' and method 'onClick'");
    target.fatTab = Utils.castView(view3, R.id.fat_tab, "field 'fatTab'", LinearLayout.class);
    fatTabView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    View view4 = Utils.findRequiredView(source, R.id.weight_tab, "field 'weightTab' and method 'onClick'");
    target.weightTab = Utils.castView(view4, R.id.weight_tab, "field 'weightTab'", LinearLayout.class);
    weightTabView = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    View view5 = Utils.findRequiredView(source, R.id.bmi_tab, "field 'bmiTab' and method 'onClick'");
    target.bmiTab = Utils.castView(view5, R.id.bmi_tab, "field 'bmiTab'", LinearLayout.class);
    bmiTabView = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // calender_select is click-only: the fragment gets no field, so calendarSelectView is the only
    // reference unbind() can use.
    View view6 = Utils.findRequiredView(source, R.id.calender_select, "method 'onClick'");
    calendarSelectView = view6;
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling fragment before clearing anything makes a repeated call fail fast with
    // IllegalStateException.
    ScaleMonthFragment target = fragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    fragment = null;

    // After these assignments the fragment's chart, text and tab fields are null, so code that
    // touches them after unbind must check for null first.
    target.scaleWeightChart = null;
    target.scaleBMIChart = null;
    target.scaleFatRateChart = null;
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
    target.tv4 = null;
    target.weightText = null;
    target.weightBar = null;
    target.bmiText = null;
    target.bmiBar = null;
    target.fatText = null;
    target.fatBar = null;
    target.fatTab = null;
    target.weightTab = null;
    target.bmiTab = null;

    // Removing each listener breaks the link from the view back to the fragment, which the
    // anonymous listener holds through the captured target.
    calendarLeftView.setOnClickListener(null);
    calendarLeftView = null;
    calendarRightView.setOnClickListener(null);
    calendarRightView = null;
    fatTabView.setOnClickListener(null);
    fatTabView = null;
    weightTabView.setOnClickListener(null);
    weightTabView = null;
    bmiTabView.setOnClickListener(null);
    bmiTabView = null;
    calendarSelectView.setOnClickListener(null);
    calendarSelectView = null;
  }
}
