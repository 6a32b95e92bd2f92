/*
 * Binds and releases the views of EcgHcGStartMeasureFragment. The constructor looks up both image
 * views by id in the inflated root and stores them in the fragment's public fields, and unbind
 * sets them back to null. A missing view or one of the wrong type makes the lookup throw.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class EcgHcGStartMeasureFragment_ViewBinding implements Unbinder {
  private EcgHcGStartMeasureFragment target;

  @UiThread
  public EcgHcGStartMeasureFragment_ViewBinding(EcgHcGStartMeasureFragment target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.iv_time_count = Utils.findRequiredViewAsType(source, R.id.iv_time_count, "field 'iv_time_count'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EcgHcGStartMeasureFragment target = this.target;
    // Because target is cleared on the first call, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.iv_time_count = null;
  }
}
