/*
 * Attaches the blood-pressure result screen's views to fields of a ResultBpActivity and sends
 * clicks on its three selector layouts to that activity's onClick. The constructor finds each view
 * by id under a root view and fails at once if a required view is missing or has the wrong type.
 * It keeps the activity and the three clickable views so that unbind can later clear every field
 * and listener. unbind works once per instance, and a second call throws.
 */
package com.belsavex.ichoice.healthcheck.activity.bloodpressure;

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

public class ResultBpActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs; unbind treats null here as "already unbound" and
   * throws.
   */
  private ResultBpActivity activity;

  /**
   * Kept only so unbind can remove the click listener, since the activity's own field is set to
   * null first.
   */
  private View bpMeasurementView;

  private View historicalResultsView;

  private View historicalTrendView;

  @UiThread
  public ResultBpActivity_ViewBinding(ResultBpActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResultBpActivity_ViewBinding(final ResultBpActivity target, View source) {
    this.activity = target;

    // Each lookup throws if the id is absent or the view is not a TextView, and the quoted field
    // name goes into the error message.
    target.tv_measurement = Utils.findRequiredViewAsType(source, R.id.tv_measurement, "field 'tv_measurement'", TextView.class);
    target.tv_historical_results = Utils.findRequiredViewAsType(source, R.id.tv_historical_results, "field 'tv_historical_results'", TextView.class);
    target.tv_historical_trend = Utils.findRequiredViewAsType(source, R.id.tv_historical_trend, "field 'tv_historical_trend'", TextView.class);
    View view;
    // This view is both a field and a click source, so it is found untyped, cast separately, and
    // remembered for unbind.
    view = Utils.findRequiredView(source, R.id.bpmeasurement, "field 'bpmeasurement' and method 'onClick'");
    target.bpmeasurement = Utils.castView(view, R.id.bpmeasurement, "field 'bpmeasurement'", LinearLayout.class);
    bpMeasurementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // All three layouts share one handler, so target.onClick has to tell them apart by the
        // clicked view's id.
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.historical_results, "field 'historical_results' and method 'onClick'");
    target.historical_results = Utils.castView(view, R.id.historical_results, "field 'historical_results'", LinearLayout.class);
    historicalResultsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.historical_trend, "field 'historical_trend' and method 'onClick'");
    target.historical_trend = Utils.castView(view, R.id.historical_trend, "field 'historical_trend'", LinearLayout.class);
    historicalTrendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The field is fragment_result, but it is looked up under the layout id fragment_result_bp.
    target.fragment_result = Utils.findRequiredViewAsType(source, R.id.fragment_result_bp, "field 'fragment_result'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResultBpActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated call fails at the check above instead of
    // touching the views again.
    this.activity = null;

    target.tv_measurement = null;
    target.tv_historical_results = null;
    target.tv_historical_trend = null;
    target.bpmeasurement = null;
    target.historical_results = null;
    target.historical_trend = null;
    target.fragment_result = null;

    // Removing the listeners drops the anonymous listeners' references to the activity held by
    // these views.
    bpMeasurementView.setOnClickListener(null);
    bpMeasurementView = null;
    historicalResultsView.setOnClickListener(null);
    historicalResultsView = null;
    historicalTrendView.setOnClickListener(null);
    historicalTrendView = null;
  }
}
