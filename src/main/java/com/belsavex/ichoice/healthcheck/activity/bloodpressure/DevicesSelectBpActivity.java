/*
 * Shows the blood pressure model picker and passes the chosen model to ConnectDeviceActivity as
 * the "DeviceType" string: "bp1" for the cbp111 row and "bp" for the cbp1K1 row. Navigation goes
 * through startActivityFinish.
 */
package com.belsavex.ichoice.healthcheck.activity.bloodpressure;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.devicemanager.adddevice.ConnectDeviceActivity;

public class DevicesSelectBpActivity extends BaseActivty {


    @Override
    public int contentViewID() {
        return R.layout.activity_devices_select_bp;
    }

    @Override
    public void initialize() {
        setTopTitle(getResources().getString(R.string.Blood_Pressure), true);
        setLeftBtnFinish();
    }


    /**
     * Any other id falls to the empty default, so adding a row to this list also needs a matching
     * case in the switch.
     */
    @OnClick({
            R.id.cbp111,
            R.id.cbp1K1,
    })
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.cbp111:
                bundle.putString("DeviceType", "bp1");
                startActivityFinish(ConnectDeviceActivity.class, bundle);
                break;
            case R.id.cbp1K1:
                bundle.putString("DeviceType", "bp");
                startActivityFinish(ConnectDeviceActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
