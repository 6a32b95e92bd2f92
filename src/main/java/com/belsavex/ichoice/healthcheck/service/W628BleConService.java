/*
 * Runs the W628 link on a main-looper handler. startSync or startLive posts sync(), which picks
 * the user's device, connects through W628Invoker and arms a timeout. The invoker reports back
 * through the BleDataListener methods: onConnectedDeviceSuccess starts the log or live flow, and
 * onRecordDataResponse turns the downloaded hex into W628Data rows and broadcasts them. onError,
 * onDisconnected or the timeout report failure. The flags syncRequested, liveRequested and
 * connected are shared by the binder calls, the timeout and the callbacks, and decide which of
 * them still act.
 */
package com.belsavex.ichoice.healthcheck.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.belsavex.ichoice.framework.application.IchoiceApplication;

import app.ble.callback.BleDataListener;
import app.ble.model.BleDevice2;
import app.core.ble.device.invoke.W628Invoker;
import app.data.ecg.DeviceInfoRepo;
import app.data.ecg.RecentMeasureSync;
import app.data.ecg.SleepStore;
import app.device.util.RecordParser;
import app.model.DeviceInfo;
import app.model.ToggleOptions;
import app.model.W628Data;
import app.util.Logger;
import app.util2.HexCodec;
import app.util2.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Bound service that downloads the sleep records of the user's W628: it connects, reads the power
 * and SpO2/PR logs, stores one sleep record per worn session and tells the sleep screen through
 * broadcasts ("W628BleConService:onRecordDataResponse" with the newest record's uuid,
 * ":syncSuccess", ":connectFail", ":onDisconnected", then "resetState").
 */
public class W628BleConService extends Service implements BleDataListener {
    public static final String TAG = "W628BleConService";
    private static final long CONNECT_TIMEOUT_MS = 10000;

    private final LocalBinder binder = new LocalBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private W628Invoker invoker;
    /**
     * True from sync() until the timeout, an error, a disconnect, exitSuccess or stop clears it;
     * callbacks use it to tell whether a run is still wanted.
     */
    private boolean syncRequested;
    /** Set by startLive: the link, once up, asks for the live stream instead of the logs. */
    private boolean liveRequested;
    /**
     * Set only by onConnectedDeviceSuccess; the timeout and onError report a failure only while it
     * is false.
     */
    private boolean connected;

    public class LocalBinder extends Binder {

        /** Connects to the bound W628 and downloads its records; gives up after 10 s without a link. */
        public void startSync() {
            // Posted to the main looper so the flag change and sync() are ordered with the pending
            // timeout and other posted work.
            handler.post(() -> {
                liveRequested = false;
                sync();
            });
        }

        /** Connects to the bound W628 and has it stream its live values (realTime* broadcasts). */
        public void startLive() {
            handler.post(() -> {
                liveRequested = true;
                sync();
            });
        }

        /** Ends a sync in progress and drops the link. */
        public void stop() {
            handler.post(() -> {
                syncRequested = false;
                liveRequested = false;
                // Drops the pending timeout and any startSync or startLive still queued, so
                // nothing restarts after the stop.
                handler.removeCallbacksAndMessages(null);
                invoker.closeGatt();
            });
        }

