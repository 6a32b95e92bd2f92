/*
 * Binds a W314B4 wrist pulse oximeter over Bluetooth and records it for the current user.
 * Bluetooth permissions and an enabled adapter come first. Then a ten-second failure timer is
 * armed and the W314 invoker is asked to bind, and it answers through the bind-listener callbacks.
 * After a successful bind, the presenter's DeviceInfoCallback replies drive the rest: save the
 * device, remove type-13 devices, reset display flags, save a new display record and close the
 * screen. Bind errors, a refused enable, denied permissions or the timer all lead to the failure
 * screen tagged "W314".
 */
package com.belsavex.ichoice.healthcheck.activity.wristpulse;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.devicemanager.adddevice.FailureActivity;
import com.belsavex.ichoice.devicemanager.adddevice.SuccessActivity;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.belsavex.ichoice.framework.base.BaseActivty;

import app.data.ecg.DeviceDisplayRepo;
import app.data.ecg.DeviceInfoRepo;
import app.device.info.DeviceInfoCallback;
import app.ble.device.invoker.W314Invoker;
import app.ble.device.callback.W314BindListener;
import app.ble.model.BleDevice2;
import app.health.upload.SaveDeviceInfoPresenter;
import app.model.DeviceDisplay;
import app.model.DeviceInfo;
import app.text.AppUtils;
import app.util2.DateUtils2;
import app.util.Logger;
import app.util2.UuidUtils;

import java.util.Date;
import java.util.List;

public class SearchDeviceW314b4Activity extends BaseActivty implements W314BindListener, DeviceInfoCallback {

    /**
     * Only permission results carrying request code 1 are acted on in onRequestPermissionsResult.
     */
    private final int REQUESTCODE_BLE = 1;

    private SaveDeviceInfoPresenter mPresenter;

    /**
     * Created lazily by setTimeOut and reused; onDestroy clears whatever it still holds.
     */
    private Handler timeHanlder;

    private static final String TAG = "SearchDeviceW314b4";
    public W314Invoker invoker;
    @Override
    public int contentViewID() {
        return R.layout.activity_search_device_w314b4;
    }

    /**
     * The invoker and presenter are built before any Bluetooth work because every later path uses
     * them. If permissions are missing, the flow resumes in onRequestPermissionsResult.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void initialize() {
        setTopTitle(getString(R.string.wrist_pulse_oximeter), true);
        setLeftBtnFinish();

        invoker = new W314Invoker(this, this);
        mPresenter = new SaveDeviceInfoPresenter(this, this);

        if (PermissionUtil.hasBluetoothPermissions()) {
            checkBleEnableAndStartBindDevice();
        } else {
            PermissionUtil.requestBlePermissions();
        }
    }

    /**
     * When the adapter is not ready, the enable request is launched and its answer resumes the
     * flow in onActivityResult.
     */
    private void checkBleEnableAndStartBindDevice() {
        if (PermissionUtil.isBluetoothReady()) {
            startBindDevice();
        } else {
            PermissionUtil.startEnableBluetoothActivity();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.logConcatenated(  "requestCode   " , requestCode, " resultCode  " , resultCode);
        // Result of the Bluetooth enable request
        if (requestCode == PermissionUtil.ENABLE_BLUETOOTH_REQUEST_CODE) {
            // Any result other than RESULT_OK, including a cancelled prompt, ends on the failure
            // screen.
            if (resultCode == RESULT_OK) {
                startBindDevice();
            } else {
                toFailureActivity();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing pending callbacks stops the timeout from opening the failure screen after this
        // activity is gone. The handler stays null if no timer was ever armed.
        if (timeHanlder != null) {
            timeHanlder.removeCallbacksAndMessages(null);
        }

        invoker.release();

        PermissionUtil.dismissTipDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        PermissionUtil.dismissTopDialog();

        if (requestCode == REQUESTCODE_BLE) {
            if (PermissionUtil.checkBlePermissions()) {
                checkBleEnableAndStartBindDevice();
            } else {
                // No bind is started here; the failure screen appears when the ten-second timer
                // fires.
                setTimeOut();
            }
        }
    }

    /**
     * Arms one 10 000 ms (1000 * 10) timeout to the failure screen. A repeat call clears the
     * earlier callback first, so the countdown restarts: a second call made 4 s after the first
     * fires 10 s after the second.
     */
    private void setTimeOut() {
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
        }, 1000 * 10);
    }


    private void startBindDevice() {
        // Arming the timer before binding means a bind that never reports back still ends on the
        // failure screen.
        setTimeOut();
        invoker.startBind();
    }

    private void toFailureActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("device", "W314");
        startActivityFinish(FailureActivity.class, bundle);
    }

