/*
 * Builds and sends MD100S commands over BLE. Each public method puts six hex digits of parameters
 * after a command prefix. It passes that string to buildFrame, which appends a checksum, and then
 * to sendCommand, which writes the bytes through the shared BleManager to the device's write
 * characteristic. The class keeps no state, and each method sends exactly one frame.
 */
package app.device.md100s.command;

import com.belsavex.ichoice.healthcheck.service.MD100SService;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import lib.common.ble.util.ChecksumUtils;
import app.util2.HexCodec;
import com.blankj.utilcode.util.LogUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 * MD100S 蓝牙命令构造与发送。
 * <p>所有命令采用统一的 HEX 字符串格式：前缀 + 参数 + 校验和。
 * 通过 {@link BleManager} 按服务 UUID 与写特征 UUID 写入目标设备。</p>
 */
public class Md100sCommand {

    // ==================== 命令常量 ====================
    public static final String CMD_DATE_SET = "55aa7a";
    /**
     * Each prefix is six hex digits (three bytes). Every sender here appends another six hex
     * digits of parameters before buildFrame adds the checksum.
     */
    public static final String CMD_TIME_SET = "55aa7b";
    public static final String CMD_DEVICE_INFO = "55aa94";
    public static final String CMD_WEIGHT = "55aa05";
    public static final String CMD_MEASURE_START = "55aa06";
    public static final String CMD_VERSION = "55aa01";
    public static final String CMD_HARDWARE_INFO = "55aa02";
    public static final String CMD_STATUS = "55aa07";
    public static final String CMD_BP_DATA = "55aa03";
    public static final String CMD_HEIGHT = "55aa04";
    public static final String CMD_MODE = "55aa50";
    public static final String CMD_HISTORY_LIST = "55aa60";
    public static final String CMD_HISTORY_RECORD = "55aa61";
    public static final String CMD_RECORD_DETAIL = "55aa69";
    public static final String CMD_BP_MEASURE = "55aa63";
    public static final String CMD_ALARM = "55aa6a";
    public static final String CMD_USER_INFO = "55aa20";
    public static final String CMD_USER_LIST = "55aa21";
    public static final String CMD_USER_SELECT = "55aa22";
    public static final String CMD_USER_DELETE = "55aa23";

    public static void startMeasure(BleDevice device) {
        sendCommand(buildFrame(CMD_MEASURE_START + "000000"), device);
    }
    public static void stopBpMeasure(BleDevice device) {
        sendCommand(buildFrame(CMD_BP_MEASURE + "000000"), device);
    }
    /**
     * Start and stop use the same prefix and differ only in the first parameter byte: 01 starts a
     * measurement and 00 stops it.
     */
    public static void startBpMeasure(BleDevice device) {
        sendCommand(buildFrame(CMD_BP_MEASURE + "010000"), device);
    }
    /** 将身高以单字节十六进制写入命令参数 */
    public static void setHeight(BleDevice device, int height) {
        // Height fills exactly one byte only for values 0 to 255. For example, 170 gives
        // "55aa04aa0000". Larger or negative values give more hex digits, and the frame grows.
        String data = new StringBuilder(CMD_HEIGHT)
                .append(String.format("%02x", height))
                .append("0000").toString();
        sendCommand(buildFrame(data), device);
    }
    public static void requestWeight(BleDevice device) {
        sendCommand(buildFrame(CMD_WEIGHT + "000000"), device);
    }

