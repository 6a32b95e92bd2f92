/*
 * Attaches click listeners to the delete_device_wpo, how_to_use and how_to_faq views, each
 * forwarding to DeviceSettingEcgActivity.onClick through a DebouncingOnClickListener. No fields
 * are assigned on the activity; only the three view references are kept. unbind checks the target,
 * nulls it, then removes each listener and drops the view reference, throwing
 * IllegalStateException on a repeated call.
 */
package com.belsavex.ichoice.healthcheck.activity.ecg;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class DeviceSettingEcgActivity_ViewBinding implements Unbinder {
  private DeviceSettingEcgActivity target;

  private View deleteDeviceView;

  private View howToUseView;

  private View howToFaqView;

  @UiThread
  public DeviceSettingEcgActivity_ViewBinding(DeviceSettingEcgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceSettingEcgActivity_ViewBinding(final DeviceSettingEcgActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.delete_device_wpo, "method 'onClick'");
    deleteDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.how_to_use, "method 'onClick'");
    howToUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.how_to_faq, "method 'onClick'");
    howToFaqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target field is checked and cleared directly, without a local copy, because no activity
    // fields need resetting afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    deleteDeviceView.setOnClickListener(null);
    deleteDeviceView = null;
    howToUseView.setOnClickListener(null);
    howToUseView = null;
    howToFaqView.setOnClickListener(null);
    howToFaqView = null;
  }
}
