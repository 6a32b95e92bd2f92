/*
 * Connects a ForgetPwdActivity to its layout. The constructor finds the three TextInputLayout
 * fields and the commit button in the given view tree and stores them on the activity. It also
 * forwards debounced commit-button clicks to the activity's onClick. unbind undoes this by nulling
 * those fields and removing the listener, and it can succeed only once per binding.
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

public class ForgetPwdActivity_ViewBinding implements Unbinder {
    private ForgetPwdActivity target;

    private View viewBtnPwdCommit;

    @UiThread
    public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
        this.target = target;

        View view;
        target.inputCode = Utils.findRequiredViewAsType(source, R.id.input_code, "field 'inputCode'", TextInputLayout.class);
        target.inputNewPwd = Utils.findRequiredViewAsType(source, R.id.input_new_pwd, "field 'inputNewPwd'", TextInputLayout.class);
        target.inputConfirmPwd = Utils.findRequiredViewAsType(source, R.id.input_confirm_pwd, "field 'inputConfirmPwd'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_pwd_commit, "field 'mBtnPwdCommit' and method 'onClick'");
        target.mBtnPwdCommit = Utils.castView(view, R.id.btn_pwd_commit, "field 'mBtnPwdCommit'", Button.class);
        // Kept here so unbind can still remove the listener after the activity's own field has
        // been nulled.
        viewBtnPwdCommit = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // handled, which guards against a double commit.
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
        ForgetPwdActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before touching the fields makes a second unbind call hit the check
        // above and throw.
        this.target = null;

        target.inputCode = null;
        target.inputNewPwd = null;
        target.inputConfirmPwd = null;
        target.mBtnPwdCommit = null;

        viewBtnPwdCommit.setOnClickListener(null);
        viewBtnPwdCommit = null;
    }
}
