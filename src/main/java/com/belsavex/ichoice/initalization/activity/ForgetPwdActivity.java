/*
 * Completes a password reset for the account passed in as "email_phone": the user enters the
 * received code and the new password twice, and the form checks them locally before
 * ForgetPasswordPresenter sends the reset. The presenter answers through onSuccess, which opens
 * login, or onError, which maps known server messages to dialogs or, for an unknown account, logs
 * out and returns to login.
 */
package com.belsavex.ichoice.initalization.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.google.android.material.textfield.TextInputLayout;

import app.account.presenter.ForgetPasswordPresenter;
import app.device.util.ActivityStack;
import app.device.util.ConnectionUtils;
import app.device.util.DialogHelper2;
import app.device.util.PasswordUtils;
import app.ui.callback.LoadCallback;
import app.ui.dialog.DialogHelper;

public class ForgetPwdActivity extends BaseActivty implements LoadCallback {
    @BindView(R.id.btn_pwd_commit)
    public Button mBtnPwdCommit;
    @BindView(R.id.input_confirm_pwd)
    public TextInputLayout inputConfirmPwd;
    @BindView(R.id.input_code)
    public TextInputLayout inputCode;
    @BindView(R.id.input_new_pwd)
    public TextInputLayout inputNewPwd;
    private ForgetPasswordPresenter forgetPwdPresenter;
    private String email_phone;
    @Override
    public int contentViewID() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initialize() {
        setTopTitle(getResources().getString(R.string.forgot_password), true);
        setLeftBtnFinish();
        // Set by the previous screen and sent unchanged with the reset request.
        email_phone = getIntent().getStringExtra("email_phone");
        forgetPwdPresenter = new ForgetPasswordPresenter(this, this);
    }

    @OnClick({R.id.btn_pwd_commit})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_pwd_commit) {
            //验证码检查
            String code = inputCode.getEditText().getText().toString();
            //密码检查
            String oldPwd = inputNewPwd.getEditText().getText().toString();
            //重复密码检查
            String confirm = inputConfirmPwd.getEditText().getText().toString();
            // Checks run in a fixed order and stop at the first failure, each with one dialog:
            // empty fields, no network, bad code format, mismatched passwords, then the password
            // rules.
            if (TextUtils.isEmpty(code) || TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(confirm)) {
                DialogHelper2.showMessageDialog(ForgetPwdActivity.this, getString(R.string.tip_empty));
                return;
            }
            if(!ConnectionUtils.isNetworkAvailable(ForgetPwdActivity.this)){
                DialogHelper2.showMessageDialog(ForgetPwdActivity.this, getString(R.string.no_signal));
                return;
            }
            if(!PasswordUtils.isValidCode(code)){
                DialogHelper2.showMessageDialog(ForgetPwdActivity.this, getString(R.string.code_error));
                return;
            }

            if (!oldPwd.equals(confirm)) {
                DialogHelper2.showMessageDialog(ForgetPwdActivity.this, getString(R.string.inconsistent_password));
                return;
            }
            // Checking confirm is the same as checking oldPwd here, since the two were just found
            // equal.
            if (PasswordUtils.isValidPassword(confirm)) {
                // The progress dialog is closed in both onSuccess and onError.
                DialogHelper.getInstance().showProgress(ForgetPwdActivity.this);
                forgetPwdPresenter.resetPassword(email_phone, code, oldPwd);
            } else {
                DialogHelper2.showMessageDialog(ForgetPwdActivity.this, getString(R.string.tip_password_not));
            }

        }
    }

    @Override
    public void onSuccess() {
        DialogHelper.getInstance().dismissProgress();
        // Login opens and this screen finishes, so back does not return to the reset form.
        startActivity(LoginActivity.class);
        ForgetPwdActivity.this.finish();
    }

    @Override
    public void onError(String msg) {
        DialogHelper.getInstance().dismissProgress();
        // Matches exact server messages; any unmatched message is shown in a dialog as it is.
        if(msg.equals("Account_ValidCodeTimeout")){
			// Validation code expired
            DialogHelper2.showMessageDialog(ForgetPwdActivity.this, getString(R.string.code_timeout));
        } else if(msg.equals("Account_ValidCodeFalse")) {
			//  validation code error
            DialogHelper2.showMessageDialog(ForgetPwdActivity.this, getString(R.string.code_error));
        } else if(msg.equals("Account does not exist")) {
            ToastUtils.showShort(getString(R.string.account_does_not_exist));
            // For an unknown account ActivityStack.finishAll is called and the user is logged out
            // before login opens.
            ActivityStack.finishAll();
            IchoiceApplication.getInstance().user.logout();
            startActivity(new Intent(this, LoginActivity.class));
            ForgetPwdActivity.this.finish();
        }    else {
            DialogHelper2.showMessageDialog(ForgetPwdActivity.this, msg);
        }
    }
}
