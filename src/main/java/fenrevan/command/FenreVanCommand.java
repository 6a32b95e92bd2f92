/*
 * Drives a hex-string command protocol over BLE for a device that stores ECG and blood-oxygen
 * records, and forwards connection events and decoded results to a FenreVanCmdListener. Commands
 * go out through sendCommand, which empties the shared response buffer and arms a five-second
 * timeout. Notifications arrive in onCmdResponse and are hex-encoded. Each one is then delivered
 * at once as a fixed status frame, a live oxygen reading or a real-time ECG frame, or it is
 * accumulated and matched by prefix in parseResponse. sendSetDate starts a chain in which each
 * successful reply sends the next command: set date, then set time, then the ECG records are
 * counted, described, downloaded and deleted until none remain, and the same is done for oxygen
 * records until an oxygen count of 00 ends the load.
 */
package fenrevan.command;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.text.AppUtils;
import com.belsavex.blelibrary.R;
import ble.util.DateUtil;
import ble.util.HexUtil;
import medical.ble.sdk.client.BleClient;
import lib.ble.core.callback.BleCallback;
import fenrevan.device.DeviceType;

import java.util.Calendar;
import java.util.Locale;

public class FenreVanCommand implements BleCallback {
    public static final String TAG = "EcgAndOxCmd";
    private BleClient bleClient;
    /**
     * Hex text of the reply being assembled. Notifications are appended until a prefix branch
     * matches; it is emptied before each command and after each status or real-time ECG frame is
     * delivered.
     */
    private StringBuffer responseBuffer;
    private Context context;
    private FenreVanCmdListener listener;
    private String sequence;

