/*
 * Binds a BpMonthFragment to its inflated layout. The constructor looks up each required view by
 * id and stores it in the fragment's fields. The left arrow, right arrow and month selector each
 * get a debouncing click listener that forwards to the fragment's onClick. Those three clickable
 * views are also kept here so unbind can detach their listeners. unbind must follow construction
 * exactly once: it nulls the fragment's fields and the listeners, and a second call throws.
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

public class BpMonthFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  private BpMonthFragment target;

  private View viewMonthLeft;

  private View viewMonthRight;

  private View viewMonthSelect;

  @UiThread
  public BpMonthFragment_ViewBinding(final BpMonthFragment target, View source) {
    this.target = target;

    target.tv_year = Utils.findRequiredViewAsType(source, R.id.month_year, "field 'tv_year'", TextView.class);
    target.tv_month = Utils.findRequiredViewAsType(source, R.id.month_month, "field 'tv_month'", TextView.class);
    View view;
    // Looked up once as a plain View because it serves both as the calendar_left field and as a
    // click source; the description string is what the lookup reports if the id is absent.
    view = Utils.findRequiredView(source, R.id.month_left, "field 'calendar_left' and method 'onClick'");
    target.calendar_left = Utils.castView(view, R.id.month_left, "field 'calendar_left'", ImageView.class);
    viewMonthLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.month_right, "field 'calendar_right' and method 'onClick'");
    target.calendar_right = Utils.castView(view, R.id.month_right, "field 'calendar_right'", ImageView.class);
    viewMonthRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.chart = Utils.findRequiredViewAsType(source, R.id.bp_month_chart, "field 'chart'", LineChart.class);
    target.times = Utils.findRequiredViewAsType(source, R.id.time, "field 'times'", TextView.class);
    target.sys = Utils.findRequiredViewAsType(source, R.id.sys, "field 'sys'", TextView.class);
    target.dia = Utils.findRequiredViewAsType(source, R.id.dia, "field 'dia'", TextView.class);
    target.pr = Utils.findRequiredViewAsType(source, R.id.pr, "field 'pr'", TextView.class);
    target.sunit = Utils.findRequiredViewAsType(source, R.id.sys_unit, "field 'sunit'", TextView.class);
    target.dunit = Utils.findRequiredViewAsType(source, R.id.dia_unit, "field 'dunit'", TextView.class);
    // The month selector has no field on the fragment, only the click handler, so it is kept only
    // in viewMonthSelect.
    view = Utils.findRequiredView(source, R.id.month_select, "method 'onClick'");
    viewMonthSelect = view;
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
    BpMonthFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a second unbind fails the check above instead of touching
    // views already released.
    this.target = null;

    target.tv_year = null;
    target.tv_month = null;
    target.calendar_left = null;
    target.calendar_right = null;
    target.chart = null;
    target.times = null;
    target.sys = null;
    target.dia = null;
    target.pr = null;
    target.sunit = null;
    target.dunit = null;

    // Removing the listeners drops the anonymous listeners, which reference the fragment, from the
    // views.
    viewMonthLeft.setOnClickListener(null);
    viewMonthLeft = null;
    viewMonthRight.setOnClickListener(null);
    viewMonthRight = null;
    viewMonthSelect.setOnClickListener(null);
    viewMonthSelect = null;
  }
}
