/*
 * Binds the start-measure fragment's two image fields to views in the given root, and clears them
 * again. The constructor throws if either id is missing or does not name an ImageView. unbind
 * throws on a second call and nulls both fields, after which the fragment must not use them.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class FenreVanProStartMeasureFragment_ViewBinding implements Unbinder {

  private FenreVanProStartMeasureFragment target;

  @UiThread
  public FenreVanProStartMeasureFragment_ViewBinding(FenreVanProStartMeasureFragment target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.iv_time_count = Utils.findRequiredViewAsType(source, R.id.iv_time_count, "field 'iv_time_count'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FenreVanProStartMeasureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.iv_time_count = null;
  }
}
