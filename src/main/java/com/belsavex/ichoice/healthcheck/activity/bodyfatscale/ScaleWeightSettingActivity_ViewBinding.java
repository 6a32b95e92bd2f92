/*
 * Binds ScaleWeightSettingActivity's ruler, four labels and confirm button by id, routes confirm
 * clicks to the activity's no-argument onClick, and undoes all of it in unbind.
 */
package com.belsavex.ichoice.healthcheck.activity.bodyfatscale;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

import yanzhikai.ruler.BooheeRuler;

public class ScaleWeightSettingActivity_ViewBinding implements Unbinder {
  private ScaleWeightSettingActivity target;

  private View viewConfirmWeight;

  @UiThread
  public ScaleWeightSettingActivity_ViewBinding(ScaleWeightSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScaleWeightSettingActivity_ViewBinding(final ScaleWeightSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is not of the given class, so
    // the layout and the field types must stay in step.
    target.brTopHead = Utils.findRequiredViewAsType(source, R.id.br_top_head, "field 'brTopHead'", BooheeRuler.class);
    target.scaleUnitValue = Utils.findRequiredViewAsType(source, R.id.scale_unit_value, "field 'scaleUnitValue'", TextView.class);
    target.initWeight = Utils.findRequiredViewAsType(source, R.id.init_weight, "field 'initWeight'", TextView.class);
    target.kgUnit = Utils.findRequiredViewAsType(source, R.id.kg_unit, "field 'kgUnit'", TextView.class);
    target.kgUnit1 = Utils.findRequiredViewAsType(source, R.id.kg_unit1, "field 'kgUnit1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirm_weight, "method 'onClick'");
    viewConfirmWeight = view;
    // Clicks that arrive before the first has been handled are ignored, so a fast double tap saves
    // and broadcasts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because the activity's handler takes no arguments.
        target.onClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ScaleWeightSettingActivity target = this.target;
    // Unbinding twice throws, because the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.brTopHead = null;
    target.scaleUnitValue = null;
    target.initWeight = null;
    target.kgUnit = null;
    target.kgUnit1 = null;

    // Removing the listener stops the button from holding the activity after unbind.
    viewConfirmWeight.setOnClickListener(null);
    viewConfirmWeight = null;
  }
}
