/*
 * Attaches BpDayFragment's fields to the views of its inflated layout and routes clicks on the two
 * arrows and the calendar selector to its onClick. The constructor looks up each view by id and
 * assigns it to the fragment. It keeps each clickable view in a field so unbind can detach its
 * listener later. unbind clears every field and may run only once per binding.
 */
package com.belsavex.ichoice.healthcheck.fragment.bloodpressure;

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

public class BpDayFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it becomes null after unbind, which is how a second unbind is
   * detected.
   */
  private BpDayFragment target;

  /**
   * These clickable views are kept only so unbind can remove their listeners.
   */
  private View view2131296510;

  private View view2131296511;

  private View view2131296512;

  @UiThread
  public BpDayFragment_ViewBinding(final BpDayFragment target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing from the layout or the view
    // has another type.
    target.chart = Utils.findRequiredViewAsType(source, R.id.bp_day_chart, "field 'chart'", LineChart.class);
    target.tv_year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tv_year'", TextView.class);
    target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
    target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.calendar_left, "field 'calendar_left' and method 'onClick'");
    target.calendar_left = Utils.castView(view, R.id.calendar_left, "field 'calendar_left'", ImageView.class);
    view2131296510 = view;
    // This listener lets a rapid second click through only after the first has been handled, then
    // passes the view on to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar_right, "field 'calendar_right' and method 'onClick'");
    target.calendar_right = Utils.castView(view, R.id.calendar_right, "field 'calendar_right'", ImageView.class);
    view2131296511 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.times = Utils.findRequiredViewAsType(source, R.id.time, "field 'times'", TextView.class);
    target.sys = Utils.findRequiredViewAsType(source, R.id.sys, "field 'sys'", TextView.class);
    target.dia = Utils.findRequiredViewAsType(source, R.id.dia, "field 'dia'", TextView.class);
    target.pr = Utils.findRequiredViewAsType(source, R.id.pr, "field 'pr'", TextView.class);
    target.sunit = Utils.findRequiredViewAsType(source, R.id.sys_unit, "field 'sunit'", TextView.class);
    target.dunit = Utils.findRequiredViewAsType(source, R.id.dia_unit, "field 'dunit'", TextView.class);
    // calender_select has no field in the fragment; only its click is bound.
    view = Utils.findRequiredView(source, R.id.calender_select, "method 'onClick'");
    view2131296512 = view;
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
    BpDayFragment target = this.target;
    // A second unbind fails here, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chart = null;
    target.tv_year = null;
    target.tv_month = null;
    target.tv_day = null;
    target.calendar_left = null;
    target.calendar_right = null;
    target.times = null;
    target.sys = null;
    target.dia = null;
    target.pr = null;
    target.sunit = null;
    target.dunit = null;

    view2131296510.setOnClickListener(null);
    view2131296510 = null;
    view2131296511.setOnClickListener(null);
    view2131296511 = null;
    view2131296512.setOnClickListener(null);
    view2131296512 = null;
  }
}
