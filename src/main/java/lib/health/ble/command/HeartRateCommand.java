package lib.health.ble.command;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belsavex.blelibrary.R;

import ble.gatt.device.BleDeviceCallback;
import ble.util.DateUtil;
import ble.util.HexUtil;
import fenrevan.device.DeviceType;
import medical.ble.sdk.base.BleCallback;
import medical.ble.sdk.client.BleClient;

import java.util.Calendar;
import java.util.Locale;

/**
 * Downloads the stored ECG records of a P10 / A12 / MD100A1-F recorder, newest first, and deletes
 * each one the listener has saved. The chain, one 55aa frame at a time (the write helper appends
 * the checksum): the A12 version question when not yet asked (55aa90 → 55aa90 01 VV, VV 00 = old
 * hardware), set date (55aa7a), set time (55aa7b), record count (55aa60 → count in the byte before
 * the checksum), record info (55aa61 NN → day, month, year-2000, second, minute, hour, heart
 * rate, result and error code from byte 5 on), record data (55aa69 NN) and delete (55aa63 NN →
 * status in byte 5), then the count again until it is 00. Record data of the P10 models is
 * 55aa69 LLLL, LLLL data bytes and the checksum; the other models send 55aa69, 7515 data bytes and
 * the checksum. Silence for 5 s ends the download with an error.
 */
public class HeartRateCommand implements BleCallback {
    private static final int MSG_TIMEOUT = 0;
    private static final int TIMEOUT_MS = 5000;
    /** "55aa69" + 7515 bytes + checksum, in hex characters. */
    private static final int DELTA_RECORD_LENGTH = 6 + 7515 * 2 + 2;

