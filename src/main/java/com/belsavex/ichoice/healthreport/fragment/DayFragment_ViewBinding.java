/*
 * Binds a DayFragment to its inflated layout. The constructor looks up a date header, calendar
 * navigation arrows, several line charts grouped into cards and layouts, and a blood-pressure
 * summary block of text fields, a pie chart, category rows and progress bars, then writes each one
 * into the fragment's fields. Three views get debounced click handlers, and each handler forwards
 * to the fragment's single onClick. unbind clears every field and detaches those handlers. The
 * target reference and the three listener-bearing views are the only state kept between the two
 * calls, and unbind may run at most once per binding.
 */
package com.belsavex.ichoice.healthreport.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;

public class DayFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; null after unbind, which is how a repeated unbind is detected.
   */
  private DayFragment target;

  /**
   * Kept only so unbind can remove this view's listener; the field is not exposed to the fragment,
   * though calendar_left holds the same view.
   */
  private View calendarLeftView;

  private View calendarRightView;

  /**
   * No fragment field refers to this view, so this reference is the only way unbind can reach it.
   */
  private View calendarSelectView;

  /**
   * Must run on the main thread, since it reads the view hierarchy and sets listeners.
   */
  @UiThread
  public DayFragment_ViewBinding(final DayFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException quoting the description string if the
    // id is missing from source or the view is not of the given class. Every lookup here is
    // required, so any layout this fragment inflates must contain all of these ids.
    target.tv_year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tv_year'", TextView.class);
    target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
    target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
    View view;
    // Both the field and the click handler need this view, so it is found once and then cast.
    // castView fails with the same kind of exception if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.calendar_left, "field 'calendar_left' and method 'onClick'");
    target.calendar_left = Utils.castView(view, R.id.calendar_left, "field 'calendar_left'", ImageView.class);
    calendarLeftView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous click's
    // re-enable has run on the main thread. This handler and the other two all call
    // target.onClick, so the fragment must dispatch on p0's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar_right, "field 'calendar_right' and method 'onClick'");
    target.calendar_right = Utils.castView(view, R.id.calendar_right, "field 'calendar_right'", ImageView.class);
    calendarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Several ids differ from their field names: day_chart goes to chart, bp_day_line to bp_line
    // and ll to linearLayout. Match on the id when renaming layout views.
    target.chart = Utils.findRequiredViewAsType(source, R.id.day_chart, "field 'chart'", LineChart.class);
    target.bp_line = Utils.findRequiredViewAsType(source, R.id.bp_day_line, "field 'bp_line'", CardView.class);
    target.iv_guide = Utils.findRequiredViewAsType(source, R.id.iv_guide, "field 'iv_guide'", ImageView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.ll, "field 'linearLayout'", LinearLayout.class);
    // The blood-pressure and temperature charts each have their own LineChart. temp_card_view and
    // tv_unit are bound next to temp_chart.
    target.bpChart = Utils.findRequiredViewAsType(source, R.id.bp_chart, "field 'bpChart'", LineChart.class);
    target.temp_chart = Utils.findRequiredViewAsType(source, R.id.temp_chart, "field 'temp_chart'", LineChart.class);
    target.temp_card_view = Utils.findRequiredViewAsType(source, R.id.temp_card_view, "field 'temp_card_view'", CardView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    // The pulse oximeter trend container holds three separate LineCharts, found under the ox_ ids
    // and named spo2Chart, prChart and rrChart in the fragment.
    target.llPulseOximeterTrend = Utils.findRequiredViewAsType(source, R.id.ll_pulse_oximeter_trend, "field 'llPulseOximeterTrend'", LinearLayout.class);
    target.spo2Chart = Utils.findRequiredViewAsType(source, R.id.ox_spo2_chart, "field 'spo2Chart'", LineChart.class);
    target.prChart = Utils.findRequiredViewAsType(source, R.id.ox_pr_chart, "field 'prChart'", LineChart.class);
    target.rrChart = Utils.findRequiredViewAsType(source, R.id.ox_rr_chart, "field 'rrChart'", LineChart.class);
    // The scale trend group binds a container and three LineCharts, for weight, BMI and fat.
    target.scaleTrend = Utils.findRequiredViewAsType(source, R.id.scale_trend, "field 'scaleTrend'", LinearLayout.class);
    target.scaleWeightChart = Utils.findRequiredViewAsType(source, R.id.scale_weight_chart, "field 'scaleWeightChart'", LineChart.class);
    target.scaleBMIChart = Utils.findRequiredViewAsType(source, R.id.scale_bmi_chart, "field 'scaleBMIChart'", LineChart.class);
    target.scaleFatChart = Utils.findRequiredViewAsType(source, R.id.scale_fat_chart, "field 'scaleFatChart'", LineChart.class);
    target.view_bp_info = Utils.findRequiredViewAsType(source, R.id.view_bp_info, "field 'view_bp_info'", LinearLayout.class);
    // The six value fields pair with the six _state fields that follow: each average, maximum and
    // minimum, for systolic and for diastolic, has one value view and one state view.
    target.tv_avg_sys = Utils.findRequiredViewAsType(source, R.id.tv_avg_sys, "field 'tv_avg_sys'", TextView.class);
    target.tv_avg_dia = Utils.findRequiredViewAsType(source, R.id.tv_avg_dia, "field 'tv_avg_dia'", TextView.class);
    target.tv_max_sys = Utils.findRequiredViewAsType(source, R.id.tv_max_sys, "field 'tv_max_sys'", TextView.class);
    target.tv_max_dia = Utils.findRequiredViewAsType(source, R.id.tv_max_dia, "field 'tv_max_dia'", TextView.class);
    target.tv_min_sys = Utils.findRequiredViewAsType(source, R.id.tv_min_sys, "field 'tv_min_sys'", TextView.class);
    target.tv_min_dia = Utils.findRequiredViewAsType(source, R.id.tv_min_dia, "field 'tv_min_dia'", TextView.class);
    target.tv_avg_sys_state = Utils.findRequiredViewAsType(source, R.id.tv_avg_sys_state, "field 'tv_avg_sys_state'", TextView.class);
    target.tv_avg_dia_state = Utils.findRequiredViewAsType(source, R.id.tv_avg_dia_state, "field 'tv_avg_dia_state'", TextView.class);
    target.tv_max_sys_state = Utils.findRequiredViewAsType(source, R.id.tv_max_sys_state, "field 'tv_max_sys_state'", TextView.class);
    target.tv_max_dia_state = Utils.findRequiredViewAsType(source, R.id.tv_max_dia_state, "field 'tv_max_dia_state'", TextView.class);
    target.tv_min_sys_state = Utils.findRequiredViewAsType(source, R.id.tv_min_sys_state, "field 'tv_min_sys_state'", TextView.class);
    target.tv_min_dia_state = Utils.findRequiredViewAsType(source, R.id.tv_min_dia_state, "field 'tv_min_dia_state'", TextView.class);
    // The pie chart is followed by six category rows, from normal to low, and then by a count and
    // a percent TextView for each of the same six categories. Adding a category means adding a row
    // id and both text ids to the layout, and matching lines here and in unbind.
    target.bp_pieChart = Utils.findRequiredViewAsType(source, R.id.bp_pieChart, "field 'bp_pieChart'", PieChart.class);
    target.ll_bp_normal = Utils.findRequiredViewAsType(source, R.id.ll_bp_normal, "field 'll_bp_normal'", LinearLayout.class);
    target.ll_bp_normal_high = Utils.findRequiredViewAsType(source, R.id.ll_bp_normal_high, "field 'll_bp_normal_high'", LinearLayout.class);
    target.ll_bp_mild = Utils.findRequiredViewAsType(source, R.id.ll_bp_mild, "field 'll_bp_mild'", LinearLayout.class);
    target.ll_bp_medium = Utils.findRequiredViewAsType(source, R.id.ll_bp_medium, "field 'll_bp_medium'", LinearLayout.class);
    target.ll_bp_severe = Utils.findRequiredViewAsType(source, R.id.ll_bp_severe, "field 'll_bp_severe'", LinearLayout.class);
    target.ll_bp_low = Utils.findRequiredViewAsType(source, R.id.ll_bp_low, "field 'll_bp_low'", LinearLayout.class);
    target.tv_bp_normal_count = Utils.findRequiredViewAsType(source, R.id.tv_bp_normal_count, "field 'tv_bp_normal_count'", TextView.class);
    target.tv_bp_normal_percent = Utils.findRequiredViewAsType(source, R.id.tv_bp_normal_percent, "field 'tv_bp_normal_percent'", TextView.class);
    target.tv_bp_normal_high_count = Utils.findRequiredViewAsType(source, R.id.tv_bp_normal_high_count, "field 'tv_bp_normal_high_count'", TextView.class);
    target.tv_bp_normal_high_percent = Utils.findRequiredViewAsType(source, R.id.tv_bp_normal_high_percent, "field 'tv_bp_normal_high_percent'", TextView.class);
    target.tv_bp_mild_count = Utils.findRequiredViewAsType(source, R.id.tv_bp_mild_count, "field 'tv_bp_mild_count'", TextView.class);
    target.tv_bp_mild_percent = Utils.findRequiredViewAsType(source, R.id.tv_bp_mild_percent, "field 'tv_bp_mild_percent'", TextView.class);
    target.tv_bp_medium_count = Utils.findRequiredViewAsType(source, R.id.tv_bp_medium_count, "field 'tv_bp_medium_count'", TextView.class);
    target.tv_bp_medium_percent = Utils.findRequiredViewAsType(source, R.id.tv_bp_medium_percent, "field 'tv_bp_medium_percent'", TextView.class);
    target.tv_bp_severe_count = Utils.findRequiredViewAsType(source, R.id.tv_bp_severe_count, "field 'tv_bp_severe_count'", TextView.class);
    target.tv_bp_severe_percent = Utils.findRequiredViewAsType(source, R.id.tv_bp_severe_percent, "field 'tv_bp_severe_percent'", TextView.class);
    target.tv_bp_low_count = Utils.findRequiredViewAsType(source, R.id.tv_bp_low_count, "field 'tv_bp_low_count'", TextView.class);
    target.tv_bp_low_percent = Utils.findRequiredViewAsType(source, R.id.tv_bp_low_percent, "field 'tv_bp_low_percent'", TextView.class);
    // The progress bars and text views form current and prior pairs for systolic and for diastolic
    // values.
    target.pb_bp_sys_current = Utils.findRequiredViewAsType(source, R.id.pb_bp_sys_current, "field 'pb_bp_sys_current'", ProgressBar.class);
    target.tv_bp_sys_current = Utils.findRequiredViewAsType(source, R.id.tv_bp_sys_current, "field 'tv_bp_sys_current'", TextView.class);
    target.pb_bp_sys_prior = Utils.findRequiredViewAsType(source, R.id.pb_bp_sys_prior, "field 'pb_bp_sys_prior'", ProgressBar.class);
    target.tv_bp_sys_prior = Utils.findRequiredViewAsType(source, R.id.tv_bp_sys_prior, "field 'tv_bp_sys_prior'", TextView.class);
    target.pb_bp_dia_current = Utils.findRequiredViewAsType(source, R.id.pb_bp_dia_current, "field 'pb_bp_dia_current'", ProgressBar.class);
    target.tv_bp_dia_current = Utils.findRequiredViewAsType(source, R.id.tv_bp_dia_current, "field 'tv_bp_dia_current'", TextView.class);
    target.pb_bp_dia_prior = Utils.findRequiredViewAsType(source, R.id.pb_bp_dia_prior, "field 'pb_bp_dia_prior'", ProgressBar.class);
    target.tv_bp_dia_prior = Utils.findRequiredViewAsType(source, R.id.tv_bp_dia_prior, "field 'tv_bp_dia_prior'", TextView.class);
    // Bound last, for its click only. Because the lookups run in order, a missing earlier id
    // throws before this listener is ever attached.
    view = Utils.findRequiredView(source, R.id.calender_select, "method 'onClick'");
    calendarSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this implementation, or the fields and listeners
   * below stay in place.
   */
  @Override
  @CallSuper
  public void unbind() {
    DayFragment target = this.target;
    // A second call throws, because the first call nulled target before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point every bound field on the fragment is null, so fragment code that runs after
    // unbind must not touch these views.
    target.tv_year = null;
    target.tv_month = null;
    target.tv_day = null;
    target.calendar_left = null;
    target.calendar_right = null;
    target.chart = null;
    target.bp_line = null;
    target.iv_guide = null;
    target.linearLayout = null;
    target.bpChart = null;
    target.temp_chart = null;
    target.temp_card_view = null;
    target.tv_unit = null;
    target.llPulseOximeterTrend = null;
    target.spo2Chart = null;
    target.prChart = null;
    target.rrChart = null;
    target.scaleTrend = null;
    target.scaleWeightChart = null;
    target.scaleBMIChart = null;
    target.scaleFatChart = null;
    target.view_bp_info = null;
    target.tv_avg_sys = null;
    target.tv_avg_dia = null;
    target.tv_max_sys = null;
    target.tv_max_dia = null;
    target.tv_min_sys = null;
    target.tv_min_dia = null;
    target.tv_avg_sys_state = null;
    target.tv_avg_dia_state = null;
    target.tv_max_sys_state = null;
    target.tv_max_dia_state = null;
    target.tv_min_sys_state = null;
    target.tv_min_dia_state = null;
    target.bp_pieChart = null;
    target.ll_bp_normal = null;
    target.ll_bp_normal_high = null;
    target.ll_bp_mild = null;
    target.ll_bp_medium = null;
    target.ll_bp_severe = null;
    target.ll_bp_low = null;
    target.tv_bp_normal_count = null;
    target.tv_bp_normal_percent = null;
    target.tv_bp_normal_high_count = null;
    target.tv_bp_normal_high_percent = null;
    target.tv_bp_mild_count = null;
    target.tv_bp_mild_percent = null;
    target.tv_bp_medium_count = null;
    target.tv_bp_medium_percent = null;
    target.tv_bp_severe_count = null;
    target.tv_bp_severe_percent = null;
    target.tv_bp_low_count = null;
    target.tv_bp_low_percent = null;
    target.pb_bp_sys_current = null;
    target.tv_bp_sys_current = null;
    target.pb_bp_sys_prior = null;
    target.tv_bp_sys_prior = null;
    target.pb_bp_dia_current = null;
    target.tv_bp_dia_current = null;
    target.pb_bp_dia_prior = null;
    target.tv_bp_dia_prior = null;

    // Clearing the listeners releases the anonymous handlers that capture target, so the views no
    // longer keep the fragment reachable. Each listener view is then dropped here as well.
    calendarLeftView.setOnClickListener(null);
    calendarLeftView = null;
    calendarRightView.setOnClickListener(null);
    calendarRightView = null;
    calendarSelectView.setOnClickListener(null);
    calendarSelectView = null;
  }
}
