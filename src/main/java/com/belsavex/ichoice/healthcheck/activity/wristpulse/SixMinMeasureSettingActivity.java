/*
 * Settings screen for the six-minute walk feature, with a single delete action. A click on
 * delete_device_wpo opens a two-button confirmation popup. Its action listener clears the user's
 * six-minute walk display flag, deletes each of the user's type-11 DeviceInfo rows and calls
 * HealthDataUtils.deleteDeviceSort. It then finishes all activities and starts MainActivity.
 */
package com.belsavex.ichoice.healthcheck.activity.wristpulse;

import android.view.View;

import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.framework.widget.MyCenterPopupView;
import com.belsavex.ichoice.initalization.activity.MainActivity;

import app.model.DeviceDisplay;
import app.model.DeviceInfo;
import app.device.util.ActivityStack;
import app.device.util.HealthDataUtils;
import app.data.ecg.DeviceDisplayRepo;
import app.data.ecg.DeviceInfoRepo;
import com.lxj.xpopup.XPopup;

import java.util.List;

public class SixMinMeasureSettingActivity extends BaseActivty {
    public String deviceType;

    @Override
    public int contentViewID() {
        return R.layout.activity_six_min_measure_setting;
    }

    @Override
    public void initialize() {
        setTopTitle(getResources().getString(R.string.settings), true);
        setLeftBtnFinish();
    }

    @OnClick({R.id.delete_device_wpo})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.delete_device_wpo) {
            // The popup is shown first, and setDoublePopup then fills in its empty title, the
            // delete prompt, the no and yes labels and the two listeners.
            final MyCenterPopupView popupView = new MyCenterPopupView(this);
            new XPopup.Builder(this)
                    .asCustom(popupView)
                    .show();
            popupView.setDoublePopup("", getString(R.string.tip_delete),
                    getResources().getString(R.string.no),
                    getResources().getString(R.string.yes),
                    new MyCenterPopupView.PopupConfirmListener() {
                        // The confirm listener has an empty body, so choosing that button deletes
                        // nothing.
                        @Override
                        public void onClick() {
                        }
                    }, new MyCenterPopupView.PopupActionListener() {
                        @Override
                        public void onClick() {
                            // Deletion runs before ActivityStack.finishAll, while this activity is
                            // still alive to serve as the repositories' context.
                            deleteDevice();
                            ActivityStack.finishAll();
                            startActivity(MainActivity.class);
                        }
                    });
        }
    }

    private void deleteDevice() {
        DeviceDisplayRepo deviceDisplayRepo = new DeviceDisplayRepo(this);
        // A DeviceDisplay row must exist for the user; the row is kept and only its six-minute
        // walk flag is set to 0.
        DeviceDisplay deviceDisplay = deviceDisplayRepo.getDisplayByUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        deviceDisplay.setShowSixMinWalk(0);
        deviceDisplayRepo.updateDisplay(deviceDisplay);

        DeviceInfoRepo repo = new DeviceInfoRepo(this);
        // Each row returned for type 11 is deleted one by one; an empty list deletes nothing.
        List<DeviceInfo> list = repo.listByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 11);
        for (DeviceInfo deviceInfo : list) {
            repo.deleteDevice(deviceInfo);
        }

        HealthDataUtils.deleteDeviceSort(this);
    }
}
