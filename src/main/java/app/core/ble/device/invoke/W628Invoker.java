/*
 * Drives one W628 link at a time through FastBle. startBind scans and connects, while
 * connectDevice connects to a known address; both end in gattCallback, which keeps the link, turns
 * on notifications and, in bind mode, sends the bind command. runConnectFlow starts a chain in
 * which each reply handled by onFrame sends the next command (date, time, power log, data log,
 * clear), and runLiveFlow starts the stream that onRealTime decodes. receive joins command replies
 * across packets and hands live frames to onRealTime.
 */
package app.core.ble.device.invoke;

import android.bluetooth.BluetoothGatt;
import android.content.Context;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

import app.ble.callback.BleDataListener;
import app.ble.model.BleDevice2;
import ble.util.HexUtil;

/**
 * Runs the W628 wrist oximeter's bind and log download over FastBle and reports them to a
 * BleDataListener. The W628 speaks the same frames as the W314B4 (see W314Invoker) on the FEE9
 * service: commands to characteristic ...600, replies from ...601.
 */
public class W628Invoker {
    private static final String SERVICE_UUID = "0000fee9-0000-1000-8000-00805f9b34fb";
    private static final String WRITE_UUID = "d44bc439-abfd-45a2-b575-925416129600";
    private static final String NOTIFY_UUID = "d44bc439-abfd-45a2-b575-925416129601";
    /**
     * Command bytes as two hex digits after the 55 aa header; a reply carries its command byte in
     * the same place, and receive and onFrame switch on it.
     */
    private static final String CMD_BIND = "30";
    private static final String CMD_DATE = "7a";
    private static final String CMD_TIME = "7b";
    private static final String CMD_POWER_LOG = "50";
    private static final String CMD_DATA_LOG = "51";
    private static final String CMD_CLEAR = "52";
    /** Starts the live stream: 3-byte frames of wave, SpO2, PR, PI and respiration values. */
    private static final String CMD_LIVE = "48";

    private final BleDataListener listener;
    private final StringBuilder buffer = new StringBuilder();
    /** The start of a live frame cut off at the end of the last packet. */
    private byte[] liveRest = new byte[0];
    /**
     * FastBle handle of the current link, set on connect success; until then send and closeGatt do
     * nothing.
     */
    private BleDevice bleDevice;
    /**
     * What onBindDeviceSuccess reports: built from the connected link in bind mode, otherwise the
     * device given to connectDevice.
     */
    private BleDevice2 device;
    /**
     * Decides whether a ready link sends the bind command and whether a failed connect also counts
     * as a bind failure.
     */
    private boolean bindMode;
    /**
     * Set by release so that late scan, connect and disconnect callbacks stay quiet; each new bind
     * or connect clears it.
     */
    private boolean released;
    /**
     * Power log payload held until the SpO2/PR log reply comes, so that both reach the listener in
     * one call.
     */
    private String timeLog = "";

    public W628Invoker(Context context, BleDataListener listener) {
        this.listener = listener;
    }

