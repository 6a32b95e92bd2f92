/*
 * Keeps one BLE link to the current user's first stored device of type 2 and passes its callbacks
 * on to registered listeners. A client binds, calls initialize, and the binder then rebuilds the
 * command object, loads the address and schedules a connect attempt. While Bluetooth is off or
 * permission is missing, and the matching request flag has been cleared, the attempt re-arms
 * itself every second. ECG frames that acknowledge entering or leaving real-time mode are consumed
 * here and only update flags. onDestroy clears needReConnect before disconnecting, so a later
 * onError disconnects instead of reaching listeners.
 */
package com.belsavex.ichoice.healthcheck.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.application.PermissionUtil;

import app.data.ecg.DeviceInfoRepo;
import fenrevan.command.BleCallback;
import fenrevan.command.FenreVanCommand;
import fenrevan.device.DeviceType;
import ble.util.DateUtil;
import app.util.Logger;
import app.model.DeviceInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Bound service that owns one FenreVanCommand for the user's first bound device of type 2. It relays
 * BLE callbacks to every registered listener and keeps connection, real-time and finger-out flags
 * that clients read through the binder.
 */
@SuppressWarnings("all")
public class FenreVanService extends Service implements BleCallback
{
    private static final int CODE_ZERO = 0;
    private static final int CODE_ONE = 1;
    private static final int CODE_TWO = 2;
    private final String logTag = this.getClass().getSimpleName();
    private FenreVanCommand manager;
    /**
     * Gates both connectDevice and onError: when false, no connect is issued and errors are not
     * relayed to listeners.
     */
    private boolean needReConnect = true;
    /**
     * When permission is missing, true makes the timer ask for it once; false makes the timer
     * retry every second instead.
     */
    private boolean needRequestBlePermission = true;
    /**
     * Same split as the permission flag, applied when Bluetooth itself is not ready.
     */
    private boolean needRequestOpenBle = true;
    private String deviceAddress;
    /**
     * Raised by one specific ECG frame and lowered only through the binder's setFingerOut.
     */
    private boolean fingerOut;
    /**
     * Holds at most one pending connect timer; scheduleConnect, setNeedReConnect and onDestroy
     * dispose it before dropping the reference.
     */
    private Disposable timerDisposable;
    private boolean bleConnected;
    private boolean realTimeMode;
    /** Set while a request to leave real-time mode waits for the device's acknowledgement. */
    private boolean quittingRealTime;
    /**
     * Listeners are called in registration order; addListener skips duplicates, so each listener
     * gets a callback once.
     */
    private List<BleCallback> listeners = new ArrayList<>();
    private FenreVanServiceBinder binder = new FenreVanServiceBinder();

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    @Override
    public void onBleConnect(BluetoothGatt gatt)
    {
        // The flag is set before the fan-out so a listener calling isBleConnected from this
        // callback already sees true.
        bleConnected = true;
        for (BleCallback listener : listeners) {
            listener.onBleConnect(gatt);
        }
    }

    @Override
    public void onBpDataResponse(String measureTime, int sys, int dia)
    {
    }

    @Override
    public void onCmdResponse(DeviceType deviceType, byte[] result)
    {
    }

