/*
 * Binds the views of a pulse oximeter measurement screen from a layout into fields of
 * C208sMeasureActivity, and later releases them. The constructor looks up each view by resource id
 * and writes it into the activity. Five clickable containers each get a listener that forwards to
 * the activity's single onClick(View). unbind() must run at most once after binding: it nulls
 * every field and detaches those five listeners.
 */
package com.belsavex.ichoice.healthcheck.activity.pulseoximeter;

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

public class C208sMeasureActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind(); a null value marks the bindings as already cleared.
   */
  private C208sMeasureActivity target;

  /**
   * These five fields keep the clickable views so that unbind() can remove their listeners after
   * the activity's own fields are nulled.
   */
  private View spotCheckView;

  private View historicalResultsView;

  private View historicalTrendView;

  private View oxRealView;

  private View oxHisView;

  @UiThread
  public C208sMeasureActivity_ViewBinding(C208sMeasureActivity target) {
    // With no explicit source view, the lookup runs over the whole window's decor view, so the
    // activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public C208sMeasureActivity_ViewBinding(final C208sMeasureActivity target, View source) {
    this.target = target;

    // A required lookup throws if the id is missing or the view has another type; the quoted text
    // names the field in that error message.
    target.tvSpotCheck = Utils.findRequiredViewAsType(source, R.id.oxspotmeasurement_tab_textview, "field 'tvSpotCheck'", TextView.class);
    target.tvHistoricalResults = Utils.findRequiredViewAsType(source, R.id.oxspot_historicalresults_tab_textview, "field 'tvHistoricalResults'", TextView.class);
    target.tvHistoricalTrend = Utils.findRequiredViewAsType(source, R.id.oxspot_historicaltrend_tab_textview, "field 'tvHistoricalTrend'", TextView.class);
    View view;
    // A plain lookup comes first because this one view is used three ways: cast into the field,
    // kept for unbind(), and given the click listener.
    view = Utils.findRequiredView(source, R.id.oxspotmeasurement, "field 'lineSpotCheck' and method 'onClick'");
    target.lineSpotCheck = Utils.castView(view, R.id.oxspotmeasurement, "field 'lineSpotCheck'", LinearLayout.class);
    spotCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // All five listeners call the same onClick, passing the clicked view, so the activity has
        // to tell the sources apart by view id.
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.oxspot_historicalresults, "field 'lineHistoricalResults' and method 'onClick'");
    target.lineHistoricalResults = Utils.castView(view, R.id.oxspot_historicalresults, "field 'lineHistoricalResults'", LinearLayout.class);
    historicalResultsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.oxspot_historicaltrend, "field 'lineHistoricalTrend' and method 'onClick'");
    target.lineHistoricalTrend = Utils.castView(view, R.id.oxspot_historicaltrend, "field 'lineHistoricalTrend'", LinearLayout.class);
    historicalTrendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Views from here to the next clickable container only fill fields and get no listener.
    target.fragment_result = Utils.findRequiredViewAsType(source, R.id.fragment_result_ox_spot, "field 'fragment_result'", FrameLayout.class);

    target.ll_point = Utils.findRequiredViewAsType(source, R.id.ll_point, "field 'll_point'", LinearLayout.class);


    target.ll_real = Utils.findRequiredViewAsType(source, R.id.ll_real, "field 'll_real'", LinearLayout.class);

    view = Utils.findRequiredView(source, R.id.ll_ox_real, "field 'll_ox_real' and method 'onClick'");
    target.ll_ox_real = Utils.castView(view, R.id.ll_ox_real, "field 'll_ox_real'", LinearLayout.class);
    oxRealView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ox_his, "field 'll_ox_his' and method 'onClick'");
    target.ll_ox_his = Utils.castView(view, R.id.ll_ox_his, "field 'll_ox_his'", LinearLayout.class);
    oxHisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });

    target.tv_ox_real = Utils.findRequiredViewAsType(source, R.id.tv_ox_real, "field 'tv_ox_real'", TextView.class);
    target.tv_ox_his = Utils.findRequiredViewAsType(source, R.id.tv_ox_his, "field 'tv_ox_his'", TextView.class);

  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local first, so the check and the clearing below still work after
    // this.target is set to null.
    C208sMeasureActivity target = this.target;
    // A second call to unbind() fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSpotCheck = null;
    target.tvHistoricalResults = null;
    target.tvHistoricalTrend = null;
    target.lineSpotCheck = null;
    target.lineHistoricalResults = null;
    target.lineHistoricalTrend = null;
    target.fragment_result = null;

    target.ll_point = null;
    target.ll_real = null;
    target.ll_ox_real = null;
    target.ll_ox_his = null;
    target.tv_ox_real = null;
    target.tv_ox_his = null;

    // Each anonymous listener captured the activity, so removing the listener releases that
    // reference along with the stored view.
    spotCheckView.setOnClickListener(null);
    spotCheckView = null;
    historicalResultsView.setOnClickListener(null);
    historicalResultsView = null;
    historicalTrendView.setOnClickListener(null);
    historicalTrendView = null;
    oxRealView.setOnClickListener(null);
    oxRealView = null;
    oxHisView.setOnClickListener(null);
    oxHisView = null;
  }
}
