/*
 * Connects the infrared thermometer activity's layout to its fields and click handler. The
 * constructor finds three text views and three row layouts under the given root view and assigns
 * them to the activity. It routes clicks on the three rows to the activity's onClick through
 * debouncing listeners. The row views are also kept here, so unbind can detach their listeners
 * after it has nulled the activity's fields. unbind works once; a second call throws.
 */
package com.belsavex.ichoice.healthcheck.fragment.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class InfraredThermometerActivity_ViewBinding implements Unbinder {
  private InfraredThermometerActivity target;

  private View lineSleepView;

  private View lineHistoricalTrendView;

  private View tempHistoricalTrendView;

  @UiThread
  public InfraredThermometerActivity_ViewBinding(InfraredThermometerActivity target) {
    // Uses the window's decor view as the search root, so this only finds the views once the
    // activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfraredThermometerActivity_ViewBinding(final InfraredThermometerActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvSleep = Utils.findRequiredViewAsType(source, R.id.tv_sleep, "field 'tvSleep'", TextView.class);
    target.tvHistoricaltrend = Utils.findRequiredViewAsType(source, R.id.tv_wpo_historical_trend, "field 'tvHistoricaltrend'", TextView.class);
    target.temp_historicaltrend_tab_textview = Utils.findRequiredViewAsType(source,
        R.id.temp_historicaltrend_tab_textview, "field 'temp_historicaltrend_tab_textview'", TextView.class);
    // The description string appears in the error message if the id is missing from the layout,
    // which fails binding instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.line_sleep, "field 'lineSleep' and method 'onClick'");
    target.lineSleep = Utils.castView(view, R.id.line_sleep, "field 'lineSleep'", LinearLayout.class);
    // This reference is kept separately because unbind nulls the activity's fields before it
    // clears the listeners.
    lineSleepView = view;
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
    view = Utils.findRequiredView(source, R.id.temp_historicaltrend, "field 'temp_historicaltrend' and method 'onClick'");
    target.temp_historicaltrend = Utils.castView(view, R.id.temp_historicaltrend, "field 'temp_historicaltrend'", LinearLayout.class);
    tempHistoricalTrendView = view;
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
    InfraredThermometerActivity target = this.target;
    // A null target means unbind has already run, so repeated unbinding is rejected rather than
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSleep = null;
    target.tvHistoricaltrend = null;
    target.temp_historicaltrend_tab_textview = null;
    target.lineSleep = null;
    target.lineHistoricalTrend = null;
    target.temp_historicaltrend = null;

    // Clearing the listener drops the anonymous listener's reference to the activity.
    lineSleepView.setOnClickListener(null);
    lineSleepView = null;
    lineHistoricalTrendView.setOnClickListener(null);
    lineHistoricalTrendView = null;
    tempHistoricalTrendView.setOnClickListener(null);
    tempHistoricalTrendView = null;
  }
}
