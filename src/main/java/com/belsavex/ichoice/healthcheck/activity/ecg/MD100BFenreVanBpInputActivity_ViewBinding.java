/*
 * Binds the activity's seven view fields to layout views and wires tv_next's click to the
 * activity's onClick. Each lookup is required and fails with the quoted field name if the id is
 * missing or has the wrong type. unbind reverses this, clearing the fields and the listener.
 */
package com.belsavex.ichoice.healthcheck.activity.ecg;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class MD100BFenreVanBpInputActivity_ViewBinding implements Unbinder {
  private MD100BFenreVanBpInputActivity target;

  private View tvNextView;

  @UiThread
  public MD100BFenreVanBpInputActivity_ViewBinding(MD100BFenreVanBpInputActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MD100BFenreVanBpInputActivity_ViewBinding(final MD100BFenreVanBpInputActivity target,
      View source) {
    this.target = target;

    View view;
    target.et_sys = Utils.findRequiredViewAsType(source, R.id.et_sys, "field 'et_sys'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'onClick'");
    target.tv_next = Utils.castView(view, R.id.tv_next, "field 'tv_next'", TextView.class);
    tvNextView = view;
    // The debouncing listener ignores rapid repeat taps before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tv_ble = Utils.findRequiredViewAsType(source, R.id.tv_ble, "field 'tv_ble'", TextView.class);
    target.et_height = Utils.findRequiredViewAsType(source, R.id.et_height, "field 'et_height'", EditText.class);
    target.et_dis = Utils.findRequiredViewAsType(source, R.id.et_dis, "field 'et_dis'", EditText.class);
    target.ll_height = Utils.findRequiredViewAsType(source, R.id.ll_height, "field 'll_height'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MD100BFenreVanBpInputActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_sys = null;
    target.tv_next = null;
    target.iv = null;
    target.tv_ble = null;
    target.et_height = null;
    target.et_dis = null;
    target.ll_height = null;

    // Detaches the listener so the view no longer refers back to the activity.
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
