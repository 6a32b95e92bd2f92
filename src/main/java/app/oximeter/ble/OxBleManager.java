/*
 * Drives one pulse oximeter over Bluetooth LE through the FastBle BleManager singleton: it finds a
 * bound device, connects with timed retries, and then runs a fixed chain of GATT steps in which
 * each success callback starts the next one. After connecting, the chain writes the current time,
 * reads the battery, reads a support flag, and subscribes to the history, continuous and RACP
 * channels. It may then run a count, report and delete exchange that moves stored readings off the
 * device into local storage. Continuous samples start a session that buffers them and saves the
 * growing buffer every five seconds on a timer thread; disconnect or release flushes that session
 * and starts an upload. A separate bind path scans for a matching device and reports through a
 * BleConnectCallback, while needReConnect, hasBleConnect and macAddress gate every scheduled
 * connect and battery retry.
 */
package app.oximeter.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;

import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.clj.fastble.data.BleDevice;

import app.ble.callback2.BleConnectCallback;
import app.ble.callback2.BleStatusCallback;
import app.data.ecg.DeviceInfoRepo;
import app.data.ecg.OxRealTimeRepository;
import app.data.ecg.OxSpotDataRepository;
import app.data.ecg.RecentMeasureSync;
import app.health.upload.HealthUploader;
import app.model.DeviceInfo;
import app.model.OxRealTimeData;
import app.model.OxSpotData;
import app.spo2.parser.BloodOxygenParser;
import app.text.AppUtils;
import app.util2.DateUtils2;
import app.util2.UuidUtils;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.LogUtils;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.threads.HexUtils;

/**
 * All state lives in the one instance from getInstance and is shared between BLE callbacks, Rx
 * timers delivered on the main thread and the save Timer thread; several methods synchronize on
 * that instance.
 */
public class OxBleManager {
    // 服务和特征 UUID
    private static final UUID timeServiceUuid = UUID.fromString("00001805-0000-1000-8000-00805f9b34fb");
    private static final UUID currentTimeCharUuid = UUID.fromString("00002a2b-0000-1000-8000-00805f9b34fb");
    private static final UUID batteryServiceUuid = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    private static final UUID batteryLevelCharUuid = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    /**
     * The UART service hosts the support, RACP, history and continuous characteristics used below;
     * time and battery use their own services.
     */
    private static final UUID uartServiceUuid = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID supportInfoCharUuid = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private static final UUID racpCharUuid = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");
    private static final UUID historyFeatureCharUuid = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID continuousCharUuid = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");

    /**
     * Turns raw notifications into values, and also builds the time-sync packet and broadcasts the
     * battery level.
     */
    private final BloodOxygenParser dataParser = new BloodOxygenParser();

    /**
     * Lets scheduleConnect and the battery loop run; release sets it false so later disconnect
     * callbacks schedule nothing, and startConnectLoop sets it true again.
     */
    private boolean needReConnect = true;
    /**
     * Gates doBind and the scan retry in scanListener; startBind sets it and stopBind clears it.
     */
    private boolean needBind = true;
    /**
     * Set from the support-info read before the RACP channel is subscribed; when false the count
     * command is never sent, so no history exchange happens.
     */
    private boolean needRacp = true;
    /**
     * Which RACP command is awaiting a reply; handleRacpResponse branches on it, and with the
     * empty string a reply matches no branch.
     */
    private String currentRacpCmd = "";
    /**
     * Count reported by the device, read from one unsigned byte so 0 to 255, compared with
     * historyRecords once the report finishes.
     */
    private int storedRecordCount = 0;
    /**
     * Records that arrive on the history channel during a report; emptied on each new connection
     * and after they are saved following the delete reply.
     */
    private final List<OxSpotData> historyRecords = new ArrayList<>();
    /**
     * Pending delayed connect or bind; both schedulers share it, so scheduling one cancels a
     * pending timer of the other.
     */
    private Disposable connectDisposable;
    private Disposable batteryDisposable;
    private String macAddress;
    private BleConnectCallback bindCallback;
    private BleStatusCallback bloodOxygenListener;
    /**
     * The battery loop needs this true and the connect loop needs it false.
     */
    private boolean hasBleConnect;
    private MeasureMode measureMode;
    private boolean needRequestBlePermission = true;
    private boolean needRequestOpenBle = true;
    /**
     * Limits the disconnect prompt to once until startConnectMode, startBind or release resets it.
     */
    private boolean hasShowBleDialog;
    private int pendingCount;

    /**
     * Zero means no realtime session; set to the time of the first valid sample, and back to zero
     * by stopLoopSave and release.
     */
    private long loopStartMillis = 0;
    /**
     * Index written into each buffered sample, reset to zero by stopSaveTimer.
     */
    private int realtimeSeq = 0;
    /**
     * Every sample of the session as "|seq,spo2,pr,pi,rr" entries; it keeps growing, so each
     * periodic save stores the whole session so far.
     */
    private StringBuffer realtimeBuffer = new StringBuffer();
    private Timer saveTimer;
    /**
     * Number of saves in the session; while zero, saveRealtimeRecord strips the buffer's leading
     * separator.
     */
    private int saveCount = 0;
    private String startTime;
    /**
     * Buffer snapshot from the last save; lets unchanged saves be skipped and is what
     * saveLastRealtimeRecord reads.
     */
    private String lastRealtimeData = "";
    /**
     * One id per session, so every periodic save of a session carries the same record id.
     */
    private String recordId;
    /**
     * writeTimeCommand falls back to this when given null.
     */
    private BleDevice currentDevice;

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    private static final String RACP_REPORT_CMD = "01010000"; // 读历史记录命令
    private static final String RACP_DELETE_CMD = "02010000"; // 删除历史记录命令
    private static final String RACP_REPORT_COUNT_CMD = "04010000"; // 读数据条数命令