    @Override
    public void onDestroy()
    {
        needReConnect = false;
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
        if (manager != null) {
            manager.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onDisconnected(DeviceType deviceType)
    {
        bleConnected = false;
        for (BleCallback listener : listeners) {
            listener.onDisconnected(deviceType);
        }
    }

    @Override
    public boolean onEcgDataResponse(String ecgData)
    {
        // Both mode acknowledgements return before the listener loop, so listeners never receive
        // them; leaving real-time mode also ends a pending quit.
        if (ecgData.equals("55aa2101000022")) {
            realTimeMode = false;
            quittingRealTime = false;
            return true;
        } else if (ecgData.equals("55aa2001000021")) {
            //进入实时测量模式
            realTimeMode = true;
            return true;
        }
        // The finger-out frame only sets the flag here and is still forwarded to listeners below.
        if (ecgData.equals("55aa240200010128")) {
            fingerOut = true;
            Logger.log(logTag, "手指脱落");
        }
        for (BleCallback listener : listeners) {
            listener.onEcgDataResponse(ecgData);
        }
        return true;
    }

    @Override
    public void onError(DeviceType deviceType, String errorMsg)
    {
        // The flag is cleared in both branches; the errors reach listeners only while reconnecting
        // is wanted.
        bleConnected = false;
        if (needReConnect) {
            for (BleCallback listener : listeners) {
                listener.onError(deviceType, errorMsg);
            }
        } else {
            manager.disconnect();
        }
    }

    @Override
    public void onFoundDevice(DeviceType deviceType, String address, String deviceName)
    {

    }

    @Override
    public void onLoadBegin()
    {
    }

    @Override
    public void onLoadEnd(boolean success, String errorMsg, String type)
    {
        for (BleCallback listener : listeners) {
            listener.onLoadEnd(success, errorMsg, type);
        }
    }

    @Override
    public boolean onOxDataResponse(String measureTime, int spo2, int heartRate)
    {
        for (BleCallback listener : listeners) {
            listener.onOxDataResponse(measureTime, spo2, heartRate);
        }
        return true;
    }

    @Override
    public void onRecordInfoResponse(String recordInfo, String measureTime, int ecgHeartRate, int ecgResult, String ecgErrorCode)
    {
        for (BleCallback listener : listeners) {
            listener.onRecordInfoResponse(recordInfo, measureTime, ecgHeartRate, ecgResult, ecgErrorCode);
        }
    }

    @Override
    public void onScanTimeout(DeviceType deviceType)
    {
        for (BleCallback listener : listeners) {
            listener.onScanTimeout(deviceType);
        }
    }

    /**
     * Every method acts on the enclosing service's fields, and the single instance is returned to
     * all clients from onBind.
     */
    public class FenreVanServiceBinder extends Binder
    {
        private static final int MSG_RESEARCH_TIMEOUT = 1;

        public void addListener(BleCallback listener)
        {
            if (!FenreVanService.this.listeners.contains(listener)) {
                FenreVanService.this.listeners.add(listener);
            }
        }

        private void connectDevice()
        {
            // Example: Bluetooth off, needRequestOpenBle false and not connected gives
            // scheduleConnect(1), so the check repeats each second until Bluetooth is ready.
            if (PermissionUtil.isBluetoothReady()) {
                if (FenreVanService.this.needReConnect) {
                    FenreVanService.this.manager.connect(FenreVanService.this.deviceAddress);
                }
            } else {
                if (FenreVanService.this.needRequestOpenBle) {
                    PermissionUtil.startEnableBluetoothActivity();
                } else {
                    if (FenreVanService.this.binder.isBleConnected()) {
                    } else {
                        FenreVanService.this.binder.scheduleConnect(1);
                    }
                }
            }
        }

        private void initBoundDevice()
        {
            // The old command object is disconnected before being replaced, so only one instance
            // holds the link.
            if (manager != null) {
                manager.disconnect();
            }
            // Created before the device lookup, so it exists even when no device is bound; in that
            // case no connect is scheduled and deviceAddress keeps its earlier value.
            manager = new FenreVanCommand(FenreVanService.this, FenreVanService.this);
            List<DeviceInfo> devices = new DeviceInfoRepo(IchoiceApplication.getInstance()).listAllByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 2);
            if (devices.isEmpty()) {
                Logger.log(logTag, " 没有绑定设备 ");
                return;
            }
            // Writes a static shared field, so the model of the first stored device is visible to
            // all users of DateUtil.
            DateUtil.deviceModel = devices.get(CODE_ZERO).getDeviceModel();
            deviceAddress = devices.get(CODE_ZERO).getAddress();
            //扫描设备
            scheduleConnect(CODE_ZERO);
        }

        public void initialize()
        {
            initBoundDevice();
        }

        public boolean isBleConnected()
        {
            return bleConnected;
        }

        public boolean isFingerOut()
        {
            return fingerOut;
        }

        public boolean isNeedReConnect()
        {
            return needReConnect;
        }

        public boolean isNeedRequestBlePermission()
        {
            return needRequestBlePermission;
        }

        public boolean isNeedRequestOpenBle()
        {
            return needRequestOpenBle;
        }

        public boolean isRealTimeMode()
        {
            return realTimeMode;
        }

        public void removeListener(BleCallback listener)
        {
            FenreVanService.this.listeners.remove(listener);
        }

        /**
         * Synchronized and disposing the previous timer first, so repeated calls leave exactly one
         * pending attempt, and only the latest delay counts; the tick is delivered on the main
         * thread.
         */
        public synchronized void scheduleConnect(final int second)
        {
            if (timerDisposable != null) {
                timerDisposable.dispose();
                timerDisposable = null;
            }
            timerDisposable = Observable.timer(second, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // A link made while the timer waited makes the tick a no-op.
                            if (FenreVanService.this.binder.isBleConnected()) {
                                return;
                            }
                            // Order: permission granted connects; missing permission requests it
                            // when needRequestBlePermission is true, otherwise re-arms for one
                            // second unless connected.
                            if (PermissionUtil.hasBluetoothPermissions()) {
                                connectDevice();
                            } else if (FenreVanService.this.needRequestBlePermission) {
                                PermissionUtil.requestBlePermissions();
                            } else {
                                if (FenreVanService.this.binder.isBleConnected()) {
                                } else {
                                    FenreVanService.this.binder.scheduleConnect(1);
                                }
                            }
                        }
                    });
        }

