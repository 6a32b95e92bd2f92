/*
 * Binds the two unit switches of ScaleUnitActivity by id and clears them on unbind. No click
 * listeners are bound here because the activity wires the switches itself in initView.
 */
package com.belsavex.ichoice.healthcheck.activity.bodyfatscale;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.widget.SwitchButton;

public class ScaleUnitActivity_ViewBinding implements Unbinder {
  private ScaleUnitActivity target;

  @UiThread
  public ScaleUnitActivity_ViewBinding(ScaleUnitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScaleUnitActivity_ViewBinding(ScaleUnitActivity target, View source) {
    this.target = target;

    target.kg_switch = Utils.findRequiredViewAsType(source, R.id.kg_switch, "field 'kg_switch'", SwitchButton.class);
    target.lbs_switch = Utils.findRequiredViewAsType(source, R.id.lbs_switch, "field 'lbs_switch'", SwitchButton.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ScaleUnitActivity target = this.target;
    // Calling unbind twice throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.kg_switch = null;
    target.lbs_switch = null;
  }
}