    // ==================== 帧构造与发送 ====================
    /** 构造完整指令帧：基础命令 + 对前 4 个字符之后内容计算的校验和 */
    private static String buildFrame(String baseCmd) {
        // The first four hex digits (the first two prefix bytes) are left out of the checksum. For
        // example, "55aa05000000" is checked over "05000000".
        String payload = baseCmd.substring(4, baseCmd.length());
        String checksum = ChecksumUtils.computeChecksum(payload);
        return baseCmd + checksum;
    }
    public static void requestDeviceInfo(BleDevice device) {
        sendCommand(buildFrame(CMD_DEVICE_INFO + "000000"), device);
    }
    public static void requestHistoryList(BleDevice device) {
        sendCommand(buildFrame(CMD_HISTORY_LIST + "000000"), device);
    }
    public static void requestHistoryRecord(BleDevice device, int id) {
        // The id is written as one byte in the first parameter position. For example, id 10 gives
        // "55aa610a0000" before the checksum.
        String data = new StringBuilder(CMD_HISTORY_RECORD)
                .append(String.format("%02x", id))
                .append("0000").toString();
        sendCommand(buildFrame(data), device);
    }
    public static void requestRecordDetail(BleDevice device, int id) {
        String data = new StringBuilder(CMD_RECORD_DETAIL)
                .append(String.format("%02x", id))
                .append("0000").toString();
        sendCommand(buildFrame(data), device);
    }
    public static void requestStatus(BleDevice device) {
        sendCommand(buildFrame(CMD_STATUS + "000000"), device);
    }
    /** 发送血压数据：收缩压、舒张压的低 8 位各占一字节，第 9 位合并到第三个字节 */
    public static void sendBloodPressure(BleDevice device, int sbp, int dbp) {
        LogUtils.d("shushan", "  sbp = " + sbp);
        LogUtils.d("shushan", "  dbp = " + dbp);
        int sbpLow = sbp & 0xFF;
        int dbpLow = dbp & 0xFF;
        // Bit 0 carries bit 8 of sbp and bit 1 carries bit 8 of dbp, so each value can use nine
        // bits (below 512). For example, sbp 300 and dbp 200 give 2c, c8 and 01, so the data is
        // "55aa032cc801".
        int extendedBits = ((sbp >> 8) | ((dbp >> 8) << 1));
        LogUtils.d("shushan", "  sbp1 = " + sbpLow);
        LogUtils.d("shushan", "  dbp1 = " + dbpLow);
        LogUtils.d("shushan", "  data = " + extendedBits);
        String data = CMD_BP_DATA + String.format("%02x%02x%02x", sbpLow, dbpLow, extendedBits);
        sendCommand(buildFrame(data), device);
    }
    /** 通过 BLE 特征写入发送指令并记录日志 */
    private static void sendCommand(String hex, BleDevice device) {
        // The write runs asynchronously through BleManager, and this method returns before it
        // completes. The hex frame is converted to bytes by HexCodec.
        BleManager.getInstance().write(device, MD100SService.SERVICE_UUID.toString(), MD100SService.WRITE_CHARACTERISTIC_UUID.toString(), HexCodec.hexToBytes(hex), new BleWriteCallback() {
            @Override
            public void onWriteFailure(BleException exception) {
                // A failure is only logged. Callers get no return value or callback, so they
                // cannot tell whether a command reached the device.
                LogUtils.d("MD100SCmd", "  onWriteFailure ");
            }
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                LogUtils.d(new StringBuilder("  onWriteSuccess  = ").append(HexCodec.toHexString(justWrite)).toString());
            }
        });
    }

    /** 同步系统日期到设备（年份需减 2000） */
    public static void syncDate(BleDevice device) {
        Calendar cal = Calendar.getInstance();
        Locale loc = Locale.ENGLISH;
        // The year is sent as its offset from 2000 in one byte. For example, an offset of 31
        // becomes "1f".
        String year = String.format(loc, "%02x", cal.get(Calendar.YEAR) - 2000);
        // Calendar months run from 0 to 11, so 1 is added to give the device months 1 to 12.
        String month = String.format(loc, "%02x", cal.get(Calendar.MONTH) + 1);
        String day = String.format(loc, "%02x", cal.get(Calendar.DAY_OF_MONTH));
        sendCommand(buildFrame(CMD_DATE_SET + year + month + day), device);
    }
    /** 同步系统时间到设备 */
    public static void syncTime(BleDevice device) {
        Calendar cal = Calendar.getInstance();
        Locale loc = Locale.ENGLISH;
        // HOUR_OF_DAY is the 24-hour value from 0 to 23, sent as one hex byte. For example, 18
        // becomes "12".
        String hour = String.format(loc, "%02x", cal.get(Calendar.HOUR_OF_DAY));
        String minute = String.format(loc, "%02x", cal.get(Calendar.MINUTE));
        String second = String.format(loc, "%02x", cal.get(Calendar.SECOND));
        sendCommand(buildFrame(CMD_TIME_SET + hour + minute + second), device);
    }
    public static void requestVersion(BleDevice device) {
        sendCommand(buildFrame(CMD_VERSION + "000000"), device);
    }
    public static void requestUserInfo(BleDevice device) {
        sendCommand(buildFrame(CMD_USER_INFO + "000000"), device);
    }
    public static void requestMode(BleDevice device) {
        sendCommand(buildFrame(CMD_MODE + "000000"), device);
    }
    public static void requestHardwareInfo(BleDevice device) {
        sendCommand(buildFrame(CMD_HARDWARE_INFO + "000000"), device);
    }
    public static void requestUserList(BleDevice device) {
        sendCommand(buildFrame(CMD_USER_LIST + "000000"), device);
    }
    public static void requestAlarm(BleDevice device) {
        sendCommand(buildFrame(CMD_ALARM + "000000"), device);
    }
}
