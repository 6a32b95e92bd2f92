/*
 * Connects a measurement fragment's views to its fields: four value TextViews, a weak-signal icon,
 * three LineCharts from the MPAndroidChart library, a power icon with its label, a chart container
 * and a connection-state label. Five more views, the four value rows and an input button, are not
 * stored in the fragment. They only get a debounced click listener that calls the fragment's
 * onClick. There is no single-argument constructor, so the fragment must pass its own root view as
 * the source. unbind may run once. It nulls the fragment's fields and then clears the five
 * listeners through the references this class keeps.
 */
package com.belsavex.ichoice.healthcheck.activity.pulseoximeter.reflexbloodoxygen;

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
import com.belsavex.ichoice.healthcheck.view.MediumBoldTextView;
import com.github.mikephil.charting.charts.LineChart;

public class ReflexBloodOxygenMeasureFragment_ViewBinding implements Unbinder {
  private ReflexBloodOxygenMeasureFragment target;

  private View spo2View;

  private View prView;

  private View rrView;

  private View piView;

  private View inputView;

  /**
   * Lookups run in order and stop at the first missing or mistyped view, with an exception naming
   * the field. The listeners are only attached after every stored view has been found.
   */
  @UiThread
  public ReflexBloodOxygenMeasureFragment_ViewBinding(final ReflexBloodOxygenMeasureFragment target,
      View source) {
    this.target = target;

    View view;
    target.tv_ox_spo2 = Utils.findRequiredViewAsType(source, R.id.tv_ox_spo2, "field 'tv_ox_spo2'", TextView.class);
    target.tv_ox_pr = Utils.findRequiredViewAsType(source, R.id.tv_ox_pr, "field 'tv_ox_pr'", TextView.class);
    target.tv_ox_rr = Utils.findRequiredViewAsType(source, R.id.tv_ox_rr, "field 'tv_ox_rr'", TextView.class);
    target.tv_ox_pi = Utils.findRequiredViewAsType(source, R.id.tv_ox_pi, "field 'tv_ox_pi'", TextView.class);
    target.iv_signal_weak = Utils.findRequiredViewAsType(source, R.id.iv_signal_weak, "field 'iv_signal_weak'", ImageView.class);
    // findRequiredViewAsType casts to LineChart, so a layout that puts any other view type under
    // this id fails here.
    target.spo2Chart = Utils.findRequiredViewAsType(source, R.id.spo2_chart, "field 'spo2Chart'", LineChart.class);
    target.pluseRateChart = Utils.findRequiredViewAsType(source, R.id.pluse_rate_chart, "field 'pluseRateChart'", LineChart.class);
    target.rrChart = Utils.findRequiredViewAsType(source, R.id.rr_chart, "field 'rrChart'", LineChart.class);
    target.iv_power = Utils.findRequiredViewAsType(source, R.id.iv_power, "field 'iv_power'", ImageView.class);
    // The label is a MediumBoldTextView, a custom class from the project's view package. The
    // layout must declare that class, not a plain TextView.
    target.tv_power_little = Utils.findRequiredViewAsType(source, R.id.tv_power_little, "field 'tv_power_little'", MediumBoldTextView.class);
    target.ll_chart_container = Utils.findRequiredViewAsType(source, R.id.ll_chart_container, "field 'll_chart_container'", LinearLayout.class);
    target.tv_ble_state = Utils.findRequiredViewAsType(source, R.id.tv_ble_state, "field 'tv_ble_state'", TextView.class);
    // The fragment has no field for this row. This binding's private field is the only reference
    // to it, and unbind uses it to detach the listener.
    view = Utils.findRequiredView(source, R.id.ll_spo2, "method 'onClick'");
    spo2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pr, "method 'onClick'");
    prView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_rr, "method 'onClick'");
    rrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pi, "method 'onClick'");
    piView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The input button shares onClick with the four rows, so the fragment tells the five apart by
    // view id.
    view = Utils.findRequiredView(source, R.id.tv_input, "method 'onClick'");
    inputView = view;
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
    ReflexBloodOxygenMeasureFragment target = this.target;
    // Calling unbind twice fails here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_ox_spo2 = null;
    target.tv_ox_pr = null;
    target.tv_ox_rr = null;
    target.tv_ox_pi = null;
    target.iv_signal_weak = null;
    target.spo2Chart = null;
    target.pluseRateChart = null;
    target.rrChart = null;
    target.iv_power = null;
    target.tv_power_little = null;
    target.ll_chart_container = null;
    target.tv_ble_state = null;

    // The listeners are removed after the fragment's fields are nulled. This works because the row
    // references belong to this class, not to the fragment.
    spo2View.setOnClickListener(null);
    spo2View = null;
    prView.setOnClickListener(null);
    prView = null;
    rrView.setOnClickListener(null);
    rrView = null;
    piView.setOnClickListener(null);
    piView = null;
    inputView.setOnClickListener(null);
    inputView = null;
  }
}