    /** Looks for a W628 (10 s), connects to the first one found and binds it. */
    public void startBind() {
        released = false;
        bindMode = true;
        if (!BleManager.getInstance().isBlueEnable()) {
            listener.onError(7);
            return;
        }
        // The fuzzy flag (true) lets "628" match part of a longer advertised name.
        BleManager.getInstance().initScanRule(new BleScanRuleConfig.Builder()
                .setServiceUuids(new UUID[]{UUID.fromString(SERVICE_UUID)})
                .setDeviceName(true, "628")
                .setScanTimeOut(10000)
                .build());
        listener.onStateChanged(1, 0);
        BleManager.getInstance().scanAndConnect(new BleScanAndConnectCallback() {
            @Override
            public void onScanStarted(boolean success) {
                if (!success) {
                    listener.onBindDeviceFail(1);
                }
            }

            @Override
            public void onScanning(BleDevice found) {
            }

            @Override
            public void onScanFinished(BleDevice scanResult) {
                // A null result means nothing matched before the timeout; after release the ended
                // search is not reported.
                if (scanResult == null && !released) {
                    listener.onError(1);
                    listener.onBindDeviceFail(1);
                }
            }

            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice failed, BleException exception) {
                gattCallback.onConnectFail(failed, exception);
            }

            @Override
            public void onConnectSuccess(BleDevice connected, BluetoothGatt gatt, int status) {
                gattCallback.onConnectSuccess(connected, gatt, status);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice disconnected, BluetoothGatt gatt, int status) {
                gattCallback.onDisConnected(isActiveDisConnected, disconnected, gatt, status);
            }
        });
    }

    public void bindDevice() {
        startBind();
    }

    /** Connects to a bound W628; onConnectedDeviceSuccess follows once it can take commands. */
    public void connectDevice(BleDevice2 bleDevice2) {
        released = false;
        bindMode = false;
        device = bleDevice2;
        listener.onStateChanged(1, 0);
        BleManager.getInstance().connect(bleDevice2.getMacAddress(), gattCallback);
    }

    /** Downloads the power and SpO2/PR logs, clears them on the device and closes the link. */
    public void runConnectFlow() {
        Calendar calendar = Calendar.getInstance();
        // The date data is three hex bytes: year minus 2000, month (Calendar months start at 0,
        // hence + 1) and day; December 31 ends in 0c1f.
        send(CMD_DATE, String.format(Locale.ENGLISH, "%02x%02x%02x", calendar.get(Calendar.YEAR) - 2000,
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
    }

    /** Asks the connected W628 to stream its live values (see onRealTime). */
    public void runLiveFlow() {
        buffer.setLength(0);
        // Both buffers start empty so that leftovers from replies or an earlier stream cannot
        // shift the first live frame.
        liveRest = new byte[0];
        send(CMD_LIVE, "0000");
    }

    public void closeGatt() {
        if (bleDevice != null) {
            BleManager.getInstance().disconnect(bleDevice);
        }
    }

    /** Stops the search and drops the link; nothing more is reported. */
    public void release() {
        released = true;
        bindMode = false;
        BleManager.getInstance().cancelScan();
        closeGatt();
    }

    private final BleGattCallback gattCallback = new BleGattCallback() {
        @Override
        public void onStartConnect() {
        }

        @Override
        public void onConnectFail(BleDevice failed, BleException exception) {
            if (released) {
                return;
            }
            // During a bind both onBindDeviceFail(2) and onError(2) go out; otherwise only the
            // error is reported.
            if (bindMode) {
                listener.onBindDeviceFail(2);
            }
            listener.onError(2);
        }

        @Override
        public void onConnectSuccess(BleDevice connected, BluetoothGatt gatt, int status) {
            // Kept before notifications are asked for, since send needs it as soon as notify
            // succeeds.
            bleDevice = connected;
            if (bindMode) {
                device = new BleDevice2();
                device.setAddress(connected.getMac());
                device.setName(connected.getName());
            }
            buffer.setLength(0);
            BleManager.getInstance().notify(connected, SERVICE_UUID, NOTIFY_UUID, new BleNotifyCallback() {
                @Override
                public void onNotifySuccess() {
                    listener.onStateChanged(2, 0);
                    listener.onConnectedDeviceSuccess();
                    // Replies can only arrive from this point on, so the bind command waits until
                    // notifications are on.
                    if (bindMode) {
                        send(CMD_BIND, "0000");
                    }
                }

                @Override
                public void onNotifyFailure(BleException exception) {
                    listener.onError(2);
                    closeGatt();
                }

                @Override
                public void onCharacteristicChanged(byte[] data) {
                    receive(data);
                }
            });
        }

        @Override
        public void onDisConnected(boolean isActiveDisConnected, BleDevice disconnected, BluetoothGatt gatt, int status) {
            if (released) {
                return;
            }
            listener.onStateChanged(0, 0);
            listener.onDisconnected();
        }
    };

    private void send(String cmd, String data) {
        if (bleDevice == null) {
            return;
        }
        // The frame text is 55aa, the command and its data, such as 55aa300000 for bind, turned
        // into bytes by HexUtil.hexToBytesWithChecksum.
        byte[] frame = HexUtil.hexToBytesWithChecksum("55aa" + cmd + data, true);
        BleManager.getInstance().write(bleDevice, SERVICE_UUID, WRITE_UUID, frame, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
            }

            @Override
            public void onWriteFailure(BleException exception) {
                // A failed write only reports error 2; no retry is made and a running command
                // chain does not go on.
                listener.onError(2);
            }
        });
    }

    private void receive(byte[] data) {
        // Live frames come between the command replies, never inside one.
        // A command reply starts 55 aa and may span packets; live frames start with a head byte
        // (bit 7 set) and may be cut anywhere by the packet size.
        if (buffer.length() == 0 && data.length > 0 && (liveRest.length > 0 || (data[0] & 0x80) != 0)) {
            onRealTime(data);
            return;
        }
        buffer.append(HexUtil.bytesToHex(data));
        // 14 hex digits make 7 bytes, the size of a fixed reply and enough to read a log reply's
        // length field.
        while (buffer.length() >= 14) {
            // Anything that does not start with 55aa is thrown away whole, since no frame boundary
            // can be found in it.
            if (!buffer.toString().startsWith("55aa")) {
                buffer.setLength(0);
                return;
            }
            String cmd = buffer.substring(4, 6);
            int length = 14;
            if (cmd.equals(CMD_POWER_LOG) || cmd.equals(CMD_DATA_LOG)) {
                // Log replies carry their payload size in bytes 3-4: 0x0010 gives 10 + 32 + 2 = 44
                // hex digits.
                length = 10 + Integer.parseInt(buffer.substring(6, 10), 16) * 2 + 2;
            }
            if (buffer.length() < length) {
                return;
            }
            String frame = buffer.substring(0, length);
            // Removed before checking, so a frame with a bad checksum is skipped and the loop goes
            // on with what follows.
            buffer.delete(0, length);
            byte[] bytes = HexUtil.hexToBytes(frame);
            byte sum = 0;
            for (int i = 2; i < bytes.length - 1; i++) {
                // Byte addition wraps, so this compares the low byte of the sum of all bytes after
                // 55 aa with the last byte.
                sum += bytes[i];
            }
            if (sum == bytes[bytes.length - 1]) {
                onFrame(cmd, frame);
            }
        }
    }

    private void onFrame(String cmd, String frame) {
        switch (cmd) {
            case CMD_BIND:
                // The bind status is byte 4; 0 means success and any other value is passed on as
                // the failure code.
                int status = Integer.parseInt(frame.substring(8, 10), 16);
                if (status == 0) {
                    listener.onBindDeviceSuccess(device);
                } else {
                    listener.onBindDeviceFail(status);
                }
                break;
            case CMD_DATE:
                Calendar calendar = Calendar.getInstance();
                // The time data is hour, minute and second as three hex bytes; 13:05:09 gives
                // 0d0509.
                send(CMD_TIME, String.format(Locale.ENGLISH, "%02x%02x%02x", calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND)));
                break;
            case CMD_TIME:
                send(CMD_POWER_LOG, "0000");
                break;
            case CMD_POWER_LOG:
                timeLog = frame.substring(10, frame.length() - 2);
                send(CMD_DATA_LOG, "0000");
                break;
            case CMD_DATA_LOG:
                String dataLog = frame.substring(10, frame.length() - 2);
                listener.onRecordDataResponse(dataLog, timeLog, dataLog.length() / 2);
                send(CMD_CLEAR, "0000");
                break;
            case CMD_CLEAR:
                listener.exitSuccess();
                closeGatt();
                break;
            default:
                break;
        }
    }

    /**
     * A live frame is 3 bytes: a head byte (bit 7 set; bit 6 set: no reading), a kind byte (bits
     * 0-3: 0000 wave, 0001 SpO2, 0010 PR, 0100 PI in tenths, 1000 respiration; bit 6 adds 0x80 to
     * the value) and the value.
     */
    private void onRealTime(byte[] packet) {
        // Leftover bytes from the last packet go first, so a frame cut between packets is read
        // whole.
        byte[] data = new byte[liveRest.length + packet.length];
        System.arraycopy(liveRest, 0, data, 0, liveRest.length);
        System.arraycopy(packet, 0, data, liveRest.length, packet.length);
        int i = 0;
        for (; i + 3 <= data.length; i += 3) {
            int head = data[i] & 0xFF;
            if ((head & 0x80) == 0) {
                // out of step: look for the next head byte
                i -= 2;
                continue;
            }
            if ((head & 0x40) != 0) {
                // A head with bit 6 set carries no reading; its kind and value bytes are skipped.
                listener.onRealTimeNone();
                continue;
            }
            int kind = data[i + 1] & 0xFF;
            // Bit 6 of the kind byte extends the value past 127: kind 0x42 with value byte 0x14
            // gives PR 20 + 128 = 148.
            int value = (data[i + 2] & 0xFF) + ((kind & 0x40) != 0 ? 0x80 : 0);
            switch (kind & 0x0F) {
                case 0x00:
                    listener.onRealTimeWaveData((float) (data[i + 2] & 0xFF));
                    break;
                case 0x01:
                    listener.onRealTimeSpoData(value);
                    break;
                case 0x02:
                    listener.onRealTimePRData(value);
                    break;
                case 0x04:
                    // PI comes in tenths: a value of 45 gives 4.5.
                    listener.onRealTimePIData(value / 10f);
                    break;
                case 0x08:
                    listener.onRealTimeRRData(value);
                    break;
                default:
                    break;
            }
        }
        // The loop stops with fewer than 3 bytes left after i, so 0 to 2 bytes are kept for the
        // next packet.
        liveRest = java.util.Arrays.copyOfRange(data, Math.min(i, data.length), data.length);
    }
}
