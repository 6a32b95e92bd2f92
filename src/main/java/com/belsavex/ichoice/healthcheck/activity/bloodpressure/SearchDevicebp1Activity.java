/*
 * Drives the pairing of a blood pressure device that the code calls bp1, from the permission
 * checks to a success or failure screen. initialize either starts binding at once or first goes
 * through the runtime permission request and the enable-Bluetooth screen, whose answers come back
 * through onRequestPermissionsResult and onActivityResult. Every path that starts binding first
 * arms a 10 second timeout that opens the failure screen. When the BindInvoker reports a device,
 * its record is saved through SaveDeviceInfoPresenter. The presenter's callbacks then delete the
 * user's type 12 devices, save a display record and finish the activity.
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

import app.ble.callback.DeviceCallback;
import app.ble.core.DeviceType;
import app.data.ecg.DeviceInfoRepo;
import app.device.info.DeviceInfoCallback;
import app.health.upload.SaveDeviceInfoPresenter;
import app.model.DeviceDisplay;
import app.model.DeviceInfo;
import app.text.AppUtils;
import app.util2.DateUtils2;
import app.util.Logger;
import app.util2.UuidUtils;
import lib.ble.sdk.device.manager.BindInvoker;
import app.ble.model.Bp1Device;

import java.util.Date;
import java.util.List;

public class SearchDevicebp1Activity extends BaseActivty implements DeviceInfoCallback {

    private static final String TAG = "SearchDevicebp1Activity";

    /**
     * Set from the reported device in saveCbp1k1Device just before the stored record is built.
     */
    private String deviceMacAddress = "";
    private String address = "";
    private String deviceName = "";
    private int deviceType = 1;

    /**
     * Created by setTimeOut on first use and reused after that, so at most one timeout is pending;
     * onDestroy clears it.
     */
    private Handler timeHanlder;
    private SaveDeviceInfoPresenter mPresenter;
    /**
     * Created in initialize and released in onDestroy; bindDevice receives its device callbacks
     * from it.
     */
    private BindInvoker invoker;

    @Override
    public int contentViewID() {
        return R.layout.activity_search_device_bp1;
    }

    @Override
    public void initialize() {
        setTopTitle(getResources().getString(R.string.Blood_Pressure), true);
        setLeftBtnFinish();
        invoker = new BindInvoker(this);
        // The presenter gets this activity as its DeviceInfoCallback, so saveDeviceInfoFinish and
        // saveOrUpdateDeviceDisplayFinish below run after its saves.
        mPresenter = new SaveDeviceInfoPresenter(this, this);
        if (PermissionUtil.hasBluetoothPermissions()) {
            checkBleEnableAndStartBindDevice();
        } else {
            PermissionUtil.requestBlePermissions();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.logConcatenated("requestCode   ", requestCode, " resultCode  ", resultCode);
        // Only the enable-Bluetooth request is handled here. If the user declines, the failure
        // screen opens at once instead of waiting for the timeout.
        if (requestCode == PermissionUtil.ENABLE_BLUETOOTH_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {//open ble
                startBindDevice();
            } else {//open ble failed
                toFailureActivity();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the handler here keeps the pending timeout from opening the failure screen
        // after this activity is gone, for example after the success screen has already replaced
        // it.
        invoker.release();
        if (timeHanlder != null) {
            timeHanlder.removeCallbacksAndMessages(null);
        }
        PermissionUtil.dismissTipDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.dismissTopDialog();
        if (requestCode == PermissionUtil.BLE_REQUEST_CODE) {
            if (PermissionUtil.checkBlePermissions()) {
                checkBleEnableAndStartBindDevice();
            } else {
                // When permissions are refused, no binding starts, but the timeout still runs, so
                // the user reaches the failure screen after 10 seconds.
                setTimeOut();
            }
        }
    }

    private void checkBleEnableAndStartBindDevice() {
        // if Bluetooth is opened start bind device.
        if (PermissionUtil.isBluetoothReady()) {
            startBindDevice();
        } else {
            // The user's answer comes back through onActivityResult with
            // ENABLE_BLUETOOTH_REQUEST_CODE.
            PermissionUtil.startEnableBluetoothActivity();
        }
    }

    @Override
    public void saveDeviceInfoFinish() {
        // Runs after the presenter has saved the record from saveCbp1k1Device. First every stored
        // device of type 12 for the current user is removed. Then a new display record with a
        // fresh UUID and the blood pressure flag set to 1 is saved and also kept on the
        // application object.
        deleteEcgBpDevice();
        DeviceDisplay deviceDisplay = new DeviceDisplay();
        deviceDisplay.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        deviceDisplay.setCreateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        deviceDisplay.setUpdateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        deviceDisplay.setId(UuidUtils.generateUuid());
        deviceDisplay.setBloodPressure(1);
        mPresenter.saveDeviceDisplay(deviceDisplay, 1);
        IchoiceApplication.getInstance().deviceDisplay = deviceDisplay;
    }

    // delete ecg bp device.
    private void deleteEcgBpDevice() {
        DeviceInfoRepo repo = new DeviceInfoRepo(this);
        // Type 12 is the only type removed here; the bp1 record itself is stored with type 1.
        List<DeviceInfo> list = repo.listByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 12);
        if (!list.isEmpty()) {
            for (DeviceInfo de : list) {
                repo.deleteDevice(de);
            }
        }
    }

    @Override
    public void saveOrUpdateDeviceDisplayFinish() {
        finish();
    }

    //Bind Device
    private void bindDevice() {
        invoker.startBind(new DeviceCallback() {
            @Override
            public void onDeviceInfo(final DeviceType deviceType, Bp1Device bp1Device) {
                //finish
                bp1Device.toString();
                // Saving starts before the success screen opens, and the presenter's later
                // callbacks carry the chain on from there.
                saveCbp1k1Device(bp1Device);
                Bundle bundle = new Bundle();
                bundle.putString("device", "bp1");
                startActivityFinish(SuccessActivity.class, bundle);
            }

            @Override
            public void onError(DeviceType deviceType, int errorMsg) {
                //Error
                toFailureActivity();
            }

            @Override
            public void onDisconnected(DeviceType deviceType) {
                //Error
                toFailureActivity();
            }
        });
    }

    //save CBP1K1 device
    private void saveCbp1k1Device(Bp1Device bp1Device) {
        deviceMacAddress = bp1Device.getMacAddress();
        deviceName = bp1Device.getDeviceName();
        // deviceType is reset to 1 no matter what it held before.
        deviceType = 1;
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setUserId("" + IchoiceApplication.getInstance().userProfileInfo.getUserId());
        deviceInfo.setCreateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        deviceInfo.setUpdateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        deviceInfo.setDeviceType(deviceType);
        // The stored name comes from the bp1 string resource and the model is a fixed string, so
        // only the MAC address comes from the device itself.
        deviceInfo.setDeviceName(getString(R.string.bp1));
        deviceInfo.setMacAddress(deviceMacAddress);
        deviceInfo.setDeviceModel("TSB-615B-T");
        mPresenter.saveDeviceInfo(deviceInfo);
        Logger.debug(TAG, "deviceInfo:" + deviceInfo.toString());
    }

    //set time out
    private void setTimeOut() {
        // Clearing before posting keeps only one timeout pending. Calling this twice restarts the
        // 10 second count (10 * 1000 ms) instead of queuing two failure screens.
        if (timeHanlder != null) {
            timeHanlder.removeCallbacksAndMessages(null);
        } else {
            timeHanlder = new Handler();
        }
        timeHanlder.postDelayed(new Runnable() {
            @Override
            public void run() {
                toFailureActivity();
            }
        }, 10 * 1000);
    }

    private void toFailureActivity() {
        Bundle bundle = new Bundle();
        // The "device" extra tells the shared failure screen which device was being added; the
        // success path passes the same "bp1" value.
        bundle.putString("device", "bp1");
        startActivityFinish(FailureActivity.class, bundle);
    }

    private void startBindDevice() {
        // The timeout is armed before binding starts, so a device that never answers still leads
        // to the failure screen after 10 seconds.
        setTimeOut();
        bindDevice();
    }

}
