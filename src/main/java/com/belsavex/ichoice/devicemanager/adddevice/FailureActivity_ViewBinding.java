/*
 * Binds FailureActivity's TextView tv_fail and a connect button, whose clicks are debounced and
 * forwarded to the activity's onClick. unbind clears both references and may run only once.
 */
package com.belsavex.ichoice.devicemanager.adddevice;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class FailureActivity_ViewBinding implements Unbinder {
  private FailureActivity target;

  private View clickConnect;

  @UiThread
  public FailureActivity_ViewBinding(FailureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @CallSuper
  @Override
  public void unbind() {
    FailureActivity target = this.target;
    // This guard makes a repeated unbind throw instead of failing on null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_fail = null;

    clickConnect.setOnClickListener(null);
    clickConnect = null;
  }

  @UiThread
  public FailureActivity_ViewBinding(final FailureActivity target, View source) {
    this.target = target;

    // This call throws if tv_fail is missing or is not a TextView.
    target.tv_fail = Utils.findRequiredViewAsType(source, R.id.tv_fail, "field 'tv_fail'", TextView.class);

    View view;
    view = Utils.findRequiredView(source, R.id.btn_connect, "method 'onClick'");
    clickConnect = view;
    // Rapid repeat taps on btn_connect reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }
}
