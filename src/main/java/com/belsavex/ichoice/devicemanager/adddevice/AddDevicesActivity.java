package com.belsavex.ichoice.devicemanager.adddevice;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.devicemanager.adddevice.ox.DeviceSelectActivity;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.initalization.activity.MainActivity;

import app.device.util.DialogHelper2;
import app.util2.ActivityUtils;

/**
 * Device categories to add. Each row opens the model list of its category with the int "device"
 * code. Opened with "newUser" true at the end of registration: then the skip row shows and back
 * goes on to MainActivity.
 */
public class AddDevicesActivity extends BaseActivty {

    public RelativeLayout rl_add_devices_6mwt;
    public RelativeLayout rl_add_devices_ecgbp;
    public LinearLayout ll_new_user;
    public RelativeLayout rl_add_devices_fitness_tracker;
    private boolean newUser;

    /**
     * One-button notice, e.g. for a category that has no device yet.
     */
    public static void singleDialog(String message, Context context) {
        DialogHelper2.showMessageDialog(context, message);
    }

    @Override
    public int contentViewID() {
        return R.layout.activity_add_devices;
    }

    @Override
    public void initialize() {
        newUser = getIntent().getExtras() != null && getIntent().getExtras().getBoolean("newUser", false);
        setTopTitle(getString(R.string.add_devices_title), true);
        if (newUser) {
            setLeftBtn(false, 0, null);
            ll_new_user.setVisibility(View.VISIBLE);
        } else {
            setLeftBtnFinish();
            ll_new_user.setVisibility(View.GONE);
        }
        // the six-minute walk test is offered where the home card and the devices tab offer it
        rl_add_devices_6mwt.setVisibility(ActivityUtils.isSixMinEnabled() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (newUser) {
            startActivity(MainActivity.class);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    public void onClick(View v) {
        // The codes are those of the home cards: 1 blood pressure, 2 ECG, 3 oximeter, 4 sleep,
        // 5 thermometer, 6 scale, 8 oxygen concentrator, 9 blood sugar, 10 pill box, 11 6MWT,
        // 12 ECG and blood pressure, 13 watch.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.rl_add_devices_blood:
                bundle.putInt("device", 1);
                startActivity(DevicesSelectActivity.class, bundle);
                break;
            case R.id.rl_add_devices_ecg:
                bundle.putInt("device", 2);
                startActivity(DevicesSelectActivity.class, bundle);
                break;
            case R.id.rl_add_devices_pulse_oximeter:
                bundle.putInt("device", 3);
                startActivity(DeviceSelectActivity.class, bundle);
                break;
            case R.id.rl_add_devices_sleep_monitor:
                bundle.putInt("device", 4);
                startActivity(DevicesSelectActivity.class, bundle);
                break;
            case R.id.rl_add_devices_thermometer:
                bundle.putInt("device", 5);
                startActivity(DevicesSelectActivity.class, bundle);
                break;
            case R.id.rl_add_devices_scale:
                bundle.putInt("device", 6);
                startActivity(DevicesSelectActivity.class, bundle);
                break;
            case R.id.rl_add_devices_oxygenerator:
                bundle.putInt("device", 8);
                startActivity(DevicesSelectActivity.class, bundle);
                break;
            case R.id.rl_add_devices_blood_sugar:
                bundle.putInt("device", 9);
                startActivity(DevicesSelectActivity.class, bundle);
                break;
            case R.id.rl_add_devices_tallavo:
                bundle.putInt("device", 10);
                startActivity(DevicesSelectActivity.class, bundle);
                break;
            case R.id.rl_add_devices_6mwt:
                bundle.putInt("device", 11);
                startActivity(DevicesSelectActivity.class, bundle);
                break;
            case R.id.rl_add_devices_ecgbp:
                bundle.putInt("device", 12);
                startActivity(DevicesSelectActivity.class, bundle);
                break;
            case R.id.rl_add_devices_watch:
                bundle.putInt("device", 13);
                startActivity(DevicesSelectActivity.class, bundle);
                break;
            case R.id.rl_add_devices_fitness_tracker:
                singleDialog(getString(R.string.stay), this);
                break;
            case R.id.tv_skip:
                startActivity(MainActivity.class);
                finish();
                break;
            default:
                break;
        }
    }
}
