/*
 * Keeps a Bluetooth link to the current user's stored devices of type 4 and turns the device
 * callbacks into broadcasts whose actions start with "W314BleConService:". Binder calls set the
 * request flags and then loadAndConnect, which reads the stored devices and hands each to
 * W314Invoker.connectDevice on a background worker. When onConnectedDeviceSuccess fires, those
 * flags pick the live, connect or bind flow. Log records arrive in onRecordDataResponse, which
 * parses them against on/off time windows, stores them, starts a sync and broadcasts the newest
 * record's label. The flags are public static, so other code can read them; closeGatt resets them
 * all and onDisconnected resets all but the live flag.
 */
package com.belsavex.ichoice.healthcheck.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.belsavex.ichoice.framework.application.IchoiceApplication;

import com.blankj.utilcode.util.TimeUtils;
import app.util2.BackgroundWorker;
import app.util2.HexCodec;
import app.util.Logger;
import app.util2.StringUtils;
import app.device.util.RecordParser;
import app.data.ecg.DeviceInfoRepo;
import app.data.ecg.RecentMeasureSync;
import app.data.ecg.W314B4Store;
import app.ble.device.callback.W314BindListener;
import app.ble.device.invoker.W314Invoker;
import app.ble.model.BleDevice2;

import java.util.ArrayList;
import java.util.List;

import app.model.DeviceInfo;
import app.model.ToggleOptions;

//蓝牙连接服务
public class W314BleConService extends Service implements W314BindListener {
    public static final String TAG = "W314BleConService";
    //是否连接成功
    public static boolean connected = false;
    //是否请求连接
    public static boolean connectRequested = false;
    //是否请求绑定
    public static boolean bindRequested = false;
    //是否请求实时数据
    private boolean liveRequested;
    private BleBinder binder = new BleBinder();
    private List<DeviceInfo> deviceInfoList;
    private W314Invoker bleManager;
    /**
     * Each background task in connectBoundDevices overwrites this, so with several stored devices
     * it holds whichever task ran last; onError reconnects that one.
     */
    public BleDevice2 device;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the service, so the
     * timeout check runs on that thread.
     */
    private Handler handler = new Handler();


    public class BleBinder extends Binder {


        /**
         * 开始连接已绑定的蓝牙设备，10秒内未连接成功则关闭连接并广播连接失败
         */
        public void startConnectBle() {
            Logger.debug(TAG, "----startConnectBle-----");
            connectRequested = true;
            liveRequested = false;

            loadAndConnect();
            // Each call posts its own check; a success inside 10000 ms makes the check do nothing,
            // but it is not cancelled. On failure, removeCallbacksAndMessages(null) also drops any
            // other pending checks.
            handler.postDelayed(() -> {
                if (!connected) {
                    connectRequested = false;
                    BackgroundWorker.shutdown();
                    bleManager.closeGatt();
                    Intent intent = new Intent();
                    intent.setAction("W314BleConService:connectFail");
                    sendBroadcast(intent);
                    handler.removeCallbacksAndMessages(null);
                }
            }, 10000);
        }

        /**
         * Connects like startConnectBle (which clears the live flag; the link's callbacks come
         * later on this thread), then has the device stream its live values (realTime*
         * broadcasts) instead of reading its logs. The link stays up until closeGatt.
         */
        public void startLive() {
            startConnectBle();
            liveRequested = true;
        }

        /**
         * 请求绑定，连接已绑定的设备
         */
        public void requestBind() {
            // No timeout is armed here and connectRequested is not cleared, so if a connect is
            // also pending, the connect flow wins once the link comes up.
            bindRequested = true;
            loadAndConnect();
        }

        /**
         * 停止搜索蓝牙设备并关闭Gatt
         */
        public void releaseConnection() {
            // The request flags stay as they are here, unlike in closeGatt below.
            bleManager.stopScan();
            bleManager.closeGatt();
        }


        /**
         * 已连接且请求绑定时继续绑定流程
         */
        public void resumeConnect() {
            // Does nothing unless the link is up and a bind is pending.
            if (connected && bindRequested) {
                bleManager.resume(0);
            }
        }

