/*
 * Binds ConnectDeviceActivity's image and message views and routes taps on the connect button to
 * its onClick through a debouncing listener. The button is kept so that unbind, which may run only
 * once, can null the view fields and detach the listener.
 */
package com.belsavex.ichoice.devicemanager.adddevice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class ConnectDeviceActivity_ViewBinding implements Unbinder {
  private ConnectDeviceActivity target;

  private View btnConnect;

  @UiThread
  public ConnectDeviceActivity_ViewBinding(ConnectDeviceActivity target) {
    // Uses the window's decor view as the search root, so each id is looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectDeviceActivity_ViewBinding(final ConnectDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.imageDevice = Utils.findRequiredViewAsType(source, R.id.image_device, "field 'imageDevice'", ImageView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.textView, "field 'tvMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_connect, "method 'onClick'");
    btnConnect = view;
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
    ConnectDeviceActivity target = this.target;
    // A second unbind call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageDevice = null;
    target.tvMessage = null;

    // Detaching the listener drops the anonymous class's hold on the target.
    btnConnect.setOnClickListener(null);
    btnConnect = null;
  }
}
