/*
 * Connects the historical-trend fragment to its layout by storing its tab layout and
 * NoSrcollViewPage in the fragment's fields. unbind nulls both fields again.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.custom.NoSrcollViewPage;
import com.google.android.material.tabs.TabLayout;

public class FenreVanProHistoricalTrendFragment_ViewBinding implements Unbinder {
  private FenreVanProHistoricalTrendFragment target;

  @UiThread
  public FenreVanProHistoricalTrendFragment_ViewBinding(FenreVanProHistoricalTrendFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the requested class, so a
    // layout mismatch fails right here.
    target.timeTabLayout = Utils.findRequiredViewAsType(source, R.id.time_trend, "field 'timeTabLayout'", TabLayout.class);
    target.viewPageTrend = Utils.findRequiredViewAsType(source, R.id.viewpage_ox_trend, "field 'viewPageTrend'", NoSrcollViewPage.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FenreVanProHistoricalTrendFragment target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeTabLayout = null;
    target.viewPageTrend = null;
  }
}
