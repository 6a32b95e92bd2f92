/*
 * Connects the nine tappable rows of AddDevicesActivityForNewUser's layout to its single onClick
 * method and later detaches them. The constructor looks up each view by id, stores it in a field
 * and installs a ButterKnife DebouncingOnClickListener that forwards the tapped view, so the
 * activity's switch can tell the rows apart by id. unbind may run only once after binding: it
 * drops the activity reference, clears every listener and nulls the stored views.
 */
package com.belsavex.ichoice.healthcheck.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class AddDevicesActivityForNewUser_ViewBinding implements Unbinder {
  private AddDevicesActivityForNewUser target;

  /**
   * Each view is held only so unbind can remove its listener; the activity itself keeps no field
   * for it.
   */
  private View bloodView;

  private View ecgView;

  private View pulseOximeterView;

  private View sleepMonitorView;

  private View thermometerView;

  private View scaleView;

  private View fitnessTrackerView;

  private View skipView;

  private View bloodSugarView;

  @UiThread
  public AddDevicesActivityForNewUser_ViewBinding(AddDevicesActivityForNewUser target) {
    // In this activity form, the window's decor view is the root searched for every id, so binding
    // must happen after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDevicesActivityForNewUser_ViewBinding(final AddDevicesActivityForNewUser target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is absent under source; the
    // description string names the bound method in that message.
    view = Utils.findRequiredView(source, R.id.rl_add_devices_blood, "method 'onClick'");
    bloodView = view;
    // The debouncing listener ignores a second tap that arrives before the first has been handled,
    // so one double tap does not start two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_add_devices_ecg, "method 'onClick'");
    ecgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_add_devices_pulse_oximeter, "method 'onClick'");
    pulseOximeterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_add_devices_sleep_monitor, "method 'onClick'");
    sleepMonitorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_add_devices_thermometer, "method 'onClick'");
    thermometerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_add_devices_scale, "method 'onClick'");
    scaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_add_devices_fitness_tracker, "method 'onClick'");
    fitnessTrackerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_skip, "method 'onClick'");
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The blood sugar row is bound last, matching its place in the @OnClick id list; the binding
    // order has no effect on behavior.
    view = Utils.findRequiredView(source, R.id.rl_add_devices_blood_sugar, "method 'onClick'");
    bloodSugarView = view;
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
    AddDevicesActivityForNewUser target = this.target;
    // A second unbind fails at once instead of touching views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the guard above catches any later call even if a step below
    // throws.
    this.target = null;

    // Removing listeners stops late taps from calling onClick on an activity that is being torn
    // down.
    bloodView.setOnClickListener(null);
    bloodView = null;
    ecgView.setOnClickListener(null);
    ecgView = null;
    pulseOximeterView.setOnClickListener(null);
    pulseOximeterView = null;
    sleepMonitorView.setOnClickListener(null);
    sleepMonitorView = null;
    thermometerView.setOnClickListener(null);
    thermometerView = null;
    scaleView.setOnClickListener(null);
    scaleView = null;
    fitnessTrackerView.setOnClickListener(null);
    fitnessTrackerView = null;
    skipView.setOnClickListener(null);
    skipView = null;
    bloodSugarView.setOnClickListener(null);
    bloodSugarView = null;
  }
}
