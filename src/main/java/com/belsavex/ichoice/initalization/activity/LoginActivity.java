/*
 * Runs one screen in two modes, switched by tv_register: setRegisterMode shows or hides the code
 * field and the send-code link and swaps the texts. The main button runs local checks and then
 * starts a request on one of the two presenters, which report back through the callback methods. A
 * registration success sets newUser and starts a login, a login success fetches the profile, and a
 * profile success makes sure a display row exists before opening the next screen. The progress
 * dialog opened for a request stays up through this chain and is closed by the profile callback or
 * by any error callback.
 */
package com.belsavex.ichoice.initalization.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.google.android.material.textfield.TextInputLayout;

import com.belsavex.ichoice.framework.application.IchoiceApplication;

import java.util.Date;

import app.auth.callback.LoginProfileCallback;
import app.data.ecg.DeviceDisplayRepo;
import app.model.DeviceDisplay;
import app.util2.DateUtils2;
import app.util2.UuidUtils;
import app.auth.callback.RegisterCallback;
import app.device.util.ConnectionUtils;
import app.device.util.DialogHelper2;
import app.device.util.PasswordUtils;
import app.ui.dialog.DialogHelper;
import app.util2.ToastUtils2;
import common.lib.app.base.util.AccountValidator;
import e.l.d.k.b.impl.LoginPresenterImpl;
import lib.core.app.account.presenter.impl.RegisterPresenterImpl;

/**
 * Sign in with the account and password: the login gives the token, the profile is then fetched
 * and stored, and the main screen opens. The same screen creates an account (a code sent to the
 * account, then the account and password); a new account is signed in the same way and goes on to
 * the new-user setup, which starts with the avatar.
 */
public class LoginActivity extends BaseActivty implements LoginProfileCallback, RegisterCallback {

    public TextInputLayout inputAccount;
    public TextInputLayout inputPassword;
    public TextInputLayout inputCode;
    public TextView tvSendCode;
    public Button btnLogin;
    public TextView tvRegister;
    public TextView tvForget;

    private LoginPresenterImpl loginPresenter;
    private RegisterPresenterImpl registerPresenter;
    /** True while the screen creates an account instead of signing in. */
    private boolean registerMode;
    /** True once the account was created here, so the new-user setup follows the login. */
    private boolean newUser;

    @Override
    public int contentViewID() {
        return R.layout.activity_login;
    }

