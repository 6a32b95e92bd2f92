/*
 * Connects the fragment's annotated fields and click handler to its layout. The constructor looks
 * up each view by id, assigns it to the fragment's public field, and gives the five tappable views
 * a listener that forwards to the fragment's onClick. Those five views are kept so unbind can
 * detach their listeners and null every field.
 */
package com.belsavex.ichoice.healthcheck.fragment.pulseoximeter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.github.mikephil.charting.charts.LineChart;

public class OXMeasureFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value marks the bindings as already
   * released.
   */
  private OXMeasureFragment target;

  private View spo2View;

  private View prView;

  private View rrView;

  private View piView;

  private View inputView;

  @UiThread
  public OXMeasureFragment_ViewBinding(final OXMeasureFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at once if the layout lacks the id or the view has another type,
    // rather than leaving a null field.
    target.tv_ox_spo2 = Utils.findRequiredViewAsType(source, R.id.tv_ox_spo2, "field 'tv_ox_spo2'", TextView.class);
    target.tv_ox_pr = Utils.findRequiredViewAsType(source, R.id.tv_ox_pr, "field 'tv_ox_pr'", TextView.class);
    target.tv_ox_rr = Utils.findRequiredViewAsType(source, R.id.tv_ox_rr, "field 'tv_ox_rr'", TextView.class);
    target.tv_ox_pi = Utils.findRequiredViewAsType(source, R.id.tv_ox_pi, "field 'tv_ox_pi'", TextView.class);
    target.spo2Chart = Utils.findRequiredViewAsType(source, R.id.spo2_chart, "field 'spo2Chart'", LineChart.class);
    target.pluseRateChart = Utils.findRequiredViewAsType(source, R.id.pluse_rate_chart, "field 'pluseRateChart'", LineChart.class);
    target.rrChart = Utils.findRequiredViewAsType(source, R.id.rr_chart, "field 'rrChart'", LineChart.class);
    target.ll_chart_container = Utils.findRequiredViewAsType(source, R.id.ll_chart_container, "field 'll_chart_container'", LinearLayout.class);
    target.tv_ble_state = Utils.findRequiredViewAsType(source, R.id.tv_ble_state, "field 'tv_ble_state'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_spo2, "method 'onClick'");
    spo2View = view;
    // The debouncing listener drops a rapid second click, so one tap opens one popup or one input
    // screen.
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
    OXMeasureFragment target = this.target;
    // A second unbind call fails here, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_ox_spo2 = null;
    target.tv_ox_pr = null;
    target.tv_ox_rr = null;
    target.tv_ox_pi = null;
    target.spo2Chart = null;
    target.pluseRateChart = null;
    target.rrChart = null;
    target.ll_chart_container = null;
    target.tv_ble_state = null;

    // Removing the listeners breaks the link from the views back to the fragment through the
    // forwarding listeners.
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
