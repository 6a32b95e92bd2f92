/*
 * Attaches FenreVanCheckActivity's eight tab fields to views found under a root view and wires the
 * four tab layouts to the activity's onClick. Each lookup is required, so a missing id or wrong
 * view type fails during binding and not later. All four debounced listeners forward to the same
 * onClick, which tells the tabs apart by view id. unbind undoes this, nulling the fields and
 * detaching the listeners, and may run only once.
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

public class FenreVanCheckActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target means the bindings are already gone.
   */
  private FenreVanCheckActivity target;

  /**
   * The clicked views are kept so unbind can detach listeners from the same views they were
   * attached to.
   */
  private View measurementClickView;
  private View historyClickView;
  private View uploadClickView;
  private View historicalTrendClickView;

  @UiThread
  public FenreVanCheckActivity_ViewBinding(FenreVanCheckActivity target) {
    // Uses the window's decor view as root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FenreVanCheckActivity_ViewBinding(final FenreVanCheckActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_measurement, "field 'll_measurement' and method 'onClick'");
    target.ll_measurement = Utils.castView(view, R.id.ll_measurement, "field 'll_measurement'", LinearLayout.class);
    measurementClickView = view;
    // DebouncingOnClickListener ignores further clicks until the first has been handled on the
    // main thread, so a quick double tap on a tab reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_measurement = Utils.findRequiredViewAsType(source, R.id.tv_measurement, "field 'tv_measurement'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_history, "field 'll_history' and method 'onClick'");
    target.ll_history = Utils.castView(view, R.id.ll_history, "field 'll_history'", LinearLayout.class);
    historyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_history = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'tv_history'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_upload, "field 'll_upload' and method 'onClick'");
    target.ll_upload = Utils.castView(view, R.id.ll_upload, "field 'll_upload'", LinearLayout.class);
    uploadClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_upload = Utils.findRequiredViewAsType(source, R.id.tv_upload, "field 'tv_upload'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_historical_trend, "field 'll_historical_trend' and method 'onClick'");
    target.ll_historical_trend = Utils.castView(view, R.id.ll_historical_trend, "field 'll_historical_trend'", LinearLayout.class);
    historicalTrendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_historical_trend = Utils.findRequiredViewAsType(source, R.id.tv_historical_trend, "field 'tv_historical_trend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FenreVanCheckActivity target = this.target;
    // A second call throws instead of quietly doing nothing.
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

    measurementClickView.setOnClickListener(null);
    measurementClickView = null;
    historyClickView.setOnClickListener(null);
    historyClickView = null;
    uploadClickView.setOnClickListener(null);
    uploadClickView = null;
    historicalTrendClickView.setOnClickListener(null);
    historicalTrendClickView = null;
  }
}
