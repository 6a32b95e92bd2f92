/*
 * Attaches ResultWpoW314Activity's tab labels, tab rows, fragment container and six-minute row by
 * id from a root view, defaulting to the window's decor view. The three tab rows also get click
 * listeners that forward to the activity's onClick, and those rows are kept so unbind can detach
 * the listeners. unbind nulls every bound field and listener and may run only once.
 */
package com.belsavex.ichoice.healthcheck.activity.wristpulse;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class ResultWpoW314Activity_ViewBinding implements Unbinder {
  private ResultWpoW314Activity target;

  /**
   * Held only so unbind can remove the click listeners set in the constructor.
   */
  private View lineSleepView;
  private View lineRealTimeView;
  private View lineHistoricalTrendView;

  @UiThread
  public ResultWpoW314Activity_ViewBinding(ResultWpoW314Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResultWpoW314Activity_ViewBinding(final ResultWpoW314Activity target, View source) {
    this.target = target;

    target.tvSleep = Utils.findRequiredViewAsType(source, R.id.tv_sleep, "field 'tvSleep'", TextView.class);
    target.tvRealtime = Utils.findRequiredViewAsType(source, R.id.tv_real_time, "field 'tvRealtime'", TextView.class);
    target.tvHistoricaltrend = Utils.findRequiredViewAsType(source, R.id.tv_wpo_historical_trend, "field 'tvHistoricaltrend'", TextView.class);
    View view;
    // Looked up as a plain view first so the same reference can be cast for the field and given
    // the listener; the error text names both the field and the method if the view is missing.
    view = Utils.findRequiredView(source, R.id.line_sleep, "field 'lineSleep' and method 'onClick'");
    target.lineSleep = Utils.castView(view, R.id.line_sleep, "field 'lineSleep'", LinearLayout.class);
    lineSleepView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, which passes
    // the tapped row on to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.line_real_time, "field 'lineRealTime' and method 'onClick'");
    target.lineRealTime = Utils.castView(view, R.id.line_real_time, "field 'lineRealTime'", LinearLayout.class);
    lineRealTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.line_wpo_historical_trend, "field 'lineHistoricalTrend' and method 'onClick'");
    target.lineHistoricalTrend = Utils.castView(view, R.id.line_wpo_historical_trend, "field 'lineHistoricalTrend'", LinearLayout.class);
    lineHistoricalTrendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fragment_result = Utils.findRequiredViewAsType(source, R.id.fragment_result_wpo, "field 'fragment_result'", FrameLayout.class);
    target.line_six_min_measure = Utils.findRequiredViewAsType(source, R.id.line_six_min_measure, "field 'line_six_min_measure'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResultWpoW314Activity target = this.target;
    // Throws on a second call because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSleep = null;
    target.tvRealtime = null;
    target.tvHistoricaltrend = null;
    target.lineSleep = null;
    target.lineRealTime = null;
    target.lineHistoricalTrend = null;
    target.fragment_result = null;
    target.line_six_min_measure = null;

    // Listeners are removed before the references are dropped, so the rows no longer call into the
    // activity after unbinding.
    lineSleepView.setOnClickListener(null);
    lineSleepView = null;
    lineRealTimeView.setOnClickListener(null);
    lineRealTimeView = null;
    lineHistoricalTrendView.setOnClickListener(null);
    lineHistoricalTrendView = null;
  }
}
