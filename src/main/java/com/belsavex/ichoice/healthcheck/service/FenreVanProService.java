/*
 * Keeps a Bluetooth link to the user's first stored device and shares its state with bound
 * clients. Clients bind, register BleCallback listeners, then call connect. That builds oxManager,
 * loads the device address and starts an RxJava timer whose main-thread tick connects, asks for
 * permission or enabling, or reschedules itself a second later. Callback overrides update
 * bleConnected, realTimeMode and fingerOut before passing events on. Clients can also overwrite
 * bleConnected through updateBleConnected, which changes whether queued attempts still run.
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

import fenrevan.command.BleCallback;
import fenrevan.command.FenreVanCommand;
import fenrevan.device.DeviceType;
import ble.util.DateUtil;
import app.util.Logger;
import app.data.ecg.DeviceInfoRepo;
import app.model.DeviceInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Bound service around one FenreVanCommand for the bound device. It tracks link and measurement flags
 * and relays device callbacks to the registered listeners.
 */
public class FenreVanProService extends Service implements BleCallback {

    private final String tag = this.getClass().getSimpleName();

    private static final int STATE_IDLE = 0;

    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;

    /**
     * Stays null until the first connect, so measurement calls and reconnect need connect to have
     * run; onError also calls it when forwardEvents is false.
     */
    private FenreVanCommand oxManager;

    /**
     * Set by initConnection from the first stored entry; an empty lookup leaves any earlier value
     * in place.
     */
    private String deviceAddress;

    //是否需要重连，为false时出错直接断开
    private boolean forwardEvents = true;

    //是否指尖脱落
    private boolean fingerOut;

    //是否已打开实时模式通道
    private boolean realTimeMode;

    //是否蓝牙连接
    private boolean bleConnected;

    //是否需要请求蓝牙权限
    private boolean needRequestBlePermission = true;

    //是否需要请求打开蓝牙
    private boolean needRequestOpenBle = true;

    //延时执行命令
    private Disposable delayDisposable;

    /**
     * Receives events in registration order; addListener filters duplicates with contains, so
     * re-registering the same callback does not double its events.
     */
    private List<BleCallback> listeners = new ArrayList<>();


    /**
     * Returns one binder to every bind; timer callbacks read bleConnected through it too.
     */
    private LocalBinder binder = new FenreVanProService.LocalBinder();


    /**
     * Methods act on the outer service's fields, so a flag set here is the same one the callbacks
     * read.
     */
    public class LocalBinder extends Binder {

        public void connect () {
            initConnection();
        }

        public boolean isFingerOut() {
            return fingerOut;
        }

        public boolean isBleConnected() {
            return bleConnected;
        }

        public boolean isForwardEvents() {
            return forwardEvents;
        }

        public boolean getNeedRequestBlePermission () {
            return  needRequestBlePermission;
        }

        public boolean getNeedRequestOpenBle() {
            return needRequestOpenBle;
        }

        public boolean getRealTimeMode() {
            return realTimeMode;
        }

        public void addListener(BleCallback callback) {
            if (!listeners.contains(callback)) {
                listeners.add(callback);
            }
        }

        public void removeListener(BleCallback callback) {
            listeners.remove(callback);
        }

        public void startMeasure() {
            oxManager.startEcg();
        }


        public void pauseMeasure() {
            oxManager.stopEcg();
        }

        /**
         * Ends a measurement with sendSetDate; stopEcg is reached only through pauseMeasure.
         */
        public void stopMeasure() {
            oxManager.sendSetDate();
        }

        public void updateFingerOut(boolean status) {
            fingerOut = status;
        }

        /**
         * Lets a client set the link flag directly; setting it true makes queued attempts return
         * early, and setting it false lets polling resume on the next tick.
         */
        public void updateBleConnected(boolean connected) {
            bleConnected = connected;
        }

        /**
         * Saves b into forwardEvents, resets oxManager and cancels a queued attempt without
         * starting another. While b is false, attempts do not connect and errors disconnect
         * without reaching listeners.
         */
        public void reconnect(boolean b) {
            forwardEvents = b;
            oxManager.reset();
            if (delayDisposable != null) {
                delayDisposable.dispose();
                delayDisposable = null;
            }
        }

        public void setNeedRequestBlePermission(boolean b) {
            needRequestBlePermission = b;
        }

        public void setNeedRequestOpenBle(boolean b) {
             needRequestOpenBle = b;
        }

        public void setRealTimeMode(boolean realTimeMode) {
            FenreVanProService.this.realTimeMode = realTimeMode;
        }


        private void initConnection() {
            // A fresh FenreVanCommand replaces any earlier one on each connect call.
            if (oxManager != null) {
                oxManager.disconnect();
            }
            oxManager = new FenreVanCommand(FenreVanProService.this, FenreVanProService.this);

            DeviceInfoRepo deviceInfoRepo = new DeviceInfoRepo(IchoiceApplication.getContext());
            List<DeviceInfo> deviceInfoList = deviceInfoRepo.listAllByUserAndType(
                    IchoiceApplication.getInstance().userProfileInfo.getUserId(),
                    2);
            // Logs and stops when this user has no device with type code 2, leaving nothing
            // scheduled.
            if (deviceInfoList.isEmpty()) {
                Logger.log(tag, " 没有绑定设备 ");
                return;
            }
            // Takes the first entry only; its model is written to the static DateUtil.deviceModel.
            DateUtil.deviceModel = deviceInfoList.get(0).getDeviceModel();
            deviceAddress = deviceInfoList.get(0).getMacAddress();
            scheduleConnect(0);

        }

