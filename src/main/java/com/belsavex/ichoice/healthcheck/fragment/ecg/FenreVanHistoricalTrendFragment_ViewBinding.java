/*
 * Looks up the historical-trend fragment's tab layout and view pager by id and assigns them to its
 * fields, then nulls both fields on unbind.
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

public class FenreVanHistoricalTrendFragment_ViewBinding implements Unbinder {
  private FenreVanHistoricalTrendFragment target;

  @UiThread
  public FenreVanHistoricalTrendFragment_ViewBinding(FenreVanHistoricalTrendFragment target,
      View source) {
    this.target = target;

    // A missing id or a view of another type throws here, when the fragment binds.
    target.timeTabLayout = Utils.findRequiredViewAsType(source, R.id.time_trend, "field 'timeTabLayout'", TabLayout.class);
    target.viewPageTrend = Utils.findRequiredViewAsType(source, R.id.viewpage_ox_trend, "field 'viewPageTrend'", NoSrcollViewPage.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FenreVanHistoricalTrendFragment target = this.target;
    // Bindings may be cleared only once. After that, the target is null and this throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeTabLayout = null;
    target.viewPageTrend = null;
  }
}
