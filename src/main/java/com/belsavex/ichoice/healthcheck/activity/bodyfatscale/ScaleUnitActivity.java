/*
 * Lets the user pick kilograms or pounds for displayed weight with two switches that act as a
 * pair. The current choice comes from the application's user profile. Changing it writes the new
 * code into that same profile object, saves it through UserProfileRepository, and sends a
 * "UnitSelect" broadcast. ScaleSettingActivity and ScaleWeightSettingActivity both read that
 * broadcast's weightShowUnitSystem extra.
 */
package com.belsavex.ichoice.healthcheck.activity.bodyfatscale;

import android.content.Intent;

import butterknife.BindView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.framework.widget.SwitchButton;

import app.data.ecg.UserProfileRepository;

import app.model.UserInfo;

public class ScaleUnitActivity extends BaseActivty {

    @BindView(R.id.kg_switch)
    public SwitchButton kg_switch;
    @BindView(R.id.lbs_switch)
    public SwitchButton lbs_switch;

    /**
     * One intent is reused for every change; putExtra replaces the earlier value, so each
     * broadcast carries only the latest code.
     */
    public Intent intent = new Intent("UnitSelect");
    public UserProfileRepository userOperation = new UserProfileRepository(this);

    @Override
    public int contentViewID() {
        return R.layout.activity_unit_scale;
    }

    @Override
    public void initialize() {
        setTopTitle(getResources().getString(R.string.unit), true);
        setLeftBtnFinish();
        initView();
    }


    private void initView() {
        // userInfo is the application's profile object itself, so the setter calls below change it
        // in place before it is saved and assigned back.
        UserInfo userInfo = IchoiceApplication.getInstance().userProfileInfo;
        // "1" selects kilograms, "2" selects pounds
        if (userInfo.getWeightShowUnitSystem().equals("1")) {
            kg_switch.setChecked(true);
        } else {
            lbs_switch.setChecked(true);
        }

        kg_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Turning kg on turns lbs off and persists "1"; turning kg off re-checks lbs, so
                // clearing one switch always re-checks the other.
                if (isChecked) {
                    lbs_switch.setChecked(false);
                    userInfo.setWeightShowUnitSystem("1");
                    userOperation.saveProfile(userInfo);
                    IchoiceApplication.getInstance().userProfileInfo = userInfo;
                    intent.putExtra("weightShowUnitSystem", "1");
                    sendBroadcast(intent);

                } else {
                    lbs_switch.setChecked(true);
                }
            }
        });

        lbs_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Mirrors the kg handler with code "2".
                if (isChecked) {
                    kg_switch.setChecked(false);
                    userInfo.setWeightShowUnitSystem("2");
                    userOperation.saveProfile(userInfo);
                    IchoiceApplication.getInstance().userProfileInfo = userInfo;
                    intent.putExtra("weightShowUnitSystem", "2");
                    sendBroadcast(intent);
                } else {
                    kg_switch.setChecked(true);
                }
            }
        });
    }
}
