/*
 * Runs a bound Android service that owns one FenreVanCommand link to the first device stored for
 * the current user and passes its BLE callbacks on to registered listeners. A client binds,
 * registers listeners through LocalBinder, then calls connect. That rebuilds the command object,
 * loads the device address and schedules a connection attempt on an RxJava timer. Each attempt
 * runs on the main thread and then connects, asks for Bluetooth permission or enabling, or
 * reschedules itself one second later. The callback overrides update the shared flags
 * bleConnected, realTimeMode and fingerOut, which the binder exposes to clients.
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
 * Implements BleCallback and passes itself as both constructor arguments of FenreVanCommand, so
 * device events arrive in the overrides below and are then copied out to listeners.
 */
public class EcgHcgService extends Service implements BleCallback {

    private final String tag = this.getClass().getSimpleName();

    private static final int STATE_IDLE = 0;

    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;

    /**
     * Stays null until connect first runs, so startMeasure, pauseMeasure, stopMeasure and
     * reconnect throw NullPointerException if called before connect; each later connect
     * disconnects it and replaces it.
     */
    private FenreVanCommand bleManager;

    /**
     * Holds the MAC of the first stored device; initConnection sets it and tryConnect uses it, and
     * it keeps its old value if a later lookup finds no device.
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
     * Event fan-out happens in registration order; addListener checks contains, which uses equals,
     * so adding the same callback twice still gives it one copy of each event.
     */
    private List<BleCallback> listeners = new ArrayList<>();


    /**
     * Returns the same binder to every bind; the timer callbacks also read bleConnected through
     * it.
     */
    private EcgHcgService.LocalBinder binder = new EcgHcgService.LocalBinder();



    /**
     * Reads and writes the enclosing service's fields directly, so clients and the callback
     * overrides share one set of flags.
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
            bleManager.startEcg();
        }


        public void pauseMeasure() {
            bleManager.stopEcg();
        }

        /**
         * Ends a measurement with sendSetDate, while pauseMeasure is the method that calls
         * stopEcg.
         */
        public void stopMeasure() {
            bleManager.sendSetDate();
        }

        public void updateFingerOut(boolean status) {
            fingerOut = status;
        }

        /**
         * Stores b as forwardEvents, resets the command object and cancels any queued attempt
         * without scheduling a new one. While b is false, tryConnect skips connecting and onError
         * disconnects instead of telling listeners.
         */
        public void reconnect(boolean b) {
            forwardEvents = b;
            bleManager.reset();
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
            EcgHcgService.this.realTimeMode = realTimeMode;
        }


        private void initConnection() {
            // Disconnects the old command object first so a repeated connect call does not leave
            // an earlier link open.
            if (bleManager != null) {
                bleManager.disconnect();
            }
            bleManager = new FenreVanCommand(EcgHcgService.this, EcgHcgService.this);

            DeviceInfoRepo deviceInfoRepo = new DeviceInfoRepo(IchoiceApplication.getContext());
            List<DeviceInfo> deviceInfoList = deviceInfoRepo.listAllByUserAndType(
                    IchoiceApplication.getInstance().userProfileInfo.getUserId(),
                    2);
            // With no device stored for this user id and type code 2, it logs and returns without
            // scheduling any attempt.
            if (deviceInfoList.isEmpty()) {
                Logger.log(tag, " 没有绑定设备 ");
                return;
            }
            // Only the first returned entry is used; its model goes into the static
            // DateUtil.deviceModel, which is shared beyond this service.
            DateUtil.deviceModel = deviceInfoList.get(0).getDeviceModel();
            deviceAddress = deviceInfoList.get(0).getMacAddress();
            scheduleConnect(0);

        }

        /**
         * Disposes any queued timer first, so at most one attempt is pending. For example, connect
         * passes 0 and fires at once, and each retry passes 1, which gives a once-per-second poll.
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
                                // Returns early once a link is up, which ends the retry loop.
                                if (binder.isBleConnected()) {
                                    return;
                                }

                                // Without permission, asks for it while needRequestBlePermission
                                // is true and schedules nothing more; once a client clears that
                                // flag, it polls every second instead.
                                if (PermissionUtil.hasBluetoothPermissions()) {
                                    tryConnect();
                                } else if (getNeedRequestBlePermission()) {
                                    PermissionUtil.requestBlePermissions();
                                } else {
                                    //1秒后重试
                                    binder.scheduleConnect(1);
                                }
                            }
                        });
            }


        /**
         * With Bluetooth ready, connects only when forwardEvents is true. Otherwise it opens the
         * enable-Bluetooth screen while needRequestOpenBle is true, or polls again one second
         * later if still not connected.
         */
        private void tryConnect() {
            if (PermissionUtil.isBluetoothReady()) {
                if (forwardEvents) {
                    bleManager.connect(deviceAddress);
                }
            } else if (getNeedRequestOpenBle()) {
                PermissionUtil.startEnableBluetoothActivity();
            } else {
                //1秒后重试
                if (!binder.isBleConnected()) {
                    binder.scheduleConnect(1);
                }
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
     * Cancels the pending timer before disconnecting, so a queued attempt cannot fire after the
     * service is destroyed.
     */
    @Override
    public void onDestroy() {
        if (delayDisposable != null) {
            delayDisposable.dispose();
            delayDisposable = null;
        }
        if (bleManager != null) {
            bleManager.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onBleConnect(BluetoothGatt gatt) {
        // Sets the flag before notifying, so a listener that queries the binder inside
        // onBleConnect already sees true.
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
        // Clears bleConnected in both branches. With forwardEvents false, the error is not passed
        // to listeners and the link is dropped instead.
        bleConnected = false;
        if (!forwardEvents) {
            bleManager.disconnect();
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
        // Two exact strings only switch realTimeMode and return at once, so listeners never see
        // them. The third sets fingerOut and, with any other string, continues to the listener
        // loop.
        if (cmd.equals("55aa2101000022")) {
            realTimeMode = false;
            return true;
        } else if (cmd.equals("55aa2001000021")) {
            realTimeMode = true;
            return true;
        } else if (cmd.equals("55aa240200010128")) {
            // Only updateFingerOut clears this flag, so it stays true until a client resets it.
            fingerOut = true;
            Logger.log(tag, "手指脱落");
        }
        for (BleCallback callback : listeners) {
            callback.onEcgDataResponse(cmd);
        }
        // Returns true on every path, whatever the listeners return.
        return true;
    }

    //蓝牙血氧
    @Override
    public boolean onOxDataResponse(String measureTime, int oxValue, int pulse) {
        // Ignores the listeners' boolean results and always reports true.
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
