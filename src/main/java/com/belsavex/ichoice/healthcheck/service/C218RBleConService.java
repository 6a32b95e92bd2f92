/*
 * Runs a bound Android service that connects over Bluetooth LE to the current user's first stored
 * oximeter and turns its packets into saved measurements and broadcasts.
 * LocalBinder.startConnectBle starts the flow: searchBondedDevices picks the device,
 * scheduleReconnect waits for Bluetooth permission and readiness, and subscribeMeasurement hands a
 * StatusDataListener to BleClient.connect. Continuous frames arriving in onReceive open a timed
 * session whose chart points collect in chartBuffer, and a Timer copies that buffer into
 * OxRealTimeRepository every five seconds. Spot frames from onRead go through handleSpotData
 * either straight to OxSpotDataRepository or into pendingRecords, which a three-step command
 * exchange driven by onSuccess and onWrite through currentStep saves in one batch. Errors and
 * failed permission checks loop back into scheduleReconnect while needReConnect is set.
 */
package com.belsavex.ichoice.healthcheck.service;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.application.PermissionUtil;

import app.data.ecg.DeviceInfoRepo;
import app.data.ecg.OxRealTimeRepository;
import app.data.ecg.OxSpotDataRepository;
import app.data.ecg.RecentMeasureSync;
import app.data.ecg.UserProfileRepository;
import app.util2.BackgroundWorker;
import app.util2.DateUtils2;
import app.util.Logger;
import app.util2.UuidUtils;
import app.text.AppUtils;
import app.sdk.ble.device.client.BleClient;
import app.ble.listener.CommandSuccessListener;
import app.ble.listener.ConnectSuccessListener;
import app.ble.listener.StatusDataListener;
import sdk.model.DeviceInfo;
import sdk.ble.DeviceType;
import app.threads.HexUtils;
import app.model.OxRealTimeData;
import app.model.OxSpotData;
import app.model.UserInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Holds the connection, session and history state in fields shared by the BLE listener callbacks,
 * the reconnect timer on the main thread and the save Timer's own thread.
 */
public class C218RBleConService extends Service {
    public static final String TAG = "C218RBleConService";
    /**
     * Hex command strings passed to bleClient.sendCommand; the one last sent is kept in
     * currentStep, so each also names the state onWrite is in.
     */
    private static final String STEP_RACP_REQUEST = "040100";
    private static final String STEP_READ_COUNT="010100";
    private static final String STEP_READ_RECORDS = "020100";
    /**
     * Filled in by bindFirstDevice on a background thread; its MAC address is used to connect and
     * its name is written into spot and realtime records.
     */
    public DeviceInfo boundDevice;//绑定了的设备
    public Disposable reconnectDisposable;//连接的定时器
    public BleClient bleClient;//客户端
    public LocalBinder binder = new LocalBinder();//本地访问器

    private UserInfo userProfile;
    private OxSpotDataRepository oxSpotStore;//单点血氧数据库
    private OxRealTimeRepository realtimeStore;
    /**
     * Devices returned for the user by searchBondedDevices; only the first one is bound.
     */
    private List<app.model.DeviceInfo> bondedDevices;

    /**
     * Set by startConnectBle and cleared by disconnectBle; the retry paths in scheduleReconnect,
     * checkPermissionsAndConnect and onError all check it.
     */
    private boolean needReConnect;   // 是否持续连接
    /**
     * When false, missing permission leads to a one-second retry instead of a system prompt; the
     * binder lets the UI change it.
     */
    private boolean needRequestBlePermission = true;//需要请求蓝牙权限
    private boolean needRequestOpenBle=true;

    private int workingMode;
    /**
     * New UUID per continuous session from startSaveTimer, used as the measureId of every realtime
     * row saved in that session.
     */
    private String sessionId;
    /**
     * Consecutive finger-off frames in a continuous session; the third one with valid readings
     * ends the session.
     */
    private int fingerOffCount;
    /**
     * Replaced as a whole by onStates with the device's feature map; onSuccess reads its RACP
     * entry.
     */
    private HashMap<String, Boolean> featureFlags = new HashMap<>();
    /**
     * Per-frame flags for spot frames, set to true by resetDataFlags and cleared by handleSpotData
     * from the first byte; lengthFlagA, rrFrameFlag, lengthFlagB and piFrameFlag decide where the
     * later fields sit.
     */
    private boolean spo2FastFlag = true;  //快速血氧
    private boolean piFrameFlag = true;  //bit3
    private boolean spotFlagFour = true; //bit4
    private boolean rrFrameFlag = true;  //bit5 是否传送rr
    private boolean lengthFlagA = true;  //bit6
    private boolean lengthFlagB = true;  //bit7


