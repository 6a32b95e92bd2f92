/*
 * Drives a Bluetooth LE remote for an oxygen concentrator from a view model. If a stored device
 * address exists, the constructor schedules a connect that passes through a permission check, an
 * adapter check, the connect itself, an MTU request and notification enable, in that order. Each
 * incoming notification is added as hex text to a shared buffer, which goes with the live data
 * object and the last sent command to OxygenDataParser. Button commands, Messenger messages and
 * the time-sync retry all go through the synchronized sendCmd, which builds a checksummed hex
 * frame and writes it. A connect, MTU or link failure clears state, closes all connections and
 * schedules a new connect after one second.
 */
package com.belsavex.ichoice.oxygenconcentrator.ui.remote;

import android.app.Application;
import android.bluetooth.BluetoothGatt;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.ToastUtils;
import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.belsavex.ichoice.oxygenconcentrator.bean.OxygenConcentratorRealTimeData;
import com.belsavex.ichoice.oxygenconcentrator.widget.AlertPopup;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import lib.common.ble.util.ChecksumUtils;
import app.util2.HexCodec;
import app.data.repository.DeviceRepository;
import app.ble.constant.BleConstants;
import app.data.oxygen.OxygenRecordList;
import app.oxygen.parse.OxygenDataParser;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.LogUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingAction;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.binding.command.BindingConsumer;
import me.goldze.mvvmhabit.bus.Messenger;
import me.goldze.mvvmhabit.bus.RxBus;
import me.goldze.mvvmhabit.bus.RxSubscriptions;

public class OxygenConcentratorRemoteFragmentViewModel extends BaseViewModel<DeviceRepository> {

    /**
     * Shared display state. It is reset in the constructor and on disconnect, passed to
     * OxygenDataParser on each notification, and read by sendCmd and the click commands to decide
     * what may be sent.
     */
    public OxygenConcentratorRealTimeData realTimeData = new OxygenConcentratorRealTimeData();
    /**
     * Notification payloads as hex text, kept across notifications and handed whole to the parser
     * each time; it is emptied only in onDisConnected.
     */
    private StringBuffer dataBuffer = new StringBuffer();
    /**
     * When set to false, a missing permission leads to no prompt and no connect attempt; the
     * public setter below changes it.
     */
    private boolean needRequestBlePermission = true;  // 是否需要请求蓝牙权限
    /**
     * When set to false, a switched-off adapter leads to no prompt and no connect attempt.
     */
    private boolean needRequestOpenBle = true;  // 是否需要请求打开蓝牙
    /**
     * Passed to the parser with every notification; the constructor sets it to false before
     * anything else can read it.
     */
    public MutableLiveData<Boolean> receiveTimeCmd = new MutableLiveData<>();
    /**
     * Becomes true only in onNotifySuccess. connectBleDevice returns early while it is true, and
     * the disconnect and MTU-failure paths post false.
     */
    public MutableLiveData<Boolean> bleConnect = new MutableLiveData<>();
    private boolean lastBleConnect;
    /**
     * Set in onConnectSuccess and used by every write and by notifyBle; it is null until the first
     * successful connect.
     */
    private BleDevice bleDevice;
    /**
     * Bluetooth address handed to model.connect; it is read once, in the constructor.
     */
    private String deviceMac;
    /**
     * Messenger tokens. The last three are registered in the constructor, and each message under
     * them becomes one sendCmd call.
     */
    public static final String OXYGEN_CONCENTRATOR_WARN = "oxygen_concentrator_warn";
    public static final String OXYGEN_CONCENTRATOR_READ_HISTORY_RECORD = "oxygen_concentrator_read_history_record";
    public static final String OXYGEN_CONCENTRATOR_DELETE_HISTORY_RECORD = "oxygen_concentrator_delete_history_record";
    public static final String OXYGEN_CONCENTRATOR_CMD_REFRESH_SMART_SWITCH = "oxygen_concentrator_refresh_smart_switch";

    /**
     * Set by each sending case of sendCmd just before the write, and read when each notification
     * arrives, so the parser knows which command the incoming bytes follow. Nothing here clears it
     * after a reply.
     */
    private CommandType currentSendTimerCmd;  // 当前正在发送的命令

    /**
     * Every action that can be sent to the device; sendCmd has one case per constant.
     */
    public enum CommandType{
        TIMER_UP_10,
        TIME_DOWN_10,
        POWER,
        SOS,
        SMART_SWITCH,
        BABY_LOCK,
        MUTE,
        TIMER_DOWN_30,
        TIMER_UP_30,
        SYNC_TIME,
        READ_HISTORY,
        DEL_HISTORY,
        SMART_SWITCH_SETTING
    }

    public enum WarningType {
        NULL,
        O2_LOW
    }

