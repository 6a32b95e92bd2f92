/*
 * Parses the hex text that builds up in a shared StringBuffer from an oxygen concentrator, and
 * acts on each frame type it finds. parseBuffer takes one snapshot of the buffer and checks it in
 * a fixed order for a real-time status frame, a blink trigger, time-sync replies, history-delete
 * replies and history record frames. It fills realTimeData, posts to currentSendCmd, Messenger or
 * RxBus, and trims the buffer as frames are consumed. blinkWarning toggles the warning flag on a
 * 500 ms UI-thread timer.
 */
package app.oxygen.parse;

import static java.util.Calendar.DATE;
import static java.util.Calendar.HOUR_OF_DAY;
import static java.util.Calendar.MINUTE;
import static java.util.Calendar.MONTH;
import static java.util.Calendar.SECOND;
import static java.util.Calendar.YEAR;

import androidx.lifecycle.MutableLiveData;

import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.oxygenconcentrator.bean.OxygenConcentratorRealTimeData;
import com.belsavex.ichoice.oxygenconcentrator.ui.remote.OxygenConcentratorRemoteFragmentViewModel;

import app.data.ecg.DeviceInfoRepo;
import app.data.oxygen.OxygenRecordList;
import app.model.DeviceInfo;
import app.model.OxygenConcentratorData;

import app.util2.UuidUtils;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ConvertUtils;

