/*
 * Binds the historical trend fragment's tab layout and its pager, both required to be in the
 * layout, and sets up no click handling. unbind clears the two fields and refuses a second call.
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

public class MD100BHistoricalTrendFragment_ViewBinding implements Unbinder {
  private MD100BHistoricalTrendFragment target;

  @UiThread
  public MD100BHistoricalTrendFragment_ViewBinding(MD100BHistoricalTrendFragment target,
      View source) {
    this.target = target;

    // Fails at bind time if time_trend is missing or is not a TabLayout.
    target.timeTabLayout = Utils.findRequiredViewAsType(source, R.id.time_trend, "field 'timeTabLayout'", TabLayout.class);
    target.viewPageTrend = Utils.findRequiredViewAsType(source, R.id.viewpage_ox_trend, "field 'viewPageTrend'", NoSrcollViewPage.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MD100BHistoricalTrendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeTabLayout = null;
    target.viewPageTrend = null;
  }
}
