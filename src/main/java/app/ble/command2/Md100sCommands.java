/*
 * Builds hex command strings for a BLE device and writes them through the shared BleManager to one
 * fixed service and write characteristic. Most commands are stored whole as hex constants and sent
 * as they stand. The time and user-info commands are assembled at call time from a prefix and
 * payload fields, then given a checksum by appendChecksum. Every write goes through writeCommand,
 * which converts the hex text to bytes and only logs the result, so callers get no success or
 * failure signal back.
 */
package app.ble.command2;

import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.clj.fastble.data.BleDevice;

import lib.common.ble.util.ChecksumUtils;
import app.device.util.RecordParser;
import app.util2.ActivityUtils;
import app.model.UserInfo;
import com.blankj.utilcode.util.LogUtils;
import com.clj.fastble.callback.BleWriteCallback;

import java.text.ParseException;
import java.util.Locale;
import java.util.TimeZone;

/** 制定蓝牙传输协议 */
public class Md100sCommands {
    /**
     * Each value is hex text with two characters per byte; the prefixes carry no payload or
     * checksum, which syncTime and syncUserInfo add before sending.
     */
    public static String syncTimePrefix = "aa55010006";
    public static String syncTimeReply = "55aa010002";
    public static String userInfoPrefix = "aa55090004";
    public static String userInfoReply = "55aa090002";
    public static String startMeasureCmd = "aa55110002000013";
    public static String startMeasureReply = "55aa110007";
    public static String modeCmd = "aa5519000200001b";
    public static String modeReply = "55aa19";
    public static String unitCmd = "aa5519000200011c";
    public static String unitReply = "55aa190004";
    public static String sleepCmd = "aa55210002000023";
    public static String sleepReply = "55aa21";
    public static String alarmCmd = "aa55210002000124";
    public static String alarmReply = "55aa210004";
    public static String historyCmd = "aa5529000200002b";
    public static String historyReply = "55aa29";
    public static String resetCmd = "aa55310002000033";
    public static String resetReply = "55aa31";
    public static String calibrateCmd = "aa5539000200003b";
    public static String calibrateReply = "55aa39";
    public static String stopCmd = "aa5549000200004b";
    public static String stopReply = "55aa49";
    public static String ackCmd = "55aa080002";
    public static String ackReply = "55aa68000a";

    /**
     * Checksums everything after the first four hex characters, so the two leading bytes are left
     * out of the sum, then appends the result; for a sync-time frame the sum covers the text from
     * "010006" onward.
     */
    private static String appendChecksum(String data) {
        return data + ChecksumUtils.checksum(data.substring(4, data.length()));
    }

    /**
     * Sends startMeasureCmd directly, without passing it through appendChecksum.
     */
    public static void requestDeviceInfo(BleDevice bleDevice) {
        writeCommand("0000FEE0-0000-1000-8000-00805F9B34FB", "0000FEE1-0000-1000-8000-00805F9B34FB", startMeasureCmd, bleDevice);
    }

