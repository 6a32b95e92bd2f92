/*
 * Runs the watch's Bluetooth link and its data sync. connect schedules connectBleDevice, which
 * checks permissions and the adapter, then asks the repository to open GATT with the stored MAC.
 * After the link opens, notifications are enabled, the link is marked connected and a time-sync
 * packet is written. Notification bytes are hex-encoded into a shared buffer that is passed to
 * WatchDataParser. Parsed history comes back over RxBus as WatchHistory events, which are either
 * saved or opened in a sync screen. Connect failures and disconnects schedule a new attempt one
 * second later.
 */
package com.belsavex.ichoice.watch.ui;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.belsavex.ichoice.healthcheck.fragment.ecg.UpLoadEcgDialogFragment;
import com.belsavex.ichoice.oxygenconcentrator.ui.history.ToolbarViewModel;
import com.belsavex.ichoice.watch.ui.bean.WatchLastMeasureData;
import com.belsavex.ichoice.watch.ui.history.WatchHistoryActivity;
import com.belsavex.ichoice.watch.ui.history.WatchSyncDataActivity;
import com.belsavex.ichoice.watch.ui.setting.WatchSettingActivity;
import com.clj.fastble.data.BleDevice;

import app.data.ecg.BaseDao;
import app.model.WatchMeasureRecord;
import app.util2.HexCodec;
import app.util2.UuidUtils;
import ble.constants.BleConstants;
import ble.repository.WatchRepository;
import watch.history.WatchHistory;
import app.device.util.ActivityStack;
import app.util2.DateUtils2;
import app.util.Logger;
import app.util2.StringUtils;
import com.health.app.watch.parser.WatchDataParser;
import lib.common.ble.util.ChecksumUtils;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;

