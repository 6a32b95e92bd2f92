/*
 * Pairs a CBP1K1 blood-pressure monitor over Bluetooth and records it for the current user.
 * initialize checks Bluetooth permissions, then checks whether Bluetooth is on, with the system
 * prompts resuming the flow in onRequestPermissionsResult and onActivityResult. startBindDevice
 * arms a 10-second timeout that leads to the failure screen and then starts the bind through the
 * TaskInvoker. A bind result saves a DeviceInfo through the presenter and opens the success
 * screen. The presenter's callbacks then delete the user's type-12 records, save a DeviceDisplay,
 * and finish the activity.
 */
package com.belsavex.ichoice.healthcheck.activity.bloodpressure;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.devicemanager.adddevice.FailureActivity;
import com.belsavex.ichoice.devicemanager.adddevice.SuccessActivity;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.belsavex.ichoice.framework.base.BaseActivty;

import ble.callback.DeviceType;
import ble.task.listener.ResponseTaskListener;
import app.util2.DateUtils2;
import app.util.Logger;
import app.util2.UuidUtils;
import app.health.upload.SaveDeviceInfoPresenter;
import app.device.info.DeviceInfoCallback;
import app.model.DeviceDisplay;
import app.model.DeviceInfo;
import app.data.ecg.DeviceInfoRepo;
import app.text.AppUtils;
import ble.task.invoker.TaskInvoker;
import ble.result.CommandResult;

import java.util.Date;
import java.util.List;

public class SearchDeviceCbp1k1Activity extends BaseActivty implements DeviceInfoCallback {
    private static final String TAG = "SearchDeviceCbp1k1";
    /**
     * Created in initialize and released in onDestroy, so onDestroy relies on initialize having
     * run.
     */
    private TaskInvoker invoker;
    private SaveDeviceInfoPresenter mPresenter;
    private String address = "";
    private String deviceMacAddress = "";
    private String deviceName = "";
    /**
     * Reset to 1 before each save, and that value is what DeviceInfo stores as its device type.
     */
    private int deviceType = 1;
    /**
     * Created by the first setTimeOut and then reused, so re-arming the timeout can cancel the
     * earlier pending one.
     */
    private Handler timeHanlder;
    /**
     * Only this request code is handled in onRequestPermissionsResult, and results for any other
     * code are ignored there.
     */
    private static final int REQUEST_LOCATION_PERMISSION_CODE = 1;

    @Override
    public int contentViewID() {
        return R.layout.activity_search_device_cbp1k1;
    }

    @Override
    public void initialize() {
        setTopTitle(getResources().getString(R.string.Blood_Pressure), true);
        setLeftBtnFinish();
        invoker = new TaskInvoker(this);
        mPresenter = new SaveDeviceInfoPresenter(this, this);
        // If permissions are already granted, the flow goes straight to the Bluetooth check;
        // otherwise it continues when the permission result arrives.
        if (PermissionUtil.hasBluetoothPermissions()) {
            checkBleEnableAndStartBindDevice();
        } else {
            PermissionUtil.requestBlePermissions();
        }
    }

    private void checkBleEnableAndStartBindDevice() {
        if (PermissionUtil.isBluetoothEnabled()) {
           startBindDevice();
        } else {
            // The user's answer to this prompt arrives in onActivityResult under
            // ENABLE_BLUETOOTH_REQUEST_CODE.
            PermissionUtil.requestEnableBluetooth();
        }
    }

    private void startBindDevice() {
        // The timer is armed before binding starts, so a bind that never calls back still ends on
        // the failure screen.
        setTimeOut();
        bindDevice();
    }

    private void bindDevice() {
        invoker.bindDevice(new ResponseTaskListener() {
            @Override
            public void onStart(DeviceType deviceType) {
                Logger.debug(TAG, "bind started");
            }

            @Override
            public void onError(DeviceType deviceType, int errorMsg) {
                // The error code is not inspected, and every bind error leads to the same failure
                // screen.
                toFailureActivity();
            }

            @Override
            public void onResult(DeviceType deviceType, CommandResult commandResult) {
                commandResult.toString();
                // The save is started before the success screen opens, and the presenter's
                // callbacks carry the remaining steps.
                saveCbp1k1Device(commandResult);
                Bundle bundle = new Bundle();
                bundle.putString("device", "bp");
                startActivityFinish(SuccessActivity.class, bundle);
            }
        });
    }

