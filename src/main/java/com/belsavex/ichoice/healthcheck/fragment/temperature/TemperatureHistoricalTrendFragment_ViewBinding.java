/*
 * Binds a TemperatureHistoricalTrendFragment's tab layout and non-scrolling view pager by id from
 * the given root view, storing them in the fragment's fields; unbind clears both fields again.
 */
package com.belsavex.ichoice.healthcheck.fragment.temperature;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.custom.NoSrcollViewPage;
import com.google.android.material.tabs.TabLayout;

public class TemperatureHistoricalTrendFragment_ViewBinding implements Unbinder {
  private TemperatureHistoricalTrendFragment target;

  @UiThread
  public TemperatureHistoricalTrendFragment_ViewBinding(TemperatureHistoricalTrendFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout must contain both ids.
    target.timeTabLayout = Utils.findRequiredViewAsType(source, R.id.time_trend, "field 'timeTabLayout'", TabLayout.class);
    target.viewPageTrend = Utils.findRequiredViewAsType(source, R.id.viewpage_ox_trend, "field 'viewPageTrend'", NoSrcollViewPage.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemperatureHistoricalTrendFragment target = this.target;
    // The target is nulled after the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeTabLayout = null;
    target.viewPageTrend = null;
  }
}
