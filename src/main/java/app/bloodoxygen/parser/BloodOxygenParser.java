/*
 * Turns pulse-oximeter packets into readings and summaries. parseRealTimeData decodes SpO2, pulse
 * rate, respiration rate and perfusion index, or a single pulse-wave sample, into a
 * DeviceRealTimeData. parseStatusAndErrors sets status flags from the buffer's first byte and
 * error texts from bytes near its end. Both branch on feature flags already held by that
 * DeviceRealTimeData, so those flags must be set before a packet is parsed. computeRecordStats
 * folds a list of stored samples into minimum, maximum and average values plus a text dump on an
 * OxRealTimeData, and the two format methods render a count of seconds for display.
 */
package app.bloodoxygen.parser;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime.banner.bean.DeviceRealTimeData;
import com.belsavex.ichoice.framework.application.IchoiceApplication;

import app.bean.realtime.RealTimeDataBean;
import app.model.OxRealTimeData;
import app.text.AppUtils;
import app.util2.HexCodec;
import com.blankj.utilcode.util.LogUtils;
import app.threads.HexUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class BloodOxygenParser {
    /**
     * @param oxRealTimeData 一次测量数据
     * @param records        一次测量过程的所有数据
     */
    public static void computeRecordStats(OxRealTimeData oxRealTimeData, List<RealTimeDataBean> records) {
        // Collects one "|index,spo2,pr,pi,rr" entry per record, and the leading bar is stripped
        // after the loop. Two records therefore give for example "0,97,72,1.5,16|1,98,70,1.6,0",
        // and an empty list gives an empty string.
        StringBuffer stringBuffer = new StringBuffer();

        DecimalFormat decimalFormat = new DecimalFormat("0.0",
                DecimalFormatSymbols.getInstance(Locale.ENGLISH));

        // Zero in a min field means nothing has been seen yet, so zero readings never become a
        // minimum. Every total and count skips values that are not positive, and the max fields
        // start at zero, so an all-zero or empty list leaves every statistic at zero.
        int minSpo2 = 0, maxSpo2 = 0, avgSpo2cnt = 0, avgSpo2total = 0;
        int minPr = 0, maxPr = 0, avgPrcnt = 0, avgPrtotal = 0;
        int minRr = 0, maxRr = 0, avgRrcnt = 0, avgRrtotal = 0;
        // PI is fractional, so its accumulators are floats; its count is a float too, which makes
        // the average below a float division.
        float minPi = 0, maxPi = 0, avgPicnt = 0, avgPitotal = 0;

        for (int i = 0; i < records.size(); i++) {
            RealTimeDataBean bloodOxygenData = records.get(i);
            stringBuffer.append("|");
            stringBuffer.append(i);
            stringBuffer.append(",");
            stringBuffer.append(bloodOxygenData.getSpo2());
            stringBuffer.append(",");
            stringBuffer.append(bloodOxygenData.getPr());
            stringBuffer.append(",");
            stringBuffer.append(bloodOxygenData.getPi());
            stringBuffer.append(",");
            stringBuffer.append(bloodOxygenData.getRr());
            // 计算血氧结果、脉率、呼吸率、灌注系数
            if (minSpo2 == 0) {
                // The first nonzero reading seeds the minimum; after that only a smaller positive
                // reading replaces it.
                if (bloodOxygenData.getSpo2() != 0) {
                    minSpo2 = bloodOxygenData.getSpo2();
                }
            } else {
                if (bloodOxygenData.getSpo2() > 0 && minSpo2 > bloodOxygenData.getSpo2()) {
                    minSpo2 = bloodOxygenData.getSpo2();
                }
            }
            // The <= comparison lets an equal reading overwrite the max, which changes nothing;
            // because the max starts at zero, negative readings never reach it.
            if (maxSpo2 <= bloodOxygenData.getSpo2()) {
                maxSpo2 = bloodOxygenData.getSpo2();
            }

            if (bloodOxygenData.getSpo2() > 0) {
                avgSpo2cnt = avgSpo2cnt + 1;
            }
            if (bloodOxygenData.getSpo2() > 0) {
                avgSpo2total = avgSpo2total + bloodOxygenData.getSpo2();
            }

            if (minPr == 0) {
                if (bloodOxygenData.getPr() != 0) {
                    minPr = bloodOxygenData.getPr();
                }
            } else {
                if (bloodOxygenData.getPr() > 0 && minPr > bloodOxygenData.getPr()) {
                    minPr = bloodOxygenData.getPr();
                }
            }
            if (maxPr <= bloodOxygenData.getPr()) {
                maxPr = bloodOxygenData.getPr();
            }


            if (bloodOxygenData.getPr() > 0) {
                avgPrcnt = avgPrcnt + 1;
            }
            if (bloodOxygenData.getPr() > 0) {
                avgPrtotal = avgPrtotal + bloodOxygenData.getPr();
            }

            if (minRr == 0) {
                if (bloodOxygenData.getRr() != 0) {
                    minRr = bloodOxygenData.getRr();
                }
            } else {
                if (bloodOxygenData.getRr() > 0 && minRr > bloodOxygenData.getRr()) {
                    minRr = bloodOxygenData.getRr();
                }
            }
            if (maxRr <= bloodOxygenData.getRr()) {
                maxRr = bloodOxygenData.getRr();
            }
            if (bloodOxygenData.getRr() > 0) {
                avgRrcnt = avgRrcnt + 1;
            }
            if (bloodOxygenData.getRr() > 0) {
                avgRrtotal = avgRrtotal + bloodOxygenData.getRr();
            }

            if (minPi == 0) {
                if (bloodOxygenData.getPi() != 0) {
                    minPi = bloodOxygenData.getPi();
                }
            } else {
                if (bloodOxygenData.getPi() > 0 && minPi > bloodOxygenData.getPi()) {
                    minPi = bloodOxygenData.getPi();
                }
            }

            // The if-branch is empty, so the max PI is replaced whenever the reading is not
            // smaller, the same rule as the integer maxima.
            if (maxPi > bloodOxygenData.getPi()) {
            } else {
                maxPi = bloodOxygenData.getPi();
            }

            if (bloodOxygenData.getPi() > 0) {
                avgPicnt = avgPicnt + 1;
            }

            if (bloodOxygenData.getPi() > 0) {
                avgPitotal = avgPitotal + bloodOxygenData.getPi();
            }
        }
        oxRealTimeData.setMinSpo2(minSpo2);//最小血氧值
        oxRealTimeData.setMaxSpo2(maxSpo2);//最大血氧值

        // Integer division truncates: readings 97 and 98 give 195 / 2 = 97.
        if (avgSpo2cnt > 0) {
            oxRealTimeData.setAvgSpo2(avgSpo2total
                    / avgSpo2cnt);//平均血氧值
        } else {
            oxRealTimeData.setAvgSpo2(0);
        }

        oxRealTimeData.setMinPr(minPr);//最小脉率值
        oxRealTimeData.setMaxPr(maxPr);//最大脉率值

        if (avgPrcnt > 0) {
            oxRealTimeData.setAvgPr(avgPrtotal / avgPrcnt);//平均脉率值
        } else {
            oxRealTimeData.setAvgPr(0);
        }

        oxRealTimeData.setMinRr(minRr);//最小呼吸率值
        oxRealTimeData.setMaxRr(maxRr);//最大呼吸率值

        if (avgRrcnt > 0) {
            oxRealTimeData.setAvgRr(avgRrtotal / avgRrcnt);//平均呼吸率值
        } else {
            oxRealTimeData.setAvgRr(0);
        }

        oxRealTimeData.setMinPi(minPi);//最小灌注指数值

        oxRealTimeData.setMaxPi(maxPi);//最大灌注指数值

        // The float average is rounded to one decimal through the English-symbol format, which
        // always uses '.', so Float.parseFloat can read it back. For example, PI readings 1.2, 1.3
        // and 1.6 give 4.1 / 3 ≈ 1.367, stored as 1.4.
        if (avgPicnt > 0) {
            oxRealTimeData.setAvgPi(Float.parseFloat(
                    decimalFormat.format((avgPitotal) / avgPicnt)));//平均灌注指数值
        } else {
            oxRealTimeData.setAvgPi(0);
        }

        // Every entry is prefixed with a bar, so this removes only the one in front of the first
        // entry.
        if (stringBuffer.toString().startsWith("|")) {
            stringBuffer.delete(0, 1);
        }
        oxRealTimeData.setRecordDetail(stringBuffer.toString());
    }

    public static String formatDurationWithUnits(int duration) {
        // duration is in seconds. Each part is padded only when it has a single digit, so an hour
        // count of 100 or more stays wider; for 3725 the parts are 01, 02 and 05.
        String hh = duration /
                3600 + "";
        if (hh.length() == 1) {
            hh = AppUtils.concatTwoStrings("0", hh);
        }
        String mm = (duration %
                3600) / 60 + "";
        if (mm.length() == 1) {
            mm = AppUtils.concatTwoStrings("0", mm);
        }
        String ss = (duration %
                60) + "";
        if (ss.length() == 1) {
            ss = AppUtils.concatTwoStrings("0", ss);
        }
        String str = "";
        // Leading zero units are dropped: 3725 gives 01h02m05s, 125 gives 02m05s and 5 gives 05s.
        // A nonzero hour always shows minutes and seconds, even when they are 00.
        if (hh.equals("00")) {
            if (mm.equals("00")) {
                str = AppUtils.concatTwoStrings(ss, "s");
            } else {
                str = AppUtils.concatFourStrings(mm, "m", ss, "s");
            }
        } else {
            str = AppUtils.newBuilderFromFiveStrings(hh, "h", mm, "m", ss)
                    .append("s")
                    .toString();
        }
        return str;
    }

    public static String formatClockTime(int duration) {
        // Uses the same two-digit split as formatDurationWithUnits but always shows all three
        // parts, so 3725 gives "01:02:05" and 0 gives "00:00:00".
        String hh = duration /
                3600 + "";
        if (hh.length() == 1) {
            hh = AppUtils.concatTwoStrings("0", hh);
        }
        String mm = (duration %
                3600) / 60 + "";
        if (mm.length() == 1) {
            mm = AppUtils.concatTwoStrings("0", mm);
        }
        String ss = (duration %
                60) + "";
        if (ss.length() == 1) {
            ss = AppUtils.concatTwoStrings("0", ss);
        }
        return "" + hh + ":" + mm + ":" + ss;
    }

    /**
     * 解析实时数据
     */
    public static void parseRealTimeData(DeviceRealTimeData deviceRealTimeData, byte[] bloodOxygenDataBuffer) {
        // 脉率波模式下只取脉率波
        if (deviceRealTimeData.getDeviceSupportFeatures().getPulseWave()) {
            // In pulse-wave mode byte 1 is the whole payload, read as unsigned 0–255, and spo2,
            // pr, rr and pi are left untouched.
            deviceRealTimeData.setPulseWave(bloodOxygenDataBuffer[1] & 0xFF);
        } else {
            int spo2;
            int pr;
            // Each value spans two bytes. The first byte gives bits 0–7, the low nibble of the
            // second byte is sign-extended into the top four bits, and the second byte's high
            // nibble, shifted arithmetically so it stays signed, is a base-10 exponent. Bytes 0x61
            // 0x00 give 97 × 10^0 = 97, and the int cast truncates any fraction toward zero.
            spo2 = (int) ((short) (((byte) (bloodOxygenDataBuffer[2] << 4) >> 4) << 8 | bloodOxygenDataBuffer[1]
                    & 0xFF) * Math.pow(10, bloodOxygenDataBuffer[2] >> 4));
            // Pulse rate uses the same encoding in bytes 3 and 4; a buffer shorter than five bytes
            // throws ArrayIndexOutOfBoundsException.
            pr = (int) ((short) (((byte) (bloodOxygenDataBuffer[4] << 4) >> 4) << 8 | bloodOxygenDataBuffer[3]
                    & 0xFF) * Math.pow(10, bloodOxygenDataBuffer[4] >> 4));

            deviceRealTimeData.setSpo2(spo2);
            deviceRealTimeData.setPr(pr);
            // 只有支持呼吸率的才设置
            if (deviceRealTimeData.getDeviceSupportFeatures().getRr()) {
                // Byte 5 is read as a plain unsigned value with no exponent.
                deviceRealTimeData.setRr(bloodOxygenDataBuffer[5] & 0xFF);
            }
            if (deviceRealTimeData.getDeviceSupportFeatures().getPi()) {
                // PI uses the same encoding in the last two bytes of the buffer, wherever they
                // fall: 0x0F followed by 0xF0 gives mantissa 15 and exponent -1, so 1.5.
                float pi = (float) ((short) (((byte) (bloodOxygenDataBuffer[bloodOxygenDataBuffer.length - 1] << 4) >> 4) << 8 | bloodOxygenDataBuffer[bloodOxygenDataBuffer.length - 2]
                        & 0xFF) * Math.pow(10, bloodOxygenDataBuffer[bloodOxygenDataBuffer.length - 1] >> 4));
                // Rounds to one decimal; English symbols keep '.' as the separator, so
                // Float.valueOf accepts the text under any default locale.
                DecimalFormat decimalFormat = new DecimalFormat("0.0",
                        DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                deviceRealTimeData.setPi(Float.valueOf(decimalFormat.format(pi)));
            }
        }
    }

    public static void parseStatusAndErrors(DeviceRealTimeData deviceRealTimeData, byte[] bloodOxygenDataBuffer, boolean needShowError) {
        // Converts the whole buffer to hex text: the status byte is its first two characters, and
        // the error bytes are cut from its end.
        String hex = HexUtils.bytesToHex(bloodOxygenDataBuffer);

        // 状态字节转为二进制，反转后低位在前
        String binary0 = HexCodec.hexToBinary(hex.substring(0, 2));
        StringBuilder stringBuilder = new StringBuilder(binary0);
        stringBuilder.reverse();

        // This method only ever sets flags to true and never clears one, so a flag set by an
        // earlier packet stays set on the same object.
        char[] binaryCharArray = stringBuilder.toString().toCharArray();
        // 检测完成
        if (binaryCharArray[2] == '1') {
            deviceRealTimeData.getDeviceSupportFeatures().setDetectionComplete(true);
        }
        //系统已开机
        if (binaryCharArray[3] == '1') {
            deviceRealTimeData.getDeviceSupportFeatures().setPowerOn(true);
        }

        // 节能模式
        if (binaryCharArray[0] == '1') {
            // Bit 0 takes precedence: in energy-saving mode bits 1 and 4–7 are not examined, while
            // bits 2 and 3 above are read in every case.
            deviceRealTimeData.getDeviceSupportFeatures().setEnergySavingMode(true);
        } else {
            //单指单侧感应封装已连接
            if (binaryCharArray[1] == '1') {
                deviceRealTimeData.getDeviceSupportFeatures().setSensorConnected(true);
            }
            //脉率无效
            if (binaryCharArray[4] == '1') {
                deviceRealTimeData.getDeviceSupportFeatures().setPrInvalid(true);
            }
            //血氧无效
            if (binaryCharArray[5] == '1') {
                deviceRealTimeData.getDeviceSupportFeatures().setSpo2Invalid(true);
            }
            //连续测量
            if (binaryCharArray[6] == '1') {
                deviceRealTimeData.getDeviceSupportFeatures().setContinuousMeasurement(true);
            }
            //探头故障
            if (binaryCharArray[7] == '1') {
                deviceRealTimeData.getDeviceSupportFeatures().setProbeFault(true);
            }
        }

        // Error bits are decoded only when the caller asks for them, outside pulse-wave mode, and
        // when the device-state flag is set.
        if (needShowError && !deviceRealTimeData.getDeviceSupportFeatures().getPulseWave()) {
            if (deviceRealTimeData.getDeviceSupportFeatures().getDeviceState()) {
                String errorHex;
                // With PI, the three error bytes sit just before the two trailing PI bytes;
                // without PI, they are the last three bytes. For a 22-character hex string that
                // means characters 12–17 versus 16–21.
                if (deviceRealTimeData.getDeviceSupportFeatures().getPi()) {
                    // 包含I的情况：AC55 05 00 18 0D 12 56 2F CF F0(15)
                    errorHex = hex.substring(hex.length() - 10, hex.length() - 4);
                } else {
                    // 不包含I的情况：AC55 05 00 18 0D 12 40 F8 00 00 00
                    errorHex = hex.substring(hex.length() - 6);
                }
                // The error hex goes through reverseHexString and hexToBinary, and the bit string
                // is then reversed, so indexes 2 and 11 below count from the last character of
                // that binary text.
                String errorMessage = HexCodec.hexToBinary(HexCodec.reverseHexString(errorHex));
                stringBuilder = new StringBuilder(errorMessage);
                stringBuilder = stringBuilder.reverse();
                LogUtils.d(
                        AppUtils.newBuilderFromFourStrings(hex, "   ", errorHex, "  isExistPI  ")
                                .append(deviceRealTimeData.getDeviceSupportFeatures().getPi())
                                .toString());
                LogUtils.d(stringBuilder.toString());
                binaryCharArray = stringBuilder.toString().toCharArray();

                //信号不稳定
                if (binaryCharArray[2] == '1') {
                    // Each detected error appends its localized text to the error list and also
                    // overwrites the first-error text. When both bits are set, the finger-out text
                    // is the one left there, because it is written last.
                    LogUtils.d("信号不稳定");
                    deviceRealTimeData.getErrorMessage().
                            add(IchoiceApplication.getInstance().getString(R.string.measurement_unstable));
                    deviceRealTimeData.setFirstErrorMessage(IchoiceApplication.getInstance().
                            getString(R.string.measurement_unstable));

                }
                //手指脱落
                if (binaryCharArray[11] == '1') {
                    LogUtils.d("手指脱落");
                    deviceRealTimeData.getErrorMessage().
                            add(IchoiceApplication.getInstance().getString(R.string.finger_out));
                    deviceRealTimeData.setFirstErrorMessage(IchoiceApplication.getInstance().
                            getString(R.string.finger_out));

                }
            }
        }
    }
}
