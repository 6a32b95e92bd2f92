package com.belsavex.ichoice.initalization.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.google.android.material.textfield.TextInputLayout;

import app.device.util.DialogHelper2;
import app.util2.PrefsUtils;

/**
 * Name step of new-user setup, after the avatar. The first and family names are kept in the
 * preferences ("firstName", "familyName") that the user object reads, and are sent with the rest
 * of the profile at the end of the setup. The gender step follows.
 */
public class UserNameActivity extends BaseActivty {

    public TextInputLayout inputFirstName;
    public TextInputLayout inputFamilyName;
    public Button btnContinue;

    @Override
    public int contentViewID() {
        return R.layout.activity_user_name;
    }

    @Override
    public void initialize() {
        setTopTitle(getResources().getString(R.string.new_user), true);
        setLeftBtnFinish();
        inputFirstName = findViewById(R.id.input_first_name);
        inputFamilyName = findViewById(R.id.input_family_name);
        btnContinue = findViewById(R.id.btn_continue);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContinue();
            }
        });
    }

    private void onContinue() {
        String firstName = inputFirstName.getEditText().getText().toString().trim();
        String familyName = inputFamilyName.getEditText().getText().toString().trim();
        if (TextUtils.isEmpty(firstName) || TextUtils.isEmpty(familyName)) {
            DialogHelper2.showMessageDialog(this, getString(R.string.tip_empty));
            return;
        }
        PrefsUtils.getInstance().putString("firstName", firstName);
        PrefsUtils.getInstance().putString("familyName", familyName);
        IchoiceApplication.getInstance().user.refresh();
        startActivity(GenderActivity.class);
    }
}
