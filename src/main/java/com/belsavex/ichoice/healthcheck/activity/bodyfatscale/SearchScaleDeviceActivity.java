/*
 * Drives pairing of a body-fat scale over Bluetooth. initialize reads the "device" extra, maps the
 * name "BYE05BT" to device type 6, builds a BleConnectInvoker, then checks permissions and whether
 * the adapter is enabled before the bind starts. startBindDevice arms a 10-second timer that opens
 * the failure screen unless a bind success or an error navigates first; onDestroy cancels that
 * timer. A successful bind saves a DeviceInfo through SaveDeviceInfoPresenter, and its
 * saveDeviceInfoFinish callback then saves a DeviceDisplay and publishes it on the application
 * instance. Permission and enable-Bluetooth results return through onRequestPermissionsResult and
 * onActivityResult and re-enter the same chain.
 */
package com.belsavex.ichoice.healthcheck.activity.bodyfatscale;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.devicemanager.adddevice.FailureActivity;
import com.belsavex.ichoice.devicemanager.adddevice.SuccessActivity;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.belsavex.ichoice.framework.base.BaseActivty;

import app.core.module.service.ble.BleConnectInvoker;
import app.data.listener.ScaleConnectionListener;
import app.health.upload.SaveDeviceInfoPresenter;
import app.device.info.DeviceInfoCallback;
import app.util2.DateUtils2;
import app.util.Logger;
import app.util2.StringUtils;
import app.util2.UuidUtils;
import app.text.AppUtils;
import app.model.DeviceDisplay;
import app.model.DeviceInfo;

import java.util.Date;

public class SearchScaleDeviceActivity extends BaseActivty implements ScaleConnectionListener, DeviceInfoCallback {

    public static final String TAG = "SearchScaleDeviceActivity";

    /**
     * The permission branch in onRequestPermissionsResult runs only when the request made by
     * PermissionUtil.requestBlePermissions comes back with this same code.
     */
    private final int REQUESTCODE_BLE = 0x01;

    private String deviceName;
    /**
     * Stays 0 for any device name other than "BYE05BT", and that 0 is passed unchanged to the
     * invoker and the presenter.
     */
    private int deviceType;
    private BleConnectInvoker bleConnectInvoker;
    /**
     * Created lazily by the first setTimeOut call; onDestroy uses it to drop a pending timeout.
     */
    private Handler timeHanlder;
    /**
     * typeName and deviceId are assigned only in saveData when deviceType is 6; for any other type
     * they are still null when saved.
     */
    private String typeName;
    private String deviceId;

    @BindView(R.id.iv)
    public ImageView iv;
    private SaveDeviceInfoPresenter mPresenter;

    @Override
    public void initialize() {
        mPresenter = new SaveDeviceInfoPresenter(this, this);
        // The starting intent must carry extras, otherwise getExtras() returns null and this line
        // throws NullPointerException.
        deviceName = getIntent().getExtras().getString("device");
        setLeftBtnFinish();
        // Stays empty for unrecognised names, so the invoker is then built with an empty detail
        // name.
        String deviceDetailName = "";
        if (!StringUtils.isBlank(deviceName)) {
            if (deviceName.equals("BYE05BT")) {
                deviceType = 6;
                setTopTitle(getString(R.string.scale),true);
                iv.setImageDrawable(getResources().getDrawable(R.mipmap.scale_logo));
                deviceDetailName = "Chipsea-BLE";
            }

        }
        Logger.debug("SearchScaleDeviceActivity","deviceDetailName: " + deviceDetailName);

        // Built before the permission checks, so startBindDevice has an invoker whether it is
        // reached from here or from a later permission or enable result.
        bleConnectInvoker = new BleConnectInvoker(this, this,  deviceType, deviceDetailName);

        // Without permissions the flow continues in onRequestPermissionsResult instead of here.
        if (PermissionUtil.hasBluetoothPermissions()) {
            checkBleEnableAndStartBindDevice();
        } else {
            PermissionUtil.requestBlePermissions();
        }
    }

    private void checkBleEnableAndStartBindDevice(){
        // When Bluetooth is off, the user's answer to the enable request arrives in
        // onActivityResult under ENABLE_BLUETOOTH_REQUEST_CODE.
        if (PermissionUtil.isBluetoothReady()){
            startBindDevice();
        }else {
            PermissionUtil.startEnableBluetoothActivity();
        }
    }

