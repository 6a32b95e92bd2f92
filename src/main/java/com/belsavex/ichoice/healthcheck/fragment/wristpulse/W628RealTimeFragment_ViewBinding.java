/*
 * Connects the real-time wrist pulse screen to its layout. The constructor looks up the three
 * value labels, the three line charts and two containers from the source view and stores them into
 * the target fragment's fields. It also routes clicks on four icons to the fragment's single
 * onClick. unbind reverses every step and may be called only once.
 */
package com.belsavex.ichoice.healthcheck.fragment.wristpulse;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.github.mikephil.charting.charts.LineChart;

public class W628RealTimeFragment_ViewBinding implements Unbinder {
  private W628RealTimeFragment target;

  /**
   * Each clickable icon is kept here, not on the target, so that unbind can still detach its
   * listener after the target reference is cleared.
   */
  private View viewIvSpo2;

  private View viewIvPr;

  private View viewIvPi;

  private View viewIvRr;

  @UiThread
  public W628RealTimeFragment_ViewBinding(final W628RealTimeFragment target, View source) {
    this.target = target;

    View view;
    // Every lookup is a required one, so the layout must contain each of these ids with a matching
    // view type. The string names the field in the error raised when one is missing.
    target.pirrRelativeLayout = Utils.findRequiredViewAsType(source, R.id.pirrRelative, "field 'pirrRelativeLayout'", RelativeLayout.class);
    target.rrCard = Utils.findRequiredViewAsType(source, R.id.RRCard, "field 'rrCard'", CardView.class);
    target.tvSpo2 = Utils.findRequiredViewAsType(source, R.id.spo2_value, "field 'tvSpo2'", TextView.class);
    target.tvPlusRate = Utils.findRequiredViewAsType(source, R.id.pluse_rate_value, "field 'tvPlusRate'", TextView.class);
    target.tvPI = Utils.findRequiredViewAsType(source, R.id.pi_value, "field 'tvPI'", TextView.class);
    target.tvRR = Utils.findRequiredViewAsType(source, R.id.rr_value, "field 'tvRR'", TextView.class);
    target.spo2Chart = Utils.findRequiredViewAsType(source, R.id.spo2_chart, "field 'spo2Chart'", LineChart.class);
    target.pluseRateChart = Utils.findRequiredViewAsType(source, R.id.pluse_rate_chart, "field 'pluseRateChart'", LineChart.class);
    target.rrChart = Utils.findRequiredViewAsType(source, R.id.rr_chart, "field 'rrChart'", LineChart.class);
    // The four icons share one handler, so the fragment's onClick has to tell them apart by the
    // clicked view's id. DebouncingOnClickListener drops rapid repeat clicks before they reach
    // doClick.
    view = Utils.findRequiredView(source, R.id.iv_spo2, "method 'onClick'");
    viewIvSpo2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pr, "method 'onClick'");
    viewIvPr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pi, "method 'onClick'");
    viewIvPi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_rr, "method 'onClick'");
    viewIvRr = view;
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
    W628RealTimeFragment target = this.target;
    // The target doubles as the "still bound" flag, so a second unbind fails here rather than
    // nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pirrRelativeLayout = null;
    target.rrCard = null;
    target.tvSpo2 = null;
    target.tvPlusRate = null;
    target.tvPI = null;
    target.tvRR = null;
    target.spo2Chart = null;
    target.pluseRateChart = null;
    target.rrChart = null;

    // Detaching the listeners releases the anonymous classes that capture the target, so the views
    // cannot keep the fragment reachable.
    viewIvSpo2.setOnClickListener(null);
    viewIvSpo2 = null;
    viewIvPr.setOnClickListener(null);
    viewIvPr = null;
    viewIvPi.setOnClickListener(null);
    viewIvPi = null;
    viewIvRr.setOnClickListener(null);
    viewIvRr = null;
  }
}
