/*
 * Checks the three entries locally, then sends the change request with the stored session token. A
 * successful reply does not close the screen. It starts a profile fetch with the same token, and
 * only the profile result ends the progress dialog, with a toast and finish or with an error
 * dialog. Each failure in the request goes through showError, so the progress dialog is dismissed
 * before the message shows. initialize must have created the presenter before the commit button is
 * pressed.
 */
package com.belsavex.ichoice.profile.activity;

import android.text.TextUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.google.android.material.textfield.TextInputLayout;
import com.lzy.okgo.model.Response;

import app.api.config.ApiRequests;
import app.auth.callback.LoginProfileCallback;
import app.device.util.ConnectionUtils;
import app.device.util.DialogHelper2;
import app.device.util.PasswordUtils;
import app.device.util.ResponseLogger;
import app.net.callback.NoOpJsonCallback;
import app.ui.dialog.DialogHelper;
import app.util2.ToastUtils2;
import e.l.d.k.b.impl.LoginPresenterImpl;

import org.json.JSONObject;

/**
 * Changes the password of the signed-in account: the current password, the new one twice. After
 * the server takes it, the profile is fetched again so the stored copy holds the new password.
 */
public class PasswordActivity extends BaseActivty implements LoginProfileCallback {
    @BindView(R.id.input_password_current_pwd)
    public TextInputLayout inputCurrentPwd;
    @BindView(R.id.input_password_new_pwd)
    public TextInputLayout inputNewPwd;
    @BindView(R.id.input_password_confirm_pwd)
    public TextInputLayout inputConfirmPwd;

    /**
     * Built in initialize with this activity for both constructor arguments; its profile fetch is
     * the second step after the password request succeeds.
     */
    private LoginPresenterImpl loginPresenter;

    @Override
    public int contentViewID() {
        return R.layout.activity_password;
    }

    @Override
    public void initialize() {
        setTopTitle(getResources().getString(R.string.change_password), true);
        setLeftBtnFinish();
        loginPresenter = new LoginPresenterImpl(this, this);
    }

    @OnClick(R.id.btn_pwd_commit)
    public void onClick() {
        String current = inputCurrentPwd.getEditText().getText().toString();
        String newPwd = inputNewPwd.getEditText().getText().toString();
        // Entries are not trimmed, so a field of only spaces counts as filled, and spaces count as
        // characters of the password.
        String confirm = inputConfirmPwd.getEditText().getText().toString();
        // Checks run in this order: empty fields, network, matching entries, password rule.
        if (TextUtils.isEmpty(current) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirm)) {
            DialogHelper2.showMessageDialog(this, getString(R.string.tip_empty));
            return;
        }
        if (!ConnectionUtils.isNetworkAvailable(this)) {
            DialogHelper2.showMessageDialog(this, getString(R.string.no_signal));
            return;
        }
        // Exact, case-sensitive comparison: "Secret1" and "secret1" are rejected as different.
        if (!newPwd.equals(confirm)) {
            DialogHelper2.showMessageDialog(this, getString(R.string.inconsistent_password));
            return;
        }
        if (!PasswordUtils.isValidPassword(newPwd)) {
            DialogHelper2.showMessageDialog(this, getString(R.string.tip_password_not));
            return;
        }
        DialogHelper.getInstance().showProgress(this);
        // Read once and kept final, so the change request and the later profile fetch use the same
        // token.
        final String token = IchoiceApplication.getInstance().user.getToken();
        ApiRequests.changePassword(this, token, current, newPwd, new NoOpJsonCallback() {
            @Override
            public void onError(Response<String> response) {
                showError(getString(R.string.not_net));
                ResponseLogger.logResponse(response);
            }

            @Override
            public void onServiceError(String serviceMessage) {
                // Any server message containing that English phrase, such as "Error: Password is
                // incorrect", becomes the localized current-password text; other messages are
                // shown as sent.
                showError(serviceMessage.contains("Password is incorrect")
                        ? getString(R.string.current_password_incorrect) : serviceMessage);
            }

            @Override
            public void onDataReceived(JSONObject data) {
                // The reply body is not read; the progress dialog stays up until a profile
                // callback dismisses it.
                loginPresenter.getUserProfile(token);
            }
        });
    }

    /**
     * Dismisses progress first so the spinner does not stay behind the message dialog.
     */
    private void showError(String message) {
        DialogHelper.getInstance().dismissProgress();
        DialogHelper2.showMessageDialog(this, message);
    }

    @Override
    public void onUserProfileSuccess() {
        DialogHelper.getInstance().dismissProgress();
        ToastUtils2.showLongStringToast(this, getString(R.string.password_changed));
        finish();
    }

    @Override
    public void onUserProfileError(String errorMessage) {
        showError(errorMessage);
    }

    /**
     * Required by LoginProfileCallback; this screen only fetches a profile and starts no login, so
     * nothing is done.
     */
    @Override
    public void onLoginSuccess(String token) {
    }

    @Override
    public void onLoginError(String errorMessage) {
    }
}
