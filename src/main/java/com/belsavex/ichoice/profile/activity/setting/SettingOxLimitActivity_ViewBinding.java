/*
 * ButterKnife binding for SettingOxLimitActivity. The constructor looks up the switch, nine text
 * views and the scroll view in the source view and assigns them to the activity's fields. It also
 * gives the switch, the six limit rows and the OK button debounced click listeners that forward to
 * target.onClick. unbind reverses this: it clears those fields, removes every listener and drops
 * its own references.
 */
package com.belsavex.ichoice.profile.activity.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class SettingOxLimitActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  private SettingOxLimitActivity target;

  /**
   * Each view that got a listener is kept so unbind can remove it, including rows that have no
   * field in the activity.
   */
  private View viewImgSwitch;

  private View viewRlSpo2High;

  private View viewRlSpo2Low;

  private View viewRlPrHigh;

  private View viewRlPrLow;

  private View viewRlRrHigh;

  private View viewRlRrLow;

  private View viewTvOk;

  /**
   * Uses the window's decor view as the lookup root, so the activity's layout must already be
   * attached to the window.
   */
  @UiThread
  public SettingOxLimitActivity_ViewBinding(SettingOxLimitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingOxLimitActivity_ViewBinding(final SettingOxLimitActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.img_switch, "field 'img_switch' and method 'onClick'");
    // castView checks that the found view is an ImageView before assigning it to the activity
    // field.
    target.img_switch = Utils.castView(view, R.id.img_switch, "field 'img_switch'", ImageView.class);
    viewImgSwitch = view;
    // The debounced listener ignores a repeat click that arrives before the previous one is
    // processed, then hands the view to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_spo2_error = Utils.findRequiredViewAsType(source, R.id.tv_spo2_error, "field 'tv_spo2_error'", TextView.class);
    target.tv_pr_error = Utils.findRequiredViewAsType(source, R.id.tv_pr_error, "field 'tv_pr_error'", TextView.class);
    target.tv_rr_error = Utils.findRequiredViewAsType(source, R.id.tv_rr_error, "field 'tv_rr_error'", TextView.class);
    target.tv_spo2_high = Utils.findRequiredViewAsType(source, R.id.tv_spo2_high, "field 'tv_spo2_high'", TextView.class);
    target.tv_spo2_low = Utils.findRequiredViewAsType(source, R.id.tv_spo2_low, "field 'tv_spo2_low'", TextView.class);
    target.tv_pr_high = Utils.findRequiredViewAsType(source, R.id.tv_pr_high, "field 'tv_pr_high'", TextView.class);
    target.tv_pr_low = Utils.findRequiredViewAsType(source, R.id.tv_pr_low, "field 'tv_pr_low'", TextView.class);
    target.tv_rr_high = Utils.findRequiredViewAsType(source, R.id.tv_rr_high, "field 'tv_rr_high'", TextView.class);
    target.tv_rr_low = Utils.findRequiredViewAsType(source, R.id.tv_rr_low, "field 'tv_rr_low'", TextView.class);
    target.sc = Utils.findRequiredViewAsType(source, R.id.sc, "field 'sc'", ScrollView.class);
    // Rows have no activity field; they are looked up only to attach a listener that sends their
    // id to onClick, where that id selects the picker.
    view = Utils.findRequiredView(source, R.id.rl_spo2_high, "method 'onClick'");
    viewRlSpo2High = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_spo2_low, "method 'onClick'");
    viewRlSpo2Low = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pr_high, "method 'onClick'");
    viewRlPrHigh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pr_low, "method 'onClick'");
    viewRlPrLow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_rr_high, "method 'onClick'");
    viewRlRrHigh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_rr_low, "method 'onClick'");
    viewRlRrLow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A click here reaches the tv_ok case of onClick, which calls saveSetting.
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
    viewTvOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Throws IllegalStateException on a second call. Otherwise it nulls the activity's view fields
   * and detaches every listener, so the views no longer call into the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    SettingOxLimitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_switch = null;
    target.tv_spo2_error = null;
    target.tv_pr_error = null;
    target.tv_rr_error = null;
    target.tv_spo2_high = null;
    target.tv_spo2_low = null;
    target.tv_pr_high = null;
    target.tv_pr_low = null;
    target.tv_rr_high = null;
    target.tv_rr_low = null;
    target.sc = null;

    // Each listener is removed before its reference is dropped, because the saved view is the only
    // handle left to the view that holds it.
    viewImgSwitch.setOnClickListener(null);
    viewImgSwitch = null;
    viewRlSpo2High.setOnClickListener(null);
    viewRlSpo2High = null;
    viewRlSpo2Low.setOnClickListener(null);
    viewRlSpo2Low = null;
    viewRlPrHigh.setOnClickListener(null);
    viewRlPrHigh = null;
    viewRlPrLow.setOnClickListener(null);
    viewRlPrLow = null;
    viewRlRrHigh.setOnClickListener(null);
    viewRlRrHigh = null;
    viewRlRrLow.setOnClickListener(null);
    viewRlRrLow = null;
    viewTvOk.setOnClickListener(null);
    viewTvOk = null;
  }
}
