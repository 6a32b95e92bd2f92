/*
 * Binds DeviceSettingOXActivity's views by id and sends clicks on three of them to the activity's
 * single onClick handler. The constructor looks up every view at once and writes each into the
 * activity's public fields. It keeps the three clicked views here so that unbind can reverse the
 * work, nulling the activity fields and detaching the listeners. unbind may run only once; a
 * second call throws.
 */
package com.belsavex.ichoice.healthcheck.activity.pulseoximeter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class DeviceSettingOXActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private DeviceSettingOXActivity boundActivity;

  private View deleteDeviceView;

  private View howToUseView;

  private View howToFaqView;

  @UiThread
  public DeviceSettingOXActivity_ViewBinding(DeviceSettingOXActivity target) {
    // With no explicit root, lookups search the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceSettingOXActivity_ViewBinding(final DeviceSettingOXActivity target, View _view) {
    this.boundActivity = target;
    target.ll_how_to_use = Utils.findRequiredViewAsType(_view, R.id.ll_how_to_use, "field 'll_how_to_use'", LinearLayout.class);
    // The delete button is both stored in a field and wired to onClick, so it is found once and
    // then cast. The findRequired calls throw if the id is missing from the layout, and the
    // message names the field or method that needed it.
    View view = Utils.findRequiredView(_view, R.id.delete_device_c208, "field 'delete_device_c208' and method 'onClick'");
    target.delete_device_c208 = Utils.castView(view, R.id.delete_device_c208, "field 'delete_device_c208'", Button.class);
    this.deleteDeviceView = view;
    // DebouncingOnClickListener drops extra clicks that arrive before it re-enables, so a rapid
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View _view) {
        target.onClick(_view);
      }
    });
    target.ox_title = Utils.findRequiredViewAsType(_view, R.id.ox_title, "field 'ox_title'", TextView.class);
    target.ll_version_release = Utils.findRequiredViewAsType(_view, R.id.ll_version_release, "field 'll_version_release'", LinearLayout.class);
    target.ll_version_whole = Utils.findRequiredViewAsType(_view, R.id.ll_version_whole, "field 'll_version_whole'", LinearLayout.class);
    // how_to_use and how_to_faq have no field in the activity; they are kept only here so unbind
    // can remove their listeners.
    view = Utils.findRequiredView(_view, R.id.how_to_use, "method 'onClick'");
    this.howToUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View _view) {
        target.onClick(_view);
      }
    });
    view = Utils.findRequiredView(_view, R.id.how_to_faq, "method 'onClick'");
    this.howToFaqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View _view) {
        target.onClick(_view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceSettingOXActivity target = this.boundActivity;
    // A null activity means the bindings were already cleared, so a second unbind fails instead of
    // touching views that are gone.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.boundActivity = null;
    target.ll_how_to_use = null;
    target.delete_device_c208 = null;
    target.ox_title = null;
    target.ll_version_release = null;
    target.ll_version_whole = null;
    // Removing the listeners stops these views from keeping the activity reachable through the
    // anonymous listener classes.
    this.deleteDeviceView.setOnClickListener(null);
    this.deleteDeviceView = null;
    this.howToUseView.setOnClickListener(null);
    this.howToUseView = null;
    this.howToFaqView.setOnClickListener(null);
    this.howToFaqView = null;
  }
}
