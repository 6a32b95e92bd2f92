/*
 * Searches over Bluetooth LE for the oximeter model named in the "device" extra and saves the
 * first match as the user's device. Any failure opens FailureActivity instead. Control runs from
 * initialize through the permission check and the Bluetooth-enabled check, either of which may
 * come back through onRequestPermissionsResult or onActivityResult, to startBindDevice. "S108
 * Lite" is searched through OxBleManager, which reports back through the BleConnectCallback
 * methods; every other model goes through a FastBle scan filtered by service UUID. On success,
 * address is stored, a DeviceInfo is saved, and the presenter's saveDeviceInfoFinish callback then
 * saves a DeviceDisplay before saveOrUpdateDeviceDisplayFinish finishes the screen.
 */
package com.belsavex.ichoice.devicemanager.adddevice.ox;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.devicemanager.adddevice.FailureActivity;
import com.belsavex.ichoice.devicemanager.adddevice.SuccessActivity;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;

import app.cn368.model.Cn368Constants;
import app.device.gatt.C208GattCallback;
import app.device.info.DeviceInfoCallback;
import app.oximeter.ble.OxBleManager;
import app.ble.callback2.BleConnectCallback;
import app.health.upload.SaveDeviceInfoPresenter;
import app.util2.DateUtils2;
import app.util.Logger;
import app.util2.UuidUtils;
import app.text.AppUtils;
import app.model.DeviceDisplay;
import app.model.DeviceInfo;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public class SearchReflexOxygenActivity extends BaseActivty implements DeviceInfoCallback, BleConnectCallback {
    /**
     * Stays empty until onBindSuccess sets it; saveC208Device writes it as the MAC address.
     */
    private String address = "";
    /**
     * Chooses the search path in startBindDevice and is passed on to the success and failure
     * pages.
     */
    private String deviceName = "";
    /**
     * Only permission results carrying this code are handled in onRequestPermissionsResult.
     */
    private final static int REQUEST_LOCATION_PERMISSION_CODE = 0x01;
    private SaveDeviceInfoPresenter mSaveDeviceInfoPresenter;
    /**
     * Created on first use in setTimeOut and cleared in onDestroy.
     */
    private Handler timeHanlder;
    /**
     * Set to 3 in saveC208Device, so the device record and the display record saved later carry
     * the same type.
     */
    private int deviceType = 1;
    @Override
    public int contentViewID() {
        return R.layout.activity_search_device_ox_standard;
    }

    @Override
    public void initialize() {
        setTopTitle(getResources().getString(R.string.reflex_pulse_qximeter), true);
        setLeftBtnFinish();
        ImageView imageView = (ImageView) findViewById(R.id.activity_search_device_ox_standard_imageView);
        Bundle bundle = getIntent().getExtras();
        deviceName = bundle.getString("device");
        imageView.setImageResource(R.mipmap.reflex_ox_search);
        mSaveDeviceInfoPresenter = new SaveDeviceInfoPresenter(this, this);
        // When permission is missing, the user's answer arrives in onRequestPermissionsResult,
        // which resumes the flow.
        if (PermissionUtil.hasBluetoothPermissions()) {
            checkBleEnableAndStartBindDevice();

        } else {
            PermissionUtil.requestBlePermissions();

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.dismissTopDialog();
        if (requestCode == REQUEST_LOCATION_PERMISSION_CODE) {//蓝牙 定位权限
            // A denial does not fail at once: setTimeOut opens the failure page after 10 seconds.
            if (PermissionUtil.checkBlePermissions())
                checkBleEnableAndStartBindDevice();
            else setTimeOut();


        }
    }

    private void checkBleEnableAndStartBindDevice() {
        if (PermissionUtil.isBluetoothReady()) {
            startBindDevice();
        } else {
            // The answer to the enable request arrives in onActivityResult under
            // ENABLE_BLUETOOTH_REQUEST_CODE.
            PermissionUtil.startEnableBluetoothActivity();
        }
    }


    private void startBindDevice() {
        if (deviceName.equals("S108 Lite")) {
            // OxBleManager reports back through onBindSuccess, onScanError, onDisconnect or
            // onScanTimeOut.
            OxBleManager.getInstance().startBind(this);
            return;
        }
        // The other models' services connect to the stored address themselves, so their search only finds the
        // device by the service their scan rules look for (C218RBle, which also takes the CN368 by its name,
        // C208Ble, C208sBle), the models sorted as OXMeasureActivity sorts them.
        String service = deviceName.equals("MD300CI218R") || deviceName.endsWith("MDR") || deviceName.equals(Cn368Constants.DEVICE_MODEL_NAME) ? Cn368Constants.NUS_SERVICE_UUID
                : deviceName.equals("OX200") || deviceName.equals("MD300C208") || deviceName.equals("MD300C228") ? C208GattCallback.SERVICE_UUID.toString() : "00001822-0000-1000-8000-00805f9b34fb";
        // A name filter is added only for the CN368 model; the other models are matched by service
        // alone. The scan stops after 10000 ms.
        BleManager.getInstance().initScanRule(new BleScanRuleConfig.Builder().setServiceUuids(new UUID[]{UUID.fromString(service)})
                .setDeviceName(true, deviceName.equals(Cn368Constants.DEVICE_MODEL_NAME) ? new String[]{deviceName} : null).setScanTimeOut(10000L).build());
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                // The first matching device is taken, and cancelling the scan stops any further
                // onScanning calls.
                BleManager.getInstance().cancelScan();
                onBindSuccess(bleDevice);
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                // stopBind in onDestroy also ends this scan, which then finishes empty: no page opens.
                if (scanResultList.isEmpty() && !isDestroyed()) onScanTimeOut();
            }
        });
    }

    private void saveC208Device() {
        deviceType = 3;
        DeviceInfo deviceInfo = new DeviceInfo();
        // String concatenation turns the numeric user id into the string that setUserId takes.
        deviceInfo.setUserId(""+IchoiceApplication.getInstance().userProfileInfo.getUserId());
        deviceInfo.setCreateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        deviceInfo.setUpdateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        deviceInfo.setDeviceType(deviceType);
        // The model name also serves as the device name, model and type name.
        deviceInfo.setDeviceName(deviceName);
        deviceInfo.setMacAddress(address);
        deviceInfo.setDeviceModel(deviceName);
        deviceInfo.setTypeName(deviceName);
        mSaveDeviceInfoPresenter.saveDeviceInfo(deviceInfo);
        Logger.log("deviceInfo:"+deviceInfo);
    }
    @Override
    public void onBindSuccess(BleDevice bleDevice) {
        Logger.log("onFoundDevice--: 发现设备"+bleDevice.toString());
        // address must be set before saveC208Device reads it.
        address = bleDevice.getDevice().getAddress();
        saveC208Device();
        Bundle bundle = new Bundle();
        bundle.putString("device", deviceName);
        // The success page gets the model name under the same "device" key that the failure page
        // uses.
        startActivityFinish(SuccessActivity.class, bundle);
    }

    @Override
    public void onScanError() {
        toFailureActivity();
    }

    @Override
    public void onDisconnect() {
        toFailureActivity();

    }

    @Override
    public void onScanTimeOut() {
        toFailureActivity();
    }



    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void saveDeviceInfoFinish() {
        // Runs as the presenter's callback after the DeviceInfo save. It builds a visible display
        // record with a fresh UUID and saves it under the deviceType set in saveC208Device.
        DeviceDisplay deviceDisplay = new DeviceDisplay();
        deviceDisplay.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        deviceDisplay.setCreateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        deviceDisplay.setUpdateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        deviceDisplay.setUuid(UuidUtils.generateUuid());
        deviceDisplay.setDisplayStatus(1);
        mSaveDeviceInfoPresenter.saveDeviceDisplay(deviceDisplay, deviceType);
        // The new record is kept on the application object, where other screens can reach it.
        IchoiceApplication.getInstance().deviceDisplay = deviceDisplay;
    }

    @Override
    public void saveOrUpdateDeviceDisplayFinish() {
        finish();
    }

    private void setTimeOut() {
        if (timeHanlder != null) {
            // Clearing pending callbacks before posting leaves at most one timeout waiting,
            // however often this method is called.
            timeHanlder.removeCallbacksAndMessages(null);
        } else {
            // The no-argument Handler is tied to the calling thread's looper, which is the UI
            // thread here.
            timeHanlder = new Handler();
        }
        timeHanlder.postDelayed(new Runnable() {
            @Override
            public void run() {
                toFailureActivity();
            }
        }, 10000);
    }

    private void toFailureActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("device", deviceName);
        startActivityFinish(FailureActivity.class, bundle);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.logConcatenated("requestCode   ",requestCode," resultCode  ",resultCode);
        if (requestCode == PermissionUtil.ENABLE_BLUETOOTH_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // RESULT_OK calls startBindDevice directly, without checking Bluetooth readiness
                // again.
                startBindDevice();
            } else {
                //手机不能开启蓝牙
                toFailureActivity();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stopping the bind and clearing the handler keep a search result or a pending timeout
        // from opening a page after this screen is destroyed.
        OxBleManager.getInstance().stopBind();
        if (timeHanlder != null) {
            timeHanlder.removeCallbacksAndMessages(null);
        }
        PermissionUtil.dismissTipDialog();
        super.onDestroy();
    }
}
