/*
 * Connects a BpYearFragment to its layout. Each required view is found by id and stored in the
 * fragment: the year_left and year_right arrows go into calendar_left and calendar_right, and the
 * year label into tv_year. The two arrows and year_select get debounced click listeners that all
 * call target.onClick, which tells the clicks apart by view id. unbind nulls those fields, removes
 * the three listeners and releases the held views, and it may run only once.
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

public class BpYearFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; unbind sets it to null, and a later call sees that and throws.
   */
  private BpYearFragment target;

  /**
   * These three views are kept so unbind can remove the listeners attached in the constructor.
   */
  private View viewYearLeft;

  private View viewYearRight;

  private View viewYearSelect;

  @UiThread
  public BpYearFragment_ViewBinding(final BpYearFragment target, View source) {
    this.target = target;

    View view;
    target.tv_year = Utils.findRequiredViewAsType(source, R.id.year_year, "field 'tv_year'", TextView.class);
    // year_left is found once as a View, then cast into calendar_left and reused for its click
    // listener.
    view = Utils.findRequiredView(source, R.id.year_left, "field 'calendar_left' and method 'onClick'");
    target.calendar_left = Utils.castView(view, R.id.year_left, "field 'calendar_left'", ImageView.class);
    viewYearLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.year_right, "field 'calendar_right' and method 'onClick'");
    target.calendar_right = Utils.castView(view, R.id.year_right, "field 'calendar_right'", ImageView.class);
    viewYearRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.chart = Utils.findRequiredViewAsType(source, R.id.bp_year_chart, "field 'chart'", LineChart.class);
    target.times = Utils.findRequiredViewAsType(source, R.id.time, "field 'times'", TextView.class);
    target.sys = Utils.findRequiredViewAsType(source, R.id.sys, "field 'sys'", TextView.class);
    target.dia = Utils.findRequiredViewAsType(source, R.id.dia, "field 'dia'", TextView.class);
    target.pr = Utils.findRequiredViewAsType(source, R.id.pr, "field 'pr'", TextView.class);
    target.sunit = Utils.findRequiredViewAsType(source, R.id.sys_unit, "field 'sunit'", TextView.class);
    target.dunit = Utils.findRequiredViewAsType(source, R.id.dia_unit, "field 'dunit'", TextView.class);
    // year_select has no field in the fragment; it is bound only for clicks.
    view = Utils.findRequiredView(source, R.id.year_select, "method 'onClick'");
    viewYearSelect = view;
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
    BpYearFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated unbind fail at the check above.
    this.target = null;

    target.tv_year = null;
    target.calendar_left = null;
    target.calendar_right = null;
    target.chart = null;
    target.times = null;
    target.sys = null;
    target.dia = null;
    target.pr = null;
    target.sunit = null;
    target.dunit = null;

    // Removing the listeners drops the anonymous classes holding the fragment, so these views no
    // longer keep it reachable.
    viewYearLeft.setOnClickListener(null);
    viewYearLeft = null;
    viewYearRight.setOnClickListener(null);
    viewYearRight = null;
    viewYearSelect.setOnClickListener(null);
    viewYearSelect = null;
  }
}
