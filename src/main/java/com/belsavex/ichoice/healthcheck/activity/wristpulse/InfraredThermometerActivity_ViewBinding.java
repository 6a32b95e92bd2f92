/*
 * Connects InfraredThermometerActivity's fields to views looked up by id and routes clicks on the
 * three tab layouts to its onClick. The constructor fills the fields and installs a debouncing
 * listener on each tab, keeping its own reference to each clickable view. unbind reverses this,
 * nulling the activity's fields and detaching the listeners through those saved references.
 */
package com.belsavex.ichoice.healthcheck.activity.wristpulse;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class InfraredThermometerActivity_ViewBinding implements Unbinder {
  private InfraredThermometerActivity target;

  private View lineSleepView;
  private View lineHistoricalTrendView;
  private View tempHistoricalTrendView;

  /**
   * Uses the activity window's decor view as the root, so every id below must be found within the
   * activity's content.
   */
  public InfraredThermometerActivity_ViewBinding(InfraredThermometerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InfraredThermometerActivity_ViewBinding(final InfraredThermometerActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw when the id is missing or the view has another type, so a
    // layout change shows up here at bind time.
    target.tvSleep = Utils.findRequiredViewAsType(source, R.id.tv_sleep, "field 'tvSleep'", TextView.class);
    target.tvHistoricaltrend = Utils.findRequiredViewAsType(source, R.id.tv_wpo_historical_trend, "field 'tvHistoricaltrend'", TextView.class);
    target.temp_historicaltrend_tab_textview = Utils.findRequiredViewAsType(source, R.id.temp_historicaltrend_tab_textview, "field 'temp_historicaltrend_tab_textview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.line_sleep, "field 'lineSleep' and method 'onClick'");
    target.lineSleep = Utils.castView(view, R.id.line_sleep, "field 'lineSleep'", LinearLayout.class);
    lineSleepView = view;
    // DebouncingOnClickListener drops a click that arrives too close after another, so a rapid
    // double tap on a tab runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.line_wpo_historical_trend, "field 'lineHistoricalTrend' and method 'onClick'");
    target.lineHistoricalTrend = Utils.castView(view, R.id.line_wpo_historical_trend, "field 'lineHistoricalTrend'", LinearLayout.class);
    lineHistoricalTrendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.temp_historicaltrend, "field 'temp_historicaltrend' and method 'onClick'");
    target.temp_historicaltrend = Utils.castView(view, R.id.temp_historicaltrend, "field 'temp_historicaltrend'", LinearLayout.class);
    tempHistoricalTrendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    InfraredThermometerActivity target = this.target;
    // A second unbind throws; target is cleared first, so a failure later in this method still
    // leaves the binding marked as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSleep = null;
    target.tvHistoricaltrend = null;
    target.temp_historicaltrend_tab_textview = null;
    target.lineSleep = null;
    target.lineHistoricalTrend = null;
    target.temp_historicaltrend = null;

    // The saved view references are needed here because the activity's fields were already nulled
    // above.
    lineSleepView.setOnClickListener(null);
    lineSleepView = null;
    lineHistoricalTrendView.setOnClickListener(null);
    lineHistoricalTrendView = null;
    tempHistoricalTrendView.setOnClickListener(null);
    tempHistoricalTrendView = null;
  }
}
