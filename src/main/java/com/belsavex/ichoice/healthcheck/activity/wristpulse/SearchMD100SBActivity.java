/*
 * Lets the user pick a Bluetooth LE device of the kind named by the "device" intent extra and
 * registers it for the current user. initialize maps that name to a deviceType code, a title and
 * an image, sets a 10-second scan rule, and starts scanning through scan(). It does so once
 * location permissions (below SDK 31) or Bluetooth permissions are held, possibly only after
 * onRequestPermissionsResult. bleScanCallback passes to AddressAdapter only devices whose
 * reversed, hex-encoded scan record contains the service UUID chosen by deviceType. A row tap
 * saves a DeviceInfo through SaveDeviceInfoPresenter and opens SuccessActivity;
 * saveDeviceInfoFinish stores a DeviceDisplay whose show flag follows deviceType, and onError
 * opens FailureActivity.
 */
package com.belsavex.ichoice.healthcheck.activity.wristpulse;

import android.bluetooth.BluetoothDevice;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.devicemanager.adddevice.FailureActivity;
import com.belsavex.ichoice.devicemanager.adddevice.SuccessActivity;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.healthcheck.adapter.AddressAdapter;
import com.clj.fastble.data.BleDevice;

import app.model.DeviceDisplay;
import app.model.DeviceInfo;
import app.data.listener.ScaleConnectionListener;
import app.health.upload.SaveDeviceInfoPresenter;
import app.device.info.DeviceInfoCallback;
import app.util2.DateUtils2;
import app.util.Logger;
import app.util2.StringUtils;
import app.util2.UuidUtils;
import app.text.AppUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.scan.BleScanRuleConfig;

import io.reactivex.Observable;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

/**
 * Acts as the AddressAdapter row-click listener and is passed as both constructor arguments of
 * SaveDeviceInfoPresenter; the CustomAdapt overrides set the AutoSize design size used by
 * getResources.
 */
public class SearchMD100SBActivity extends BaseActivty implements ScaleConnectionListener, DeviceInfoCallback, CustomAdapt, AddressAdapter.OnItemViewClickListener {
    public static final String TAG = "SearchDeviceActivity";
    @BindView(R.id.iv)
    public ImageView imageView;
    @BindView(R.id.rc)
    public RecyclerView recyclerView;
    private AddressAdapter adapter;
    private String deviceName;
    private String typeName;
    private int deviceType;
    private SaveDeviceInfoPresenter mPresenter;
    private boolean needScan = true;
    /**
     * Request code used by both requestPermissions calls in initialize; onRequestPermissionsResult
     * ignores results carrying any other code.
     */
    private final int REQUESTCODE_BLE = 1;
    /**
     * Holds the latest delayed-scan subscription created by scan(); each call overwrites it, and
     * onDestroy disposes whichever one is current.
     */
    public io.reactivex.disposables.Disposable disposable;
    /**
     * When true, onScanning returns before logging or filtering, so no result reaches the list.
     */
    private boolean foundDevice;


    @Override
    public int contentViewID() {
        return R.layout.activity_search_md100sb;
    }

    @Override
    public Resources getResources() {
        // Both branches return super.getResources(). Only on the main thread does AutoSize first
        // rescale the density, using the 760 dp design size from getSizeInDp().
        if (ThreadUtils.isMainThread()) {
            AutoSizeCompat.autoConvertDensity(super.getResources(), getSizeInDp(), isBaseOnWidth());
            return super.getResources();
        } else {
            return super.getResources();
        }
    }

