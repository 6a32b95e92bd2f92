/*
 * Binds the real-time fragment's two value texts and two line charts, and attaches click handlers
 * to four icons. Each icon forwards its click to the fragment's onClick through a debouncing
 * listener. References to the icons are kept so that unbind() can clear the fields and detach each
 * listener. Calling unbind() a second time throws.
 */
package com.belsavex.ichoice.healthcheck.fragment.wristpulse;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.github.mikephil.charting.charts.LineChart;

public class W314B4RealTimeFragment_ViewBinding implements Unbinder {
  private W314B4RealTimeFragment target;

  /**
   * This and the three icon fields below are kept only so unbind() can remove their click
   * listeners.
   */
  private View spo2Icon;

  private View prIcon;

  private View piIcon;

  private View rrIcon;

  @UiThread
  public W314B4RealTimeFragment_ViewBinding(final W314B4RealTimeFragment target, View source) {
    this.target = target;

    target.tvSpo2 = Utils.findRequiredViewAsType(source, R.id.spo2_value, "field 'tvSpo2'", TextView.class);
    target.tvPlusRate = Utils.findRequiredViewAsType(source, R.id.pluse_rate_value, "field 'tvPlusRate'", TextView.class);
    target.spo2Chart = Utils.findRequiredViewAsType(source, R.id.spo2_chart, "field 'spo2Chart'", LineChart.class);
    target.pluseRateChart = Utils.findRequiredViewAsType(source, R.id.pluse_rate_chart, "field 'pluseRateChart'", LineChart.class);
    // One local is reused for each icon lookup; its value is copied into the matching field before
    // being reassigned.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_spo2, "method 'onClick'");
    spo2Icon = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap triggers
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // All four icons call the same onClick, which receives the clicked view.
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pr, "method 'onClick'");
    prIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pi, "method 'onClick'");
    piIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_rr, "method 'onClick'");
    rrIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    W314B4RealTimeFragment target = this.target;
    // Guards against a second unbind(), after which the icon fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSpo2 = null;
    target.tvPlusRate = null;
    target.spo2Chart = null;
    target.pluseRateChart = null;

    // The listeners are cleared so the icon views no longer hold the listener objects that
    // reference the fragment.
    spo2Icon.setOnClickListener(null);
    spo2Icon = null;
    prIcon.setOnClickListener(null);
    prIcon = null;
    piIcon.setOnClickListener(null);
    piIcon = null;
    rrIcon.setOnClickListener(null);
    rrIcon = null;
  }
}
