/*
 * ButterKnife binding for SettingsActivity that only wires clicks. Each of the eight views is
 * found by id in the source view, gets a debounced listener that forwards to target.onClick, and
 * is kept so unbind can detach it. No activity fields are assigned here, which is why
 * SettingsActivity looks up its two image views itself.
 */
package com.belsavex.ichoice.profile.activity.setting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here makes a second unbind throw.
   */
  private SettingsActivity target;

  private View viewSettingPassword;

  private View viewSettingInformation;

  private View viewClose;

  private View viewUnitSwitch;

  private View viewImgSwitch;

  private View viewImgOld;

  private View viewLan;

  private View viewSettingOx;

  /**
   * Binds against the activity's decor view, so the layout must already be attached to the window.
   */
  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with a message naming onClick when the bound layout lacks this id,
    // so every id wired here must exist in it.
    view = Utils.findRequiredView(source, R.id.stv_setting_password, "method 'onClick'");
    viewSettingPassword = view;
    // The debounced listener ignores a repeat click that arrives before the previous one is
    // processed, then hands the view to onClick, whose switch on the view id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_setting_information, "method 'onClick'");
    viewSettingInformation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_close, "method 'onClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_unit_switch, "method 'onClick'");
    viewUnitSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These are the same img_switch and img_old views that the activity fetches with findViewById;
    // the binding only adds their listeners.
    view = Utils.findRequiredView(source, R.id.img_switch, "method 'onClick'");
    viewImgSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_old, "method 'onClick'");
    viewImgOld = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_lan, "method 'onClick'");
    viewLan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_setting_ox, "method 'onClick'");
    viewSettingOx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Detaches all eight listeners and clears the references; a second call throws
   * IllegalStateException because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewSettingPassword.setOnClickListener(null);
    viewSettingPassword = null;
    viewSettingInformation.setOnClickListener(null);
    viewSettingInformation = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewUnitSwitch.setOnClickListener(null);
    viewUnitSwitch = null;
    viewImgSwitch.setOnClickListener(null);
    viewImgSwitch = null;
    viewImgOld.setOnClickListener(null);
    viewImgOld = null;
    viewLan.setOnClickListener(null);
    viewLan = null;
    viewSettingOx.setOnClickListener(null);
    viewSettingOx = null;
  }
}