    /**
     * Design height in dp: isBaseOnWidth returns false, so AutoSize scales density against the
     * screen height rather than its width.
     */
    @Override
    public float getSizeInDp() {
        return 760;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    /**
     * The name checks run one after another and the names are distinct, so at most one block sets
     * deviceType; a name matching none leaves deviceType at its default 0, for which
     * saveDeviceInfoFinish sets no show flag. getIntent().getExtras() must be non-null here.
     */
    @Override
    public void initialize() {
        mPresenter = new SaveDeviceInfoPresenter(this, this);
        // Every check below tests StringUtils.isEmpty first, so a missing or empty "device" extra
        // matches no branch and the screen keeps its default image and title.
        deviceName = getIntent().getExtras().getString("device");
        setLeftBtnFinish();
        String deviceDetailName = "";
        if (!StringUtils.isEmpty(deviceName) && deviceName.equals("oxygenerator")) {
            imageView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_select_connect_oxygen_concentrator));
            deviceType = 8;
            setTopTitle(getString(R.string.fivel_oxygen), true);
            deviceDetailName = "OCB-5RNMD";
        }
        if (!StringUtils.isEmpty(deviceName) && deviceName.equals("CFT308")) {
            deviceType = 5;
            setTopTitle(getString(R.string.infrared_temperature), true);
            deviceDetailName = "Bluetooth BP";
        }
        // Eight model strings share deviceType 2 and use the model string itself as
        // deviceDetailName. The nested chain then picks the image, and for three of them replaces
        // the ECG title just set with ecg_ox_title.
        if (!StringUtils.isEmpty(deviceName) && (deviceName.equals("A12-B") || deviceName.equals("P10-B-G") || deviceName.equals("P10-B")
                || deviceName.equals("MD100C") || deviceName.equals("MD100C Pro")|| deviceName.equals("MD100S-B")
                || deviceName.equals("EKG8110") || deviceName.equals("MD100A1-F"))) {
            deviceDetailName = getIntent().getExtras().getString("device");
            deviceType = 2;
            setTopTitle(getString(R.string.ecg), true);
            if (deviceName.equals("A12-B")) {
                imageView.setImageDrawable(getResources().getDrawable(R.mipmap.a12));
            } else if (deviceName.equals("P10-B")) {
                imageView.setImageDrawable(getResources().getDrawable(R.mipmap.p10));
            } else if (deviceName.equals("P10-B-G")) {
                imageView.setImageDrawable(getResources().getDrawable(R.mipmap.p10_b));
            } else if (deviceName.equals("MD100C")) {
                setTopTitle(getString(R.string.ecg_ox_title), true);
                imageView.setImageDrawable(getResources().getDrawable(R.mipmap.ecgbp2));
            } else if (deviceName.equals("MD100C Pro") || deviceName.equals("MD100S-B")) {
                setTopTitle(getString(R.string.ecg_ox_title), true);
                imageView.setImageDrawable(getResources().getDrawable(R.mipmap.ecgbp2));
            }
        }
        if (!StringUtils.isEmpty(deviceName) && deviceName.equals("MD100S")) {
            imageView.setImageDrawable(getResources().getDrawable(R.mipmap.ecg_bp_icon));
            deviceType = 12;
            setTopTitle(getString(R.string.main_page_ecgbp), true);
        }
        if (!StringUtils.isEmpty(deviceName) && deviceName.equals("i-sens 630")) {
            imageView.setImageDrawable(getResources().getDrawable(R.mipmap.bloodsugar_icon3));
            deviceType = 9;
            setTopTitle(getString(R.string.device_blood_sugar), true);
            deviceDetailName = "Bluetooth BP";
        }

        if (!StringUtils.isEmpty(deviceName) && deviceName.equals("PB118_218")) {
            imageView.setImageDrawable(getResources().getDrawable(R.mipmap.tallavo_device));
            deviceType = 10;
            setTopTitle(getString(R.string.pill_box), true);
            deviceDetailName = "";
        }
        // deviceDetailName is used only in this log call; it does not affect scanning or saving.
        AppUtils.logTwoConcatenated("deviceDetailName: ", deviceDetailName, TAG);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new AddressAdapter(mContext);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // Each scan stops after 10000 ms (10 s). Because onScanFinished schedules scan(1), a new
        // scan starts roughly every 11 s while needScan stays true.
        BleScanRuleConfig scanConfig = new BleScanRuleConfig.Builder().setAutoConnect(false).setScanTimeOut(10000L).build();
        BleManager.getInstance().initScanRule(scanConfig);