        public void setBleConnected(boolean hasBleConnect)
        {
            FenreVanService.this.bleConnected = hasBleConnect;
        }

        public void setFingerOut(boolean ecgFingerout)
        {
            FenreVanService.this.fingerOut = ecgFingerout;
        }

        public void setNeedReConnect(boolean needReConnect)
        {
            FenreVanService.this.needReConnect = needReConnect;
            // The command object is reset and any pending connect cancelled whatever value is
            // passed; manager must already exist from initialize.
            FenreVanService.this.manager.reset();
            if (timerDisposable != null) {
                timerDisposable.dispose();
                timerDisposable = null;
            }
        }

        public void setNeedRequestBlePermission(boolean need)
        {
            FenreVanService.this.needRequestBlePermission = need;
        }

        public void setNeedRequestOpenBle(boolean need)
        {
            FenreVanService.this.needRequestOpenBle = need;
        }

        public void setRealTimeMode(boolean realTimeMode)
        {
            FenreVanService.this.realTimeMode = realTimeMode;
        }

        public void startEcg()
        {
            // 55aa21: leave real-time mode; the device acknowledges with 55aa2101000022.
            quittingRealTime = realTimeMode;
            // quittingRealTime becomes true only when real-time mode is on, and onEcgDataResponse
            // clears it when the leave acknowledgement arrives.
            FenreVanService.this.manager.startEcg();
        }

        public boolean isQuittingRealTimeMeasure()
        {
            // True from a startEcg issued in real-time mode until the leave acknowledgement is
            // received.
            return quittingRealTime;
        }

        public void startSpo2()
        {
            FenreVanService.this.manager.stopEcg();
        }

        public void stopEcg()
        {
            FenreVanService.this.manager.sendSetDate();
        }
    }

    /**
     * Both cases are empty, so every message, including MSG_RESEARCH_TIMEOUT, is taken without
     * changing any state.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what) {
                case FenreVanServiceBinder.MSG_RESEARCH_TIMEOUT: {
                }
                default: {
                }
            }
        }
    };
}
