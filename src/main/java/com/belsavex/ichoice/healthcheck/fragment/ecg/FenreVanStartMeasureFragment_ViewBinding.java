/*
 * Connects FenreVanStartMeasureFragment's two ImageView fields to the inflated layout and later
 * releases them. The constructor throws if either view id is missing or has the wrong type, and
 * unbind nulls both fields. A second unbind throws, because target is already cleared.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class FenreVanStartMeasureFragment_ViewBinding implements Unbinder {
  private FenreVanStartMeasureFragment target;

  @UiThread
  public FenreVanStartMeasureFragment_ViewBinding(FenreVanStartMeasureFragment target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.iv_time_count = Utils.findRequiredViewAsType(source, R.id.iv_time_count, "field 'iv_time_count'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FenreVanStartMeasureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.iv_time_count = null;
  }
}
