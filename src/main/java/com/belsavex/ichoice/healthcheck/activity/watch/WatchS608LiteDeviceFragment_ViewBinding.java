/*
 * Connects WatchS608LiteDeviceFragment to its inflated layout. The constructor looks up each view
 * in source, assigns it to the matching public field of the fragment and attaches click listeners
 * that forward to the fragment's onClick. References to the clickable views are kept so unbind can
 * detach their listeners and null every field, after which the fragment must not use them.
 */
package com.belsavex.ichoice.healthcheck.activity.watch;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class WatchS608LiteDeviceFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is also how a second unbind is detected.
   */
  private WatchS608LiteDeviceFragment target;

  private View noteView;

  private View deleteDeviceView;

  private View unitView;

  private View howToUseView;

  private View faqView;

  @UiThread
  public WatchS608LiteDeviceFragment_ViewBinding(final WatchS608LiteDeviceFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing from source or the view has another
    // type; the description string names the field in that error.
    target.tv_ble_state = Utils.findRequiredViewAsType(source, R.id.tv_ble_state, "field 'tv_ble_state'", TextView.class);
    target.tv_device_version = Utils.findRequiredViewAsType(source, R.id.tv_device_version, "field 'tv_device_version'", TextView.class);
    target.tv_power = Utils.findRequiredViewAsType(source, R.id.tv_power, "field 'tv_power'", TextView.class);
    target.iv_power = Utils.findRequiredViewAsType(source, R.id.iv_power, "field 'iv_power'", ImageView.class);
    // rl_note is both a field and a click target, so it is found once as a plain View, cast for
    // the field, and kept in noteView.
    view = Utils.findRequiredView(source, R.id.rl_note, "field 'rl_note' and method 'onClick'");
    target.rl_note = Utils.castView(view, R.id.rl_note, "field 'rl_note'", RelativeLayout.class);
    noteView = view;
    // DebouncingOnClickListener ignores a repeat click that comes right after another before
    // calling doClick, which keeps double taps from running onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_note = Utils.findRequiredViewAsType(source, R.id.iv_note, "field 'iv_note'", ImageView.class);
    target.ll_power_container = Utils.findRequiredViewAsType(source, R.id.ll_power_container, "field 'll_power_container'", LinearLayout.class);
    target.tv_app_version1 = Utils.findRequiredViewAsType(source, R.id.tv_app_version1, "field 'tv_app_version1'", TextView.class);
    target.tv_app_version2 = Utils.findRequiredViewAsType(source, R.id.tv_app_version2, "field 'tv_app_version2'", TextView.class);
    // Views bound only for clicks get no fragment field; the kept reference is what lets unbind
    // remove their listener.
    view = Utils.findRequiredView(source, R.id.tv_delete_device, "method 'onClick'");
    deleteDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_unit, "method 'onClick'");
    unitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_how_to_use, "method 'onClick'");
    howToUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_faq, "method 'onClick'");
    faqView = view;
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
    WatchS608LiteDeviceFragment target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after its layout is gone.
    target.tv_ble_state = null;
    target.tv_device_version = null;
    target.tv_power = null;
    target.iv_power = null;
    target.rl_note = null;
    target.iv_note = null;
    target.ll_power_container = null;
    target.tv_app_version1 = null;
    target.tv_app_version2 = null;

    // Removing each listener breaks the link from that view back to the fragment.
    noteView.setOnClickListener(null);
    noteView = null;
    deleteDeviceView.setOnClickListener(null);
    deleteDeviceView = null;
    unitView.setOnClickListener(null);
    unitView = null;
    howToUseView.setOnClickListener(null);
    howToUseView = null;
    faqView.setOnClickListener(null);
    faqView = null;
  }
}