    private final Context context;
    private final DeviceCallback listener;
    private final BleClient bleClient;
    private final StringBuilder responseBuffer = new StringBuilder();
    private boolean versionChecked = true;
    private boolean responded;
    private String sequence;
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TIMEOUT) {
                // Any frame since the last check earns another window.
                if (responded) {
                    responded = false;
                    sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_MS);
                } else {
                    listener.onLoadEnd(false, context.getString(R.string.error_device_exception), DateUtil.deviceModel);
                }
            }
        }
    };

    public HeartRateCommand(Context context, DeviceCallback listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.bleClient = new BleClient(this.context, this) {
            @Override
            protected BluetoothGattCallback createGattCallback() {
                return new BleDeviceCallback(this);
            }

            @Override
            protected boolean writeCommand(BluetoothGatt gatt, String cmdHex) {
                return BleDeviceCallback.writeCommand(gatt, cmdHex);
            }
        };
    }

    /** false makes the next download ask the A12 which hardware version it is first. */
    public void setVersionChecked(boolean versionChecked) {
        this.versionChecked = versionChecked;
    }

    public void connectDevice(String macAddress) {
        timeoutHandler.removeMessages(MSG_TIMEOUT);
        bleClient.disconnect();
        bleClient.releaseGatt();
        bleClient.connect(macAddress);
    }

    public void disconnect() {
        timeoutHandler.removeMessages(MSG_TIMEOUT);
        bleClient.disconnect();
    }

    private void sendCommand(String cmd) {
        // Replies are matched from their first byte, so any partial reply is dropped first.
        responseBuffer.setLength(0);
        responded = false;
        timeoutHandler.removeMessages(MSG_TIMEOUT);
        timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_MS);
        bleClient.send(cmd);
    }

    private void sendSetDate() {
        Calendar calendar = Calendar.getInstance();
        sendCommand(String.format(Locale.ENGLISH, "55aa7a%02x%02x%02x", calendar.get(Calendar.YEAR) - 2000,
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
    }

    private void sendSetTime() {
        Calendar calendar = Calendar.getInstance();
        sendCommand(String.format(Locale.ENGLISH, "55aa7b%02x%02x%02x", calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND)));
    }

    private void finish(boolean success, int messageId) {
        timeoutHandler.removeMessages(MSG_TIMEOUT);
        listener.onLoadEnd(success, context.getString(messageId), DateUtil.deviceModel);
    }

    @Override
    public void onBleConnected(BluetoothGatt gatt, DeviceType deviceType) {
        listener.onLoadBegin();
        if (versionChecked) {
            sendSetDate();
        } else {
            sendCommand("55aa90000000");
        }
    }

    @Override
    public void onCmdResponse(DeviceType deviceType, byte[] data) {
        responded = true;
        if (data == null || data.length == 0) {
            return;
        }
        responseBuffer.append(HexUtil.bytesToHex(data));
        String response = responseBuffer.toString();
        if (response.startsWith("55aa69")) {
            if (isRecordComplete(response)) {
                onRecordData(response);
            }
            return;
        }
        // The short replies fit one notification.
        if (response.startsWith("55aa90")) {
            versionChecked = true;
            listener.onCheckOldOrNewA12(Integer.parseInt(response.substring(8, 10), 16) == 0);
            sendSetDate();
        } else if (response.startsWith("55aa7a")) {
            sendSetTime();
        } else if (response.startsWith("55aa7b")) {
            sendCommand("55aa60000000");
        } else if (response.startsWith("55aa60")) {
            String count = response.substring(response.length() - 4, response.length() - 2);
            if (count.equals("00")) {
                finish(true, R.string.error_null_device_data);
                return;
            }
            // The count doubles as the index of the newest record.
            sequence = count;
            sendCommand("55aa61" + sequence + "0000");
        } else if (response.startsWith("55aa610c") && response.length() >= 34) {
            int day = Integer.parseInt(response.substring(10, 12), 16);
            int month = Integer.parseInt(response.substring(12, 14), 16);
            int year = Integer.parseInt(response.substring(14, 16), 16) + 2000;
            int second = Integer.parseInt(response.substring(16, 18), 16);
            int minute = Integer.parseInt(response.substring(18, 20), 16);
            int hour = Integer.parseInt(response.substring(20, 22), 16);
            int heartRate = Integer.parseInt(response.substring(22, 24), 16);
            int result = Integer.parseInt(response.substring(24, 26), 16);
            String errorCode = response.substring(26, 28);
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month - 1, day, hour, minute, second);
            String measureTime = DateUtil.formatDate(calendar.getTime(), DateUtil.FORMAT_DATETIME_SECONDS);
            listener.onRecordInfoResponse(response, measureTime, heartRate, result, errorCode);
            sendCommand("55aa69" + sequence + "0000");
        } else if (response.startsWith("55aa63") && response.length() >= 12) {
            if (Integer.parseInt(response.substring(10, 12), 16) != 0) {
                finish(false, R.string.error_device_exception);
                return;
            }
            sendCommand("55aa60000000");
        }
    }

    private boolean isRecordComplete(String response) {
        if (DateUtil.deviceModel.toUpperCase(Locale.ENGLISH).contains("P10")) {
            if (response.length() < 10) {
                return false;
            }
            int dataBytes = Integer.parseInt(response.substring(6, 10), 16);
            return response.length() >= 10 + dataBytes * 2 + 2;
        }
        return response.length() >= DELTA_RECORD_LENGTH;
    }

    private void onRecordData(String record) {
        responseBuffer.setLength(0);
        timeoutHandler.removeMessages(MSG_TIMEOUT);
        if (listener.onEcgDataResponse(record)) {
            sendCommand("55aa63" + sequence + "0000");
        } else {
            finish(false, R.string.error_device_exception);
        }
    }

    @Override
    public void onFoundDevice(DeviceType deviceType, String address, String deviceName) {
        listener.onFoundDevice(deviceType, address, deviceName);
    }

    @Override
    public void onScanTimeout(DeviceType deviceType) {
        timeoutHandler.removeMessages(MSG_TIMEOUT);
        listener.onScanTimeout(deviceType);
    }

    @Override
    public void onDisconnected(DeviceType deviceType) {
        timeoutHandler.removeMessages(MSG_TIMEOUT);
        listener.onDisconnected(deviceType);
    }

    @Override
    public void onError(DeviceType deviceType, String errorMsg) {
        timeoutHandler.removeMessages(MSG_TIMEOUT);
        listener.onError(deviceType, errorMsg);
    }
}
