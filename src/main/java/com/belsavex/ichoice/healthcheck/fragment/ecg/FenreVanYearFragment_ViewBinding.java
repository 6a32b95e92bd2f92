package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import c.c.c_2;
import c.c.g_2;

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

    // Each call pairs a layout id with the fragment field it fills. The id, the quoted field name
    // and the class must all agree with the layout and the fragment.
    target.spo2Chart = g_2.f(source, R.id.ox_spo2_chart, "field 'spo2Chart'", LineChart.class);
    target.prChart = g_2.f(source, R.id.ox_pr_chart, "field 'prChart'", LineChart.class);
    target.bp_day_chart = g_2.f(source, R.id.bp_day_chart, "field 'bp_day_chart'", LineChart.class);
    target.tvYear = g_2.f(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    target.tvMonth = g_2.f(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.tvDay = g_2.f(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.tvDaySplit = g_2.f(source, R.id.tv_day_split, "field 'tvDaySplit'", TextView.class);
    target.tvMonthSplit = g_2.f(source, R.id.tv_month_split, "field 'tvMonthSplit'", TextView.class);
    View view;
    // calendar_left both fills a field and gets a listener. The raw view is kept so unbind can
    // clear that listener later.
    view = g_2.e(source, R.id.calendar_left, "field 'calendarLeft' and method 'onClick'");
    target.calendarLeft = g_2.c(view, R.id.calendar_left, "field 'calendarLeft'", ImageView.class);
    calendarLeftView = view;
    // All four listeners forward to the same onClick, so the fragment must tell them apart by view
    // id.
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View p0) {
        target.onClick(p0);
      }
    });
    view = g_2.e(source, R.id.calendar_right, "field 'calendarRight' and method 'onClick'");
    target.calendarRight = g_2.c(view, R.id.calendar_right, "field 'calendarRight'", ImageView.class);
    calendarRightView = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_rr = g_2.f(source, R.id.ll_rr, "field 'll_rr'", LinearLayout.class);
    target.times = g_2.f(source, R.id.tv_time, "field 'times'", TextView.class);
    target.tvSpo2Value = g_2.f(source, R.id.tv_spo2, "field 'tvSpo2Value'", TextView.class);
    target.tvPrValue = g_2.f(source, R.id.tv_pr, "field 'tvPrValue'", TextView.class);
    // calender_select and iv_spo2 fill no field; only the listener and the view reference are
    // kept.
    view = g_2.e(source, R.id.calender_select, "method 'onClick'");
    calenderSelectView = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View p0) {
        target.onClick(p0);
      }
    });
    view = g_2.e(source, R.id.iv_spo2, "method 'onClick'");
    ivSpo2View = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the fields be cleared after this.target has already been set to null.
    FenreVanYearFragment target = this.target;
    // A second unbind throws here instead of failing later on views that were already cleared.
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

    // The anonymous listeners capture target, so clearing them drops the views' hold on the
    // fragment.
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