        /**
         * Unlike the other binder calls this runs at once on the caller's thread: it clears the
         * flags and pending handler work, then releases the invoker.
         */
        public void release() {
            syncRequested = false;
            connected = false;
            handler.removeCallbacksAndMessages(null);
            invoker.release();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The service is its own listener, so every invoker event lands in the callbacks below.
        invoker = new W628Invoker(this, this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void sync() {
        // Devices of type 4 bound to the logged-in user.
        List<DeviceInfo> devices = new DeviceInfoRepo(this)
                .listAllByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 4);
        DeviceInfo w628 = null;
        for (DeviceInfo info : devices) {
            // The first device is kept unless a later one's name contains "628", and then the last
            // such one wins: [A, X628, Y628] gives Y628, [A, B] gives A.
            if (w628 == null || (info.getDeviceName() != null && info.getDeviceName().contains("628"))) {
                w628 = info;
            }
        }
        // An empty list reports failure without connecting.
        if (w628 == null) {
            Logger.log(TAG, "没有绑定设备");
            connectFailed();
            return;
        }
        syncRequested = true;
        // Reset so a link from an earlier run cannot stop the new timeout from firing.
        connected = false;
        BleDevice2 device = new BleDevice2();
        device.setAddress(w628.getDeviceAddress());
        device.setName(w628.getDeviceName());
        invoker.connectDevice(device);
        // After 10 s, if a run is still wanted and no link came up, the attempt is abandoned and
        // failure broadcast; success, stop or an error makes this a no-op.
        handler.postDelayed(() -> {
            if (syncRequested && !connected) {
                syncRequested = false;
                invoker.release();
                connectFailed();
            }
        }, CONNECT_TIMEOUT_MS);
    }

    private void connectFailed() {
        sendBroadcast(new Intent("W628BleConService:connectFail"));
        sendBroadcast(new Intent("resetState"));
    }

    @Override
    public void onConnectedDeviceSuccess() {
        Logger.log(TAG, "连接设备成功");
        connected = true;
        // If the run was cleared meanwhile (timeout, stop), neither flow starts.
        if (syncRequested && liveRequested) {
            invoker.runLiveFlow();
        } else if (syncRequested) {
            invoker.runConnectFlow();
        }
    }

    @Override
    public void onRecordDataResponse(String recordData, String timeData, long length) {
        Logger.log(TAG, "接收到的开关机数据----->" + timeData);
        ArrayList<ToggleOptions> records = new ArrayList<>();
        // With blank data the list stays empty, yet the response (without uuid) and syncSuccess
        // are still broadcast.
        if (!StringUtils.isBlank(recordData) && !StringUtils.isBlank(timeData)) {
            // Decoded once and shared by every session's split.
            byte[] spo2PrBytes = HexCodec.hexToBytes(recordData);
            for (ToggleOptions session : RecordParser.parseStartEndTimes(HexCodec.hexToBytes(timeData))) {
                // Sessions still running have no end yet and are left for the next sync.
                if (!session.getCode().isEmpty() && !session.getToken().isEmpty()) {
                    RecordParser.splitRecordData(spo2PrBytes, session, records);
                }
            }
        }
        ArrayList<W628Data> sleeps = new ArrayList<>();
        String latestUuid = null;
        String latestStart = "";
        for (ToggleOptions record : records) {
            W628Data sleep = new W628Data();
            sleep.setLabel(record.getLabel());
            sleep.setCode(record.getCode());
            sleep.setToken(record.getToken());
            sleep.setLocale(record.getLocale());
            sleep.setRegion(record.getRegion());
            sleep.setEnabled(record.getEnabled());
            sleeps.add(sleep);
            // Times are "yyyy-MM-dd HH:mm:ss", so text order is time order.
            if (record.getCode().compareTo(latestStart) > 0) {
                latestStart = record.getCode();
                latestUuid = record.getLabel();
            }
        }
        // Nothing is stored or synced when no finished session produced a record.
        if (!sleeps.isEmpty()) {
            new SleepStore(this).saveList(sleeps);
            RecentMeasureSync.syncW314B4();
        }
        Intent intent = new Intent("W628BleConService:onRecordDataResponse");
        if (latestUuid != null) {
            intent.putExtra("uuid", latestUuid);
        }
        sendBroadcast(intent);
        sendBroadcast(new Intent("W628BleConService:syncSuccess"));
    }

    @Override
    public void exitSuccess() {
        // Clearing the flag turns the pending timeout into a no-op.
        syncRequested = false;
    }

    @Override
    public void onDisconnected() {
        connected = false;
        syncRequested = false;
        sendBroadcast(new Intent("W628BleConService:onDisconnected"));
        sendBroadcast(new Intent("resetState"));
    }

    @Override
    public void onError(int error) {
        Logger.log(TAG, "蓝牙连接返回错误信息----->" + error);
        // Only errors before the link is up are reported; later ones are just logged. Removing the
        // timeout stops a second connectFail.
        if (syncRequested && !connected) {
            syncRequested = false;
            handler.removeCallbacksAndMessages(null);
            connectFailed();
        }
    }

    @Override
    public void onBindDeviceSuccess(BleDevice2 device) {
    }

    @Override
    public void onBindDeviceFail(int bindType) {
    }

    @Override
    public void onStateChanged(int state, int type) {
    }

    @Override
    public void onRealTimeSpoData(int spo) {
        // Each live value goes out with an extra keyed like its action's suffix.
        sendBroadcast(new Intent("W628BleConService:realTimeSpoData").putExtra("realTimeSpoData", spo));
    }

    @Override
    public void onRealTimePRData(int pr) {
        sendBroadcast(new Intent("W628BleConService:realTimePRData").putExtra("realTimePRData", pr));
    }

    @Override
    public void onRealTimePIData(float pi) {
        sendBroadcast(new Intent("W628BleConService:realTimePIData").putExtra("realTimePIData", pi));
    }

    @Override
    public void onRealTimeRRData(int rr) {
        sendBroadcast(new Intent("W628BleConService:realTimeRRData").putExtra("realTimeRRData", rr));
    }

    @Override
    public void onRealTimeStep(int step) {
    }

    @Override
    public void onRealTimeWaveData(Float wave) {
    }

    @Override
    public void onRealTimeNone() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending timeout from running after the invoker is released.
        handler.removeCallbacksAndMessages(null);
        invoker.release();
    }
}
