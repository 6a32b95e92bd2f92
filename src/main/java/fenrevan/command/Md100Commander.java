/*
 * Turns listener requests into hex commands and walks a record download protocol in which each
 * reply chooses the next command. Every command goes out through sendCmd, which clears the reply
 * buffer and arms a timeout that notifications keep alive or cancel. BleClient events arrive
 * through the BleCallback overrides and are forwarded unchanged to the FenreVanCmdListener.
 * Buffered replies pass to parseResponse, which chains date sync, time sync, an ECG record loop
 * (60, 61, 69, 63) and then an oximetry record loop (40, 41, 43), ending with onLoadEnd.
 */
package fenrevan.command;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belsavex.blelibrary.R;
import medical.ble.sdk.base.BleCallback;
import fenrevan.device.DeviceType;
import medical.ble.sdk.client.BleClient;
import ble.util.DateUtil;
import ble.util.HexUtil;

import java.util.Calendar;
import java.util.Locale;

public class Md100Commander implements BleCallback {
    public static final String TAG = "MD100BCmd";
    private static final int TIMEOUT_MS = 5000;
    private static final int MSG_TIMEOUT = 0;
    private BleClient bleManager;
    private Context context;
    private FenreVanCmdListener listener;
    /**
     * Holds the hex text of the reply being assembled. sendCmd empties it, so text only
     * accumulates while one command is pending.
     */
    private StringBuffer responseBuffer = new StringBuffer();
    private String sampleIndex;
    /**
     * Set by any notification and cleared by sendCmd and by each timeout check; only
     * timeoutHandler reads it.
     */
    private boolean isCanResponse = false;
    /**
     * Holds the record number from the last 60 reply, reused in the 61, 69 and 63 commands;
     * sampleIndex plays the same role for 40, 41 and 43.
     */
    private String packetIndex;
    // Re-arms the timeout while notifications but no reply arrive; reports a device error otherwise.
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TIMEOUT) {
                // Any notification since the last check earns another full TIMEOUT_MS. The device
                // is reported faulty only after a whole window passes with none, so silence lasting
                // between 5 and 10 seconds triggers it.
                if (isCanResponse) {
                    isCanResponse = false;
                    timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_MS);
                } else {
                    onDeviceException();
                }
            }
        }
    };

    public Md100Commander(Context context, FenreVanCmdListener listener) {
        this.context = context;
        this.listener = listener;
        // The client receives this object as its BleCallback, so connection, scan and data events
        // come back through the overrides below.
        bleManager = new BleClient(context, this);
    }

    @Override
    public void onBleConnected(BluetoothGatt gatt, DeviceType deviceType) {
        listener.onBleConnect(gatt);
    }

    @Override
    public void onFoundDevice(DeviceType deviceType, String address, String deviceName) {
        listener.onFoundDevice(deviceType, address, deviceName);
    }

    @Override
    public void onCmdResponse(DeviceType deviceType, byte[] data) {
        // Every notification counts as activity for the timeout, including empty ones that are not
        // forwarded. A reply answers the request, so it drops the pending timeout.
        isCanResponse = true;
        if (data != null && data.length > 0) {
            timeoutHandler.removeMessages(MSG_TIMEOUT);
            // Data received here is converted to hex and forwarded directly, without going through
            // responseBuffer or parseResponse.
            String receivedCmd = HexUtil.bytesToHex(data);
            listener.onEcgDataResponse(receivedCmd);
        }
    }

    private void sendCmd(String command) {
        // Resets the buffer and activity flag and arms the timeout before the command is sent, so
        // nothing from an earlier exchange carries into the new one. Earlier timeout messages are
        // not removed here.
        responseBuffer.delete(0, responseBuffer.length());
        isCanResponse = false;
        timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_MS);
        bleManager.sendCommand(command);
    }

    private void onDeviceException() {
        // Reports the failure through onLoadEnd with the device-exception text, the same path
        // parseResponse uses for protocol failures.
        listener.onLoadEnd(false, context.getString(R.string.error_device_exception), DateUtil.deviceModel);
    }

    private void notifyDataToListener(String data) {
        // A 16-character frame carries two values in the two bytes right after its marker: pulse
        // then SpO2 for 55aa230200, systolic then diastolic for 55aa260200. For 55aa2302004862ff,
        // pulse is 0x48 = 72 and SpO2 is 0x62 = 98.
        if (data.length() == 16 && data.contains("55aa230200")) {
            int pulse = Integer.parseInt(data.substring(10, 12), 16);
            int spo2 = Integer.parseInt(data.substring(12, 14), 16);
            listener.onOxDataResponse("", pulse, spo2);
        } else if (data.length() == 16 && data.contains("55aa260200")) {
            int sys = Integer.parseInt(data.substring(10, 12), 16);
            int dia = Integer.parseInt(data.substring(12, 14), 16);
            listener.onBpDataResponse("", sys, dia);
        } else {
            // Anything else is appended. A buffer starting with 55aa22 is delivered and emptied
            // once it reaches exactly 80 characters (40 bytes); any other buffer is handed to
            // parseResponse after each append.
            responseBuffer.append(data);
            String bufferStr = responseBuffer.toString();
            if (bufferStr.startsWith("55aa22") && responseBuffer.length() == 80) {
                String dataCopy = responseBuffer.substring(0);
                responseBuffer.delete(0, responseBuffer.length());
                listener.onEcgDataResponse(dataCopy);
            } else {
                parseResponse();
            }
        }
    }

    public void requestDeviceInfo() {
        sendCmd("55aa08000000");
    }

    private void syncTime() {
        Calendar calendar = Calendar.getInstance();
        // Each field becomes two lowercase hex digits, so 14:05:09 sends 55aa7b0e0509.
        String hexHour = String.format(Locale.ENGLISH, "%02x", calendar.get(Calendar.HOUR_OF_DAY));
        String hexMinute = String.format(Locale.ENGLISH, "%02x", calendar.get(Calendar.MINUTE));
        String hexSecond = String.format(Locale.ENGLISH, "%02x", calendar.get(Calendar.SECOND));
        String timeSyncCmd = "55aa7b" + hexHour + hexMinute + hexSecond;
        sendCmd(timeSyncCmd);
    }

    public void syncDate() {
        Calendar calendar = Calendar.getInstance();
        // The year is sent as an offset from 2000, and the month gets 1 added because Calendar
        // months start at 0, so March is sent as 03.
        String hexYear = String.format(Locale.ENGLISH, "%02x", calendar.get(Calendar.YEAR) - 2000);
        String hexMonth = String.format(Locale.ENGLISH, "%02x", calendar.get(Calendar.MONTH) + 1);
        String hexDay = String.format(Locale.ENGLISH, "%02x", calendar.get(Calendar.DAY_OF_MONTH));
        String dateSyncCmd = "55aa7a" + hexYear + hexMonth + hexDay;
        sendCmd(dateSyncCmd);
    }

    // Advances the record download protocol according to the buffered response.
    private void parseResponse() {
        // Prefixes are checked in order and only the first match acts. A buffer that matches none,
        // such as a partial 69 reply, is left to grow with the next packet and is checked again.
        String bufferStr = responseBuffer.toString();
        // The date sync reply leads straight to the time sync, and the time sync reply starts the
        // record query 55aa60000000.
        if (bufferStr.startsWith("55aa7a")) {
            timeoutHandler.removeMessages(MSG_TIMEOUT);
            syncTime();
        } else if (responseBuffer.toString().startsWith("55aa7b")) {
            timeoutHandler.removeMessages(MSG_TIMEOUT);
            sendCmd("55aa60000000");
        } else if (responseBuffer.toString().startsWith("55aa60")) {
            timeoutHandler.removeMessages(MSG_TIMEOUT);
            // The record number is the byte just before the last one, so a reply ending in 0312
            // gives 03. A value of 00 switches the flow to the 55aa40 query.
            String indexStr = responseBuffer.substring(responseBuffer.length() - 4, responseBuffer.length() - 2);
            if (indexStr.equals("00")) {
                sendCmd("55aa40000000");
            } else {
                packetIndex = indexStr;
                sendCmd("55aa61" + packetIndex + "0000");
            }
        } else if (responseBuffer.toString().startsWith("55aa610c")) {
            timeoutHandler.removeMessages(MSG_TIMEOUT);
            // Date fields arrive as day, month, year and time fields as second, minute, hour, one
            // byte each from character 10 on. The year byte is added to 2000.
            int day = Integer.parseInt(responseBuffer.substring(10, 12), 16);
            int month = Integer.parseInt(responseBuffer.substring(12, 14), 16);
            int year = Integer.parseInt(responseBuffer.substring(14, 16), 16) + 2000;
            int sec = Integer.parseInt(responseBuffer.substring(16, 18), 16);
            int min = Integer.parseInt(responseBuffer.substring(18, 20), 16);
            int hour = Integer.parseInt(responseBuffer.substring(20, 22), 16);

            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month - 1, day, hour, min, sec);
            String startTime = DateUtil.formatDate(calendar.getTime(), "yyyy-MM-dd HH:mm:ss");

            // The record count is two bytes, low byte first, at characters 30 to 33, so 10 then 27
            // gives 0x2710 = 10000.
            int lowByte = ((byte) Integer.parseInt(responseBuffer.substring(30, 32), 16)) & 0xFF;
            int highByte = ((byte) Integer.parseInt(responseBuffer.substring(32, 34), 16)) & 0xFF;
            int recordCount = (highByte << 8) + lowByte;
            listener.onRecordInfoResponse(responseBuffer.toString(), startTime, recordCount, 0, "");
            sendCmd("55aa69" + packetIndex + "0000");
        } else if (responseBuffer.toString().startsWith("55aa69")&&responseBuffer.toString().length()==22512) {
            timeoutHandler.removeMessages(MSG_TIMEOUT);
            String resonseStr = responseBuffer.toString();
            boolean isSuccess = listener.onEcgDataResponse(resonseStr);
            // The listener's return value decides whether the record is acknowledged with 63 or
            // the download ends as failed.
            if (isSuccess) {
                sendCmd("55aa63" + packetIndex + "0000");
            } else {
                listener.onLoadEnd(false, context.getString(R.string.error_device_exception), DateUtil.deviceModel);
            }
        } else if (responseBuffer.toString().startsWith("55aa63")) {
            timeoutHandler.removeMessages(MSG_TIMEOUT);
            // Status 0 in the byte at characters 10 to 11 restarts the 60 query for the next
            // record. Any other value ends the download as failed.
            int statusCode = Integer.parseInt(responseBuffer.substring(10, 12), 16);
            if (statusCode == 0) {
                sendCmd("55aa60000000");
            } else {
                listener.onLoadEnd(false, context.getString(R.string.error_device_exception), DateUtil.deviceModel);
            }
        } else if (responseBuffer.toString().startsWith("55aa40")) {
            timeoutHandler.removeMessages(MSG_TIMEOUT);
            String indexStr = responseBuffer.substring(responseBuffer.length() - 4, responseBuffer.length() - 2);
            if (indexStr.equals("00")) {
                // An index of 00 ends the download with success true and the no-data message as
                // its text.
                listener.onLoadEnd(true, context.getString(R.string.error_null_device_data), DateUtil.deviceModel);
            } else {
                sampleIndex = indexStr;
                Integer.parseInt(sampleIndex, 16);
                sendCmd("55aa41" + sampleIndex + "0000");
            }
        } else if (responseBuffer.toString().startsWith("55aa410c")) {
            timeoutHandler.removeMessages(MSG_TIMEOUT);
            int day = Integer.parseInt(responseBuffer.substring(10, 12), 16);
            int month = Integer.parseInt(responseBuffer.substring(12, 14), 16);
            int year = Integer.parseInt(responseBuffer.substring(14, 16), 16) + 2000;
            int sec = Integer.parseInt(responseBuffer.substring(16, 18), 16);
            int min = Integer.parseInt(responseBuffer.substring(18, 20), 16);
            int hour = Integer.parseInt(responseBuffer.substring(20, 22), 16);

            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month - 1, day, hour, min, sec);
            String startTime = DateUtil.formatDate(calendar.getTime(), "yyyy-MM-dd HH:mm:ss");

            // The values are read from characters 22 to 25, and the listener receives oxValue
            // first, then pulse.
            int oxValue = Integer.parseInt(responseBuffer.substring(22, 24), 16);
            int pulse = Integer.parseInt(responseBuffer.substring(24, 26), 16);

            listener.onOxDataResponse(startTime, oxValue, pulse);
            sendCmd("55aa43" + sampleIndex + "0000");
        } else if (responseBuffer.toString().startsWith("55aa43")) {
            timeoutHandler.removeMessages(MSG_TIMEOUT);
            int statusCode = Integer.parseInt(responseBuffer.substring(10, 12), 16);
            // Status 0 loops back to the 40 query for the next sample record. Any other value ends
            // the download as failed.
            if (statusCode == 0) {
                sendCmd("55aa40000000");
            } else {
                listener.onLoadEnd(false, context.getString(R.string.error_device_exception), DateUtil.deviceModel);
            }
        }
    }

    @Override
    public void onDisconnected(DeviceType deviceType) {
        listener.onDisconnected(deviceType);
    }

    /**
     * Like sendHexCommand and sendRawCommand, this goes through sendCmd, so it also clears the
     * reply buffer and arms the timeout.
     */
    public void sendHexPacket(String hexCmd) {
        sendCmd(hexCmd);
    }

    @Override
    public void onError(DeviceType deviceType, String errorMsg) {
        listener.onError(deviceType, errorMsg);
    }

    public void release() {
        bleManager.stopScan();
        bleManager.releaseGatt();
        bleManager.disconnect();
        // The timeout is removed after teardown so no queued check reports a device exception once
        // the client is released.
        timeoutHandler.removeMessages(MSG_TIMEOUT);
    }

    public void requestRecordCount() {
        sendCmd("55aa06000000");
    }

    public void requestEcgStop() {
        sendCmd("55aa05000000");
    }

    public void connect(String address) {
        bleManager.connect(address);
    }

    public void sendHexCommand(String hexCmd) {
        sendCmd(hexCmd);
    }

    @Override
    public void onScanTimeout(DeviceType deviceType) {
        listener.onScanTimeout(deviceType);
    }

    public void requestOxStop() {
        sendCmd("55aa21000000");
    }

    public void requestEcgStart() {
        sendCmd("55aa02000000");
    }

    public void sendRawCommand(String rawHex) {
        sendCmd(rawHex);
    }

    public void requestSpo2Data() {
        sendCmd("55aa27030000");
    }

    public void requestSettings() {
        sendCmd("55aa09000000");
    }

    public void disconnect() {
        bleManager.disconnect();
        // Removing pending timeouts keeps a deliberate disconnect from being reported later as a
        // device exception.
        timeoutHandler.removeMessages(MSG_TIMEOUT);
    }

    public void requestBpStart() {
        sendCmd("55aa20000000");
    }

    public void requestStopMeasure() {
        sendCmd("55aa04000000");
    }

    public void requestStartMeasure() {
        sendCmd("55aa01000000");
    }
}
