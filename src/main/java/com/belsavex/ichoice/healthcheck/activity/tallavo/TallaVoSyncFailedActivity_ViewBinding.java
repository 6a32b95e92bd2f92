/*
 * Binds btn_sync in the sync failure layout to TallaVoSyncFailedActivity.onClick through Butter
 * Knife. It stores no view fields on the target and keeps only the button, so unbind can clear its
 * listener.
 */
package com.belsavex.ichoice.healthcheck.activity.tallavo;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class TallaVoSyncFailedActivity_ViewBinding implements Unbinder {
  private TallaVoSyncFailedActivity target;

  private View viewBtnSync;

  @UiThread
  public TallaVoSyncFailedActivity_ViewBinding(TallaVoSyncFailedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TallaVoSyncFailedActivity_ViewBinding(final TallaVoSyncFailedActivity target,
      View source) {
    this.target = target;

    View view;
    // The button is required even though no field holds it, so a layout without btn_sync throws
    // during binding.
    view = Utils.findRequiredView(source, R.id.btn_sync, "method 'onClick'");
    viewBtnSync = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TallaVoSyncFailedActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    viewBtnSync.setOnClickListener(null);
    viewBtnSync = null;
  }
}
