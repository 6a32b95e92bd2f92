/*
 * Runs a bound service that connects over Bluetooth LE to the first device of type 8 saved for the
 * current user, writes checksummed hex commands to it and turns its notifications into listener
 * callbacks. Clients bind, set a listener, then call requestLoadBoundDevice to start connecting;
 * each binder command goes through buildCommand and then sendCommand, which records the frame in
 * lastWrittenCmd. Each command also queues a one-second timeout on the handler, which a matching
 * reply in onCharacteristicChanged cancels before reporting. Connection failures, notify failures
 * and passive disconnects schedule a reconnect through the same handler.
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
import com.clj.fastble.data.BleDevice;

import app.model.DeviceInfo;
import ble.util.HexUtil;
import app.data.ecg.DeviceInfoRepo;
import app.util2.HexCodec;
import app.util.Logger;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;

import java.util.List;

public class OxygeneratorService extends Service {
    private final String logTag = getClass().getSimpleName();
    private String deviceAddress;//设备地址
    private BleDevice bleDevice;//设备对象
    private static final String SERVICE_UUID = "0000fee9-0000-1000-8000-00805f9b34fb";
    //写入特征值
    private static final String WRITE_CHARACTERISTIC_UUID = "d44bc439-abfd-45a2-b575-925416129600";
    //notify特征值
    private static final String NOTIFY_CHARACTERISTIC_UUID = "d44bc439-abfd-45a2-b575-925416129601";
    private String workStartCmd = "aa55031101";//开启制氧工作状态
    private String workStopCmd = "aa55031100";//关闭制氧工作状态
    private String workStartAck = "55aa03210023";//开启制氧工作应答
    private String workStopAck = "55aa03210124";//关闭制氧工作应答
    private String timeOffCmdBase = "aa550313";//关闭时间指令前缀
    private String oxFlowCmdBase = "aa550312";//流量前缀
    private String anionOnCmd = "aa55031401";//打开负离子指令
    private String anionOffCmd = "aa55031400";//关闭负离子指令
    private String breathLightOnCmd = "aa55031501";//打开呼吸灯指令
    private String breathLightOffCmd = "aa55031500";//关闭呼吸灯指令
    /**
     * Hex of the most recent frame, including its checksum byte. Reply matching and write-failure
     * handling read it to tell which command a reply or failure belongs to; while it is empty, no
     * command branch matches.
     */
    private String lastWrittenCmd = "";//上一次写入的指令
    private static final int MSG_RECONNECT = 0;//重新连接
    private static final int MSG_RESERVED_1 = 1;//保留位1，未用
    private static final int MSG_RESERVED_2 = 2;//保留位2，未用
    /**
     * Codes 3 to 7 are one-second reply timeouts, each queued by one binder command and removed
     * when a matching reply or write failure arrives first.
     */
    private static final int MSG_WORK_VIEW = 3;//制氧工作应答超时
    private static final int MSG_TIME_OFF = 4;//关闭时间应答超时
    private static final int MSG_OX_FLOW = 5;//流量应答超时
    private static final int MSG_ANION = 6;//负离子应答超时
    private static final int MSG_BREATH_LIGHT = 7;//呼吸灯应答超时
    private OxygeneratorListener listener;// 指令/回调的监听
    /**
     * These three flags mirror the device state; replies only flip them, and binder setters
     * overwrite them directly without sending anything.
     */
    private boolean workOn;//开启制氧工作状态
    private boolean anionOn;//负离子是否开启
    private boolean breathLightOn;//呼吸灯是否开启
    private OxygeneratorBinder binder = new OxygeneratorBinder();// OxygeneratorBinder对象
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler binds to the creating thread's looper, so timeouts,
            // reconnects and their listener calls run there.
            switch (msg.what) {
                case MSG_RECONNECT:
                    // Drops any other queued reconnect so a burst of failures leads to a single
                    // connect attempt.
                    handler.removeMessages(MSG_RECONNECT);
                    connectDevice();
                    break;
                case MSG_WORK_VIEW:
                    // No acknowledgement arrived in time, so the unchanged flag is reported;
                    // time-off and flow timeouts report false instead.
                    listener.onWorkViewListener(workOn);
                    break;
                case MSG_TIME_OFF:
                    listener.onTimeOffListener(false);
                    break;
                case MSG_OX_FLOW:
                    listener.onOxFlowListener(false);
                    break;
                case MSG_ANION:
                    listener.onAnionListener(anionOn);
                    break;
                case MSG_BREATH_LIGHT:
                    listener.onBreathLightListener(breathLightOn);
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the connection and any pending attempt so no callback queues a new reconnect.
        com.clj.fastble.BleManager.getInstance().destroy();
        handler.removeCallbacksAndMessages(null);
    }

    public class OxygeneratorBinder extends Binder {
        /**
         * Must follow setListener, since connection and reply callbacks call the listener without
         * a null check.
         */
        public void requestLoadBoundDevice() {
            loadBoundDevice();
        }

        public void setListener(OxygeneratorListener oxygeneratorListener) {
            listener = oxygeneratorListener;
        }

        public void setAnionOn(boolean anion) {
            anionOn = anion;
        }

        public void setBreathLightOn(boolean breathLight) {
            breathLightOn = breathLight;
        }

        public boolean isWorkOn() {
            return workOn;
        }

        /**
         * Sets the mirror only; no command is written.
         */
        public void setWorkOn(boolean working) {
            workOn = working;
        }

        public boolean isAnionOn() {
            return anionOn;
        }

        public boolean isBreathLightOn() {
            return breathLightOn;
        }

        public void toggleWork() {
            // Chooses start or stop from the current flag; the flag itself changes only when the
            // device acknowledges.
            if (!workOn) {
                sendCommand(buildCommand(workStartCmd, true));
            } else {
                sendCommand(buildCommand(workStopCmd, true));
            }
            // Calling again within a second queues a second timeout; a single acknowledgement
            // removes both.
            handler.sendEmptyMessageDelayed(MSG_WORK_VIEW, 1000);
        }

        /**
         * 发送关闭时间指令
         *
         * @param level 档位 0~6
         */
        public void setTimeOffLevel(int level) {
            String cmd = timeOffCmdBase;
            // Appends the level as one hex byte, e.g. level 3 gives the prefix plus "03". A level
            // outside 0 to 6 matches no case, so the bare prefix is sent with its checksum.
            switch (level) {
                case 0:
                    cmd += "00";
                    break;
                case 1:
                    cmd += "01";
                    break;
                case 2:
                    cmd += "02";
                    break;
                case 3:
                    cmd += "03";
                    break;
                case 4:
                    cmd += "04";
                    break;
                case 5:
                    cmd += "05";
                    break;
                case 6:
                    cmd += "06";
                    break;
            }
            sendCommand(buildCommand(cmd, true));
            handler.sendEmptyMessageDelayed(MSG_TIME_OFF, 1000);
        }

        /**
         * 发送流量指令
         *
         * @param level 档位 0~4
         */
        public void setOxFlowLevel(int level) {
            String cmd = oxFlowCmdBase;
            // Levels are shifted by one: level 0 appends "01" and level 4 appends "05". Other
            // levels send the bare prefix.
            switch (level) {
                case 0:
                    cmd += "01";
                    break;
                case 1:
                    cmd += "02";
                    break;
                case 2:
                    cmd += "03";
                    break;
                case 3:
                    cmd += "04";
                    break;
                case 4:
                    cmd += "05";
                    break;
            }
            sendCommand(buildCommand(cmd, true));
            handler.sendEmptyMessageDelayed(MSG_OX_FLOW, 1000);
        }

        public void toggleBreathLight() {
            if (!breathLightOn) {
                sendCommand(buildCommand(breathLightOnCmd, true));
            } else {
                sendCommand(buildCommand(breathLightOffCmd, true));
            }
            handler.sendEmptyMessageDelayed(MSG_BREATH_LIGHT, 1000);
        }

        public void toggleAnion() {
            if (!anionOn) {
                sendCommand(buildCommand(anionOnCmd, true));
            } else {
                sendCommand(buildCommand(anionOffCmd, true));
            }
            handler.sendEmptyMessageDelayed(MSG_ANION, 1000);
        }

        public void disconnectBle() {
            com.clj.fastble.BleManager.getInstance().destroy();
        }
    }

    /**
     * 判断收到的指令状态
     */
    public interface OxygeneratorListener {
        void onWorkViewListener(boolean on);

        void onTimeOffListener(boolean on);

        void onOxFlowListener(boolean on);

        void onAnionListener(boolean on);

        void onBreathLightListener(boolean on);

        void onWorkStateListener(String state);

        void onDisconnect();
    }

    /**
     * Converts the hex text to bytes and, when addSum is set, appends the sum of all bytes kept in
     * a single byte. Byte addition wraps, so bytes 0x80 and 0x90 sum to 0x110 and 0x10 is
     * appended.
     */
    private byte[] buildCommand(String command, boolean addSum) {
        byte[] sendHex = HexCodec.hexToBytes(command);
        byte sum = 0;
        if (addSum) {
            //末尾追加校验和
            for (int i = 0; i < sendHex.length; i++) {
                sum += sendHex[i];
            }
            byte[] newHex = new byte[sendHex.length + 1];
            for (int y = 0; y < sendHex.length; y++) {
                newHex[y] = sendHex[y];
            }
            newHex[sendHex.length] = sum;
            sendHex = newHex;
        }
        return sendHex;
    }

    private void loadBoundDevice() {
        //查询已经绑定的制氧机
        DeviceInfoRepo deviceInfoRepo = new DeviceInfoRepo(IchoiceApplication.getContext());
        // Reads the current user's saved devices of type 8 and connects only to the first one;
        // with none saved, only a log line is written and no connection starts.
        List<DeviceInfo> deviceInfoList = deviceInfoRepo.listAllByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 8);
        if (deviceInfoList.isEmpty()) {
            Logger.log(logTag, " 没有绑定设备 ");
        } else {
            deviceAddress = deviceInfoList.get(0).getAddress();
            connectDevice();
        }
    }

    private void connectDevice() {
        // deviceAddress must already be set by loadBoundDevice; a reconnect reuses the same
        // address.
        com.clj.fastble.BleManager.getInstance().connect(deviceAddress, new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                Logger.log(logTag, "onConnectFail BleException" + exception.toString());
                listener.onDisconnect();
                // Retries after 500 ms through the handler, which removes duplicate reconnects
                // first.
                handler.sendEmptyMessageDelayed(MSG_RECONNECT, 500);
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Logger.log(logTag, "  蓝牙连接成功");
                // Kept for sendCommand, which writes to this device.
                OxygeneratorService.this.bleDevice = bleDevice;
                // Subscribing to the notify characteristic is what delivers the acknowledgements
                // and status frames handled below.
                com.clj.fastble.BleManager.getInstance().notify(bleDevice, SERVICE_UUID, NOTIFY_CHARACTERISTIC_UUID, new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                        Logger.log(logTag, "  notify成功");
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                        Logger.log(logTag, "  notify失败");
                        handler.sendEmptyMessageDelayed(MSG_RECONNECT, 500);
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        Logger.log(logTag, "  onCharacteristicChanged 收到数据");
                        String resultString = HexUtil.bytesToHex(data);
                        Logger.log(logTag, "resultString    " + resultString);
                        // contains is used because lastWrittenCmd also carries the checksum byte.
                        // The checks pair the last command with its reply prefix, so a reply for a
                        // different command falls through to later branches.
                        if ((lastWrittenCmd.contains(workStartCmd) || lastWrittenCmd.contains(workStopCmd))
                                && (resultString.equals(workStartAck) || resultString.equals(workStopAck))) {
                            handler.removeMessages(MSG_WORK_VIEW);
                            // Only the start acknowledgement flips workOn; the stop
                            // acknowledgement reports the flag unchanged.
                            if (resultString.equals(workStartAck)) {
                                workOn = !workOn;
                            }
                            listener.onWorkViewListener(workOn);
                        } else if ((lastWrittenCmd.contains(anionOnCmd) || lastWrittenCmd.contains(anionOffCmd))
                                && (resultString.contains("55aa032400") || resultString.contains("55aa032401"))) {
                            handler.removeMessages(MSG_ANION);
                            // A reply ending in 00 flips anionOn; one ending in 01 reports it
                            // unchanged.
                            if (resultString.contains("55aa032400")) {
                                anionOn = !anionOn;
                            }
                            listener.onAnionListener(anionOn);
                        } else if ((lastWrittenCmd.contains(breathLightOnCmd) || lastWrittenCmd.contains(breathLightOffCmd))
                                && (resultString.contains("55aa032500") || resultString.contains("55aa032501"))) {
                            handler.removeMessages(MSG_BREATH_LIGHT);
                            // Same rule as above: 00 flips breathLightOn, 01 leaves it.
                            if (resultString.contains("55aa032500")) {
                                breathLightOn = !breathLightOn;
                            }
                            listener.onBreathLightListener(breathLightOn);
                        } else if (lastWrittenCmd.contains(timeOffCmdBase) && resultString.contains("55aa0323")) {
                            // The timeout is cancelled for any reply with this prefix; 00 reports
                            // true, 01 false, and any other byte sends no callback.
                            handler.removeMessages(MSG_TIME_OFF);
                            if (resultString.contains("55aa032300")) {
                                listener.onTimeOffListener(true);
                            } else if (resultString.contains("55aa032301")) {
                                listener.onTimeOffListener(false);
                            }
                        } else if (lastWrittenCmd.contains(oxFlowCmdBase) && resultString.contains("55aa0322")) {
                            // As for time-off, 00 reports true, 01 false, other bytes report
                            // nothing.
                            handler.removeMessages(MSG_OX_FLOW);
                            if (resultString.contains("55aa032200")) {
                                listener.onOxFlowListener(true);
                            } else if (resultString.contains("55aa032201")) {
                                listener.onOxFlowListener(false);
                            }
                        } else if (resultString.startsWith("55aa0b51")) {
                            if (resultString.length() == 28) {
                                Logger.log(logTag, "oxygeneratorListener.onWorkStateListener(resultString)    ");
                                listener.onWorkStateListener(resultString);
                            }
                        }
                    }
                });
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                Logger.log(logTag, "onDisConnected  isActiveDisConnected " + isActiveDisConnected + "   status  " + status);
                listener.onDisconnect();
                // Only a disconnect the app did not request triggers a reconnect after 500 ms.
                boolean reconnect = !isActiveDisConnected;
                if (reconnect)
                    handler.sendEmptyMessageDelayed(MSG_RECONNECT, 500);
            }
        });
    }

    private void sendCommand(byte[] sendHex) {
        //记录上次指令
        lastWrittenCmd = HexUtil.bytesToHex(sendHex);
        com.clj.fastble.BleManager.getInstance().write(bleDevice, SERVICE_UUID, WRITE_CHARACTERISTIC_UUID, sendHex, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                String itemString = HexUtil.bytesToHex(justWrite);
                Logger.log(logTag, "  onWriteSuccess " + itemString);
            }

            @Override
            public void onWriteFailure(BleException exception) {
                Logger.log(logTag, "  onWriteFailure ");
                // Cancels the matching timeout and reports at once, using the unchanged flag for
                // toggles and false for time-off and flow.
                if (lastWrittenCmd.contains(workStartCmd) || lastWrittenCmd.contains(workStopCmd)) {
                    handler.removeMessages(MSG_WORK_VIEW);
                    listener.onWorkViewListener(workOn);
                } else if (lastWrittenCmd.contains(timeOffCmdBase)) {
                    handler.removeMessages(MSG_TIME_OFF);
                    listener.onTimeOffListener(false);
                } else if (lastWrittenCmd.contains(oxFlowCmdBase)) {
                    handler.removeMessages(MSG_OX_FLOW);
                    listener.onOxFlowListener(false);
                }
                if (lastWrittenCmd.contains(anionOnCmd) || lastWrittenCmd.contains(anionOffCmd)) {
                    handler.removeMessages(MSG_ANION);
                    listener.onAnionListener(anionOn);
                }
                if (lastWrittenCmd.contains(breathLightOnCmd) || lastWrittenCmd.contains(breathLightOffCmd)) {
                    handler.removeMessages(MSG_BREATH_LIGHT);
                    listener.onBreathLightListener(breathLightOn);
                }
            }
        });
    }
}
