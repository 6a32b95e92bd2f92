/*
 * Keeps the thermometer's temperature unit, and opens its help pages or removes it. initUnit loads
 * "temp_unit" (default 1) into the two switches and connects their listeners. Turning a switch on
 * saves its unit and broadcasts it through unitIntent. onClick opens the how-to or FAQ page by
 * TYPE, or confirms deletion. Deletion runs deleteDeviceEntity with type 5, updates the device
 * sort, finishes every stacked screen and starts MainActivity.
 */
package com.belsavex.ichoice.healthcheck.activity.wristpulse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.framework.widget.MyCenterPopupView;
import com.belsavex.ichoice.framework.widget.SwitchButton;
import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.belsavex.ichoice.profile.activity.WebViewActivity;

import app.data.ecg.DeviceDisplayRepo;
import app.data.ecg.DeviceInfoRepo;
import app.device.util.ActivityStack;
import app.device.util.HealthDataUtils;
import app.device.util.PageKeys;
import app.model.DeviceDisplay;
import app.model.DeviceInfo;
import app.util2.PrefsUtils;
import app.util2.ToastUtils2;
import com.lxj.xpopup.XPopup;

import java.util.List;

/**
 * Settings of the infrared thermometer: the temperature unit (the "temp_unit" setting, 1 Celsius
 * and 2 Fahrenheit), how to use, FAQ, and removing the paired thermometer.
 */
public class DeviceSettingTempActivity extends BaseActivty implements View.OnClickListener {

    public static final String TAG = DeviceSettingTempActivity.class.getSimpleName();

    /**
     * Found in initialize; each switch's listener sets the other switch.
     */
    public SwitchButton celsius_switch;
    public SwitchButton fahrenheit_switch;

    public DeviceInfoRepo deviceOperation;
    public DeviceDisplayRepo deviceDisplayOperation;

    /**
     * Tells the open temperature screens that the unit changed.
     */
    private Intent unitIntent = new Intent("UnitSelect");

    @Override
    public int contentViewID() {
        return R.layout.activity_setting_temp;
    }

    @Override
    public void initialize() {
        setTopTitle(getString(R.string.settings), true);
        setLeftBtnFinish();
        deviceOperation = new DeviceInfoRepo(this);
        deviceDisplayOperation = new DeviceDisplayRepo(this);
        celsius_switch = findViewById(R.id.celsius_switch);
        fahrenheit_switch = findViewById(R.id.fahrenheit_switch);
        findViewById(R.id.how_use_temp).setOnClickListener(this);
        findViewById(R.id.faq_temp).setOnClickListener(this);
        findViewById(R.id.delete_device_temp).setOnClickListener(this);
        // Runs after both switches are found, because initUnit checks them and attaches their
        // listeners.
        initUnit();
    }

    /**
     * Turning one unit on turns the other off; turning one off turns the other back on, so one
     * unit is always chosen.
     */
    private void initUnit() {
        // Any stored value other than 1 checks Fahrenheit; with nothing stored, the default 1
        // checks Celsius.
        if ((int) PrefsUtils.get(this, "temp_unit", 1) == 1) {
            celsius_switch.setChecked(true);
        } else {
            fahrenheit_switch.setChecked(true);
        }
        // Listeners are attached after the initial check, so loading the stored unit neither saves
        // it nor broadcasts it.
        celsius_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Only the switch turned on saves its unit; the off branch just turns the other
                // switch on, and any save then comes from that switch's listener.
                if (isChecked) {
                    fahrenheit_switch.setChecked(false);
                    saveUnit(1);
                } else {
                    fahrenheit_switch.setChecked(true);
                }
            }
        });
        // Mirrors the Celsius listener, saving 2 when Fahrenheit is turned on.
        fahrenheit_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    celsius_switch.setChecked(false);
                    saveUnit(2);
                } else {
                    celsius_switch.setChecked(true);
                }
            }
        });
    }

    /**
     * Stores the unit first, then broadcasts the UnitSelect action with the same unit as its
     * temp_unit extra.
     */
    private void saveUnit(int unit) {
        PrefsUtils.put(this, "temp_unit", unit);
        // The same intent is reused each time; putExtra replaces the earlier value, so each
        // broadcast carries only the latest unit.
        unitIntent.putExtra("temp_unit", unit);
        sendBroadcast(unitIntent);
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.how_use_temp:
                bundle.putString(PageKeys.TYPE, PageKeys.TEMP_HOW_TO_USE);
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.faq_temp:
                bundle.putString(PageKeys.TYPE, PageKeys.TEMP_FAQ);
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.delete_device_temp:
                MyCenterPopupView customPopupView = new MyCenterPopupView(this);
                new XPopup.Builder(this).asCustom(customPopupView).show();
                customPopupView.setDoublePopup("", getString(R.string.tip_delete), getResources().getString(R.string.no),
                        getResources().getString(R.string.yes), new MyCenterPopupView.PopupConfirmListener() {
                            @Override
                            public void onClick() {

                            }
                        }, new MyCenterPopupView.PopupActionListener() {
                            @Override
                            public void onClick() {
                                // The thermometer rows and the card go first; then every open
                                // screen closes and the main screen starts again without it.
                                deleteDeviceEntity(deviceOperation, 5);
                                HealthDataUtils.deleteDeviceSort(DeviceSettingTempActivity.this);
                                ActivityStack.finishAll();
                                startActivity(MainActivity.class);
                            }
                        });
                break;
        }
    }

    /**
     * Deletes the user's devices of this type and hides the temperature card.
     */
    private void deleteDeviceEntity(DeviceInfoRepo deviceOperation, int devicesType) {
        List<DeviceInfo> deviceList = deviceOperation.listByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), devicesType);
        // A null list skips the deletes, the display update and the toast; an empty list still
        // clears the flag and shows the toast.
        if (deviceList != null) {
            for (DeviceInfo deviceInfo : deviceList) {
                deviceOperation.deleteDevice(deviceInfo);
            }
            DeviceDisplay display = deviceDisplayOperation.getDisplayByUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
            // 0 clears the temperature display flag before the record is written back.
            display.setTemperature(0);
            deviceDisplayOperation.updateDisplay(display);
            ToastUtils2.showLongStringToast(this, getResources().getString(R.string.share_success));
        }
    }
}
