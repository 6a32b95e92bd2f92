package com.belsavex.ichoice.initalization.activity;

import android.text.TextUtils;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;

import app.model.UserInfo;
import app.util2.PrefsUtils;

/**
 * The launcher: the first start shows the guide; a stored session goes back into memory and opens
 * the main screen; otherwise the login screen opens.
 */
public class WelcomeActivity extends BaseActivty {

    @Override
    public int contentViewID() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initialize() {
        setTopTitle(null, false);
        if ((Boolean) PrefsUtils.get(this, GuideActivity.FIRST_START, true)) {
            startActivityFinish(GuideActivity.class);
            return;
        }
        IchoiceApplication app = IchoiceApplication.getInstance();
        UserInfo profile = app.getDaoSession().getUserProfileInfoDao().queryBuilder().unique();
        if (profile != null && !TextUtils.isEmpty(app.user.getToken())) {
            app.userProfileInfo = profile;
            startActivityFinish(MainActivity.class);
        } else {
            startActivityFinish(LoginActivity.class);
        }
    }
}
