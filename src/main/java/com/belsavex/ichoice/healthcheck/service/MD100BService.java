/*
 * Holds one Md100Commander for the current user's first stored device of type 2, relays its BLE
 * callbacks to registered listeners and bridges device commands over the default EventBus.
 * Incoming ECG frames are sorted by prefix: real-time acknowledgements update realTimeMode,
 * several command families are also posted as CommandHolder events, and the rest go to listeners.
 * Outgoing requests arrive as CommandWrapper events and are mapped to binder methods that each
 * make one commander call. initialize only loads the stored device; a connect happens only after a
 * client calls scheduleConnect. The EventBus subscription is registered in onCreate and removed in
 * onDestroy, so it lasts exactly as long as the service.
 */
package com.belsavex.ichoice.healthcheck.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.application.PermissionUtil;

import app.data.ecg.DeviceInfoRepo;
import app.guide.model.CommandHolder;
import app.guide.model.CommandWrapper;
import app.guide.model.GuideStub;
import fenrevan.command.BleCallback;
import fenrevan.command.Md100Commander;
import fenrevan.device.DeviceType;
import ble.util.DateUtil;
import app.util.Logger;
import com.blankj.utilcode.util.LogUtils;
import app.model.DeviceInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("all")
public class MD100BService extends Service implements BleCallback
{
    private static final int CODE_ZERO = 0;
    private static final int CODE_ONE = 1;
    private static final int CODE_TWO = 2;

    private final String logTag = this.getClass().getSimpleName();
    /**
     * Gates connectDevice and onError: when false, no connect is issued and errors release nothing
     * to listeners but trigger a disconnect.
     */
    private boolean needReConnect = true;
    private Md100Commander manager;
    private String deviceAddress;
    private boolean fingerOut;
    /**
     * At most one pending connect timer; replaced by scheduleConnect, disposed by setNeedReConnect
     * and onDestroy.
     */
    private Disposable timerDisposable;
    private boolean bleConnected;
    private boolean realTimeMode;
    /**
     * Filled through the binder without duplicates; every relayed callback visits them in
     * registration order.
     */
    private List<BleCallback> listeners = new ArrayList<>();
    private MD100BServiceBinder binder = new MD100BServiceBinder();
    /**
     * When permission is missing, true makes the timer request it; false makes the tick do
     * nothing.
     */
    private boolean needRequestBlePermission = true;
    private boolean needRequestOpenBle = true;

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    @Override
    public void onBleConnect(BluetoothGatt gatt)
    {
        // Set before the fan-out so listeners querying the binder during this callback already see
        // a live link.
        bleConnected = true;
        for (BleCallback listener : listeners) {
            listener.onBleConnect(gatt);
        }
    }

    @Override
    public void onBpDataResponse(String measureTime, int sys, int dia)
    {
        for (BleCallback listener : listeners) {
            listener.onBpDataResponse(measureTime, sys, dia);
        }
    }

    @Override
    public void onCreate()
    {
        // Registration needs the @Subscribe method below; EventBus rejects a subscriber class that
        // has none.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregistering here stops CommandWrapper events from reaching the binder once the
        // commander is released below.
        EventBus.getDefault().unregister(this);
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
        if (manager != null) {
            manager.release();
        }
    }

    @Override
    public void onDisconnected(DeviceType deviceType)
    {
        bleConnected = false;
        for (BleCallback listener : listeners) {
            listener.onDisconnected(deviceType);
        }
    }

    @Override
    public boolean onEcgDataResponse(String ecgData)
    {
        // Matching is by prefix, so any trailing bytes still match; the leave acknowledgement is
        // forwarded inside this branch and returns, so listeners get it once, while the enter
        // acknowledgement is never forwarded.
        if (ecgData.startsWith("55aa2103010000")) {
            realTimeMode = false;
            LogUtils.d("退出实时测量模式成功");
            for (BleCallback listener : listeners) {
                listener.onEcgDataResponse(ecgData);
            }
            return true;
        } else if (ecgData.startsWith("55aa2003010000")) {
            realTimeMode = true;
            LogUtils.d("进入实时测量模式成功");
            return true;
        } else if (ecgData.contains("55aa01") || ecgData.contains("55aa02") || ecgData.contains("55aa03") || ecgData.contains("55aa04") || ecgData.contains("55aa06") || ecgData.contains("55aa08") || ecgData.contains("55aa09")) {
            //这些指令另外通过事件总线分发
            EventBus.getDefault().post(new CommandHolder(ecgData));
        }

        // Frames posted as CommandHolder above also reach listeners here; the check uses contains,
        // so a marker anywhere in the string counts.
        for (BleCallback listener : listeners) {
            listener.onEcgDataResponse(ecgData);
        }
        return true;
    }

