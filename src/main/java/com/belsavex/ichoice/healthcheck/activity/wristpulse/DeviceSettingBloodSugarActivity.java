/*
 * Lets the user remove their blood sugar meters. initialize creates the two repositories and wires
 * the delete row to this activity. The popup's action listener calls deleteDeviceEntity with type
 * 9, updates the device sort, then finishes every stacked screen and starts MainActivity.
 * deleteDeviceEntity removes each listed device, sets the blood sugar flag on the user's display
 * record to 0 and shows a toast.
 */
package com.belsavex.ichoice.healthcheck.activity.wristpulse;

import android.view.View;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.framework.widget.MyCenterPopupView;
import com.belsavex.ichoice.initalization.activity.MainActivity;

import app.data.ecg.DeviceDisplayRepo;
import app.data.ecg.DeviceInfoRepo;
import app.device.util.ActivityStack;
import app.device.util.HealthDataUtils;
import app.model.DeviceDisplay;
import app.model.DeviceInfo;
import app.util2.ToastUtils2;
import com.lxj.xpopup.XPopup;

import java.util.List;

/**
 * Settings of the blood sugar meter: removing the paired meter. Readings are always in mmol/L, so
 * there is no unit to choose.
 */
public class DeviceSettingBloodSugarActivity extends BaseActivty implements View.OnClickListener {

    public static final String TAG = DeviceSettingBloodSugarActivity.class.getSimpleName();

    /**
     * Created in initialize; the action listener passes this instance to deleteDeviceEntity.
     */
    public DeviceInfoRepo deviceOperation;
    public DeviceDisplayRepo deviceDisplayOperation;

    @Override
    public int contentViewID() {
        return R.layout.activity_setting_blood_sugar;
    }

    @Override
    public void initialize() {
        setTopTitle(getString(R.string.settings), true);
        setLeftBtnFinish();
        deviceOperation = new DeviceInfoRepo(this);
        deviceDisplayOperation = new DeviceDisplayRepo(this);
        // The delete row is the only view registered here, so onClick only handles that id.
        findViewById(R.id.delete_device_sugar).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.delete_device_sugar) {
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
                            // The meter and the card go first; then every open screen closes and
                            // the main screen starts again without them.
                            deleteDeviceEntity(deviceOperation, 9);
                            HealthDataUtils.deleteDeviceSort(DeviceSettingBloodSugarActivity.this);
                            ActivityStack.finishAll();
                            startActivity(MainActivity.class);
                        }
                    });
        }
    }

    /**
     * Deletes the user's devices of this type and hides the blood sugar card.
     */
    private void deleteDeviceEntity(DeviceInfoRepo deviceOperation, int devicesType) {
        // A null list skips the deletes, the display update and the toast; an empty list still
        // clears the flag and shows the toast.
        List<DeviceInfo> deviceList = deviceOperation.listByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), devicesType);
        if (deviceList != null) {
            for (DeviceInfo deviceInfo : deviceList) {
                deviceOperation.deleteDevice(deviceInfo);
            }
            DeviceDisplay display = deviceDisplayOperation.getDisplayByUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
            // 0 clears the blood sugar display flag before the record is written back.
            display.setBloodSugar(0);
            deviceDisplayOperation.updateDisplay(display);
            // The toast shows the share_success string once the deletion is done.
            ToastUtils2.showLongStringToast(this, getResources().getString(R.string.share_success));
        }
    }
}