    /**
     * Set by every incoming notification and cleared when a command is sent, so the timeout
     * handler can tell whether the device said anything during the last window.
     */
    private boolean responded = false;
    private static final int MSG_RETRY = 0;
    private static final int TIMEOUT_MS = 5000;
    // While the device keeps answering, the timeout is re-armed; otherwise an error is reported
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RETRY:
                    // Any traffic in the window, even part of a multi-notification reply, re-arms
                    // another five-second wait; the error is raised only after a whole window with
                    // no notification.
                    if (responded) {
                        responded = false;
                        timeoutHandler.sendEmptyMessageDelayed(MSG_RETRY, TIMEOUT_MS);
                        return;
                    }
                    reportDeviceError();
                    break;
            }

        }
    };

    /**
     * Parse branches call this before sending the next command, so only the new command's timeout
     * stays queued.
     */
    private void cancelTimeout() {
        timeoutHandler.removeMessages(MSG_RETRY);
    }

    public FenreVanCommand(Context context, FenreVanCmdListener fenreVanCmdListener) {
        responseBuffer = new StringBuffer();
        this.context = context;
        this.listener = fenreVanCmdListener;
        // The client reports connection, scan and data events back to this object through the
        // BleCallback methods below.
        bleClient = new BleClient(context, this);
    }

    private void reportDeviceError() {
        String error = context.getString(R.string.error_device_exception);
        // Ends the load as a failure with the localized device-exception message; reached when a
        // timeout window passes with no response.
        listener.onLoadEnd(false, error, DateUtil.deviceModel);
    }

    private void parseResponse() {
        // Branches are chosen by the reply's leading hex bytes; a buffer matching none, such as a
        // partly received 55aa69 record, is kept to collect further notifications.
        if (responseBuffer.toString().startsWith("55aa7a")) {
            /*
             *日期设定成功
             */
            cancelTimeout();
            sendCurrentTime();
        } else if (AppUtils.startsWithIgnoreCase(responseBuffer, "55aa7b")) {
            /*
             * 时间设定成功
             *  向设备发送获取记录总数指令
             *  */
            cancelTimeout();
            sendCommand("55aa60000000");
        } else if (AppUtils.startsWithIgnoreCase(responseBuffer, "55aa60")) {
            /*
             * 获取记录总数
             * */
            cancelTimeout();
            // The record count is the second-to-last byte, read as two hex characters; a reply
            // ending in 0342 gives 03, and that value is then used as the record index.
            String totalRecords = responseBuffer.substring(responseBuffer.length() - 4, responseBuffer.length() - 2);
            if (totalRecords.equals("00")) {
                //暂无记录，获取血氧记录总数
                sendCommand("55aa40000000");
            } else {
                //有记录，获取该条记录的属性信息
                sequence = totalRecords;
                //发送获取记录属性信息
                sendCommand(AppUtils.appendTwoStrings(AppUtils.newBuilderFromString("55aa61"), sequence, "0000"));
            }
        } else if (AppUtils.startsWithIgnoreCase(responseBuffer, "55aa610c")) {
            /*
             * 获取到记录属性信息
             * */
            cancelTimeout();
            // Offsets count hex characters, two per byte, so characters 10 to 12 are the sixth
            // byte; the fields follow as day, month, year offset from 2000, second, minute, hour.
            int day = Integer.parseInt(responseBuffer.substring(10, 12), 16);
            int month = Integer.parseInt(responseBuffer.substring(12, 14), 16);
            int year = Integer.parseInt(responseBuffer.substring(14, 16), 16) + 2000;
            int second = Integer.parseInt(responseBuffer.substring(16, 18), 16);
            int minute = Integer.parseInt(responseBuffer.substring(18, 20), 16);
            int hour = Integer.parseInt(responseBuffer.substring(20, 22), 16);

            Calendar calendar = Calendar.getInstance();
            // Calendar months are zero-based, so the device's month 1 becomes 0.
            calendar.set(year, month - 1, day, hour, minute, second);
            String start = DateUtil.formatDate(calendar.getTime(), "yyyy-MM-dd HH:mm:ss");
            byte highByte = (byte) Integer.parseInt(responseBuffer.substring(32, 34), 16);
            byte lowByte = (byte) Integer.parseInt(responseBuffer.substring(30, 32), 16);
            // The length is little-endian: low byte at characters 30 to 32, high byte at 32 to 34,
            // so 10 then 27 gives 0x2710 = 10000. Masking with 0xff stops bytes above 7f from
            // turning negative.
            int total = ((highByte & 0xff) << 8) + (lowByte & 0xff);

            listener.onRecordInfoResponse(responseBuffer.toString(), start, total, 0, "");

            //获取指定索引号的一条记录
            sendCommand(AppUtils.appendTwoStrings(AppUtils.newBuilderFromString("55aa69"), sequence, "0000"));

        } else if (AppUtils.startsWithIgnoreCase(responseBuffer, "55aa69") && responseBuffer.toString().length() == 22512) {
            /*
             *  接收到心电原始数据，交给监听处理，
                如果处理成功，发送删除该条记录的指令
             */
            cancelTimeout();
            // Reached only once exactly 22512 hex characters (11256 bytes) have accumulated;
            // shorter buffers match no branch and wait for more notifications.
            String ecgRecordData = responseBuffer.toString();
            boolean success = listener.onEcgDataResponse(ecgRecordData);
            // The delete is sent only if the listener accepts the data, so a record that fails
            // processing stays on the device.
            if (success) {
                sendCommand(AppUtils.appendTwoStrings(AppUtils.newBuilderFromString("55aa63"), sequence, "0000"));
            } else {
                String error = context.getString(R.string.error_device_exception);
                listener.onLoadEnd(false, error, DateUtil.deviceModel);
            }
        } else if (AppUtils.startsWithIgnoreCase(responseBuffer, "55aa63")) {
            //删除记录响应
            cancelTimeout();
            int delFlag = Integer.parseInt(responseBuffer.substring(10, 12), 16);
            // A nonzero flag in the sixth byte means the device did not delete the record, so the
            // load stops.
            if (delFlag != 0) {
                String error = context.getString(R.string.error_device_exception);
                listener.onLoadEnd(false, error, DateUtil.deviceModel);
                return;
            }
            // Querying the count again after each delete drains ECG records from the highest index
            // down until the count reads 00.
            sendCommand("55aa60000000");
        } else if (AppUtils.startsWithIgnoreCase(responseBuffer, "55aa40")) {
            //获取血氧记录总数
            cancelTimeout();
            String totalRecords = responseBuffer.substring(responseBuffer.length() - 4, responseBuffer.length() - 2);
            // A count of 00 here means the ECG records are already drained and no oxygen records
            // remain, so the load ends as a success with the no-data message.
            if (totalRecords.equals("00")) {
                //无记录
                String error = context.getString(R.string.error_null_device_data);
                listener.onLoadEnd(true, error, DateUtil.deviceModel);
                return;
            }
            // Like the ECG flow, the count doubles as the index of the record fetched by 41 and
            // deleted by 43.
            oxSequence = totalRecords;
            Integer.parseInt(oxSequence, 16);
            sendCommand(AppUtils.appendTwoStrings(new StringBuilder().append("55aa41"), oxSequence, "0000"));
        } else if (AppUtils.startsWithIgnoreCase(responseBuffer, "55aa410c")) {
            //血氧记录数据响应
            cancelTimeout();
            int day = Integer.parseInt(responseBuffer.substring(10, 12), 16);
            int month = Integer.parseInt(responseBuffer.substring(12, 14), 16);
            int year = Integer.parseInt(responseBuffer.substring(14, 16), 16) + 2000;
            int second = Integer.parseInt(responseBuffer.substring(16, 18), 16);
            int minute = Integer.parseInt(responseBuffer.substring(18, 20), 16);
            int hour = Integer.parseInt(responseBuffer.substring(20, 22), 16);

            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month - 1, day, hour, minute, second);
            String start = DateUtil.formatDate(calendar.getTime(), "yyyy-MM-dd HH:mm:ss");

            // Oxygen saturation and pulse are the seventh and eighth bytes, after the six time
            // fields.
            int bloodOxygen = Integer.parseInt(responseBuffer.substring(22, 24), 16);
            int bloodPulse = Integer.parseInt(responseBuffer.substring(24, 26), 16);
            listener.onOxDataResponse(start, bloodOxygen, bloodPulse);
            //向设备发送删除该条记录的指令
            sendCommand(AppUtils.appendTwoStrings(new StringBuilder().append("55aa43"), oxSequence, "0000"));
        } else if (AppUtils.startsWithIgnoreCase(responseBuffer, "55aa43")) {
            //删除一条血氧记录响应
            cancelTimeout();
            int delFlag = Integer.parseInt(responseBuffer.substring(10, 12), 16);
            if (delFlag != 0) {
                String error = context.getString(R.string.error_device_exception);
                listener.onLoadEnd(false, error, DateUtil.deviceModel);
                return;
            }
            //继续获取血氧记录总数
            sendCommand("55aa40000000");
        }
    }

    /**
     * Index byte of the oxygen record in progress, kept between the 41 fetch and the 43 delete.
     */
    private String oxSequence;

    @Override
    public void onConnected(BluetoothGatt gatt, DeviceType deviceType) {
        listener.onBleConnect(gatt);
    }

    public void disconnect() {
        // Cancelling first stops a pending timeout from reporting a device error after an intended
        // disconnect.
        cancelTimeout();
        bleClient.disconnect();
    }

    public void connect(String macAddress) {
        bleClient.connect(macAddress);
    }

    /**
     * Cancels the timeout, then stops scanning, clears the client's state and disconnects.
     */
    public void reset() {
        cancelTimeout();
        bleClient.stopScan();
        bleClient.clearState();
        bleClient.disconnect();
    }

    public void sendSetDate() {
        Calendar calendar = Calendar.getInstance();
        // Each field is one byte as two lower-case hex digits; the year is an offset from 2000, so
        // 30 becomes 1e, and Calendar.MONTH is zero-based, hence the +1. Locale.ENGLISH keeps the
        // digits ASCII.
        String yyyy = String.format(Locale.ENGLISH, "%02x", calendar.get(Calendar.YEAR) - 2000);
        String MM = String.format(Locale.ENGLISH, "%02x", calendar.get(Calendar.MONTH) + 1);
        String dd = String.format(Locale.ENGLISH, "%02x", calendar.get(Calendar.DAY_OF_MONTH));
        // The device's reply, starting 55aa7a, makes parseResponse send the current time next.
        String dateCommand = AppUtils.concatFourStrings("55aa7a", yyyy, MM, dd);
        sendCommand(dateCommand);
    }

    private void sendCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY gives the 24-hour value, so 14 is sent as 0e.
        String hh = String.format(Locale.ENGLISH, "%02x", calendar.get(Calendar.HOUR_OF_DAY));
        String mm = String.format(Locale.ENGLISH, "%02x", calendar.get(Calendar.MINUTE));
        String ss = String.format(Locale.ENGLISH, "%02x", calendar.get(Calendar.SECOND));
        String timeCommand = AppUtils.concatFourStrings("55aa7b", hh, mm, ss);
        sendCommand(timeCommand);
    }

    /**
     * The start and stop replies, 55aa2101000022 and 55aa2001000021, are among the exact status
     * frames matched in onCmdResponse.
     */
    public void startEcg() {
        sendCommand("55aa21000000");
    }

    @Override
    public void onCmdResponse(DeviceType deviceType, byte[] data) {

        // Set even for an empty notification, so any callback counts as activity for the timeout.
        responded = true;

        if (data != null && data.length > 0) {
            String hexString = HexUtil.bytesToHex(data);

            // These whole-frame status replies cancel the timeout, empty the buffer and go
            // straight to onEcgDataResponse without passing through parseResponse.
            if (hexString.toLowerCase().equals("55aa9501000096")
                    || hexString.toLowerCase().equals("55aa240200000127")
                    || hexString.toLowerCase().equals("55aa240200010128")
                    || hexString.toLowerCase().equals("55aa240200010027")
                    || hexString.toLowerCase().equals("55aa2101000022")
                    || hexString.equals("55aa2001000021")) {
                cancelTimeout();
                responseBuffer.delete(0, responseBuffer.length());

                listener.onEcgDataResponse(hexString);
            } else {
                handleReceived(hexString);
            }
        }

    }

    @Override
    public void onDisconnected(DeviceType deviceType) {
        listener.onDisconnected(deviceType);
    }

    @Override
    public void onError(DeviceType deviceType, String errorMsg) {
        listener.onError(deviceType, errorMsg);
    }

    @Override
    public void onFoundDevice(DeviceType deviceType, String macAddress, String deviceName) {
        listener.onFoundDevice(deviceType, macAddress, deviceName);
    }

    @Override
    public void onScanTimeout(DeviceType deviceType) {
        listener.onScanTimeout(deviceType);
    }

    private void handleReceived(String str) {
        // An 8-byte notification containing 55aa230200 is a live oxygen reading: oxygen in the
        // sixth byte, pulse in the seventh. It is sent with an empty start time and never added to
        // the buffer.
        if (str.length() == 16) {
            if (str.contains("55aa230200")) {
                //血氧实时上报
                int bloodOxygen = Integer.parseInt(str.substring(10, 12), 16);
                int pulseRate = Integer.parseInt(str.substring(12, 14), 16);
                listener.onOxDataResponse("", bloodOxygen, pulseRate);
                return;
            }
        }

        responseBuffer.append(str);

        boolean hasExtraBuffer = false;
        if (responseBuffer.toString().startsWith("55aa22")) {
            // A real-time ECG frame is delivered only when the buffer holds exactly 80 hex
            // characters (40 bytes) and is then emptied. Otherwise parseResponse is tried on the
            // buffer.
            if (responseBuffer.length() == 80) {
                hasExtraBuffer = true;
                String realTimeData = responseBuffer.substring(0);
                responseBuffer.delete(0, responseBuffer.length());
                listener.onEcgDataResponse(realTimeData);
            }
        }
        if (!hasExtraBuffer) {
            parseResponse();

        }
    }

    public void stopEcg() {
        sendCommand("55aa20000000");
    }

    private void sendCommand(String cmd) {
        // Emptying the buffer keeps leftover bytes of a previous reply from prefixing the new one.
        // Every command arms a timeout that ends in reportDeviceError if a whole window passes
        // with no notification.
        responseBuffer.delete(0, responseBuffer.length());
        responded = false;
        timeoutHandler.sendEmptyMessageDelayed(MSG_RETRY, TIMEOUT_MS);
        bleClient.send(cmd);
    }
}
