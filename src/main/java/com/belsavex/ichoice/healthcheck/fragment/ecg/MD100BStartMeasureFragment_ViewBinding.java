/*
 * Binds the fragment's two ImageView fields to views found by id in the given root, and unbind
 * sets them back to null. The Butter Knife lookup throws if a required view is missing.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class MD100BStartMeasureFragment_ViewBinding implements Unbinder {
  private MD100BStartMeasureFragment target;

  @UiThread
  public MD100BStartMeasureFragment_ViewBinding(MD100BStartMeasureFragment target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.iv_time_count = Utils.findRequiredViewAsType(source, R.id.iv_time_count, "field 'iv_time_count'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MD100BStartMeasureFragment target = this.target;
    // target is cleared on the first unbind, so a second call fails instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.iv_time_count = null;
  }
}
