/*
 * Binds the activity's eight tab views and routes taps on the four tab containers to its onClick
 * through debouncing listeners. unbind nulls the fields and listeners, and calling it a second
 * time throws.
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

public class EcgHcgCheckActivity_ViewBinding implements Unbinder {
  private EcgHcgCheckActivity target;

  private View viewMeasurement;
  private View viewHistory;
  private View viewUpload;
  private View viewHistoricalTrend;

  @UiThread
  public EcgHcgCheckActivity_ViewBinding(EcgHcgCheckActivity target) {
    // Binds against the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EcgHcgCheckActivity_ViewBinding(final EcgHcgCheckActivity target, View source) {
    this.target = target;

    View view;
    // Each container view is resolved once, used for both the field and the click listener, and
    // kept so unbind can detach that listener. A required view missing from the layout throws.
    view = Utils.findRequiredView(source, R.id.ll_measurement, "field 'll_measurement' and method 'onClick'");
    target.ll_measurement = Utils.castView(view, R.id.ll_measurement, "field 'll_measurement'", LinearLayout.class);
    viewMeasurement = view;
    // The debouncing listener drops a tap that arrives while the previous one is still pending,
    // which limits rapid double switches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_measurement = Utils.findRequiredViewAsType(source, R.id.tv_measurement, "field 'tv_measurement'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_history, "field 'll_history' and method 'onClick'");
    target.ll_history = Utils.castView(view, R.id.ll_history, "field 'll_history'", LinearLayout.class);
    viewHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_history = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'tv_history'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_upload, "field 'll_upload' and method 'onClick'");
    target.ll_upload = Utils.castView(view, R.id.ll_upload, "field 'll_upload'", LinearLayout.class);
    viewUpload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_upload = Utils.findRequiredViewAsType(source, R.id.tv_upload, "field 'tv_upload'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_historical_trend, "field 'll_historical_trend' and method 'onClick'");
    target.ll_historical_trend = Utils.castView(view, R.id.ll_historical_trend, "field 'll_historical_trend'", LinearLayout.class);
    viewHistoricalTrend = view;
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
    EcgHcgCheckActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_measurement = null;
    target.tv_measurement = null;
    target.ll_history = null;
    target.tv_history = null;
    target.ll_upload = null;
    target.tv_upload = null;
    target.ll_historical_trend = null;
    target.tv_historical_trend = null;

    viewMeasurement.setOnClickListener(null);
    viewMeasurement = null;
    viewHistory.setOnClickListener(null);
    viewHistory = null;
    viewUpload.setOnClickListener(null);
    viewUpload = null;
    viewHistoricalTrend.setOnClickListener(null);
    viewHistoricalTrend = null;
  }
}
