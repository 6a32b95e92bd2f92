/*
 * Assigns MeasurementDescActivity's single RecyclerView field from the layout and clears it on
 * unbind. The one-argument constructor searches the activity's decor view. unbind throws if called
 * twice, because target is set to null on the first call.
 */
package com.belsavex.ichoice.profile.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class MeasurementDescActivity_ViewBinding implements Unbinder {
  private MeasurementDescActivity target;

  @UiThread
  public MeasurementDescActivity_ViewBinding(MeasurementDescActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeasurementDescActivity_ViewBinding(MeasurementDescActivity target, View source) {
    this.target = target;

    // Throws, naming the field, if rv_measure_desc is missing or is not a RecyclerView.
    target.rvMeasureDesc = Utils.findRequiredViewAsType(source, R.id.rv_measure_desc, "field 'rvMeasureDesc'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeasurementDescActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMeasureDesc = null;
  }
}
