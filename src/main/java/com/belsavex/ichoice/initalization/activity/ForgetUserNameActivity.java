/*
 * Asks the server, through SendCodePresenterImpl, to send a code to an account identifier the user
 * types. A send-button click checks the input in order: not empty, then network available, then a
 * locale-dependent format check. Only after all three pass does it show a progress dialog and call
 * sendCode. The presenter's outcome arrives through the LoadCallback methods onError and
 * onSuccess, and both dismiss that dialog. On success a popup says where the code went, and
 * pressing OK opens ForgetPwdActivity with the typed value.
 */
package com.belsavex.ichoice.initalization.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.framework.widget.MyCenterPopupView;
import com.google.android.material.textfield.TextInputLayout;

import app.util2.RegexUtil;
import common.lib.app.base.util.AccountValidator;
import app.device.util.ConnectionUtils;
import app.device.util.DialogHelper2;
import app.ui.callback.LoadCallback;
import app.ui.dialog.DialogHelper;
import e.l.d.k.b.impl.SendCodePresenterImpl;
import com.lxj.xpopup.XPopup;

import java.util.Locale;

public class ForgetUserNameActivity extends BaseActivty implements LoadCallback {

    @BindView(R.id.input_email)
    public TextInputLayout inputEmail;
    @BindView(R.id.btn_send)
    public Button btnSend;

    /**
     * Built in initialize from this activity, which is also the LoadCallback; onClick depends on
     * it being set.
     */
    private SendCodePresenterImpl forgetUserNamePresenter;

    @Override
    public int contentViewID() {
        return R.layout.activity_forget_username;
    }


    @Override
    public void initialize() {
        setTopTitle(getResources().getString(R.string.forgot_password), true);
        setLeftBtnFinish();

        forgetUserNamePresenter = new SendCodePresenterImpl(this, this);
    }


    @OnClick({R.id.btn_send})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                // Not trimmed here, so surrounding spaces reach the validators and sendCode
                // exactly as typed.
                String emailAddress = inputEmail.getEditText().getText().toString();
                if (emailAddress.isEmpty()) {
                    DialogHelper2.showMessageDialog(this, getString(R.string.tip_empty));
                } else if (!ConnectionUtils.isNetworkAvailable(this)) {
                    DialogHelper2.showMessageDialog(this, getString(R.string.no_signal));
                } else {
                    // Chinese locales also accept a phone number
                    String languageCode = Locale.getDefault().getLanguage();
                    // The check uses contains rather than equals, so any default language code
                    // containing "zh" takes the phone-or-account branch. For example, with
                    // language "en", a phone number that fails isValidAccount is rejected with
                    // name_incorrect.
                    if (languageCode.contains("zh") && !RegexUtil.isPhoneNumber(emailAddress) && !AccountValidator.isValidAccount(emailAddress)) {
                        //Neither a valid phone number nor a valid account
                        DialogHelper2.showMessageDialog(this, getString(R.string.name_incorrect));
                    } else if (!languageCode.contains("zh") && !AccountValidator.isValidAccount(emailAddress)) {
                        //Invalid email address
                        DialogHelper2.showMessageDialog(this, getString(R.string.name_incorrect));
                    } else {
                        // The progress dialog stays up until onError or onSuccess dismisses it.
                        DialogHelper.getInstance().showProgress(this);
                        forgetUserNamePresenter.sendCode(emailAddress,"2");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(String errorDescription) {
        DialogHelper.getInstance().dismissProgress();
        // Known server messages are matched by substring, in order, and mapped to localized
        // strings. Any other text is shown verbatim, so a change in the server's wording makes the
        // raw message appear.
        String str = errorDescription;
        if (str.contains("Email address does not exist")) {
            str = getString(R.string.name_incorrect);
        } else if (str.contains("Account does not exist")) {
            str = getString(R.string.name_incorrect);
        } else if (str.contains("Account format is invalid")) {
            str = getString(R.string.tip_email_incorrect);
        }
        DialogHelper2.showMessageDialog(this, str);
    }

    @Override
    public void onSuccess() {
        DialogHelper.getInstance().dismissProgress();
        // Reads the field again at callback time, trimmed, and picks the phone or the email
        // message by whether it matches the phone pattern.
        boolean isPhoneNumber = RegexUtil.isPhoneNumber(inputEmail.getEditText().getText().toString().trim());
        if (isPhoneNumber) {
            showSuccessTip(getString(R.string.send_phone));
        } else {
            showSuccessTip(getString(R.string.send_email));
        }
    }


    private void showSuccessTip(String string) {
        MyCenterPopupView popup = new MyCenterPopupView(this);
        // The popup is shown first, and its message and button are filled in by setSinglePopup
        // afterwards.
        new XPopup.Builder(this)
                .asCustom(popup)
                .show();

        popup.setSinglePopup("", string, getResources().getString(R.string.ok), new MyCenterPopupView.PopupConfirmListener() {
            @Override
            public void onConfirm() {
                Bundle bundle = new Bundle();
                // Passes the field's current untrimmed text as the "email_phone" extra to
                // ForgetPwdActivity.
                bundle.putString("email_phone", inputEmail.getEditText().getText().toString());
                startActivity(ForgetPwdActivity.class, bundle);
            }
        });
    }
}
