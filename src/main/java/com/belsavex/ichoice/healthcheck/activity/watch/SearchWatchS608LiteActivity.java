/*
 * Pairs a watch over Bluetooth and records it for the signed-in user. On start, the screen checks
 * the runtime permissions that fit the Android version. When they are granted, it asks
 * BleBindManager to bind, with this activity as the scan listener. A successful bind stores the
 * device address, passes a device record to the presenter and opens the success screen. Scan
 * errors, timeouts and disconnects open the failure screen instead. The presenter's callbacks then
 * delete the user's stored type-4 devices, save a display entry and finish the screen.
 */
package com.belsavex.ichoice.healthcheck.activity.watch;

import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.devicemanager.adddevice.FailureActivity;
import com.belsavex.ichoice.devicemanager.adddevice.SuccessActivity;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.clj.fastble.data.BleDevice;

import app.data.ecg.DeviceInfoRepo;
import ble.bind.device.BleBindManager;
import app.ble.callback3.BleScanListener;
import app.health.upload.SaveDeviceInfoPresenter;
import app.device.info.DeviceInfoCallback;
import app.util2.DateUtils2;
import app.util.Logger;
import app.util2.UuidUtils;
import app.model.DeviceDisplay;
import app.model.DeviceInfo;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.DeviceUtils;

import java.util.Date;
import java.util.List;

public class SearchWatchS608LiteActivity extends BaseActivty implements DeviceInfoCallback, BleScanListener {

    /**
     * The one request code serves both the location request and the Bluetooth request. The result
     * handler repeats the SDK test to tell them apart.
     */
    private static final int REQUEST_LOCATION_PERMISSION_CODE = 1;
    /**
     * Empty until onBindSuccess fills it from the bound device. saveS608Device stores it as the
     * Bluetooth id.
     */
    private String address = "";
    /**
     * Starts at 1 and becomes 13 in saveS608Device. saveDeviceInfoFinish later passes that value
     * to saveDeviceDisplay, so the display entry gets the same type as the saved record.
     */
    private int deviceType = 1;
    private SaveDeviceInfoPresenter mSaveDeviceInfoPresenter;
    /**
     * Read from the launching intent's "device" extra. It is used as the saved name, type name and
     * model, and it is passed on to the success and failure screens.
     */
    private String deviceName = "";

