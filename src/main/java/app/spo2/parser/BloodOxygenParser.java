/*
 * Decodes byte packets from a pulse oximeter into readings, and builds the clock-sync packet that
 * is sent back to it. Each parse method reads a flag byte first. It then walks a running index
 * through the payload, reading only the fields whose flag bit is set, in a fixed order, so each
 * field's offset depends on which earlier flags are set. Two-byte readings go through
 * decodeFloatValue. Continuous device status and battery level go out as app-wide broadcasts,
 * while spot readings fill an OxSpotData record. The parser keeps no fields, so calls share no
 * state.
 */
package app.spo2.parser;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.belsavex.ichoice.framework.application.IchoiceApplication;

import app.model.OxSpotData;
import app.text.AppUtils;
import app.util2.DateUtils2;
import app.util2.UuidUtils;
import com.blankj.utilcode.util.LogUtils;
import app.threads.HexUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 解析血氧仪
 */
public class BloodOxygenParser {

    /**
     * 连续血氧测量值数据解析
     *
     * @param values 原始数据
     * @return 连续血氧数据
     */

    public ContinuousData parseContinuousData(byte[] values) {

        LogUtils.d(AppUtils.concatTwoStrings("连续血氧数据:", HexUtils.bytesToHex(values)));
        // Running read position: each present field moves it on by its width, so a wrong width for
        // one field shifts every field after it.
        int index = 0;
        /*
         * 第一字节：Flag
         * */
        ContinuousFlags f = new ContinuousFlags(values[index]);
        LogUtils.d(f.toString());

        //init 必要字段
        int spo2 = 0;
        // Each field stays 0 (historyData stays false) when its flag bit is clear, so a 0 in the
        // result can also mean the field was not sent.
        int pr = 0;
        int rr = 0;
        int rrInterval = 0;
        int arteriosclerosisStatus = 0;
        int deviceStatus = 0;//设备与传感器状态
        float pi = 0;

        index++;
        //血氧和脉率存在标志位
        if (f.hasSpo2Pr) {
            /* index[1,2]：血氧 SpO₂，低字节在前 */
            spo2 = (int) decodeFloatValue(values[index + 1], values[index]);
            // Each reading takes two bytes; decodeFloatValue gets the byte at index+1 as the high
            // byte, and the int cast drops any fraction a negative exponent produces.
            index += 2;
            /* index[3,4]：脉率*/
            pr = (int) decodeFloatValue(values[index + 1], values[index]);
            index += 2;
        }
        //瞬时呼吸率存在标志位
        if (f.hasRespirationRate) {
            /* index[5]：呼吸率*/
            rr = values[index++] & 0xff;
        }
        //RR间期存在标志位
        if (f.hasRrInterval) {
            /* index[6]：RR间期*/
            rrInterval = values[index++] & 0xff;
        }
        //动脉硬化状态存在标志位
        if (f.hasArteriosclerosisStatus) {
            /* index[7]:动脉硬化状态*/
            arteriosclerosisStatus = values[index++] & 0xff;
        }
        //数据类型标志位，是否为历史数据标志位
        boolean historyData = false;
        if (f.hasMeasureStatus) {
            // The two bytes form a little-endian 16-bit word, and only bit 0x0200 is tested; e.g.
            // bytes 0x00,0x02 give 0x0200 (history), while 0x00,0x01 give 0x0100 (not history).
            // Both bytes are consumed either way.
            historyData = ((values[index++] & 0xff) + ((values[index++] << 8) & 0xff00) & 0x0200) > 0;
        }
        /*设备和传感器状态*/
        if (f.hasDeviceAndSensorStatus) {
            // Every broadcast on action "deviceStatus" carries both signalWeak and fingerOut, each
            // explicitly true or false.
            Intent deviceStatusIntent = new Intent("deviceStatus");
            // Three bytes, low first, form a 24-bit status; e.g. 0x40,0x10,0x00 give 0x1040, which
            // sets signalWeak (0x0040) and fingerOut (0x1000).
            deviceStatus = (values[index++] & 0xff) + ((values[index++] << 8) & 0xff00) + ((values[index++] << 16) & 0xff0000);

            // Irregular signal (0x0004) and weak perfusion (0x0020) are only logged and are not
            // put in the broadcast.
            if ((deviceStatus & 0x0004) > 0) {
                LogUtils.d("信号不规则！");
            }
            if ((deviceStatus & 0x0020) > 0) {
                LogUtils.d("弱灌注！");
            }
            if ((deviceStatus & 0x0040) > 0) {
                LogUtils.e("信号不稳定！");
                deviceStatusIntent.putExtra("signalWeak", true);
            } else {
                LogUtils.d("信号稳定！");
                deviceStatusIntent.putExtra("signalWeak", false);
            }
            /*0x1000表示手指脱落*/
            if ((deviceStatus & 0x1000) > 0) {
                // The finger-out bit tested here is 0x1000; parseSpotData tests 0x0800.
                LogUtils.e("手指脱落！");
                deviceStatusIntent.putExtra("fingerOut", true);
            } else {
                LogUtils.d("手指未脱落！");
                deviceStatusIntent.putExtra("fingerOut", false);
            }
            // Sent through the application context, so receivers registered anywhere in the app
            // for action "deviceStatus" get it, and only when this status block is present.
            IchoiceApplication.getContext().sendBroadcast(deviceStatusIntent);
        }
        /*index[13,14]:	灌注指标PI*/
        if (f.hasPi) {
            float pi_f = decodeFloatValue(values[index + 1], values[index]);
            index += 2;
            // Rounds PI to one decimal by formatting it and parsing the text back; e.g. 1.46
            // becomes "1.5" and then 1.5f. English symbols with a '.' separator keep
            // Float.parseFloat from failing under a locale whose decimal mark is a comma.
            DecimalFormat df = new DecimalFormat("0.0");
            DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.ENGLISH);
            dfs.setDecimalSeparator('.');
            df.setDecimalFormatSymbols(dfs);
            String pi_a = df.format(pi_f);
            pi = Float.parseFloat(pi_a);
        }
        ContinuousData continuousData = new ContinuousData(spo2, pr, pi, rr, rrInterval, arteriosclerosisStatus, deviceStatus, historyData);
        LogUtils.d(AppUtils.newBuilderFromString("连续血氧数据解析结果：").append(continuousData.toString()).toString());
        return continuousData;

    }


    /**
     * @param values   血氧底层传递的原始数据
     * @param spotData 要填充的点测数据，为null时新建
     * @return 是否为历史数据
     */
    public boolean parseSpotData(byte[] values, OxSpotData spotData) {
        // Fills spotData, or a new OxSpotData when it is null, but returns only the history flag;
        // an object created for null is not handed back, so a caller must pass its own instance to
        // read the values.
        LogUtils.d(AppUtils.concatTwoStrings("点测血氧数据:", HexUtils.bytesToHex(values)));
        int index = 0;
        SpotFlags f = new SpotFlags(values[index]);
        LogUtils.d(f.toString());
        //必要字段
        int spo2 = 0;
        int pr = 0;
        int rr = 0;
        float pi = 0;
        boolean isHistory = false;
        String timeStr = "";
        // Unlike continuous data, SpO2 and PR are always read right after the flag byte; the flags
        // only govern the fields that follow them.
        index += 1;

        /*index[1,2]:SpO₂，低字节在前*/
        spo2 = (int) decodeFloatValue(values[index + 1], values[index]);
        index += 2;
        /*index[3,4]:脉率*/
        pr = (int) decodeFloatValue(values[index + 1], values[index]);
        index += 2;

        /*index[5,6,7,8,9,10,11]   如果包含对应标志位才存有时间戳*/
        if (f.hasTimestamp) {
            int year, month, day, hour, min, sec;
            // The 7-byte timestamp is a little-endian year (low + high*256) followed by one byte
            // each for month (1-12), day, hour, minute and second.
            year = ((values[index++] & 0xff) + ((values[index++] << 8) & 0xff00));
            month = values[index++] & 0xff;
            day = values[index++] & 0xff;
            hour = values[index++] & 0xff;
            min = values[index++] & 0xff;
            sec = values[index++] & 0xff;

            Calendar calendar = Calendar.getInstance();
            // Calendar months are 0-based, hence month - 1, and the phone's time zone is applied.
            // A lenient Calendar rolls over out-of-range values, e.g. month 13 becomes January of
            // the next year. Milliseconds from "now" remain but are dropped by the format.
            calendar.set(year, month - 1, day, hour, min, sec);
            Date time = calendar.getTime();
            timeStr = DateUtils2.formatDate(time, "yyyy-MM-dd HH:mm:ss");
        } else {
            // Without a device timestamp, the phone's current time stands in as the measurement
            // time.
            timeStr = AppUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss");
        }

        if (f.hasRespirationRate) {
            rr = values[index++] & 0xff;
        }
        // The RR interval byte here, and the arteriosclerosis byte below, are read only to move
        // index past them so that later fields stay aligned; their values are discarded.
        if (f.hasRrInterval) {
            //RR间期，未使用
            byte rrInterval = values[index++];
        }
        if (f.hasArteriosclerosisStatus) {
            //动脉硬化状态，未使用
            byte arteriosclerosisStatus = values[index++];
        }
        if (f.hasMeasureStatus) {
            //数据类型，是否为历史数据
            isHistory = ((values[index++] & 0xff) + ((values[index++] << 8) & 0xff00) & 0x0200) > 0;
        }
        /*设备和传感器状态*/
        if (f.hasDeviceAndSensorStatus) {
            // Same 24-bit little-endian layout as in parseContinuousData, but here the bits are
            // only logged and nothing is broadcast.
            int statusCode = (values[index++] & 0xff) + ((values[index++] << 8) & 0xff00) + ((values[index++] << 16) & 0xff0000);

            if ((statusCode & 0x0004) > 0) {
                LogUtils.d("信号不规则！");
            }
            if ((statusCode & 0x0020) > 0) {
                LogUtils.d("弱灌注！");
            }
            /*0x0800表示手指脱落*/
            if ((statusCode & 0x0800) > 0) {
                LogUtils.d("手指脱落！");
            }
        }
        /*灌注指标PI*/
        if (f.hasPi) {
            float pi_f = decodeFloatValue(values[index + 1], values[index]);
            index += 2;
            DecimalFormat df = new DecimalFormat("0.0");
            DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.ENGLISH);
            dfs.setDecimalSeparator('.');
            df.setDecimalFormatSymbols(dfs);
            String pi_a = df.format(pi_f);
            pi = Float.parseFloat(pi_a);
        }

        OxSpotData data = spotData == null ? new OxSpotData() : spotData;
        // A fresh UUID is set on every call, so parsing into the same object twice gives it a new
        // id.
        data.setUuid(UuidUtils.generateUuid());
        data.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        // The device name is a fixed string, whatever device sent the packet.
        data.setDeviceName("S108 Lite");
        // A spot reading is one instant, so start and end are both the measurement time.
        data.setStartTime(timeStr);
        data.setEndTime(timeStr);

        // Create and update times are the phone's current time, separate from the measurement
        // time.
        data.setCreateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        data.setUpdateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        data.setSpo2(spo2);
        data.setPr(pr);
        data.setPi(pi);
        data.setRr(rr);
        // Sync state is set to 0 on every parse, including when an existing object is reused.
        data.setSyncState(0);
        return isHistory;

    }

    /**
     * 生成时钟同步数据
     *
     * @return 时钟同步数据
     */

    public byte[] buildTimeSyncPacket() {
        // Each field is turned into hex, left-padded by HexUtils.padStart and concatenated in this
        // order: year (passed through reverseHexBytes), month, day, hour, minute, second, weekday,
        // then "0000". The whole string is then converted to bytes.
        Calendar mCalendar = Calendar.getInstance();
        String year = HexUtils.reverseHexBytes(HexUtils.padStart(Integer.toHexString(mCalendar.get(Calendar.YEAR)), "0"));

        // Calendar.MONTH runs 0-11, so 1 is added to get 1-12.
        String month = HexUtils.padStart(Integer.toHexString(mCalendar.get(Calendar.MONTH) + 1), "0");
        String day = HexUtils.padStart(Integer.toHexString(mCalendar.get(Calendar.DAY_OF_MONTH)), "0");

        String hour = HexUtils.padStart(Integer.toHexString(mCalendar.get(Calendar.HOUR_OF_DAY)), "0");

        String min = HexUtils.padStart(Integer.toHexString(mCalendar.get(Calendar.MINUTE)), "0");

        String sec = HexUtils.padStart(Integer.toHexString(mCalendar.get(Calendar.SECOND)), "0");

        //星期日为7，其余为星期几
        int week_i = mCalendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs Sunday=1 to Saturday=7; this maps it to Monday=1 through Sunday=7, e.g.
        // Wednesday 4 becomes 3 and Sunday 1 becomes 7.
        if (week_i == 1) {
            week_i = 7;
        } else {
            week_i = week_i - 1;
        }
        String week = HexUtils.padStart(Integer.toHexString(week_i), "0");

        String factor = "0000";
        return HexUtils.hexToBytes(String.format(Locale.getDefault(), "%s%s%s%s%s%s%s%s", year, month, day, hour, min, sec, week, factor), false);
    }

    /**
     * 电量数据解析
     *
     * @param powerData 电量原始数据
     */
    public void broadcastPower(byte[] powerData) {
        if (powerData == null) return;
        String hex = HexUtils.bytesToHex(powerData);
        //解析失败时电量按4处理
        int p = 4;
        // Only the first byte is read, unsigned (0-255). An empty array throws here and leaves p
        // at 4, which is then broadcast as the level.
        try {
            p = powerData[0] & 0xff;
        } catch (Exception e) {
            LogUtils.e(AppUtils.newBuilderFromString("解析电量出错 ").append(e.getMessage()).toString());
        }
        // Values above 100 are only logged; levels of 0-100 (and the fallback 4) are broadcast on
        // "devicePower" with the int extra "power".
        if (p > 100) {
            LogUtils.e("收到异常电量 powerData " + hex + " power  " + p);
        } else {
            LogUtils.d("powerData " + hex + " power  " + p);
            Intent devicePowerIntent = new Intent("devicePower");
            devicePowerIntent.putExtra("power", p);
            IchoiceApplication.getContext().sendBroadcast(devicePowerIntent);
        }

    }

    /**
     * 是否支持点测存储
     *
     * @param data
     */
    public boolean isSpotStorageSupported(byte[] data) {
        // Needs at least two bytes: with fewer, the substring calls below throw.
        if (data == null) return false;
        LogUtils.d(HexUtils.bytesToHex(data));

        String byteData1 = HexUtils.reverseHexBytes(HexUtils.bytesToHex(data).substring(0, 2));
        String byteData2 = HexUtils.reverseHexBytes(HexUtils.bytesToHex(data).substring(2, 4));
        // The second byte's hex is placed before the first byte's, and the result is converted to
        // a binary string.
        String binaryString = HexUtils.hexToBinary(byteData2 + byteData1);

        LogUtils.d(AppUtils.concatTwoStrings("binary:", binaryString));
        StringBuilder modifiedString = new StringBuilder(binaryString);
        // After the reversal, chars[0] is the last binary digit and each later index moves one
        // digit to the left. E.g. a binary string ending in 1111 returns true, one ending in 0111
        // returns false from the inner branch, and one ending in 01 takes the outer "device error"
        // branch.
        modifiedString.reverse();
        LogUtils.d("builder:" + modifiedString);
        char[] chars = modifiedString.toString().toCharArray();
        if (chars[0] == '1' && chars[1] == '1') {
            if (chars[2] == '1' && chars[3] == '1') {
                LogUtils.d("检测到设备支持点测存储");
                return true;
            } else {
                LogUtils.d("检测到设备不支持点测存储");
                return false;
            }
        } else {
            LogUtils.d("设备异常:不支持测量状态项或设备与传感器项");
            return false;
        }
    }


    /*
     * b1为高字节：高4位为10的指数，低4位与b2组成数值
     */
    private float decodeFloatValue(byte b1, byte b2) {
        // The low nibble of b1 and all of b2 form an unsigned 12-bit mantissa (0-4095).
        int result = ((b1 << 8) & 0x0f00) + (b2 & 0x00ff);
        // The signed byte is shifted arithmetically, so the high nibble becomes an exponent from
        // -8 to 7. E.g. b1=0xF0, b2=0x0F give mantissa 15 and exponent -1, so 1.5; b1=0x00,
        // b2=0x62 give 98.
        short sign = (short) (b1 >> 4);
        short unsignedResult = (short) (result);
        return (float) (unsignedResult * Math.pow(10.0, sign));
    }

    /**
     * 解析成功返回数值，解析失败返回Float.NaN
     *
     */
    public static float parseNumber(String s) {
        // Text with a '.' goes through the locale-independent Float.valueOf. Other text goes
        // through the default locale's NumberFormat, so "1,5" gives 1.5 where comma is the decimal
        // mark but 15 where comma is grouping. Unparseable text gives NaN, and null input throws
        // at contains.
        if (s.contains(".")) {
            try {
                return Float.valueOf(s);
            } catch (NumberFormatException e) {
                return Float.NaN;
            }
        } else {
            NumberFormat nf = NumberFormat.getNumberInstance(Locale.getDefault());
            float result = Float.NaN;
            try {
                // NumberFormat.parse reads the longest valid prefix, so "12abc" gives 12 and not
                // NaN.
                result = nf.parse(s).floatValue();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /*
     * 连续血氧测量数据标志位
     */
    public class ContinuousFlags {
        /*[0]脉搏波形存在标志*/
        public boolean hasPulseWaveform;
        /*[1]血氧和脉率存在标志*/
        public boolean hasSpo2Pr;
        /*[2]瞬时测量状态存在标志*/
        public boolean hasMeasureStatus;
        /*[3]瞬时设备与传感器状态存在标志*/
        public boolean hasDeviceAndSensorStatus;
        /*[4]PI存在标志*/
        public boolean hasPi;
        /*[5]瞬时呼吸率存在标志*/
        public boolean hasRespirationRate;
        /*[6]RR间期存在标志*/
        public boolean hasRrInterval;
        /*[7]动脉硬化状态存在标志*/
        public boolean hasArteriosclerosisStatus;

        /**
         * Each flag is one bit of the first byte, from 0x01 to 0x80; e.g. 0x1A sets hasSpo2Pr,
         * hasDeviceAndSensorStatus and hasPi.
         */
        public ContinuousFlags(byte data) {
            hasPulseWaveform = (data & 0x01) > 0;
            hasSpo2Pr = (data & 0x02) > 0;
            hasMeasureStatus = (data & 0x04) > 0;
            hasDeviceAndSensorStatus = (data & 0x08) > 0;
            hasPi = (data & 0x10) > 0;
            hasRespirationRate = (data & 0x20) > 0;
            hasRrInterval = (data & 0x40) > 0;
            hasArteriosclerosisStatus = (data & 0x80) > 0;
        }


        @NonNull
        @Override
        public String toString() {
            return AppUtils.newBuilderFromString("点测数据Flag:\n")
                    .append("是否存在脉搏波形:").append(hasPulseWaveform).append("\n")
                    .append("是否存在血氧脉率:").append(hasSpo2Pr).append("\n")
                    .append("是否存在测量状态:").append(hasMeasureStatus).append("\n")
                    .append("是否存在设备与传感器状态:").append(hasDeviceAndSensorStatus).append("\n")
                    .append("是否存在PI:").append(hasPi).append("\n")
                    .append("是否有呼吸率:").append(hasRespirationRate).append("\n")
                    .append("是否有RR间期:").append(hasRrInterval).append("\n")
                    .append("是否有动脉硬化状态:").append(hasArteriosclerosisStatus)
                    .toString();
        }

    }

    /*
     * 点测血氧测量数据标志位
     */
    public class SpotFlags {
        /*[0]时间戳标志*/
        public boolean hasTimestamp;
        /*[1]测量状态标志*/
        public boolean hasMeasureStatus;
        /*[2]设备与传感器状态标志*/
        public boolean hasDeviceAndSensorStatus;
        /*[3]PI标志*/
        public boolean hasPi;
        /*[4]设备时钟是否被设置*/
        public boolean deviceTimeSet;
        /*[5]呼吸率标志*/
        public boolean hasRespirationRate;
        /*[6] RR间期标志*/
        public boolean hasRrInterval;
        /*[7] 动脉硬化状态标志*/
        public boolean hasArteriosclerosisStatus;

        /**
         * Same bit-per-flag layout, but the meaning of each bit differs from ContinuousFlags; e.g.
         * 0x0B sets hasTimestamp, hasMeasureStatus and hasPi. deviceTimeSet is only recorded, and
         * no bytes are read for it.
         */
        public SpotFlags(byte data) {
            hasTimestamp = (data & 0x01) > 0;
            hasMeasureStatus = (data & 0x02) > 0;
            hasDeviceAndSensorStatus = (data & 0x04) > 0;
            hasPi = (data & 0x08) > 0;
            deviceTimeSet = (data & 0x10) > 0;
            hasRespirationRate = (data & 0x20) > 0;
            hasRrInterval = (data & 0x40) > 0;
            hasArteriosclerosisStatus = (data & 0x80) > 0;
        }

        @NonNull
        @Override
        public String toString() {
            return AppUtils.newBuilderFromString("点测数据Flag:\n")
                    .append("是否存在时间戳:").append(hasTimestamp).append("\n")
                    .append("是否存在测量状态:").append(hasMeasureStatus).append("\n")
                    .append("是否存在设备与传感器状态:").append(hasDeviceAndSensorStatus).append("\n")
                    .append("是否存在PI:").append(hasPi).append("\n")
                    .append("设备时钟是否被设置:").append(deviceTimeSet).append("\n")
                    .append("是否有呼吸率:").append(hasRespirationRate).append("\n")
                    .append("是否有RR间期:").append(hasRrInterval).append("\n")
                    .append("是否有动脉硬化状态:").append(hasArteriosclerosisStatus)
                    .toString();
        }

    }

    /*
     * 连续血氧测量结果
     */
    public class ContinuousData {
        /*[1]血氧*/
        public int spo2;
        /*[2]脉搏率*/
        public int pr;
        /*[3]PI*/
        public float pi;
        /*[4]呼吸率*/
        public int rr;
        /*[5]RR间期*/
        public int rrInterval;
        /*[6]动脉硬化状态*/
        public int arteriosclerosisStatus;
        /*[7]设备和传感器状态*/
        public int deviceAndSensorStatus;

        /**
         * True only when bit 0x0200 of the measure-status word was set; also false when that word
         * was absent.
         */
        public boolean historyData;

        /**
         * Parameter order puts pi third, after pr, unlike the field order above;
         * parseContinuousData passes its arguments in this order.
         */
        public ContinuousData(int spo2, int pr, float pi, int rr, int rrInterval, int arteriosclerosisStatus, int deviceAndSensorStatus, boolean isHistoryData) {
            this.spo2 = spo2;
            this.pr = pr;
            this.pi = pi;
            this.rr = rr;
            this.rrInterval = rrInterval;
            this.arteriosclerosisStatus = arteriosclerosisStatus;
            this.deviceAndSensorStatus = deviceAndSensorStatus;
            this.historyData = isHistoryData;
        }

        public int getSpo2() {
            return spo2;
        }

        public int getPr() {
            return pr;
        }

        public float getPi() {
            return pi;
        }

        public int getRr() {
            return rr;
        }

        public int getRrInterval() {
            return rrInterval;
        }

        public int getArteriosclerosisStatus() {
            return arteriosclerosisStatus;
        }

        public int getDeviceAndSensorStatus() {
            return deviceAndSensorStatus;
        }

        public boolean isHistoryData() {
            return historyData;
        }

        @Override
        public String toString() {
            return "ContinuousData{" +
                    "spo2=" + spo2 +
                    ", pr=" + pr +
                    ", pi=" + pi +
                    ", rr=" + rr +
                    ", rrInterval=" + rrInterval +
                    ", arteriosclerosisStatus=" + arteriosclerosisStatus +
                    ", deviceAndSensorStatus=" + deviceAndSensorStatus +
                    ", isHistoryData=" + historyData +
                    '}';
        }
    }


}
