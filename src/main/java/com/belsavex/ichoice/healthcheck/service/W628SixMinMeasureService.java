/*
 * Runs a bound Android service that connects over BLE, through FastBle, to the first device of
 * type 11 stored for the current user, then decodes the 3-byte frames it streams into wave, SpO2,
 * pulse rate, PI, respiration and step values for a BleDataListener. Clients bind, set a listener
 * through MeasureBinder and call startMeasure. A ServiceHandler MSG_RECONNECT message starts every
 * connection attempt, and connect failures, notify or write failures and passive disconnects
 * re-post it after 500 ms. After connecting, the service subscribes to the notify characteristic
 * and writes a start command to the write characteristic. Incoming notifications collect as hex
 * text in a static buffer, which is scanned for frame heads and cut into frames.
 */
package com.belsavex.ichoice.healthcheck.service;

import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import com.blankj.utilcode.util.LogUtils;
import app.ble.callback.BleDataListener;
import app.ble.model.BleDevice2;
import lib.common.ble.util.ChecksumUtils;
import ble.util.HexUtil;
import app.data.ecg.DeviceInfoRepo;
import app.util.Logger;
import app.model.DeviceInfo;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class W628SixMinMeasureService extends Service {
    public final String TAG = getClass().getSimpleName();

    /**
     * Binder handed out by onBind; its methods act directly on the enclosing service's fields, so
     * the listener set here is the one every BLE callback below reports to.
     */
    public class MeasureBinder extends Binder {

        public  BleDataListener getListener() {
            return listener;
        }

        /**
         * Apart from logging, its only effect is the same BleManager.destroy() call that closeGatt
         * makes.
         */
        public  void startTimer() {
            Logger.log(TAG, "开始计时 ");
            BleManager.getInstance().destroy();
        }

        public void closeGatt() {
            Logger.log(TAG, "关闭Gatt,取消所有待连接！");
            BleManager.getInstance().destroy();

        }

        /**
         * Starts a measurement: loads the stored devices and, if there are any, queues the first
         * connection attempt.
         */
        public void startMeasure() {
            loadDevices();
        }

        /**
         * With the listener null, onConnectFail neither reports nor schedules a reconnect, and
         * decoded values are dropped.
         */
        public void clearListener() {
            listener = null;
        }

        public void setListener(BleDataListener listener) {
            W628SixMinMeasureService.this.listener = listener;
        }

    }

    /**
     * 检测蓝牙的处理
     */
    public static class ServiceHandler extends Handler {
        //以弱引用的方式持有Service的句柄
        private WeakReference<W628SixMinMeasureService> serviceRef;
        /**
         * Holds the service weakly so queued messages don't keep it alive; handleMessage returns
         * early once it has been collected.
         */
        public ServiceHandler(W628SixMinMeasureService service) {
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            //获取所持有的Service的引用
            W628SixMinMeasureService service = serviceRef.get();
            if (service == null) {
                return;
            }
            switch (msg.what) {
                case MSG_RECONNECT:
                    // MSG_RECONNECT is 0, so this drops any other queued reconnect, merging
                    // several failure callbacks into one attempt.
                    service.handler.removeMessages(0);
                    if (PermissionUtil.hasBluetoothPermissions()) {
                        service.connect();
                    } else {
                        LogUtils.e("没有蓝牙连接权限 ");
                        // Without permission it re-posts the same message after 2 s, polling until
                        // permission is granted or onDestroy clears the queue.
                        service.handler.sendEmptyMessageDelayed(0, 2 * 1000);
                    }
                    break;
            }
        }
    }

    /**
     * Step counts arrive in two frames: stepStarted is set by the high-byte frame, and stepCount
     * holds the partial total until the low-byte frame completes it.
     */
    private boolean stepStarted;
    private boolean stepFinishing;
    private int stepCount;
    /**
     * Created in loadDevices, so it stays null until startMeasure finds a device; onDestroy checks
     * for that.
     */
    private ServiceHandler handler;
    private static final int MSG_RECONNECT = 0;
    private static final int RECONNECT_DELAY_MS = 500;

    private List<DeviceInfo> deviceList;
    private String deviceAddress;
    /**
     * Service and characteristic UUIDs used both for the notify subscription and for writing the
     * start command.
     */
    private final UUID serviceUuid = UUID.fromString("0000fee9-0000-1000-8000-00805f9b34fb");
    private final UUID writeUuid = UUID.fromString("D44BC439-ABFD-45A2-B575-925416129600");
    private final UUID notifyUuid = UUID.fromString("D44BC439-ABFD-45A2-B575-925416129601");
    private static final String START_COMMAND = "55aa48000048";
    private BleDataListener listener;

    /**
     * Static, so every instance of the service shares it, and nothing here clears it: leftover
     * partial frames stay until later notifications complete them.
     */
    private volatile static StringBuffer receiveBuffer = new StringBuffer();
    public BleDevice2 bleDevice;
    /**
     * Incremented for each frame head found; reset by replacing the instance when an SpO2 frame
     * reaches a listener.
     */
    private volatile AtomicInteger packetCount = new AtomicInteger(0);

    private MeasureBinder binder = new MeasureBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // handler is only created once startMeasure has found a device, so it may still be null
        // here.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }



    // 跳过首字符小于 '8' 的字节，返回帧头在字符串中的偏移；找不到时返回 -1
    private synchronized int findFrameOffset(String data) {
        // The offset counts hex characters, so it is always even, and the scan assumes the string
        // starts on a byte boundary.
        if (data == null || data.isEmpty()) return -1;

            int offset = 0;
            char head = data.charAt(0);
            // 0x38 is '8': only the hex digits 8, 9 and a to f, in either case, pass, which marks
            // a byte whose top bit is set as a frame head.
            while (head < 0x38) {
                // E.g. "3A81" moves past "3A" and returns 2, while "3A3B" reaches a last non-head
                // byte and returns -1, leaving the caller's buffer untouched.
                if (data.length() <= 2) return -1;
                data = data.substring(2);
                offset += 2;
                head = data.charAt(0);
            }
            return offset;

    }


    private void loadDevices() {
        // Only the first stored device is used; an empty list leaves handler null and no
        // connection is attempted.
        String userId = IchoiceApplication.getInstance().userProfileInfo.getUserId();
        DeviceInfoRepo dataRepo = new DeviceInfoRepo(this);
        deviceList = dataRepo.listAllByUserAndType(userId, 11);
        if (deviceList.isEmpty()) {
            return;
        }
        handler = new ServiceHandler(this);
        Logger.log(TAG, "devices：" + deviceList.toString());
        deviceAddress = deviceList.get(0).getAddress();

        // Even with zero delay the attempt goes through the handler, so its permission check also
        // guards the first connect.
        handler.sendEmptyMessageDelayed(MSG_RECONNECT, 0);
    }

    private void connect() {
        BleManager.getInstance().connect(deviceAddress, new BleGattCallback() {
            @Override
            public void onStartConnect() {

            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                // The reconnect is scheduled only when a listener exists, so failures with no
                // listener end the retry loop.
                if (listener != null) {
                    Logger.log(TAG, "onConnectFail BleException" + exception.toString());
                    listener.onDisconnected();
                    handler.sendEmptyMessageDelayed(MSG_RECONNECT, RECONNECT_DELAY_MS);
                }

            }

            @Override
            public void onConnectSuccess(final BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Logger.log(TAG, "  蓝牙连接成功");
                // The start command is written only from onNotifySuccess, so the write always
                // follows a successful subscription.
                BleManager.getInstance().notify(
                        bleDevice,
                        serviceUuid.toString(),
                        notifyUuid.toString(),
                        new BleNotifyCallback() {
                            @Override
                            public void onNotifySuccess() {
                                Logger.log(TAG, "  notify成功");
                                byte[] start = ChecksumUtils.parseHex(START_COMMAND);
                                BleManager.getInstance().write(
                                        bleDevice,
                                        serviceUuid.toString(),
                                        writeUuid.toString(),
                                        start,
                                        new BleWriteCallback() {
                                            @Override
                                            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                                // onConnectedDeviceSuccess fires only after the
                                                // start command is written, not when the GATT link
                                                // comes up.
                                                if (listener != null ) {
                                                    Logger.log(TAG, "  onWriteSuccess");
                                                    listener.onConnectedDeviceSuccess();
                                                }
                                            }

                                            @Override
                                            public void onWriteFailure(BleException exception) {
                                                Logger.log(TAG, "  onWriteFailure");
                                                // A failed start-command write triggers a full
                                                // reconnect rather than a retry of the write alone.
                                                handler.sendEmptyMessageDelayed(MSG_RECONNECT, RECONNECT_DELAY_MS);
                                            }
                                        });


                            }

                            @Override
                            public void onNotifyFailure(BleException exception) {
                                Logger.log(TAG, "  notify失败");
                                handler.sendEmptyMessageDelayed(MSG_RECONNECT, RECONNECT_DELAY_MS);
                            }

                            @Override
                            public void onCharacteristicChanged(byte[] data) {
                                // A frame is 3 bytes, or 6 hex characters, and may be split across
                                // notifications or preceded by stray bytes, so the loop below
                                // consumes whole frames and keeps any remainder.
                                String respPart = HexUtil.bytesToHex(data);
                                receiveBuffer.append(respPart);
                                while (receiveBuffer.length() >= 6) {
                                    // -1 means no head was found; the buffer is kept as it is
                                    // until the next notification.
                                    int offset = findFrameOffset(receiveBuffer.toString());
                                    if (offset == -1) {
                                        break;
                                    }
                                    packetCount.addAndGet(1);
                                    receiveBuffer.delete(0, offset);
                                    // A head was found but the rest of its frame hasn't arrived;
                                    // after the trim the head sits at the front, ready for the
                                    // next notification.
                                    if (receiveBuffer.length() < 6) {
                                        break;
                                    }
                                    String validResp = receiveBuffer.substring(0, 6);
                                    receiveBuffer.delete(0, 6);
                                    byte[] frame = ChecksumUtils.parseHex(validResp);
                                    // The head's top bit is set, so its binary string has 8
                                    // characters and index 1 is bit 6; a frame with bit 6 set only
                                    // triggers onRealTimeNone and is not decoded further.
                                    int head = frame[0] & 0xFF;
                                    String headBinCond = Integer.toBinaryString(head);
                                    String cond = headBinCond.substring(1, 2);
                                    if (!cond.equals("0")) {
                                        if (listener != null) {
                                            listener.onRealTimeNone();
                                        }
                                        continue;
                                    }

                                    // Parsing the binary string as a decimal number and padding it
                                    // to 8 digits gives the second byte as a fixed 8-char bit
                                    // string, e.g. 0x05 becomes "00000101". bit0 to bit6
                                    // below are bits 0 to 6, read from the right.
                                    String header = String.format(Locale.ENGLISH, "%08d",
                                            Integer.parseInt(Integer.toBinaryString(frame[1] & 0xFF)));
                                    int bit0 = Integer.parseInt(header.substring(header.length() - 1));
                                    int bit1 = Integer.parseInt(header.substring(header.length() - 2, header.length() - 1));
                                    int bit2 = Integer.parseInt(header.substring(header.length() - 3, header.length() - 2));
                                    int bit3 = Integer.parseInt(header.substring(header.length() - 4, header.length() - 3));
                                    int bit6 = Integer.parseInt(header.substring(header.length() - 7, header.length() - 6));
                                    //波形
                                    int dataByte = frame[2] & 0xFF;
                                    int bit4 = Integer.parseInt(header.substring(header.length() - 5, header.length() - 4));
                                    int bit5 = Integer.parseInt(header.substring(header.length() - 6, header.length() - 5));

                                    // Wave frames have bits 0 to 5 all clear and take no carry;
                                    // because bits 4 and 5 must be clear, step frames fall through
                                    // to the step branch.
                                    if (bit0 == bit1 && bit1 == bit2 && bit2 == 0 && bit3 == bit2
                                            && bit4 == 0 && bit5 == 0) {
                                        if (listener != null) {
                                            listener.onRealTimeWaveData((dataByte) * 1f);
                                        }
                                        continue;
                                    }

                                    //血氧
                                    if (bit3 == 0 && bit2 == 0 && bit1 == 0 && bit0 == 1) {
                                        if (listener != null) {
                                            listener.onRealTimeSpoData(dataByte);
                                            packetCount = new AtomicInteger(0);
                                        }
                                        continue;
                                    }
                                    //脉率
                                    if (bit3 == 0 && bit2 == 0 && bit1 == 1 && bit0 == 0) {
                                        // bit6 restores the value's top bit, so pulse rates up to
                                        // 255 fit in a 7-bit data byte.
                                        int carry = bit6;
                                        if (carry == 1) {
                                            dataByte += 0x80;
                                        }
                                        if (listener != null) {
                                            listener.onRealTimePRData(dataByte);
                                        }
                                        continue;
                                    }
                                    // 脉率强度
                                    if (bit3 == 0 && bit2 == 1 && bit1 == 0 && bit0 == 0) {
                                        int carry = bit6;
                                        if (carry == 1) {
                                            dataByte += 0x80;
                                        }
                                        // The value is reported in tenths, e.g. 0x0F with bit6 set
                                        // gives 15 + 128 = 143, reported as 14.3.
                                        float dataFloat = (float) ((dataByte) / 10.0);
                                        if (listener != null) {
                                            listener.onRealTimePIData(dataFloat);
                                        }
                                        continue;
                                    }
                                    //呼吸
                                    if (bit3 == 1 && bit2 == 0 && bit1 == 0 && bit0 == 0) {
                                        // Same carry rule as pulse rate; the result is reported
                                        // without scaling.
                                        int carry = bit6;
                                        if (carry == 1) {
                                            dataByte += 0x80;
                                        }
                                        if (listener != null) {
                                            listener.onRealTimeRRData(dataByte);
                                        }
                                        continue;
                                    }

                                    //步数：先收高字节，再收低字节
                                    if (bit0 == bit1 && bit1 == bit2 && bit2 == bit3 && bit3 == 0 && (bit4 == 1 || bit5 == 1)) {
                                        // The high byte goes into the upper 8 bits: 0x01 with bit6
                                        // set gives (1 << 8) + (0x80 << 8) = 256 + 32768 = 33024;
                                        // a second high-byte frame while stepStarted is set
                                        // matches no branch and is ignored.
                                        if (!stepStarted && bit4 == 1 && bit5 == 0) {
                                            stepStarted = true;
                                            int carry = bit6;
                                            int high = (dataByte) << 8;
                                            if (carry == 1) {
                                                high += 0b10000000 << 8;
                                            }
                                            stepCount += high;

                                            continue;
                                        }
                                        // Completes the count, e.g. a high of 256 plus a low of
                                        // 0x2C with bit6 set (44 + 128 = 172) gives 428; a low
                                        // frame with no prior high, or a frame with bits 4 and 5
                                        // both set, is ignored.
                                        if (stepStarted && !stepFinishing && bit5 == 1 && bit4 == 0) {
                                            stepFinishing = true;
                                            int carry = bit6;
                                            if (carry == 1) {
                                                dataByte += 0b10000000;
                                            }
                                            stepCount += dataByte;
                                            int finish = stepCount;
                                            // State is reset before the callback, so the next
                                            // high-byte frame starts a fresh count even if the
                                            // listener is missing.
                                            stepCount = 0;
                                            stepFinishing = false;
                                            stepStarted = false;
                                            if (listener != null) {
                                                listener.onRealTimeStep(finish);
                                            }
                                        }


                                    }


                                }
                            }
                        });
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Logger.log(TAG, "onDisConnected  isActiveDisConnected " + isActiveDisConnected + "   status  " + status);
                // Only passive disconnects reconnect; a disconnect flagged as active, such as one
                // caused by BleManager.destroy(), leaves the device disconnected.
                if (!isActiveDisConnected) {
                    handler.sendEmptyMessageDelayed(MSG_RECONNECT, RECONNECT_DELAY_MS);
                }
            }

        });

    }


}
