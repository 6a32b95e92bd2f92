/*
 * Connects ScaleSettingActivity to its layout. It looks up the unit label and four clickable rows,
 * routes every click to the activity's single onClick(View), and keeps the row references so
 * unbind can detach the listeners later. The one-argument constructor binds against the window's
 * decor view and hands the work to the two-argument one.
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

public class ScaleSettingActivity_ViewBinding implements Unbinder {
  private ScaleSettingActivity target;

  private View viewScaleUnit;

  private View viewScaleUse;

  private View viewScaleFaq;

  private View viewDeleteScale;

  @UiThread
  public ScaleSettingActivity_ViewBinding(ScaleSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScaleSettingActivity_ViewBinding(final ScaleSettingActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing from the layout and names the field or method
    // in its message, so dropping one of these ids fails at bind time.
    target.scaleUnitValue = Utils.findRequiredViewAsType(source, R.id.scale_unit_value, "field 'scaleUnitValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.scale_unit, "method 'onClick'");
    viewScaleUnit = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread has finished
    // handling the first one, so a fast double tap opens one page or popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so onClick can switch on its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scale_use, "method 'onClick'");
    viewScaleUse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scake_faq, "method 'onClick'");
    viewScaleFaq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_scale, "method 'onClick'");
    viewDeleteScale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ScaleSettingActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scaleUnitValue = null;

    // Listeners are removed so the rows no longer reference the activity after unbinding.
    viewScaleUnit.setOnClickListener(null);
    viewScaleUnit = null;
    viewScaleUse.setOnClickListener(null);
    viewScaleUse = null;
    viewScaleFaq.setOnClickListener(null);
    viewScaleFaq = null;
    viewDeleteScale.setOnClickListener(null);
    viewDeleteScale = null;
  }
}