    // 将实时的血氧存储进数据库使用的定时器
    private Timer saveTimer;
    private String pendingText;
    //本次连续测量的开始测量时间，主要用于给保存到实时数据库及血氧测量的图表中
    private String startTime;
    //上一次存储了的内容，用于比对下次的内容是否相同，如果相同说明没有新增数据，就不需要保存
    private String lastSavedData = "";
    /**
     * Cumulative chart text of the current session, appended by onReceive on the BLE callback
     * thread and read by the save Timer thread; StringBuffer synchronizes each single call.
     */
    private StringBuffer chartBuffer = new StringBuffer();

    /**
     * Session start in milliseconds; zero means no continuous session is running, and spot frames,
     * errors and three finger-off frames set it back to zero.
     */
    private long firstSpo2Time = 0;
    //特征支持
    private boolean fastSpo2Supported = true;
    /**
     * Together with fastSpo2Supported, capabilities of the current continuous frame, cleared from
     * the first byte's bits in onReceive.
     */
    private boolean slowSpo2Supported = true;
    private boolean piSupported = true;
    private boolean rrSupported = true;
    private boolean sixthFeatureSupported = true;
    private boolean seventhFeatureSupported = true;
    /**
     * Elapsed whole seconds of the last continuous frame; -1 makes the first frame at second 0
     * count as a new second, so at most one chart point is kept per second.
     */
    private int lastElapsedSeconds = -1;
    //记录历史的步骤
    private List<OxSpotData> pendingRecords = new ArrayList<>();
    /**
     * Empty when no history exchange is running, and onWrite then ignores every reply.
     */
    private String currentStep = "";
    /**
     * Record count the device reported in reply to STEP_RACP_REQUEST; STEP_READ_COUNT replies are
     * accepted only when pendingRecords holds exactly this many entries.
     */
    private int expectedCount;
    /**
     * Number of saves in the current session; zero tells the timer to drop the leading separator
     * before the first save.
     */
    private int sampleCount = 0;


