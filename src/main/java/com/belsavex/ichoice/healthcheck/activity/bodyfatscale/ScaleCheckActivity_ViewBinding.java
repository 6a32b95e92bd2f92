/*
 * Binds ScaleCheckActivity's three tab layouts and its fragment container from the decor view or
 * from a given root view. Every tab click is routed through a debouncing listener to the
 * activity's onClick. The tab views are kept so that unbind can null the activity's fields and
 * detach the listeners; unbind works once, and a second call throws.
 */
package com.belsavex.ichoice.healthcheck.activity.bodyfatscale;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class ScaleCheckActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, and that null is what the repeat-call check tests.
   */
  private ScaleCheckActivity target;

  /**
   * Held only so unbind can remove the click listeners.
   */
  private View lineScaleView;

  private View lineScaleHistoricalTrendView;

  private View scaleHistoricalTrendView;

  /**
   * Uses the decor view, so the activity's layout must already be set.
   */
  @UiThread
  public ScaleCheckActivity_ViewBinding(ScaleCheckActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScaleCheckActivity_ViewBinding(final ScaleCheckActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source; the description string names the field and the
    // method in that error.
    view = Utils.findRequiredView(source, R.id.line_scale, "field 'lineScale' and method 'onClick'");
    target.lineScale = Utils.castView(view, R.id.line_scale, "field 'lineScale'", LinearLayout.class);
    lineScaleView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before its posted re-enable
    // has run, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.line_scale_historical_trend, "field 'lineScaleHistoricalTrend' and method 'onClick'");
    target.lineScaleHistoricalTrend = Utils.castView(view, R.id.line_scale_historical_trend, "field 'lineScaleHistoricalTrend'", LinearLayout.class);
    lineScaleHistoricalTrendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.scale_historicaltrend, "field 'scaleHistoricaltrend' and method 'onClick'");
    target.scaleHistoricaltrend = Utils.castView(view, R.id.scale_historicaltrend, "field 'scaleHistoricaltrend'", LinearLayout.class);
    scaleHistoricalTrendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The container gets a field but no click listener.
    target.fragmentResult = Utils.findRequiredViewAsType(source, R.id.fragment_result, "field 'fragmentResult'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScaleCheckActivity target = this.target;
    // Checked before anything is cleared, so a repeated unbind fails before it touches the
    // already-nulled view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineScale = null;
    target.lineScaleHistoricalTrend = null;
    target.scaleHistoricaltrend = null;
    target.fragmentResult = null;

    lineScaleView.setOnClickListener(null);
    lineScaleView = null;
    lineScaleHistoricalTrendView.setOnClickListener(null);
    lineScaleHistoricalTrendView = null;
    scaleHistoricalTrendView.setOnClickListener(null);
    scaleHistoricalTrendView = null;
  }
}
