/*
 * Binds a trend fragment's tab strip and non-scrolling pager from its inflated layout into the
 * fragment's fields, and clears them again on unbind. No listeners are set, so unbinding only
 * nulls fields.
 */
package com.belsavex.ichoice.healthcheck.fragment.bloodpressure;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.custom.NoSrcollViewPage;
import com.google.android.material.tabs.TabLayout;

public class BpHistoricalTrendFragment_ViewBinding implements Unbinder {
  private BpHistoricalTrendFragment target;

  @UiThread
  public BpHistoricalTrendFragment_ViewBinding(BpHistoricalTrendFragment target, View source) {
    this.target = target;

    // Both lookups are required and throw if the id is absent or the view has another type.
    target.timeTabLayout = Utils.findRequiredViewAsType(source, R.id.time_trend, "field 'timeTabLayout'", TabLayout.class);
    target.viewpager_trend = Utils.findRequiredViewAsType(source, R.id.noSrcollViewPage_trend, "field 'viewpager_trend'", NoSrcollViewPage.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BpHistoricalTrendFragment target = this.target;
    // A second unbind throws because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeTabLayout = null;
    target.viewpager_trend = null;
  }
}
