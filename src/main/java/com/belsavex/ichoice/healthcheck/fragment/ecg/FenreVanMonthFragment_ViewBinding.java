/*
 * Butter Knife binding for FenreVanMonthFragment. The constructor looks up each view in the
 * inflated layout, casts it to the field's type and assigns it to the fragment. It also routes
 * four clickable views (both arrows, the calendar picker and the SpO2 icon) to the fragment's
 * onClick through debouncing listeners. unbind reverses all of this and may be called only once.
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

public class FenreVanMonthFragment_ViewBinding implements Unbinder {
  private FenreVanMonthFragment target;

  /**
   * The clickable views are kept here so unbind can detach their listeners, even for views that
   * have no field on the fragment.
   */
  private View calendarLeftView;

  private View calendarRightView;

  private View calenderSelectView;

  private View spo2IconView;

  @UiThread
  public FenreVanMonthFragment_ViewBinding(final FenreVanMonthFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is not in the layout or the view has another type;
    // the quoted text names the field in that error.
    target.spo2Chart = Utils.findRequiredViewAsType(source, R.id.ox_spo2_chart, "field 'spo2Chart'", LineChart.class);
    target.prChart = Utils.findRequiredViewAsType(source, R.id.ox_pr_chart, "field 'prChart'", LineChart.class);
    target.bpChart = Utils.findRequiredViewAsType(source, R.id.bp_day_chart, "field 'bpChart'", LineChart.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.tvDaySplit = Utils.findRequiredViewAsType(source, R.id.tv_day_split, "field 'tvDaySplit'", TextView.class);
    // The arrow views are bound to a field and also get a click listener, so they are looked up
    // once and then cast.
    view = Utils.findRequiredView(source, R.id.calendar_left, "field 'calendarLeft' and method 'onClick'");
    target.calendarLeft = Utils.castView(view, R.id.calendar_left, "field 'calendarLeft'", ImageView.class);
    calendarLeftView = view;
    // The debouncing listener filters rapid repeat clicks, so a double tap moves the month only
    // once.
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
    target.tvSpo2Value = Utils.findRequiredViewAsType(source, R.id.tv_spo2, "field 'tvSpo2Value'", TextView.class);
    target.tvPrValue = Utils.findRequiredViewAsType(source, R.id.tv_pr, "field 'tvPrValue'", TextView.class);
    target.ll_rr = Utils.findRequiredViewAsType(source, R.id.ll_rr, "field 'll_rr'", LinearLayout.class);
    // calender_select and iv_spo2 only get a click listener and have no field on the fragment.
    view = Utils.findRequiredView(source, R.id.calender_select, "method 'onClick'");
    calenderSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_spo2, "method 'onClick'");
    spo2IconView = view;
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
    FenreVanMonthFragment target = this.target;
    // A second unbind throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spo2Chart = null;
    target.prChart = null;
    target.bpChart = null;
    target.tvYear = null;
    target.tvMonth = null;
    target.tvDaySplit = null;
    target.calendarLeft = null;
    target.calendarRight = null;
    target.times = null;
    target.tvSpo2Value = null;
    target.tvPrValue = null;
    target.ll_rr = null;

    // Listeners are removed before the references are dropped so the views stop calling into the
    // fragment.
    calendarLeftView.setOnClickListener(null);
    calendarLeftView = null;
    calendarRightView.setOnClickListener(null);
    calendarRightView = null;
    calenderSelectView.setOnClickListener(null);
    calenderSelectView = null;
    spo2IconView.setOnClickListener(null);
    spo2IconView = null;
  }
}
