/*
 * Connects a WeekFragment to the views under a layout root, using Butter Knife's Utils helpers.
 * The constructor looks up each view by resource ID and stores it in the matching fragment field.
 * It also attaches debounced click listeners to the left arrow, the right arrow and the select
 * control, and all three forward to the fragment's single onClick method. unbind undoes this by
 * nulling those fields and detaching the three listeners. The constructor must finish before the
 * fragment reads any bound field, and unbind may run only once per instance.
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

/**
 * Implements Butter Knife's Unbinder, so whoever holds this object can release every view
 * reference on the fragment with one unbind call.
 */
public class WeekFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind. A null here is the sign that the bindings
   * were already released.
   */
  private WeekFragment target;

  /**
   * Kept only for unbind. The select control has no field on the fragment, so this reference is
   * the only way to reach the view and detach its listener.
   */
  private View calendarSelectView;

  /**
   * The same view as target.calendar_left, held separately because unbind nulls the fragment field
   * before it detaches this listener.
   */
  private View calendarLeftView;

  /**
   * Same role as calendarLeftView, for the right arrow.
   */
  private View calendarRightView;

  /**
   * Must run on the main thread, as the UiThread annotation marks. Every lookup here is required:
   * if source has no view with an ID, or the view has another class, Utils throws and names the
   * field from the quoted description. Fields assigned before a failing lookup stay set, and the
   * later ones stay unassigned.
   */
  @UiThread
  public WeekFragment_ViewBinding(final WeekFragment target, View source) {
    this.target = target;

    // Reused for the three views that also receive click listeners; it is reassigned before each
    // of them is used.
    View view;
    target.tv_year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tv_year'", TextView.class);
    target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
    target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
    // Uses findRequiredView and then castView, instead of findRequiredViewAsType, because the
    // untyped view is needed as well: it is stored for unbind and receives the listener.
    view = Utils.findRequiredView(source, R.id.calendar_left, "field 'calendar_left' and method 'onClick'");
    target.calendar_left = Utils.castView(view, R.id.calendar_left, "field 'calendar_left'", ImageView.class);
    calendarLeftView = view;
    // Butter Knife's debouncing listener drops further taps on any debounced view until the main
    // thread has handled this one, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All three listeners pass the tapped view to the same method, so onClick has to tell the
        // left arrow, right arrow and select control apart from that view, for example by its ID.
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar_right, "field 'calendar_right' and method 'onClick'");
    target.calendar_right = Utils.castView(view, R.id.calendar_right, "field 'calendar_right'", ImageView.class);
    calendarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The trend chart and the blood-pressure card use week-specific IDs (week_chart,
    // bp_week_line). The other chart and card lookups use IDs that the year binding also uses.
    target.chart = Utils.findRequiredViewAsType(source, R.id.week_chart, "field 'chart'", LineChart.class);
    target.bp_line = Utils.findRequiredViewAsType(source, R.id.bp_week_line, "field 'bp_line'", CardView.class);
    target.bpChart = Utils.findRequiredViewAsType(source, R.id.bp_chart, "field 'bpChart'", LineChart.class);
    target.temp_chart = Utils.findRequiredViewAsType(source, R.id.temp_chart, "field 'temp_chart'", LineChart.class);
    target.temp_card_view = Utils.findRequiredViewAsType(source, R.id.temp_card_view, "field 'temp_card_view'", CardView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.llPulseOximeterTrend = Utils.findRequiredViewAsType(source, R.id.ll_pulse_oximeter_trend, "field 'llPulseOximeterTrend'", LinearLayout.class);
    target.spo2Chart = Utils.findRequiredViewAsType(source, R.id.ox_spo2_chart, "field 'spo2Chart'", LineChart.class);
    target.prChart = Utils.findRequiredViewAsType(source, R.id.ox_pr_chart, "field 'prChart'", LineChart.class);
    target.rrChart = Utils.findRequiredViewAsType(source, R.id.ox_rr_chart, "field 'rrChart'", LineChart.class);
    target.scaleTrend = Utils.findRequiredViewAsType(source, R.id.scale_trend, "field 'scaleTrend'", LinearLayout.class);
    target.scaleWeightChart = Utils.findRequiredViewAsType(source, R.id.scale_weight_chart, "field 'scaleWeightChart'", LineChart.class);
    target.scaleBMIChart = Utils.findRequiredViewAsType(source, R.id.scale_bmi_chart, "field 'scaleBMIChart'", LineChart.class);
    target.scaleFatChart = Utils.findRequiredViewAsType(source, R.id.scale_fat_chart, "field 'scaleFatChart'", LineChart.class);
    // Blood-pressure summary: average, maximum and minimum labels for the sys and dia values,
    // followed by a matching *_state label for each of the six, bound in the same order.
    target.view_bp_info = Utils.findRequiredViewAsType(source, R.id.view_bp_info, "field 'view_bp_info'", LinearLayout.class);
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
    // A pie chart plus six category rows: normal, normal high, mild, medium, severe and low. Each
    // row's count and percent labels are bound below in that same category order.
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
    // Each ProgressBar is paired with the TextView bound right after it, giving current and prior
    // readings for sys and then dia.
    target.pb_bp_sys_current = Utils.findRequiredViewAsType(source, R.id.pb_bp_sys_current, "field 'pb_bp_sys_current'", ProgressBar.class);
    target.tv_bp_sys_current = Utils.findRequiredViewAsType(source, R.id.tv_bp_sys_current, "field 'tv_bp_sys_current'", TextView.class);
    target.pb_bp_sys_prior = Utils.findRequiredViewAsType(source, R.id.pb_bp_sys_prior, "field 'pb_bp_sys_prior'", ProgressBar.class);
    target.tv_bp_sys_prior = Utils.findRequiredViewAsType(source, R.id.tv_bp_sys_prior, "field 'tv_bp_sys_prior'", TextView.class);
    target.pb_bp_dia_current = Utils.findRequiredViewAsType(source, R.id.pb_bp_dia_current, "field 'pb_bp_dia_current'", ProgressBar.class);
    target.tv_bp_dia_current = Utils.findRequiredViewAsType(source, R.id.tv_bp_dia_current, "field 'tv_bp_dia_current'", TextView.class);
    target.pb_bp_dia_prior = Utils.findRequiredViewAsType(source, R.id.pb_bp_dia_prior, "field 'pb_bp_dia_prior'", ProgressBar.class);
    target.tv_bp_dia_prior = Utils.findRequiredViewAsType(source, R.id.tv_bp_dia_prior, "field 'tv_bp_dia_prior'", TextView.class);
    // Only the method is bound to this view; no fragment field receives it. calendarSelectView is
    // therefore the only reference left for unbind.
    view = Utils.findRequiredView(source, R.id.calender_select, "method 'onClick'");
    calendarSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * The CallSuper annotation means a subclass override must call this method, or the fields and
   * listeners below are never released. The method reads this.target into a local and nulls the
   * field before doing anything else, so a repeated call is stopped at the guard.
   */
  @Override
  @CallSuper
  public void unbind() {
    WeekFragment target = this.target;
    // Fails fast on a second unbind. At that point every field is already null, and carrying on
    // would throw NullPointerException at the listener steps instead.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references into the view tree. Fragment code that
    // reads these fields after unbind will see null.
    target.tv_year = null;
    target.tv_month = null;
    target.tv_day = null;
    target.calendar_left = null;
    target.calendar_right = null;
    target.chart = null;
    target.bp_line = null;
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

    // Each listener is removed from its view, not just dropped here, so a view that outlives this
    // binding can no longer call onClick on the fragment. Each reference is nulled only after its
    // listener is detached; reversing any pair would throw NullPointerException.
    calendarLeftView.setOnClickListener(null);
    calendarLeftView = null;
    calendarRightView.setOnClickListener(null);
    calendarRightView = null;
    calendarSelectView.setOnClickListener(null);
    calendarSelectView = null;
  }
}
