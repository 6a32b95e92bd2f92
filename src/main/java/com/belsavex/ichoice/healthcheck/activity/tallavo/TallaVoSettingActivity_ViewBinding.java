/*
 * Looks up the six settings rows under the activity's window and gives each a debouncing listener.
 * Each listener calls TallaVoSettingActivity.onClick(View), whose switch on the view id picks the
 * action. unbind() reverses the wiring and may run only once.
 */
package com.belsavex.ichoice.healthcheck.activity.tallavo;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

/**
 * Routes the six settings rows to TallaVoSettingActivity.onClick. No view is stored in an activity
 * field, so unbind() only detaches listeners.
 */
public class TallaVoSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind() checks and clears it, so a second call throws.
   */
  private TallaVoSettingActivity activity;

  /**
   * Each row is kept only so unbind() can remove its listener.
   */
  private View settingAlertView;

  private View historyAdjustmentView;

  private View findTallaVoView;

  private View instructionsView;

  private View howToFaqView;

  private View deleteDeviceView;

  /**
   * Searches from the decor view, so the content layout must already be set or the required
   * lookups throw.
   */
  @UiThread
  public TallaVoSettingActivity_ViewBinding(TallaVoSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TallaVoSettingActivity_ViewBinding(final TallaVoSettingActivity target, View source) {
    activity = target;

    // The description string appears in the exception thrown when this id is missing from the
    // layout.
    settingAlertView = Utils.findRequiredView(source, R.id.seting_alert_st, "method 'onClick'");
      // Passes the row itself as p0, which lets onClick branch on its id.
      settingAlertView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    historyAdjustmentView = Utils.findRequiredView(source, R.id.history_adjustment_st, "method 'onClick'");
      historyAdjustmentView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    findTallaVoView = Utils.findRequiredView(source, R.id.find_tallavo_st, "method 'onClick'");
      findTallaVoView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    instructionsView = Utils.findRequiredView(source, R.id.instructions_st, "method 'onClick'");
      instructionsView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    howToFaqView = Utils.findRequiredView(source, R.id.how_to_faq, "method 'onClick'");
      howToFaqView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    deleteDeviceView = Utils.findRequiredView(source, R.id.delete_device_wpo, "method 'onClick'");
      deleteDeviceView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    // Removing the listeners drops the anonymous classes that hold target, so the rows no longer
    // reference the activity.
    settingAlertView.setOnClickListener(null);
    settingAlertView = null;
    historyAdjustmentView.setOnClickListener(null);
    historyAdjustmentView = null;
    findTallaVoView.setOnClickListener(null);
    findTallaVoView = null;
    instructionsView.setOnClickListener(null);
    instructionsView = null;
    howToFaqView.setOnClickListener(null);
    howToFaqView = null;
    deleteDeviceView.setOnClickListener(null);
    deleteDeviceView = null;
  }
}
