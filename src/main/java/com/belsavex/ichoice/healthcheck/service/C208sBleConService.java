/*
 * Runs as a bound Android service that finds the current user's stored oximeter, connects to it
 * over BLE through BleManager and turns its raw packets into stored readings. The binder's
 * startConnectBle starts a chain: searchDevice loads the user's devices, bindDevice picks the
 * first one, startConnectTimer checks permission and adapter state, and startRealtimeListening
 * registers one listener that handles every device callback. Continuous packets open a timed
 * session whose samples collect in a shared buffer, and a 5-second Timer writes that buffer to the
 * real-time repository. Spot packets are saved at once, or gathered during a stored-record
 * download driven by stepCache and saved as one batch. The isNeedReConnect flag gates every retry
 * path.
 */
package com.belsavex.ichoice.healthcheck.service;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.application.PermissionUtil;

import app.ble.listener.CommandSuccessListener;
import app.ble.listener.ConnectSuccessListener;
import app.ble.listener.ExtendedDataListener;
import app.ble.manager.BleManager;
import app.data.ecg.DeviceInfoRepo;
import app.data.ecg.OxRealTimeRepository;
import app.data.ecg.OxSpotDataRepository;
import app.data.ecg.RecentMeasureSync;
import app.data.ecg.UserProfileRepository;
import app.model.DeviceInfo;
import app.model.OxRealTimeData;
import app.model.OxSpotData;
import app.model.UserInfo;
import app.text.AppUtils;
import app.util2.BackgroundWorker;
import app.util2.DateUtils2;
import app.util.Logger;
import app.util2.UuidUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import sdk.ble.DeviceType;
import sdk.model.BleDeviceInfo;
import app.threads.HexUtils;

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
 * Holds per-connection parsing state in fields that are shared by the BLE callbacks, the connect
 * timer on the main thread and the storage Timer thread.
 */
public class C208sBleConService extends Service {
    /**
     * Log tag passed to every Logger.log call in this service.
     */
    public static final String TAG = "C208sBleConService";
    //获取记录数
    private static final String STEP_GET_COUNT = "040100";
    //检出单次测量记录
    private static final String STEP_GET_RECORDS = "010100";
    //清除记录
    private static final String STEP_CLEAR_RECORDS = "020100";
    /**
     * Checked by every retry branch (startConnectTimer, startMeasuring, onError). startConnectBle
     * sets it to true and disconnectBle sets it to false, so clearing it ends the 1-second retry
     * loop.
     */
    private boolean isNeedReConnect;
    /**
     * Filled by searchDevice; only its first entry is ever connected.
     */
    private List<DeviceInfo> devices;
    /**
     * Profile loaded in onCreate; its user id is written into every spot and real-time record.
     */
    private UserInfo userInfo;
    /**
     * Created in onCreate only when the profile exists; while it is null, startRealtimeListening
     * and the binder's close and disconnect calls return without doing anything.
     */
    public BleManager bleManager;
    /**
     * The pending connect-delay subscription; startConnectTimer and disconnectBle dispose it
     * before replacing it or clearing it.
     */
    public Disposable connectDisposable;
    private int workingMode;
    public LocalBinder binder = new LocalBinder();
    /**
     * Device picked by bindDevice; its MAC address is used to connect and its name is stamped on
     * saved records.
     */
    public BleDeviceInfo bindDevice;
    /**
     * Replaced by onFeatureMap; onSuccess reads its "RACP" entry to decide whether to download
     * stored records.
     */
    private HashMap<String, Boolean> featureMap = new HashMap<>();
    private boolean fBit0 = true;//是否有时间戳字段
    private boolean fBit1 = true;//是否有PI字段
    private boolean fBit4 = true;//是否有FLAG4字段
    private boolean fBit5 = true;//是否有RESP RATE字段
    /**
     * Current stored-record step: one of the three STEP_ commands, or empty when no download is
     * running. onRacpResult reads the reply according to this value.
     */
    private String stepCache = "";//当前指令步骤
    /**
     * Series string from the last real-time save; the Timer skips a save when the buffer still
     * equals it.
     */
    private String lastSample = "";
    /**
     * History spot records collected while records are being fetched; cleared before each download
     * starts.
     */
    private List<OxSpotData> oxSpotDataList = new ArrayList<>();
    /**
     * Record count reported by the device; the batch is saved only when the list reaches exactly
     * this size.
     */
    private int numberOfRecords;
    /**
     * Number of real-time saves in the current session; while it is 0, a leading '|' is stripped
     * before the save.
     */
    private int partCount;
    private Timer timer;
    /**
     * Accumulates "|seconds,spo2,pr,pi,rr" samples for the whole session. It is emptied only by
     * startRealtimeTimer, so each 5-second save stores every sample since the session began.
     */
    private StringBuffer concatLastSamples = new StringBuffer();
    /**
     * Fresh UUID per session, stored as the session-start value of every real-time record in that
     * session.
     */
    private String openId;
    /**
     * Start of the continuous session in epoch milliseconds; 0 means no session is open.
     */
    private long pointStartTime;
    /**
     * Counts finger-off packets in a row; reset by an in-range packet without that flag, by spot
     * data and by errors.
     */
    private int effective;
    private boolean slow = true;
    private boolean continuous = true;
    private boolean pi = true;
    private boolean rr = true;
    /**
     * Rounded second of the last sample, so at most one sample is kept per second; -1 at session
     * start.
     */
    private int sizeTime = -1;
    /**
     * Session start formatted as "yyyy-MM-dd HH:mm:ss", stored as the measure start time of each
     * real-time record.
     */
    private String dataCode;
    /**
     * While true, a missing permission triggers a permission request; once false, the connect
     * timer retries every second instead.
     */
    private boolean hasBlePermission = true;
    /**
     * While true, a disabled adapter opens the enable-Bluetooth screen; once false, the connect
     * timer retries every second instead.
     */
    private boolean hasOpenBle = true;
    private OxSpotDataRepository spotDataRepo;
    private OxRealTimeRepository realtimeRepo;

