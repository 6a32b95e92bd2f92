/*
 * Binds the activity's six tab views from a source view into its public fields, and sends clicks
 * on the three tab layouts to MD100BCheckActivity.onClick. The constructor does all lookups at
 * once and keeps the clickable views so that unbind can remove their listeners and null the
 * fields.
 */
package com.belsavex.ichoice.healthcheck.activity.ecg;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

/**
 * Keeps the three clickable views after binding, so unbind can clear their listeners without
 * looking them up again.
 */
public class MD100BCheckActivity_ViewBinding implements Unbinder {
  private MD100BCheckActivity target;

  private View measurementView;

  private View historyView;

  private View historicalTrendView;

  @UiThread
  public MD100BCheckActivity_ViewBinding(MD100BCheckActivity target) {
    // When no source view is given, the lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MD100BCheckActivity_ViewBinding(final MD100BCheckActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names the field and the
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.ll_measurement, "field 'll_measurement' and method 'onClick'");
    target.ll_measurement = Utils.castView(view, R.id.ll_measurement, "field 'll_measurement'", LinearLayout.class);
    measurementView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling onClick, which adds to
    // the selected-tab check there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_measurement = Utils.findRequiredViewAsType(source, R.id.tv_measurement, "field 'tv_measurement'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_history, "field 'll_history' and method 'onClick'");
    target.ll_history = Utils.castView(view, R.id.ll_history, "field 'll_history'", LinearLayout.class);
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_history = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'tv_history'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_historical_trend, "field 'll_historical_trend' and method 'onClick'");
    target.ll_historical_trend = Utils.castView(view, R.id.ll_historical_trend, "field 'll_historical_trend'", LinearLayout.class);
    historicalTrendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_historical_trend = Utils.findRequiredViewAsType(source, R.id.tv_historical_trend, "field 'tv_historical_trend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MD100BCheckActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_measurement = null;
    target.tv_measurement = null;
    target.ll_history = null;
    target.tv_history = null;
    target.ll_historical_trend = null;
    target.tv_historical_trend = null;

    // Removing the listeners stops the views from holding the activity through their click
    // handlers.
    measurementView.setOnClickListener(null);
    measurementView = null;
    historyView.setOnClickListener(null);
    historyView = null;
    historicalTrendView.setOnClickListener(null);
    historicalTrendView = null;
  }
}