        /**
         * Disposes the previous timer before creating one, so only one attempt is ever pending. A
         * 0 delay from initConnection fires immediately, and retries use 1 second.
         */
        public synchronized void scheduleConnect(int seconds) {

                if (delayDisposable != null) {
                    delayDisposable.dispose();
                    delayDisposable = null;
                }
                delayDisposable = Observable
                        .timer(seconds, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                // Ends the loop once connected, whether that came from
                                // onBleConnect or from updateBleConnected.
                                if (binder.isBleConnected()) {
                                    return;
                                }

                                // Requests permission while needRequestBlePermission is true,
                                // which stops polling. With the flag cleared, it retries after one
                                // second, but only while not connected.
                                if (PermissionUtil.hasBluetoothPermissions()) {
                                    tryConnect();
                                } else if (getNeedRequestBlePermission()) {
                                    PermissionUtil.requestBlePermissions();
                                } else if (!binder.isBleConnected()) {
                                    //1秒后重试
                                    binder.scheduleConnect(1);
                                }
                            }
                        });
            }


        /**
         * Connects when Bluetooth is ready and forwardEvents is true. Otherwise it opens the
         * enable screen while needRequestOpenBle is true, or polls again in one second if no link
         * is up.
         */
        private void tryConnect() {
            if (PermissionUtil.isBluetoothReady()) {
                if (forwardEvents) {
                    oxManager.connect(deviceAddress);
                }
            } else if (getNeedRequestOpenBle()) {
                PermissionUtil.startEnableBluetoothActivity();
            } else if (!binder.isBleConnected()) {
                //1秒后重试
                binder.scheduleConnect(1);
            }
        }


    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    /**
     * Disposes the timer first so no queued attempt runs after teardown, then drops the link.
     */
    @Override
    public void onDestroy() {
        if (delayDisposable != null) {
            delayDisposable.dispose();
            delayDisposable = null;
        }
        if (oxManager != null) {
            oxManager.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onBleConnect(BluetoothGatt gatt) {
        // Sets the flag before notifying listeners, so binder queries made from inside the
        // callback see the new state.
        bleConnected = true;
        for (BleCallback callback : listeners) {
            callback.onBleConnect(gatt);
        }
    }

    @Override
    public void onDisconnected(DeviceType type) {
        bleConnected = false;
        for (BleCallback callback : listeners) {
            callback.onDisconnected(type);
        }
    }

    @Override
    public void onError(DeviceType type, String msg) {
        // Clears the link flag either way. Listeners hear about the error only while forwardEvents
        // is true; otherwise oxManager disconnects.
        bleConnected = false;
        if (!forwardEvents) {
            oxManager.disconnect();
        } else  {
            for (BleCallback callback : listeners) {
                callback.onError(type, msg);
            }
        }
    }

    @Override
    public void onCmdResponse(DeviceType type, byte[] response) {

    }

    //扫描到设备
    @Override
    public void onFoundDevice(DeviceType deviceType, String strAddr, String strName) {

    }

    @Override
    public void onLoadBegin() {

    }

    @Override
    public void onLoadEnd(boolean bSuccess, String strResult, String cmd) {
        for (BleCallback callback : listeners) {
            callback.onLoadEnd(bSuccess, strResult, cmd);
        }
    }

    @Override
    public void onBpDataResponse(String measureTime, int nSys, int nDia) {

    }

    //蓝牙心电
    @Override
    public boolean onEcgDataResponse(java.lang.String cmd) {
        // The first two exact strings only flip realTimeMode and return before the listener loop.
        // The third marks fingerOut and, like any other string, is still passed to listeners.
        if (cmd.equals("55aa2101000022")) {
            realTimeMode = false;
            return true;
        } else if (cmd.equals("55aa2001000021")) {
            realTimeMode = true;
            return true;
        } else if (cmd.equals("55aa240200010128")) {
            fingerOut = true;
            Logger.log(tag, "手指脱落");
        }
        for (BleCallback callback : listeners) {
            callback.onEcgDataResponse(cmd);
        }
        // Reports true on every path, ignoring the listeners' return values.
        return true;
    }

    //蓝牙血氧
    @Override
    public boolean onOxDataResponse(String measureTime, int oxValue, int pulse) {
        // Passes each reading to all listeners and returns true without checking their results.
        for (BleCallback callback : listeners) {
            callback.onOxDataResponse(measureTime, oxValue, pulse);
        }
        return true;
    }

    //下载记录
    @Override
    public void onRecordInfoResponse(String recordInfo, String measureTime, int ecgHeartRate, int ecgResult, String ecgErrorCode) {
        for (BleCallback callback : listeners) {
            callback.onRecordInfoResponse(recordInfo, measureTime, ecgHeartRate, ecgResult, ecgErrorCode);
        }
    }

    //搜索设备超时
    @Override
    public void onScanTimeout(DeviceType deviceType) {
        for (BleCallback callback : listeners) {
            callback.onScanTimeout(deviceType);
        }
    }

}
