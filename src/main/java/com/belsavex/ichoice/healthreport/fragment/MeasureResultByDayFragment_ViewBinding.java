/*
 * Attaches the views of MeasureResultByDayFragment's layout to the fragment's fields and wires its
 * three calendar controls to onClick. The only constructor takes an explicit root view, so the
 * caller must pass the layout it inflated. Each lookup fails with IllegalStateException if the id
 * is missing or, for typed lookups, if the view has another class. unbind reverses everything
 * once: it nulls each assigned field on the fragment, clears the three listeners and refuses a
 * repeated call.
 */
package com.belsavex.ichoice.healthreport.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.github.mikephil.charting.charts.LineChart;

public class MeasureResultByDayFragment_ViewBinding implements Unbinder {
  private MeasureResultByDayFragment target;

  /**
   * Only the three clickable views are kept here; the plain view fields live on the fragment and
   * are cleared there.
   */
  private View calendarLeftView;

  private View calendarRightView;

  private View calenderSelectView;

  @UiThread
  public MeasureResultByDayFragment_ViewBinding(final MeasureResultByDayFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step; the quoted name goes into the error
    // message if the id is missing or the cast fails.
    target.tv_year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tv_year'", TextView.class);
    target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
    target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
    // calendar_left is both a field and a click target, so the view is found once untyped for the
    // listener and then cast with castView for the ImageView field.
    view = Utils.findRequiredView(source, R.id.calendar_left, "field 'calendar_left' and method 'onClick'");
    target.calendar_left = Utils.castView(view, R.id.calendar_left, "field 'calendar_left'", ImageView.class);
    calendarLeftView = view;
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
    // Several ids differ from their field names, for example R.id.day_chart fills chart and
    // R.id.ll fills linearLayout, so renaming an id in the layout means editing it here, not the
    // field.
    target.chart = Utils.findRequiredViewAsType(source, R.id.day_chart, "field 'chart'", LineChart.class);
    target.bp_line = Utils.findRequiredViewAsType(source, R.id.bp_day_line, "field 'bp_line'", CardView.class);
    target.iv_guide = Utils.findRequiredViewAsType(source, R.id.iv_guide, "field 'iv_guide'", ImageView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.ll, "field 'linearLayout'", LinearLayout.class);
    target.temp_chart = Utils.findRequiredViewAsType(source, R.id.temp_chart, "field 'temp_chart'", LineChart.class);
    target.temp_card_view = Utils.findRequiredViewAsType(source, R.id.temp_card_view, "field 'temp_card_view'", CardView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    // Three LineCharts are bound for the pulse oximeter trend and three for the scale trend, each
    // from its own id, alongside the LinearLayout that holds each group.
    target.llPulseOximeterTrend = Utils.findRequiredViewAsType(source, R.id.ll_pulse_oximeter_trend, "field 'llPulseOximeterTrend'", LinearLayout.class);
    target.spo2Chart = Utils.findRequiredViewAsType(source, R.id.ox_spo2_chart, "field 'spo2Chart'", LineChart.class);
    target.prChart = Utils.findRequiredViewAsType(source, R.id.ox_pr_chart, "field 'prChart'", LineChart.class);
    target.rrChart = Utils.findRequiredViewAsType(source, R.id.ox_rr_chart, "field 'rrChart'", LineChart.class);
    target.scaleTrend = Utils.findRequiredViewAsType(source, R.id.scale_trend, "field 'scaleTrend'", LinearLayout.class);
    target.scaleWeightChart = Utils.findRequiredViewAsType(source, R.id.scale_weight_chart, "field 'scaleWeightChart'", LineChart.class);
    target.scaleBMIChart = Utils.findRequiredViewAsType(source, R.id.scale_bmi_chart, "field 'scaleBMIChart'", LineChart.class);
    target.scaleFatChart = Utils.findRequiredViewAsType(source, R.id.scale_fat_chart, "field 'scaleFatChart'", LineChart.class);
    // calender_select gets a listener but no field, so the fragment can only react to it through
    // onClick.
    view = Utils.findRequiredView(source, R.id.calender_select, "method 'onClick'");
    calenderSelectView = view;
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
    MeasureResultByDayFragment target = this.target;
    // Calling unbind twice throws instead of nulling the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, the fragment holds no references to these views, and any later use of them
    // fails with a NullPointerException.
    target.tv_year = null;
    target.tv_month = null;
    target.tv_day = null;
    target.calendar_left = null;
    target.calendar_right = null;
    target.chart = null;
    target.bp_line = null;
    target.iv_guide = null;
    target.linearLayout = null;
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

    // Listeners are cleared after the fields, releasing the anonymous listener classes that hold
    // the fragment.
    calendarLeftView.setOnClickListener(null);
    calendarLeftView = null;
    calendarRightView.setOnClickListener(null);
    calendarRightView = null;
    calenderSelectView.setOnClickListener(null);
    calenderSelectView = null;
  }
}
