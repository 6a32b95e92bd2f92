/*
 * Entry screen for device limit settings. After a fast-click check, a tap on one of two rows opens
 * either the blood pressure limit screen or the oxygen limit screen.
 */
package com.belsavex.ichoice.profile.activity.setting;

import android.view.View;

import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;

public class SettingDeviceLimitActivity extends BaseActivty {

    @Override
    public int contentViewID() {
        return R.layout.activity_device_limit;
    }

    @Override
    public void initialize() {
        setTopTitle(getResources().getString(R.string.setting_ox_tip), true);
        setLeftBtnFinish();
    }

    @OnClick({R.id.watch_bp, R.id.watch_ox})
    public void onClick(View view) {
        // Returns without opening anything when isFastClick reports true.
        if (isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.watch_bp:
                startActivity(SettingBpLimitActivity.class);
                break;
            case R.id.watch_ox:
                startActivity(SettingOxLimitActivity.class);
                break;
        }
    }
}
