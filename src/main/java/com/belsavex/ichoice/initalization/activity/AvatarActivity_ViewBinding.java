/*
 * Binds AvatarActivity's avatar image and continue button to its fields and sends clicks on both
 * to its onClick through debouncing listeners. The constructor looks up each view, fails if it is
 * missing or of the wrong type, and keeps it so unbind can detach its listener. unbind clears the
 * fields and listeners and may run only once.
 */
package com.belsavex.ichoice.initalization.activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class AvatarActivity_ViewBinding implements Unbinder {
  private AvatarActivity target;

  private View imgAvatarView;

  private View btnContinueView;

  @UiThread
  public AvatarActivity_ViewBinding(AvatarActivity target) {
    // Searches the window's decor view, so the layout must already be set or the required-view
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AvatarActivity_ViewBinding(final AvatarActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_avatar, "field 'imgHead' and method 'onClick'");
    target.imgHead = Utils.castView(view, R.id.img_avatar, "field 'imgHead'", SimpleDraweeView.class);
    imgAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onClick'");
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
    btnContinueView = view;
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
    AvatarActivity target = this.target;
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHead = null;
    target.btnContinue = null;

    imgAvatarView.setOnClickListener(null);
    imgAvatarView = null;
    btnContinueView.setOnClickListener(null);
    btnContinueView = null;
  }
}