    /**
     * Action and extra of the broadcast sent after spot, history or last-realtime readings are
     * stored; the extra is always true.
     */
    public static final String SPOT_MEASURE_RESULT_ACTION = "onOxSpotMeasureResult";
    public static final String SPOT_RESULT_EXTRA = "oxResult";

    /**
     * A zero spo2 or pr marks a sample as no reading in saveLastRealtimeRecord; MAX_SPO2 caps the
     * spo2 that may start a session.
     */
    public final static int MIN_VALUE = 0;
    public final static int MAX_SPO2 = 100;
    public final static int MAX_PR = 250;
    public static final int SAMPLE_COUNT = 4;
    public static final int THRESHOLD = 45;
    public static final int FLAG_ZERO = 0;
    public static final int FLAG_ONE = 1;


    /**
     * Holder idiom: the instance is created when the JVM initialises this class on the first get,
     * which the language guarantees happens once.
     */
    public static class InstanceHolder {
        private static final OxBleManager INSTANCE = new OxBleManager();

        private InstanceHolder() {
        }

        public static OxBleManager get() {
            return INSTANCE;
        }

    }

    /**
     * Every caller shares this one instance and its state.
     */
    public static OxBleManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * 开始监听RACP通道响应数据
     */
    private void indicateRacp(BleDevice bleDevice) {
        // Last step of the setup chain, reached from notifyContinuous; replies to RACP commands
        // come back on this same characteristic through onCharacteristicChanged into
        // handleRacpResponse.
        BleManager.getInstance().indicate(bleDevice, uartServiceUuid.toString(), racpCharUuid.toString(), new BleIndicateCallback() {

            @Override
            public void onIndicateSuccess() {
                LogUtils.d("onIndicateSuccess indicateRACP ");
                if (needRacp) {
                    // Set before the write so that the reply, which may arrive right after, is
                    // routed to the count branch.
                    currentRacpCmd = RACP_REPORT_COUNT_CMD;
                    writeHistoryCmd(bleDevice, HexUtils.hexToBytes(RACP_REPORT_COUNT_CMD));
                }

            }

            @Override
            public void onIndicateFailure(BleException exception) {
                LogUtils.e(AppUtils.appendObjectString(exception, AppUtils.newBuilderFromString("onIndicateSuccess indicateRACP ")));
                // A subscription failure drops the link; onDisConnected then schedules a
                // reconnect, which reruns the chain from the time write.
                disconnectOnError(bleDevice);
            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                if (data == null) {
                    return;
                }
                handleRacpResponse(bleDevice, data);
            }
        });
    }
    /**
     * 开始监听实时数据Notify通道
     */
    private void notifyContinuous(BleDevice bleDevice) {
        // Reached from indicateHistoryFeature; success moves on to the RACP channel, and each
        // notification goes to handleRealtimeData.
        BleManager.getInstance().notify(bleDevice, uartServiceUuid.toString(), continuousCharUuid.toString(), new BleNotifyCallback() {

            @Override
            public void onNotifySuccess() {
                LogUtils.d("onNotifySuccess notifyContinuous ");
                indicateRacp(bleDevice);
            }

            @Override
            public void onNotifyFailure(BleException exception) {
                LogUtils.e(AppUtils.appendObjectString(exception, AppUtils.newBuilderFromString("onNotifyFailure notifyContinuous ")));
                disconnectOnError(bleDevice);
            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                if (data == null) {
                    return;
                }
                handleRealtimeData(data);
            }
        });
    }
    /**
     * 处理Notify通道回调的数据并广播
     * @param data 实时数据
     */
    private void handleRealtimeData(byte[] data) {
        BloodOxygenParser.ContinuousData continuousData = dataParser.parseContinuousData(data);
        // A session starts only on the first sample with spo2 in 1..100 and pr above zero; samples
        // before that are neither buffered nor broadcast. Example: spo2 0 or 127 is dropped, while
        // spo2 98 with pr 75 starts the session.
        if (loopStartMillis == 0 && continuousData.getSpo2() > 0 &&
                continuousData.getSpo2() <= MAX_SPO2 && continuousData.getPr() > 0) {
            // startTime is taken once here and stored on every periodic save of the session.
            loopStartMillis = System.currentTimeMillis();
            startTime = DateUtils2.format(loopStartMillis, "yyyy-MM-dd HH:mm:ss");
            // startLoopSave runs before this sample is appended, so its timer's immediate first
            // run may find the buffer empty and return.
            startLoopSave();
        }
        if (loopStartMillis != 0) {
            // Each entry begins with the separator; with realtimeSeq 0, spo2 98 and pr 75 it
            // starts "|0,98,75,". saveRealtimeRecord strips the leading separator once, and
            // saveLastRealtimeRecord splits on it.
            String realtimeData = String.format(Locale.getDefault(), "|%s,%s,%s,%s,%s", realtimeSeq, continuousData.getSpo2(),
                    continuousData.getPr(), continuousData.getPi(), continuousData.getRr());
            realtimeBuffer.append(realtimeData);
            realtimeSeq++;
            LogUtils.d(AppUtils.concatTwoStrings("onRealTimeResponse: ", realtimeData));
            // Every buffered sample is also broadcast for live display, with its four values as
            // extras.
            Intent intent = new Intent("onOxRealtimeData");
            intent.putExtra("spo2", continuousData.getSpo2());
            intent.putExtra("pr", continuousData.getPr());
            intent.putExtra("pi", continuousData.getPi());
            intent.putExtra("rr", continuousData.getRr());
            IchoiceApplication.getContext().sendBroadcast(intent);
        }
    }