    /**
     * Decodes one spot frame: byte 0 holds flags, bytes 1-2 and 3-4 the SpO2 and pulse rate as
     * 16-bit values with a 12-bit signed mantissa and a 4-bit signed exponent, and optional fields
     * follow at positions set by the flags. Frames marked by bit 9 of the history word go to
     * pendingRecords for the batch save in onWrite; the rest are saved and broadcast at once.
     */
    private void handleSpotData(byte[] data) {
        // Flags start as true on every call, so a value from a previous frame never carries over.
        resetDataFlags();
        if (data == null || data.length == 0) {
            return;
        }
        // bits[i] below is bit i of the flag byte counted from the least significant end, because
        // the binary string is reversed.
        String hex = HexUtils.bytesToHex(data);
        String flagBinary = HexUtils.hexToBinary(hex.substring(0, 2));
        StringBuilder sb = new StringBuilder(flagBinary);
        char[] bits = sb.reverse().toString().toCharArray();
        // Only frames with bits 1 and 2 set are decoded; others are dropped without a log.
        if (bits[1] == '1' && bits[2] == '1') {

            if (bits[0] != '1') {
                spo2FastFlag = false;
            }
            if (bits[3] != '1') {
                piFrameFlag = false;
            }
            // Unlike the other bits, this flag is cleared when its bit is set.
            if (bits[4] != '0') {
                spotFlagFour = false;
            }
            if (bits[5] != '1') {
                rrFrameFlag = false;
            }
            if (bits[6] != '1') {
                lengthFlagA = false;
            }
            if (bits[7] != '1') {
                lengthFlagB = false;
            }

            // Frame length in bytes that the flags call for; with every optional field present it
            // is 10 + 2 + 1 + 1 + 2 = 16, and shorter frames are dropped before any index is read.
            int minLength = 10 + (lengthFlagA ? 2 : 0) + (rrFrameFlag ? 1 : 0) + (lengthFlagB ? 1 : 0) + (piFrameFlag ? 2 : 0);
            if (data.length < minLength) {
                return;
            }
            String spo2String1 = HexUtils.swapByteOrder(hex.substring(2, 6));//Spo2
            String hrString1 = HexUtils.swapByteOrder(hex.substring(6, 10));//Pr
            if (spo2String1 != null && hrString1 != null) {

                // SpO2 from bytes 1 and 2: the low byte plus the sign-extended low nibble of byte
                // 2 form the mantissa, and the high nibble of byte 2, shifted as a signed byte, is
                // a power-of-ten exponent; bytes 0x62 0x00 give 98 times 10^0 = 98.
                int spot2 = (int) ((short) ((data[1] & 0xFF) | (byte) (((byte) (data[2] << 4)) >> 4) << 8) * (Math.pow(10, data[2] >> 4)));
                // Pulse rate from bytes 3 and 4 in the same form, truncated to int.
                int pulseRate = (int) ((short) ((data[3] & 0xFF) | (byte) (((byte) (data[4] << 4)) >> 4) << 8) * (Math.pow(10, data[4] >> 4)));
                String currentDayDate = AppUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss");//获取当前日期


                //记数协议位移的位数
                int offset = 0;
                // offset counts hex characters, two per byte, that the optional fields add ahead
                // of the later words.
                if (lengthFlagA)
                    offset += 4;
                if (rrFrameFlag)
                    offset += 2;
                if (lengthFlagB)
                    offset += 2;
                //数据来源
                String dataSource = HexUtils.swapByteOrder(hex.substring(14 + offset, 20 + offset));
                StringBuilder stringBuilder = new StringBuilder(HexUtils.hexToBinary(dataSource));
                char[] sourceBits = stringBuilder.reverse().toString().toCharArray();
                char firstByteRRBit = 0;
                firstByteRRBit = sourceBits[2];
                char secondByteRRBit = 0;
                secondByteRRBit = sourceBits[5];
                char thirdByteRRBit = 0;
                thirdByteRRBit = sourceBits[11];

                int rrValue = 0;
                // RR is taken from byte 5 whenever its flag is set.
                if (rrFrameFlag) {
                    rrValue = data[5] & 0xFF;
                }
                //pi值
                float piValue = 0;
                if (piFrameFlag) {
                    // PI occupies the two bytes after the optional fields; with all flags set they
                    // are bytes 14 and 15, the last two of a 16-byte frame.
                    int piLowIndex = 10 + (lengthFlagA ? 2 : 0) + (rrFrameFlag ? 1 : 0) + (lengthFlagB ? 1 : 0);
                    byte piLow = data[piLowIndex];
                    //计算pi
                    int piHighIndex = 11 + (lengthFlagA ? 2 : 0) + (rrFrameFlag ? 1 : 0) + (lengthFlagB ? 1 : 0);
                    byte piHigh = data[piHighIndex];
                    double pow = Math.pow(10, piHigh >> 4);
                    // Same mantissa and exponent form as SpO2; piLow 0x0F and piHigh 0xF0 give 15
                    // times 10^-1 = 1.5.
                    float v = (float) ((short) ((piLow & 0xFF) | (byte) (((byte) (piHigh << 4)) >> 4) << 8) * pow);
                    //pi值
                    DecimalFormat Df = new DecimalFormat("0.0");
                    DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.ENGLISH);
                    dfs.setDecimalSeparator('.');
                    Df.setDecimalFormatSymbols(dfs);

                    // Formatting with a fixed '.' separator and parsing back rounds PI to one
                    // decimal whatever the phone's locale, e.g. 1.46 becomes 1.5.
                    piValue = Float.parseFloat(Df.format(v));
                    int offsetPi = 20 + (lengthFlagA ? 4 : 0) + (rrFrameFlag ? 2 : 0) + (lengthFlagB ? 2 : 0);
                    String reservedDigit = hex.substring(offsetPi);
                }

                // Hex offset of the two-byte word whose bit 9 marks history data; with all flags
                // set it is character 18 + 0, that is bytes 9 and 10.
                int historyOffset = 10 + (lengthFlagA ? 4 : 0) + (rrFrameFlag ? 2 : 0) + (lengthFlagB ? 2 : 0);
                String dataHistory = HexUtils.swapByteOrder(hex.substring(historyOffset, historyOffset + 4));
                StringBuilder stringBuilder2 = new StringBuilder(HexUtils.hexToBinary(dataHistory));
                char[] historyBits = stringBuilder2.reverse().toString().toCharArray();
                OxSpotData oxSpotData = new OxSpotData();
                oxSpotData.setUuid(UuidUtils.generateUuid());
                // userProfile comes from onCreate and boundDevice from bindFirstDevice, and both
                // are dereferenced here.
                oxSpotData.setUserId(userProfile.getUserId());//用户id
                oxSpotData.setDeviceName(boundDevice.getDeviceName());//设备名
                oxSpotData.setEndTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));//测量结束时间
                // Start and end times both come from the phone clock at decoding, not from the
                // frame.
                oxSpotData.setStartTime(currentDayDate);//测量开始时间
                oxSpotData.setCreateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));//创建时间
                oxSpotData.setUpdateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));//修改时间
                oxSpotData.setSpo2(spot2);//血氧
                oxSpotData.setPulseRate(pulseRate);//脉率
                oxSpotData.setPi(piValue);//pi
                oxSpotData.setRr(rrValue);//呼吸率
                oxSpotData.setSyncFlag(0);

                //bit9 为 1 表示数据来自历史记录
                if (historyBits[9] == '1') {
                    oxSpotData.toString();
                    // Held until the STEP_READ_COUNT reply in onWrite, whose count check compares
                    // against this list.
                    pendingRecords.add(oxSpotData);
                } else {
                    oxSpotData.toString();
                    saveSpotResult(oxSpotData);
                }
            }
        }

    }


    //数据监听
    private void subscribeMeasurement(DeviceInfo macAddress) {
        // Returns at once when onCreate made no client.
        if (bleClient == null) {
            return;
        }
        // The listener splits work by callback: onReceive for continuous frames, onRead for spot
        // frames, onWrite for command replies, onSuccess to start the history exchange, onStates
        // for the feature map and onError for retries; the bound device's MAC address is passed
        // last.
        bleClient.connect(new StatusDataListener() {
            @Override
            public void onMeasure(DeviceType deviceType, int ox, float pi, int pulseRate) {

            }

            @Override
            public void onReceive(DeviceType deviceType, byte[] data) {
                    if (data == null || data.length == 0) {
                        Logger.log(TAG, "异常的连续血氧数据");
                        return;
                    }
                    String hex = HexUtils.bytesToHex(data);
                    AppUtils.logTwoConcatenated("连续血氧数据:", hex, "C218RBleConService");
                    // Only the four capability flags are set back to true before this frame's bits
                    // clear them.
                    resetSupportFlags();

                    String flagBinary = HexUtils.hexToBinary(hex.substring(0, 2));
                    StringBuilder sb = new StringBuilder(flagBinary);
                    char[] bits = sb.reverse().toString().toCharArray();
                    if (bits[2] == '1' && bits[3] == '1') {// bit[2],bit[3]   11 是支持数据的位
                        if (bits[0] != '1') {//bit00 表示快速血氧是否支持
                            fastSpo2Supported = false;
                            Logger.log(TAG, "连续血氧不支持快速血氧！");
                        }
                        if (bits[1] != '1') {//bit01 表示慢速血氧是否支持
                            slowSpo2Supported = false;
                            Logger.log(TAG, "连续血氧不支持慢速血氧");
                        }
                        if (bits[4] != '1') {//bit04 表示是否支持PI
                            piSupported = false;
                            Logger.log(TAG, "连续血氧不支持PI");
                        }
                        if (bits[5] != '1') {//bit05 表示是否支持RR
                            rrSupported = false;
                        }
                        if (bits[6] != '1') {
                            sixthFeatureSupported = false;
                        }
                        if (bits[7] != '1') {
                            seventhFeatureSupported = false;
                        }
                        // Minimum lengths are 5 bytes for SpO2 and pulse rate, 6 with RR and 7
                        // with PI, so a 6-byte frame from a PI-capable device is rejected.
                        if (data.length < (piSupported ? 7 : 5) || (rrSupported && data.length < 6)) {
                            Logger.log(TAG, "异常的连续血氧数据");
                            return;
                        }


                        // Same 12-bit mantissa and 4-bit exponent decoding as handleSpotData;
                        // bytes 0x61 0x00 give 97.
                        int spot2 = (int) ((short) ((data[1] & 0xFF) | (byte) (((byte) (data[2] << 4)) >> 4) << 8) * (Math.pow(10, data[2] >> 4)));//血氧
                        int pulseRate = (int) ((short) ((data[3] & 0xFF) | (byte) (((byte) (data[4] << 4)) >> 4) << 8) * (Math.pow(10, data[4] >> 4)));
                        Logger.log(TAG, "连续血氧：" + spot2 + " 脉率：" + pulseRate);

                        int rrValue = 0;
                        if (rrSupported) {
                            rrValue = data[5] & 0xFF;
                        }
                        float piValue = 0;
                        String sourceHex = null;
                        String statusHex = null;
                        // The trailing fields are found from the end of the frame: with PI the
                        // last two bytes are PI, the three before them the status word and the two
                        // before those the source word; without PI the status word is the last
                        // three bytes.
                        if (piSupported) {
                            //获取pi
                            sourceHex = HexUtils.swapByteOrder(hex.substring(hex.length() - 14, hex.length() - 10));
                            statusHex = HexUtils.swapByteOrder(hex.substring(hex.length() - 10, hex.length() - 4));
                            // Counting back from the end, the last byte is the high byte of PI,
                            // which carries the exponent, and the one before it the low byte.
                            int iPi = data.length - 1;
                            byte piHigh = data[iPi--];
                            byte piLow = data[iPi--];
                            double pow = Math.pow(10, piHigh >> 4);
                            float v = (float) ((short) ((piLow & 0xFF) | (byte) (((byte) (piHigh << 4)) >> 4) << 8) * pow);
                            piValue = v;
                            Logger.log(TAG, "连续血氧的pi:" + piValue);


                        } else {
                            sourceHex = HexUtils.swapByteOrder(hex.substring(hex.length() - 10, hex.length() - 6));
                            statusHex = HexUtils.swapByteOrder(hex.substring(hex.length() - 6));
                        }

                        // statusBits[i] is bit i of the byte-swapped status word; bits 2 and 5 are
                        // only logged, while bit 11 drives the finger-off count below.
                        StringBuilder statusBuilder = new StringBuilder(HexUtils.hexToBinary(statusHex));
                        char[] statusBits = statusBuilder.reverse().toString().toCharArray();
                        char bitPosition2 = 0;
                        bitPosition2 = statusBits[2];
                        if (bitPosition2 == '1') {
                            Logger.log(TAG, "信号不规则！");
                        }
                        char bitPosition5 = 0;
                        bitPosition5 = statusBits[5];
                        if (bitPosition5 == '1') {
                            Logger.log(TAG, "弱灌注！");
                        }

                        //获取数据来源
                        StringBuilder sourceBuilder = new StringBuilder(HexUtils.hexToBinary(sourceHex));
                        char[] sourceBits = sourceBuilder.reverse().toString().toCharArray();
                        char dataSource = 0;
                        // Bit 9 of the source word only selects a log line here; continuous frames
                        // marked as history are handled like live ones.
                        dataSource = sourceBits[9];
                        if (dataSource == '1') {
                            Logger.log(TAG, "数据来自历史记录！");
                        } else {
                            Logger.log(TAG, "数据来自当前连续测！");
                        }


                        // A session starts at the first frame with SpO2 in 60-100 and pulse rate
                        // in 40-250, e.g. 97 and 72; out-of-range frames before that are ignored.
                        if (firstSpo2Time == 0 && 60 <= spot2 && spot2 <= 100 && 40 <= pulseRate && pulseRate <= 250) {
                            //设置基准时间
                            firstSpo2Time = System.currentTimeMillis();
                            startTime = DateUtils2.formatMillis(firstSpo2Time, "yyyy-MM-dd HH:mm:ss");
                            //通知界面改变开始测量
                            startSaveTimer();
                        }

                        // Everything below runs only inside a session, including the chart point
                        // and the broadcast.
                        if (firstSpo2Time != 0) {
                            //bit11 为 1 表示手指脱落
                            if (statusBits[11] == '1') {
                                // Counts consecutive finger-off frames; a valid frame without the
                                // bit resets the count, while an out-of-range one leaves it
                                // unchanged.
                                fingerOffCount++;
                                // The third consecutive finger-off frame that still carries valid
                                // readings ends the session; the next valid frame starts a new one
                                // with a new sessionId, and startSaveTimer then cancels this
                                // session's timer.
                                if (fingerOffCount >= 3 && 60 <= spot2 && spot2 <= 100 && 40 <= pulseRate && pulseRate <= 250) {
                                    fingerOffCount = 0;
                                    //表示下次重新开始
                                    firstSpo2Time = 0;
                                    return;
                                }
                                Logger.log(TAG, AppUtils.newBuilderFromString("手指脱落！ 连续次数").append(fingerOffCount).toString());


                            } else {
                                if (60 <= spot2 && spot2 <= 100 && 40 <= pulseRate && pulseRate <= 250) {
                                    fingerOffCount = 0;
                                }
                            }
                            // Elapsed time rounded to the nearest second, so 2.4 s counts as
                            // second 2 and 2.6 s as second 3.
                            int temp = (int) Math.rint((System.currentTimeMillis() - firstSpo2Time) / 1000F);
                            float diff = temp - lastElapsedSeconds;
                            if (diff != 1) {
                            }
                            // At most one point per rounded second is kept, and only for SpO2
                            // 60-100 and pulse rate 30-250, a lower bound than the 40 used to
                            // start a session.
                            if (lastElapsedSeconds != temp && 60 <= spot2 && spot2 <= 100 && 30 <= pulseRate && pulseRate <= 250) {//是否同一秒，血氧范围，脉率范围
                                //pi值
                                DecimalFormat Df = new DecimalFormat("0.0");
                                DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.ENGLISH);
                                dfs.setDecimalSeparator('.');
                                Df.setDecimalFormatSymbols(dfs);

                                // Appends a point as |seconds,SpO2,pulse,PI,RR, e.g.
                                // |3,97,72,1.5,16; the buffer grows for the whole session and
                                // every timer save stores all of it.
                                chartBuffer.append(String.format(Locale.getDefault(), "|%s,%s,%s,%s,%s", temp, spot2, pulseRate, parseLocaleFloat(Df.format(piValue)), rrValue));
                                pendingText = String.format(Locale.getDefault(), "|%s,%s,%s,%s,%s", temp, spot2, pulseRate, parseLocaleFloat(Df.format(piValue)), rrValue);
                                //将数据发送回血氧监测页面
                                Intent intent = new Intent("onOxRealtimeData");
                                if (piSupported) {
                                    intent.putExtra("pi", parseLocaleFloat(Df.format(piValue)));
                                }
                                if (rrSupported) {
                                    intent.putExtra("rr", rrValue);
                                }
                                intent.putExtra("spo2", spot2);
                                intent.putExtra("pr", pulseRate);
                                sendBroadcast(intent);

                            }
                            // Updated for every session frame, accepted or not, so a rejected
                            // frame still uses up its second.
                            lastElapsedSeconds = temp;
                        }


                    } else {
                        Logger.log(TAG, "连续血氧数据不支持“测量状态”或“设备与传感器”");
                        Logger.log(TAG, "异常的连续血氧数据");
                    }
            }

            @Override
            public void onWrite(DeviceType deviceType, byte[] data) {
                // At least four bytes are needed, since the reply checks read up to hex character
                // 8.
                if (data == null || data.length < 4) {
                    return;
                }
                String hex = HexUtils.bytesToHex(data);
                // Each reply is matched against the last command sent; a reply that fails a check
                // leaves currentStep unchanged, so a later reply can still advance it.
                if (currentStep.equals(STEP_RACP_REQUEST)) {
                    String string = hex.substring(0, 2);

                    // The reply to STEP_RACP_REQUEST must start with 5; bytes 2 and 3 hold the
                    // record count low byte first, so 05 00 03 00 gives 3.
                    if (Integer.parseInt(string,16)!=5) {
                        return;
                    }
                    String temp = hex.substring(4,8);
                    expectedCount = Integer.parseInt(HexUtils.swapByteOrder(temp),16);
                    // With no records the exchange stops here and currentStep keeps its value.
                    if (expectedCount==0){
                        return;
                    }
                    //读取历史记录
                    currentStep = STEP_READ_COUNT;
                    bleClient.sendCommand(currentStep);
                }else if (currentStep.equals(STEP_READ_COUNT)) {
                    // Replies to the next two commands must start with 6 and carry 1 in byte 3.
                    String string = hex.substring(0, 2);
                    if (Integer.parseInt(string,16)!=6) {
                        return;
                    }
                    String temp = hex.substring(6,8);
                    int status = Integer.parseInt(temp,16);
                    if (status!=1) {
                        return;
                    }
                    if (pendingRecords.size()!=expectedCount) {//比较读到的历史记录是否跟请求码的个数一樣
                        return;
                    }
                    // pendingRecords is not cleared here; onSuccess clears it before the next
                    // exchange.
                    saveHistoryRecords(pendingRecords);//保存历史记录
                    currentStep = STEP_READ_RECORDS;
                    bleClient.sendCommand(currentStep);
                }
                else if (currentStep.equals(STEP_READ_RECORDS)) {
                    String string = hex.substring(0, 2);
                    if (Integer.parseInt(string,16)!=6) {
                        return;
                    }
                    String temp = hex.substring(6,8);
                    int status = Integer.parseInt(temp,16);
                    if (status!=1) {
                        return;
                    }
                    // Clearing the step ends the exchange; onWrite then ignores replies until
                    // onSuccess starts another one.
                    currentStep = "";

                }


            }

            @Override
            public void onRead(DeviceType deviceType, byte[] data) {
                //固定点的血氧数据， Spot
                fingerOffCount = 0;
                // A spot frame ends any continuous session: the finger-off count and session start
                // are reset and the save timer is cancelled before decoding.
                firstSpo2Time = 0;
                if (saveTimer != null) {
                    saveTimer.cancel();
                }
                handleSpotData(data);

            }

            @Override
            public void onSuccess() {
                // On each successful connection with the RACP feature set to true, pending records
                // are emptied and the exchange starts with STEP_RACP_REQUEST; onWrite handles the
                // replies.
                if (featureFlags.get("RACP")) {
                    //历史记录
                    pendingRecords.clear();
                    currentStep = STEP_RACP_REQUEST;
                    bleClient.sendCommand(currentStep);
                }

            }

            @Override
            public void onError(DeviceType deviceType, int errorMsg) {


                // Errors also end any continuous session the same way a spot frame does.
                fingerOffCount = 0;
                firstSpo2Time = 0;
                if (saveTimer != null) {
                    saveTimer.cancel();
                }

                // Only error codes 1, 2, 3 and 7 trigger a reconnect one second later, and only
                // while needReConnect is set.
                if ((errorMsg == 1 || errorMsg == 2 || errorMsg == 3 || errorMsg == 7) && needReConnect) {
                    //重新连接
                    scheduleReconnect(1);
                }

            }

            @Override
            public void onStates(DeviceType deviceType, HashMap<String, Boolean> flags) {//特性
                // The device's map replaces the old one rather than being merged into it.
                featureFlags = flags;
            }
        }, macAddress.getMacAddress());
    }

    /**
     * Keeps at most one pending reconnect: an earlier timer is disposed before a new one starts,
     * and synchronized guards this between threads. After the delay, on the main thread, it
     * connects when permission is granted, asks for permission if allowed, or otherwise retries
     * every second while needReConnect is set.
     */
    private synchronized void scheduleReconnect(int second) {
        if (reconnectDisposable != null) {
            reconnectDisposable.dispose();
            reconnectDisposable = null;
        }

        reconnectDisposable = Observable.timer(second, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long y) throws Exception {
                        //检查蓝牙权限
                        if (PermissionUtil.hasBluetoothPermissions()) {
                            //蓝牙权限
                            checkPermissionsAndConnect();
                        } else {
                            //蓝牙权限请求
                            if (needRequestBlePermission) {
                                // This branch schedules no further retry.
                                PermissionUtil.requestBlePermissions();
                            } else {
                                if (needReConnect) {
                                    scheduleReconnect(1);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Checks that Bluetooth is ready rather than permissions; when ready and needReConnect is set
     * it subscribes, otherwise it opens the system enable screen if allowed or retries every
     * second.
     */
    private void checkPermissionsAndConnect() {
        if (PermissionUtil.isBluetoothReady()) {
            if (needReConnect) {

                subscribeMeasurement(boundDevice);
            }
        } else {
            if (needRequestOpenBle) {
                PermissionUtil.startEnableBluetoothActivity();
            } else {
                if (needReConnect) {
                    scheduleReconnect(1);
                }
            }
        }
    }


    /**
     * 解决小数点问题
     */
    public static float parseLocaleFloat(String number) {
        // Strings with '.' are parsed without a locale; others go through the default locale, so
        // 1,5 under a comma locale gives 1.5, and a parse failure returns NaN.
        if (number.contains(".")) {
            return Float.valueOf(number);
        } else {
            NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
            try {
                return format.parse(number).floatValue();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return Float.NaN;
    }


    /**
     * Reads the current user's devices of type 3 and binds the first; with none, nothing schedules
     * a connection.
     */
    private void searchBondedDevices() {
        DeviceInfoRepo deviceStore = new DeviceInfoRepo(this);
        bondedDevices = deviceStore.listByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 3);
        if (bondedDevices.isEmpty()) {
            Logger.log(TAG, "devices：没有血氧设备");
            return;
        }
        Logger.log(TAG, AppUtils.newBuilderFromString("devices：").append(bondedDevices.toString()).toString());

        bindFirstDevice(bondedDevices);

        Logger.log(TAG, "结束了：searchDevice");
    }

    /**
     * sixthFeatureSupported and seventhFeatureSupported are not reset here.
     */
    private void resetSupportFlags() {
        fastSpo2Supported = true;
        slowSpo2Supported = true;
        piSupported = true;
        rrSupported = true;
    }

    /**
     * Called at the start of handleSpotData so each spot frame is decoded from all-true flags.
     */
    private void resetDataFlags() {
        spo2FastFlag = true;
        piFrameFlag = true;
        spotFlagFour = true;
        rrFrameFlag = true;
        lengthFlagA = true;
        lengthFlagB = true;
    }


    public boolean isNeedReConnect() {
        return needReConnect;
    }

    /**
     * 设置是否持续重连
     */
    public void setNeedReConnect(boolean needReConnect) {
        this.needReConnect = needReConnect;
    }


    public void setWorkingMode(int workingMode) {
        this.workingMode = workingMode;
    }


    /**
     * 开始一次连续测量的存库和图表数据
     */
    private void startSaveTimer() {//开始存库 图像
        // The broadcast goes out before the session state below is reset.
        Intent intent = new Intent("beginSaveAndChart");
        sendBroadcast(intent);
        // Resets per-session state: the second tracker, a fresh measure id, the save count and the
        // finger-off count.
        lastElapsedSeconds = -1;
        sessionId = UuidUtils.generateUuid();
        sampleCount = 0;
        fingerOffCount = 0;
        // The previous session's timer is cancelled so only one timer reads the shared buffer.
        if (saveTimer != null) {
            saveTimer.cancel();
        }
        if (chartBuffer.length() != 0) {
            chartBuffer.delete(0, chartBuffer.length());
        }


        // The timer runs on its own thread, first at once and then every 5000 ms, until a spot
        // frame, an error, a new session or onDestroy cancels it.
        saveTimer = new Timer("实时模式数据存储定时器");
        saveTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (chartBuffer.length() == 0) {
                    return;
                }
                // Before the first save the leading separator is dropped, so |0,97,72,1.5,16|1,...
                // is stored as 0,97,72,1.5,16|1,...
                if (sampleCount == 0 && chartBuffer.toString().startsWith("|")) {
                    chartBuffer.delete(0, 1);
                }
                // Saves only when the buffer changed since the last save, so idle periods write
                // nothing; each row holds the whole session so far under the same measure id.
                if (!lastSavedData.equals(chartBuffer.substring(0, chartBuffer.length()))) {
                    lastSavedData = chartBuffer.substring(0, chartBuffer.length());
                    String currentTime = DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                    OxRealTimeData realtimeData = new OxRealTimeData();
                    realtimeData.setUserId(userProfile.getUserId());
                    realtimeData.setMeasureId(sessionId);//测量的id
                    realtimeData.setDeviceName(boundDevice.getDeviceName());
                    realtimeData.setEndTime(currentTime);
                    realtimeData.setStartTime(startTime);
                    realtimeData.setCreateTime(currentTime);
                    realtimeData.setUpdateTime(currentTime);
                    realtimeData.setRecordTime(currentTime);
                    realtimeData.setChartData(lastSavedData);
                    realtimeData.setSyncFlag(0);
                    realtimeStore.insertOrReplaceGetId(realtimeData);
                    realtimeData.getChartData();
                    // Counts saves, which also stops the separator strip from running again.
                    sampleCount++;
                }
            }
        }, 0, 5000);
    }

    public class LocalBinder extends Binder {
        /**
         * Enables persistent reconnects and starts the device lookup, which ends in
         * scheduleReconnect(0).
         */
        public void startConnectBle() {
            Logger.log(TAG, "----startConnectBle-----");
            setNeedReConnect(true);  //蓝牙是否永久链接，保持后台链接
            searchBondedDevices();
        }

        /**
         * Stops reconnects first, so a later onError of the connect listener does not schedule
         * one, then asks the client to disconnect with no-op callbacks.
         */
        public void disconnectBle() {
            Logger.log(TAG, "断开蓝牙连接");
            setNeedReConnect(false);  //不会持续重连
            if (reconnectDisposable != null) {
                reconnectDisposable.dispose();//取消连接
                reconnectDisposable = null;
            }
            if (bleClient == null) {
                return;
            }
            //取消所有的监听任务，不需要再连接
            bleClient.disconnect(new CommandSuccessListener() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(DeviceType type, int errorCode) {

                }
            });

        }

        /**
         * Closes the GATT connection through the client with empty callbacks; unlike disconnectBle
         * it leaves needReConnect and any pending reconnect unchanged.
         */
        public void closeGatt() {

            Logger.log(TAG, "关闭Gatt,取消所有待连接！");
            if (bleClient == null) {
                return;
            }
            bleClient.closeGatt(new ConnectSuccessListener() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(DeviceType type, int errorCode) {

                }
            });
        }


        public void applyWorkingMode(int workingMode) {
            C218RBleConService.this.setWorkingMode(workingMode);

        }


        /**
         * These two flags decide whether scheduleReconnect and checkPermissionsAndConnect open
         * system prompts or retry every second.
         */
        public boolean isNeedRequestBlePermissionFlag() {
            return needRequestBlePermission;
        }

        public boolean isNeedRequestOpenBleFlag() {
            return needRequestOpenBle;
        }

        public void setNeedRequestBlePermissionFlag(boolean flag) {
            needRequestBlePermission = flag;
        }

        public void setNeedRequestOpenBleFlag(boolean flag) {
            needRequestOpenBle = flag;
        }

        public LocalBinder getBinder() {
            return LocalBinder.this;
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same LocalBinder instance.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        UserProfileRepository userProfileStore = new UserProfileRepository(this);

        // The profile is looked up by the application's current user id; spot and realtime records
        // take their user id from it.
        userProfile = userProfileStore.getProfileByUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        // bleClient stays null when no profile is found; nothing then connects.
        if (userProfile != null) {
            //订阅的时候创建client
            bleClient = new BleClient(this, "");
        }
        // Repositories are created even without a profile.
        oxSpotStore = new OxSpotDataRepository(this);
        realtimeStore = new OxRealTimeRepository(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(TAG, "C218RBleConService Destroy");
        // Cancels the save timer, then stops reconnects and the connection through the binder.
        if (saveTimer != null) {
            saveTimer.cancel();
        }
        binder.disconnectBle();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
    }


    /**
     * Saves a live spot result, calls RecentMeasureSync.syncOxygenSpot, then broadcasts
     * onOxSpotMeasureResult with oxResult true.
     */
    private void saveSpotResult(OxSpotData oxSpotData) {
        // data from spot results.
        oxSpotStore.insertOrReplaceGetId(oxSpotData);
        RecentMeasureSync.syncOxygenSpot();

        Intent intent = new Intent("onOxSpotMeasureResult");
        intent.putExtra("oxResult", true);
        sendBroadcast(intent);
    }

    /**
     * Inserts the collected history records in one call; onWrite calls it once their count
     * matches.
     */
    private void saveHistoryRecords(List<OxSpotData> oxSpotDataList) {

        // data from history records.
        oxSpotStore.insertList(oxSpotDataList);
    }

    /**
     * Binds only the first entry; inside the lambda the unqualified boundDevice is this local
     * entry and this.boundDevice the field, which gets a new DeviceInfo with its name and MAC
     * address. The field is set on a background worker, after which scheduleReconnect(0) fires at
     * once on the main thread.
     */
    private void bindFirstDevice(List<app.model.DeviceInfo> device) {
        if (device.size() != 0) {
            app.model.DeviceInfo boundDevice = device.get(0);
            //如果超过一个设备直接绑定第一个设备
            BackgroundWorker.execute2(() -> {
                this.boundDevice = new DeviceInfo();
                this.boundDevice.setDeviceName(boundDevice.getDeviceName());
                this.boundDevice.setMacAddress(boundDevice.getMacAddress());
                Logger.log(TAG, "绑定设备" + boundDevice.getDeviceName());

                scheduleReconnect(0);
            });
        } else {
            Logger.log(TAG, "没有绑定设备");
        }
    }


}