    @Override
    public void onError(DeviceType deviceType, String errorMsg)
    {
        bleConnected = false;
        if (needReConnect) {
            // The GuideStub event is posted before listeners are told, and only while reconnecting
            // is wanted.
            EventBus.getDefault().post(new GuideStub());
            for (BleCallback listener : listeners) {
                listener.onError(deviceType, errorMsg);
            }
        } else {
            manager.disconnect();
        }
    }

    @Override
    public void onFoundDevice(DeviceType deviceType, String address, String deviceName)
    {

    }

    @Override
    public void onLoadBegin()
    {
    }

    @Override
    public void onLoadEnd(boolean success, String errorMsg, String type)
    {
        for (BleCallback listener : listeners) {
            listener.onLoadEnd(success, errorMsg, type);
        }
    }

    /**
     * Runs on an EventBus background thread when posted from the main thread, so commander calls
     * are made off the main thread. Branch order matters: "55aa04000000" is tested before the
     * wider "55aa04" check, so it goes to stopRealTime while "55aa040102" goes to sendDataCommand;
     * a command matching no branch is dropped.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(CommandWrapper eventBus)
    {
        if (eventBus.getCmd().equals("55aa01000000")) {
            binder.startEcgTest();
        } else if (eventBus.getCmd().equals("55aa02000000")) {
            binder.startRecordList();
        } else if (eventBus.getCmd().contains("55aa03")) {
            binder.sendCommand(eventBus.getCmd());
        } else if (eventBus.getCmd().contains("55aa04000000")) {
            binder.stopRealTime();
        } else if (eventBus.getCmd().contains("55aa04")) {
            binder.sendDataCommand(eventBus.getCmd());
        } else if (eventBus.getCmd().contains("55aa06000000")) {
            binder.stopMeasure();
        }
    }

    @Override
    public boolean onOxDataResponse(String measureTime, int spo2, int heartRate)
    {
        for (BleCallback listener : listeners) {
            listener.onOxDataResponse(measureTime, spo2, heartRate);
        }
        return true;
    }

    @Override
    public void onRecordInfoResponse(String recordInfo, String measureTime, int ecgHeartRate, int ecgResult, String ecgErrorCode)
    {
        for (BleCallback listener : listeners) {
            listener.onRecordInfoResponse(recordInfo, measureTime, ecgHeartRate, ecgResult, ecgErrorCode);
        }
    }

    @Override
    public void onScanTimeout(DeviceType deviceType)
    {
        for (BleCallback listener : listeners) {
            listener.onScanTimeout(deviceType);
        }
    }

    @Override
    public void onCmdResponse(DeviceType deviceType, byte[] result)
    {
    }

    /**
     * Methods act on the enclosing service's fields; the single instance is handed to every client
     * from onBind.
     */
    public class MD100BServiceBinder extends Binder
    {
        private static final int MSG_RESEARCH_TIMEOUT = 1;

        public void addListener(BleCallback listener)
        {
            if (!MD100BService.this.listeners.contains(listener)) {
                MD100BService.this.listeners.add(listener);
            }
        }

        private void connectDevice()
        {
            // Unlike the timer, this has no retry: with Bluetooth not ready and needRequestOpenBle
            // false it returns without acting.
            if (PermissionUtil.isBluetoothReady()) {
                if (MD100BService.this.needReConnect) {
                    MD100BService.this.manager.connect(MD100BService.this.deviceAddress);
                }
            } else {
                if (MD100BService.this.needRequestOpenBle) {
                    PermissionUtil.startEnableBluetoothActivity();
                }
            }
        }

        public void initialize()
        {
            // Loads the device only; clients must call scheduleConnect afterwards to start
            // connecting.
            setupDevice();
        }

        public boolean isBleConnected()
        {
            return bleConnected;
        }

        public boolean isFingerOut()
        {
            return fingerOut;
        }

        public boolean isNeedReConnect()
        {
            return needReConnect;
        }

        public boolean isNeedRequestBlePermission()
        {
            return needRequestBlePermission;
        }

        public boolean isNeedRequestOpenBle()
        {
            return needRequestOpenBle;
        }

        public boolean isRealTimeMode()
        {
            return realTimeMode;
        }

        public void removeListener(BleCallback listener)
        {
            MD100BService.this.listeners.remove(listener);
        }

