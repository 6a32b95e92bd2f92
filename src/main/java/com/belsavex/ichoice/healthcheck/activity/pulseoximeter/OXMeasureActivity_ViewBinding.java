/*
 * Binds three tappable LinearLayouts and three optional TextViews of OXMeasureActivity to its
 * fields, and forwards taps on the three layouts to the activity's single onClick. The
 * two-argument constructor looks each view up by id under the given source view. The one-argument
 * form uses the activity window's decor view as that source. unbind nulls every bound field and
 * detaches the listeners, and it may run only once per binding.
 */
package com.belsavex.ichoice.healthcheck.activity.pulseoximeter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class OXMeasureActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null here marks the bindings as already cleared.
   */
  private OXMeasureActivity target;

  /**
   * These view references are kept so that unbind can remove the listeners. By then the activity's
   * own fields have already been nulled.
   */
  private View viewMeasurement;

  private View viewHistoricalResults;

  private View viewHistoricalTrend;

  @UiThread
  public OXMeasureActivity_ViewBinding(OXMeasureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OXMeasureActivity_ViewBinding(final OXMeasureActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing under source. The description string is the
    // text used in that error.
    view = Utils.findRequiredView(source, R.id.ll_measurement, "field 'll_measurement' and method 'onClick'");
    target.ll_measurement = Utils.castView(view, R.id.ll_measurement, "field 'll_measurement'", LinearLayout.class);
    viewMeasurement = view;
    // Butterknife's debouncing listener filters rapid repeat clicks before calling doClick. All
    // three layouts share one onClick, which must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_historicalresults, "field 'll_historicalresults' and method 'onClick'");
    target.ll_historicalresults = Utils.castView(view, R.id.ll_historicalresults, "field 'll_historicalresults'", LinearLayout.class);
    viewHistoricalResults = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_historicaltrend, "field 'll_historicaltrend' and method 'onClick'");
    target.ll_historicaltrend = Utils.castView(view, R.id.ll_historicaltrend, "field 'll_historicaltrend'", LinearLayout.class);
    viewHistoricalTrend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Optional lookups set the field to null instead of failing when the layout lacks the id. Code
    // in the activity that uses these three TextViews has to allow for null.
    target.tv_measurement = Utils.findOptionalViewAsType(source, R.id.tv_measurement, "field 'tv_measurement'", TextView.class);
    target.tv_historicalresults = Utils.findOptionalViewAsType(source, R.id.tv_historicalresults, "field 'tv_historicalresults'", TextView.class);
    target.tv_historicaltrend = Utils.findOptionalViewAsType(source, R.id.tv_historicaltrend, "field 'tv_historicaltrend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OXMeasureActivity target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_measurement = null;
    target.ll_historicalresults = null;
    target.ll_historicaltrend = null;
    target.tv_measurement = null;
    target.tv_historicalresults = null;
    target.tv_historicaltrend = null;

    // Listeners are removed through the retained view references, because the activity's fields
    // were nulled just above.
    viewMeasurement.setOnClickListener(null);
    viewMeasurement = null;
    viewHistoricalResults.setOnClickListener(null);
    viewHistoricalResults = null;
    viewHistoricalTrend.setOnClickListener(null);
    viewHistoricalTrend = null;
  }
}