    //解析点测数据
    private void parseSpot(byte[] data) {
        // The presence flags persist between calls, so they are set back to true before this
        // packet's flag byte can clear them.
        initSpot();
        String operationHeader = HexUtils.bytesToHexString(data);//转为十六进制字符串
        String hexBinaryString = HexUtils.hexToBinaryString(operationHeader.substring(0, 2));//FLAG
        StringBuilder stringBuilder = new StringBuilder(hexBinaryString);
        // Reversed so that index i holds bit i of the flag byte, counting from the lowest bit.
        char[] flag = stringBuilder.reverse().toString().toCharArray();//高位在最后
        // Only packets with bits 1 and 2 both set are parsed; any other packet is dropped with no
        // log entry.
        if (flag[1] == '1' && flag[2] == '1') {//检查是否为有效数据
            if (flag[0] != '1') {
                fBit0 = false; //没有时间戳字段
            }
            if (flag[3] != '1') {
                fBit1 = false; //没有PI字段
            }
            if (flag[4] != '0') {
                fBit4 = false;//是否有FLAG E字段
            }
            if (flag[5] != '1') {
                fBit5 = false;//没有RespRATE字段
            }
            //血氧 PR
            String spo2SpotData = HexUtils.reverseHexBytes(operationHeader.substring(2, 6));
            String prValue = HexUtils.reverseHexBytes(operationHeader.substring(6, 10));
            if (spo2SpotData != null && prValue != null) {
                // Each value is a 16-bit number with a signed 4-bit exponent in the high nibble of
                // the second byte and a 12-bit signed mantissa below it. For example, data[1]=0x62
                // and data[2]=0x00 give 10^0*98=98; data[2]=0xF0 gives exponent -1 and 9.8, which
                // setSpo2 truncates to 9.
                double valueSpo2 = Math.pow(10, data[2] >> 4) * (short) ((byte) ((byte) (data[2] << 4) >> 4) << 8 | data[1] & 0xFF);//血氧精确计算
                double valuePr = Math.pow(10, data[4] >> 4) * (short) ((byte) ((byte) (data[4] << 4) >> 4) << 8 | data[3] & 0xFF);//心率精确计算
                // Falls back to the current time when the packet has no timestamp.
                String logDateTime = AppUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss");
                if (fBit0) {
                    // The seven timestamp bytes start at byte 5: a two-byte year passed through
                    // reverseHexBytes, then one byte each for month, day, hour, minute and second.
                    String time = operationHeader.substring(10, 24);//时间
                    int year = Integer.parseInt(HexUtils.reverseHexBytes(time.substring(0, 4)), 16);
                    int month = Integer.parseInt(time.substring(4, 6), 16);
                    int day = Integer.parseInt(time.substring(6, 8), 16);
                    int hour = Integer.parseInt(time.substring(8, 10), 16);
                    int minute = Integer.parseInt(time.substring(10, 12), 16);
                    int second = Integer.parseInt(time.substring(12, 14), 16);
                    // The year is written without padding and the other fields are zero-padded to
                    // two digits, for example 2024-03-07 09:05:00.
                    logDateTime = String.format(Locale.ENGLISH, "%s-%s-%s %s:%s:%s", String.format(Locale.ENGLISH, "%s", year), String.format(Locale.ENGLISH, "%02d", month),
                            String.format(Locale.ENGLISH, "%02d", day), String.format(Locale.ENGLISH, "%02d", hour),
                            String.format(Locale.ENGLISH, "%02d", minute), String.format(Locale.ENGLISH, "%02d", second));
                }
                // Field offsets depend on the timestamp: with it the later fields start 7 bytes
                // further on, so the feature bits come from hex characters 28-34 instead of 14-20.
                String featureStr = fBit0 ? HexUtils.reverseHexBytes(operationHeader.substring(28, 34)) : HexUtils.reverseHexBytes(operationHeader.substring(14, 20));
                StringBuilder featureBuilder = new StringBuilder(HexUtils.hexToBinaryString(featureStr));
                // Reversed like the flag byte, so index i holds bit i; these three bits are read
                // but not used further.
                char[] feature = featureBuilder.reverse().toString().toCharArray();
                char sensor = feature[2]; //信号不规则标志
                char extendMeasure = feature[5];//弱灌注标志
                char detectState = feature[11];//是否为指脱检出
                int rr = 0;
                double pi = 0;
                if (fBit5) {//有RespRATE字段
                    // The respiration rate is the single byte at data[16] with a timestamp, or
                    // data[9] without one; the high-byte and power-of-ten terms always come to
                    // zero and one.
                    rr = (short) ((fBit0 ? data[16] : data[9]) & 0xFF | (byte) ((byte) 0 >> 4) << 8) * (int) Math.pow(10, 0);
                }
                if (fBit1) {
                    byte pi2 = fBit0 ? data[18] : data[11];//PI 指数与高位
                    // The PI low byte comes before pi2, whose high nibble is the exponent and
                    // whose low nibble is the upper mantissa part, as in the SpO2 decoding above.
                    double pi1 = (short) ((fBit0 ? data[17] : data[10]) & 0xFF | (byte) ((byte) (pi2 << 4) >> 4) << 8);
                    pi = pi1 * Math.pow(10, (pi2 >> 4));
                }
                //点测数据
                OxSpotData oxSpotData = new OxSpotData();
                oxSpotData.setUuid(UuidUtils.generateUuid());
                oxSpotData.setUserId(userInfo.getUserId());
                oxSpotData.setDeviceName(bindDevice.getDeviceName());
                // Log, create and update times are all the time of parsing, while the measure time
                // comes from the device timestamp when present.
                oxSpotData.setLogDateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                oxSpotData.setMeasureDateTime(logDateTime);
                oxSpotData.setCreateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                oxSpotData.setLastUpdateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                oxSpotData.setSpo2((int) valueSpo2);
                oxSpotData.setPr((int) valuePr);
                oxSpotData.setPi((float) pi);
                oxSpotData.setRespRate(rr);
                oxSpotData.setSyncState(0);
                String movement = HexUtils.reverseHexBytes(fBit0 ? operationHeader.substring(24, 28) : operationHeader.substring(10, 14));
                StringBuilder movementBuilder = new StringBuilder(HexUtils.hexToBinaryString(movement));
                char[] movementChar = movementBuilder.reverse().toString().toCharArray();
                // Bit 9 of the status word marks a stored history record: those wait in
                // oxSpotDataList for the batch save in onRacpResult, and live readings are saved
                // and broadcast at once.
                char historyBit = movementChar[9];//是否为历史数据
                if (historyBit == '1') {
                    oxSpotData.toString();
                    oxSpotDataList.add(oxSpotData);
                } else {
                    oxSpotData.toString();
                    notifySpotResult(oxSpotData);
                }
            }
        }
    }

