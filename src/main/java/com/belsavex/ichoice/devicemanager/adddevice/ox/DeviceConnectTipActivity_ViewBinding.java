/*
 * Connects the connect-tip button in a DeviceConnectTipActivity layout to the activity's onClick
 * and removes that connection again in unbind. Either constructor must run on the UI thread, and
 * unbind may be called only once.
 */
package com.belsavex.ichoice.devicemanager.adddevice.ox;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class DeviceConnectTipActivity_ViewBinding implements Unbinder {
  private DeviceConnectTipActivity activity;

  private View connectTipButton;

  @UiThread
  public DeviceConnectTipActivity_ViewBinding(DeviceConnectTipActivity target) {
    // The window's decor view is the root of the whole window, so the button is found wherever it
    // sits in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceConnectTipActivity_ViewBinding(final DeviceConnectTipActivity target, View source) {
    this.activity = target;

    View view;
    // findRequiredView throws instead of returning null when the id is not in the layout.
    view = Utils.findRequiredView(source, R.id.activity_device_connect_tip_button, "method 'onClick'");
    connectTipButton = view;
    // The debouncing listener stops a quick double tap from reaching onClick twice.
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
    // A null activity means unbind has already run.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    // Detaching the listener drops the view's reference to the activity through the anonymous
    // listener.
    connectTipButton.setOnClickListener(null);
    connectTipButton = null;
  }
}
