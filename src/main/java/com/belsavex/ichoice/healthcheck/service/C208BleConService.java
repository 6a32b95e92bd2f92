/*
 * Control starts at the binder. startConnectBle sets needReConnect and picks the device, then
 * startConnectTimer checks the permission and startMeasuring checks that Bluetooth is on before
 * sending the connect command. Callbacks come back through BleCallback: onConnected sends the raw
 * request, onDataNotified hands frames to parseReading, and onError or onDisconnected schedule a
 * retry one second later. needReConnect gates every retry, and the two needRequest flags choose
 * between prompting the user and retrying quietly. The binder lets the host read and change those
 * flags.
 */
package com.belsavex.ichoice.healthcheck.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.application.PermissionUtil;

import app.ble.command.C208ConnectCommand;
import app.ble.command.C208DisconnectCommand;
import app.ble.command.C208RawCommand;
import app.ble.command.C208ResetCommand;
import app.ble.device.C208Ble;
import app.data.ecg.DeviceInfoRepo;
import app.data.ecg.OxSpotDataRepository;
import app.data.ecg.RecentMeasureSync;
import app.data.ecg.UserProfileRepository;
import app.model.DeviceInfo;
import app.model.OxSpotData;
import app.model.UserInfo;
import app.util.Logger;
import app.util2.DateUtils2;
import app.util2.UuidUtils;
import sdk.ble.BleCallback;
import sdk.ble.DeviceType;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Bound service for the C208 spot-check oximeters (MD300C208, MD300C228, OX200). It connects to
 * the user's first stored oximeter, asks it for its reading once the link is ready, and stores
 * each valid reading as a spot record, announced with the "onOxSpotMeasureResult" broadcast.
 * Lost links are retried every second while reconnecting is wanted.
 */
public class C208BleConService extends Service implements BleCallback {
    public static final String TAG = "C208BleConService";
    /** Reading frame: AA 55 06 53 STATUS SPO2 PR PI CHK. */
    private static final int CMD_READING = 0x53;
    private static final int READING_FRAME_LENGTH = 9;

    /**
     * Created only when onCreate finds a stored profile; while null, startMeasuring sends no
     * connect and every command send is skipped.
     */
    private C208Ble ble;
    private UserInfo userInfo;
    /**
     * Null until searchDevice finds a stored device; startMeasuring sends no connect while it is
     * null.
     */
    private sdk.model.DeviceInfo bindDevice;
    /**
     * The one pending connect attempt, if any. It is replaced by each startConnectTimer call and
     * disposed by disconnectBle and onDestroy.
     */
    private Disposable connectDisposable;
    private boolean needReConnect;
    /**
     * True until the host clears it through the binder. While true, a missing permission triggers
     * a request and no retry is scheduled. Once false, the attempt is retried every second while
     * needReConnect holds.
     */
    private boolean needRequestBlePermission = true;
    /**
     * Same choice for Bluetooth switched off: prompt to enable it while true, retry every second
     * once false.
     */
    private boolean needRequestOpenBle = true;
    private OxSpotDataRepository spotDataRepo;
    private final BleBinder binder = new BleBinder();

    public class BleBinder extends Binder {
        public void startConnectBle() {
            Logger.log(TAG, "----startConnectBle-----");
            needReConnect = true;
            searchDevice();
        }

        public void startConnect() {
            startConnectBle();
        }

        public void disconnectBle() {
            Logger.log(TAG, "断开蓝牙连接");
            // Cleared first, so the disconnect's error report schedules no reconnect.
            needReConnect = false;
            if (connectDisposable != null) {
                connectDisposable.dispose();
                connectDisposable = null;
            }
            if (ble != null) {
                new C208DisconnectCommand(ble).execute();
            }
        }

        /** Stops connecting and drops the link, as disconnectBle. */
        public void stopConnect() {
            disconnectBle();
        }

