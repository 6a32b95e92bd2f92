/*
 * ButterKnife binding for SendCloseAccountCodeActivity: the two-argument constructor finds four
 * views under a root view, stores them in the activity's fields and routes clicks on the resend
 * and close links to its OnClick method. It keeps those two views so unbind can remove their
 * listeners, and unbind then clears all four fields.
 */
package com.belsavex.ichoice.profile.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.view.VerificationCodeView;

public class SendCloseAccountCodeActivity_ViewBinding implements Unbinder {
  private SendCloseAccountCodeActivity activity;

  private View resendView;
  private View closeView;
  @UiThread
  public SendCloseAccountCodeActivity_ViewBinding(SendCloseAccountCodeActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @Override
  @CallSuper
  public void unbind(){

    SendCloseAccountCodeActivity target = this.activity;
    // A second unbind throws because the first one nulled activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;


    target.verificationcodeview = null;
    target.tv_resend = null;
    target.tv_account = null;
    target.tv_close = null;


    this.resendView.setOnClickListener(null);
    this.resendView = null;

    this.closeView.setOnClickListener(null);
    this.closeView = null;

  }

  @UiThread
  public SendCloseAccountCodeActivity_ViewBinding(final SendCloseAccountCodeActivity target, View source) {
    this.activity = target;


    // findRequired* throws when an id is missing from the layout, naming the field in the message.
    target.verificationcodeview = Utils.findRequiredViewAsType(source, R.id.verificationcodeview, "field 'verificationcodeview'", VerificationCodeView.class);

      View view = Utils.findRequiredView(source, R.id.tv_resend, "field 'tv_resend' and method 'OnClick'");

      target.tv_resend = Utils.castView(view, R.id.tv_resend, "field 'tv_resend'", TextView.class);

    this.resendView = view;
    // Both links go through DebouncingOnClickListener and reach the same OnClick, which tells them
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener(){

        @Override
        public void doClick(View p1){

          target.OnClick(p1);

        }

      });

    target.tv_account = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tv_account'", TextView.class);

      view = Utils.findRequiredView(source, R.id.tv_close, "field 'tv_close' and method 'OnClick'");

      target.tv_close = Utils.castView(view, R.id.tv_close, "field 'tv_close'", TextView.class);

    this.closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener(){

        @Override
        public void doClick(View p1){

          target.OnClick(p1);

        }

      });

  }

}
