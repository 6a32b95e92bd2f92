/*
 * Connects OXRealCheckFragment's view fields to the views in its layout and routes tile clicks to
 * its onClick. The constructor looks up each view by id and assigns it to the fragment. For the
 * four tiles it also keeps the view and installs a debouncing listener that forwards to onClick,
 * and unbind clears both. rl_pi and rl_rr are both fields and click targets; rl_spo2 and rl_pr are
 * click targets only.
 */
package com.belsavex.ichoice.healthcheck.fragment.pulseoximeter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.github.mikephil.charting.charts.LineChart;

public class OXRealCheckFragment_ViewBinding implements Unbinder {
  private OXRealCheckFragment target;

  /**
   * Kept only so unbind can detach the listener; rl_spo2 and rl_pr have no matching fragment
   * field.
   */
  private View rlPiView;

  private View rlPrView;

  private View rlRrView;

  private View rlSpo2View;

  @UiThread
  public OXRealCheckFragment_ViewBinding(final OXRealCheckFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups fail if an id is missing from the layout or has another view type; the
    // string names the field in that error.
    target.ox_pr = Utils.findRequiredViewAsType(source, R.id.ox_pr, "field 'ox_pr'", TextView.class);
    target.ox_sp02 = Utils.findRequiredViewAsType(source, R.id.ox_sp02, "field 'ox_sp02'", TextView.class);
    target.ox_pi = Utils.findRequiredViewAsType(source, R.id.ox_pi, "field 'ox_pi'", TextView.class);
    target.ox_rr = Utils.findRequiredViewAsType(source, R.id.ox_rr, "field 'ox_rr'", TextView.class);
    target.spo2Chart = Utils.findRequiredViewAsType(source, R.id.spo2_chart, "field 'spo2Chart'", LineChart.class);
    target.pluseRateChart =
        Utils.findRequiredViewAsType(source, R.id.pluse_rate_chart, "field 'pluseRateChart'", LineChart.class);
    target.rrChart = Utils.findRequiredViewAsType(source, R.id.rr_chart, "field 'rrChart'", LineChart.class);
    view = Utils.findRequiredView(source, R.id.rl_pi, "field 'rl_pi' and method 'onClick'");
    target.rl_pi = Utils.castView(view, R.id.rl_pi, "field 'rl_pi'", RelativeLayout.class);
    rlPiView = view;
    // DebouncingOnClickListener drops clicks that follow in quick succession. doClick forwards the
    // clicked view so onClick can switch on its id.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    view = Utils.findRequiredView(source, R.id.rl_rr, "field 'rl_rr' and method 'onClick'");
    target.rl_rr = Utils.castView(view, R.id.rl_rr, "field 'rl_rr'", RelativeLayout.class);
    rlRrView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    target.rl_rr1 = Utils.findRequiredViewAsType(source, R.id.rl_rr1, "field 'rl_rr1'", RelativeLayout.class);
    target.ox_rr1 = Utils.findRequiredViewAsType(source, R.id.ox_rr1, "field 'ox_rr1'", TextView.class);
    // Bound only as a click target, with no fragment field assigned.
    view = Utils.findRequiredView(source, R.id.rl_spo2, "method 'onClick'");
    rlSpo2View = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    view = Utils.findRequiredView(source, R.id.rl_pr, "method 'onClick'");
    rlPrView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because target is nulled on the first call.
    OXRealCheckFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ox_pr = null;
    target.ox_sp02 = null;
    target.ox_pi = null;
    target.ox_rr = null;
    target.spo2Chart = null;
    target.pluseRateChart = null;
    target.rrChart = null;
    target.rl_pi = null;
    target.rl_rr = null;
    target.rl_rr1 = null;
    target.ox_rr1 = null;

    // Listeners are removed so the views no longer hold a reference to this binding or the
    // fragment.
    rlPiView.setOnClickListener(null);
    rlPiView = null;
    rlRrView.setOnClickListener(null);
    rlRrView = null;
    rlSpo2View.setOnClickListener(null);
    rlSpo2View = null;
    rlPrView.setOnClickListener(null);
    rlPrView = null;
  }
}