import me.goldze.mvvmhabit.binding.command.BindingAction;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.binding.command.BindingConsumer;
import me.goldze.mvvmhabit.bus.RxSubscriptions;
import me.goldze.mvvmhabit.bus.Messenger;
import me.goldze.mvvmhabit.bus.RxBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class WatchActivityViewModel extends ToolbarViewModel<WatchRepository> {

    /**
     * Messenger token. A Boolean sent with this token switches automatic connecting on or off.
     */
    public static final String WATCH_CONNECT = "watch_connect";
    /**
     * Bound measurement data for the screen. refreshLastData refills it from the repository and
     * notifies the bindings.
     */
    public WatchLastMeasureData realTimeData = new WatchLastMeasureData();
    private Disposable mSubscription;
    /**
     * Cleared by a WATCH_CONNECT false message. While it is false, connectBleDevice only
     * reschedules itself. WatchActivity.onResume sets it back to true.
     */
    public boolean needConnect = true;
    //是否需要打开蓝牙
    private boolean needRequestOpenBle = true;
    /**
     * Collects the hex text of every notification. WatchDataParser.parse receives the whole buffer
     * on each call, not only the newest chunk.
     */
    private StringBuffer dataBuffer = new StringBuffer();

    /**
     * Set to true after notifications are enabled and to false on disconnect or a WATCH_CONNECT
     * false message. Its initial false keeps getValue non-null for the unboxing checks in
     * connectBleDevice and SyncOnClickCommand.
     */
    public MutableLiveData<Boolean> bleConnect = new MutableLiveData<>(false);

    private boolean lastBleConnect;

    public void setNeedRequestOpenBle(boolean needRequestOpenBle) {
        this.needRequestOpenBle = needRequestOpenBle;
    }

    public boolean isNeedRequestOpenBle() {
        return needRequestOpenBle;
    }

    /**
     * Cleared when the user denies Bluetooth permissions, so connectBleDevice stops asking for
     * them.
     */
    private boolean needRequestBlePermission = true;

    public void setNeedRequestBlePermission(boolean needRequestBlePermission) {
        this.needRequestBlePermission = needRequestBlePermission;
    }

    public boolean isNeedRequestBlePermission() {
        return needRequestBlePermission;
    }

    private WatchCommand currentSendTimerCmd;

    public void setCurrentSendTimerCmd(WatchCommand currentSendTimerCmd) {
        this.currentSendTimerCmd = currentSendTimerCmd;
    }

    public WatchCommand getCurrentSendTimerCmd() {
        return currentSendTimerCmd;
    }

    private List<String> resData = new ArrayList<>();
    /**
     * Device saved in onNotifySuccess. sendCMD writes every command to it.
     */
    private BleDevice bleDevice;
    private List<WatchMeasureRecord> historyList = new ArrayList<>();
    private UpLoadEcgDialogFragment dialogFragment;
    private String deviceMac;
    /**
     * sendCMD sets it to false before each write, and the next notification of at least two bytes
     * sets it to true. checkResState reads it once the timeout ends.
     */
    private AtomicBoolean receivedRes = new AtomicBoolean(false);

    public WatchActivityViewModel(@NonNull Application application, WatchRepository model) {
        super(application, model);
        bleConnect.setValue(false);

        refreshLastData();
        // Stored watch MAC. A connect attempt starts from the constructor only when a MAC is
        // saved.
        deviceMac = model.getString(7);
        if (!StringUtils.isEmpty(deviceMac)) {
            connect(0);
        }

        // A false message stops all repository activity, marks the link down and pauses
        // reconnecting. A true message only allows connecting again; the next scheduled check does
        // the actual connect.
        Messenger.getDefault().register(this, WATCH_CONNECT, Boolean.class, new BindingConsumer<Boolean>() {

            @Override
            public void call(Boolean connect) {
                if (connect) {
                    needConnect = true;
                } else {
                    needConnect = false;
                    model.stopAll();
                    bleConnect.postValue(false);
                }
            }
        });
    }

    /**
     * With Bluetooth off, this opens the system enable dialog unless the user declined it before.
     * WatchActivity calls connect(0) when the user accepts. An empty MAC ends the attempt with no
     * retry scheduled.
     */
    private void checkBleEnableAndStartConnectDevice() {
        if (PermissionUtil.isBluetoothReady()) {//蓝牙打开了
            Logger.log("当前可连接手表 正在连接");
            if (StringUtils.isEmpty(deviceMac)) {
                return;
            }
            model.connectGatt(deviceMac, bleGattCallback);
        } else {
            if (needRequestOpenBle) {
                PermissionUtil.startEnableBluetoothActivity();
            }
        }
    }


    public boolean isLastBleConnect() {
        return lastBleConnect;
    }

    public void setLastBleConnect(boolean lastBleConnect) {
        this.lastBleConnect = lastBleConnect;
    }

    /**
     * duration is in seconds. delay runs on RxJava's computation scheduler by default, so
     * connectBleDevice runs off the main thread. The subscription goes through addSubscribe.
     */
    public void connect(int duration) {
        addSubscribe(Observable.just(new Object())
                .delay(duration, TimeUnit.SECONDS)
                .subscribe((o) -> connectBleDevice()));
    }

    /**
     * synchronized so overlapping delayed attempts run one at a time. When already connected or
     * paused, the method reschedules itself one second later, so it keeps polling. For example,
     * after a WATCH_CONNECT false message it runs every second until needConnect is true again.
     * Missing permissions are requested unless the user denied them before, and
     * WatchActivity.onRequestPermissionsResult continues from there.
     */
    private synchronized void connectBleDevice() {
        if (bleConnect.getValue() || !needConnect) {
            Logger.log("当前不可连接手表 bleConnect " + bleConnect.getValue() + "  needConnect " + needConnect);
            connect(1);
            return;
        }
        if (PermissionUtil.hasBluetoothPermissions()) {
            checkBleEnableAndStartConnectDevice();
        } else {
            if (needRequestBlePermission) {
                PermissionUtil.requestBlePermissions();
            }
        }

    }

    /**
     * The current user's id selects which latest measurement fills realTimeData. notifyChange then
     * redraws the bound views.
     */
    public synchronized void refreshLastData() {
        realTimeData = model.fillLastMeasure(realTimeData, IchoiceApplication.getInstance().userProfileInfo.getUserId());
        realTimeData.notifyChange();
    }

    public enum WatchCommand {
        SYNC_DATA,
        SYNC_TIME
    }

    /**
     * On success the device is saved and the link is marked connected; postValue is used because
     * the callback may run off the main thread. Then the watch time is synced. On failure the
     * device is disconnected.
     */
    private void notifyBle(BleDevice device) {
        model.enableNotify(device, BleConstants.serviceUuidFef1, new BleNotifyCallback() {
            @Override
            public void onNotifySuccess() {
                Logger.log("onNotifySuccess");
                bleDevice = device;
                if (!bleConnect.getValue()) {
                    bleConnect.postValue(true);
                }

                sendCMD(WatchCommand.SYNC_TIME);

            }

            @Override
            public void onNotifyFailure(BleException exception) {
                Logger.log("onNotifyFailure " + exception);

                disconnect(device);
            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                // Frames shorter than two bytes are ignored and do not count as a response to the
                // last command.
                if (data.length < 2) return;

                if (!receivedRes.get()) {
                    receivedRes.set(true);
                }

                String received = HexCodec.toHexString(data);
                dataBuffer.append(received);
                Logger.log("onCharacteristicChanged  " + received);
                WatchDataParser.parse(dataBuffer);
            }
        });
    }

    /**
     * Runs after the checkReceiveRes delay. If no notification arrived since the last command, an
     * open sync dialog shows a failure message. Otherwise it does nothing.
     */
    private synchronized void checkResState() {
        if (receivedRes.get()) return;
        Logger.log("发送命令 5秒内下位机无响应");
        if (dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
            dialogFragment.linkState(false, "Failed, pls try again");
        }
    }


    /**
     * SYNC_DATA sends a fixed header with its checksum. SYNC_TIME formats the current seconds
     * since epoch as eight lowercase hex digits (255 s gives "000000ff"), passes them through
     * reverseHexString and appends them after the header. The flag is reset and the 5-second check
     * is armed before the write, so a fast reply is not cleared afterwards.
     */
    private synchronized void sendCMD(WatchCommand cmd) {
        byte[] command = new byte[0];
        switch (cmd) {
            case SYNC_DATA:
                String origen = "55AA01F3";
                command = ChecksumUtils.buildPacket(origen + ChecksumUtils.calculateChecksum(origen));
                Logger.log("send 同步数据 " + HexCodec.toHexString(command));
                break;
            case SYNC_TIME:
                long timestamp = System.currentTimeMillis();
                String time1 = String.format(Locale.ENGLISH, "%08x", timestamp / 1000);
                Logger.log("time1 " + time1);
                String time2 = HexCodec.reverseHexString(time1);
                Logger.log("time2 " + time2);
                String content = "55AA05F1" + time2;
                command = ChecksumUtils.buildPacket(content + ChecksumUtils.calculateChecksum(content));
                Logger.log("send 同步时间 " + HexCodec.toHexString(command));
                break;
        }
        receivedRes.set(false);
        checkReceiveRes(5);
        model.writeCommand(bleDevice, BleConstants.serviceUuidFef0, BleConstants.serviceUuidFef2, command, bleWriteCallback);
    }

    /**
     * A failed connect retries after one second. A successful connect goes on to enable
     * notifications.
     */
    public BleGattCallback bleGattCallback = new BleGattCallback() {
        @Override
        public void onStartConnect() {
            Logger.log("onStartConnect");
        }

        @Override
        public void onConnectFail(BleDevice bleDevice, BleException exception) {
            Logger.log("onConnectFail  " + exception);

            connect(1);
        }

        @Override
        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
            Logger.log("onConnectSuccess  status" + status);

            notifyBle(bleDevice);
        }

        @Override
        public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
            Logger.log("onDisConnected  status" + status);
            Logger.log("bleGattCallback    onDisConnected  bleConnect.setValue(false)  ");

            // A disconnect during a sync marks the open dialog as failed. Then the link is marked
            // down, the repository is stopped and a reconnect is scheduled one second later.
            if (dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
                dialogFragment.linkState(false, "Failed, pls try again");
            }

            bleConnect.postValue(false);
            model.stopAll();
            connect(1);
        }
    };

    public void disconnect(BleDevice bleDevice) {

        model.disconnect(bleDevice);
    }

    /**
     * Write results are only logged. A failed write shows up only through the 5-second response
     * check.
     */
    public BleWriteCallback bleWriteCallback = new BleWriteCallback() {

        @Override
        public void onWriteSuccess(int current, int total, byte[] justWrite) {
            Logger.log("onWriteSuccess");
        }

        @Override
        public void onWriteFailure(BleException exception) {
            Logger.log("onWriteFailure " + exception);

        }
    };

    /**
     * The type string is passed under the "watch_history" key. The three history commands below
     * send "BP", "Spo2" and "ECG".
     */
    private synchronized void startHistory(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("watch_history", type);
        startActivity(WatchHistoryActivity.class, bundle);
    }

    /**
     * Sets SpO2 and pulse rate to 0 in the bound data and redraws.
     */
    public void resetOxygenConcentratorData() {
        realTimeData.setSpo2(0);
        realTimeData.setPr(0);
        realTimeData.notifyChange();
    }

    /**
     * Works only while connected. It shows a non-cancelable upload dialog on the top activity,
     * which must be a FragmentActivity for the cast, and then requests the stored data.
     * checkResState, onDisConnected or the RxBus handler later update that dialog.
     */
    public BindingCommand SyncOnClickCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            if (bleConnect.getValue()) {
                dialogFragment = new UpLoadEcgDialogFragment();
                dialogFragment.setCancelable(false);
                dialogFragment.setDeviceType("VitalWatch Monitor");
                dialogFragment.show(((FragmentActivity) ActivityStack.getTopActivity()).getSupportFragmentManager(), this.getClass().getSimpleName());
                sendCMD(WatchCommand.SYNC_DATA);
            }
        }
    });

    public BindingCommand WatchBpHistoryOnClickCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            startHistory("BP");
        }
    });

    public BindingCommand WatchOxHistoryOnClickCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            startHistory("Spo2");
        }
    });

    public BindingCommand WatchEcgHistoryOnClickCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            startHistory("ECG");
        }
    });

    /**
     * Schedules checkResState after duration seconds. sendCMD passes 5.
     */
    public void checkReceiveRes(int duration) {
        addSubscribe(Observable.just(new Object())
                .delay(duration, TimeUnit.SECONDS)
                .subscribe((o) -> checkResState()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.stopAll();
    }

    @Override
    public void rightIconOnClick() {
        startActivity(WatchSettingActivity.class);
    }

    /**
     * WatchHistory events are handled on the main thread. isShowHistory false means a sync has
     * finished: the list replaces historyList, is saved if non-empty, and the dialog reports
     * "Success" or "No data" unless it is animating. isShowHistory true opens
     * WatchSyncDataActivity with the last synced list.
     */
    @Override
    public void registerRxBus() {
        mSubscription = RxBus.getDefault().toObservable(WatchHistory.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WatchHistory>() {
                    @Override
                    public void accept(WatchHistory data) {
                        if (!data.isShowHistory()) {
                            historyList.clear();
                            Logger.log("开始保存历史数据 " + data.getList().size());
                            if (!data.getList().isEmpty()) {
                                historyList.addAll(data.getList());
                                model.saveRecords(historyList);

                                refreshLastData();
                                if (dialogFragment != null && !dialogFragment.isAnimation()) {
                                    dialogFragment.linkState(true, "Success");
                                }
                            } else {
                                if (dialogFragment != null && !dialogFragment.isAnimation()) {
                                    dialogFragment.linkState(true, "No data");
                                }
                            }
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(
                                    "watch_history", new WatchHistory(historyList, false));
                            startActivity(WatchSyncDataActivity.class, bundle);
                        }
                    }
                });
        // Registered so that removeRxBus can drop this same subscription.
        RxSubscriptions.add(mSubscription);

    }

    @Override
    public void removeRxBus() {
        RxSubscriptions.remove(mSubscription);
    }


    /**
     * Builds two SpO2 records and two heart-rate records for the current user, each timed one day
     * after now. It writes them straight through the DAO, without going through the device or
     * repository, and opens the sync screen with them.
     */
    public void test() {
        List<WatchMeasureRecord> list = new ArrayList<>();
        {
            for (int i = 0; i < 2; i++) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, +1);

                WatchMeasureRecord spo2Record = new WatchMeasureRecord();
                spo2Record.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
                spo2Record.setSpo2(96);
                spo2Record.setPulseRate(59);
                spo2Record.setMeasureTime(DateUtils2.formatTimeMillis(calendar.getTimeInMillis()));
                spo2Record.setRespirationRate(23);
                spo2Record.setPerfusionIndex(2.5f);
                spo2Record.setUuid(UuidUtils.generateUuid());
                list.add(spo2Record);
            }


        }
        {
            for (int i = 0; i < 2; i++) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, +1);

                WatchMeasureRecord heartRateRecord = new WatchMeasureRecord();
                heartRateRecord.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
                heartRateRecord.setHeartRate(65);
                heartRateRecord.setMeasureTime(DateUtils2.formatTimeMillis(calendar.getTimeInMillis()));
                heartRateRecord.setUuid(UuidUtils.generateUuid());
                list.add(heartRateRecord);
            }
        }
        BaseDao.getDaoSession(IchoiceApplication.getContext()).getWatchMeasureRecordDao().insertOrReplaceInTx(list);
        Bundle bundle = new Bundle();
        bundle.putSerializable("watch_history", new WatchHistory(list, false));
        startActivity(WatchSyncDataActivity.class, bundle);
    }
}
