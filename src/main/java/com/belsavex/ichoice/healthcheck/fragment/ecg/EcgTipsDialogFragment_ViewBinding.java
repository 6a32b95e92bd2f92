package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import c.c.c_2;
import c.c.g_2;

import com.belsavex.ichoice.R;

/**
 * Connects bt_ok clicks to the dialog's onClick. No fields of the dialog are filled.
 */
public class EcgTipsDialogFragment_ViewBinding implements Unbinder {
  private EcgTipsDialogFragment target;

  private View btOkView;

  @UiThread
  public EcgTipsDialogFragment_ViewBinding(final EcgTipsDialogFragment target, View source) {
    this.target = target;

    View view;
    view = g_2.e(source, R.id.bt_ok, "method 'onClick'");
    btOkView = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws. With no bound fields, only the listener reference needs clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btOkView.setOnClickListener(null);
    btOkView = null;
  }
}
