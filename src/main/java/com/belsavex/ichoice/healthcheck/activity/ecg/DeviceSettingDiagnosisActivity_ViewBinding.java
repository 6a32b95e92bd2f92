/*
 * Wires three views of the report screen to DeviceSettingDiagnosisActivity. The check view is
 * found, cast to SuperTextView and stored in target.check, while share and download are only
 * looked up. Each view gets a DebouncingOnClickListener that forwards to target.onClick, which
 * switches on the view id. References to all three views are kept so unbind can detach their
 * listeners. unbind clears the target once and throws IllegalStateException if called again.
 */
package com.belsavex.ichoice.healthcheck.activity.ecg;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.belsavex.ichoice.R;

public class DeviceSettingDiagnosisActivity_ViewBinding implements Unbinder {
  private DeviceSettingDiagnosisActivity target;

  /**
   * Kept only so unbind can remove the listener; the same holds for shareView and downloadView.
   */
  private View checkView;

  private View shareView;

  private View downloadView;

  @UiThread
  public DeviceSettingDiagnosisActivity_ViewBinding(DeviceSettingDiagnosisActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceSettingDiagnosisActivity_ViewBinding(final DeviceSettingDiagnosisActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field and method that need this view, for the error raised
    // when it is missing.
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
    DeviceSettingDiagnosisActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset so a second unbind call fails at the check above.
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
