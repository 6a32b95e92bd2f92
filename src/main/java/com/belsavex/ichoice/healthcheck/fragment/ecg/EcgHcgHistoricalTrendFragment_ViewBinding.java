/*
 * Binds EcgHcgHistoricalTrendFragment's tab layout and non-scrolling view pager from the given
 * view. unbind nulls both fields and throws if it is called a second time.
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

public class EcgHcgHistoricalTrendFragment_ViewBinding implements Unbinder {
  private EcgHcgHistoricalTrendFragment target;

  @UiThread
  public EcgHcgHistoricalTrendFragment_ViewBinding(EcgHcgHistoricalTrendFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.timeTabLayout = Utils.findRequiredViewAsType(source, R.id.time_trend, "field 'timeTabLayout'", TabLayout.class);
    target.viewPageTrend = Utils.findRequiredViewAsType(source, R.id.viewpage_ox_trend, "field 'viewPageTrend'", NoSrcollViewPage.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EcgHcgHistoricalTrendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeat call fails at the check above.
    this.target = null;

    target.timeTabLayout = null;
    target.viewPageTrend = null;
  }
}
