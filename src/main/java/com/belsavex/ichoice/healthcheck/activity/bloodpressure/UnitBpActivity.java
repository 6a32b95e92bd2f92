package com.belsavex.ichoice.healthcheck.activity.bloodpressure;

import android.content.Intent;

import butterknife.BindView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.framework.widget.SwitchButton;

import app.data.ecg.UserProfileRepository;
import app.model.UserInfo;

/**
 * Lets the user choose mmHg or kPa for blood pressure. The two switches act as a single choice;
 * the choice is saved on the profile and broadcast as "UnitSelect" with "isunit" (true for mmHg).
 */
public class UnitBpActivity extends BaseActivty {

    @BindView(R.id.mmhg_switch)
    public SwitchButton mmHg_switch;
    @BindView(R.id.kpa_switch)
    public SwitchButton kpa_switch;

    public Intent intent = new Intent("UnitSelect");
    public UserProfileRepository userOperation;

    @Override
    public int contentViewID() {
        return R.layout.activity_unit_bp;
    }

    @Override
    public void initialize() {
        setTopTitle(getResources().getString(R.string.unit), true);
        setLeftBtnFinish();
        userOperation = new UserProfileRepository(this);
        initView();
    }

    private void initView() {
        final UserInfo userInfo = IchoiceApplication.getInstance().userProfileInfo;
        // "1" is mmHg, any other value kPa.
        if (userInfo.isMmHgUnit()) {
            mmHg_switch.setChecked(true);
        } else {
            kpa_switch.setChecked(true);
        }
        // Turning one switch on turns the other off; turning one off turns the other back on, so
        // one unit is always chosen.
        mmHg_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    kpa_switch.setChecked(false);
                    saveUnit(userInfo, "1");
                } else {
                    kpa_switch.setChecked(true);
                }
            }
        });
        kpa_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    mmHg_switch.setChecked(false);
                    saveUnit(userInfo, "2");
                } else {
                    mmHg_switch.setChecked(true);
                }
            }
        });
    }

    private void saveUnit(UserInfo userInfo, String unit) {
        userInfo.setBPUnitSystem(unit);
        userOperation.saveProfile(userInfo);
        IchoiceApplication.getInstance().userProfileInfo = userInfo;
        intent.putExtra("isunit", userInfo.isMmHgUnit());
        sendBroadcast(intent);
    }
}
