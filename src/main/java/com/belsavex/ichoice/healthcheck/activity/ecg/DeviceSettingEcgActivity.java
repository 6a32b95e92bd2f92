/*
 * Lets the user open the ECG help pages and remove their ECG recorders. initialize loads the
 * user's type 2 devices into deviceInfos once. onClick reads that list to tag the how-to page with
 * a model, and the delete confirmation runs deleteDevice on the same list. deleteDevice hides the
 * home card, removes each listed device and updates the device sort; then every stacked screen
 * finishes and the main screen starts.
 */
package com.belsavex.ichoice.healthcheck.activity.ecg;

import android.os.Bundle;
import android.view.View;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.framework.widget.MyCenterPopupView;
import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.belsavex.ichoice.profile.activity.WebViewActivity;

import app.device.util.ActivityStack;
import app.device.util.HealthDataUtils;
import app.device.util.PageKeys;
import app.data.ecg.DeviceDisplayRepo;
import app.data.ecg.DeviceInfoRepo;
import app.model.DeviceDisplay;
import app.model.DeviceInfo;

import java.util.List;

/**
 * Settings of the ECG recorder (P10/A12 class), the user's devices of type 2: how to use it, the
 * FAQ, and removing it.
 */
public class DeviceSettingEcgActivity extends BaseActivty {

    /**
     * Loaded once in initialize and never refreshed, so the how-to page and deletion both act on
     * the devices present when the screen opened.
     */
    public List<DeviceInfo> deviceInfos;
    /**
     * Kept so that deleteDevice deletes through the same repository that produced deviceInfos.
     */
    public DeviceInfoRepo deviceOperation;

    @Override
    public int contentViewID() {
        return R.layout.activity_device_setting_ecg;
    }

    @Override
    public void initialize() {
        setTopTitle(getResources().getString(R.string.settings), true);
        setLeftBtnFinish();
        deviceOperation = new DeviceInfoRepo(this);
        // The current user's id comes from the application singleton, and 2 is the device type
        // asked for, so only those devices are listed.
        deviceInfos = deviceOperation.listByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(),
                2);
    }

    /**
     * One handler serves the three rows; the binding class routes each row's click here.
     */
    public void onClick(View v) {
        // A new bundle for each click, so extras from an earlier click never carry over.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.delete_device_wpo:
                MyCenterPopupView myCenterPopupView = new MyCenterPopupView(this);
                new com.lxj.xpopup.XPopup.Builder(this)
                        .asCustom(myCenterPopupView)
                        .show();
                // As on the other device settings screens, deletion runs from the cancel callback.
                myCenterPopupView.setDoublePopup("", getString(R.string.tip_delete),
                        getResources().getString(R.string.no), getResources().getString(R.string.yes), new MyCenterPopupView.PopupConfirmListener() {
                            @Override
                            public void onConfirm() {

                            }
                        }, new MyCenterPopupView.PopupCancelListener() {
                            @Override
                            public void onCancel() {
                                deleteDevice();
                                // All screens close before MainActivity starts, so back cannot
                                // return to a screen of the removed device.
                                ActivityStack.finishAll();
                                startActivity(MainActivity.class);
                            }
                        });
                break;
            case R.id.how_to_use:
                // With no type 2 device the page opens without a DEVICE_TYPE extra; with several,
                // only the first device's model is sent.
                if (!deviceInfos.isEmpty()) {
                    bundle.putString(PageKeys.DEVICE_TYPE, deviceInfos.get(0).getModel());
                }
                bundle.putString(PageKeys.TYPE, PageKeys.ECG_HOW_TO_USE);
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.how_to_faq:
                bundle.putString(PageKeys.TYPE, PageKeys.ECG_FAQ);
                startActivity(WebViewActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the device card on the home screen and removes the user's ECG devices.
     */
    private void deleteDevice() {
        DeviceDisplayRepo deviceDisplayRepo = new DeviceDisplayRepo(this);
        DeviceDisplay deviceDisplay = deviceDisplayRepo.getDisplayByUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        deviceDisplay.setDisplayState(0);
        deviceDisplayRepo.updateDisplay(deviceDisplay);
        // Deletes every device listed when the screen opened; an empty list deletes nothing, but
        // the card has still been hidden above.
        for (DeviceInfo deviceInfo : deviceInfos) {
            deviceOperation.deleteDevice(deviceInfo);
        }
        // Called after the deletes, so it runs once the device rows are gone.
        HealthDataUtils.deleteDeviceSort(this);
    }
}
