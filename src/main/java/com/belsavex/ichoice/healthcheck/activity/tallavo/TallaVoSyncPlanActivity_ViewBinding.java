/*
 * Binds the iv ImageView in the sync plan layout to TallaVoSyncPlanActivity.imageView through
 * Butter Knife, before initialize sets its drawable. unbind clears that field and may run only
 * once.
 */
package com.belsavex.ichoice.healthcheck.activity.tallavo;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class TallaVoSyncPlanActivity_ViewBinding implements Unbinder {
  private TallaVoSyncPlanActivity target;

  @UiThread
  public TallaVoSyncPlanActivity_ViewBinding(TallaVoSyncPlanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TallaVoSyncPlanActivity_ViewBinding(TallaVoSyncPlanActivity target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TallaVoSyncPlanActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