        // Below SDK 23 permissions are granted at install time, so scanning is scheduled at once
        // with no runtime check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            scan(0);
        } else {
            // There are two permission sets, split at SDK 31. If the set is already
            // held, scanning starts now. If not, scanning waits for onRequestPermissionsResult
            // with REQUESTCODE_BLE.
            if (DeviceUtils.getSDKVersionCode() < Build.VERSION_CODES.S){
                if (!PermissionUtils.isGranted(PermissionUtil.LOCATION_PERMISSIONS)) {
                    // 申请定位权限
                    requestPermissions(PermissionUtil.LOCATION_PERMISSIONS, REQUESTCODE_BLE);
                }else{
                    // The scan is scheduled before Bluetooth enabling is requested; startBleScan
                    // starts the scan whether or not Bluetooth is on by then.
                    scan(0);
                    PermissionUtil.requestEnableBluetooth();
                }
            }else{
                if (!PermissionUtils.isGranted(PermissionUtil.BLUETOOTH_PERMISSIONS)) {
                    //申请蓝牙权限
                    requestPermissions(PermissionUtil.BLUETOOTH_PERMISSIONS, REQUESTCODE_BLE);
                }else{
                    scan(0);
                    PermissionUtil.requestEnableBluetooth();
                }
            }

        }
    }

    /**
     * Schedules one startBleScan call after time seconds. delay() without a scheduler argument
     * emits on RxJava's computation scheduler, so even with time 0 startBleScan runs there rather
     * than inline on the caller's thread. The Disposable is kept so onDestroy can cancel a call
     * that has not fired yet.
     */
    public void scan(int time) {
        disposable = Observable.just(new Object())
                .delay(time, TimeUnit.SECONDS).subscribe(o -> {
                    startBleScan();
                });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared here so that onScanStarted and onScanFinished stop calling scan(1) after the
        // activity is destroyed.
        needScan = false;
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // needScan is already false at this point, so an onScanFinished brought on by this
        // cancellation does not schedule another scan(1).
        if (BleManager.getInstance().isBlueEnable() && BleManager.getInstance().getScanSate() == com.clj.fastble.data.BleScanState.STATE_SCANNING) {
            BleManager.getInstance().cancelScan();
        }
    }

    /**
     * While needScan is true, onScanStarted (on failure) and onScanFinished each call scan(1).
     * Scanning therefore repeats at one-second delays until onDestroy runs.
     */
    public final BleScanCallback bleScanCallback = new BleScanCallback() {
        @Override
        public void onScanning(BleDevice result) {
            if (result != null) {
                if (foundDevice){
                    return;
                }
                // bytes2HexString reverses the byte order, so a 128-bit UUID, which BLE
                // advertising data stores least-significant byte first, appears in its usual
                // written order and can be matched as plain text.
                String advertise = bytes2HexString(result.getScanRecord());
                LogUtils.d(result.getName() + "  " + advertise);
                if (com.blankj.utilcode.util.StringUtils.isEmpty(advertise)){
                    return;
                }
                // Only results whose hex text contains this 128-bit UUID reach the list (for the
                // concentrator, the remote one's UART service). Every other device is dropped.
                if (!advertise.contains(deviceType == 8 ? "6E4000F1B5A3F393E0A9E50E24DCCA9E" : "0000FEE900001000800000805F9B34FB")) {

                    return;
                }
                // Each matching result is handed to addBleDevice, including repeat sightings of
                // the same device in later scan cycles.
                adapter.addBleDevice(result.getName(), result.getMac());
            }
        }

        @Override
        public void onScanStarted(boolean success) {
            LogUtils.d("onScanStarted  " + success);
            if (!success && needScan) {// 开启失败

                scan(1);
            }
        }

        @Override
        public void onScanFinished(List<BleDevice> scanResultList) {
            LogUtils.d("onScanFinished   " + scanResultList.size());
            if (needScan) {
                scan(1);
            }
        }
    };

    @Override
    public void onItemViewClick(String des, String deviceAddress) {
        LogUtils.d("点击了 " + des + "  mac " + deviceAddress);
        saveData(des, deviceAddress);
        Bundle bundle = new Bundle();
        bundle.putString("device", deviceName);
        startActivityFinish(SuccessActivity.class, bundle);
    }

    @Override
    public void onConnectedDeviceSuccess() {

    }

    /**
     * Builds the DeviceInfo from the current user id, the current time formatted as yyyy-MM-dd
     * HH:mm:ss for both create and update time, deviceType, and the tapped row. des becomes both
     * the Bluetooth name and the device id, and the intent's device name becomes the model. For a
     * non-ECG type such as 8, setType is never called.
     */
    private void saveData(String des, String deviceAddress) {
        DeviceInfo deviceInfo = new DeviceInfo();
        // Appending "" turns the user id into a String; userProfileInfo must already be loaded or
        // this line throws.
        deviceInfo.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId() + "");
        deviceInfo.setCreateTime(DateUtils2.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        deviceInfo.setUpdateTime(DateUtils2.format(new Date(), "yyyy-MM-dd HH:mm:ss"));

        deviceInfo.setDeviceType(deviceType);
        deviceInfo.setBluetoothName(des);
        deviceInfo.setDeviceId(des);
        deviceInfo.setDeviceModel(deviceName);// 型号
        LogUtils.d("deviceName " + deviceName);
        // typeName is assigned only here. For any deviceType other than 2 and 12 it stays null
        // when passed to setTypeName.
        if (deviceType == 2 || deviceType == 12) {//如果是心电设备,deviceType为2  type 为型号的值
            // For these models the stored type is the model name. For the other ECG models (and
            // the ECG + BP monitor, MD100S or MD100S_U) it is the Bluetooth name from the list row.
            if (deviceName.equals("MD100C") || deviceName.equals("MD100C Pro") || deviceName.equals("MD100S-B")) {
                typeName = deviceName;
                deviceInfo.setType(typeName);
            } else {
                typeName = des;
                deviceInfo.setType(des);
            }
        }
        deviceInfo.setTypeName(typeName);
        deviceInfo.setMacAddress(deviceAddress);

        mPresenter.saveDeviceInfo(deviceInfo);
        Logger.log(TAG, "deviceInfo:" + deviceInfo.toString());
    }

    /**
     * Reverses the whole array, then writes each byte as two uppercase hex digits. Example: {0x01,
     * 0xAB} reverses to {0xAB, 0x01} and gives "AB01". An empty array gives "", and a null array
     * throws NullPointerException at data.length.
     */
    private static String bytes2HexString(byte[] data)
    {
        byte[] bytes = new byte[data.length];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = data[data.length - 1 - i];
        }
        String str = "";
        for (int i = 0; i < bytes.length; i++) {
            // The & 0xFF mask turns a signed byte such as -1 into 255, so it prints "ff" instead
            // of "ffffffff"; values below 0x10 give one digit and are padded below.
            String tempStr = Integer.toHexString(bytes[i] & 0xFF);
            if (tempStr.length() == 1) {
                tempStr = AppUtils.concatCharString('0', tempStr);
            }
            str = str + tempStr.toUpperCase();
        }
        return str;
    }

    /**
     * Bluetooth state and the active filter rule are only logged; the scan is started in both
     * cases.
     */
    private void startBleScan() {
        if (!BleManager.getInstance().isBlueEnable()) {
            LogUtils.d("蓝牙不可用");
        } else {
            LogUtils.d("蓝牙可用");
        }
        // The rule set in initialize has no service, name or MAC filter, so device filtering is
        // done in onScanning instead.
        BleScanRuleConfig cfg = BleManager.getInstance().getScanRuleConfig();
        if (cfg != null) {
            LogUtils.d("过滤匹配 " + cfg.getServiceUuids() + "  " + cfg.getDeviceNames() + " " + cfg.getDeviceMac());
        }
        BleManager.getInstance().scan(bleScanCallback);
    }

    @Override
    public void onDataResponse(String data) {

    }

    @Override
    public void onBindDeviceSuccess(BluetoothDevice mDevice) {

    }

    @Override
    public void onError(String error) {
        // Any error reported through this callback ends the search: the screen is replaced by
        // FailureActivity, which receives the device name and the message.
        toFailureActivity(error);
    }

    private void toFailureActivity(String error) {
        Bundle bundle = new Bundle();
        bundle.putString("device", deviceName);
        bundle.putString("Message", error);
        startActivityFinish(FailureActivity.class, bundle);
    }

    @Override
    public void saveOrUpdateDeviceDisplayFinish() {

    }

    @Override
    public void saveDeviceInfoFinish() {
        // 保存显示到首页的部分
        DeviceDisplay deviceDisplay = new DeviceDisplay();
        deviceDisplay.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        deviceDisplay.setCreateTime(DateUtils2.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        deviceDisplay.setUpdateTime(DateUtils2.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        deviceDisplay.setUuid(UuidUtils.generateUuid());
        if (deviceType==5){// 体温 5
            deviceDisplay.setShowThermometer(1);// 显示

        }else if (deviceType==2 || deviceType==12){// 心电
            deviceDisplay.setShowEcg(1);
        }else if (deviceType==8){//氧气
            deviceDisplay.setShowOxygenConcentrator(1);
        }else if (deviceType==9){//血糖
            deviceDisplay.setShowBloodSugar(1);
        }else if (deviceType==10){// 药盒
            deviceDisplay.setShowTallaVo(1);
        }

        mPresenter.saveDeviceDisplay(deviceDisplay,deviceType);

        // Stored app-wide right after saveDeviceDisplay is called; this method does not wait for,
        // or check, the outcome of that save.
        IchoiceApplication.getInstance().deviceDisplay = deviceDisplay;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.dismissTopDialog();
        //权限请求通用方法
        if (requestCode == REQUESTCODE_BLE) {
                // Uses the same SDK < 31 split as initialize, so the permission set checked here
                // matches the one requested there.
                if (DeviceUtils.getSDKVersionCode() < Build.VERSION_CODES.S){
                    // The granted path only calls scan(0); unlike initialize it does not call
                    // requestEnableBluetooth. Both denial paths show the same BLE tip dialog.
                    PermissionUtil.checkPermissions(this, PermissionUtil.LOCATION_PERMISSIONS, new PermissionUtil.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            Logger.log(TAG, "已有权限");
                            scan(0);
                        }

                        @Override
                        public void onDenied(String... permissions) {
                            // 当用户点击取消使用时走此回调
                            Logger.log(TAG, "应用拒绝了此权限，部分功能使用将会受限");
                            PermissionUtil.showPermissionTipDialog(SearchMD100SBActivity.this,PermissionUtil.PermissionType.BLE);
                        }

                        @Override
                        public void onDeniedPermanently(String... permissions) {
                            Logger.log(TAG, "应用拒绝了此权限，以后不再询问");
                            PermissionUtil.showPermissionTipDialog(SearchMD100SBActivity.this,PermissionUtil.PermissionType.BLE);
                        }
                    });
                }else{
                    // The same three callbacks as the branch above, applied to
                    // BLUETOOTH_PERMISSIONS for SDK 31 and later.
                    PermissionUtil.checkPermissions(this, PermissionUtil.BLUETOOTH_PERMISSIONS, new PermissionUtil.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            Logger.log(TAG, "已有权限");
                            scan(0);
                        }

                        @Override
                        public void onDenied(String... permissions) {
                            // 当用户点击取消使用时走此回调
                            Logger.log(TAG, "应用拒绝了此权限，部分功能使用将会受限");
                            PermissionUtil.showPermissionTipDialog(SearchMD100SBActivity.this,PermissionUtil.PermissionType.BLE);
                        }

                        @Override
                        public void onDeniedPermanently(String... permissions) {
                            Logger.log(TAG, "应用拒绝了此权限，以后不再询问");
                            PermissionUtil.showPermissionTipDialog(SearchMD100SBActivity.this,PermissionUtil.PermissionType.BLE);
                        }
                    });
                }
        }
    }


}