    @Override
    public void initialize() {
        setTopTitle(getString(R.string.login_title), true);
        btnLeft.setVisibility(View.GONE);
        // The views are looked up before setRegisterMode runs at the end, because that method
        // touches five of them.
        inputAccount = findViewById(R.id.input_account);
        inputPassword = findViewById(R.id.input_password);
        inputCode = findViewById(R.id.input_code);
        tvSendCode = findViewById(R.id.tv_send_code);
        btnLogin = findViewById(R.id.btn_login);
        tvRegister = findViewById(R.id.tv_register);
        tvForget = findViewById(R.id.tv_forget);
        // The activity implements both callback interfaces, so the presenters' results come back
        // to the methods below.
        loginPresenter = new LoginPresenterImpl(this, this);
        registerPresenter = new RegisterPresenterImpl(this, this);
        // One listener sends every click to onClick, which picks the action by view id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.onClick(v);
            }
        };
        btnLogin.setOnClickListener(listener);
        tvRegister.setOnClickListener(listener);
        tvForget.setOnClickListener(listener);
        tvSendCode.setOnClickListener(listener);
        // The screen always opens in sign-in mode, with the code field and send link hidden.
        setRegisterMode(false);
    }

    /** Back on the sign-in screen leaves the app (a second press within two seconds). */
    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * Only the flag and the views change, so text already typed carries over when the mode is
     * switched.
     */
    private void setRegisterMode(boolean register) {
        registerMode = register;
        inputCode.setVisibility(register ? View.VISIBLE : View.GONE);
        tvSendCode.setVisibility(register ? View.VISIBLE : View.GONE);
        tvForget.setVisibility(register ? View.GONE : View.VISIBLE);
        btnLogin.setText(register ? R.string.register : R.string.login);
        tvRegister.setText(register ? R.string.have_account : R.string.create_account);
        setTopTitle(getString(register ? R.string.register : R.string.login_title), true);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register:
                setRegisterMode(!registerMode);
                break;
            case R.id.tv_forget:
                startActivity(ForgetUserNameActivity.class);
                break;
            case R.id.tv_send_code:
                sendCode();
                break;
            case R.id.btn_login:
                if (registerMode) {
                    register();
                } else {
                    login();
                }
                break;
            default:
                break;
        }
    }

    private String text(TextInputLayout input) {
        return input.getEditText().getText().toString().trim();
    }

    private void login() {
        String account = text(inputAccount);
        // The password is not trimmed, unlike the account, so spaces at either end count as part
        // of it.
        String password = inputPassword.getEditText().getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            DialogHelper2.showMessageDialog(this, getString(R.string.tip_empty));
        } else if (!ConnectionUtils.isNetworkAvailable(this)) {
            DialogHelper2.showMessageDialog(this, getString(R.string.no_signal));
        } else {
            // Reset here so only the login started by onRegisterSuccess leads on to the new-user
            // setup.
            newUser = false;
            DialogHelper.getInstance().showProgress(this);
            loginPresenter.login(account, password);
        }
    }

    private void sendCode() {
        String account = text(inputAccount);
        if (TextUtils.isEmpty(account)) {
            DialogHelper2.showMessageDialog(this, getString(R.string.tip_empty));
        } else if (!ConnectionUtils.isNetworkAvailable(this)) {
            DialogHelper2.showMessageDialog(this, getString(R.string.no_signal));
        } else if (!AccountValidator.isValidAccount(account)) {
            DialogHelper2.showMessageDialog(this, getString(R.string.tip_email_incorrect));
        } else {
            DialogHelper.getInstance().showProgress(this);
            // The progress dialog stays up until onValidCodeSuccess or onValidCodeError closes it.
            registerPresenter.sendValidCode(account, "1");
        }
    }

    private void register() {
        String account = text(inputAccount);
        String password = inputPassword.getEditText().getText().toString();
        String code = text(inputCode);
        // Checks run in order and the first failure shows its dialog; e.g. a valid account with a
        // badly formed code shows code_error before the password is checked.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password) || TextUtils.isEmpty(code)) {
            DialogHelper2.showMessageDialog(this, getString(R.string.tip_empty));
        } else if (!ConnectionUtils.isNetworkAvailable(this)) {
            DialogHelper2.showMessageDialog(this, getString(R.string.no_signal));
        } else if (!AccountValidator.isValidAccount(account)) {
            DialogHelper2.showMessageDialog(this, getString(R.string.tip_email_incorrect));
        } else if (!PasswordUtils.isValidCode(code)) {
            DialogHelper2.showMessageDialog(this, getString(R.string.code_error));
        } else if (!PasswordUtils.isValidPassword(password)) {
            DialogHelper2.showMessageDialog(this, getString(R.string.tip_password_not));
        } else {
            DialogHelper.getInstance().showProgress(this);
            // This progress dialog also covers the login and profile fetch that follow a
            // successful registration.
            registerPresenter.register(account, password, code);
        }
    }

    /** Known server messages get their own text; any other is shown as received. */
    private String message(String serverMessage) {
        // The first three are substring matches and the two code errors exact matches; the first
        // match wins, e.g. "Error: Password is incorrect" gives password_incorrect.
        if (serverMessage.contains("Account does not exist")) {
            return getString(R.string.account_does_not_exist);
        } else if (serverMessage.contains("Password is incorrect")) {
            return getString(R.string.password_incorrect);
        } else if (serverMessage.contains("Account already exists")) {
            return getString(R.string.account_exists);
        } else if (serverMessage.equals("Account_ValidCodeFalse")) {
            return getString(R.string.code_error);
        } else if (serverMessage.equals("Account_ValidCodeTimeout")) {
            return getString(R.string.code_timeout);
        }
        return serverMessage;
    }

    @Override
    public void onLoginSuccess(String token) {
        // The progress dialog is kept open here; the profile callbacks close it.
        loginPresenter.getUserProfile(token);
    }

    @Override
    public void onLoginError(String errorMessage) {
        DialogHelper.getInstance().dismissProgress();
        DialogHelper2.showMessageDialog(this, message(errorMessage));
    }

    @Override
    public void onUserProfileError(String errorMessage) {
        DialogHelper.getInstance().dismissProgress();
        DialogHelper2.showMessageDialog(this, message(errorMessage));
    }

    /**
     * The profile is stored: a new account goes on to the new-user setup, any other to the main screen.
     * A user with no display row on this phone (a fresh install) gets one, as registration gives it.
     */
    @Override
    public void onUserProfileSuccess() {
        DialogHelper.getInstance().dismissProgress();
        DeviceDisplayRepo deviceDisplayRepo = new DeviceDisplayRepo(this);
        // The numeric user id is turned into a string by appending an empty string, because the
        // lookup takes a string.
        if (deviceDisplayRepo.listDisplaysByUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId() + "").isEmpty()) {
            DeviceDisplay deviceDisplay = new DeviceDisplay();
            deviceDisplay.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
            // The create and update times are both set to the current time, formatted as text.
            deviceDisplay.setCreateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
            deviceDisplay.setUpdateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
            deviceDisplay.setUuid(UuidUtils.generateUuid());
            // A new row starts with all four display flags set to 1.
            deviceDisplay.setFirstDisplayFlag(1);
            deviceDisplay.setSecondDisplayFlag(1);
            deviceDisplay.setThirdDisplayFlag(1);
            deviceDisplay.setFourthDisplayFlag(1);
            deviceDisplayRepo.insertGetId(deviceDisplay);
        }
        // startActivityFinish is used so the sign-in screen does not remain behind the next
        // screen.
        startActivityFinish(newUser ? AvatarActivity.class : MainActivity.class);
    }

    @Override
    public void onRegisterSuccess() {
        // Set before the login starts so that onUserProfileSuccess later picks AvatarActivity.
        newUser = true;
        // The login uses the fields' current contents, with the password again untrimmed, so it
        // matches what was registered.
        loginPresenter.login(text(inputAccount), inputPassword.getEditText().getText().toString());
    }

    /** The login after registering reports through the login presenter's callbacks above. */
    @Override
    public void onLoginSuccess() {
    }

    @Override
    public void onRegisterError(String errorMessage) {
        DialogHelper.getInstance().dismissProgress();
        DialogHelper2.showMessageDialog(this, message(errorMessage));
    }

    @Override
    public void onValidCodeSuccess() {
        DialogHelper.getInstance().dismissProgress();
        // Success is shown as a toast, not a dialog, so the user can type the code straight away.
        ToastUtils2.showLongStringToast(this, getString(R.string.send_email));
    }

    @Override
    public void onValidCodeError(String errorMessage) {
        DialogHelper.getInstance().dismissProgress();
        DialogHelper2.showMessageDialog(this, message(errorMessage));
    }
}