    public OxygenConcentratorRemoteFragmentViewModel(@NonNull Application application, DeviceRepository model) {
        super(application, model);
        // Both LiveData values start as false so that the unboxing reads of bleConnect.getValue()
        // later on never see null.
        bleConnect.setValue(false);
        receiveTimeCmd.setValue(false);
        resetOxygenConcentratorData();
        deviceMac = model.getString(8);
        // With no stored address, no connect is scheduled here, though the public connect method
        // can still be called later.
        if (!StringUtils.isEmpty(deviceMac)){
            connect(1);
        }
        // Listen to AlertPop Confirm Button Click Event
        Messenger.getDefault().register(this, AlertPopup.AlertType.class, new BindingConsumer<AlertPopup.AlertType>() {
            @Override
            public void call(AlertPopup.AlertType alertType) {
                LogUtils.d(" alertType "+alertType);
                // Any POWER_OFF alert type posted through Messenger sends POWER.
                // PowerOnClickCommand shows that popup instead of sending directly when the device
                // is on and unlocked.
                if (alertType.equals(AlertPopup.AlertType.POWER_OFF)){
                    sendCmd(CommandType.POWER);
                }
            }
        });

        // Listen to the read history command
        Messenger.getDefault().register(this, OXYGEN_CONCENTRATOR_READ_HISTORY_RECORD, new BindingAction() {
            @Override
            public void call() {
                LogUtils.d(" 收到读历史记录命令 ");
                // Each message becomes one READ_HISTORY send, which sendCmd drops if no device
                // data has arrived yet.
                sendCmd(CommandType.READ_HISTORY);
            }
        });

        // Listen to the delete history command
        Messenger.getDefault().register(this, OXYGEN_CONCENTRATOR_DELETE_HISTORY_RECORD, new BindingAction() {
            @Override
            public void call() {
                LogUtils.d(" 收到删除历史记录命令 ");
                sendCmd(CommandType.DEL_HISTORY);
            }
        });

        // Listen to the set smart switch command
        Messenger.getDefault().register(this, OXYGEN_CONCENTRATOR_CMD_REFRESH_SMART_SWITCH, new BindingAction() {
            @Override
            public void call() {
                LogUtils.d(" 收到设置smart switch命令 ");
                // sendCmd sends this only while smart switch is already on, so the message pushes
                // the stored thresholds without toggling the switch.
                sendCmd(CommandType.SMART_SWITCH_SETTING);
            }
        });
    }

    // Check the Bluetooth permission before connecting, request it if missing
    private void connectBleDevice() {
        // Prevents a second connect while a link is up; it relies on the constructor having set a
        // non-null value.
        if (bleConnect.getValue()) {
            return;
        }
        // Is there Bluetooth Permission
        if (PermissionUtil.hasBluetoothPermissions()) {
            // With the permission present, the flow moves on to the adapter check. Without it, at
            // most a permission request is made, and no connect retry is scheduled from here.
            checkBleEnableAndStartConnectDevice();
        } else {
            if (needRequestBlePermission) {
                PermissionUtil.requestBlePermissions();
            }
        }
    }

    // Connect if the Bluetooth switch is turned on, otherwise request to turn it on
    private void checkBleEnableAndStartConnectDevice() {
        // Is the Bluetooth turned on
        if (PermissionUtil.isBluetoothReady()) {
            // bleGattCallback receives the outcome. On success it stores the device and moves on
            // to the MTU request.
            model.connect(deviceMac, bleGattCallback);
        } else {
            if (needRequestOpenBle) {
               // Only asks the user to switch Bluetooth on. No connect follows from this method,
               // so another connect call is needed once the adapter is ready.
               PermissionUtil.startEnableBluetoothActivity();
            }
        }
    }

    /**
     * Runs connectBleDevice after the given delay. RxJava's delay runs it on the computation
     * scheduler, and the subscription is registered through addSubscribe. Every failure path calls
     * connect(1), so retries repeat every second while connecting keeps failing.
     */
    public void connect(int delaySeconds) {
        addSubscribe(Observable.just(new Object())
                .delay(delaySeconds, TimeUnit.SECONDS)
                .subscribe(aLong -> connectBleDevice()));
    }

    public void disconnect(BleDevice bleDevice) {
        // Hands the device to the repository. onNotifyFailure uses this to drop the link.
        model.disconnect(bleDevice);
    }

    /**
     * Returns the display to a blank state: the timer shows "00" and "00", readings are zero and
     * the warning is off. isHasReceiveData becomes false, which makes sendCmd ignore most commands
     * until data is marked as received again. notifyChange then pushes the values to bound views.
     */
    public void resetOxygenConcentratorData(){
        realTimeData.setTimerProgress(0);
        realTimeData.setHasReceiveData(false);
        realTimeData.setHasSpo2Pr(false);
        realTimeData.setTimerH("00");
        realTimeData.setTimerL("00");
        realTimeData.setOxygen(0);
        realTimeData.setFlow(0f);
        realTimeData.setSpo2(0);
        realTimeData.setPr(0);
        realTimeData.setWarningType(0);
        realTimeData.setWarning(false);
        realTimeData.notifyChange();
    }