        /**
         * Synchronized and disposing any earlier timer, so only the latest delay takes effect; the
         * tick runs on the main thread and does not check whether a link already exists.
         */
        public synchronized void scheduleConnect(final int second)
        {
            if (timerDisposable != null) {
                timerDisposable.dispose();
                timerDisposable = null;
            }
            timerDisposable = Observable.timer(second, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            if (PermissionUtil.hasBluetoothPermissions()) {
                                connectDevice();
                            } else if (MD100BService.this.needRequestBlePermission) {
                                PermissionUtil.requestBlePermissions();
                            }
                        }
                    });
        }

        public void setBleConnected(boolean hasBleConnect)
        {
            MD100BService.this.bleConnected = hasBleConnect;
        }

        public void setFingerOut(boolean ecgFingerout)
        {
            MD100BService.this.fingerOut = ecgFingerout;
        }

        public void setNeedReConnect(boolean needReConnect)
        {
            MD100BService.this.needReConnect = needReConnect;
            // The commander is released and the pending timer cancelled whatever value is passed;
            // manager must already exist from initialize.
            MD100BService.this.manager.release();
            if (timerDisposable != null) {
                timerDisposable.dispose();
                timerDisposable = null;
            }
        }

        public void setNeedRequestBlePermission(boolean need)
        {
            MD100BService.this.needRequestBlePermission = need;
        }

        public void setNeedRequestOpenBle(boolean need)
        {
            MD100BService.this.needRequestOpenBle = need;
        }

        public void setRealTimeMode(boolean realTimeMode)
        {
            MD100BService.this.realTimeMode = realTimeMode;
        }

        public void startEcg()
        {
            MD100BService.this.manager.requestSpo2Data();
        }

        //发指令
        public void sendCommand(String cmd)
        {
            // Reached from onMessageEvent for any command containing "55aa03".
            MD100BService.this.manager.sendRawCommand(cmd);
        }

        public void startBp()
        {
            MD100BService.this.manager.requestEcgStop();
        }

        //停止实时测量或者停止测量
        public void stopMeasure()
        {
            // Reached from onMessageEvent for a command containing "55aa06000000".
            MD100BService.this.manager.requestRecordCount();
        }

        //历史记录
        public void startRecordList()
        {
            // Reached from onMessageEvent for the exact command "55aa02000000".
            MD100BService.this.manager.requestEcgStart();
        }

        //选中历史记录发送的指令
        public void sendRecordCommand(String cmd)
        {
            MD100BService.this.manager.sendHexCommand(cmd);
        }

        //历史记录列表
        public void sendDataCommand(String cmd)
        {
            // Reached from onMessageEvent for commands containing "55aa04" other than
            // "55aa04000000".
            MD100BService.this.manager.sendHexPacket(cmd);
        }

        public void startWave()
        {
            MD100BService.this.manager.requestOxStop();
        }

        public void stopWave()
        {
            MD100BService.this.manager.requestSettings();
        }

        public void startRealTime()
        {
            MD100BService.this.manager.requestBpStart();
        }

        public void stopRealTime()
        {
            // Reached from onMessageEvent for a command containing "55aa04000000".
            MD100BService.this.manager.requestStopMeasure();
        }

        //心电测量
        public void startEcgTest()
        {
            // Reached from onMessageEvent for the exact command "55aa01000000".
            MD100BService.this.manager.requestStartMeasure();
        }

        public void stopEcgTest()
        {
            MD100BService.this.manager.requestDeviceInfo();
        }

        //血氧
        public void startSpo2()
        {
            MD100BService.this.manager.syncDate();
        }
    }

    private void setupDevice()
    {
        // The earlier commander is released before replacement so only one instance talks to the
        // device.
        if (manager != null) {
            manager.release();
        }
        // Created before the lookup, so it exists even with no bound device; then deviceAddress
        // keeps its earlier value.
        manager = new Md100Commander(this, this);
        List<DeviceInfo> devices = new DeviceInfoRepo(IchoiceApplication.getInstance()).listAllByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 2);
        if (devices.isEmpty()) {
            Logger.log(logTag, " 没有绑定设备 ");
            return;
        }
        // Writes a static shared field, so the first stored device's model is visible to every
        // user of DateUtil.
        DateUtil.deviceModel = devices.get(CODE_ZERO).getDeviceModel();
        deviceAddress = devices.get(CODE_ZERO).getAddress();
    }

    /**
     * Both cases only break, so every message, including MSG_RESEARCH_TIMEOUT, is taken without
     * changing any state.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what) {
                case MD100BServiceBinder.MSG_RESEARCH_TIMEOUT: {
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };
}
