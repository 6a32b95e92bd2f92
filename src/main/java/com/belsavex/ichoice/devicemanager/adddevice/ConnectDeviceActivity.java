/*
 * Reads the model string from the launching intent and uses it three ways: as the title, to choose
 * an image, and to choose the search screen the connect button starts. Both choices are exact
 * string switches on that one value, so a model must appear in searchScreenOf to be pairable from
 * here. An unknown model still gets a title and the fallback image. The model is passed on
 * unchanged, so the search screen receives the same string.
 */
package com.belsavex.ichoice.devicemanager.adddevice;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.healthcheck.activity.bloodpressure.SearchDeviceCbp1k1Activity;
import com.belsavex.ichoice.healthcheck.activity.bloodpressure.SearchDevicebp1Activity;
import com.belsavex.ichoice.healthcheck.activity.bodyfatscale.SearchScaleDeviceActivity;
import com.belsavex.ichoice.healthcheck.activity.watch.SearchWatchS608LiteActivity;
import com.belsavex.ichoice.healthcheck.activity.wristpulse.SearchDevice6MWTActivity;
import com.belsavex.ichoice.healthcheck.activity.wristpulse.SearchDeviceW314b4Activity;
import com.belsavex.ichoice.healthcheck.activity.wristpulse.SearchDeviceW628Activity;
import com.belsavex.ichoice.healthcheck.activity.wristpulse.SearchMD100SBActivity;

/**
 * Shows the chosen model and how to get it ready; the connect button opens the search screen that
 * pairs that model, passing the model on under "device". The search screen finishes itself, so a
 * failed pairing comes back here to try again.
 */
public class ConnectDeviceActivity extends BaseActivty {
    public ImageView imageDevice;
    public TextView tvMessage;
    private String device;

    @Override
    public int contentViewID() {
        return R.layout.activity_connect_device;
    }

    @Override
    public void initialize() {
        // When both keys are present, "device" wins; with neither, the model is the empty string,
        // which matches no case.
        Bundle extras = getIntent().getExtras();
        // DevicesSelectActivity sends the model under "device", DevicesSelectBpActivity under
        // "DeviceType".
        device = extras.getString("device", extras.getString("DeviceType", ""));
        setTopTitle(device, true);
        setLeftBtnFinish();
        imageDevice.setImageResource(imageOf(device));
        tvMessage.setText(R.string.connect_device_tip);
    }

    public void onClick(View v) {
        Class<?> search = searchScreenOf(device);
        // A model with no search screen shows the same notice the categories screen uses, and
        // nothing is started.
        if (search == null) {
            AddDevicesActivity.singleDialog(getString(R.string.stay), this);
            return;
        }
        Bundle bundle = new Bundle();
        // The key is always "device", whichever key the model arrived under, so the search screen
        // reads only one key.
        bundle.putString("device", device);
        startActivity(search, bundle);
    }

    /**
     * The search screen that pairs the model, or null for a model no screen pairs.
     */
    private static Class<?> searchScreenOf(String device) {
        // String switches compare with equals, so matching is sensitive to case and spacing. A
        // value that differs from a label in either way returns null.
        switch (device) {
            case "bp1":
                return SearchDevicebp1Activity.class;
            case "bp":
                return SearchDeviceCbp1k1Activity.class;
            case "BYE05BT":
                return SearchScaleDeviceActivity.class;
            case "W628":
                return SearchDeviceW628Activity.class;
            case "6MWT":
                return SearchDevice6MWTActivity.class;
            case "W314B4":
                return SearchDeviceW314b4Activity.class;
            case "S608 Lite":
                return SearchWatchS608LiteActivity.class;
            // These models share one search screen and are told apart only by the "device" extra
            // that onClick adds.
            case "oxygenerator":
            case "CFT308":
            case "A12-B":
            case "P10-B":
            case "P10-B-G":
            case "MD100C":
            case "MD100C Pro":
            case "MD100S-B":
            case "MD100S":
            case "EKG8110":
            case "MD100A1-F":
            case "i-sens 630":
            case "PB118_218":
                // one screen lists the devices found nearby for these models
                return SearchMD100SBActivity.class;
            default:
                return null;
        }
    }

    /**
     * Any model not listed, including the empty string, shows the ECG icon. The image list and the
     * search list are kept separately, so a new model has to be added to both.
     */
    private static int imageOf(String device) {
        switch (device) {
            case "bp1":
            case "bp":
                return R.mipmap.blood_pressure_ico;
            case "BYE05BT":
                return R.mipmap.scale;
            case "W628":
            case "W314B4":
                return R.mipmap.sleep_monitor;
            case "6MWT":
                return R.mipmap.six_mwt_icon;
            case "S608 Lite":
            case "VitalWatch Monitor":
                return R.mipmap.watch_icon;
            case "oxygenerator":
                return R.mipmap.icon_select_connect_oxygen_concentrator;
            case "CFT308":
                return R.mipmap.big_thermometer2;
            case "i-sens 630":
                return R.mipmap.bloodsugar_icon3;
            case "PB118_218":
                return R.mipmap.tallavo_device;
            case "MD100S":
                return R.mipmap.ecg_bp_icon;
            case "MD100C":
            case "MD100C Pro":
            case "MD100S-B":
                return R.mipmap.ecgbp2;
            default:
                return R.mipmap.ecg_ico;
        }
    }
}
