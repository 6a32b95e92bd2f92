/*
 * Binds the device screen's views into the fragment's fields and sends clicks on eight of them to
 * the fragment's single onClick method. It uses ButterKnife's Utils helpers. The constructor looks
 * up each view in the source layout by resource ID and casts it to the field's type. For each
 * clickable view it attaches a debouncing listener and keeps the view in a private field. unbind
 * may run only once. It nulls the fragment's bound fields, detaches every listener through the
 * kept references and clears the target, so a second call throws IllegalStateException.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecgbp;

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

public class MD100SDeviceFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private MD100SDeviceFragment target;

  /**
   * Clickable views are kept here as well as on the target, so unbind can still reach them after
   * the target's fields are nulled.
   */
  private View measurementView;

  private View calibrationView;

  private View syncView;

  private View historyView;

  private View deleteDeviceView;

  private View unitView;

  private View howToUseView;

  private View faqView;

  /**
   * Must run on the UI thread. source is the inflated root view that holds every ID looked up
   * below.
   */
  @UiThread
  public MD100SDeviceFragment_ViewBinding(final MD100SDeviceFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is absent or the view is not of the given class. The
    // quoted text names the field in that error message.
    target.iv_device = Utils.findRequiredViewAsType(source, R.id.iv_device, "field 'iv_device'", ImageView.class);
    target.tv_ble_state = Utils.findRequiredViewAsType(source, R.id.tv_ble_state, "field 'tv_ble_state'", TextView.class);
    target.tv_low_power = Utils.findRequiredViewAsType(source, R.id.tv_low_power, "field 'tv_low_power'", TextView.class);
    target.iv_power = Utils.findRequiredViewAsType(source, R.id.iv_power, "field 'iv_power'", ImageView.class);
    target.ll_power_container = Utils.findRequiredViewAsType(source, R.id.ll_power_container, "field 'll_power_container'", LinearLayout.class);
    target.ll_calibration_note = Utils.findRequiredViewAsType(source, R.id.ll_calibration_note, "field 'll_calibration_note'", LinearLayout.class);
    target.tv_calibration_note = Utils.findRequiredViewAsType(source, R.id.tv_calibration_note, "field 'tv_calibration_note'", TextView.class);
    // A single local is reused for every clickable lookup. Each clickable view is fetched as a
    // plain View first, so the same instance gets both the typed field and the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.rl_measurement, "field 'rl_measurement' and method 'onClick'");
    target.rl_measurement = Utils.castView(view, R.id.rl_measurement, "field 'rl_measurement'", RelativeLayout.class);
    measurementView = view;
    // The debouncing listener filters out rapid repeat clicks before doClick runs. Every listener
    // forwards to the same target.onClick, so the fragment must tell the views apart by
    // view.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_calibration, "field 'rl_calibration' and method 'onClick'");
    target.rl_calibration = Utils.castView(view, R.id.rl_calibration, "field 'rl_calibration'", RelativeLayout.class);
    calibrationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sync, "field 'rl_sync' and method 'onClick'");
    target.rl_sync = Utils.castView(view, R.id.rl_sync, "field 'rl_sync'", RelativeLayout.class);
    syncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_history, "field 'rl_history' and method 'onClick'");
    target.rl_history = Utils.castView(view, R.id.rl_history, "field 'rl_history'", RelativeLayout.class);
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.tv_measurement = Utils.findRequiredViewAsType(source, R.id.tv_measurement, "field 'tv_measurement'", TextView.class);
    target.iv_measurement = Utils.findRequiredViewAsType(source, R.id.iv_measurement, "field 'iv_measurement'", ImageView.class);
    target.tv_calibration = Utils.findRequiredViewAsType(source, R.id.tv_calibration, "field 'tv_calibration'", TextView.class);
    target.iv_calibration = Utils.findRequiredViewAsType(source, R.id.iv_calibration, "field 'iv_calibration'", ImageView.class);
    target.tv_sync = Utils.findRequiredViewAsType(source, R.id.tv_sync, "field 'tv_sync'", TextView.class);
    target.iv_sync = Utils.findRequiredViewAsType(source, R.id.iv_sync, "field 'iv_sync'", ImageView.class);
    // This view and the three after it have no field on the fragment. Only the listener and the
    // private reference below are kept.
    view = Utils.findRequiredView(source, R.id.tv_delete_device, "method 'onClick'");
    deleteDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_unit, "method 'onClick'");
    unitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_how_to_use, "method 'onClick'");
    howToUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_faq, "method 'onClick'");
    faqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MD100SDeviceFragment target = this.target;
    // A second call finds target already null and throws here instead of touching nulled
    // references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later call trips the guard above.
    this.target = null;

    target.iv_device = null;
    target.tv_ble_state = null;
    target.tv_low_power = null;
    target.iv_power = null;
    target.ll_power_container = null;
    target.ll_calibration_note = null;
    target.tv_calibration_note = null;
    target.rl_measurement = null;
    target.rl_calibration = null;
    target.rl_sync = null;
    target.rl_history = null;
    target.tv_measurement = null;
    target.iv_measurement = null;
    target.tv_calibration = null;
    target.iv_calibration = null;
    target.tv_sync = null;
    target.iv_sync = null;

    // Listeners are detached through the kept references. Four of these views have no field on the
    // target, and the rest were nulled above.
    measurementView.setOnClickListener(null);
    measurementView = null;
    calibrationView.setOnClickListener(null);
    calibrationView = null;
    syncView.setOnClickListener(null);
    syncView = null;
    historyView.setOnClickListener(null);
    historyView = null;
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
