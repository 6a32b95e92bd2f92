/*
 * Looks up the activity's three clickable LinearLayouts and three TextViews in an inflated view
 * tree and stores them in the activity's fields. A click on any of the three layouts goes to the
 * activity's single onClick through a debouncing listener. The constructors must run on the UI
 * thread once the layout exists, because any missing id throws at once. unbind reverses the
 * binding exactly once: it nulls the activity's fields, then detaches the listeners through
 * references kept here.
 */
package com.belsavex.ichoice.healthcheck.activity.pulseoximeter.reflexbloodoxygen;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class ReflexBloodOxygenMeasureActivity_ViewBinding implements Unbinder {
  private ReflexBloodOxygenMeasureActivity target;

  private View measurementView;

  private View historicalResultsView;

  private View historicalTrendView;

  @UiThread
  public ReflexBloodOxygenMeasureActivity_ViewBinding(ReflexBloodOxygenMeasureActivity target) {
    // The window's decor view is the search root, so the content view must already be set when
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReflexBloodOxygenMeasureActivity_ViewBinding(final ReflexBloodOxygenMeasureActivity target,
      View source) {
    this.target = target;

    View view;
    // Fails with the quoted description if the id is absent. The castView call below also fails if
    // the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_measurement, "field 'll_measurement' and method 'onClick'");
    target.ll_measurement = Utils.castView(view, R.id.ll_measurement, "field 'll_measurement'", LinearLayout.class);
    // The reference is kept here because unbind nulls the activity's field first and still needs
    // the view to clear its listener.
    measurementView = view;
    // ButterKnife's debouncing listener ignores further clicks until a re-enable step posted to
    // the main thread has run, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_historicalresults, "field 'll_historicalresults' and method 'onClick'");
    target.ll_historicalresults = Utils.castView(view, R.id.ll_historicalresults, "field 'll_historicalresults'", LinearLayout.class);
    historicalResultsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_historicaltrend, "field 'll_historicaltrend' and method 'onClick'");
    target.ll_historicaltrend = Utils.castView(view, R.id.ll_historicaltrend, "field 'll_historicaltrend'", LinearLayout.class);
    historicalTrendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The text views only need a type check and a stored reference; they get no listener.
    target.tv_measurement = Utils.findRequiredViewAsType(source, R.id.tv_measurement, "field 'tv_measurement'", TextView.class);
    target.tv_historicalresults = Utils.findRequiredViewAsType(source, R.id.tv_historicalresults, "field 'tv_historicalresults'", TextView.class);
    target.tv_historicaltrend = Utils.findRequiredViewAsType(source, R.id.tv_historicaltrend, "field 'tv_historicaltrend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReflexBloodOxygenMeasureActivity target = this.target;
    // A second unbind call fails here instead of calling setOnClickListener on the already nulled
    // view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_measurement = null;
    target.ll_historicalresults = null;
    target.ll_historicaltrend = null;
    target.tv_measurement = null;
    target.tv_historicalresults = null;
    target.tv_historicaltrend = null;

    // Clearing the listener drops the anonymous class's hold on the activity, so the view no
    // longer keeps it reachable.
    measurementView.setOnClickListener(null);
    measurementView = null;
    historicalResultsView.setOnClickListener(null);
    historicalResultsView = null;
    historicalTrendView.setOnClickListener(null);
    historicalTrendView = null;
  }
}