    private void saveCbp1k1Device(CommandResult data) {
        deviceMacAddress = data.getMacAddress();
        deviceName = data.getDeviceName();
        deviceType = 1;
        DeviceInfo deviceInfo = new DeviceInfo();
        // Appending "" turns the numeric user id into the string that DeviceInfo takes.
        deviceInfo.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId() + "");
        // Two separate new Date() calls are made, so create and update times can differ if a
        // second boundary falls between them.
        deviceInfo.setCreateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        deviceInfo.setUpdateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        deviceInfo.setDeviceType(deviceType);
        // The stored name comes from the cbp1k1 string resource, not from the name the device
        // reported.
        deviceInfo.setDeviceName(getString(R.string.cbp1k1));
        deviceInfo.setMacAddress(deviceMacAddress);
        deviceInfo.setTypeName("CBP1K1");
        mPresenter.saveDeviceInfo(deviceInfo);
        Logger.debug(TAG, "deviceInfo:" + deviceInfo.toString());
    }

    @Override
    public void saveDeviceInfoFinish() {
        deleteEcgBpDevice();
        DeviceDisplay deviceDisplay = new DeviceDisplay();
        deviceDisplay.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        deviceDisplay.setCreateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        deviceDisplay.setUpdateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        deviceDisplay.setId(UuidUtils.generateUuid());
        deviceDisplay.setBloodPressure(1);
        mPresenter.saveDeviceDisplay(deviceDisplay, 1);
        // Also stored on the application instance, alongside the copy handed to the presenter.
        IchoiceApplication.getInstance().deviceDisplay = deviceDisplay;
    }

    private void deleteEcgBpDevice() {
        DeviceInfoRepo deviceInfoRepo = new DeviceInfoRepo(this);
        // Fetches the current user's records with device type 12, and each one is deleted in turn.
        List<DeviceInfo> deviceInfoList = deviceInfoRepo.getDeviceInfoList(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 12);
        if (!deviceInfoList.isEmpty()) {
            for (DeviceInfo info : deviceInfoList) {
                deviceInfoRepo.deleteDeviceInfo(info);
            }
        }
    }

    @Override
    public void saveOrUpdateDeviceDisplayFinish() {
        // This is the last step of the successful save chain, and it closes this screen.
        finish();
    }

    private void setTimeOut() {
        // Removing everything (a null token) before posting ensures only one timeout is pending at
        // a time.
        if (timeHanlder != null) {
            timeHanlder.removeCallbacksAndMessages(null);
        } else {
            timeHanlder = new Handler();
        }
        // Binding counts as failed if it has not finished within 10 seconds
        timeHanlder.postDelayed(new Runnable() {
            @Override
            public void run() {
                toFailureActivity();
            }
        }, 10 * 1000);
    }

    private void toFailureActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("device", "bp");
        // The failure and success paths both pass "device" = "bp" to the next screen.
        startActivityFinish(FailureActivity.class, bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        invoker.release();
        if (timeHanlder != null) {
            // Stops a pending timeout from opening the failure screen after this activity is
            // destroyed.
            timeHanlder.removeCallbacksAndMessages(null);
        }
        PermissionUtil.dismissTipDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.concat("requestCode   ", requestCode, " resultCode  ", resultCode);
        if (requestCode == PermissionUtil.ENABLE_BLUETOOTH_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                startBindDevice();
            } else {
                toFailureActivity();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
        PermissionUtil.dismissTopDialog();
        // Only the request code for Bluetooth permissions is handled; any other code only
        // dismisses the top dialog.
        if (requestCode == REQUEST_LOCATION_PERMISSION_CODE) {
            if (PermissionUtil.checkBlePermissions()) {
                checkBleEnableAndStartBindDevice();
            } else {
                // Without permissions no bind starts, so only the timer runs, and the failure
                // screen opens after 10 seconds.
                setTimeOut();
            }
        }
    }
}
