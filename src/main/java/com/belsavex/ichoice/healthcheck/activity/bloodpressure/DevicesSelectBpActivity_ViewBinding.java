/*
 * Binds the two model rows of DevicesSelectBpActivity to its onClick through debouncing listeners,
 * and removes them again in unbind. The single-argument constructor searches the activity's decor
 * view, so the content view must already be set. unbind throws IllegalStateException if it is
 * called a second time.
 */
package com.belsavex.ichoice.healthcheck.activity.bloodpressure;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class DevicesSelectBpActivity_ViewBinding implements Unbinder {
  private DevicesSelectBpActivity target;

  /**
   * Kept for unbind, which needs the same view to clear its listener.
   */
  private View bp111View;

  private View bp1K1View;

  @UiThread
  public DevicesSelectBpActivity_ViewBinding(DevicesSelectBpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DevicesSelectBpActivity_ViewBinding(final DevicesSelectBpActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks cbp111, naming the onClick method in the message.
    view = Utils.findRequiredView(source, R.id.cbp111, "method 'onClick'");
    bp111View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cbp1K1, "method 'onClick'");
    bp1K1View = view;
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
    DevicesSelectBpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing listeners after the target is dropped keeps a late tap from reaching a finished
    // activity.
    bp111View.setOnClickListener(null);
    bp111View = null;
    bp1K1View.setOnClickListener(null);
    bp1K1View = null;
  }
}