        /**
         * Sends the reset command but leaves needReConnect set, so errors that follow are still
         * retried.
         */
        public void closeGatt() {
            Logger.log(TAG, "关闭Gatt,取消所有待连接！");
            if (ble != null) {
                new C208ResetCommand(ble).execute();
            }
        }

        public boolean isNeedRequestBlePermissionFlag() {
            return needRequestBlePermission;
        }

        public void setNeedRequestBlePermissionFlag(boolean flag) {
            needRequestBlePermission = flag;
        }

        public boolean isNeedRequestOpenBleFlag() {
            return needRequestOpenBle;
        }

        public void setNeedRequestOpenBleFlag(boolean flag) {
            needRequestOpenBle = flag;
        }

        public BleBinder getBinder() {
            return BleBinder.this;
        }
    }

    private void searchDevice() {
        UserInfo profile = IchoiceApplication.getInstance().userProfileInfo;
        // Only the first stored device of the requested type is used.
        List<DeviceInfo> devices = new DeviceInfoRepo(this).listByUserAndType(profile.getUserId(), 3);
        // With no stored oximeter nothing is connected and no retry is scheduled.
        if (devices.isEmpty()) {
            Logger.log(TAG, "devices：没有血氧设备");
            return;
        }
        DeviceInfo device = devices.get(0);
        bindDevice = new sdk.model.DeviceInfo(device.getDeviceName(), device.getMacAddress());
        Logger.log(TAG, "绑定设备" + device.getDeviceName());
        startConnectTimer(0);
    }

