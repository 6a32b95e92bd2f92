/*
 * Wires PasswordActivity's three password input layouts and its commit button. The inputs are only
 * assigned to fields. The commit button gets a debouncing listener that calls the activity's
 * no-argument onClick, which reaches the inputs through the fields set here. unbind clears the
 * fields, then removes the listener, and throws if it runs a second time.
 */
package com.belsavex.ichoice.profile.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.google.android.material.textfield.TextInputLayout;

public class PasswordActivity_ViewBinding implements Unbinder {
  private PasswordActivity target;

  /**
   * Kept only so unbind can remove the listener, since the button has no field on the activity.
   */
  private View commitButton;

  @UiThread
  public PasswordActivity_ViewBinding(PasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordActivity_ViewBinding(final PasswordActivity target, View source) {
    this.target = target;

    target.inputCurrentPwd = Utils.findRequiredViewAsType(source, R.id.input_password_current_pwd, "field 'inputCurrentPwd'", TextInputLayout.class);
    target.inputNewPwd = Utils.findRequiredViewAsType(source, R.id.input_password_new_pwd, "field 'inputNewPwd'", TextInputLayout.class);
    target.inputConfirmPwd = Utils.findRequiredViewAsType(source, R.id.input_password_confirm_pwd, "field 'inputConfirmPwd'", TextInputLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_pwd_commit, "method 'onClick'");
    commitButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // The clicked view is not passed on, because the activity's handler takes no arguments.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputCurrentPwd = null;
    target.inputNewPwd = null;
    target.inputConfirmPwd = null;

    // Detaching the listener drops the button's hold on the anonymous listener that captures the
    // activity.
    commitButton.setOnClickListener(null);
    commitButton = null;
  }
}