    /**
     * Below API 23 there are no runtime permissions, so binding starts at once. From API 23 up to
     * 30 it needs the location set, and from API 31 the Bluetooth set. A missing grant raises a
     * system request whose answer comes back in onRequestPermissionsResult.
     */
    private void autoRequestPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 如果版本低于6.0，则直接开启蓝牙搜索
            bindDevice();
        } else {
            // 如果版本不低于6.0，则需先检查权限
            if (DeviceUtils.getSDKVersionCode() < Build.VERSION_CODES.S) {// 定位权限及精准定位权限
                if (!PermissionUtils.isGranted(PermissionUtil.LOCATION_PERMISSIONS)) {
                    requestPermissions(PermissionUtil.LOCATION_PERMISSIONS, REQUEST_LOCATION_PERMISSION_CODE);
                } else {
                    bindDevice();
                }
            } else {// 蓝牙搜索权限和连接权限
                if (!PermissionUtils.isGranted(PermissionUtil.BLUETOOTH_PERMISSIONS)) {
                    requestPermissions(PermissionUtil.BLUETOOTH_PERMISSIONS, REQUEST_LOCATION_PERMISSION_CODE);
                } else {
                    bindDevice();
                }
            }
        }
    }

    /**
     * Deletes every stored device of type 4 for the current user, one at a time. It does nothing
     * when the list is empty.
     */
    private void deleteWristDevice() {
        DeviceInfoRepo deviceInfoRepo = new DeviceInfoRepo(this);
        List<DeviceInfo> deviceInfoList = deviceInfoRepo.listByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 4);
        for (DeviceInfo deviceInfo : deviceInfoList) {
            deviceInfoRepo.deleteDevice(deviceInfo);
        }
    }

    /**
     * The record takes its Bluetooth id from address, so it must run after onBindSuccess has set
     * the address. The create and update times each format their own new Date with the pattern
     * shown.
     */
    private void saveS608Device() {
        deviceType = 13;
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId() + "");
        deviceInfo.setCreateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        deviceInfo.setUpdateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        deviceInfo.setDeviceType(deviceType);
        deviceInfo.setName(deviceName);
        deviceInfo.setBluetoothId(address);
        deviceInfo.setTypeName(deviceName);
        deviceInfo.setDeviceModel(deviceName);
        // The presenter reports completion through saveDeviceInfoFinish, which continues the save
        // chain.
        mSaveDeviceInfoPresenter.saveDeviceInfo(deviceInfo);
        Logger.log("deviceInfo:" + deviceInfo);
    }

    /**
     * Used for scan errors, scan timeouts and disconnects. It passes the device name on and closes
     * this screen.
     */
    private void toFailureActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("device", deviceName);
        startActivityFinish(FailureActivity.class, bundle);
    }

    public void bindDevice() {
        // This activity acts as the BleScanListener, so the bind outcome comes back through
        // onBindSuccess, onScanError, onScanTimeOut or onDisconnect.
        BleBindManager.getInstance().bind(SearchWatchS608LiteActivity.this);
    }

    @Override
    public int contentViewID() {
        return R.layout.activity_search_device_ox_standard;
    }

    @Override
    public void initialize() {
        setTopTitle(getResources().getString(R.string.watch_title), true);
        setLeftBtnFinish();
        ImageView imageView = findViewById(R.id.activity_search_device_ox_standard_imageView);
        // The intent must carry extras. Without them getExtras() returns null and this line
        // throws, and a bundle that lacks the "device" key leaves deviceName null.
        deviceName = getIntent().getExtras().getString("device");
        imageView.setImageResource(R.mipmap.watch_icon);
        // When the permissions are already granted, this starts binding straight away, inside
        // initialize.
        autoRequestPermission();
        mSaveDeviceInfoPresenter = new SaveDeviceInfoPresenter(SearchWatchS608LiteActivity.this, SearchWatchS608LiteActivity.this);
    }

    @Override
    public void onBindSuccess(BleDevice bleDevice) {
        LogUtils.d("onFoundDevice--: 发现设备" + bleDevice.toString());
        // The address has to be set before saveS608Device, which copies it into the record.
        address = bleDevice.getDevice().getAddress();
        saveS608Device();
        Bundle bundle = new Bundle();
        bundle.putString("device", deviceName);
        // The success screen opens right after the record is handed to the presenter. It does not
        // wait for saveDeviceInfoFinish.
        startActivityFinish(SuccessActivity.class, bundle);
    }

    @Override
    public void onDestroy() {
        // Releases the bind manager on every exit path, whether binding succeeded, failed or never
        // started.
        BleBindManager.getInstance().unbind();
        super.onDestroy();
    }

    @Override
    public void onDisconnect() {
        toFailureActivity();
    }

    /**
     * 请求权限结果回调
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.dismissTopDialog();
        // Only this request code is handled. The check below repeats the SDK test from
        // autoRequestPermission, so it rechecks the same permission set that was requested.
        if (requestCode == REQUEST_LOCATION_PERMISSION_CODE) {
            if (DeviceUtils.getSDKVersionCode() < Build.VERSION_CODES.S) {// 定位权限及精准定位权限
                // A grant starts binding. Both kinds of denial show the same BLE tip dialog and do
                // not bind.
                PermissionUtil.checkPermissions(this, PermissionUtil.LOCATION_PERMISSIONS,
                        new PermissionUtil.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                Logger.log("已有权限");
                                bindDevice();
                            }

                            @Override
                            public void onDenied(String... permissions) {
                                Logger.log("应用拒绝了此权限，部分功能使用将会受限");
                                PermissionUtil.showPermissionTipDialog(SearchWatchS608LiteActivity.this, PermissionUtil.PermissionType.BLE);
                            }

                            @Override
                            public void onDeniedPermanently(String... permissions) {
                                Logger.log("应用拒绝了此权限，以后不再询问");
                                PermissionUtil.showPermissionTipDialog(SearchWatchS608LiteActivity.this, PermissionUtil.PermissionType.BLE);
                            }
                        });
            } else {// 蓝牙搜索权限和连接权限
                // This branch is the same as the location branch above, but it checks the
                // Bluetooth permission set used on API 31 and above.
                PermissionUtil.checkPermissions(this, PermissionUtil.BLUETOOTH_PERMISSIONS,
                        new PermissionUtil.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                Logger.log("已有权限");
                                bindDevice();
                            }

                            @Override
                            public void onDenied(String... permissions) {
                                Logger.log("应用拒绝了此权限，部分功能使用将会受限");
                                PermissionUtil.showPermissionTipDialog(SearchWatchS608LiteActivity.this, PermissionUtil.PermissionType.BLE);
                            }

                            @Override
                            public void onDeniedPermanently(String... permissions) {
                                Logger.log("应用拒绝了此权限，以后不再询问");
                                PermissionUtil.showPermissionTipDialog(SearchWatchS608LiteActivity.this, PermissionUtil.PermissionType.BLE);
                            }
                        });
            }
        }
    }

    @Override
    public void onScanError() {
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
        // The old type-4 devices are removed only after the new record has been saved.
        deleteWristDevice();
        DeviceDisplay deviceDisplay = new DeviceDisplay();
        deviceDisplay.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        deviceDisplay.setCreateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        deviceDisplay.setUpdateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        // Each save gets a fresh UUID, so repeated pairings add new display entries instead of
        // reusing one.
        deviceDisplay.setUuid(UuidUtils.generateUuid());
        deviceDisplay.setShowFlag(1);
        deviceDisplay.setSortFlag(1);
        deviceDisplay.setStatusFlag(1);
        deviceDisplay.setTypeFlag(1);
        deviceDisplay.setEnableFlag(1);
        // deviceType is 13 at this point, because saveS608Device set it before the save that led
        // here.
        mSaveDeviceInfoPresenter.saveDeviceDisplay(deviceDisplay, deviceType);
        // The new entry is also stored on the application instance, where any other code can read
        // it.
        IchoiceApplication.getInstance().deviceDisplay = deviceDisplay;
    }

    @Override
    public void saveOrUpdateDeviceDisplayFinish() {
        // This is the last step of the save chain. The screen closes once the display entry is
        // stored.
        finish();
    }


}