    /**
     * The user id is stored as a string, and type 4 is the same type later passed to
     * saveDeviceDisplay. The presenter answers through saveDeviceInfoFinish.
     */
    private void saveW314B4(BleDevice2 mDevice) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId() + "");
        deviceInfo.setCreateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        deviceInfo.setUpdateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        deviceInfo.setType(4);
        deviceInfo.setName(getString(R.string.w314b4));
        deviceInfo.setBluetoothId(mDevice.getBluetoothId());
        deviceInfo.setDeviceModel(mDevice.getDeviceModel());

        mPresenter.saveDeviceInfo(deviceInfo);

        Logger.log(TAG, "deviceInfo:" + deviceInfo.toString());
    }

    private void deleteWatchDevice() {
        DeviceInfoRepo deviceInfoRepo = new DeviceInfoRepo(this);
        //重新绑定设备，先删除已绑定的手环设备。
        List<DeviceInfo> watchDevices = deviceInfoRepo.listByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 13);
        for (DeviceInfo deviceInfo : watchDevices) {
            deviceInfoRepo.deleteDevice(deviceInfo);
        }

        DeviceDisplayRepo deviceDisplayRepo = new DeviceDisplayRepo(this);
        DeviceDisplay deviceDisplay = deviceDisplayRepo.getDisplayByUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());

        // Flags are reset to 0. Show is set back to 1 only if the user has at least one type-2
        // device: with two it ends at 1, with none or a null list it stays 0.
        deviceDisplay.setUploadFlag(0);
        deviceDisplay.setDisplayFlag(0);
        deviceDisplay.setSortFlag(0);

        deviceDisplay.setShowFlag(0);

        List<DeviceInfo> deviceInfos = deviceInfoRepo.listByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 2);
        if (deviceInfos != null && deviceInfos.size() > 0) {
            deviceDisplay.setShowFlag(1);
        }

        deviceDisplayRepo.updateDisplay(deviceDisplay);
    }

    @Override
    public void onBindDeviceSuccess(BleDevice2 mDevice) {
        // The success screen is opened right after the save request is handed to the presenter.
        saveW314B4(mDevice);

        Bundle bundle = new Bundle();
        bundle.putString("device", "W314");
        startActivityFinish(SuccessActivity.class, bundle);
    }

    @Override
    public void exitSuccess() {

    }

    @Override
    public void onBindDeviceFail(int message) {
        toFailureActivity();
    }

    /**
     * Connection, live-reading, record and disconnect callbacks play no part in binding and are
     * left empty.
     */
    @Override
    public void onConnectedDeviceSuccess() {

    }
    @Override
    public void onStateChanged(int bleState, int workState) {

    }
    @Override
    public void onRealTimeSpoData(int realTimeSpoData) {

    }

    @Override
    public void onRealTimePRData(int realTimePRData) {

    }

    @Override
    public void onRealTimeWaveData(Float realTimeWaveData) {

    }

    @Override
    public void onRecordDataResponse(String recordData, String recordTime) {

    }

    @Override
    public void onRealTimeNone() {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void saveDeviceInfoFinish() {
        deleteWatchDevice();
        DeviceDisplay deviceDisplay = new DeviceDisplay();
        deviceDisplay.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        deviceDisplay.setCreateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        deviceDisplay.setUpdateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        // Each display record gets a freshly generated UUID, and the same object is kept on the
        // application instance.
        deviceDisplay.setUuid(UuidUtils.generateUuid());
        deviceDisplay.setState(1);
        mPresenter.saveDeviceDisplay(deviceDisplay, 4);

        IchoiceApplication.getInstance().deviceDisplay = deviceDisplay;
    }

    @Override
    public void saveOrUpdateDeviceDisplayFinish() {
        // Last step of the save chain: the screen closes once the display record is saved.
        finish();
    }

    @Override
    public void onError(int errorFlag) {
        // Only error flags 1, 2 and 7 open the failure screen; any other flag is ignored.
        if (errorFlag == 1 || errorFlag == 2 || errorFlag == 7) {
            toFailureActivity();
        }
    }
}
