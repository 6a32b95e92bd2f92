/*
 * Pairs a W628 device over Bluetooth LE for the 6MWT feature. initialize first checks permissions
 * and then whether Bluetooth is ready. After that, startBindDevice starts a 10-second timer and
 * asks the invoker to bind. On success the device info is saved through the presenter, and its
 * saveDeviceInfoFinish callback then saves a display record. A bind failure, error codes 1, 2 or
 * 7, declining to enable Bluetooth, or the timer running out all open FailureActivity. Both
 * success and failure pass the same device tag.
 */
package com.belsavex.ichoice.healthcheck.activity.wristpulse;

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

import app.health.upload.SaveDeviceInfoPresenter;
import app.device.info.DeviceInfoCallback;
import app.model.DeviceDisplay;
import app.model.DeviceInfo;
import app.text.AppUtils;
import app.util2.DateUtils2;
import app.util.Logger;
import app.util2.UuidUtils;
import app.ble.callback.BleDataListener;
import app.core.ble.device.invoke.W628Invoker;
import app.ble.model.BleDevice2;

import java.util.Date;

public class SearchDevice6MWTActivity extends BaseActivty  implements BleDataListener, DeviceInfoCallback {

    public final static String TAG = "SearchDevice6MWTActivity";
    private W628Invoker w628Invoker;
    /**
     * setTimeOut creates this handler on first use and reuses it afterwards. onDestroy clears its
     * pending callbacks so the timeout cannot fire once the screen is gone.
     */
    private Handler timeHanlder;
    private SaveDeviceInfoPresenter mPresenter;

    /**
     * onRequestPermissionsResult acts only on results whose request code equals this value.
     */
    private final int REQUESTCODE_BLE=1;
    @Override
    public int contentViewID() {
        return R.layout.activity_search_device_w628;
    }

    @Override
    public void initialize() {
        setTopTitle(getString(R.string.main_page_6mwt), true);
        setLeftBtnFinish();
        // This activity is passed as both arguments, and it implements the callback interfaces
        // handled below.
        w628Invoker=new W628Invoker(this,this);
        mPresenter=new SaveDeviceInfoPresenter(this, this);
        // Without permission, the flow resumes in onRequestPermissionsResult. With permission, it
        // goes on to check whether Bluetooth is ready.
        if (PermissionUtil.hasBluetoothPermissions()) {
            checkBleEnableAndStartBindDevice();
        } else {
            PermissionUtil.requestBlePermissions();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.logConcatenated("requestCode   ",requestCode," resultCode  ",resultCode);
        // Only the enable-Bluetooth request is handled here. Any result other than RESULT_OK,
        // including a cancel, opens the failure screen.
        if (requestCode==PermissionUtil.ENABLE_BLUETOOTH_REQUEST_CODE){
            if (resultCode== Activity.RESULT_OK) {
                startBindDevice();
            }else {
                toFailureActivity();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.dismissTopDialog();
        // If permission is still denied, this starts the timer instead of failing at once, so the
        // failure screen appears 10 seconds later.
        if (requestCode==REQUESTCODE_BLE){
            if (PermissionUtil.checkBlePermissions()){
                checkBleEnableAndStartBindDevice();
            }else {
                setTimeOut();
            }
        }
    }



    private void checkBleEnableAndStartBindDevice() {
        if (PermissionUtil.isBluetoothReady()) {
            startBindDevice();
        } else {
            // The user's answer comes back through onActivityResult.
            PermissionUtil.startEnableBluetoothActivity();
        }
    }

    private void startBindDevice() {
        // The timer starts before binding, so a bind that never reports back still ends on the
        // failure screen after 10 seconds.
        setTimeOut();
        w628Invoker.bindDevice();
    }


    @Override
    public void onBindDeviceFail(int state) {
        toFailureActivity();
    }

    @Override
    public void onBindDeviceSuccess(BleDevice2 device) {
        // Saving starts a presenter chain that ends in saveDeviceInfoFinish, which saves the
        // display record.
        saveW628_6mwt(device);
        Bundle mBundle = new Bundle();
        mBundle.putString("device", "6MWT");
        startActivityFinish(SuccessActivity.class, mBundle);
    }

    @Override
    public void onError(int errorCode) {
        // Any other code is ignored, which leaves the timer as the fallback.
        switch (errorCode){
            case 1:
            case 2:
            case 7:
                toFailureActivity();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timeHanlder != null){
            timeHanlder.removeCallbacksAndMessages(null);
        }
        // The invoker is released after the timer is cleared, whether or not binding succeeded.
        w628Invoker.release();
        PermissionUtil.dismissTipDialog();
    }


    @Override
    public void onConnectedDeviceSuccess() {

    }
    @Override
    public void onDisconnected() {

    }

    @Override
    public void onStateChanged(int bleState, int workState) {

    }

    @Override
    public void onRealTimePRData(int PRData) {

    }

    private void setTimeOut() {
        // Because the handler is reused and earlier callbacks are dropped, at most one timeout is
        // ever pending, and each call restarts the 10-second count.
        if (timeHanlder == null){
            timeHanlder = new Handler();
        }else {
            timeHanlder.removeCallbacksAndMessages(null);
        }
        timeHanlder.postDelayed(new Runnable() {
            @Override
            public void run() {
                toFailureActivity();
            }
        }, 10000);
    }

    private void toFailureActivity(){
        Bundle mBundle = new Bundle();
        // The tag is the same one the success path sends to SuccessActivity.
        mBundle.putString("device", "6MWT");
        startActivityFinish(FailureActivity.class, mBundle);
    }

    @Override
    public void onRecordDataResponse(String shortResult, String fullResult, long id) {

    }
    @Override
    public void onRealTimeWaveData(Float wave) {

    }

    @Override
    public void onRealTimePIData(float PIData) {

    }
    @Override
    public void onRealTimeSpoData(int spoData) {
    }

    @Override
    public void onRealTimeRRData(int realTimeRRData) {

    }
    @Override
    public void onRealTimeStep(int step) {

    }
    @Override
    public void onRealTimeNone() {

    }

    private void saveW628_6mwt(BleDevice2 bleDevice2) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setUserId("" + IchoiceApplication.getInstance().userProfileInfo.getUserId());
        // Both timestamps take the current time in the same yyyy-MM-dd HH:mm:ss format.
        deviceInfo.setCreateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        deviceInfo.setUpdateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        // The same value 11 is passed to saveDeviceDisplay in saveDeviceInfoFinish.
        deviceInfo.setDeviceType(11);
        deviceInfo.setTypeName("6MWT");
        deviceInfo.setMacAddress(bleDevice2.getMacAddress());
        deviceInfo.setDeviceName(bleDevice2.getDeviceName());
        mPresenter.saveDeviceInfo(deviceInfo);

        Logger.i(TAG, "deviceInfo:" + deviceInfo.toString());
    }
    @Override
    public void saveDeviceInfoFinish() {
        // The presenter calls this after saving the device info. It builds a display record with a
        // fresh UUID and status 1, saves it, and stores it on the application instance.
        DeviceDisplay deviceDisplay = new DeviceDisplay();
        deviceDisplay.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        deviceDisplay.setCreateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        deviceDisplay.setUpdateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        deviceDisplay.setId(UuidUtils.generateUuid());
        deviceDisplay.setStatus(1);
        mPresenter.saveDeviceDisplay(deviceDisplay, 11);
        IchoiceApplication.getInstance().deviceDisplay = deviceDisplay;

    }

    @Override
    public void saveOrUpdateDeviceDisplayFinish() {

    }

    @Override
    public void exitSuccess() {

    }
}
