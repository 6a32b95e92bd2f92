package com.belsavex.ichoice.profile.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;

import app.device.util.ConnectionUtils;
import app.device.util.DialogHelper2;
import app.model.UserInfo;
import app.ui.callback.LoadCallback;
import app.ui.dialog.DialogHelper;
import e.l.d.k.b.impl.SendCodePresenterImpl;

/**
 * Explains what closing the account removes and, when the user goes on, has a code sent to the
 * account (type "100"); the code is entered on the next screen, which closes the account.
 */
public class CloseAccountActivity extends BaseActivty implements LoadCallback {

    public TextView tvAccount;
    public Button btnCloseAccount;

    private SendCodePresenterImpl sendCodePresenter;
    private String account = "";

    @Override
    public int contentViewID() {
        return R.layout.activity_close_account;
    }

    @Override
    public void initialize() {
        setTopTitle(getResources().getString(R.string.close_account), true);
        setLeftBtnFinish();
        tvAccount = findViewById(R.id.tv_close_account_name);
        btnCloseAccount = findViewById(R.id.btn_close_account);
        UserInfo info = IchoiceApplication.getInstance().userProfileInfo;
        if (info != null) {
            // A phone account has no e-mail address.
            account = TextUtils.isEmpty(info.getEmail()) ? info.getPhone() : info.getEmail();
        }
        tvAccount.setText(account);
        sendCodePresenter = new SendCodePresenterImpl(this, this);
        btnCloseAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ConnectionUtils.isNetworkAvailable(CloseAccountActivity.this)) {
                    DialogHelper2.showMessageDialog(CloseAccountActivity.this, getString(R.string.no_signal));
                    return;
                }
                DialogHelper.getInstance().showProgress(CloseAccountActivity.this);
                sendCodePresenter.sendCode(account, "100");
            }
        });
    }

    /** The code is on its way: the next screen asks for it. */
    @Override
    public void onSuccess() {
        DialogHelper.getInstance().dismissProgress();
        Bundle bundle = new Bundle();
        bundle.putString("account", account);
        startActivity(SendCloseAccountCodeActivity.class, bundle);
        finish();
    }

    @Override
    public void onError(String error) {
        DialogHelper.getInstance().dismissProgress();
        DialogHelper2.showMessageDialog(this, error);
    }
}