import me.goldze.mvvmhabit.bus.Messenger;
import me.goldze.mvvmhabit.bus.RxBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OxygenDataParser {

    /**
     * synchronized on the class, so two calls never parse at once. Every check below reads the
     * snapshot history, so text deleted from stringBuffer in one step is still seen by the later
     * steps of the same call.
     */
    public synchronized static void parseBuffer(
            StringBuffer stringBuffer,
            OxygenConcentratorRealTimeData realTimeData,
            MutableLiveData<Boolean> currentSendCmd,
            OxygenConcentratorRemoteFragmentViewModel.CommandType currentCommand) {

        String history = stringBuffer.toString();
        //完整数据包 ：8+46+2
        //55aa195100001d08cf00000000000000000000000000001f00000000000000000000
        if (history.contains("55aa1951")
                    && history.length() >= history.lastIndexOf("55aa1951") + 8 + 46) {
            // Only the last real-time frame is read; its 46 hex characters become 23 bytes,
            // indexed 0 to 22.
            int pos = history.lastIndexOf("55aa1951") + 8;
            String data = history.substring(pos, pos + 46);
            byte[] bb = ConvertUtils.hexString2Bytes(data);
            realTimeData.setHasReceiveData(true);//有数据表示处于连接状态
            // Power is on only when byte 0 is exactly 1. While it is off, oxygen, flow, the timer
            // digits, SpO2 and PR are set to zero.
            realTimeData.setPowerOn((bb[0] & 0xff) == 1);
            realTimeData.setOxygen(realTimeData.isPowerOn() ? (bb[1] & 0xff) : 0);
            realTimeData.setFlow(realTimeData.isPowerOn() ? (bb[2] & 0xff) / 10f : 0);

            // Both counters are two bytes, low byte first: bytes 3 and 4 of 0x2C and 0x01 give
            // 1*256+44 = 300.
            int time = ((bb[4] & 0xff) * 256 + (bb[3] & 0xff));
            int timeAll = ((bb[9] & 0xff) * 256 + (bb[8] & 0xff));


            // time is split by 60 and each part is padded to two digits, so 300 gives h "05" and l
            // "00"; a quotient of 100 or more stays three digits.
            String h = time / 60 + "";
            String l = time % 60 + "";
            h = h.length() == 1 ? "0" + h : h;
            l = l.length() == 1 ? "0" + l : l;
            realTimeData.setTimerH(realTimeData.isPowerOn() ? h : "00");
            realTimeData.setTimerL(realTimeData.isPowerOn() ? l : "00");
            // The fraction time/(timeAll+time) is guarded against a zero sum: time 300 and timeAll
            // 100 give 0.75.
            realTimeData.setTimerProgress((timeAll + time) == 0 ? 0f : (float) time / (timeAll + time));
            realTimeData.setHasSpo2Pr(realTimeData.isPowerOn() && (bb[5] & 0xff) == 1);
            realTimeData.setSpo2(realTimeData.isPowerOn() ? (bb[6] & 0xff) : 0);
            realTimeData.setPr(realTimeData.isPowerOn() ? (bb[7] & 0xff) : 0);
            realTimeData.setMuteOn((bb[10] & 0xff) == 1);
            realTimeData.setBabyLockOn((bb[11] & 0xff) == 1);
            realTimeData.setSosOn((bb[12] & 0xff) == 1);
            realTimeData.setSmartSwitchOn((bb[13] & 0xff) == 1);

            // The flag is set when byte 19 or byte 20 is non-zero. Type 3 is chosen only when byte
            // 19 is 0 and byte 20 is 0x04; every other combination gives type 0.
            realTimeData.setWarning(((bb[19] & 0xff) != 0) || ((bb[20] & 0xff) != 0));
            if (((bb[19] & 0xff) == 0) && (bb[20] & 0xff) == 0x04) {
                realTimeData.setWarningType(3);
            } else {
                realTimeData.setWarningType(0);
            }
            LogUtils.d("realTimeData " + realTimeData.toString());
            realTimeData.notifyChange();
            // Removes the frame plus two characters after the payload. The length check above
            // guarantees only the payload, and StringBuffer.delete clamps an end that runs past
            // the length. Indexes taken from history still match the buffer, because nothing was
            // deleted before this step.
            stringBuffer.delete(history.lastIndexOf("55aa1951"), history.lastIndexOf("55aa1951") + 8 + 46 + 2);
        }

        //55AA032101 55AA03290100 55aa042801000101
        if (history.contains("55aa032101")) {
            // contains is case-sensitive, so only this lowercase spelling triggers the four
            // blinks.
            if (realTimeData.isWarning()) {
                // Runs only when a warning is already shown. With a count of 4, the flag toggles
                // four times, 500 ms apart, and then ends set to true.
                OxygenDataParser.blinkWarning(realTimeData, 4);
            }
        }

        //55aa032901 时间更新失败
        //55aa032900 时间更新成功
        if (history.contains("55aa032901")) {
            LogUtils.d("时间校准失败 " + history);
        }

        // On the success reply, the pending command is signalled as done and the whole buffer is
        // cleared. The failure reply above only logs and leaves the buffer unchanged.
        if (history.contains("55aa032900")) {
            LogUtils.d("时间校准成功 " + history);
            currentSendCmd.postValue(true);
            stringBuffer.delete(0, stringBuffer.length());
        }
        //收到删除历史记录的请求回复
        if (history.contains("55aa04280000")) {
            LogUtils.d("收到历史记录状态回复 成功" + history);
            stringBuffer.delete(0, stringBuffer.length());
            // Both delete-history replies clear the buffer, but only a success during READ_HISTORY
            // sends the delete-record message.
            if (currentCommand == OxygenConcentratorRemoteFragmentViewModel.CommandType.READ_HISTORY) {
                Messenger.getDefault().sendNoMsg("oxygen_concentrator_delete_history_record");
            }
        }
        if (history.contains("55aa04280101")) {
            LogUtils.d("收到历史记录状态回复 失败" + history);
            stringBuffer.delete(0, stringBuffer.length());
        }

        //55aa195200000000000000000000000000016201c00100310031000000004b000000 46+8
        //55aa195200000000000000000000000000016201c00100310031004b00004b000000 0de
        //55aa195200000000000000000000000000016201c00100310031004b00004b000000
        //55aa195200000000000000000000000000026301c201004c0032003200000051000000
        //55aa195200000100000000000000000000026301c201004c0135003200000051000000
        //55aa1952000001000064260705231f0c24210400583200000000000000000100000400
        //55aa195200000100003a0f070d200300b31900000000000000000101000400
        if (history.contains("55aa1952")
                    && history.lastIndexOf("55aa1952") + 8 + 46 < history.length()) {
            // History frames need at least one character beyond the payload, a stricter test than
            // the one for real-time frames. Progress is taken from the last frame only.
            int pos = history.lastIndexOf("55aa1952") + 8;
            String data = history.substring(pos, pos + 46);
            byte[] bb = ConvertUtils.hexString2Bytes(data);

            int currentCount = (bb[22] & 0xff);
            int TotalCount = (bb[21] & 0xff);
            // Integer percentage capped at 100: byte 22 = 3 and byte 21 = 8 give 300/8 = 37. A
            // zero total gives 0 and sends no progress message.
            int progress = TotalCount == 0 ? 0 : (int) ((currentCount * 100) / TotalCount);
            if (progress > 100) {
                progress = 100;
            }
            if (TotalCount != 0) {
                LogUtils.d("收到历史数据  currentCount " + currentCount + "   TotalCount  " + TotalCount + "  progress " + progress);
                Messenger.getDefault().send(progress, "token_upload_history");
            }
            // Also true when both counts are 0. The buffer is cleared first, and then every frame
            // in the snapshot is decoded from the start.
            if (currentCount == TotalCount) {
                LogUtils.d("历史数据收集完整 ");
                stringBuffer.delete(0, stringBuffer.length());

                List<OxygenConcentratorData> list = new ArrayList<>();
                DeviceInfoRepo deviceInfoRepo = new DeviceInfoRepo(IchoiceApplication.getContext());
                // Equipment type and name come from the user's first device of type 8, or stay
                // empty when the user has none.
                List<DeviceInfo> deviceInfoList = deviceInfoRepo.listAllByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 8);
                String temp = history;
                while (temp.contains("55aa1952")
                               && temp.indexOf("55aa1952") + 8 + 46 < temp.length()) {

                    // Each pass takes the first remaining frame and cuts temp to the text after
                    // its payload. Frames are therefore decoded in arrival order, and the loop
                    // stops at the first frame without trailing text.
                    int pos2 = temp.indexOf("55aa1952") + 8;
                    data = temp.substring(pos2, pos2 + 46);
                    bb = ConvertUtils.hexString2Bytes(data);
                    temp = temp.substring(pos2 + 46);
                    OxygenConcentratorData oxygenRecord = new OxygenConcentratorData();
                    oxygenRecord.setUuid(UuidUtils.generateUuid());
                    oxygenRecord.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
                    oxygenRecord.setEquipmentType(deviceInfoList.isEmpty() ? "" : deviceInfoList.get(0).getEquipmentType());
                    oxygenRecord.setDeviceName(deviceInfoList.isEmpty() ? "" : deviceInfoList.get(0).getDeviceName());
                    // Starts from the current time, then overwrites every field from year down to
                    // seconds. The month byte is reduced by one because Calendar months count from
                    // 0.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(YEAR, (bb[0] & 0xff) + 2000);
                    calendar.set(MONTH, (bb[1] & 0xff) - 1);
                    calendar.set(DATE, (bb[2] & 0xff));
                    calendar.set(HOUR_OF_DAY, (bb[3] & 0xff));
                    calendar.set(MINUTE, (bb[4] & 0xff));
                    calendar.set(SECOND, 0);
                    oxygenRecord.setStartTime(TimeUtils.millis2String(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"));

                    calendar.set(YEAR, (bb[5] & 0xff) + 2000);
                    calendar.set(MONTH, (bb[6] & 0xff) - 1);
                    calendar.set(DATE, (bb[7] & 0xff));
                    calendar.set(HOUR_OF_DAY, (bb[8] & 0xff));
                    calendar.set(MINUTE, (bb[9] & 0xff));
                    calendar.set(SECOND, 0);
                    oxygenRecord.setEndTime(TimeUtils.millis2String(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"));

                    // Three bytes, low byte first: 0x10, 0x0E and 0x00 give 16 + 14*256 = 3600.
                    oxygenRecord.setDuring(
                            ((bb[12] & 0xff) * 65536
                                     + (bb[11] & 0xff) * 256
                                     + (bb[10] & 0xff)));
                    oxygenRecord.setMaxSpo2(bb[13] & 0xff);
                    oxygenRecord.setMinSpo2(bb[14] & 0xff);
                    oxygenRecord.setSpo2(bb[15] & 0xff);
                    oxygenRecord.setMaxPr(bb[16] & 0xff);
                    oxygenRecord.setMinPr(bb[17] & 0xff);
                    oxygenRecord.setPr(bb[18] & 0xff);
                    oxygenRecord.setFlow((bb[19] & 0xff) / 10f);
                    oxygenRecord.setO2(bb[20] & 0xff);
                    list.add(oxygenRecord);
                    LogUtils.d(ConvertUtils.bytes2HexString(bb));
                    LogUtils.d(oxygenRecord.toString());
                }

                // Posted once all frames are decoded, even when the list is empty.
                RxBus.getDefault().post(new OxygenRecordList(list));

            }
        }

        // Discards a buffer longer than 2048 characters only when the snapshot holds no history
        // frame, so a history transfer keeps accumulating.
        if (stringBuffer.length() > 2048 && !history.contains("55aa1952")) {
            stringBuffer.delete(0, stringBuffer.length());
        }
    }

    /**
     * 闪烁警告
     */
    public static void blinkWarning(OxygenConcentratorRealTimeData realTimeData, int i) {
        // A count of 0 ends the sequence with the warning shown. Otherwise the flag is inverted
        // and the call repeats with the count one lower. The first toggle runs on the caller's
        // thread, and later ones run on the UI thread outside parseBuffer's lock.
        if (i == 0) {
            realTimeData.setWarning(true);
            realTimeData.notifyChange();
            return;
        }
        int tempIndex = i - 1;
        if (realTimeData.isWarning()) {
            realTimeData.setWarning(false);
            realTimeData.notifyChange();
        } else {
            realTimeData.setWarning(true);
            realTimeData.notifyChange();
        }
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {

            @Override
            public void run() {
                OxygenDataParser.blinkWarning(realTimeData, tempIndex);
            }
        }, 500);
    }
}
