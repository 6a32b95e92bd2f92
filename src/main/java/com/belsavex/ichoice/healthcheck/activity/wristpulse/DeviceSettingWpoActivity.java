/*
 * Opens a wrist oximeter's help pages and removes the user's wrist oximeters. initialize keeps the
 * "DeviceType" extra. isW314 compares it with "W314" to choose both the help pages and the result
 * screen that back returns to; any other value, null included, gives the W628 choices. The delete
 * confirmation runs deleteDevice, then every stacked screen finishes and MainActivity starts.
 */
package com.belsavex.ichoice.healthcheck.activity.wristpulse;

import android.os.Bundle;
import android.view.View;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.framework.widget.MyCenterPopupView;
import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.belsavex.ichoice.profile.activity.WebViewActivity;

import app.data.ecg.DeviceDisplayRepo;
import app.data.ecg.DeviceInfoRepo;
import app.device.util.ActivityStack;
import app.device.util.HealthDataUtils;
import app.device.util.PageKeys;
import app.model.DeviceDisplay;
import app.model.DeviceInfo;

import com.lxj.xpopup.XPopup;

import java.util.List;

/**
 * Settings of a wrist oximeter (W314B4 or W628, told by the "DeviceType" extra): how to use it,
 * its FAQ, and deleting it. The result screen closed itself to open this one, so going back opens
 * it again.
 */
public class DeviceSettingWpoActivity extends BaseActivty implements View.OnClickListener {
    public String deviceType;

    @Override
    public int contentViewID() {
        return R.layout.activity_device_setting_wpo;
    }

    @Override
    public void initialize() {
        deviceType = getIntent().getStringExtra("DeviceType");
        setTopTitle(getResources().getString(R.string.settings), true);
        // The back arrow goes through onBackPressed, so it reopens the result screen too instead
        // of only finishing.
        setLeftBtn(true, R.mipmap.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.how_to_use).setOnClickListener(this);
        findViewById(R.id.how_to_faq).setOnClickListener(this);
        findViewById(R.id.delete_device_wpo).setOnClickListener(this);
    }

    private boolean isW314() {
        // equals is called on the literal, so a null deviceType gives false instead of throwing.
        return "W314".equals(deviceType);
    }

    @Override
    public void onBackPressed() {
        // super is never called, so the system back key also goes to the result screen chosen by
        // isW314.
        startActivityFinish(isW314() ? ResultWpoW314Activity.class : ResultWpoW628Activity.class);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.how_to_use || id == R.id.how_to_faq) {
            // Both help rows open WebViewActivity; the TYPE value picks the page.
            Bundle bundle = new Bundle();
            if (id == R.id.how_to_use) {
                bundle.putString(PageKeys.TYPE, isW314() ? PageKeys.W314_HOW_TO_USE : PageKeys.W628_HOW_TO_USE);
            } else {
                bundle.putString(PageKeys.TYPE, isW314() ? PageKeys.W314_FAQ : PageKeys.W628_FAQ);
            }
            startActivity(WebViewActivity.class, bundle);
        } else if (id == R.id.delete_device_wpo) {
            final MyCenterPopupView popupView = new MyCenterPopupView(this);
            new XPopup.Builder(this)
                    .asCustom(popupView)
                    .show();
            popupView.setDoublePopup("", getString(R.string.tip_delete),
                    getResources().getString(R.string.no),
                    getResources().getString(R.string.yes),
                    new MyCenterPopupView.PopupConfirmListener() {
                        @Override
                        public void onClick() {
                        }
                    }, new MyCenterPopupView.PopupActionListener() {
                        @Override
                        public void onClick() {
                            deleteDevice();
                            ActivityStack.finishAll();
                            startActivity(MainActivity.class);
                        }
                    });
        }
    }

    /**
     * Hides the sleep tile and deletes the user's wrist oximeters (type 4), then updates the
     * device sort.
     */
    private void deleteDevice() {
        DeviceDisplayRepo deviceDisplayRepo = new DeviceDisplayRepo(this);
        DeviceDisplay deviceDisplay = deviceDisplayRepo.getDisplayByUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        // A missing display record is skipped; the device rows are still deleted.
        if (deviceDisplay != null) {
            deviceDisplay.setWpo(0);
            deviceDisplayRepo.updateDisplay(deviceDisplay);
        }
        DeviceInfoRepo repo = new DeviceInfoRepo(this);
        // Type 4 is deleted for both W314 and W628, so every wrist oximeter of the user is
        // removed, whichever model opened this screen.
        List<DeviceInfo> list = repo.listByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 4);
        for (DeviceInfo deviceInfo : list) {
            repo.deleteDevice(deviceInfo);
        }
        HealthDataUtils.deleteDeviceSort(this);
    }
}
