/*
 * Binds the views of a ScaleYearFragment layout to the fragment's fields and routes clicks from
 * six of them to the fragment's single onClick. The constructor looks up each view by id in the
 * given root view, so the root must already hold the inflated layout. Views that take a click are
 * also kept in fields here, because unbind clears the fragment's fields first and then still needs
 * these references to detach the listeners. The binding can be undone once, and a second unbind
 * throws.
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

public class ScaleYearFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind, where it is set to null to mark the binding as cleared.
   */
  private ScaleYearFragment target;

  /**
   * This and the other View fields below keep the clickable views so that unbind can remove their
   * listeners after the fragment's own fields have been nulled.
   */
  private View calendarLeft;

  private View calendarRight;

  private View fatTab;

  private View weightTab;

  private View bmiTab;

  /**
   * The fragment has no field for this view, so this is the only reference through which its
   * listener can be removed.
   */
  private View calendarSelect;

  @UiThread
  public ScaleYearFragment_ViewBinding(final ScaleYearFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from the root view or the view is not of the
    // stated class, and the quoted text names the field in that error.
    target.scaleWeightChart = Utils.findRequiredViewAsType(source, R.id.scale_weight_chart, "field 'scaleWeightChart'", LineChart.class);
    target.scaleBMIChart = Utils.findRequiredViewAsType(source, R.id.scale_bmi_chart, "field 'scaleBMIChart'", LineChart.class);
    target.scaleFatRateChart = Utils.findRequiredViewAsType(source, R.id.scale_fat_rate_chart, "field 'scaleFatRateChart'", LineChart.class);
    target.tv_year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tv_year'", TextView.class);
    target.tv_month_split = Utils.findRequiredViewAsType(source, R.id.tv_month_split, "field 'tv_month_split'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.tv_day_split = Utils.findRequiredViewAsType(source, R.id.tv_day_split, "field 'tv_day_split'", TextView.class);
    // Each clickable view is looked up once and then serves both the typed field on the fragment
    // and the click listener, which is why the description names both the field and the method.
    View view = Utils.findRequiredView(source, R.id.calendar_left, "field 'calendarLeft' and method 'onClick'");
    target.calendarLeft = Utils.castView(view, R.id.calendar_left, "field 'calendarLeft'", ImageView.class);
    calendarLeft = view;
    // The ButterKnife debouncing listener ignores a tap that comes before the previous tap's reset
    // has run, so quick repeat taps reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar_right, "field 'calendarRight' and method 'onClick'");
    target.calendarRight = Utils.castView(view, R.id.calendar_right, "field 'calendarRight'", ImageView.class);
    calendarRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six listeners call the same onClick, so the fragment must tell the tapped view apart
        // by its id.
        target.onClick(v);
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
    view = Utils.findRequiredView(source, R.id.fat_tab, "field 'fatTab' and method 'onClick'");
    target.fatTab = Utils.castView(view, R.id.fat_tab, "field 'fatTab'", LinearLayout.class);
    fatTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.weight_tab, "field 'weightTab' and method 'onClick'");
    target.weightTab = Utils.castView(view, R.id.weight_tab, "field 'weightTab'", LinearLayout.class);
    weightTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bmi_tab, "field 'bmiTab' and method 'onClick'");
    target.bmiTab = Utils.castView(view, R.id.bmi_tab, "field 'bmiTab'", LinearLayout.class);
    bmiTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This view is bound only for its click and is not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.calender_select, "method 'onClick'");
    calendarSelect = view;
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
    ScaleYearFragment target = this.target;
    // A second unbind finds the target already null and throws rather than running the cleanup
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the fragment keeps no references to views from a
    // destroyed layout.
    target.scaleWeightChart = null;
    target.scaleBMIChart = null;
    target.scaleFatRateChart = null;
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

    // Listeners are removed through this binding's own references, because the matching fragment
    // fields were nulled just above and calendarSelect never had one.
    calendarLeft.setOnClickListener(null);
    calendarLeft = null;
    calendarRight.setOnClickListener(null);
    calendarRight = null;
    fatTab.setOnClickListener(null);
    fatTab = null;
    weightTab.setOnClickListener(null);
    weightTab = null;
    bmiTab.setOnClickListener(null);
    bmiTab = null;
    calendarSelect.setOnClickListener(null);
    calendarSelect = null;
  }
}