        /**
         * 释放GATT绑定
         */
        public void closeGatt() {
            // The flags are cleared before closing, so any onError code 2 that follows finds no
            // pending request and does not reconnect.
            connected = false;
            connectRequested = false;
            bindRequested = false;
            liveRequested = false;
            Logger.debug(TAG, "关闭Gatt,取消所有待连接！");

            bleManager.closeGatt();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The service is passed both as the context and as the listener that receives every
        // callback below.
        bleManager = new W314Invoker(W314BleConService.this, this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onRealTimePRData(int pr) {
        // Each real-time value is sent as a raw int in an extra named after the action's suffix.
        Intent intent = new Intent();
        intent.putExtra("realTimePRData", pr);
        intent.setAction("W314BleConService:realTimePRData");
        sendBroadcast(intent);
    }

    @Override
    public void onRealTimeSpoData(int spo) {
        Intent intent = new Intent();
        intent.putExtra("realTimeSpoData", spo);
        intent.setAction("W314BleConService:realTimeSpoData");
        sendBroadcast(intent);
    }

    @Override
    public void onRecordDataResponse(String recordData, String timeData) {
        // 检查数据是否为空
        if (StringUtils.isBlank(recordData) || StringUtils.isBlank(timeData)) return;
        // 将十六进制字符串转换为字节数组
        byte[] spo2PrByte = HexCodec.hexToBytes(recordData);
        byte[] timeByte = HexCodec.hexToBytes(timeData);

        Logger.debug(TAG, "接收到的开关机数据----->" + timeData);
        Logger.debug(TAG, "接收到的血氧脉率数据----->" + recordData);

        //处理开关机时间数据
        List<ToggleOptions> sse = RecordParser.parseStartEndTimes(timeByte);
        Logger.debug(TAG, "处理后的开关机数据---->" + sse.toString());

        W314B4Store store = new W314B4Store(this);
        ToggleOptions latestRecord = null;
        ArrayList<ToggleOptions> recordHistory = new ArrayList<>();
        for (ToggleOptions toggleOptions : sse) {
            String start = toggleOptions.getCode();
            String end = toggleOptions.getToken();
            // A window with an empty start (code) or end (token) is skipped; splitRecordData
            // appends the records of each remaining window to recordHistory.
            if (start.isEmpty() || end.isEmpty()) {
                continue;
            }
            RecordParser.splitRecordData(spo2PrByte, toggleOptions, recordHistory);
        }
        Logger.debug(TAG, "解析后的数据recordHistory---->" + recordHistory.toString());
        // 筛选最新的记录
        if (!recordHistory.isEmpty()) {
            // Starts at the first record and replaces it only when a later code time is strictly
            // greater, so ties keep the earlier entry. For example, times 1000, 3000, 3000 select
            // the second record.
            latestRecord = recordHistory.get(0);
            for (ToggleOptions record : recordHistory) {
                if (latestRecord != null && TimeUtils.string2Millis(latestRecord.getCode()) < TimeUtils.string2Millis(record.getCode())) {
                    latestRecord = record;
                }
            }
            // Storing and syncing happen only when at least one record was parsed.
            store.insertRecords(recordHistory);
            RecentMeasureSync.syncW314B4();
        }
        Intent intent = new Intent();
        // The uuid extra is left out when no record was found.
        if (latestRecord != null) {
            intent.putExtra("uuid", latestRecord.getLabel());
        }
        intent.setAction("W314BleConService:onRecordDataResponse");
        sendBroadcast(intent);
    }

    @Override
    public void onBindDeviceSuccess(BleDevice2 device) {

    }

    @Override
    public void exitSuccess() {

    }

    @Override
    public void onConnectedDeviceSuccess() {
        Logger.debug(TAG, "连接设备成功");
        bleManager.prepareSession();
        connected = true;
        // A pending connect takes priority over a pending bind; a live one streams instead of
        // reading the logs. If neither flag is set, only the session is prepared and the service
        // is just marked connected.
        if (connectRequested && liveRequested) {
            bleManager.runLiveFlow();
        } else if (connectRequested) {
            bleManager.runConnectFlow();
        } else if (bindRequested) {
            bleManager.runBindFlow();
        }
    }

    @Override
    public void onBindDeviceFail(int bindType) {
        // Only connected is cleared; the request flags stay set, so a pending startConnectBle
        // timeout still broadcasts connectFail.
        connected = false;
        Logger.debug(TAG, "连接设备失败");
    }

    @Override
    public void onRealTimeWaveData(Float wave) {

    }

    @Override
    public void onRealTimeNone() {

    }

    @Override
    public void onStateChanged(int state, int type) {
    }

    @Override
    public void onError(int i) {
        Logger.debug(TAG, "蓝牙连接返回错误信息----->" + i);
        // With error code 2 and a pending bind or connect, the last device is connected again
        // through disconnectDevice; otherwise the error is only logged.
        if (i == 2 && (bindRequested || connectRequested)) {
            if (device != null) {
                disconnectDevice(device);
            }
        }
    }

    @Override
    public void onDisconnected() {

        // liveRequested is left as it is here; the next startConnectBle clears it.
        connected = false;
        connectRequested = false;
        bindRequested = false;

        Intent intent = new Intent();
        intent.setAction("W314BleConService:exitSuccess");
        sendBroadcast(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    private void loadAndConnect() {
        DeviceInfoRepo deviceInfoDao = new DeviceInfoRepo(this);
        // Loads the current user's stored devices of type 4. An empty list returns without
        // logging, but a startConnectBle timeout still fires and reports failure.
        deviceInfoList = deviceInfoDao.listAllByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 4);
        if (deviceInfoList.isEmpty()) {
            return;
        }
        Logger.debug(TAG, "devices：" + deviceInfoList.toString());
        connectBoundDevices(deviceInfoList);
    }

    private void connectBoundDevices(List<DeviceInfo> devices) {
        if (devices.size() != 0) {
            for (DeviceInfo info : devices) {
                // One task per device; each builds a fresh BleDevice2 from the stored address and
                // name, stores it in the shared field and asks for a connection.
                BackgroundWorker.execute2(new Runnable() {
                    @Override
                    public void run() {
                        device = new BleDevice2();
                        device.setAddress(info.getDeviceAddress());
                        device.setName(info.getDeviceName());
                        disconnectDevice(device);
                    }
                });
            }
        } else {
            Logger.debug(TAG, "没有绑定设备");
        }
    }

    private void disconnectDevice(BleDevice2 device) {
        // Only forwards to W314Invoker.connectDevice.
        bleManager.connectDevice(device);
    }
}
