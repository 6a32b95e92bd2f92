/*
 * Looks up the year view's charts, date labels and value labels in the inflated layout and writes
 * them straight into the fragment's fields. It then sends clicks from the calendar arrows, the
 * calendar picker and the SpO2 icon to the fragment's single onClick. The four clickable views are
 * kept in this object's own fields, so unbind can still reach them after the fragment's references
 * are cleared. Construction is marked for the UI thread and needs a layout that has every listed
 * id.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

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
 * Binds the views of FenreVanYearFragment and sends clicks from four of them to its onClick. unbind
 * undoes this and may run only once per binding.
 */
public class FenreVanYearFragment_ViewBinding implements Unbinder {
  private FenreVanYearFragment target;

  private View calendarLeftView;

  private View calendarRightView;

  private View ivSpo2View;

  private View calenderSelectView;

  @UiThread
  public FenreVanYearFragment_ViewBinding(final FenreVanYearFragment target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws if the id is missing or the view is not of the given
    // class, so a layout mismatch fails at bind time rather than as a later null.
    target.spo2Chart = Utils.findRequiredViewAsType(source, R.id.ox_spo2_chart, "field 'spo2Chart'", LineChart.class);
    target.prChart = Utils.findRequiredViewAsType(source, R.id.ox_pr_chart, "field 'prChart'", LineChart.class);
    target.bp_day_chart = Utils.findRequiredViewAsType(source, R.id.bp_day_chart, "field 'bp_day_chart'", LineChart.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.tvDaySplit = Utils.findRequiredViewAsType(source, R.id.tv_day_split, "field 'tvDaySplit'", TextView.class);
    target.tvMonthSplit = Utils.findRequiredViewAsType(source, R.id.tv_month_split, "field 'tvMonthSplit'", TextView.class);
    View view;
    // The left arrow is both a fragment field and a click target. It is found once as a plain
    // View, cast for the field, and kept here so its listener can be removed later.
    view = Utils.findRequiredView(source, R.id.calendar_left, "field 'calendarLeft' and method 'onClick'");
    target.calendarLeft = Utils.castView(view, R.id.calendar_left, "field 'calendarLeft'", ImageView.class);
    calendarLeftView = view;
    // ButterKnife's DebouncingOnClickListener filters out rapid repeated clicks before onClick is
    // called.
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
    target.ll_rr = Utils.findRequiredViewAsType(source, R.id.ll_rr, "field 'll_rr'", LinearLayout.class);
    target.times = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'times'", TextView.class);
    target.tvSpo2Value = Utils.findRequiredViewAsType(source, R.id.tv_spo2, "field 'tvSpo2Value'", TextView.class);
    target.tvPrValue = Utils.findRequiredViewAsType(source, R.id.tv_pr, "field 'tvPrValue'", TextView.class);
    // calender_select and iv_spo2 are click targets only and have no fragment field, so this
    // binding holds the only reference unbind can use for them.
    view = Utils.findRequiredView(source, R.id.calender_select, "method 'onClick'");
    calenderSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_spo2, "method 'onClick'");
    ivSpo2View = view;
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
    // Copied into a local so the fragment's fields can still be cleared after this.target is
    // nulled to mark the binding as spent.
    FenreVanYearFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spo2Chart = null;
    target.prChart = null;
    target.bp_day_chart = null;
    target.tvYear = null;
    target.tvMonth = null;
    target.tvDay = null;
    target.tvDaySplit = null;
    target.tvMonthSplit = null;
    target.calendarLeft = null;
    target.calendarRight = null;
    target.ll_rr = null;
    target.times = null;
    target.tvSpo2Value = null;
    target.tvPrValue = null;

    // Removing the listeners means the views no longer hold the anonymous listeners that reference
    // the fragment.
    calendarLeftView.setOnClickListener(null);
    calendarLeftView = null;
    calendarRightView.setOnClickListener(null);
    calendarRightView = null;
    calenderSelectView.setOnClickListener(null);
    calenderSelectView = null;
    ivSpo2View.setOnClickListener(null);
    ivSpo2View = null;
  }
}