    @Override
    public int contentViewID() {
        return R.layout.activity_search_device;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("MissingPermission")
    private void saveData(BluetoothDevice mDevice){
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setUserId(""+ IchoiceApplication.getInstance().userProfileInfo.getUserId());
        deviceInfo.setMeasureTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        deviceInfo.setCreateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        deviceInfo.setDeviceType(deviceType);
        if (deviceType == 6) {
            typeName = "BYE05BT";
            deviceId = "Chipsea-BLE";
        }
        deviceInfo.setDeviceTypeName(typeName);
        deviceInfo.setDeviceId(deviceId);
        deviceInfo.setDeviceAddress(mDevice.getAddress());
        deviceInfo.setDeviceName(mDevice.getName());
        mPresenter.saveDeviceInfo(deviceInfo);
        Logger.debug(TAG,"deviceInfo:" + deviceInfo.toString());
    }

    private void setTimeOut(){
        // Clearing pending callbacks first means a second call restarts the 10 s window instead of
        // queuing two failure jumps.
        if(timeHanlder!=null){
            timeHanlder.removeCallbacksAndMessages(null);
        }else {
            timeHanlder = new Handler();
        }
        timeHanlder.postDelayed(new Runnable() {
            @Override
            public void run() {
                toFailureActivity("");
            }
        },10000);
    }

    private void startBindDevice(){
        // The timer is armed before the scan starts, so a connection that never reports success or
        // error still ends on the failure screen after 10000 ms.
        setTimeOut();
        bleConnectInvoker.start();
    }

    @Override
    public void onConnectedDeviceSuccess() {

    }

    @Override
    public void onDataResponse(String data) {

    }

    @Override
    public void onBindDeviceSuccess(BluetoothDevice mDevice) {
        // The save starts before navigation; its completion callback still runs after
        // startActivityFinish leaves this screen.
        saveData(mDevice);
        Bundle bundle = new Bundle();
        bundle.putString("device", deviceName);
        startActivityFinish(SuccessActivity.class, bundle);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.logConcatenated("requestCode   ",requestCode," resultCode  ",resultCode);
        // Only the enable-Bluetooth request is handled here. A refusal goes straight to the
        // failure screen with an empty message.
        if (requestCode == PermissionUtil.ENABLE_BLUETOOTH_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                startBindDevice();
            } else {
                toFailureActivity("");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing the invoker and removing the pending timeout stops a late timeout from opening
        // FailureActivity after this activity is destroyed.
        if (bleConnectInvoker!=null){
            bleConnectInvoker.release();
        }
        if(timeHanlder!=null){
            timeHanlder.removeCallbacksAndMessages(null);
        }
        PermissionUtil.dismissTipDialog();
    }

    @Override
    public void onError(String errorMessage) {
        toFailureActivity(errorMessage);
    }

    /**
     * Passes the original device name on so the failure screen knows which device failed; the
     * message is empty for timeouts and refusals.
     */
    private void toFailureActivity(String errorMessage){
        Bundle bundle = new Bundle();
        bundle.putString("device", deviceName);
        bundle.putString("Message", errorMessage);
        startActivityFinish(FailureActivity.class, bundle);
    }

    @Override
    public void saveDeviceInfoFinish() {
        // Second save stage, run after the device info is stored. It builds a display record with
        // a fresh UUID, sets source type 1 only for type 6, saves it, and stores it as the
        // application's current deviceDisplay.
        DeviceDisplay deviceDisplay = new DeviceDisplay();
        deviceDisplay.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        deviceDisplay.setMeasureTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        deviceDisplay.setUpdateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        deviceDisplay.setDisplayUuid(UuidUtils.generateUuid());
        if(deviceType == 6) {
            deviceDisplay.setSourceType(1);
        }

        mPresenter.saveDeviceDisplay(deviceDisplay, deviceType);
        IchoiceApplication.getInstance().deviceDisplay = deviceDisplay;
    }

    @Override
    public void saveOrUpdateDeviceDisplayFinish() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.dismissTopDialog();
        // After a denial the flow does not ask again. Arming the timeout makes the screen fall
        // through to FailureActivity after 10 s.
        if (requestCode == REQUESTCODE_BLE) {
            if (PermissionUtil.checkBlePermissions()) {
                checkBleEnableAndStartBindDevice();
            }else {
                setTimeOut();
            }
        }
    }
}
