/*
 * Connects the measurement fragment's two dials, two value texts and finish button to the inflated
 * layout, and clears them again on unbind. The finish button is routed to the fragment's onClick
 * through a debouncing listener.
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

public class FenreVanDeviceOxMeasureFragment_ViewBinding implements Unbinder {
  private FenreVanDeviceOxMeasureFragment target;

  private View viewBtnFinish;

  @UiThread
  public FenreVanDeviceOxMeasureFragment_ViewBinding(final FenreVanDeviceOxMeasureFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type.
    target.ecg_ox_spo2_circle_view = Utils.findRequiredViewAsType(source, R.id.ecg_ox_spo2_circle_view, "field 'ecg_ox_spo2_circle_view'", FenreVanCircleView.class);
    target.ecg_ox_pr_circle_view = Utils.findRequiredViewAsType(source, R.id.ecg_ox_pr_circle_view, "field 'ecg_ox_pr_circle_view'", FenreVanCircleView.class);
    target.ox_spo2_data = Utils.findRequiredViewAsType(source, R.id.ox_spo2_data, "field 'ox_spo2_data'", TextView.class);
    target.ox_pr_data = Utils.findRequiredViewAsType(source, R.id.ox_pr_data, "field 'ox_pr_data'", TextView.class);
    viewBtnFinish = Utils.findRequiredView(source, R.id.btn_finish, "method 'onClick'");
    // DebouncingOnClickListener drops a click that follows another too quickly, so the finish
    // button cannot start navigation twice at once.
    viewBtnFinish.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FenreVanDeviceOxMeasureFragment target = this.target;
    // unbind may run only once per binding. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ecg_ox_spo2_circle_view = null;
    target.ecg_ox_pr_circle_view = null;
    target.ox_spo2_data = null;
    target.ox_pr_data = null;

    viewBtnFinish.setOnClickListener(null);
    viewBtnFinish = null;
  }
}
