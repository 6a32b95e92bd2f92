/*
 * Manages one BLE device session along two paths. The bind path scans for and connects to a
 * device, then confirms the link by reading the battery level. The reconnect path connects to a
 * stored MAC address, raises the MTU, subscribes to indications and runs a request/reply sync
 * chain. Both paths share the single timer in reconnectDisposable, so arming one cancels whatever
 * the other had pending. Typical order: startBind loads the MAC and checks permissions, connect
 * arms reconnect, connectCallback runs requestMtu then startDataSync, and handleNotification steps
 * through replies, storing records and reporting progress. disconnect, unbind and release clear
 * the gating flags so that retry loops stop.
 */
package ble.bind.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.ble.callback3.BleScanListener;
import app.ble.callback3.ConnectStateListener;
import app.ble.callback3.SyncListener;
import app.ble.command2.Md100sCommands;
import app.health.device.ecg.md100.ble.record.MeasureRecord;
import app.data.ecg.BaseDao;
import app.data.ecg.DeviceInfoRepo;
import app.health.upload.HealthUploader;
import app.util2.DateUtils2;
import app.util.Logger;
import app.util2.UuidUtils;
import app.model.BloodPressureRecord;
import app.model.DeviceInfo;
import app.model.OxSpotData;

import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.clj.fastble.data.BleDevice;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.DeviceUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Callers reach this class through the SingletonHolder instance, so every caller shares the same
 * flags, callbacks, timer and sync counters.
 */
