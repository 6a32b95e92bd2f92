/*
 * Connects ForgetUserNameActivity to its layout. The email input and the send button are found in
 * the given view tree and assigned to the activity's fields. Send-button clicks are forwarded,
 * debounced, to the activity's onClick. unbind clears those fields and the listener and refuses a
 * second call.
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
import com.google.android.material.textfield.TextInputLayout;

public class ForgetUserNameActivity_ViewBinding implements Unbinder {
    private ForgetUserNameActivity target;

    private View viewBtnSend;

    @UiThread
    public ForgetUserNameActivity_ViewBinding(ForgetUserNameActivity target) {
        // Searches the whole window decor view, so the content view must be set before this
        // constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForgetUserNameActivity_ViewBinding(final ForgetUserNameActivity target, View source) {
        this.target = target;

        View view;
        target.inputEmail = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'inputEmail'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onClick'");
        target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", Button.class);
        // Retained so unbind can detach the listener even though the activity's btnSend is nulled
        // first.
        viewBtnSend = view;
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
        ForgetUserNameActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled before the fields so a repeated unbind throws instead of acting on state that is
        // already cleared.
        this.target = null;

        target.inputEmail = null;
        target.btnSend = null;

        viewBtnSend.setOnClickListener(null);
        viewBtnSend = null;
    }
}