    /**
     * Converts the hex command to bytes with ChecksumUtils.hexToBytes and hands it to BleManager;
     * the outcome arrives later through the callback and is only logged, so nothing is retried or
     * reported to the caller.
     */
    private static void writeCommand(String uuid_service, String uuid_write, String cmd, BleDevice bleDevice) {
        com.clj.fastble.BleManager.getInstance().write(bleDevice, uuid_service, uuid_write, ChecksumUtils.hexToBytes(cmd), new BleWriteCallback() {
            @Override
            public void onWriteFailure(com.clj.fastble.exception.BleException exception) {
                LogUtils.d("MD100SCmd","  onWriteFailure "
                        + "exception = " + exception);
            }

            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                // Logs the bytes actually written, as hex, so a sent frame can be compared with
                // the command text.
                LogUtils.d("MD100SCmd"," "
                        + " onWriteSuccess  = " + ChecksumUtils.bytesToHex(justWrite));
            }
        });
    }

    /***
     * 同步时间
     * timer prefix aa55 01 0006
     */
    public static void syncTime(BleDevice bleDevice) {
        // 4-byte timestamp in seconds
        String timer = String.format(Locale.ENGLISH, "%08x", System.currentTimeMillis() / 1000);
        String timeZoneOffset;
        // Uses the raw offset, which excludes daylight saving, and integer division truncates
        // toward zero, so +5:30 gives 5 and -3:30 gives -3.
        int time_zone = (int) (TimeZone.getDefault().getRawOffset() / (1000 * 60 * 60));
        // Negative hours go out as a two's-complement byte: -5 becomes 251, formatted as "fb",
        // while +8 is simply "08".
        if (time_zone >= 0) {
            timeZoneOffset = String.format("%02x", time_zone);
        } else {
            timeZoneOffset = String.format("%02x", (time_zone + 256));
        }
        // One byte taken from the app's time-mode setting: "01" when enabled, otherwise "00".
        String timeMode = ActivityUtils.isTimeModeEnabled() ? "01" : "00";
        // Frame order is prefix, 8-digit timestamp, zone byte, mode byte, then checksum; at UTC+8
        // with the mode on, the timestamp is followed by "0801".
        String syncTime = appendChecksum(syncTimePrefix + timer + timeZoneOffset + timeMode);
        writeCommand("0000FEE0-0000-1000-8000-00805F9B34FB", "0000FEE1-0000-1000-8000-00805F9B34FB", syncTime, bleDevice);
    }

    /***
     * 同步用户信息
     * user info prefix aa55 09 0004
     */
    public static void syncUserInfo(BleDevice bleDevice) {
        // Reads the profile held by the application singleton; a null profile or gender throws
        // NullPointerException on the next line.
        UserInfo userInfo = IchoiceApplication.getInstance().userProfileInfo;
        // Gender "3" maps to "00", and any other value maps to "01".
        String gender = userInfo.getGender().equals("3")?"00":"01";
        // Stays "00" when the birthday cannot be parsed, so the frame is still sent, with a zero
        // age.
        String age = "00";
        try {
            int ageInt = RecordParser.getAge(userInfo.getBirthday());
            age = String.format("%02x",ageInt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Height and weight are truncated to whole numbers by intValue, so 170.6 becomes 170 and
        // is written as "aa".
        String height = String.format("%02x",Double.valueOf(userInfo.getHeight()).intValue());
        String weight = String.format("%02x", Double.valueOf(userInfo.getWeight()).intValue());
        // Payload order is gender, age, height, weight, each as hex, followed by the checksum.
        String userData = appendChecksum(userInfoPrefix + gender + age + height + weight);
        writeCommand("0000FEE0-0000-1000-8000-00805F9B34FB", "0000FEE1-0000-1000-8000-00805F9B34FB", userData, bleDevice);
    }

    public static void sendModeCommand(BleDevice bleDevice) {
        writeCommand("0000FEE0-0000-1000-8000-00805F9B34FB", "0000FEE1-0000-1000-8000-00805F9B34FB", modeCmd, bleDevice);
    }

    public static void sendUnitCommand(BleDevice bleDevice) {
        writeCommand("0000FEE0-0000-1000-8000-00805F9B34FB", "0000FEE1-0000-1000-8000-00805F9B34FB", resetCmd, bleDevice);
    }

    public static void sendSleepCommand(BleDevice bleDevice) {
        writeCommand("0000FEE0-0000-1000-8000-00805F9B34FB", "0000FEE1-0000-1000-8000-00805F9B34FB", historyCmd, bleDevice);
    }

    public static void sendAlarmCommand(BleDevice bleDevice) {
        writeCommand("0000FEE0-0000-1000-8000-00805F9B34FB", "0000FEE1-0000-1000-8000-00805F9B34FB", sleepCmd, bleDevice);
    }

    public static void sendHistoryCommand(BleDevice bleDevice) {
        writeCommand("0000FEE0-0000-1000-8000-00805F9B34FB", "0000FEE1-0000-1000-8000-00805F9B34FB", calibrateCmd, bleDevice);
    }

    public static void sendResetCommand(BleDevice bleDevice) {
        writeCommand("0000FEE0-0000-1000-8000-00805F9B34FB", "0000FEE1-0000-1000-8000-00805F9B34FB", stopCmd, bleDevice);
    }

}
