/*
 * Binds ReportTrendFragment's tab layout and view pager into its fields from the inflated root,
 * and nulls them again in unbind, which may run only once.
 */
package com.belsavex.ichoice.healthreport.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.google.android.material.tabs.TabLayout;

public class ReportTrendFragment_ViewBinding implements Unbinder {
  private ReportTrendFragment target;

  @UiThread
  public ReportTrendFragment_ViewBinding(ReportTrendFragment target, View source) {
    this.target = target;

    // timeTabLayout is bound from the id time_trend. The lookup throws if either view is missing
    // or of another type.
    target.timeTabLayout = Utils.findRequiredViewAsType(source, R.id.time_trend, "field 'timeTabLayout'", TabLayout.class);
    target.viewpager_trend = Utils.findRequiredViewAsType(source, R.id.viewpager_trend, "field 'viewpager_trend'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportTrendFragment target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeTabLayout = null;
    target.viewpager_trend = null;
  }
}