    /**
     * At most one connect attempt is pending; delayTime is in seconds and the attempt runs on the
     * main thread.
     */
    private synchronized void startConnectTimer(int delayTime) {
        if (connectDisposable != null) {
            connectDisposable.dispose();
            connectDisposable = null;
        }
        // Observable.timer emits once after the delay. A retry scheduled from inside this callback
        // disposes the timer that has just fired and replaces it.
        connectDisposable = Observable.timer(delayTime, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (PermissionUtil.hasBluetoothPermissions()) {
                        startMeasuring();
                    } else if (needRequestBlePermission) {
                        // The permission request ends this chain; no retry is queued, so the host
                        // has to call startConnectBle again afterwards.
                        PermissionUtil.requestBlePermissions();
                    } else if (needReConnect) {
                        startConnectTimer(1);
                    }
                });
    }

    private void startMeasuring() {
        if (PermissionUtil.isBluetoothReady()) {
            // With Bluetooth on but no ble, no device or needReConnect cleared, nothing is sent
            // and no retry is queued.
            if (needReConnect && ble != null && bindDevice != null) {
                C208ConnectCommand command = new C208ConnectCommand(ble);
                command.setAddress(bindDevice.getMacAddress());
                command.execute();
            }
        } else if (needRequestOpenBle) {
            // As with the permission request, this ends the chain with no retry queued.
            PermissionUtil.startEnableBluetoothActivity();
        } else if (needReConnect) {
            startConnectTimer(1);
        }
    }

    /**
     * A reading counts when the finger is in the probe, SpO2 is 35-100 and PR is 25-250. PI 0
     * means the oximeter gave none.
     */
    private void parseReading(byte[] frame) {
        // Frames of any other length or command byte are ignored without a log.
        if (frame.length != READING_FRAME_LENGTH || (frame[3] & 0xFF) != CMD_READING) {
            return;
        }
        boolean fingerOut = (frame[4] & 0x01) != 0;
        // Masking with 0xFF reads each byte as 0-255, not as a signed value.
        int spo2 = frame[5] & 0xFF;
        int pr = frame[6] & 0xFF;
        // PI arrives in tenths: a raw byte of 45 gives 4.5.
        float pi = (frame[7] & 0xFF) / 10f;
        // Example: SpO2 98 and PR 72 with the finger bit clear pass; SpO2 127 or PR 20 is dropped.
        if (fingerOut || spo2 < 35 || spo2 > 100 || pr < 25 || pr > 250) {
            Logger.log(TAG, "无效的血氧数据 spo2=" + spo2 + " pr=" + pr);
            return;
        }
        // One timestamp is taken and used for all four date fields, so they match exactly.
        String now = DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        OxSpotData oxSpotData = new OxSpotData();
        oxSpotData.setUuid(UuidUtils.generateUuid());
        oxSpotData.setUserId(userInfo.getUserId());
        oxSpotData.setDeviceName(bindDevice.getDeviceName());
        oxSpotData.setLogDateTime(now);
        oxSpotData.setMeasureDateTime(now);
        oxSpotData.setCreateTime(now);
        oxSpotData.setLastUpdateTime(now);
        oxSpotData.setSpo2(spo2);
        oxSpotData.setPr(pr);
        oxSpotData.setPi(pi);
        // The reading frame carries no respiration rate, so 0 is stored.
        oxSpotData.setRespRate(0);
        oxSpotData.setSyncState(0);
        // Stored before the broadcast, so receivers that read the database see the new row.
        spotDataRepo.insertOrReplaceGetId(oxSpotData);
        // Runs after the insert, so it can find the new row.
        RecentMeasureSync.syncOxygenSpot();
        Intent intent = new Intent("onOxSpotMeasureResult");
        intent.putExtra("oxResult", true);
        sendBroadcast(intent);
    }

    @Override
    public void onConnected(DeviceType device) {
        Logger.log(TAG, "连接成功，请求测量结果");
        // The reading is requested only after the link is up; it comes back through
        // onDataNotified.
        new C208RawCommand(ble).execute();
    }

    @Override
    public void onDataNotified(DeviceType device, byte[] data) {
        parseReading(data);
    }

    @Override
    public void onError(DeviceType device, int errorMsg) {
        Logger.log(TAG, "onError " + errorMsg);
        // Timeouts, lost links, a missing service and Bluetooth switched off are retried.
        if ((errorMsg == 1 || errorMsg == 2 || errorMsg == 3 || errorMsg == 7) && needReConnect) {
            startConnectTimer(1);
        }
    }

    @Override
    public void onDisconnected(DeviceType device) {
        // A disconnect goes through the error path with code 2, so it is retried while
        // needReConnect is set.
        onError(device, 2);
    }

    /**
     * Only onDataNotified, onConnected, onError and onDisconnected act; the other callbacks do
     * nothing in this service.
     */
    @Override
    public void onDataReceived(DeviceType device, byte[] data) {
    }

    @Override
    public void onCheckResult(DeviceType device, HashMap<String, Boolean> map) {
    }

    @Override
    public void onDataWritten(DeviceType device, byte[] data) {
    }

    @Override
    public void onIndication(DeviceType device, byte[] data) {
    }

    @Override
    public void onNotification(DeviceType device, byte[] data) {
    }

    @Override
    public void onDeviceInfo(DeviceType device, String name, String address) {
    }

    @Override
    public void onScanTimeout(DeviceType device) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same binder instance, so the flags and connect state are shared
        // between clients.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        UserInfo profile = IchoiceApplication.getInstance().userProfileInfo;
        // The profile is read again from the repository, and that stored copy supplies the user id
        // for saved readings.
        userInfo = new UserProfileRepository(this).getProfileByUserId(profile.getUserId());
        // Without a stored profile there is no one to store readings for, so nothing connects.
        if (userInfo != null) {
            ble = new C208Ble(this, this);
        }
        spotDataRepo = new OxSpotDataRepository(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(TAG, "C208BleConService Destroy");
        // Cleared before the disconnect, for the same reason as in disconnectBle, and before
        // disposing, so no new attempt is queued meanwhile.
        needReConnect = false;
        if (connectDisposable != null) {
            connectDisposable.dispose();
            connectDisposable = null;
        }
        if (ble != null) {
            new C208DisconnectCommand(ble).execute();
        }
    }
}
