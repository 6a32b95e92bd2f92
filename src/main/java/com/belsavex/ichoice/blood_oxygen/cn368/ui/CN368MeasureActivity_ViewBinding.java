/*
 * Connects the activity's four tab views to its fields and sends clicks on the two tab layouts to
 * onClick, while unbind undoes both. A lookup throws if a required view is missing or has the
 * wrong type, naming the field in the message.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class CN368MeasureActivity_ViewBinding implements Unbinder {
  private CN368MeasureActivity target;

  /**
   * Kept only so unbind can remove the click listeners again.
   */
  private View lineSpotCheckView;

  private View lineHistoricalTrendView;

  /**
   * Searches from the window's decor view, so the activity's layout must already be set.
   */
  @UiThread
  public CN368MeasureActivity_ViewBinding(CN368MeasureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CN368MeasureActivity_ViewBinding(final CN368MeasureActivity target, View source) {
    this.target = target;

    View view;
    target.tvSpotCheck = Utils.findRequiredViewAsType(source, R.id.oxspotmeasurement_tab_textview, "field 'tvSpotCheck'", TextView.class);
    target.tvHistoricalTrend = Utils.findRequiredViewAsType(source, R.id.oxspot_historicaltrend_tab_textview, "field 'tvHistoricalTrend'", TextView.class);
    view = Utils.findRequiredView(source, R.id.oxspotmeasurement, "field 'lineSpotCheck' and method 'onClick'");
    target.lineSpotCheck = Utils.castView(view, R.id.oxspotmeasurement, "field 'lineSpotCheck'", LinearLayout.class);
    lineSpotCheckView = view;
    // The debouncing listener ignores further clicks until the main thread has run its posted
    // re-enable, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.oxspot_historicaltrend, "field 'lineHistoricalTrend' and method 'onClick'");
    target.lineHistoricalTrend = Utils.castView(view, R.id.oxspot_historicaltrend, "field 'lineHistoricalTrend'", LinearLayout.class);
    lineHistoricalTrendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * A second call throws because target is nulled first; clearing the fields and listeners stops
   * the views and the activity from keeping each other referenced.
   */
  @Override
  @CallSuper
  public void unbind() {
    CN368MeasureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSpotCheck = null;
    target.tvHistoricalTrend = null;
    target.lineSpotCheck = null;
    target.lineHistoricalTrend = null;

    lineSpotCheckView.setOnClickListener(null);
    lineSpotCheckView = null;
    lineHistoricalTrendView.setOnClickListener(null);
    lineHistoricalTrendView = null;
  }
}