    /**
     * 向 RACP 通道写指令：读记录条数、读历史记录等
     * @param bleDevice 设备
     * @param cmd 指令
     */
    private void writeHistoryCmd(BleDevice bleDevice, byte[] cmd) {
        // Writes to the characteristic whose indications indicateRacp subscribed to, so the device
        // answers on that channel; a write failure drops the link.
        BleManager.getInstance().write(bleDevice, uartServiceUuid.toString(), racpCharUuid.toString(), cmd,
                new BleWriteCallback() {
                    @Override
                    public void onWriteFailure(BleException exception) {
                        LogUtils.e(AppUtils.newBuilderFromString("onWriteFailure writeHistoryCmd ").append(exception.toString())
                                .append("   cmd ").append(currentRacpCmd).toString());
                        disconnectOnError(bleDevice);
                    }

                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        LogUtils.d(AppUtils.newBuilderFromString("onWriteSuccess writeHistoryCmd    cmd ")
                                .append(currentRacpCmd).toString());
                    }
                });
    }

    /**
     * 处理RACP通道回调的数据
     * @param data RACP通道数据
     */
    private void handleRacpResponse(BleDevice bleDevice, byte[] data) {
        LogUtils.d(AppUtils.concatTwoStrings("RACP通道回复: ", HexUtils.toHexString(data)));
        // A three-step state machine on currentRacpCmd: count, then report, then delete. Each
        // branch checks the reply and, on success, sets the next command before writing it; any
        // error notifies the listener and sends nothing further.
        if (currentRacpCmd.equals(RACP_REPORT_COUNT_CMD)) {
            // A set 0x20 bit in the first byte is treated as an error reply to the count request.
            if ((data[0] & 0x20) > 0) {
                LogUtils.e(AppUtils.newBuilderFromString("读历史记录条数指令回复异常：OpCode=").append(data[0] & 0xff).toString());
                notifyHistorySyncError();
                return;
            }
            // The third byte read unsigned, so the count is 0..255; for example a third byte of
            // 0x05 gives 5 stored records.
            storedRecordCount = data[2] & 0xff;
            LogUtils.d(AppUtils.newBuilderFromString("获取历史记录条数成功，存储数据条数：")
                    .append(storedRecordCount).toString());
            // With nothing stored the exchange ends here, and currentRacpCmd still holds the count
            // command.
            if (storedRecordCount == 0) {
                return;
            }
            // During the report the records themselves arrive on the history channel and are
            // collected by handleHistoryOrRealtime; this channel only carries the closing reply.
            currentRacpCmd = RACP_REPORT_CMD;
            writeHistoryCmd(bleDevice, HexUtils.hexToBytes(RACP_REPORT_CMD));
        } else if (currentRacpCmd.equals(RACP_REPORT_CMD)) {
            // For report and delete replies, a set 0x40 bit in the first byte marks an error, and
            // bit 0 of the fourth byte must be 1 for success; the logged result is the third byte.
            if ((data[0] & 0x40) > 0) {
                LogUtils.e(AppUtils.newBuilderFromString("获取历史记录指令回复异常：OpCode=").append(data[0] & 0xff).toString());
                notifyHistorySyncError();
                return;
            }
            if ((data[3] & 0x01) != 1) {
                LogUtils.e(AppUtils.newBuilderFromString("获取历史记录失败，操作结果：").append(data[2] & 0xff).toString());
                notifyHistorySyncError();
                return;
            }
            // The collected records must match the announced count before anything is deleted; for
            // example 5 announced and 4 received fails, and the device keeps its records.
            if (historyRecords.size() != storedRecordCount) {
                LogUtils.e(AppUtils.newBuilderFromString("回传数据丢失，正确应回传条数：")
                        .append(storedRecordCount)
                        .append("，收到回传数据条数：")
                        .append(historyRecords.size()).toString());
                notifyHistorySyncError();
                return;
            }
            LogUtils.d("获取历史记录成功！");
            // Delete is sent only after the full set is held in historyRecords.
            currentRacpCmd = RACP_DELETE_CMD;
            writeHistoryCmd(bleDevice, HexUtils.hexToBytes(RACP_DELETE_CMD));
        } else if (currentRacpCmd.equals(RACP_DELETE_CMD)) {
            if ((data[0] & 0x40) > 0) {
                LogUtils.e(AppUtils.newBuilderFromString("删除历史记录指令回复异常：OpCode=").append(data[0] & 0xff).toString());
                notifyHistorySyncError();
                return;
            }
            if ((data[3] & 0x01) != 1) {
                LogUtils.e(AppUtils.newBuilderFromString("删除历史记录失败，操作结果：").append(data[2] & 0xff).toString());
                notifyHistorySyncError();
                return;
            }
            LogUtils.d("删除历史记录成功！");
            // Clearing the command ends the exchange; the records reach storage only after the
            // device confirms the delete, and the list is then emptied so a later report starts
            // fresh.
            currentRacpCmd = "";
            saveHistoryData(historyRecords);
            historyRecords.clear();
            sendSpotMeasureBroadcast();
            RecentMeasureSync.syncOxygenSpot();
        }
    }

    /**
     * Disconnecting hands recovery to connectListener's onDisConnected, which reschedules a
     * connect; a null device is ignored.
     */
    private void disconnectOnError(BleDevice bleDevice) {
        LogUtils.e("异常，断开蓝牙连接");
        if (bleDevice == null) {
            return;
        }
        BleManager.getInstance().disconnect(bleDevice);
    }

    /**
     * 历史数据同步异常回调
     */
    public void notifyHistorySyncError() {
        // The listener may be unset, since release clears it; the error is then only logged by the
        // caller.
        if (bloodOxygenListener != null) {
            bloodOxygenListener.onShowHistoryDataSyncError();
        }
    }
    /**
     * 处理实时数据、历史数据
     */
    private void handleHistoryOrRealtime(byte[] data) {
        // Every history-channel packet is parsed into a new OxSpotData. A true result means a
        // stored record from the RACP report, kept in memory until the delete is confirmed; false
        // means a finished measurement, which is saved and announced at once.
        OxSpotData oxSpotData = new OxSpotData();
        if (dataParser.parseSpotData(data, oxSpotData)) {
            LogUtils.d("数据来自历史记录！" + oxSpotData);
            historyRecords.add(oxSpotData);
        } else {
            LogUtils.d("数据来自当前测量！" + oxSpotData);
            saveSpotData(oxSpotData);
            sendSpotMeasureBroadcast();
            RecentMeasureSync.syncOxygenSpot();
        }
        LogUtils.d("-------------------------分隔符---------------------------\n");
    }

    /**
     * 读血氧特征协议，判断是否支持存储数据
     */
    private void readSupportInfo(BleDevice bleDevice) {
        // Reached only from the first battery read; the parsed flag sets needRacp before the later
        // channels are subscribed, then setup moves on to the history channel.
        BleManager.getInstance().read(bleDevice, uartServiceUuid.toString(), supportInfoCharUuid.toString(),
                new BleReadCallback() {
                    @Override
                    public void onReadSuccess(byte[] data) {
                        if (data == null) {
                            return;
                        }
                        LogUtils.d(AppUtils.newBuilderFromString("onReadSuccess readSupportInfo ")
                                .append(HexUtils.toHexString(data)).toString());
                        needRacp = dataParser.isSpotStorageSupported(data);
                        indicateHistoryFeature(bleDevice);
                    }

                    @Override
                    public void onReadFailure(BleException exception) {
                        LogUtils.e(AppUtils.appendObjectString(exception, AppUtils.newBuilderFromString("onReadFailure readSupportInfo ")));
                        disconnectOnError(bleDevice);
                    }
                });
    }

    /**
     * 开始监听历史记录通道，获取测量数据
     */
    private void indicateHistoryFeature(BleDevice bleDevice) {
        // Success moves on to the continuous channel; packets go to handleHistoryOrRealtime, which
        // tells stored records from fresh ones.
        BleManager.getInstance().indicate(bleDevice, uartServiceUuid.toString(), historyFeatureCharUuid.toString(), new BleIndicateCallback() {
            @Override
            public void onIndicateSuccess() {
                LogUtils.d("onIndicateSuccess indicateSpotCheck ");
                notifyContinuous(bleDevice);
            }

            @Override
            public void onIndicateFailure(BleException exception) {
                LogUtils.e(AppUtils.appendObjectString(exception, AppUtils.newBuilderFromString("onIndicateFailure indicateSpotCheck ")));
                disconnectOnError(bleDevice);
            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                if (data == null) {
                    return;
                }
                LogUtils.d(AppUtils.newBuilderFromString("data indicateHistoryFeature  ").append(HexUtils.toHexString(data)).toString());
                handleHistoryOrRealtime(data);
            }
        });
    }

    /**
     * Tells listeners that new spot data is stored.
     */
    private static void sendSpotMeasureBroadcast() {
        Intent intent = new Intent(SPOT_MEASURE_RESULT_ACTION);
        intent.putExtra(SPOT_RESULT_EXTRA, true);
        IchoiceApplication.getContext().sendBroadcast(intent);
    }

    /**
     * A new repository is built on each call from the application context.
     */
    private void saveSpotData(OxSpotData oxSpotData) {
        new OxSpotDataRepository(IchoiceApplication.getContext()).save(oxSpotData);
    }

    private void saveHistoryData(List<OxSpotData> history) {
        new OxSpotDataRepository(IchoiceApplication.getContext()).saveAll(history);
    }

    /**
     * 读设备电量
     */
    public void readBatteryPower(BleDevice bleDevice, boolean isFirstRead) {
        // Removing the earlier callback for the battery characteristic first, so only this read's
        // callback stays registered across the periodic reads.
        resetBatteryRead(bleDevice);
        BleManager.getInstance().read(bleDevice, batteryServiceUuid.toString(), batteryLevelCharUuid.toString(),
                new BleReadCallback() {
                    @Override
                    public void onReadSuccess(byte[] data) {
                        if (data == null) {
                            return;
                        }
                        LogUtils.d(AppUtils.newBuilderFromString("onReadSuccess readBatteryPower ")
                                .append(HexUtils.toHexString(data)).toString());
                        // The level is broadcast when any of the three holds, which includes the
                        // first read right after connecting.
                        if (needReConnect || hasBleConnect || macAddress == null) {
                            dataParser.broadcastPower(data);
                        }
                        // Each successful read schedules the next one 2000 ms later, so the level
                        // is polled about every two seconds while readBatteryTimed's conditions
                        // hold.
                        readBatteryTimed(bleDevice, 2000);
                        // Only the first read, started by the time write, continues the setup
                        // chain.
                        if (isFirstRead) {
                            readSupportInfo(bleDevice);
                        }
                    }

                    @Override
                    public void onReadFailure(BleException exception) {
                        LogUtils.e(AppUtils.appendObjectString(exception, AppUtils.newBuilderFromString("onReadFailure readBatteryPower ")));
                        // A failed first read aborts setup by disconnecting; a failed periodic
                        // read just tries again after 2000 ms.
                        if (isFirstRead) {
                            disconnectOnError(bleDevice);
                        } else {
                            readBatteryTimed(bleDevice, 2000);
                        }
                    }
                });
    }

    private void resetBatteryRead(BleDevice bleDevice) {
        BleManager.getInstance().removeReadCallback(bleDevice, batteryLevelCharUuid.toString());
    }

    /**
     * 开始循环回调设备电量
     */
    public synchronized void readBatteryTimed(BleDevice bleDevice, int delayTime) {
        // Any pending battery timer is cancelled first, so at most one is pending.
        if (batteryDisposable != null) {
            batteryDisposable.dispose();
            batteryDisposable = null;
        }
        // Polling runs only while reconnecting is allowed, a link is up and a MAC is known;
        // otherwise the chain of reads ends here.
        if (needReConnect && hasBleConnect && macAddress != null) {
            batteryDisposable = Observable.timer(delayTime, TimeUnit.MILLISECONDS)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(aLong -> readBatteryIfConnected(bleDevice, aLong));
            return;
        }
        LogUtils.d("当前不可进行连接 needReConnect " + needReConnect + " hasBleConnect " + hasBleConnect
                + "  deviceMacAddress  " + macAddress);
    }

    private void readBatteryIfConnected(BleDevice bleDevice, Long aLong) throws Exception {
        // The same conditions are checked again when the timer fires, since the link may have
        // dropped during the delay.
        if (needReConnect && hasBleConnect && macAddress != null) {
            LogUtils.d("开始读电量 ");
            readBatteryPower(bleDevice, false);
        }
    }

    /**
     * 进行连接测量
     */
    public void startConnectMode() {
        // Connect mode also makes scanListener's onDisConnected return to the connect loop.
        measureMode = MeasureMode.Connect;
        hasShowBleDialog = false;
        loadBoundDevice();
    }
    /**
     * 开始定时循环连接设备
     */
    public synchronized void startConnectLoop() {
        // macAddress comes from loadBoundDevice; without it there is nothing to connect to.
        if (StringUtils.isEmpty(macAddress)) {
            LogUtils.d(" 没有绑定血氧设备 ");
            return;
        }
        needReConnect = true;
        // scheduleConnect only schedules while hasBleConnect is false, so it is cleared here.
        hasBleConnect = false;
        scheduleConnect(200);
    }

    public synchronized void scheduleConnect(int delayTime) {
        // One pending connect at a time: a new call replaces the earlier timer, including a
        // pending bind, since they share the field.
        if (connectDisposable != null) {
            connectDisposable.dispose();
            connectDisposable = null;
        }
        // Schedules only when reconnecting is wanted, no link is up and a MAC is known; the timer
        // fires on the main thread.
        if (needReConnect && !hasBleConnect && macAddress != null) {
            connectDisposable = Observable.timer(delayTime, TimeUnit.MILLISECONDS)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(aLong -> connectIfNeeded(aLong));
            return;
        }
        LogUtils.d("当前不可进行连接 needReConnect " + needReConnect + " hasBleConnect " + hasBleConnect
                + "  deviceMacAddress  " + macAddress);
    }

    private void connectIfNeeded(Long aLong) throws Exception {
        // Rechecked at fire time. If permissions are missing and asking is still allowed, a
        // request is made and no retry is scheduled here; once that flag is false it retries every
        // 1000 ms.
        if (needReConnect && !hasBleConnect && macAddress != null) {
            if (PermissionUtil.hasBluetoothPermissions()) {
                connectDevice();
            } else if (needRequestBlePermission) {
                PermissionUtil.requestBlePermissions();
            } else {
                scheduleConnect(1000);
            }
        }
    }

    private void connectDevice() {
        // Same pattern for the adapter: ask to enable it while needRequestOpenBle is set,
        // otherwise retry after 1000 ms; connect results go to connectListener.
        if (PermissionUtil.isBluetoothEnabled()) {
            LogUtils.d(AppUtils.newBuilderFromString("开始连接 ").append(macAddress).toString());
            BleManager.getInstance().connect(macAddress, connectListener);
        } else if (needRequestOpenBle) {
            PermissionUtil.requestEnableBluetooth();
        } else {
            scheduleConnect(1000);
        }
    }

    private void doBind(Long aLong) throws Exception {
        // stopBind may have cleared needBind during the delay, so it is checked again; scan
        // results go to scanListener.
        if (needBind) {
            LogUtils.d("开始绑定 ");
            BleManager.getInstance().scanAndConnect(scanListener);
        } else {
            LogUtils.e(AppUtils.newBuilderFromString("当前不可进行绑定 needBind1 ").append(needBind).toString());
        }
    }

    /**
     * Shares connectDisposable with scheduleConnect, so scheduling a bind cancels a pending
     * connect.
     */
    public void scheduleBind(int delayTime) {
        if (connectDisposable != null) {
            connectDisposable.dispose();
            connectDisposable = null;
        }
        if (!needBind) {
            LogUtils.e(AppUtils.newBuilderFromString("当前不可进行绑定 needBind ").append(needBind).toString());
            return;
        }
        connectDisposable = Observable.timer(delayTime, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aLong -> doBind(aLong));
    }

    /**
     * 加载绑定的设备
     */
    private void loadBoundDevice() {
        // Uses the first device of type 3 bound to the current user, read from the repository on
        // each call; with no bound device macAddress keeps its earlier value.
        DeviceInfoRepo repo = new DeviceInfoRepo(IchoiceApplication.getContext());
        List<DeviceInfo> boundDeviceList = repo.listByUserAndType(
                IchoiceApplication.getInstance().userProfileInfo.getUserId(), 3);
        if (boundDeviceList.isEmpty()) {
            LogUtils.d("devices：没有绑定血氧设备");
            return;
        }
        DeviceInfo deviceInfo = boundDeviceList.get(0);
        macAddress = deviceInfo.getMacAddress();
        // The MAC is stored before this check, so it stays set even on hardware without BLE.
        if (!BleManager.getInstance().isSupportBle()) {
            LogUtils.d(" 设备不支持蓝牙 ");
            return;
        }
        startConnectLoop();
    }
    /**
     * Ends a session: stops the timer, writes the final buffer, keeps the newest valid sample as a
     * spot record, starts the upload, then clears the buffer. Zero loopStartMillis makes repeat
     * calls do nothing.
     */
    private synchronized void stopLoopSave() {
        if (loopStartMillis != 0) {
            loopStartMillis = 0;
            stopSaveTimer();
            saveRealtimeRecord();
            saveLastRealtimeRecord();
            uploadData();
            if (realtimeBuffer.length() != 0) {
                realtimeBuffer.delete(0, realtimeBuffer.length());
            }
            lastRealtimeData = "";
        }
    }
    /**
     * 开始定时存储实时数据
     */
    private synchronized void startLoopSave() {
        // Starts a session with a new record id, an empty buffer and snapshot, and a fresh timer
        // that saves at once and then every 5000 ms on its own thread; any earlier timer is
        // cancelled first.
        LogUtils.d("beginLoopSave: 开始存储!");
        Intent intent = new Intent("beginSaveAndChart");
        IchoiceApplication.getContext().sendBroadcast(intent);
        recordId = UuidUtils.generateUuid();
        pendingCount = 0;
        stopSaveTimer();
        if (realtimeBuffer.length() != 0) {
            realtimeBuffer.delete(0, realtimeBuffer.length());
        }
        lastRealtimeData = "";
        // The Timer thread calls saveRealtimeRecord, which is synchronized, as are this method and
        // stopLoopSave.
        saveTimer = new Timer("实时模式数据存储定时器");
        saveTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                saveRealtimeRecord();
            }
        }, 0, 5000);
    }

    /**
     * Also resets saveCount and realtimeSeq, so the next save counts as the session's first and
     * indices restart at 0. A cancelled java.util.Timer can't be scheduled again, which is why
     * startLoopSave creates a new one.
     */
    public void stopSaveTimer() {
        if (saveTimer != null) {
            saveTimer.cancel();
        }
        saveCount = 0;
        realtimeSeq = 0;
    }
    /**
     * Walks the last saved snapshot from its newest entry backwards and stores the first entry
     * whose spo2 and pr are both nonzero as one spot record stamped with the current time.
     * Example: "0,97,72,1.2,16|1,0,0,0.0,0" skips entry 1 and saves spo2 97, pr 72. A parse
     * failure is caught and logged, and nothing is saved.
     */
    private void saveLastRealtimeRecord() {
        try {
            String[] items = lastRealtimeData.split("\\|");
            for (int i = items.length - 1; i >= 0; i--) {
                String[] fields = items[i].split(",");
                int index = Integer.parseInt(fields[0]);
                int spo2Value = Integer.parseInt(fields[1]);
                int prValue = Integer.parseInt(fields[2]);
                float pi = Float.parseFloat(fields[3]);
                int rr = Integer.parseInt(fields[4]);
                // A zero spo2 or pr counts as no reading, and the loop moves to the previous
                // entry.
                if (spo2Value == MIN_VALUE || prValue == MIN_VALUE) {
                    continue;
                }
                LogUtils.d("保存最后一秒实时数据 位置 " + index + "  spo2  " + spo2Value + "  pr " + prValue +
                        "   pi " + pi + "  rr " + rr);
                OxSpotData oxSpotData = new OxSpotData();
                oxSpotData.setRecordId(UuidUtils.generateUuid());
                oxSpotData.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
                oxSpotData.setDeviceName("S108 Lite");
                String dateTimeString = DateUtils2.format(new Date(), "yyyy-MM-dd HH:mm:ss");
                oxSpotData.setCreateTime(dateTimeString);
                oxSpotData.setLastUpdateTime(dateTimeString);
                oxSpotData.setLastUploadTime(dateTimeString);
                oxSpotData.setLogDateTime(dateTimeString);
                oxSpotData.setSpo2(spo2Value);
                oxSpotData.setPr(prValue);
                oxSpotData.setPi(pi);
                oxSpotData.setRr(rr);
                oxSpotData.setSyncState(0);
                List<OxSpotData> list = new ArrayList<>();
                list.add(oxSpotData);
                saveHistoryData(list);
                sendSpotMeasureBroadcast();
                RecentMeasureSync.syncOxygenSpot();
                // At most one record is saved per call.
                break;
            }
        } catch (Exception e) {
            LogUtils.e(AppUtils.newBuilderFromString("解析保存最后一秒实时数据错误 ").append(e.getMessage()).toString());
        }
    }

    /**
     * 写入当前时间，成功后读电量
     */
    public void writeTimeCommand(BleDevice bleDevice) {
        // A null argument falls back to the device kept from the last connect.
        BleDevice finalBleDevice = bleDevice == null ? currentDevice : bleDevice;
        BleManager.getInstance().write(finalBleDevice, timeServiceUuid.toString(),
                currentTimeCharUuid.toString(), dataParser.buildTimeSyncPacket(), new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        LogUtils.d(AppUtils.concatWithInts("写时间命令成功 ！ current ", current, " total ", total));
                        // A successful time write starts the rest of the setup chain with the
                        // first battery read; a failure disconnects so the connect loop retries.
                        readBatteryPower(finalBleDevice, true);
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        LogUtils.e(AppUtils.appendObjectString(exception, AppUtils.newBuilderFromString("写时间命令失败！")));
                        disconnectOnError(finalBleDevice);
                    }
                });
    }
    /**
     * 上传数据
     */
    private void uploadData() {
        LogUtils.d("开始上传数据 ");
        // Scheduled once per ended session, from stopLoopSave or release.
        new HealthUploader(IchoiceApplication.getContext()).scheduleBloodOxygenRealtime();
    }

    /**
     * 定时保存数据
     */
    public synchronized void saveRealtimeRecord() {
        // Stores the whole session buffer as one realtime record under the session's recordId,
        // with the start time of the first sample and an end time of now. Nothing is stored when
        // the buffer is empty or equals the last saved snapshot.
        if (realtimeBuffer.length() == 0) {
            return;
        }
        // Only on a session's first save is the leading separator removed; later entries keep
        // their own "|", so the stored text reads like "0,98,75,...|1,97,74,...".
        if (saveCount == 0 && realtimeBuffer.toString().startsWith("|")) {
            realtimeBuffer.delete(0, 1);
        }
        // Skips the write when no sample has arrived since the last save.
        if (lastRealtimeData.equals(realtimeBuffer.substring(0, realtimeBuffer.length()))) {
            return;
        }
        lastRealtimeData = realtimeBuffer.substring(0, realtimeBuffer.length());
        String now = AppUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss");
        OxRealTimeData oxRealTimeData = new OxRealTimeData();
        oxRealTimeData.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        oxRealTimeData.setRecordId(recordId);
        oxRealTimeData.setDeviceName("S108 Lite");
        oxRealTimeData.setCreateTime(now);
        oxRealTimeData.setStartTime(startTime);
        oxRealTimeData.setEndTime(now);
        oxRealTimeData.setLastUpdateTime(now);
        oxRealTimeData.setLastUploadTime(now);
        oxRealTimeData.setRealTimeData(lastRealtimeData);
        oxRealTimeData.setSyncState(0);
        new OxRealTimeRepository(IchoiceApplication.getContext()).save(oxRealTimeData);
        LogUtils.d(AppUtils.newBuilderFromString("run: 开始时间：").append(startTime)
                .append("  实时数据入库").append(oxRealTimeData.getRealTimeData()).toString());
        // Counting the save keeps the separator trim from running again on this session's buffer.
        saveCount++;
    }

    /**
     * Passing null stops the callbacks; release also clears the listener.
     */
    public void setBloodOxygenListener(BleStatusCallback listener) {
        bloodOxygenListener = listener;
    }

    /**
     * 开始绑定扫描
     */
    public void startBind(BleConnectCallback bindBleCallback) {
        // Bind mode makes scanListener's onDisConnected skip the connect loop. Operations get a
        // 10000 ms timeout, and the scan rule filters on the UART service and the device name with
        // fuzzy matching off, without auto-connect, ending after 10000 ms.
        measureMode = MeasureMode.Bind;
        bindCallback = bindBleCallback;
        hasShowBleDialog = false;
        needBind = true;
        BleManager.getInstance().setOperateTimeout(10000);
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setServiceUuids(new UUID[]{UUID.fromString(uartServiceUuid.toString())})
                .setDeviceName(false, "S108 LITE")
                .setAutoConnect(false)
                .setScanTimeOut(10000L)
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        // With the adapter off, the caller only gets onScanError and no scan is scheduled.
        if (!BleManager.getInstance().isBlueEnable()) {
            if (bindBleCallback != null) {
                bindBleCallback.onScanError();
            }
        } else {
            scheduleBind(0);
        }
    }

    /**
     * 释放连接、定时器并保存未存储的实时数据
     */
    public synchronized void release() {
        // Order matters: timers are cancelled first; an active session is saved, its last sample
        // stored and the upload started before the buffer is cleared; needReConnect goes false
        // before the manager is destroyed.
        needRequestBlePermission = true;
        needRequestOpenBle = true;
        compositeDisposable.clear();
        if (connectDisposable != null) {
            connectDisposable.dispose();
            connectDisposable = null;
        }
        if (batteryDisposable != null) {
            batteryDisposable.dispose();
            batteryDisposable = null;
        }
        currentDevice = null;
        currentRacpCmd = "";
        stopSaveTimer();
        // Only an active session is flushed; with none, the buffer is still cleared below.
        if (loopStartMillis != 0) {
            saveRealtimeRecord();
            saveLastRealtimeRecord();
            uploadData();
        }
        if (realtimeBuffer.length() != 0) {
            realtimeBuffer.delete(0, realtimeBuffer.length());
        }
        hasShowBleDialog = false;
        lastRealtimeData = "";
        pendingCount = 0;
        loopStartMillis = 0;
        bloodOxygenListener = null;
        needReConnect = false;
        hasBleConnect = false;
        // Disconnect callbacks that follow find needReConnect false and schedule nothing;
        // startConnectMode reaches startConnectLoop, which sets it true again.
        BleManager.getInstance().destroy();
    }

    public BleDevice getCurrentDevice() {
        return currentDevice;
    }

    public MeasureMode getMeasureMode() {
        return measureMode;
    }

    public boolean isBleConnected() {
        return hasBleConnect;
    }

    public boolean isNeedRequestBlePermission() {
        return needRequestBlePermission;
    }

    public boolean isNeedRequestOpenBle() {
        return needRequestOpenBle;
    }

    /**
     * Shows the disconnect prompt at most once until hasShowBleDialog is reset; the flag is set
     * even when no listener is registered.
     */
    public synchronized void showBleDisconnectDialog() {
        LogUtils.e("hasShowBleDialog " + hasShowBleDialog + " reflexBloodOxygenCallback  "
                + (bloodOxygenListener != null));
        if (!hasShowBleDialog) {
            hasShowBleDialog = true;
            LogUtils.e("hasShowBleDialog1 " + hasShowBleDialog + " reflexBloodOxygenCallback  "
                    + (bloodOxygenListener != null));
            if (bloodOxygenListener != null) {
                bloodOxygenListener.onShowBleDisconnect();
            }
        }
    }

    public void setCurrentDevice(BleDevice currentDevice) {
        this.currentDevice = currentDevice;
    }

    public void setMeasureMode(MeasureMode currentMeasureMode) {
        measureMode = currentMeasureMode;
    }

    /**
     * Changes whether scheduleConnect and the battery loop will run.
     */
    public void setHasBleConnect(boolean hasBleConnect) {
        this.hasBleConnect = hasBleConnect;
    }

    /**
     * When false, missing permissions lead to retries every 1000 ms instead of a request.
     */
    public void setNeedRequestBlePermission(boolean needRequestBlePermission) {
        this.needRequestBlePermission = needRequestBlePermission;
    }

    public void setNeedRequestOpenBle(boolean needRequestOpenBle) {
        this.needRequestOpenBle = needRequestOpenBle;
    }

    /**
     * 停止绑定扫描
     */
    public void stopBind() {
        // Clearing needBind stops doBind and scanListener's retry; the scan rule is reset to
        // defaults so later scans are not filtered by the bind rule.
        needBind = false;
        if (BleManager.getInstance().isBlueEnable()) {
            if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
                BleManager.getInstance().cancelScan();
            }
        }
        BleManager.getInstance().initScanRule(new BleScanRuleConfig());
        bindCallback = null;
    }

    /*
     * 连接监听回调
     */
    public BleGattCallback connectListener = new BleGattCallback() {
        // Used by connectDevice; each failure retries after 200 ms while scheduleConnect's
        // conditions hold.
        @Override
        public void onConnectFail(BleDevice bleDevice, BleException exception) {
            LogUtils.d(AppUtils.appendObjectString(exception, AppUtils.newBuilderFromString("onConnectFail 连接失败  ")));
            scheduleConnect(200);
        }

        @Override
        @SuppressLint("MissingPermission")
        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
            LogUtils.d("onConnectSuccess 连接成功 ");
            // The device and link flag are recorded before the time write because the battery loop
            // needs hasBleConnect true, and historyRecords is emptied so the coming report counts
            // only this connection's records.
            currentDevice = bleDevice;
            hasBleConnect = true;
            historyRecords.clear();
            writeTimeCommand(bleDevice);
        }

        @Override
        public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
            LogUtils.d("onDisConnected 连接断开 是否主动断开 " + isActiveDisConnected);
            // Clearing the link flag before scheduleConnect lets it schedule a reconnect; after
            // release nothing is scheduled.
            hasBleConnect = false;
            stopLoopSave();
            showBleDisconnectDialog();
            scheduleConnect(200);
        }

        @Override
        public void onStartConnect() {
            LogUtils.d("onStartConnect 开始连接设备");
        }
    };

    /*
     * 绑定扫描监听回调
     */
    public BleScanAndConnectCallback scanListener = new BleScanAndConnectCallback() {

        // Used by doBind during binding.
        @Override
        public void onScanStarted(boolean success) {
            LogUtils.d("开始搜索扫描 " + success);
        }

        // 扫描到设备
        @Override
        public void onScanning(BleDevice result) {
            LogUtils.d(AppUtils.newBuilderFromString("onScanning ").append(result.toString()).toString());
        }

        // 扫描结束
        @Override
        public void onScanFinished(BleDevice scanResult) {
            // A null result while binding means no match within the scan timeout.
            if (needBind) {
                if (scanResult == null) {
                    LogUtils.e("扫描超时 ");
                    if (bindCallback != null) {
                        bindCallback.onScanTimeOut();
                    }
                }
            }

        }

        @Override
        public void onConnectFail(BleDevice bleDevice, BleException exception) {
            LogUtils.d(AppUtils.newBuilderFromString("onConnectFail ").append(bleDevice.toString())
                    .append("  exception  ").append(exception.toString()).toString());
            // Retries the scan-and-connect after 200 ms until stopBind clears needBind.
            if (needBind) {
                scheduleBind(200);
            }
        }

        @Override
        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
            LogUtils.d("onConnectSuccess 蓝牙连接成功 开始读时间 ");
            // Bind success is reported only after a read of the device's time characteristic
            // succeeds; a failed read is just logged and no bind result is sent.
            currentDevice = bleDevice;
            hasBleConnect = true;
            BleManager.getInstance().read(bleDevice, timeServiceUuid.toString(), currentTimeCharUuid.toString(), new BleReadCallback() {
                @Override
                public void onReadSuccess(byte[] data) {
                    if (data == null) {
                        return;
                    }
                    LogUtils.d(AppUtils.newBuilderFromString("onReadSuccess ").append(HexUtils.toHexString(data)).toString());
                    if (bindCallback != null) {
                        bindCallback.onBindSuccess(bleDevice);
                    }
                }

                @Override
                public void onReadFailure(BleException exception) {
                    LogUtils.d(AppUtils.appendObjectString(exception, AppUtils.newBuilderFromString("onReadFailure ")));
                }
            });
        }

        @Override
        public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
            LogUtils.d("onDisConnected isActiveDisConnected1 " + isActiveDisConnected + " status  " + status);
            hasBleConnect = false;
            stopLoopSave();
            if (bindCallback != null) {
                bindCallback.onDisconnect();
            }
            // In connect mode this disconnect shows the prompt and restarts through
            // loadBoundDevice; in bind mode only the bind callback hears of it.
            if (measureMode.equals(MeasureMode.Connect)) {
                showBleDisconnectDialog();
                loadBoundDevice();
            }
        }

        @Override
        public void onStartConnect() {
            LogUtils.d("onStartConnect 开始连接设备 ");
        }
    };

    /**
     * Set by startBind and startConnectMode, and it decides what scanListener does on disconnect.
     */
    public enum MeasureMode {
        Bind,
        Connect
    }
}
