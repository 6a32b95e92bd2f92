/*
 * Keeps a Bluetooth LE link to the first device stored for the current user and passes its
 * notifications on to registered listeners. Clients bind to get a ServiceBinder, add a
 * ConnectionListener and call reloadUsers, which loads the device list and posts IDLE_STATE; the
 * handler then checks Bluetooth permission and runs connectDevice. A connection goes through
 * connect, an MTU request and notification setup, and listeners hear onConnectSuccess only after
 * all three succeed. Any failure in that chain, or a disconnect, posts IDLE_STATE again after
 * RECONNECT_DELAY_MS, so retries continue until onDestroy removes the pending message.
 */
package com.belsavex.ichoice.healthcheck.service;

import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import device.connection.listener.ConnectionListener;
import app.data.ecg.DeviceInfoRepo;
import app.device.md100s.command.Md100sCommand;
import app.util2.HexCodec;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import app.model.DeviceInfo;
import com.blankj.utilcode.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MD100SService extends Service {
    public static final String TAG = "MD100SService";
    /**
     * SERVICE_UUID and NOTIFY_CHARACTERISTIC_UUID are passed as strings to BleManager.notify in
     * enableNotify to subscribe to device data.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("0000fee9-0000-1000-8000-00805f9b34fb");

    public static final UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("d44bc439-abfd-45a2-b575-925416129600");
    public static final UUID NOTIFY_CHARACTERISTIC_UUID = UUID.fromString("d44bc439-abfd-45a2-b575-925416129601");

    public static final int PACKET_LIMIT = 250;

    public static final float SCALE_FACTOR = 12.5f;

    public static final int WINDOW_SIZE = 30;

    public static final int MAX_SAMPLES = 264;

    public static final int CHUNK_SIZE = 2048;

    /**
     * The only message code the handler acts on; receiving it means try to connect now.
     */
    private final static int IDLE_STATE = 0;

    private final static int RECONNECT_DELAY_MS = 500;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the service. Every connection attempt and retry goes through this handler, which
     * makes IDLE_STATE the single trigger for connectDevice.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case IDLE_STATE:
                    // Drops any other queued IDLE_STATE, so several failures in a row that each
                    // posted a retry lead to one connection attempt.
                    messageHandler.removeMessages(IDLE_STATE);
                    if (PermissionUtil.hasBluetoothPermissions()) {
                        connectDevice();
                    }else {
                        LogUtils.e("没有蓝牙连接权限 ");
                        // Without permission it checks again every 2000 ms instead of giving up,
                        // so connecting starts soon after permission is granted.
                        messageHandler.sendEmptyMessageDelayed(IDLE_STATE,2000);
                    }
                    break;
            }
        }
    };

    /**
     * Shared by all bound clients; each callback below loops over it to pass events on, and
     * addListener keeps entries unique.
     */
    private List<ConnectionListener> listeners = new ArrayList<>();
    private ServiceBinder binder = new ServiceBinder();
    /**
     * Set only in onConnectSuccess and never cleared, so after a disconnect it still refers to the
     * last device, and before the first success it is null when binder commands pass it on.
     */
    private BleDevice bleDevice;
    /**
     * Loaded by reloadUsers or checkAndConnect; only the first entry is ever connected.
     */
    private List<DeviceInfo> users;
    private int powerLevel;
    private String calibrationTime;
    private int lastCalibrationSys;
    private int lastCalibrationDia;
    private int lastCalibrationHeight;
    private long connectStartTime;

    /**
     * Needs users to be loaded first; an empty list returns here with no retry scheduled, so
     * nothing reconnects until reloadUsers runs again. Synchronized on the service, so overlapping
     * calls run one at a time.
     */
    private synchronized void connectDevice() {
        if (users.isEmpty()) {
            return;
        }
        LogUtils.d("开始连接connectDevice");

        // Reset on every attempt, so getConnectStartTime reports when the latest attempt began,
        // including retries.
        connectStartTime = System.currentTimeMillis();
        BleManager.getInstance().connect(users.get(0).getBleDevice(), new BleGattCallback() {

            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                LogUtils.e("onConnectFail");
                // A failed connect schedules a retry after 500 ms and tells listeners, who get no
                // onConnectSuccess until notifications are set up.
                messageHandler.sendEmptyMessageDelayed(IDLE_STATE, RECONNECT_DELAY_MS);
                for (ConnectionListener e : listeners) {
                    e.onConnectFail();
                }
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                LogUtils.d("  onConnectSuccess");
                // Stored before requestMtu because both the MTU call and the notify call read this
                // field.
                MD100SService.this.bleDevice = bleDevice;
                requestMtu();
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                LogUtils.e("  onDisConnected ");
                messageHandler.sendEmptyMessageDelayed(IDLE_STATE, RECONNECT_DELAY_MS);
                // Runs on any drop, whether or not it was an active disconnect: it clears the
                // cached battery level and calibration time, and it has already scheduled a
                // reconnect.
                powerLevel = 0;
                MD100SService.this.calibrationTime = "";
                for (ConnectionListener e : listeners) {
                    e.onDisConnected();
                }
            }
        });
    }

    // Notifications are enabled only after the MTU request succeeds
    private void requestMtu() {
        // Asks for an MTU of 120; a failure is treated like a connect failure, with a 500 ms retry
        // and onConnectFail sent to listeners.
        BleManager.getInstance().setMtu(bleDevice, 120, new BleMtuChangedCallback() {
            @Override
            public void onSetMTUFailure(BleException exception) {
                LogUtils.e("onSetMTUFailure");
                messageHandler.sendEmptyMessageDelayed(IDLE_STATE, RECONNECT_DELAY_MS);
                for (ConnectionListener e : listeners) {
                    e.onConnectFail();
                }
            }

            @Override
            public void onMtuChanged(int mtu) {
                enableNotify();
            }
        });
    }

    private void enableNotify() {
        BleManager.getInstance().notify(bleDevice,
                SERVICE_UUID.toString(),
                NOTIFY_CHARACTERISTIC_UUID.toString(),
                new BleNotifyCallback() {

                    @Override
                    public void onNotifySuccess() {
                        // Listeners learn the device is ready only here, after connect, MTU and
                        // subscription have all succeeded.
                        for (ConnectionListener e : listeners) {
                            e.onConnectSuccess();
                        }
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                        LogUtils.e("  onNotifyFailure ");
                        messageHandler.sendEmptyMessageDelayed(IDLE_STATE, RECONNECT_DELAY_MS);
                        for (ConnectionListener e : listeners) {
                            e.onConnectFail();
                        }
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        // Raw bytes become a hex string that goes to every listener unparsed;
                        // decoding the payload is left to them.
                        final String result = HexCodec.toHexString(data);
                        LogUtils.d("onCharacteristicChanged   result = " + result);
                        for (ConnectionListener e : listeners) {
                            e.onDataResponse(result);
                        }
                    }
                });
    }

    private void prepareUsers() {
        DeviceInfoRepo repo = new DeviceInfoRepo(IchoiceApplication.getContext());
        users = repo.listAllByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 12);
        // A delay of 0 queues the connect on the handler instead of calling connectDevice
        // directly, so the permission check runs first and pending retries are dropped.
        messageHandler.sendEmptyMessageDelayed(IDLE_STATE, 0);
        connectStartTime = System.currentTimeMillis();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        messageHandler.removeMessages(IDLE_STATE);
        // Removing IDLE_STATE first keeps a queued retry from reconnecting after teardown; destroy
        // acts on the instance that every getInstance call returns.
        BleManager.getInstance().destroy();
    }

    /**
     * Handed to every client that binds; all methods act on the one service instance and its
     * shared fields.
     */
    public class ServiceBinder extends Binder {
        public void addListener(ConnectionListener listener) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public void removeListener(ConnectionListener listener) {
            listeners.remove(listener);
        }

        public void reloadUsers() {
            prepareUsers();
        }

        /**
         * Each command method below passes the current bleDevice to one Md100sCommand call and
         * returns nothing.
         */
        public void startMeasure() {
            Md100sCommand.startMeasure(bleDevice);
        }

        public void stopMeasure() {
            Md100sCommand.stopBpMeasure(bleDevice);
        }

        public void pauseMeasure() {
            Md100sCommand.startBpMeasure(bleDevice);
        }

        public void readBattery() {
            Md100sCommand.requestVersion(bleDevice);
        }

        public void readVersion() {
            Md100sCommand.requestUserInfo(bleDevice);
        }

        public void startHeightMeasure() {
            Md100sCommand.syncDate(bleDevice);
        }

        public void setHeight(int height) {
            Md100sCommand.setHeight(bleDevice, height);
        }

        public void stopHeightMeasure() {
            Md100sCommand.syncTime(bleDevice);
        }

        public void startSysCalibration() {
            Md100sCommand.requestMode(bleDevice);
        }

        public void stopSysCalibration() {
            Md100sCommand.requestHardwareInfo(bleDevice);
        }

        public void calibrateBloodPressure(int sbp, int dbp) {
            Md100sCommand.sendBloodPressure(bleDevice, sbp, dbp);
        }

        public void startDiaCalibration() {
            Md100sCommand.requestUserList(bleDevice);
        }

        public void stopDiaCalibration() {
            Md100sCommand.requestAlarm(bleDevice);
        }

        public void startUserCalibration(int index) {
            Md100sCommand.requestRecordDetail(bleDevice, index);
        }

        public void startUserMeasure(int index) {
            Md100sCommand.requestHistoryRecord(bleDevice, index);
        }

        public void startPressurize() {
            Md100sCommand.requestDeviceInfo(bleDevice);
        }

        public void stopPressurize() {
            Md100sCommand.requestHistoryList(bleDevice);
        }

        public void deflate() {
            Md100sCommand.requestStatus(bleDevice);
        }

        public void queryDevice() {
            Md100sCommand.requestWeight(bleDevice);
        }

        /**
         * The getters and setters below only hold values for clients; the service itself writes
         * powerLevel and calibrationTime only when it clears them on disconnect.
         */
        public String getCalibrationTime() {
            return calibrationTime;
        }

        public long getConnectStartTime() {
            return connectStartTime;
        }

        public int getLastCalibrationDia() {
            return lastCalibrationDia;
        }

        public int getLastCalibrationHeight() {
            return lastCalibrationHeight;
        }

        public int getLastCalibrationSys() {
            return lastCalibrationSys;
        }

        public int getPowerLevel() {
            return powerLevel;
        }

        public void setPowerLevel(int powerLevel) {
            MD100SService.this.powerLevel = powerLevel;
        }

        public void setLastCalibrationDia(int lastCalibrationDia) {
            MD100SService.this.lastCalibrationDia = lastCalibrationDia;
        }

        public void setLastCalibrationHeight(int lastCalibrationHeight) {
            MD100SService.this.lastCalibrationHeight = lastCalibrationHeight;
        }

        public void setLastCalibrationSys(int lastCalibrationSys) {
            MD100SService.this.lastCalibrationSys = lastCalibrationSys;
        }

        public void setCalibrationTime(String calibrationTime) {
            MD100SService.this.calibrationTime = calibrationTime;
        }

        // Reloads the bound devices and reports whether the first one is connected
        public boolean checkAndConnect() {
            // Unlike reloadUsers, this replaces users without posting IDLE_STATE, so it starts no
            // connection; an empty list returns false, and only the first device is checked.
            DeviceInfoRepo repo = new DeviceInfoRepo(IchoiceApplication.getContext());
            users = repo.listAllByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 12);
            if (users.isEmpty()) {
                return false;
            } else {
                return BleManager.getInstance().isConnected(users.get(0).getBleDevice());
            }
        }
    }
}
