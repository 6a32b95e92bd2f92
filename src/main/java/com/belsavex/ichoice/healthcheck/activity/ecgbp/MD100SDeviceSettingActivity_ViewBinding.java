/*
 * Connects the settings activity's layout to its code. It looks up the check, share and download
 * views, assigns check to the activity field, and routes clicks on all three to the activity's
 * onClick through debouncing listeners. unbind removes the listeners and clears the references,
 * and throws if the bindings were already cleared.
 */
package com.belsavex.ichoice.healthcheck.activity.ecgbp;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.belsavex.ichoice.R;

public class MD100SDeviceSettingActivity_ViewBinding implements Unbinder {
  private MD100SDeviceSettingActivity target;

  private View checkView;

  private View shareView;

  private View downloadView;

  @UiThread
  public MD100SDeviceSettingActivity_ViewBinding(MD100SDeviceSettingActivity target) {
    // Binds against the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MD100SDeviceSettingActivity_ViewBinding(final MD100SDeviceSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, with the given text naming the
    // field or method that needed it.
    view = Utils.findRequiredView(source, R.id.check, "field 'check' and method 'onClick'");
    target.check = Utils.castView(view, R.id.check, "field 'check'", SuperTextView.class);
    checkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'onClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.download, "method 'onClick'");
    downloadView = view;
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
    MD100SDeviceSettingActivity target = this.target;
    // Clearing target first makes a second unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.check = null;

    checkView.setOnClickListener(null);
    checkView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
  }
}