    // Retries the time sync once the delay has passed
    private class SyncTimeConsumer implements Consumer<Object> {
        @Override
        public void accept(Object o) throws Exception {
            sendSyncTimeCmd(o);
        }
    }

    /**
     * The argument is ignored; the method exists to be called from the Consumer.
     */
    private void sendSyncTimeCmd(Object object) throws Exception {
        sendCmd(CommandType.SYNC_TIME);
    }

    private void notifyBle(BleDevice bleDevice) {
        // Enables notifications on the primary/secondary UUID pair, while all writes use the
        // primary/tertiary pair. This runs only after the MTU change has succeeded.
        model.enableNotify(bleDevice, BleConstants.BLE_UUID_PRIMARY, BleConstants.BLE_UUID_SECONDARY, new BleNotifyCallback() {
            @Override
            public void onCharacteristicChanged(byte[] data) {
                // Payloads shorter than two bytes are discarded before they reach the buffer.
                if(data.length<2) return;
                String s = HexCodec.toHexString(data);
                dataBuffer.append(s);
                LogUtils.d("onCharacteristicChanged  "+s);
                // Each call passes the whole accumulated buffer plus the last sent command, so the
                // parser, not this callback, decides where frames begin and end.
                OxygenDataParser.parseBuffer(dataBuffer, realTimeData, receiveTimeCmd, currentSendTimerCmd);
            }

            @Override
            public void onNotifyFailure(BleException exception) {
                LogUtils.d("onNotifyFailure "+exception);
                // Drops the link; this callback schedules no reconnect itself.
                disconnect(bleDevice);
            }

            @Override
            public void onNotifySuccess() {
                LogUtils.d("onNotifySuccess");
                // Posts only on a change. postValue is used because this callback is not
                // guaranteed to run on the main thread.
                if (!bleConnect.getValue()) {
                    bleConnect.postValue(true);
                }
            }
        });
    }

    private void setMTU(BleDevice bleDevice) {
        // Requests an MTU of 64. Notifications are enabled only from bleMtuChangedCallback, so
        // after a failed request notifyBle is never reached.
        model.setMtu(bleDevice, 64, bleMtuChangedCallback);
    }

    // 设置MTU监听
    public BleMtuChangedCallback bleMtuChangedCallback = new BleMtuChangedCallback() {
        @Override
        public void onMtuChanged(int mtu) {
            LogUtils.d("设置mtu成功 ");
            notifyBle(bleDevice);
        }

        @Override
        public void onSetMTUFailure(BleException exception) {
            LogUtils.d("设置mtu失败 "+exception);
            // Treated like a lost link: the connected flag goes false, the display is reset, all
            // connections are closed and a new connect is scheduled after one second. dataBuffer
            // is left as it is.
            bleConnect.postValue(false);
            resetOxygenConcentratorData();
            model.closeAll();
            connect(1);
        }
    };

    public BleGattCallback bleGattCallback = new BleGattCallback() {
        @Override
        public void onStartConnect() {
            LogUtils.d("onStartConnect");
        }

        @Override
        public void onConnectFail(BleDevice bleDevice, BleException exception) {
            LogUtils.d("onConnectFail  "+exception);
            // Closes everything before retrying, so the next attempt starts with no link open; the
            // retry waits one second.
            model.closeAll();
            connect(1);
        }

        @Override
        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
            LogUtils.d("onConnectSuccess  status"+status);
            // Stored first, because notifyBle and every write in sendCmd use this field after the
            // MTU step.
            OxygenConcentratorRemoteFragmentViewModel.this.bleDevice = bleDevice;
            setMTU(bleDevice);
        }

