/*
 * Connects the oxygen fragment to its layout. The constructor looks up each view by id and stores
 * it, cast to its type, in a field of the target. It also routes btn_finish clicks to
 * target.onClick. unbind reverses all of this, and it must be called only once.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.view.FenreVanCircleView;

public class FenreVanProDeviceOxMeasureFragment_ViewBinding implements Unbinder {
  private FenreVanProDeviceOxMeasureFragment target;

  private View btnFinishView;

  @UiThread
  public FenreVanProDeviceOxMeasureFragment_ViewBinding(
      final FenreVanProDeviceOxMeasureFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the source or the view has the wrong
    // type. The message names the field involved.
    target.ecg_ox_spo2_circle_view = Utils.findRequiredViewAsType(source, R.id.ecg_ox_spo2_circle_view, "field 'ecg_ox_spo2_circle_view'", FenreVanCircleView.class);
    target.ecg_ox_pr_circle_view = Utils.findRequiredViewAsType(source, R.id.ecg_ox_pr_circle_view, "field 'ecg_ox_pr_circle_view'", FenreVanCircleView.class);
    target.ox_spo2_data = Utils.findRequiredViewAsType(source, R.id.ox_spo2_data, "field 'ox_spo2_data'", TextView.class);
    target.ox_pr_data = Utils.findRequiredViewAsType(source, R.id.ox_pr_data, "field 'ox_pr_data'", TextView.class);
    btnFinishView = Utils.findRequiredView(source, R.id.btn_finish, "method 'onClick'");
    // ButterKnife's DebouncingOnClickListener drops a repeat click posted before the previous one
    // finishes, so a double tap cannot switch pages twice.
    btnFinishView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FenreVanProDeviceOxMeasureFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ecg_ox_spo2_circle_view = null;
    target.ecg_ox_pr_circle_view = null;
    target.ox_spo2_data = null;
    target.ox_pr_data = null;

    // The listener is cleared so the button no longer holds a reference to the fragment.
    btnFinishView.setOnClickListener(null);
    btnFinishView = null;
  }
}
