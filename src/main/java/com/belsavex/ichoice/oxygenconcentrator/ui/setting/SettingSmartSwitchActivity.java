/*
 * Lets the user pick a low and a high value on a smart switch control and saves them. Pressing
 * save writes both values to shared preferences as integers, shows a success toast, broadcasts a
 * refresh message with no payload, and closes the screen.
 */
package com.belsavex.ichoice.oxygenconcentrator.ui.setting;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.oxygenconcentrator.view.SmartSwitchRl;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.LogUtils;
import me.goldze.mvvmhabit.bus.Messenger;

public class SettingSmartSwitchActivity extends BaseActivty {

    @BindView(R.id.smart_switch)
    public SmartSwitchRl switchRl;

    private final String TAG = getClass().getSimpleName();

    @Override
    public int contentViewID() {
        return R.layout.activity_setting_oxygen_concentrator_smart_switch;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void initialize() {
        setTopTitle(getResources().getString(R.string.smart_switch), true);
        setLeftBtnFinish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @OnClick({R.id.save})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                // Values are cast to int before storing, so a fractional reading such as 20.7 is
                // kept as 20; readers must use these same key names.
                SPUtils.getInstance().put("smart_switch_low", (int) switchRl.getLow());
                SPUtils.getInstance().put("smart_switch_high", (int) switchRl.getHigh());
                LogUtils.d(new StringBuilder("low ").append(switchRl.getLow()).append(" high ").append(switchRl.getHigh()).toString());
                ToastUtils.showShort(R.string.save_success);
                // Sent after both preferences are written, so the new values are already stored
                // when the message goes out.
                Messenger.getDefault().sendNoMsg("oxygen_concentrator_refresh_smart_switch");
                finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