        @Override
        public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
            LogUtils.d("onDisConnected  status"+status);
            LogUtils.d("bleGattCallback    onDisConnected  bleConnect.setValue(false)  ");
            bleConnect.postValue(false);
            // Unlike the MTU-failure path, this also empties dataBuffer, so partial hex from the
            // old link is never parsed together with new data.
            dataBuffer.delete(0, dataBuffer.length());
            resetOxygenConcentratorData();
            model.closeAll();
            connect(1);
        }
    };

    /**
     * Write results are only logged. A failed write is not retried and changes no state.
     */
    public BleWriteCallback bleWriteCallback = new BleWriteCallback() {

        @Override
        public void onWriteSuccess(int current, int total, byte[] justWrite) {
            LogUtils.d("onWriteSuccess");
        }

        @Override
        public void onWriteFailure(BleException exception) {
            LogUtils.d("onWriteFailure "+exception);

        }
    };

    /**
     * Public entry for the UI. The argument is ignored, and the send retries itself every two
     * seconds until device data has arrived.
     */
    public void syncTime(Object o){
        sendCmd(CommandType.SYNC_TIME);
    }

    /**
     * Fills realTimeData with fixed sample values and shows the power-off popup without touching
     * the Bluetooth link.
     */
    public void test(){
        realTimeData.setTimerProgress(0);
        realTimeData.setHasReceiveData(true);
        realTimeData.setPowerOn(true);
        realTimeData.setHasSpo2Pr(false);
        realTimeData.setTimerH("00");
        realTimeData.setTimerL("00");
        realTimeData.setOxygen(62);
        realTimeData.setFlow(0f);
        realTimeData.setSpo2(100);
        realTimeData.setPr(111);
        realTimeData.setWarning(true);
        realTimeData.setWarningType(3);
        realTimeData.notifyChange();
        new com.lxj.xpopup.XPopup.Builder(ActivityUtils.getTopActivity())
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .asCustom(new AlertPopup(ActivityUtils.getTopActivity(), AlertPopup.AlertType.POWER_OFF))
                .show();
    }

    // Click the power switch button
    public BindingCommand PowerOnClickCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            // Turning off a device that is on and unlocked asks for confirmation first. In every
            // other case POWER is sent at once, and sendCmd picks the frame from isPowerOn.
            if (realTimeData.isHasReceiveData() && realTimeData.isPowerOn() && !realTimeData.isBabyLockOn()){
                new com.lxj.xpopup.XPopup.Builder(ActivityUtils.getTopActivity())
                        .dismissOnTouchOutside(true)
                        .dismissOnBackPressed(true)
                        .asCustom(new AlertPopup(ActivityUtils.getTopActivity(), AlertPopup.AlertType.POWER_OFF))
                        .show();
            } else {
                sendCmd(CommandType.POWER);
            }
        }
    });

    // Click the SOS switch button
    public BindingCommand SosOnClickCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            sendCmd(CommandType.SOS);
        }
    });

    // Click the baby lock switch button
    public BindingCommand BabyLockOnClickCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            sendCmd(CommandType.BABY_LOCK);
        }
    });

    // Click the mute switch button
    public BindingCommand MuteOnClickCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            sendCmd(CommandType.MUTE);
        }
    });

    // Click the smart switch switch button
    public BindingCommand SmartSwitchOnClickCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            // Uses the same gate as sendCmd plus the baby lock check, so a tap with baby lock on
            // does nothing.
            if (realTimeData.isHasReceiveData() && realTimeData.isPowerOn() && !realTimeData.isBabyLockOn()){
                sendCmd(CommandType.SMART_SWITCH);
            }
        }
    });

    // Add 10 minutes to the timer
    public BindingCommand TimerUpOnClickCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            // Builds total minutes from the two-digit strings; for example "01" and "30" give 90.
            // The limit of 24*60 stops increases at 24 hours. Integer.valueOf throws on text that
            // is not a number, so TimerH and TimerL must hold digits.
            int minutes = Integer.valueOf(realTimeData.getTimerH())*60;
            minutes+= Integer.valueOf(realTimeData.getTimerL());
            if (minutes<24*60){
                sendCmd(CommandType.TIMER_UP_10);
            }
        }
    });

    // 减少10分钟定时器
    public BindingCommand TimerOffOnClickCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            int minutes = Integer.valueOf(realTimeData.getTimerH())*60;
            minutes+= Integer.valueOf(realTimeData.getTimerL());
            // Only decreases when some time remains; sendCmd also clamps the result at zero.
            if (minutes>0 ){
                sendCmd(CommandType.TIME_DOWN_10);
            }
        }
    });

    /**
     * Each sending case first records cmdType in currentSendTimerCmd and then writes. Being
     * synchronized keeps two callers, such as a button and the sync retry, from interleaving those
     * steps. A case that fails its gate writes nothing and leaves currentSendTimerCmd unchanged.
     */
    public synchronized void sendCmd(CommandType cmdType) {
        switch (cmdType) {
            case TIMER_UP_10:
                // Determine whether it is on
                if(!realTimeData.isHasReceiveData() || !realTimeData.isPowerOn()){
                    break;
                }
                currentSendTimerCmd = cmdType;

                // Calculate timers
                int timer = Integer.valueOf(realTimeData.getTimerH())*60;
                timer+= Integer.valueOf(realTimeData.getTimerL());
                // New total before encoding; for example, 20 minutes shown gives 30.
                timer = timer+10;
                // Encodes the minutes as two bytes, low byte first. For example, 5 gives "5" and
                // then "0500", 30 gives "1e" and then "1e00", 300 gives "12c" and then "2c01", and
                // 1440 gives "5a0" and then "a005".
                String timerHex = Integer.toHexString(timer);
                if (timerHex.length() == 1) {
                    timerHex = "0"+timerHex+"00";
                } else if (timerHex.length() == 2) {
                    timerHex = timerHex+"00";
                } else  if (timerHex.length() == 3) {
                    timerHex = timerHex.substring(timerHex.length()-2)+"0"+timerHex.substring(0,1);
                } else  if (timerHex.length() == 4) {
                    timerHex = timerHex.substring(timerHex.length()-2)+timerHex.substring(0,2);
                }
                LogUtils.d("time up"+timerHex);
                // The frame text is the fixed header followed by the two timer bytes.
                // ChecksumUtils appends its checksum and turns the hex text into bytes.
                String head = "AA550413"+timerHex;
                String checkSum = ChecksumUtils.calculateChecksum(head);
                byte[] cmd = ChecksumUtils.hexToBytes(head+checkSum);
                LogUtils.d("send TIMER_UP_10 cmd "+HexCodec.toHexString(cmd));
                model.writeData(bleDevice ,BleConstants.BLE_UUID_PRIMARY, BleConstants.BLE_UUID_TERTIARY, cmd, bleWriteCallback);
                break;
            case TIME_DOWN_10:
                // Determine whether it is on
                if(!realTimeData.isHasReceiveData() || !realTimeData.isPowerOn()){
                    break;
                }
                currentSendTimerCmd = cmdType;

                // Calculate timers
                timer = Integer.valueOf(realTimeData.getTimerH())*60;
                timer+= Integer.valueOf(realTimeData.getTimerL());
                timer = timer-10;
                // Clamps at zero so a shown time under ten minutes does not turn negative, which
                // toHexString would print as eight hex digits.
                if (timer < 0) {
                    timer = 0;
                }
                timerHex = Integer.toHexString(timer);
                if (timerHex.length() == 1) {
                    timerHex = "0"+timerHex+"00";
                } else if (timerHex.length() == 2) {
                    timerHex = timerHex+"00";
                } else  if (timerHex.length() == 3) {
                    timerHex = timerHex.substring(timerHex.length()-2)+"0"+timerHex.substring(0,1);
                } else  if (timerHex.length() == 4) {
                    timerHex = timerHex.substring(timerHex.length()-2)+timerHex.substring(0,2);
                }
                LogUtils.d("time down"+timerHex);
                head = "AA550413"+timerHex;
                checkSum = ChecksumUtils.calculateChecksum(head);
                cmd = ChecksumUtils.hexToBytes(head+checkSum);
                LogUtils.d("send TIME_DOWN_30 cmd "+HexCodec.toHexString(cmd));
                model.writeData(bleDevice ,BleConstants.BLE_UUID_PRIMARY, BleConstants.BLE_UUID_TERTIARY, cmd, bleWriteCallback);
                break;
            case POWER:
                // Determine whether device data has been received
                if(!realTimeData.isHasReceiveData()){
                    break;
                }

                currentSendTimerCmd = cmdType;
                // Chooses one of two fixed frames from the current power state, so each tap asks
                // for the opposite state.
                if (!realTimeData.isPowerOn()) {
                    String s1 = "AA55031101";
                    String sum1 = ChecksumUtils.calculateChecksum(s1);
                    cmd = ChecksumUtils.hexToBytes(s1 + sum1);
                } else {
                    String s = "AA55031100";
                    String sum = ChecksumUtils.calculateChecksum(s);
                    cmd = ChecksumUtils.hexToBytes(s + sum);
                }
                LogUtils.d("send POWER cmd "+HexCodec.toHexString(cmd));
                model.writeData(bleDevice ,BleConstants.BLE_UUID_PRIMARY, BleConstants.BLE_UUID_TERTIARY, cmd, bleWriteCallback);
                break;
            case SOS:
                // Determine whether device data has been received
                if(!realTimeData.isHasReceiveData()){
                    break;
                }
                currentSendTimerCmd = cmdType;
                // Same toggle pattern keyed on isSosOn. Unlike the power-dependent cases, SOS only
                // requires that device data has been received.
                if (!realTimeData.isSosOn()) {
                    String s1 = "AA55031601";
                    String sum1 = ChecksumUtils.calculateChecksum(s1);
                    cmd = ChecksumUtils.hexToBytes(s1 + sum1);
                } else {
                    String s = "AA55031600";
                    String sum = ChecksumUtils.calculateChecksum(s);
                    cmd = ChecksumUtils.hexToBytes(s + sum);
                }
                LogUtils.d("send SOS cmd "+HexCodec.toHexString(cmd));
                model.writeData(bleDevice ,BleConstants.BLE_UUID_PRIMARY, BleConstants.BLE_UUID_TERTIARY, cmd, bleWriteCallback);
                break;
            case SMART_SWITCH:
                // Determine whether it is on
                if(!realTimeData.isHasReceiveData() || !realTimeData.isPowerOn()){
                    break;
                }
                currentSendTimerCmd = cmdType;
                // Thresholds come from SharedPreferences, with defaults of 91 low and 99 high.
                // Each is written with toHexString, so the defaults add "5b" and then "63" after
                // the switch byte.
                int highValue = SPUtils.getInstance().getInt("smart_switch_high", 99);
                int lowValue = SPUtils.getInstance().getInt("smart_switch_low", 91);
                LogUtils.d("highValue "+highValue+" lowValue  "+lowValue);
                // Toggles the switch state; both frames carry the same two thresholds.
                if (!realTimeData.isSmartSwitchOn()) {
                    String s1 = "AA55051A01"+Integer.toHexString(lowValue)+Integer.toHexString(highValue);
                    String sum1 = ChecksumUtils.calculateChecksum(s1);
                    cmd = ChecksumUtils.hexToBytes(s1 + sum1);
                } else {
                    String s = "AA55051A00"+Integer.toHexString(lowValue)+Integer.toHexString(highValue);
                    String sum = ChecksumUtils.calculateChecksum(s);
                    cmd = ChecksumUtils.hexToBytes(s + sum);
                }
                LogUtils.d("send SMART_SWITCH cmd "+HexCodec.toHexString(cmd));
                model.writeData(bleDevice ,BleConstants.BLE_UUID_PRIMARY, BleConstants.BLE_UUID_TERTIARY, cmd, bleWriteCallback);
                break;
            case BABY_LOCK:
                // Determine whether it is on
                if(!realTimeData.isHasReceiveData() || !realTimeData.isPowerOn()){
                    break;
                }
                currentSendTimerCmd = cmdType;
                // Same toggle pattern keyed on isBabyLockOn.
                if (!realTimeData.isBabyLockOn()) {
                    String s1 = "AA55031501";
                    String sum1 = ChecksumUtils.calculateChecksum(s1);
                    cmd = ChecksumUtils.hexToBytes(s1 + sum1);
                } else {
                    String s = "AA55031500";
                    String sum = ChecksumUtils.calculateChecksum(s);
                    cmd = ChecksumUtils.hexToBytes(s + sum);
                }
                LogUtils.d("send  BABY_LOCK cmd "+HexCodec.toHexString(cmd));
                model.writeData(bleDevice ,BleConstants.BLE_UUID_PRIMARY, BleConstants.BLE_UUID_TERTIARY, cmd, bleWriteCallback);
                break;
            case MUTE:
                // Determine whether it is on
                if(!realTimeData.isHasReceiveData() || !realTimeData.isPowerOn()){
                    break;
                }
                currentSendTimerCmd = cmdType;
                // Same toggle pattern keyed on isMuteOn.
                if (!realTimeData.isMuteOn()) {
                    String s1 = "AA55031401";
                    String sum1 = ChecksumUtils.calculateChecksum(s1);
                    cmd = ChecksumUtils.hexToBytes(s1 + sum1);
                } else {
                    String s = "AA55031400";
                    String sum = ChecksumUtils.calculateChecksum(s);
                    cmd = ChecksumUtils.hexToBytes(s + sum);
                }
                LogUtils.d("send MUTE cmd "+HexCodec.toHexString(cmd));
                model.writeData(bleDevice ,BleConstants.BLE_UUID_PRIMARY, BleConstants.BLE_UUID_TERTIARY, cmd, bleWriteCallback);
                break;
            case TIMER_DOWN_30:
                // Determine whether it is on
                if(!realTimeData.isHasReceiveData() || !realTimeData.isPowerOn()){
                    break;
                }
                currentSendTimerCmd = cmdType;

                // Calculate timers
                 timer = Integer.valueOf(realTimeData.getTimerH())*60;
                timer+= Integer.valueOf(realTimeData.getTimerL());
                timerHex = Integer.toHexString(timer);
                if (timerHex.length() == 1) {
                    timerHex = "0"+timerHex+"00";
                } else if (timerHex.length() == 2) {
                    timerHex = timerHex+"00";
                } else  if (timerHex.length() == 3) {
                    timerHex = timerHex.substring(timerHex.length()-2)+"0"+timerHex.substring(0,1);
                } else  if (timerHex.length() == 4) {
                    timerHex = timerHex.substring(timerHex.length()-2)+timerHex.substring(0,2);
                }
                LogUtils.d("time down"+timerHex);
                 head = "AA550413"+timerHex;
                 checkSum = ChecksumUtils.calculateChecksum(head);
                 cmd = ChecksumUtils.hexToBytes(head+checkSum);
                LogUtils.d("send TIME_DOWN_30 cmd "+HexCodec.toHexString(cmd));
                model.writeData(bleDevice ,BleConstants.BLE_UUID_PRIMARY, BleConstants.BLE_UUID_TERTIARY, cmd, bleWriteCallback);
                break;
            case TIMER_UP_30:
                // Determine whether it is on
                if(!realTimeData.isHasReceiveData() || !realTimeData.isPowerOn()){
                    break;
                }
                currentSendTimerCmd = cmdType;

                // Calculate timers
                timer = Integer.valueOf(realTimeData.getTimerH())*60;
                timer+= Integer.valueOf(realTimeData.getTimerL());
                timerHex = Integer.toHexString(timer);
                if (timerHex.length() == 1) {
                    timerHex = "0"+timerHex+"00";
                } else if (timerHex.length() == 2) {
                    timerHex = timerHex+"00";
                } else  if (timerHex.length() == 3) {
                    timerHex = timerHex.substring(timerHex.length()-2)+"0"+timerHex.substring(0,1);
                } else  if (timerHex.length() == 4) {
                    timerHex = timerHex.substring(timerHex.length()-2)+timerHex.substring(0,2);
                }
                LogUtils.d("time up"+timerHex);
                head = "AA550413"+timerHex;
                checkSum = ChecksumUtils.calculateChecksum(head);
                cmd = ChecksumUtils.hexToBytes(head+checkSum);
                LogUtils.d("send TIMER_UP_10 cmd "+HexCodec.toHexString(cmd));
                model.writeData(bleDevice ,BleConstants.BLE_UUID_PRIMARY, BleConstants.BLE_UUID_TERTIARY, cmd, bleWriteCallback);
                break;
            case SYNC_TIME:
                // Determine whether device data has been received, retry later if not
                if(!realTimeData.isHasReceiveData()){
                    // Retries through SyncTimeConsumer after two seconds, which calls sendCmd
                    // again. This repeats until data arrives, and each attempt adds another
                    // subscription through addSubscribe.
                    addSubscribe(Observable.just(new Object())
                            .delay(2, TimeUnit.SECONDS)
                            .subscribe(new SyncTimeConsumer()));
                    break;
                }

                currentSendTimerCmd = cmdType;
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH counts from 0, so one is added to get 1 to 12.
                int month = calendar.get(Calendar.MONTH) +1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                int second = calendar.get(Calendar.SECOND);
                LogUtils.d("year "+year+" month  "+month+"  day "+day+" hour  "+hour+"  minute "+minute+"  second  "+second);
                // Keeps year minus 2000 at two digits for the encoding below. Outside this range,
                // the user is asked to set the phone time and nothing is sent.
                if (year<2022 || year >2099) {
                    ToastUtils.showShort(R.string.set_mobile_time);
                    break;
                }
                year = year-2000;
                // Each two-digit value becomes two ASCII digit bytes written in hex, 0x30 plus the
                // digit. For example, year 2024 gives 24 and then "3234", and month 7 gives
                // "3037".
                String hexYear = "3"+year/10+"3"+year%10;
                String hexMonth = "3"+month/10+"3"+month%10;
                String hexDay = "3"+day/10+"3"+day%10;
                // The frame order is year, month, day, hour, minute, second.
                String hexHour = "3"+hour/10+"3"+hour%10;
                String hexMinute = "3"+minute/10+"3"+minute%10;
                String hexSecond = "3"+second/10+"3"+second%10;

                // The six two-byte fields follow the fixed header in the order built above, and
                // the checksum is calculated over the whole string.
                head = "AA550E19"+hexYear+hexMonth+ hexDay+hexHour+hexMinute+hexSecond;
                checkSum = ChecksumUtils.calculateChecksum(head);
                cmd = ChecksumUtils.hexToBytes(head+checkSum);
                LogUtils.d("send sync time cmd "+HexCodec.toHexString(cmd));
                model.writeData(bleDevice ,BleConstants.BLE_UUID_PRIMARY, BleConstants.BLE_UUID_TERTIARY, cmd, bleWriteCallback);
                break;
            case READ_HISTORY:
                // Determine whether device data has been received
                if(!realTimeData.isHasReceiveData()){
                    break;
                }
                currentSendTimerCmd = cmdType;
                // Reading and deleting history use fixed frames that differ only in the last data
                // byte. Both require only received data, not power on.
                cmd = ChecksumUtils.hexToBytes("AA55031800"+ChecksumUtils.calculateChecksum("AA55031800"));
                LogUtils.d("send READ_HISTORY cmd "+HexCodec.toHexString(cmd));
                model.writeData(bleDevice ,BleConstants.BLE_UUID_PRIMARY, BleConstants.BLE_UUID_TERTIARY, cmd, bleWriteCallback);
                break;

            case DEL_HISTORY:
                // Determine whether device data has been received
                if(!realTimeData.isHasReceiveData()){
                    break;
                }
                currentSendTimerCmd = cmdType;
                cmd = ChecksumUtils.hexToBytes("AA55031801"+ChecksumUtils.calculateChecksum("AA55031801"));
                LogUtils.d("send DEL_HISTORY cmd "+HexCodec.toHexString(cmd));
                model.writeData(bleDevice ,BleConstants.BLE_UUID_PRIMARY, BleConstants.BLE_UUID_TERTIARY, cmd, bleWriteCallback);
                break;

            case SMART_SWITCH_SETTING:
                // Determine whether it is on
                if(!realTimeData.isHasReceiveData() || !realTimeData.isPowerOn() || !realTimeData.isSmartSwitchOn()){
                    break;
                }
                currentSendTimerCmd = cmdType;

                highValue = SPUtils.getInstance().getInt("smart_switch_high", 99);
                lowValue = SPUtils.getInstance().getInt("smart_switch_low", 91);
                LogUtils.d("highValue "+highValue+" lowValue  "+lowValue);
                head = "AA55051A01"+Integer.toHexString(lowValue)+Integer.toHexString(highValue);
                checkSum = ChecksumUtils.calculateChecksum(head);
                cmd = ChecksumUtils.hexToBytes(head+checkSum);
                LogUtils.d("send SMART_SWITCH_SETTING cmd "+HexCodec.toHexString(cmd));
                model.writeData(bleDevice ,BleConstants.BLE_UUID_PRIMARY, BleConstants.BLE_UUID_TERTIARY, cmd, bleWriteCallback);
                break;
        }
    }

    /**
     * Calculate the value of the timer
     */
    public void calculationTimer(CommandType cmdType) {
        // Determine whether it is on
        if(!realTimeData.isHasReceiveData() || !realTimeData.isPowerOn()){
            // Changes only the displayed timer; nothing is written to the device here.
            return;
        }
        // Calculate timers
        int timer = Integer.valueOf(realTimeData.getTimerH())*60;
        timer+= Integer.valueOf(realTimeData.getTimerL());
        switch (cmdType) {
            case TIMER_UP_30:
                // Steps of 30 are capped at 1440. For example, 1425 becomes 1455 and is clamped to
                // 1440, shown as "24" and "00". At 1440 or more, the method returns without any
                // change.
                if (timer >= 1440) {
                    return;
                }
                timer = timer+30;
                if (timer>1440) {
                    timer = 1440;
                }
                break;
            case TIMER_DOWN_30:
                // For example, 20 becomes -10 and then 0. At 0, the method returns without
                // notifying.
                if (timer<=0) {
                    return;
                }
                timer = timer-30;
                if (timer<=0) {
                    timer = 0;
                }
                break;
            default:
                // Any other command resets the timer
                timer = 0;
                break;
        }
        // Splits the total into hours and minutes padded to two digits; for example, 90 gives "01"
        // and "30".
        String timerHoure = timer/60+"";
        String timerMinute = timer%60+"";
        if (timerHoure.length() == 1) {
            timerHoure = "0"+timerHoure;
        }
        if (timerMinute.length() == 1) {
            timerMinute = "0"+timerMinute;
        }
        realTimeData.setTimerH(timerHoure);
        realTimeData.setTimerL(timerMinute);
        realTimeData.notifyChange();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes every Bluetooth connection held by the repository when the view model ends.
        model.closeAll();
    }

    private Disposable mSubscription;
    @Override
    public void registerRxBus() {
        // Saves each OxygenRecordList posted on RxBus through the repository, then sends a
        // Messenger message under the token "search_data_record".
        mSubscription = RxBus.getDefault().toObservable(OxygenRecordList.class)
                .subscribe(new Consumer<OxygenRecordList>() {
                    @Override
                    public void accept(OxygenRecordList historyData) {
                        LogUtils.d("开始保存历史数据 ");
                        model.saveOxygenRecords(historyData.getList());
                        // After the data is saved, send the refresh message for the records
                        Messenger.getDefault().send("", "search_data_record");
                    }
                });
        //Add rxbus to the management of composite subscription
        RxSubscriptions.add(mSubscription);
    }

    /**
     * Removes the subscription stored by registerRxBus, so the two calls must come in pairs.
     */
    @Override
    public void removeRxBus() {
        //Remove rxbus from managed RxBuses
        RxSubscriptions.remove(mSubscription);
    }

    public CommandType getCurrentSendTimerCmd() {
        return currentSendTimerCmd;
    }

    public boolean isNeedRequestBlePermission() {
        return needRequestBlePermission;
    }

    /**
     * Lets callers outside sendCmd replace the command that later notifications are parsed
     * against.
     */
    public void setCurrentSendTimerCmd(CommandType currentSendTimerCmd) {
        this.currentSendTimerCmd = currentSendTimerCmd;
    }

    public boolean isNeedRequestOpenBle() {
        return needRequestOpenBle;
    }

    /**
     * Setting this to false stops connectBleDevice from asking for the permission.
     */
    public void setNeedRequestBlePermission(boolean needRequestBlePermission) {
        this.needRequestBlePermission = needRequestBlePermission;
    }

    /**
     * Setting this to false stops the adapter check from opening the enable-Bluetooth screen.
     */
    public void setNeedRequestOpenBle(boolean needRequestOpenBle) {
        this.needRequestOpenBle = needRequestOpenBle;
    }

    /**
     * Within this class the value is only stored and returned through this getter and setter.
     */
    public boolean isLastBleConnect() {
        return lastBleConnect;
    }

    public void setLastBleConnect(boolean lastBleConnect) {
        this.lastBleConnect = lastBleConnect;
    }
}
