/*
 * Connects a scale-history row holder to its layout. Each annotated field is looked up by id and
 * cast to its type, and the call fails if a view is absent. The row root gets a debouncing click
 * listener that calls the holder's onClick. unbind undoes all of this and may run only once.
 */
package com.belsavex.ichoice.healthcheck.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class HistoryScaleAdapter$HistoryHolder_ViewBinding implements Unbinder {
  private HistoryScaleAdapter.HistoryHolder target;

  private View rootView;

  @UiThread
  public HistoryScaleAdapter$HistoryHolder_ViewBinding(final HistoryScaleAdapter.HistoryHolder target,
      View source) {
    this.target = target;

    // The quoted text only names the field in the error raised when the id is absent or has the
    // wrong type.
    target.timeImage = Utils.findRequiredViewAsType(source, R.id.time_image, "field 'timeImage'", ImageView.class);
    target.timeDay = Utils.findRequiredViewAsType(source, R.id.time_day, "field 'timeDay'", TextView.class);
    target.scaleTime = Utils.findRequiredViewAsType(source, R.id.scale_time, "field 'scaleTime'", TextView.class);
    target.weightValue = Utils.findRequiredViewAsType(source, R.id.weight_value, "field 'weightValue'", TextView.class);
    target.bmiValue = Utils.findRequiredViewAsType(source, R.id.bmi_value, "field 'bmiValue'", TextView.class);
    target.bodyFatValue = Utils.findRequiredViewAsType(source, R.id.body_fat_value, "field 'bodyFatValue'", TextView.class);
    target.itemStatus = Utils.findRequiredViewAsType(source, R.id.item_status, "field 'itemStatus'", TextView.class);
    target.weightUnit = Utils.findRequiredViewAsType(source, R.id.weight_unit, "field 'weightUnit'", TextView.class);
    rootView = Utils.findRequiredView(source, R.id.root, "method 'onClick'");
    // The debouncing listener drops taps that come too close to the last one, so a quick double
    // tap opens the detail screen once.
    rootView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryScaleAdapter.HistoryHolder target = this.target;
    // Clearing target first makes a second unbind fail here instead of writing to a released
    // holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeImage = null;
    target.timeDay = null;
    target.scaleTime = null;
    target.weightValue = null;
    target.bmiValue = null;
    target.bodyFatValue = null;
    target.itemStatus = null;
    target.weightUnit = null;

    // Removes the listener so the root view no longer holds the anonymous class, which refers to
    // the holder.
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
