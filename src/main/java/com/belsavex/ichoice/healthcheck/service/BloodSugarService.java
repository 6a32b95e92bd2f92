/*
 * Runs a bound Android service that pulls glucose readings over Bluetooth LE from the first blood
 * sugar device bound to the current user. A client calls loadDevices through the binder; the
 * service checks permission and adapter state, connects, and enables RACP indications, then
 * measurement notifications, then context notifications, each only after the previous one
 * succeeds, before writing a report-all-records command. Measurement notifications are parsed into
 * BloodSugarData objects held in a static cache keyed by sequence number. When a matching RACP
 * response arrives, the reading with the highest sequence number goes to the listener and the
 * device is disconnected. Every failure and every disconnect re-enters the connect path through
 * the handler after one second.
 */
package com.belsavex.ichoice.healthcheck.service;

import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.SparseArray;

import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import app.data.ecg.BaseDao;
import app.data.ecg.DeviceInfoRepo;
import lib.base.data.local.listener.DeviceCallback;
import app.util2.DateUtils2;
import app.util2.HexCodec;
import app.util2.UuidUtils;
import app.util.Logger;

import app.model.BloodSugarData;
import app.model.DeviceInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class BloodSugarService extends Service {
    public static final String TAG = "BloodSugarService";
    /**
     * Raw concentration values are divided by this, so a raw 76 becomes 7.6.
     */
    public static final float GLUCOSE_SCALE_FACTOR = 10f;
    /**
     * Handler message codes: 0 starts a connect attempt, and the RACP opcode constants with values
     * 1 and 2 are also used as message codes, for requesting records and for producing a mock
     * reading.
     */
    private static final int MESSAGE_CONNECT = 0;
    private static final int RACP_OPCODE_REPORT_RECORDS = 0x01;
    private static final int RACP_OPCODE_DELETE_RECORDS = 0x02;
    private static final int RACP_OPERATOR_ALL_RECORDS = 0x01;
    /**
     * This and RACP_RESPONSE_SUCCESS both hold 0x06; the response check compares byte 0 with the
     * success value, and byte 3 with either this or RACP_OPCODE_REPORT_RECORDS.
     */
    private static final int RACP_RESPONSE_NO_RECORDS = 0x06;
    private static final int RACP_OPERATOR_FIRST_RECORD = 0x01;
    private static final int RACP_OPERATOR_LAST_RECORD = 0x01;
    private static final int RACP_OPERATOR_GREATER_OR_EQUAL = 0x01;
    private static final int RACP_RESPONSE_SUCCESS = 0x06;
    /**
     * 血糖服务
     */
    public static final UUID GLUCOSE_SERVICE_UUID = UUID.fromString("00001808-0000-1000-8000-00805f9b34fb");
    /**
     * 血糖测量特征
     */
    public static final UUID GLUCOSE_MEASUREMENT_UUID = UUID.fromString("00002A18-0000-1000-8000-00805f9b34fb");
    /**
     * 血糖测量上下文特征
     */
    public static final UUID GLUCOSE_MEASUREMENT_CONTEXT_UUID = UUID.fromString("00002A34-0000-1000-8000-00805f9b34fb");
    /**
     * 记录访问控制点（RACP）特征
     */
    public static final UUID RECORD_ACCESS_CONTROL_POINT_UUID = UUID.fromString("00002A52-0000-1000-8000-00805f9b34fb");
    /**
     * Static, so it is shared by every instance of the service. SparseArray keeps keys in
     * ascending order, so valueAt(size() - 1) is the reading with the highest sequence number.
     * requestRecords and generateMockReading clear it before refilling.
     */
    public static final SparseArray<BloodSugarData> readingCache = new SparseArray<>();
    /**
     * Set in onConnectSuccess and read by requestRecords; while it is still null, requestRecords
     * returns false.
     */
    private BluetoothGatt gatt;

    //已绑定的血糖设备
    private static List<DeviceInfo> deviceList;
    //当前连接的设备
    private BleDevice bleDevice;

    /**
     * Receives the latest reading; it may be null, and each delivery checks for that first.
     */
    private DeviceCallback bloodSugarListener;

    private BloodSugarBinder binder = new BloodSugarBinder();


    //是否需要申请蓝牙权限
    private boolean needRequestBlePermission = true;
    //是否需要请求打开蓝牙
    private boolean needRequestOpenBle = true;

    /**
     * Created with no Looper argument, so messages run on the thread that constructed the service.
     * All reconnect delays go through it, which lets onDestroy cancel them in one call.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_CONNECT:
                    // Drops any other queued connect messages, so several failure callbacks that
                    // each scheduled a retry collapse into a single attempt.
                    handler.removeMessages(MESSAGE_CONNECT);
                    checkBleAndConnect();
                    break;
                case RACP_OPCODE_REPORT_RECORDS:
                    // Message 1 is sent once the context notification is enabled; it writes the
                    // report-all command and retries once if the write fails.
                    retryRequestRecords();
                    break;
                case RACP_OPCODE_DELETE_RECORDS:
                    //生成模拟数据
                    generateMockReading();
                    break;
            }
        }
    };


    /**
     * Combines the low byte with the low four bits of the high byte into an unsigned 12-bit value
     * from 0 to 4095, dropping the top four bits. For example, bytes 0x4C, 0x00 give 76, and bytes
     * 0xFF, 0x1F give 255 + 3840 = 4095.
     */
    public static float readSfloatBytes(byte byte1, byte byte2) {
        return toUnsignedInt(byte1) + ((toUnsignedInt(byte2) & 0x0f) << 8);
    }

    private void loadDevices() {
        // Type 9 selects the blood sugar devices of the logged-in user. The list is replaced on
        // every call, and connectDevice uses only its first entry.
        deviceList = new DeviceInfoRepo(IchoiceApplication.getContext()).queryByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 9);
        checkBleAndConnect();
    }

    /**
     * 检查蓝牙权限，有权限后继续连接
     */
    private void checkBleAndConnect() {
        // Returns quietly when no device is bound. deviceList must already be loaded, so
        // loadDevices has to run before any connect message is handled.
        if (deviceList.isEmpty()) return;
        if (PermissionUtil.hasBluetoothPermissions()) {
            tryConnect();
        } else {
            // With the flag set, the permission prompt is shown and no retry is scheduled here.
            // With the flag cleared, the check repeats every second until permission is granted.
            if (needRequestBlePermission) {
                PermissionUtil.requestBlePermissions();
            } else {
                handler.sendEmptyMessageDelayed(MESSAGE_CONNECT, 1000);
            }
        }
    }

    /**
     * 蓝牙已打开时连接设备，否则请求打开蓝牙或稍后重试
     */
    private void tryConnect() {
        if (PermissionUtil.isBluetoothReady()) {
            connectDevice();
        } else {
            // With the flag set, the enable-Bluetooth prompt is shown and no retry is scheduled
            // here. With the flag cleared, the check repeats every second.
            if (needRequestOpenBle) {
                PermissionUtil.startEnableBluetoothActivity();
            } else {
                handler.sendEmptyMessageDelayed(MESSAGE_CONNECT, 1000);
            }
        }
    }

    private synchronized void connectDevice() {
        // Connects by the Bluetooth id of the first bound device. Every failure path below
        // (connect, indicate, either notify, disconnect) schedules a fresh attempt one second
        // later.
        BleManager.getInstance().connect(deviceList.get(0).getBluetoothId(), new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                handler.sendEmptyMessageDelayed(MESSAGE_CONNECT, 1000);
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Logger.info(TAG, "  蓝牙连接成功");
                BloodSugarService.this.bleDevice = bleDevice;
                BloodSugarService.this.gatt = gatt;
                //先开启RACP的indicate，再依次订阅测量和上下文通知
                BleManager.getInstance().indicate(BloodSugarService.this.bleDevice, GLUCOSE_SERVICE_UUID.toString(),
                        RECORD_ACCESS_CONTROL_POINT_UUID.toString(), new BleIndicateCallback() {
                            @Override
                            public void onIndicateSuccess() {
                                Logger.info(TAG, "  IndicateSuccess ");
                                BleManager.getInstance().notify(BloodSugarService.this.bleDevice, GLUCOSE_SERVICE_UUID.toString(),
                                        GLUCOSE_MEASUREMENT_UUID.toString(), new BleNotifyCallback() {
                                            @Override
                                            public void onNotifySuccess() {
                                                Logger.info(TAG, "  onNotifySuccess  BLE_CHAR_GLUCOSE_MEASUREMENT");
                                                BleManager.getInstance().notify(BloodSugarService.this.bleDevice, GLUCOSE_SERVICE_UUID.toString(),
                                                        GLUCOSE_MEASUREMENT_CONTEXT_UUID.toString(), new BleNotifyCallback() {
                                                            @Override
                                                            public void onNotifySuccess() {
                                                                Logger.info(TAG, "  onNotifySuccess  BLE_CHAR_GLUCOSE_CONTEXT");
                                                                //订阅完成后请求记录
                                                                handler.sendEmptyMessage(RACP_OPCODE_REPORT_RECORDS);
                                                            }

                                                            @Override
                                                            public void onNotifyFailure(BleException exception) {
                                                                handler.sendEmptyMessageDelayed(MESSAGE_CONNECT, 1000);
                                                                Logger.info(TAG, "  onNotifyFailure BLE_CHAR_GLUCOSE_CONTEXT");
                                                            }

                                                            // These subscription callbacks do nothing with
                                                            // incoming values; all parsing happens in the
                                                            // connection callback's onCharacteristicChanged
                                                            // below.
                                                            @Override
                                                            public void onCharacteristicChanged(byte[] data) {
                                                            }
                                                        });
                                            }

                                            @Override
                                            public void onNotifyFailure(BleException exception) {
                                                handler.sendEmptyMessageDelayed(MESSAGE_CONNECT, 1000);
                                                Logger.info(TAG, "  onNotifyFailure BLE_CHAR_GLUCOSE_MEASUREMENT");
                                            }

                                            @Override
                                            public void onCharacteristicChanged(byte[] data) {

                                            }
                                        });
                            }

                            @Override
                            public void onIndicateFailure(BleException exception) {
                                handler.sendEmptyMessageDelayed(MESSAGE_CONNECT, 1000);
                                Logger.info(TAG, "  IndicateFailure " );
                            }

                            @Override
                            public void onCharacteristicChanged(byte[] data) {
                            }
                        });
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                // This also fires after the deliberate disconnect that ends a finished transfer,
                // so each completed transfer is followed by a new connect attempt one second
                // later.
                handler.sendEmptyMessageDelayed(MESSAGE_CONNECT, 1000);
                Logger.info(TAG, "  onDisConnected " );

            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                BluetoothGattCharacteristic bleGattCharacteristic = characteristic;
                final UUID charUuid = bleGattCharacteristic.getUuid();
                Logger.print("onCharacteristicChanged   " + charUuid + "  value " + HexCodec.toHexString(characteristic.getValue()));
                // Measurement layout read here: byte 0 holds the flags, bytes 1–2 the sequence
                // number, bytes 3–4 the year, and bytes 5–9 the month, day, hour, minute and
                // second. Optional fields start at byte 10.
                if (GLUCOSE_MEASUREMENT_UUID.equals(charUuid)) {
                    //flags：bit0 时间偏移存在，bit1 血糖浓度存在
                    int flags = bleGattCharacteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                    boolean timeOffsetPresent = (flags & 0x01) > 0;
                    boolean sensorDataPresent = (flags & 0x02) > 0;
                    //记录序号
                    int sequenceNumber = bleGattCharacteristic.getIntValue(
                            BluetoothGattCharacteristic.FORMAT_UINT16, 1);
                    //同一序号的记录复用已缓存的对象
                    BloodSugarData bloodSugar = readingCache.get(sequenceNumber);
                    // A sequence number that is already cached reuses its object, which is updated
                    // in place; a repeated notification overwrites the earlier time and value, and
                    // only new objects are put into the cache.
                    boolean hasCache = false;
                    if (bloodSugar == null) {
                        bloodSugar = new BloodSugarData();
                    } else {
                        hasCache = true;
                    }
                    // Start of the optional fields. It moves to 12 when a time offset is present,
                    // so the concentration is read from bytes 10–11 or from bytes 12–13.
                    int offset = 10;
                    int year = bleGattCharacteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 3);
                    int month = bleGattCharacteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 5);
                    int day = bleGattCharacteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 6);
                    int hour = bleGattCharacteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 7);
                    int minute = bleGattCharacteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 8);
                    int second = bleGattCharacteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 9);
                    Calendar calendar = Calendar.getInstance();
                    // Calendar months are zero-based, hence month - 1. set keeps the milliseconds
                    // of the current time, which the division by 1000 below drops.
                    calendar.set(year, month - 1, day, hour, minute, second);
                    long time = calendar.getTimeInMillis() / 1000;
                    // Without this flag the base time is the record's time as it stands.
                    if (timeOffsetPresent) {
                        //时间偏移单位为分钟
                        int timeOffset = bleGattCharacteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT16, offset);
                        offset += 2;
                        // Offset minutes become seconds before they are added; a base of 08:00:00
                        // with an offset of -30 gives 07:30:00.
                        String timeStr = DateUtils2.formatMillis((time + timeOffset * 60) * 1000, "yyyy-MM-dd HH:mm:ss");
                        bloodSugar.setTime(timeStr);
                    } else {
                        bloodSugar.setTime(DateUtils2.formatMillis(time * 1000, "yyyy-MM-dd HH:mm:ss"));
                    }
                    if (sensorDataPresent) {
                        byte[] values = bleGattCharacteristic.getValue();
                        // The two post-increments are evaluated left to right, so they read bytes
                        // offset and offset + 1 as the low and high byte.
                        float glucoseConcentration = readSfloatBytes(values[offset++], values[offset++]);
                        glucoseConcentration = glucoseConcentration / GLUCOSE_SCALE_FACTOR;
                        bloodSugar.setValue(Float.parseFloat(String.valueOf(glucoseConcentration)));
                    }
                    if (!hasCache)
                        readingCache.put(sequenceNumber, bloodSugar);
                    bloodSugar.toString();
                } else if (RECORD_ACCESS_CONTROL_POINT_UUID.equals(charUuid)
                        && bleGattCharacteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0) == RACP_RESPONSE_SUCCESS) {
                    //RACP响应：请求的操作码结果
                    int operator = bleGattCharacteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8,
                            3);
                    // On a match, the highest-numbered cached reading is delivered and the link is
                    // dropped, which ends this transfer.
                    if (operator == RACP_OPCODE_REPORT_RECORDS
                            || operator == RACP_RESPONSE_NO_RECORDS) {
                        // Nothing is delivered when no measurement notification was cached, but
                        // the disconnect below still happens.
                        if (bloodSugarListener != null && readingCache.size() > 0) {
                            bloodSugarListener.onDataResponse(readingCache.valueAt(readingCache.size() - 1));
                        }
                        BleManager.getInstance().disconnect(bleDevice);
                    }
                }
            }
        });
    }

    /**
     * 请求设备上报全部记录
     *
     * @return 写入RACP是否成功
     */
    public boolean requestRecords() {
        // Needs a completed connection, so this returns false before the first onConnectSuccess.
        if (gatt == null) {
            return false;
        }
        final BluetoothGattCharacteristic racpCharacteristic = gatt
                .getService(GLUCOSE_SERVICE_UUID)
                .getCharacteristic(RECORD_ACCESS_CONTROL_POINT_UUID);
        if (racpCharacteristic == null) {
            return false;
        }
        // The cache is cleared before the command goes out, so only measurements that arrive after
        // this request can reach the listener.
        readingCache.clear();
        // With no operand the written value is two bytes: opcode 1 and operator 1.
        writeRacpCommand(racpCharacteristic,
                RACP_OPCODE_REPORT_RECORDS, RACP_OPERATOR_ALL_RECORDS);
        // Returns whether BluetoothGatt started the write, not whether the meter answered; the
        // answer arrives later as an RACP indication.
        return gatt.writeCharacteristic(racpCharacteristic);
    }

    /**
     * Runs on the handler's thread. After one failed write it sleeps there for 300 ms, then makes
     * a single second attempt whose result is ignored.
     */
    private void retryRequestRecords() {
        if (!requestRecords()) {
            try {
                Thread.sleep(300);
                requestRecords();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 写入RACP命令：操作码、操作符，以及可选的16位操作数
     */
    private void writeRacpCommand(final BluetoothGattCharacteristic characteristic,
                                  final int opCode, final int operator, final Integer... operand) {
        if (characteristic == null) {
            return;
        }
        // Sizes the buffer: 2 bytes for opcode and operator, plus 1 filter byte and 2 bytes per
        // operand when any operand is given. One operand gives 5 bytes; none gives 2.
        characteristic.setValue(new byte[2 + (operand.length > 0 ? 1 : 0) + operand.length * 2]);
        characteristic.setValue(opCode, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        characteristic.setValue(operator, BluetoothGattCharacteristic.FORMAT_UINT8, 1);
        if (operand.length > 0) {
            // Index 2 gets the value of RACP_OPERATOR_FIRST_RECORD, and each operand follows as a
            // little-endian uint16 starting at index 3.
            characteristic.setValue(RACP_OPERATOR_FIRST_RECORD,
                    BluetoothGattCharacteristic.FORMAT_UINT8, 2);
            int offset = 3;
            for (final int o : operand) {
                characteristic.setValue(o, BluetoothGattCharacteristic.FORMAT_UINT16, offset);
                offset += 2;
            }
        }
    }

    /**
     * Handles message 2: replaces the cache with one random reading under key 1 and passes it
     * straight to the listener, without using Bluetooth.
     */
    private void generateMockReading() {
        readingCache.clear();
        BloodSugarData bloodSugar = new BloodSugarData();
        // nextInt(33) yields 0 to 32, and 0 is replaced by 1.1, so the value is never zero.
        bloodSugar.setValue(new Random().nextInt(33));
        if (bloodSugar.getValue() == 0) bloodSugar.setValue(1.1f);
        bloodSugar.setTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        Logger.info(TAG, bloodSugar.toString());
        readingCache.put(1, bloodSugar);
        if (null != bloodSugarListener) {
            bloodSugarListener.onDataResponse(readingCache.valueAt(readingCache.size() - 1));
        }
    }

    /**
     * 生成最近50天的模拟血糖数据并存入数据库
     */
    private void generateMockHistory() {
        // Each iteration stores one record dated i days before now, running from today back to 49
        // days ago. Each record is marked unsynced and carries the current user's id and token.
        for (int i = 0; i < 50; i++) {
            BloodSugarData bloodSugar = new BloodSugarData();
            bloodSugar.setId(UuidUtils.generateUuid());
            bloodSugar.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
            bloodSugar.setToken(IchoiceApplication.getInstance().user.getToken());
            bloodSugar.setSynced("false");
            bloodSugar.setValue(new Random().nextInt(33));
            if (bloodSugar.getValue() == 0) bloodSugar.setValue(1.1f);
            // Status is drawn from 0 to 6, and 0 is mapped to 1, so the result lies between 1 and
            // 6.
            bloodSugar.setStatus(new Random().nextInt(7));
            if (bloodSugar.getStatus() == 0) bloodSugar.setStatus(1);
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, -i);
            bloodSugar.setTime(DateUtils2.formatMillis(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"));
            BaseDao.getDaoSession(BloodSugarService.this).getBloodSugarDao().insert(bloodSugar);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing all queued messages first keeps pending reconnects and record requests from
        // running after the service is gone.
        handler.removeCallbacksAndMessages(null);
        BleManager.getInstance().destroy();
    }

    /**
     * Gives bound clients the two prompt flags, listener registration and the loadDevices entry
     * point.
     */
    public class BloodSugarBinder extends Binder {
        public boolean isNeedRequestBlePermission() {
            return needRequestBlePermission;
        }

        public void setNeedRequestBlePermission(boolean needRequestBlePermission) {
            BloodSugarService.this.needRequestBlePermission = needRequestBlePermission;
        }

        public boolean isNeedRequestOpenBle() {
            return needRequestOpenBle;
        }

        public void setNeedRequestOpenBle(boolean needRequestOpenBle) {
            BloodSugarService.this.needRequestOpenBle = needRequestOpenBle;
        }

        public void setBloodSugarListener(DeviceCallback bloodSugarListener) {
            BloodSugarService.this.setBloodSugarListener(bloodSugarListener);
        }

        /**
         * Starts the whole connect cycle; the service does not connect until a client calls this.
         */
        public void loadDevices() {
            BloodSugarService.this.loadDevices();
        }
    }

    private static int toUnsignedInt(byte value) {
        return value & 0xff;
    }

    public void setBloodSugarListener(DeviceCallback bloodSugarListener) {
        this.bloodSugarListener = bloodSugarListener;
    }
}
