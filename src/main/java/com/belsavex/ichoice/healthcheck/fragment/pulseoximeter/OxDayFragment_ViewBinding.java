/*
 * Connects an OxDayFragment to its inflated layout. The constructor looks up each required view by
 * id, stores it in the fragment's fields, and sends clicks on the two calendar arrows and the
 * calendar selector to the fragment's single onClick. The three clickable views are also kept
 * here, so unbind can detach their listeners later. unbind clears every view field on the fragment
 * and the held views, and calling it a second time throws.
 */
package com.belsavex.ichoice.healthcheck.fragment.pulseoximeter;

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

public class OxDayFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind runs; once it is null, the bindings count as cleared.
   */
  private OxDayFragment target;

  private View calendarLeftView;

  private View calendarRightView;

  private View calenderSelectView;

  @UiThread
  public OxDayFragment_ViewBinding(final OxDayFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field if the id is missing or
    // holds a different view type, so the layout and these field types must agree.
    target.spo2Chart = Utils.findRequiredViewAsType(source, R.id.ox_spo2_chart, "field 'spo2Chart'", LineChart.class);
    target.prChart = Utils.findRequiredViewAsType(source, R.id.ox_pr_chart, "field 'prChart'", LineChart.class);
    target.rrChart = Utils.findRequiredViewAsType(source, R.id.ox_rr_chart, "field 'rrChart'", LineChart.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.tvChartTitleSpo2 = Utils.findRequiredViewAsType(source, R.id.tv_chart_title_spo2, "field 'tvChartTitleSpo2'", TextView.class);
    target.tvOxSpo2 = Utils.findRequiredViewAsType(source, R.id.tv_ox_spo2, "field 'tvOxSpo2'", TextView.class);
    // The view is looked up once, then cast for the field and also kept, so its listener can be
    // removed in unbind.
    View view = Utils.findRequiredView(source, R.id.calendar_left, "field 'calendarLeft' and method 'onClick'");
    target.calendarLeft = Utils.castView(view, R.id.calendar_left, "field 'calendarLeft'", ImageView.class);
    calendarLeftView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so rapid taps
    // reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar_right, "field 'calendarRight' and method 'onClick'");
    target.calendarRight = Utils.castView(view, R.id.calendar_right, "field 'calendarRight'", ImageView.class);
    calendarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.times = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'times'", TextView.class);
    target.tvSpo2Value = Utils.findRequiredViewAsType(source, R.id.ox_trend_bottom_spo2_tv, "field 'tvSpo2Value'", TextView.class);
    target.tvPrValue = Utils.findRequiredViewAsType(source, R.id.ox_trend_bottom_pr_tv, "field 'tvPrValue'", TextView.class);
    target.tvRrValue = Utils.findRequiredViewAsType(source, R.id.ox_trend_bottom_rr_tv, "field 'tvRrValue'", TextView.class);
    // calender_select has no field on the fragment; only its click is bound, so unbind nulls
    // nothing on the target for it.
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
    OxDayFragment target = this.target;
    // A repeated unbind call fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later call take the throw above.
    this.target = null;

    target.spo2Chart = null;
    target.prChart = null;
    target.rrChart = null;
    target.tvYear = null;
    target.tvMonth = null;
    target.tvDay = null;
    target.tvChartTitleSpo2 = null;
    target.tvOxSpo2 = null;
    target.calendarLeft = null;
    target.calendarRight = null;
    target.times = null;
    target.tvSpo2Value = null;
    target.tvPrValue = null;
    target.tvRrValue = null;

    // Each listener is removed so these views stop holding listeners that reference the fragment.
    calendarLeftView.setOnClickListener(null);
    calendarLeftView = null;
    calendarRightView.setOnClickListener(null);
    calendarRightView = null;
    calenderSelectView.setOnClickListener(null);
    calenderSelectView = null;
  }
}