public class BleBindManager {
    // ==================== UUID 常量 ====================
    public static final String SERVICE_UUID            = "0000FEE0-0000-1000-8000-00805F9B34FB"; // 自定义服务 FEE0
    public static final String CHAR_FEE1_UUID          = "0000FEE1-0000-1000-8000-00805F9B34FB";
    public static final String CHAR_FEE2_UUID          = "0000FEE2-0000-1000-8000-00805F9B34FB"; // 订阅通知的特征值
    public static final String CHAR_FEE3_UUID          = "0000FEE3-0000-1000-8000-00805F9B34FB";
    public static final String BATTERY_SERVICE_UUID    = "0000180F-0000-1000-8000-00805F9B34FB"; // 电池服务
    public static final String BATTERY_LEVEL_UUID      = "00002A19-0000-1000-8000-00805F9B34FB"; // 电池电量特征值
    public static final String DEVICE_INFO_SERVICE_UUID = "0000180A-0000-1000-8000-00805F9B34FB"; // 设备信息服务
    public static final String MODEL_NUMBER_UUID        = "00002A26-0000-1000-8000-00805F9B34FB";
    /**
     * Request code passed to startActivityForResult in connect when Bluetooth is off; the top
     * activity receives the user's answer under this code.
     */
    public static final int REQUEST_ENABLE_BLUETOOTH = 1;
    // ==================== 核心组件 ====================
    private BleDevice bleDevice;                 // 已连接的蓝牙设备实例
    /**
     * Gates the bind path: it is checked in scheduleConnect, in bindOnTimer when the timer fires,
     * and in the scanCallback failure and timeout handlers. bind sets it true and unbind sets it
     * false.
     */
    private boolean needBind = true;             // 是否需要扫描绑定设备
    /**
     * Gates the reconnect path in reconnect and connectOnTimer. connect sets it true; disconnect
     * and release set it false, which stops the connectCallback retry loop.
     */
    private boolean needReConnect = true;        // 是否需要自动重连
    /**
     * One shared slot for the delayed bind (scheduleConnect) and the delayed connect (reconnect).
     * Each method disposes the old timer before arming a new one, so at most one delayed action is
     * pending.
     */
    private io.reactivex.disposables.Disposable reconnectDisposable;      // 重连/绑定定时任务
    /**
     * Holds permission-request subscriptions so that release can cancel an outstanding dialog
     * result.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set true only in connectCallback.onConnectSuccess. reconnect clears it on entry, and
     * connectOnTimer re-tests it so that a connect which succeeded during the delay is not
     * repeated.
     */
    private boolean hasBleConnect;               // 标记蓝牙是否已连接
    // ==================== 同步数据状态 ====================
    // pendingTypeN：开始同步应答中各数据类型的记录数
    private int pendingTypeOne;
    private int pendingTypeTwo;
    private int pendingTypeThree;
    private int pendingTypeFour;
    private int pendingTypeFive;
    private int pendingTypeSix;
    // 已接收的记录数，用于更新 UI 进度
    private int recordCount;
    /**
     * Copied from byte 5 of a battery read reply that starts with the ack prefix, or 0 when that
     * reply is shorter than 6 bytes; exposed through getProgressValue.
     */
    private int progressValue;
    /**
     * Set from the first stored device in loadBoundDeviceAndCheckPermission. While it is null or
     * empty, connect returns early and reconnect arms no timer.
     */
    private String deviceMacAddress;
    // 同步过程的 UI 回调（显示同步弹窗、进度更新、同步失败/无数据）
    private SyncListener syncCallback;
    // 扫描绑定过程的回调
    private BleScanListener bindCallback;
    // 设备连接状态监听器，连接状态变化时通知上层
    private ConnectStateListener deviceCallback;
    // 本次同步记录总条数，用于计算同步进度百分比
    private int totalRecordCount;
    /**
     * Cleared on each start-measure reply, then given a "bp" or "ox" entry only when that packet
     * carried records. getRecordsByType hands out this same map.
     */
    private Map<String, List<MeasureRecord>> recordsByType = new HashMap<>();
    private String deviceName = "";
    /**
     * Used by the bind path through scanAndConnect in bindOnTimer. Binding is reported as
     * successful only after the battery read returns a non-null payload, not at connect time.
     */
    public com.clj.fastble.callback.BleScanAndConnectCallback scanCallback = new com.clj.fastble.callback.BleScanAndConnectCallback() {
        @Override
        public void onScanning(BleDevice bleDevice) {
            LogUtils.d("onScanning " + bleDevice.toString());
        }
        @Override
        public void onScanStarted(boolean success) {
            LogUtils.d("开始搜索扫描 " + success);
        }
        @Override
        public void onConnectFail(BleDevice bleDevice, com.clj.fastble.exception.BleException exception) {
            LogUtils.d("onConnectFail " + bleDevice.toString() + "  exception  " + exception.toString());
            // 如果当前不是绑定状态的话，就不需要进行重新扫描了
            if (!needBind) {
                return;
            }
            // A failed connect while binding restarts the scan 200 ms later. The shared timer
            // replaces any pending action, and scheduleConnect drops the retry if needBind became
            // false in the meantime.
            scheduleConnect(200);
        }
        @Override
        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
            LogUtils.d("onConnectSuccess 蓝牙连接成功 开始读时间 ");
            // Keeps the device reached by scanning, so later GATT calls such as the indicate in
            // startDataSync address the same link.
            BleBindManager.this.bleDevice = bleDevice;
            // 设备连接成功后，读取电量来确认通信正常
            com.clj.fastble.BleManager.getInstance().read(
                    bleDevice,
                    BATTERY_SERVICE_UUID,
                    BATTERY_LEVEL_UUID,
                    new com.clj.fastble.callback.BleReadCallback() {
                        @Override
                        public void onReadSuccess(byte[] bytes) {
                            // A null payload counts as a failed bind and is reported through
                            // onScanError, not onBindSuccess.
                            if (bytes == null) {
                                LogUtils.d("onReadSuccess null");
                                if (BleBindManager.this.bindCallback != null) {
                                    BleBindManager.this.bindCallback.onScanError();
                                }
                                return;
                            }
                            LogUtils.d("onReadSuccess " + app.threads.HexUtils.toHexString(bytes));
                            if (BleBindManager.this.bindCallback != null) {
                                BleBindManager.this.bindCallback.onBindSuccess(bleDevice);
                            }
                        }
                        @Override
                        public void onReadFailure(com.clj.fastble.exception.BleException exception) {
                            LogUtils.d("onReadFailure " + exception);
                            if (BleBindManager.this.bindCallback != null) {
                                BleBindManager.this.bindCallback.onScanError();
                            }
                        }
                    }
            );
        }
        @Override
        public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
            LogUtils.d("onDisConnected isActiveDisConnected1 " + isActiveDisConnected + " status  " + status);
            // On the bind path a disconnect only notifies the listener; no rescan or reconnect is
            // scheduled from here.
            if (BleBindManager.this.bindCallback != null) {
                BleBindManager.this.bindCallback.onDisconnect();
            }
        }
        @Override
        public void onStartConnect() {
            // 即将连接设备
            LogUtils.d("onStartConnect 开始连接设备 ");
        }
        @Override
        public void onScanFinished(BleDevice scanResult) {
            // 当前不是绑定状态的话就不需要进行继续了
            if (needBind && scanResult == null) {
                LogUtils.e("扫描超时 ");
                if (BleBindManager.this.bindCallback != null) {
                    BleBindManager.this.bindCallback.onScanTimeOut();
                }
            }
        }
    };
    /**
     * Used by the reconnect path through connectOnTimer. Unlike scanCallback, it marks the link
     * connected, starts the MTU and sync chain, and retries through reconnect on failure or drop.
     */
    public com.clj.fastble.callback.BleGattCallback connectCallback = new com.clj.fastble.callback.BleGattCallback() {
        @Override
        public void onConnectFail(BleDevice bleDevice, com.clj.fastble.exception.BleException exception) {
            LogUtils.d("onConnectFail 连接失败  " + exception);
            // reconnect arms its timer only while needReConnect is true and a MAC is known, so
            // this retry loop ends after disconnect or release.
            reconnect(200);
        }
        @SuppressLint("MissingPermission")
        @Override
        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
            LogUtils.d("onConnectSuccess 连接成功 ");
            BleBindManager.this.bleDevice = bleDevice;
            BleBindManager.this.hasBleConnect = true;
            BleBindManager.this.deviceName = bleDevice.getName();
            // 请求 200 字节的 MTU
            requestMtu(200);
        }
        @Override
        public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
            LogUtils.d("onDisConnected 连接断开 是否主动断开 " + isActiveDisConnected);
            // 如果蓝牙连接已经断开的话，要发送对应的事件
            if (syncCallback != null) {
                // Any drop, active or not, ends a running sync as failed. disconnect nulls
                // syncCallback and removes this callback before tearing down the link.
                syncCallback.syncFailed();
            }
            if (deviceCallback != null) {
                deviceCallback.disConnect();
            }
            // 断开后进行重连
            reconnect(200);
        }
        @Override
        public void onStartConnect() {
            LogUtils.d("onStartConnect 开始连接设备");
        }
    };
    /**
     * Timer body armed by reconnect. The flags are tested again when it fires because disconnect,
     * release or a successful connect may have happened during the delay. It declares Exception to
     * fit the Rx consumer lambda.
     */
    private void connectOnTimer(Long aLong) throws Exception {
        // 如果需要进行重连，才开始连接
        if (needReConnect && !hasBleConnect) {
            if (deviceMacAddress != null) {
                LogUtils.d("开始连接 " + deviceMacAddress);
                com.clj.fastble.BleManager.getInstance().connect(deviceMacAddress, connectCallback);
            }
        }
    }
    // =======================蓝牙连接管理==========================
    private void bindOnTimer(Long aLong) throws Exception {
        if (needBind) {
            LogUtils.d("开始绑定 ");
            com.clj.fastble.BleManager.getInstance().scanAndConnect(scanCallback);
        } else {
            LogUtils.e("当前不可进行绑定 needBind1 " + needBind);
        }
    }
    /**
     * Runs after the user-info reply, and only when a device listener is set. A battery payload
     * whose hex starts with the ack prefix signals that the connection is complete. Other payloads
     * and read failures are ignored, so finishConnect is then never called.
     */
    private void listenForConnectResponse() {
        // 读取电量，回包以应答前缀开头时通知连接完成
        com.clj.fastble.BleManager.getInstance().read(
                bleDevice,
                BATTERY_SERVICE_UUID,
                BATTERY_LEVEL_UUID,
                new com.clj.fastble.callback.BleReadCallback() {
                    @Override
                    public void onReadSuccess(byte[] bytes) {
                        if (app.threads.HexUtils.toHexString(bytes).startsWith(Md100sCommands.ackCmd)) {
                            // Example: a 6-byte reply whose byte 5 is 0x50 gives progressValue 80;
                            // a 5-byte reply gives 0.
                            progressValue = bytes.length > 5 ? bytes[5] & 0xFF : 0;
                            if (deviceCallback != null) {
                                deviceCallback.finishConnect();
                            }
                        }
                    }
                    @Override
                    public void onReadFailure(com.clj.fastble.exception.BleException exception) {
                    }
                }
        );
    }
    // =======================蓝牙连接管理end==========================
    private void requestPermissions(String[] permissions) {
        // The top activity is cast to FragmentActivity for RxPermissions, which emits true only
        // when every requested permission is granted. That result goes to onPermissionResult. When
        // the permissions are already held, connect runs at once.
        if (!PermissionUtils.isGranted(permissions)) {
            disposables.add(
                    new com.tbruyelle.rxpermissions2.RxPermissions((FragmentActivity) ActivityUtils.getTopActivity())
                            .request(permissions)
                            .subscribe(granted -> {
                                onPermissionResult(granted);
                            })
            );
        } else {
            LogUtils.d("蓝牙权限已获取");
            connect();
        }
    }
    // =======================================================
    public static BleBindManager getInstance() {
        return SingletonHolder.getHolderInstance();
    }

    /**
     * Initialization-on-demand holder: INSTANCE is built when the holder class is first loaded,
     * and the JVM's class initialization makes that creation happen once.
     */
    public static class SingletonHolder {
        private static final BleBindManager INSTANCE = new BleBindManager();
        private SingletonHolder() {
        }

        public static BleBindManager getHolderInstance() {
            return INSTANCE;
        }
    }
    // MTU 设置成功后调用，订阅通知
    private void startDataSync() {
        // 订阅 FEE0 服务下 FEE2 特征值的通知（数据接收）
        com.clj.fastble.BleManager.getInstance().indicate(
                bleDevice,
                SERVICE_UUID,
                CHAR_FEE2_UUID,
                new com.clj.fastble.callback.BleIndicateCallback() {
                    @Override
                    public void onIndicateSuccess() {
                        // 通知订阅成功，开始授时
                        if (syncCallback != null) {
                            syncCallback.showSyncDialog();
                        }
                        // 写入当前时间
                        Md100sCommands.syncTime(bleDevice);
                    }
                    @Override
                    public void onIndicateFailure(com.clj.fastble.exception.BleException exception) {
                        // 先断开蓝牙，再重连
                        com.clj.fastble.BleManager.getInstance().destroy();
                        reconnect(200);
                    }
                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        handleNotification(data);
                    }
                }
        );
    }
    // 根据通知内容回写指令（例如：授时后发送用户信息）
    private void handleNotification(byte[] data) {
        String notificationData = app.threads.HexUtils.toHexString(data);
        Logger.log("onCharacteristicChanged = " + notificationData);
        // 1. 收到授时应答 → 发送用户信息
        if (notificationData.startsWith(Md100sCommands.syncTimeReply)) {
            Md100sCommands.syncUserInfo(bleDevice);
        }

        // 2. 收到用户信息应答 → 更新进度并请求设备信息
        if (notificationData.startsWith(Md100sCommands.userInfoReply)) {
            // The device-info request is sent only when a sync listener is registered.
            if (syncCallback != null) {
                syncCallback.setProgress(10);
                Md100sCommands.requestDeviceInfo(bleDevice);
            }
            if (deviceCallback != null) {
                listenForConnectResponse();
            }
        }

        // 3. 收到开始测量应答 → 解析计数，触发各数据类型同步链
        if (notificationData.startsWith(Md100sCommands.startMeasureReply) && data.length >= 12) {
            recordsByType.clear();
            // A byte 5 value of 1 ends the sync as failed; any other value goes on to read the six
            // counts.
            int validMeasure = data[5] & 0xFF;
            if (validMeasure == 1) {
                if (syncCallback != null) {
                    syncCallback.syncFailed();
                }
            } else {
                // 各数据类型的待同步记录数；total = 所有记录数之和，用于计算进度百分比
                int n1 = data[6] & 0xFF;
                pendingTypeOne = n1;
                int n2 = data[7] & 0xFF;
                pendingTypeTwo = n2;
                int n3 = data[8] & 0xFF;
                pendingTypeThree = n3;
                int n4 = data[9] & 0xFF;
                pendingTypeFour = n4;
                int n5 = data[10] & 0xFF;
                pendingTypeFive = n5;
                int n6 = data[11] & 0xFF;
                pendingTypeSix = n6;
                // Example: counts 3,0,2,0,0,0 give a total of 5 and send the mode request first.
                // The sleep request follows when the mode reply arrives.
                totalRecordCount = n1 + n2 + n3 + n4 + n5 + n6;
                recordCount = 0;
                // 按固定顺序触发第一个有数据的类型
                if (n1 > 0) {
                    Md100sCommands.sendModeCommand(bleDevice);
                } else if (n2 > 0) {
                    Md100sCommands.sendAlarmCommand(bleDevice);
                } else if (n3 > 0) {
                    Md100sCommands.sendSleepCommand(bleDevice);
                } else if (n4 > 0) {
                    Md100sCommands.sendUnitCommand(bleDevice);
                } else if (n5 > 0) {
                    Md100sCommands.sendHistoryCommand(bleDevice);
                } else if (n6 > 0) {
                    Md100sCommands.sendResetCommand(bleDevice);
                } else {
                    // 没有任何数据
                    if (syncCallback != null) {
                        syncCallback.noData();
                    }
                }
            }
        }

        // 4. 收到血压数据包 → 解析、存库，继续下一个有数据的类型
        if (notificationData.startsWith(Md100sCommands.modeReply)) {
            ArrayList<MeasureRecord> dataList = new ArrayList<>();
            ArrayList<BloodPressureRecord> measureList = new ArrayList<>();
            // DHigh×256 + DLow = 数据长度；每条记录 8 字节，从 index=5 开始
            int DHigh = data.length > 3 ? data[3] & 0xFF : 0;
            int DLow = data.length > 4 ? data[4] & 0xFF : 0;
            // Example: DHigh 0 and DLow 16 give a length of 16, so records start at indexes 5 and
            // 13 and the loop stops at 21. Capping end at data.length - 7 keeps i + 7 inside the
            // array when a packet is shorter than its declared length.
            int lengthOfReply = DHigh * 256 + DLow;
            int end = Math.min(lengthOfReply + 5, data.length - 7);
            for (int i = 5; i < end; i = i + 8) {
                // The year byte is an offset from 2000, and the month is 1-based, converted to
                // Calendar's 0-based month. Minutes and seconds are zeroed. Example: 0x18, 0x03,
                // 0x0F, 0x09 gives 2024-03-15 09:00:00.
                int y = (data[i] & 0xFF) + 2000;
                int m = (data[i + 1] & 0xFF);
                int d = (data[i + 2] & 0xFF);
                int h = (data[i + 3] & 0xFF);
                Calendar calendar = Calendar.getInstance();
                calendar.set(y, m - 1, d, h, 0, 0);
                String time = DateUtils2.format(calendar.getTime(), "yyyy-MM-dd HH:mm:ss");
                // Each value is rebuilt from two bytes as high × 18 + low. Example: 0x07 and 0x0C
                // give 7 × 18 + 12 = 138.
                int systolic = (data[i + 4] & 0xFF) * 18 + (data[i + 5] & 0xFF);
                int diastolic = (data[i + 6] & 0xFF) * 18 + (data[i + 7] & 0xFF);
                String result = systolic + "," + diastolic;
                MeasureRecord measureRecord = new MeasureRecord();
                measureRecord.setTime(time);
                measureRecord.setData(result);
                dataList.add(measureRecord);
                String now = DateUtils2.format(new Date(), "yyyy-MM-dd HH:mm:ss");
                BloodPressureRecord item = new BloodPressureRecord();
                item.setUuid(UuidUtils.generateUuid());
                item.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
                item.setDeviceMac(bleDevice.getMac());
                item.setMeasureTime(time);
                item.setCreateTime(now);
                item.setUpdateTime(now);
                item.setSystolic(systolic);
                item.setDiastolic(diastolic);
                item.setUploadState(0);
                measureList.add(item);
                recordCount++;
                if (syncCallback != null && totalRecordCount > 0) {
                    // 进度从 10 开始，最高 99
                    int progress = (recordCount * 100 / totalRecordCount) + 10;
                    syncCallback.setProgress(progress > 99 ? 99 : progress);
                }
            }
            // 仅在有数据时才写库和触发上传
            if (!measureList.isEmpty()) {
                // insertInTx writes the whole packet's batch in one transaction, and only after
                // that is the upload scheduled.
                BaseDao.getDaoSession(IchoiceApplication.getContext()).getBloodPressureRecordDao().insertInTx(measureList);
                new HealthUploader(IchoiceApplication.getContext()).scheduleBloodPressure();
                // put replaces any "bp" list stored earlier in the same sync, so only the last
                // packet's records remain in the map.
                recordsByType.put("bp", dataList);
            }
            // A type's pending count is cleared once it is requested, so a later packet does not
            // ask for it again. When no later type has records, the sync ends with syncSuccess().
            if (pendingTypeTwo > 0) {
                pendingTypeTwo = 0;
                Md100sCommands.sendAlarmCommand(bleDevice);
            } else if (pendingTypeThree > 0) {
                Md100sCommands.sendSleepCommand(bleDevice);
            } else if (pendingTypeFour > 0) {
                Md100sCommands.sendUnitCommand(bleDevice);
            } else if (pendingTypeFive > 0) {
                Md100sCommands.sendHistoryCommand(bleDevice);
            } else if (pendingTypeSix > 0) {
                Md100sCommands.sendResetCommand(bleDevice);
            } else {
                if (syncCallback != null) {
                    syncCallback.syncSuccess();
                }
            }
        }

        // 5. 收到血氧数据包 → 解析、存库，继续下一个有数据的类型
        if (notificationData.startsWith(Md100sCommands.sleepReply)) {
            ArrayList<MeasureRecord> dataList = new ArrayList<>();
            ArrayList<OxSpotData> measureList = new ArrayList<>();
            // DHigh×256 + DLow = 数据长度；每条记录 8 字节，从 index=5 开始
            int DHigh = data.length > 3 ? data[3] & 0xFF : 0;
            int DLow = data.length > 4 ? data[4] & 0xFF : 0;
            int lengthOfReply = DHigh * 256 + DLow;
            // Same bounds as the mode branch: the declared length plus the 5-byte header, capped
            // so that i + 7 stays inside data.
            int end = Math.min(lengthOfReply + 5, data.length - 7);
            for (int i = 5; i < end; i = i + 8) {
                int y = (data[i] & 0xFF) + 2000;
                int m = (data[i + 1] & 0xFF);
                int d = (data[i + 2] & 0xFF);
                int h = (data[i + 3] & 0xFF);
                Calendar calendar = Calendar.getInstance();
                calendar.set(y, m - 1, d, h, 0, 0);
                String time = DateUtils2.format(calendar.getTime(), "yyyy-MM-dd HH:mm:ss");
                int sleepSplitTime = data[i + 4] & 0xFF;
                int deepSleepTime = data[i + 5] & 0xFF;
                int lowDegreeStarTime = data[i + 6] & 0xFF;
                int lowDegreeEndTime = data[i + 7] & 0xFF;
                String result = sleepSplitTime + "," + deepSleepTime + "," + lowDegreeStarTime + "," + lowDegreeEndTime;
                MeasureRecord measureRecord = new MeasureRecord();
                measureRecord.setTime(time);
                measureRecord.setData(result);
                dataList.add(measureRecord);
                String now = DateUtils2.format(new Date(), "yyyy-MM-dd HH:mm:ss");
                OxSpotData item = new OxSpotData();
                item.setUuid(UuidUtils.generateUuid());
                item.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
                item.setDeviceMac(bleDevice.getMac());
                item.setMeasureTime(time);
                item.setCreateTime(now);
                item.setUpdateTime(now);
                item.setSleepSplitTime(sleepSplitTime);
                item.setDeepSleepTime(deepSleepTime);
                item.setLowDegreeStartTime(lowDegreeStarTime);
                item.setLowDegreeEndTime(lowDegreeEndTime);
                item.setUploadState(0);
                measureList.add(item);
                recordCount++;
                if (syncCallback != null && totalRecordCount > 0) {
                    // 进度从 10 开始，最高 99
                    int progress = (recordCount * 100 / totalRecordCount) + 10;
                    syncCallback.setProgress(progress > 99 ? 99 : progress);
                }
            }
            // 仅在有数据时才写库和触发上传
            if (!measureList.isEmpty()) {
                // Records go to the OxSpotData table in one transaction, then the blood-oxygen
                // upload is scheduled.
                BaseDao.getDaoSession(IchoiceApplication.getContext()).getOxSpotDataDao().insertInTx(measureList);
                new HealthUploader(IchoiceApplication.getContext()).scheduleBloodOxygenMeasure();
                recordsByType.put("ox", dataList);
            }
            // The next request is chosen starting from type three; types one and two are not
            // re-tested in this branch.
            if (pendingTypeThree > 0) {
                Md100sCommands.sendSleepCommand(bleDevice);
            } else if (pendingTypeFour > 0) {
                Md100sCommands.sendUnitCommand(bleDevice);
            } else if (pendingTypeFive > 0) {
                Md100sCommands.sendHistoryCommand(bleDevice);
            } else if (pendingTypeSix > 0) {
                Md100sCommands.sendResetCommand(bleDevice);
            } else {
                if (syncCallback != null) {
                    syncCallback.syncSuccess();
                }
            }
        }

        // 以下应答暂不处理
        if (notificationData.startsWith(Md100sCommands.historyReply)) {
        }

        if (notificationData.startsWith(Md100sCommands.resetReply)) {
        }

        if (notificationData.startsWith(Md100sCommands.calibrateReply)) {
        }

        if (notificationData.startsWith(Md100sCommands.stopReply)) {
        }
    }

    // =======================================================
    private void loadBoundDeviceAndCheckPermission() {
        DeviceInfoRepo repo = new DeviceInfoRepo(IchoiceApplication.getContext());
        List<DeviceInfo> infos = repo.listByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 13);
        if (infos.isEmpty()) {
            LogUtils.d("devices：没有绑定手表设备");
            return;
        }
        DeviceInfo bindDeviceItem = infos.get(0);
        // The MAC is stored before the permission flow because connect, reached from either the
        // granted path or the direct path, reads it.
        this.deviceMacAddress = bindDeviceItem.getMacAddress();
        // 在连接之前先获取权限
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        // API 版本兼容处理：
        // 系统版本 < 23 不用获取权限，23 到 30 需要定位权限，31 及以上需要新的蓝牙权限
        int currentSystem = Build.VERSION.SDK_INT;
        // Example: SDK 30 requests the two location permissions; SDK 31 and above request scan and
        // connect instead; below 23, connect runs directly.
        if (currentSystem < Build.VERSION_CODES.M) {
            connect();
        } else if (currentSystem < Build.VERSION_CODES.S) {
            requestPermissions(permissions);
        } else {
            requestPermissions(new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT});
        }
    }
    /**
     * When permission is refused, only a tip dialog is shown; no connect is attempted and no retry
     * is armed.
     */
    private void onPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            LogUtils.d("蓝牙权限已获取");
            // 获取权限完成，请求连接蓝牙设备
            connect();
        } else {
            LogUtils.d("蓝牙权限未获取");
            PermissionUtil.showPermissionTipDialog(
                    IchoiceApplication.getCurrentActivity(),
                    PermissionUtil.PermissionType.BLE
            );
        }
    }
    /**
     * 进行时间任务计时，如果在倒计时内有了下次计时任务就取消上次计时任务
     */
    public void scheduleConnect(int delayTime) {
        if (reconnectDisposable != null) {
            reconnectDisposable.dispose();
            reconnectDisposable = null;
        }
        // 当前不是绑定状态的话要停止执行下去
        if (!needBind) {
            LogUtils.e("当前不可进行绑定 needBind " + needBind);
            return;
        }
        // 开启一个延时操作
        reconnectDisposable = Observable.timer(delayTime, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    bindOnTimer(aLong);
                });
    }
    /**
     * Starts the stored-MAC path: it loads the device, checks permissions, then runs connect. It
     * does not scan.
     */
    public void startBind() {
        loadBoundDeviceAndCheckPermission();
    }
    // 解绑的话不需要进行扫描或者连接了
    public void unbind() {
        // Clearing needBind first makes scanCallback's failure and timeout handlers and any queued
        // bindOnTimer do nothing. destroy then closes the library's connections.
        needBind = false;
        bindCallback = null;
        com.clj.fastble.BleManager.getInstance().destroy();
    }
    public void disconnect() {
        // syncCallback is dropped and the flags are cleared before the library disconnects, so
        // disconnect events arriving afterwards neither report a failed sync nor arm a reconnect.
        syncCallback = null;
        hasBleConnect = false;
        needReConnect = false;
        // its own link goes unheard, the other devices' managers hear theirs drop
        com.clj.fastble.BleManager.getInstance().removeConnectGattCallback(bleDevice);
        com.clj.fastble.BleManager.getInstance().disconnectAllDevice();
    }
    public void setDeviceCallback(ConnectStateListener callback){
        deviceCallback = callback;
    }
    public void setSyncCallback(SyncListener callback) {
        syncCallback = callback;
    }
    public void bind(BleScanListener bindBleCallback) {
        // The scan rules filter on the FEE0 service and a device name, with no auto-connect and a
        // 10 s scan timeout; library operations also time out after 10 s. With Bluetooth off,
        // onScanError fires and no scan starts.
        bindCallback = bindBleCallback;
        needBind = true;
        com.clj.fastble.BleManager.getInstance().setOperateTimeout(10000);
        com.clj.fastble.scan.BleScanRuleConfig scanRuleConfig = new com.clj.fastble.scan.BleScanRuleConfig.Builder()
                // 只扫描带 FEE0 服务的设备
                .setServiceUuids(new UUID[]{UUID.fromString(SERVICE_UUID)})
                .setDeviceName(false, "VitalWatch")
                .setAutoConnect(false)
                .setScanTimeOut(10000L)
                .build();
        com.clj.fastble.BleManager.getInstance().initScanRule(scanRuleConfig);
        if (!com.clj.fastble.BleManager.getInstance().isBlueEnable()) {
            if (bindBleCallback != null) {
                bindBleCallback.onScanError();
            }
        } else {
            // 开始绑定设备
            scheduleConnect(0);
        }
    }

    /**
     * Synchronized because connect and the library callbacks both call it. It arms a single
     * delayed connectOnTimer, and otherwise only logs, when reconnect is disabled or no MAC is
     * known.
     */
    public synchronized void reconnect(int delayTime) {
        hasBleConnect = false;
        if (reconnectDisposable != null) {
            reconnectDisposable.dispose();
            reconnectDisposable = null;
        }
        // 如果需要进行重连就放到定时器中，统一管理
        if (needReConnect && !hasBleConnect) {
            if (deviceMacAddress != null) {
                reconnectDisposable = Observable.timer(delayTime, TimeUnit.MILLISECONDS)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            connectOnTimer(aLong);
                        });
                return;
            }
        }
        LogUtils.d("当前不可进行连接 needReConnect " + needReConnect + " hasBleConnect " + hasBleConnect + "  deviceMacAddress  " + deviceMacAddress);
    }
    public synchronized void connect() {
        // An empty or null MAC returns before needReConnect is set, so nothing is armed.
        if (StringUtils.isEmpty(deviceMacAddress)) {
            // 不去连接一个空的物理地址
            LogUtils.d(" 没有绑定血氧设备 ");
            return;
        }
        needReConnect = true;
        if (!com.clj.fastble.BleManager.getInstance().isBlueEnable()) {
            // 请求打开蓝牙
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // On API 31 and above, asking to enable Bluetooth needs BLUETOOTH_CONNECT; without it
            // the method returns and shows no prompt.
            if (DeviceUtils.getSDKVersionCode() >= Build.VERSION_CODES.S) {
                // 兼容 Android 12（API 31）及以上系统：判断 BLUETOOTH_CONNECT 权限
                if (ContextCompat.checkSelfPermission(ActivityUtils.getTopActivity(), Manifest.permission.BLUETOOTH_CONNECT)
                        != PackageManager.PERMISSION_GRANTED) {
                    LogUtils.d("没有蓝牙连接权限");
                    return;
                }
            }
            ActivityUtils.getTopActivity().startActivityForResult(intent, REQUEST_ENABLE_BLUETOOTH);
        } else {
            // With Bluetooth already on, the first connect attempt is made after a 200 ms delay
            // through the shared timer.
            reconnect(200);
        }
    }
    /**
     * 释放蓝牙，需要先断开连接，然后确保不在继续重连
     */
    public void release() {
        // clear disposes the pending permission subscriptions but leaves the composite usable for
        // later requests; the shared timer is disposed separately.
        disposables.clear();
        if (reconnectDisposable != null) {
            reconnectDisposable.dispose();
            reconnectDisposable = null;
        }
        bleDevice = null;
        // needReConnect is false before destroy, so disconnect callbacks raised by the teardown
        // find reconnect disabled and arm no timer.
        needReConnect = false;
        hasBleConnect = false;
        com.clj.fastble.BleManager.getInstance().destroy();
    }

    public int getProgressValue() {
        return progressValue;
    }

    public Map<String, List<MeasureRecord>> getRecordsByType() {
        return recordsByType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * True from a successful connect on the reconnect path until the next reconnect, disconnect or
     * release clears it; the bind path never sets it.
     */
    public boolean isBleConnected() {
        return hasBleConnect;
    }
    // --- 辅助函数 ---------------------------------------------------------------------------
    private void requestMtu(int mtu) {
        // Any success proceeds to the indication subscription whatever MTU was granted. On
        // failure, destroy closes the link and reconnect retries after 200 ms.
        com.clj.fastble.BleManager.getInstance().setMtu(bleDevice, mtu, new com.clj.fastble.callback.BleMtuChangedCallback() {
            @Override
            public void onMtuChanged(int mtu) {
                startDataSync();
            }
            @Override
            public void onSetMTUFailure(com.clj.fastble.exception.BleException e) {
                // MTU 设置失败，先断开连接，再重试连接
                LogUtils.d("onSetMTUFailure = " + e);
                com.clj.fastble.BleManager.getInstance().destroy();
                reconnect(200);
            }
        });
    }
}