    //点测完成通知
    private void notifySpotResult(OxSpotData oxSpotData) {
        // Stores the reading, starts the spot sync, then tells listeners through the
        // "onOxSpotMeasureResult" broadcast.
        spotDataRepo.insertOrReplaceGetId(oxSpotData);//存储血氧测量
        RecentMeasureSync.syncOxygenSpot();
        Intent intent = new Intent("onOxSpotMeasureResult");
        intent.putExtra("oxResult", true);
        sendBroadcast(intent);
    }

    private void initSpot() {
        // Restores the default that every optional spot field is present.
        fBit0 = true;
        fBit1 = true;
        fBit4 = true;
        fBit5 = true;
    }

    private void saveSpotData(List<OxSpotData> history) {
        // Called from onRacpResult once the collected history list matches the reported record
        // count.
        spotDataRepo.insertList(history);
    }

    private void startRealtimeTimer() {
        // Tells listeners that a new real-time session has started, before any sample is saved.
        Intent intent = new Intent("beginSaveAndChart");
        sendBroadcast(intent);
        // Resets the per-session counters so the new session gets its own UUID, second counter and
        // save count.
        sizeTime = -1;
        openId = UuidUtils.generateUuid();
        partCount = 0;
        effective = 0;
        // Stops a Timer left from an earlier session, so only one storage Timer runs at a time.
        if (timer != null) {
            timer.cancel();
        }
        // Empties the sample buffer, so the new session's series starts from its own first sample.
        if (concatLastSamples.length() != 0) {
            concatLastSamples.delete(0, concatLastSamples.length());
        }
        timer = new Timer("实时模式数据存储定时器");
        // Runs first at once and then every 5 seconds on the Timer's own thread, while samples are
        // appended from the BLE callback, so the buffer is a StringBuffer.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (concatLastSamples.length() == 0) {
                    return;
                }
                // Removes the leading '|' only before the first save:
                // "|0,98,80,0.0,0|1,97,81,0.0,0" is saved as "0,98,80,0.0,0|1,97,81,0.0,0", and
                // later appends keep it free of a leading separator.
                if (partCount == 0 && concatLastSamples.toString().startsWith("|")) {
                    concatLastSamples.delete(0, 1);
                }
                // If no sample was added since the last run, nothing is written.
                if (lastSample.equals(concatLastSamples.substring(0, concatLastSamples.length()))) {//去除重复数据
                    return;
                }
                lastSample = concatLastSamples.substring(0, concatLastSamples.length());//|1,98,80,0.0,0 格式的累计数据
                String logDateTime = DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                OxRealTimeData realTimeData = new OxRealTimeData();
                realTimeData.setUserId(userInfo.getUserId());
                // Every save in one session carries the same openId, and each record holds the
                // whole series collected so far.
                realTimeData.setSessionStartTime(openId);
                realTimeData.setDeviceName(bindDevice.getDeviceName());
                realTimeData.setLogDateTime(logDateTime);
                realTimeData.setMeasureDateStartTime(dataCode);
                realTimeData.setMeasureDateEndTime(logDateTime);
                realTimeData.setLastUpdateTime(logDateTime);
                realTimeData.setCreateTime(logDateTime);
                realTimeData.setSeries(lastSample);
                realTimeData.setSyncState(0);
                realtimeRepo.insertOrReplaceGetId(realTimeData);//在定时器线程中存储
                String series = realTimeData.getSeries();
                partCount++;
            }
        }, 0, 5 * 1000);
    }

    /**
     * The methods bound clients use to start or stop the connection and to set the flags the
     * connect timer reads.
     */
    public class LocalBinder extends Binder {
        public LocalBinder getBinder() {
            return LocalBinder.this;
        }

        /**
         * Turns on reconnection before searching, so the timer and error paths may retry.
         */
        public void startConnectBle() {
            Logger.log(TAG, "----startConnectBle-----");
            C208sBleConService.this.setNeedReConnect(true);
            searchDevice();
        }

        /**
         * Forwards to BleManager.closeGatt with empty callbacks; the reconnect flag and the
         * pending connect timer stay as they are.
         */
        public void closeGatt() {//关闭GATT，取消所有待连接
            Logger.log(TAG, "关闭Gatt,取消所有待连接！");
            if (null == C208sBleConService.this.bleManager) {
                return;
            }
            C208sBleConService.this.bleManager.closeGatt(new ConnectSuccessListener() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(DeviceType deviceType, int errorMsg) {
                }
            });
        }

        /**
         * Clears the reconnect flag first, then cancels any pending connect attempt, so no retry
         * can start after the disconnect.
         */
        public void disconnectBle() {//断开蓝牙连接
            Logger.log(TAG, "断开蓝牙连接");
            C208sBleConService.this.setNeedReConnect(false);
            //取消连接
            if (null != C208sBleConService.this.connectDisposable) {
                C208sBleConService.this.connectDisposable.dispose();
                C208sBleConService.this.connectDisposable = null;
            }
            if (null == C208sBleConService.this.bleManager) {
                return;
            }
            C208sBleConService.this.bleManager.disconnect(new CommandSuccessListener() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(DeviceType deviceType, int errorMsg) {
                }
            });
        }

        /**
         * Returns the flag that makes the connect timer request permission while it is missing.
         */
        public boolean isNeedRequestBlePermissionFlag() {
            return hasBlePermission;
        }

        public void setNeedRequestBlePermissionFlag(boolean needRequestBlePermission) {
            hasBlePermission = needRequestBlePermission;
        }

        /**
         * Returns the flag that makes a disabled adapter open the enable-Bluetooth screen.
         */
        public boolean isNeedRequestOpenBleFlag() {
            return hasOpenBle;
        }

        public void setNeedRequestOpenBleFlag(boolean needRequestOpenBle) {
            hasOpenBle = needRequestOpenBle;
        }

        /**
         * Stores the mode value on the service.
         */
        public void updateWorkingMode(int workingMode) {
            C208sBleConService.this.setWorkingMode(workingMode);
        }

    }

    //查找
    private void searchDevice() {
        // The user id comes from the application singleton's profile, not from the userInfo field
        // loaded in onCreate.
        IchoiceApplication application = IchoiceApplication.getInstance();
        UserInfo userInfo = application.userProfileInfo;
        DeviceInfoRepo deviceInfoRepo = new DeviceInfoRepo(this);
        // Loads this user's devices of type code 3; with none, the search stops and nothing is
        // connected.
        devices = deviceInfoRepo.listByUserAndType(userInfo.getUserId(), 3);
        if (devices.isEmpty()) {
            Logger.log(TAG, "devices：没有血氧设备");
            return;
        }
        Logger.log(TAG, AppUtils.newBuilderFromString("devices：").append(devices.toString()).toString());
        bindDevice(devices);
        Logger.log(TAG, "结束了：searchDevice");
    }

    //绑定
    private void bindDevice(List<DeviceInfo> list) {
        // Only the first device of the list is used.
        if (list.size() != 0) {
            final DeviceInfo device = list.get(0);
            BackgroundWorker.execute(new Runnable() {
                @Override
                public void run() {
                    // bindDevice is set on a background thread and then read by the connect flow
                    // on the main thread.
                    bindDevice = new BleDeviceInfo();
                    bindDevice.setDeviceName(device.getDeviceName());
                    bindDevice.setMacAddress(device.getMacAddress());
                    Logger.log(TAG, "绑定设备" + device.getDeviceName());
                    // A delay of 0 runs the permission and adapter checks on the next main-thread
                    // pass.
                    startConnectTimer(0);
                }
            });
        } else {
            Logger.log(TAG, "没有绑定设备");
        }
    }

    /**
     * Synchronized and dispose-first, so only one delayed connect check is pending at a time, even
     * when the background bind and the error callback both call it.
     */
    private synchronized void startConnectTimer(int delayTime) {
        if (connectDisposable != null) {
            connectDisposable.dispose();
            connectDisposable = null;
        }
        connectDisposable = Observable.timer(delayTime, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The order of checks matters: with permission, the adapter state is
                        // checked; without it, a request is made only while hasBlePermission is
                        // true; otherwise the check repeats every second while reconnection is
                        // wanted.
                        if (PermissionUtil.hasBluetoothPermissions()) {
                            //有权限就检测蓝牙状态
                            startMeasuring();
                        } else if (hasBlePermission) {
                            //请求蓝牙权限
                            PermissionUtil.requestBlePermissions();
                        } else if (isNeedReConnect) {
                            //循环查
                            startConnectTimer(1);
                        }
                    }
                });
    }

    private void startMeasuring() {
        // With the adapter on, the device is connected only while reconnection is wanted; with it
        // off, the same request-or-retry pattern as for permission applies.
        if (PermissionUtil.isBluetoothReady()) {
            if (isNeedReConnect) {
                //连接设备并监听数据
                startRealtimeListening(bindDevice);
            }
        } else {
            if (hasOpenBle) {
                //请求开启蓝牙
                PermissionUtil.startEnableBluetoothActivity();
            } else {
                if (isNeedReConnect) {
                    //循环查
                    startConnectTimer(1);
                }
            }
        }
    }

    //开始监听血氧设备数据
    private void startRealtimeListening(final BleDeviceInfo C208S) {
        // Without a manager (no profile in onCreate), nothing is connected and no retry is
        // scheduled.
        if (null == bleManager) {
            return;
        }
        // One listener gets all device callbacks; the MAC address of the device passed in selects
        // the device.
        bleManager.connect(new ExtendedDataListener() {
            @Override
            public void onMeasure(DeviceType deviceType, int ox, float pi, int pulseRate) {
            }

            @Override
            public void onContinuousData(DeviceType deviceType, byte[] data) {
                String operationHeader = HexUtils.bytesToHexString(data);//转为十六进制字符串
                AppUtils.logConcat("连续血氧数据:", operationHeader, TAG);
                // Each packet resets the four presence flags before its own flag byte is read,
                // because the flags are fields.
                initContinuousBlood();
                String flagText = HexUtils.hexToBinaryString(operationHeader.substring(0, 2)); //FLAG
                StringBuilder reverse = new StringBuilder(flagText);
                char[] charArray = reverse.reverse().toString().toCharArray();//高位在最后
                // Packets without both bit 2 and bit 3 of the flag byte are logged and dropped.
                if ((charArray[2] != '1' || charArray[3] != '1')) {
                    Logger.log(TAG, "连续血氧数据不支持“测量状态”或“设备与传感器”");
                    Logger.log(TAG, "异常的连续血氧数据");
                    return;
                }
                // Bit 0 controls the slow field and bit 1 the continuous field; together they pick
                // one of the three byte layouts below.
                if (charArray[0] != '1') {//快速血氧
                    slow = false;
                    Logger.log(TAG, "连续血氧不支持快速血氧！");
                }
                if (charArray[1] != '1') {//慢速血氧
                    continuous = false;
                    Logger.log(TAG, "连续血氧不支持慢速血氧");
                }
                if (charArray[4] != '1') {//PI
                    pi = false;
                    Logger.log(TAG, "连续血氧不支持PI");
                }
                if (charArray[5] != '1') {//Resp_rate
                    rr = false;
                }
                //spo2
                int spo2SpotData = (int) (Math.pow(10, data[2] >> 4) * (short) ((byte) ((byte) (data[2] << 4) >> 4) << 8 | data[1] & 0xFF));
                //pr
                int prValue = (int) (Math.pow(10, data[4] >> 4) * (short) (data[3] & 0xFF | (byte) ((byte) (data[4] << 4) >> 4) << 8));
                Logger.log(TAG, "连续血氧：" + spo2SpotData + " 脉率：" + prValue);
                // Placeholders only; piValue is computed only when pi is set, and then pi1 and pi2
                // have been read from the layout.
                byte pi1 = data[0];//PI 指数与高位
                byte pi2 = data[0];//PI 低位
                int rateResp = 0;
                char[] measureStatus;//测量状态位
                // With both optional groups present, the respiration byte is 17, PI is bytes 18-19
                // and the status words start at hex character 26.
                if (slow && continuous) {//快速血氧与慢速血氧都存在
                    String featureStr = HexUtils.reverseHexBytes(operationHeader.substring(26, 30));
                    String movement = HexUtils.reverseHexBytes(operationHeader.substring(30, 36));
                    if (pi) {
                        pi1 = data[19];
                        pi2 = data[18];
                    }
                    if (rr) {
                        rateResp = data[17] & 0xFF;
                    }
                    // The status bits read below (2, 5 and 11) come from the three-byte "movement"
                    // field, while the history bit 9 comes from the two-byte "featureStr" field.
                    StringBuilder featureBuilder = new StringBuilder(HexUtils.hexToBinaryString(movement));
                    char[] feature = featureBuilder.reverse().toString().toCharArray();
                    measureStatus = feature;
                    char sensor = feature[2];
                    if (sensor == '1') {
                        Logger.log(TAG, "信号不规则！");
                    }
                    char extendMeasure = feature[5];//弱灌注标志
                    if (extendMeasure == '1') {
                        Logger.log(TAG, "弱灌注！");
                    }

                    StringBuilder historyBuilder = new StringBuilder(HexUtils.hexToBinaryString(featureStr));
                    char[] history = historyBuilder.reverse().toString().toCharArray();
                    char historyBit = history[9];
                    if (historyBit == '1') {
                        Logger.log(TAG, "数据来自历史记录！");
                    } else {
                        Logger.log(TAG, "数据来自当前连续测！");
                    }
                } else if (!slow && !continuous) {//不存在快速血氧与慢速血氧
                    if (rr) {
                        rateResp = data[9] & 0xFF;
                    }
                    if (pi) {
                        pi1 = data[11];
                        pi2 = data[10];
                    }
                    String featureStr = HexUtils.reverseHexBytes(operationHeader.substring(10, 14));
                    String movement = HexUtils.reverseHexBytes(operationHeader.substring(14, 20));

                    StringBuilder featureBuilder = new StringBuilder(HexUtils.hexToBinaryString(movement));
                    char[] feature = featureBuilder.reverse().toString().toCharArray();
                    measureStatus = feature;
                    char sensor = feature[2];
                    if (sensor == '1') {
                        Logger.log(TAG, "信号不规则！");
                    }
                    char extendMeasure = feature[5];
                    if (extendMeasure == '1') {
                        Logger.log(TAG, "弱灌注！");
                    }

                    StringBuilder historyBuilder = new StringBuilder(HexUtils.hexToBinaryString(featureStr));
                    char[] history = historyBuilder.reverse().toString().toCharArray();
                    char historyBit = history[9];
                    if (historyBit == '1') {
                        Logger.log(TAG, "数据来自历史记录！");
                    } else {
                        Logger.log(TAG, "数据来自当前连续测！");
                    }
                } else {//只存在快速血氧与慢速血氧中的其一
                    String featureStr = HexUtils.reverseHexBytes(operationHeader.substring(18, 22));
                    String movement = HexUtils.reverseHexBytes(operationHeader.substring(22, 28));
                    if (pi) {
                        pi1 = data[15];
                        pi2 = data[14];
                    }
                    if (rr) {
                        rateResp = data[13] & 0xFF;
                    }
                    StringBuilder featureBuilder = new StringBuilder(HexUtils.hexToBinaryString(movement));
                    char[] feature = featureBuilder.reverse().toString().toCharArray();
                    measureStatus = feature;
                    char sensor = feature[2];
                    if (sensor == '1') {
                        Logger.log(TAG, "信号不规则！");
                    }
                    char extendMeasure = feature[5];//弱灌注标志
                    if (extendMeasure == '1') {
                        Logger.log(TAG, "弱灌注！");
                    }

                    StringBuilder historyBuilder = new StringBuilder(HexUtils.hexToBinaryString(featureStr));
                    char[] history = historyBuilder.reverse().toString().toCharArray();
                    char historyBit = history[9];
                    if (historyBit == '1') {
                        Logger.log(TAG, "数据来自历史记录！");
                    } else {
                        Logger.log(TAG, "数据来自当前连续测！");
                    }
                }
                float piValue = 0;
                if (pi) {
                    // pi1 gives the exponent nibble and the upper mantissa nibble, pi2 the low
                    // mantissa byte; pi1=0xF0, pi2=0x0C gives 10^-1*12=1.2.
                    piValue = (float) (Math.pow(10, pi1 >> 4) * (short) (pi2 & 0xFF | (byte) ((byte) (pi1 << 4) >> 4) << 8));
                    Logger.log(TAG, "连续血氧的pi:" + piValue);
                }
                // A session opens only on the first packet with SpO2 in 60-100 and PR in 40-250;
                // earlier out-of-range packets are ignored.
                if (pointStartTime == 0 && spo2SpotData >= 60 & spo2SpotData <= 100 & prValue >= 40 & prValue <= 250) {
                    pointStartTime = System.currentTimeMillis();
                    dataCode = DateUtils2.formatMillis(pointStartTime, "yyyy-MM-dd HH:mm:ss");//毫秒转时间
                    startRealtimeTimer();
                }
                if (pointStartTime != 0) {
                    // Bit 11 of the status word is the finger-off flag. On the third such packet
                    // in a row that still has in-range values, the session closes by setting
                    // pointStartTime to 0, so the next valid packet starts a new session with a
                    // new UUID and a new Timer.
                    if (measureStatus[11] == '1') {//手指脱落
                        effective++;
                        if (effective >= 3 & spo2SpotData >= 60 & spo2SpotData <= 100 & prValue >= 40 & prValue <= 250) {
                            effective = 0;
                            pointStartTime = 0;
                            return;
                        }
                        Logger.log(TAG, AppUtils.newBuilderFromString("手指脱落！ 连续次数").append(effective).toString());
                    } else {
                        // An in-range packet without the finger-off flag resets the run count, so
                        // only consecutive finger-off packets count.
                        if (spo2SpotData >= 60 & spo2SpotData <= 100 & prValue >= 40 & prValue <= 250) {
                            effective = 0;
                        }
                    }
                    // Seconds since session start, rounded: 2.4 s gives 2 and 2.6 s gives 3.
                    int diff = (int) Math.rint((System.currentTimeMillis() - pointStartTime) / 1000.0f);//距开始测量的秒数
                    // One sample per rounded second; a second packet in the same second is
                    // dropped. The PR floor here is 30, not 40 as at session start.
                    if (sizeTime != diff & spo2SpotData >= 60 & spo2SpotData <= 100 & prValue >= 30 & prValue <= 250) {
                        String format = "0.0";
                        // The "0.0" pattern with a '.' separator keeps one decimal in every
                        // locale: 3.46 becomes "3.5", so the value parsed back and stored in the
                        // series always uses '.' regardless of locale.
                        DecimalFormat decimalFormat = new DecimalFormat(format);
                        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
                        symbols.setDecimalSeparator('.');
                        decimalFormat.setDecimalFormatSymbols(symbols);
                        concatLastSamples.append(String.format(Locale.ENGLISH, "|%s,%s,%s,%s,%s", diff, spo2SpotData, prValue, parseFloatSafe(decimalFormat.format(piValue)), rateResp));
                        String.format(Locale.ENGLISH, "|%s,%s,%s,%s,%s", diff, spo2SpotData, prValue, parseFloatSafe(decimalFormat.format(piValue)), rateResp);
                        //实时将血氧结果广播出去
                        Intent intent = new Intent("onOxRealtimeData");
                        // PI and respiration extras are added only when the packet carries them,
                        // so receivers must treat them as optional.
                        if (pi) {
                            intent.putExtra("pi", parseFloatSafe(decimalFormat.format(piValue)));
                        }
                        if (rr) {
                            intent.putExtra("rr", rateResp);
                        }
                        intent.putExtra("spo2", spo2SpotData);
                        intent.putExtra("pr", prValue);
                        sendBroadcast(intent);
                    }
                    // Updated even when the sample was rejected, so a rejected second is not
                    // retried within the same second.
                    sizeTime = diff;
                }

            }

            @Override
            public void onFeatureMap(DeviceType deviceType, HashMap<String, Boolean> map) {//设备特征表
                // Replaces the whole map; onSuccess reads it after connecting.
                featureMap = map;
            }

            @Override
            public void onRacpResult(DeviceType deviceType, byte[] result) {
                String operationHeader = HexUtils.bytesToHexString(result);//转为十六进制字符串
                // Replies are read according to the step last sent, so each step's reply must
                // arrive before the next command is sent.
                if (stepCache.equals(STEP_GET_COUNT)) {//判断当前指令步骤
                    String operationResult = operationHeader.substring(0, 2);
                    int flag = Integer.parseInt(operationResult, 16);
                    // A reply whose first byte is 5 carries the record count in bytes 2-3, passed
                    // through reverseHexBytes; a count of 0 ends the download without changing
                    // stepCache.
                    if (flag == 5) {//记录数响应
                        String numberOfRecords = operationHeader.substring(4, 8);
                        String operator = HexUtils.reverseHexBytes(numberOfRecords);
                        C208sBleConService.this.numberOfRecords = Integer.parseInt(operator, 16);//记录个数
                        if (C208sBleConService.this.numberOfRecords == 0) {
                            return;
                        }
                        //继续获取数据
                        stepCache = STEP_GET_RECORDS;
                        // The stored records then arrive through onSpotData, and each one with the
                        // history bit set is added to oxSpotDataList.
                        bleManager.sendCommand(STEP_GET_RECORDS);
                    } else {
                        Integer.parseInt(operationResult, 16);
                    }
                } else if (stepCache.equals(STEP_GET_RECORDS)) {
                    String operationResult = operationHeader.substring(0, 2);
                    int flag = Integer.parseInt(operationResult, 16);
                    // A reply with first byte 6 and byte 3 equal to 1 ends the fetch. The batch is
                    // saved and the clear command sent only when the list size equals the reported
                    // count; otherwise the step stays and nothing more is sent.
                    if (flag == 6) {
                        String headCode = operationHeader.substring(6, 8);
                        int getState = Integer.parseInt(headCode, 16);
                        if (getState == 1) {
                            if (oxSpotDataList.size() == C208sBleConService.this.numberOfRecords) {
                                //存储到数据库
                                C208sBleConService.this.saveSpotData(C208sBleConService.this.oxSpotDataList); //存储血氧数据
                                //自动清除数据
                                stepCache = STEP_CLEAR_RECORDS;
                                bleManager.sendCommand(STEP_CLEAR_RECORDS);
                            } else {
                                oxSpotDataList.size();
                            }
                        } else {
                            Integer.parseInt(headCode, 16);
                        }
                    } else {
                        Integer.parseInt(operationResult, 16);
                    }
                } else if (stepCache.equals(STEP_CLEAR_RECORDS)) {
                    String operationResult = operationHeader.substring(0, 2);
                    int flag = Integer.parseInt(operationResult, 16);
                    // The same reply shape ends the clear step, and an empty stepCache means no
                    // download is running.
                    if (flag == 6) {
                        String headCode = operationHeader.substring(6, 8);
                        int getState = Integer.parseInt(headCode, 16);
                        if (getState == 1) {
                            stepCache = "";//清除完成
                        } else {
                            Integer.parseInt(headCode, 16);
                        }
                    } else {
                        Integer.parseInt(operationResult, 16);
                    }

                }
            }

            @Override
            public void onSpotData(DeviceType deviceType, byte[] data) {//点测结果
                // A spot result closes any open continuous session and stops its storage Timer
                // before the packet is parsed, including for history records during a download.
                effective = 0;
                pointStartTime = 0;
                if (timer != null) {
                    timer.cancel();
                }
                parseSpot(data);
            }

            @Override
            public void onSuccess() {//连接成功后读取设备存储的记录
                // Stored records are downloaded only when the feature map marks RACP; the list is
                // cleared so the batch compare starts from zero.
                if (featureMap.get("RACP")) {
                    oxSpotDataList.clear();
                    stepCache = STEP_GET_COUNT;
                    bleManager.sendCommand(STEP_GET_COUNT);
                }
            }

            @Override
            public void onError(DeviceType deviceType, int errorMsg) {
                // Errors close the session like spot data does; only error codes 1, 2, 3 and 7
                // start the 1-second reconnect loop, and only while reconnection is wanted.
                effective = 0;
                pointStartTime = 0;
                if (timer != null) {
                    timer.cancel();
                }
                if (errorMsg == 1 || errorMsg == 2 || errorMsg == 3 || errorMsg == 7) {
                    if (isNeedReConnect) {
                        //判断需要重连，开始循环查
                        startConnectTimer(1);
                    }
                }
            }
        }, C208S.getMacAddress());
    }

    private void initContinuousBlood() {
        // Restores the default that every optional continuous field is present.
        slow = true;
        continuous = true;
        pi = true;
        rr = true;
    }

    /**
     * Strings that contain '.' are parsed with Float.valueOf; others go through the default
     * locale's NumberFormat, and a string that NumberFormat cannot parse returns NaN.
     */
    public static float parseFloatSafe(String str) {
        if (str.contains(".")) {
            return Float.valueOf(str).floatValue();
        } else {
            NumberFormat nf = NumberFormat.getNumberInstance(Locale.getDefault());
            try {
                return nf.parse(str).floatValue();
            } catch (ParseException e) {
                e.printStackTrace();
                return Float.NaN;
            }
        }
    }

    //设置需要重连
    public void setNeedReConnect(boolean needReConnect) {
        // Read by every retry branch of the connect flow.
        this.isNeedReConnect = needReConnect;
    }

    public boolean isNeedReConnect() {
        return isNeedReConnect;
    }

    public void setWorkingMode(int workingMode) {
        this.workingMode = workingMode;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Clients get the same LocalBinder instance on every bind.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IchoiceApplication application = IchoiceApplication.getInstance();
        UserInfo userInfo = application.userProfileInfo;
        UserProfileRepository userProfileRepository = new UserProfileRepository(this);
        // The profile is loaded by the user id in the application singleton; if it is not found,
        // bleManager stays null and the service never connects.
        this.userInfo = userProfileRepository.getProfileByUserId(userInfo.getUserId());
        if (null != this.userInfo) {
            bleManager = new BleManager(this);
        }
        // The repositories use the application context, so they do not hold the service context.
        spotDataRepo = new OxSpotDataRepository(getApplicationContext());
        realtimeRepo = new OxRealTimeRepository(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(TAG, "C208sBleConService Destroy");
        // Disconnecting through the binder also clears the reconnect flag and cancels the pending
        // connect timer, so nothing reconnects after destroy.
        binder.disconnectBle();
        // The storage Timer has its own thread and is stopped here separately.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
      public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
        public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
    }
}
