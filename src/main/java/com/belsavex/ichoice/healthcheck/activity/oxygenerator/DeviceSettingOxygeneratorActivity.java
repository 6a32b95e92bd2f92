/*
 * Lets the user remove their oxygen concentrators (device type 8). A click on the delete row shows
 * a yes/no popup, and its action listener calls deleteDevice. deleteDevice clears the concentrator
 * flag on the user's display record, deletes every type 8 device of the user and updates the
 * device sort. After that every stacked screen finishes and MainActivity starts.
 */
package com.belsavex.ichoice.healthcheck.activity.oxygenerator;

import android.view.View;

import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.framework.widget.MyCenterPopupView;
import com.belsavex.ichoice.initalization.activity.MainActivity;

import app.device.util.ActivityStack;
import app.device.util.HealthDataUtils;
import app.data.ecg.DeviceDisplayRepo;
import app.data.ecg.DeviceInfoRepo;
import app.model.DeviceDisplay;
import app.model.DeviceInfo;
import com.lxj.xpopup.XPopup;

/**
 * Settings of the older oxygen concentrator screen: only deleting the device (type 8).
 */
public class DeviceSettingOxygeneratorActivity extends BaseActivty {

    @Override
    public int contentViewID() {
        return R.layout.activity_device_setting_oxygenerator;
    }

    @Override
    public void initialize() {
        setTopTitle(getString(R.string.settings), true);
        setLeftBtnFinish();
    }

    /**
     * Butter Knife routes the delete row's clicks to this method.
     */
    @OnClick({R.id.delete_device_oxygenerator})
    public void onClick(View v) {
        if (v.getId() == R.id.delete_device_oxygenerator) {
            MyCenterPopupView popupView = new MyCenterPopupView(this);
            new XPopup.Builder(this).asCustom(popupView).show();
            // The first listener does nothing; only the second one deletes the device.
            popupView.setDoublePopup("", getString(R.string.tip_delete),
                    getResources().getString(R.string.no), getResources().getString(R.string.yes),
                    new MyCenterPopupView.PopupConfirmListener() {
                        @Override
                        public void onClick() {
                        }
                    }, new MyCenterPopupView.PopupActionListener() {
                        @Override
                        public void onClick() {
                            deleteDevice();
                            // Finishing every screen first leaves no concentrator screen on the
                            // back stack under MainActivity.
                            ActivityStack.finishAll();
                            startActivity(MainActivity.class);
                        }
                    });
        }
    }

    private void deleteDevice() {
        // The user id is read once and used for both the display record and the device query.
        String userId = IchoiceApplication.getInstance().userProfileInfo.getUserId();
        DeviceDisplayRepo displayRepo = new DeviceDisplayRepo(this);
        DeviceDisplay display = displayRepo.getDisplayByUserId(userId);
        // 0 clears the concentrator flag; the record is then written back so the change is stored.
        display.setOxygenConcentrator(0);
        displayRepo.updateDisplay(display);
        DeviceInfoRepo deviceInfoRepo = new DeviceInfoRepo(this);
        // The list is queried at delete time, so devices added since the screen opened are removed
        // as well.
        for (DeviceInfo deviceInfo : deviceInfoRepo.listByUserAndType(userId, 8)) {
            deviceInfoRepo.deleteDevice(deviceInfo);
        }
        HealthDataUtils.deleteDeviceSort(this);
    }
}
