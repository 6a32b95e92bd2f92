/*
 * Binds the historical-trend fragment's tab bar and its custom view pager from the inflated layout
 * into the fragment's fields. unbind clears both fields. unbind may be called once; a repeat call
 * throws.
 */
package com.belsavex.ichoice.healthcheck.fragment.pulseoximeter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.custom.NoSrcollViewPage;
import com.google.android.material.tabs.TabLayout;

public class OxSpotHistoricalTrendFragment_ViewBinding implements Unbinder {
  private OxSpotHistoricalTrendFragment target;

  /**
   * Either lookup throws if its id is missing from source or the view has an unexpected type. No
   * click listeners are attached here.
   */
  @UiThread
  public OxSpotHistoricalTrendFragment_ViewBinding(OxSpotHistoricalTrendFragment target,
      View source) {
    this.target = target;

    target.timeTabLayout = Utils.findRequiredViewAsType(source, R.id.time_trend, "field 'timeTabLayout'", TabLayout.class);
    target.viewPageTrend = Utils.findRequiredViewAsType(source, R.id.viewpage_ox_trend, "field 'viewPageTrend'", NoSrcollViewPage.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OxSpotHistoricalTrendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that a second call is detected by the null check
    // above.
    this.target = null;

    target.timeTabLayout = null;
    target.viewPageTrend = null;
  }
}
