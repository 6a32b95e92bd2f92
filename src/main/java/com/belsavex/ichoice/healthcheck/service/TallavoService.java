/*
 * Keeps a Bluetooth LE link to the current user's first stored device of type 10. It writes
 * fixed-format hex command frames to that device and passes its notifications and link events to
 * up to five optional listeners. Clients bind and drive everything through TallavoBinder:
 * loadDevices reads the stored device list and posts a connect message, and the Handler connects
 * once Bluetooth permission is present, checking again every two seconds until it is. A connect
 * failure, a disconnect or a failed notify subscription each post another connect attempt after
 * RETRY_DELAY_MS, so the link keeps being retried until onDestroy clears the queue. Outgoing
 * frames come from buildCommand, which appends a checksum, and while a battery listener is set
 * some replies trigger the next query, chaining time sync, battery and alarm queries.
 */
package com.belsavex.ichoice.healthcheck.service;

import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.clj.fastble.data.BleDevice;

import com.blankj.utilcode.util.LogUtils;
import lib.common.ble.util.ChecksumUtils;
import app.util2.HexCodec;
import app.util.Logger;
import app.data.ecg.DeviceInfoRepo;
import app.tallavo.alert.PillAlertScheduler;
import app.model.DeviceInfo;
import device.data.listener.ConnectDataListener;
import device.data.listener.BatteryDataListener;
import device.data.listener.DeviceStateListener;
import device.data.listener.ConnectEventListener;
import device.data.listener.ConnectStatusListener;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * devices is static, so its list is shared by every instance of the service, while device,
 * currentBoxNumber and the listeners belong to this instance.
 */
public class TallavoService extends Service {
    public final static String TAG = "TallavoService";
    private TallavoBinder binder = new TallavoBinder();
    /**
     * Filled only by loadDevices or TallavoBinder.getFirstDeviceAddress; connectToDevice reads it,
     * so one of these must run before the first connect message is handled.
     */
    private static List<DeviceInfo> devices;
    /**
     * The five listener fields are optional; each use checks for null, and setting one replaces
     * the listener held before.
     */
    private ConnectDataListener findListener;
    private BatteryDataListener getDataListener;
    private DeviceStateListener setInfoListener;
    private ConnectEventListener settingAlertListener;
    private ConnectStatusListener syncPlanListener;
    /**
     * Delay before reconnecting after a failed connect, a disconnect or a failed notify
     * subscription; permission waits use a separate two-second delay.
     */
    private static final int RETRY_DELAY_MS = 300;
    private static final int MSG_CONNECT = 0;
    /**
     * The connected peripheral, assigned only in onConnectSuccess and used as the target of every
     * write.
     */
    private BleDevice device;
    /**
     * Box parameter that buildCommand reads for CMD_SET_BOX and CMD_SELECT_BOX; setBoxNumber and
     * selectBox store it just before building.
     */
    private int currentBoxNumber = 0;

    public void setFindListener(ConnectDataListener listener) {
        this.findListener = listener;
    }

    public void setGetDataListener(BatteryDataListener listener) {
        this.getDataListener = listener;
    }

    public void setSetInfoListener(DeviceStateListener listener) {
        this.setInfoListener = listener;
    }

    public void setSettingAlertListener(ConnectEventListener listener) {
        this.settingAlertListener = listener;
    }

    public void setSyncPlanListener(ConnectStatusListener listener) {
        this.syncPlanListener = listener;
    }

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that
     * constructs the service; every connect attempt passes through here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_CONNECT) {
                // Several callbacks can each queue a retry, so clearing the pending ones first
                // collapses them into this single attempt.
                handler.removeMessages(MSG_CONNECT);
                if (PermissionUtil.hasBluetoothPermissions()) {
                    connectToDevice();
                } else {
                    LogUtils.e("没有蓝牙连接权限 ");
                    // Without permission nothing is attempted; the check repeats every two seconds
                    // until permission is granted or onDestroy removes the message.
                    handler.sendEmptyMessageDelayed(MSG_CONNECT, 2 * 1000);
                }
            }
        }
    };

    /**
     * Frames the current local date and time through buildCommand and writes it to
     * WRITE_CHAR_UUID; the callback only logs, so a failed write is neither retried nor reported
     * to listeners. The other send methods follow the same pattern.
     */
    public void sendTimeSync() {
        String command = buildCommand(CMD_TIME_SYNC);
        BleManager.getInstance().write(device, SERVICE_UUID.toString(), WRITE_CHAR_UUID.toString(), HexCodec.hexToBytes(command),
                new BleWriteCallback() {

                    @Override
                    public void onWriteFailure(BleException exception) {
                        Logger.log("TallavoService", "  onWriteFailure ");
                    }

                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        Logger.log("TallavoService", "  onWriteSuccess  = " + HexCodec.toHexString(justWrite));
                    }
                });
    }

    /**
     * Also sent automatically when the device answers a time sync with 55aafa01fb, provided a
     * battery listener is set.
     */
    public void sendBatteryQuery() {
        String command = buildCommand(CMD_BATTERY);
        BleManager.getInstance().write(device, SERVICE_UUID.toString(), WRITE_CHAR_UUID.toString(), HexCodec.hexToBytes(command),
                new BleWriteCallback() {

                    @Override
                    public void onWriteFailure(BleException exception) {
                        Logger.log("TallavoService", "  onWriteFailure ");
                    }

                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        Logger.log("TallavoService", "  onWriteSuccess  = " + HexCodec.toHexString(justWrite));
                    }
                });
    }

    /**
     * Sent automatically after a battery reply arrives, and not reachable through the binder.
     */
    private void sendAlarmQuery() {
        String command = buildCommand(CMD_ALARM_QUERY);
        BleManager.getInstance().write(device, SERVICE_UUID.toString(), WRITE_CHAR_UUID.toString(), HexCodec.hexToBytes(command),
                new BleWriteCallback() {

                    @Override
                    public void onWriteFailure(BleException exception) {
                        Logger.log("TallavoService", "  onWriteFailure ");
                    }

                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        Logger.log("TallavoService", "  onWriteSuccess  = " + HexCodec.toHexString(justWrite));
                    }
                });
    }

    /**
     * The box query frame carries no parameter bytes, only the code and checksum.
     */
    private void sendBoxQuery() {
        String command = buildCommand(CMD_BOX_QUERY);
        BleManager.getInstance().write(device, SERVICE_UUID.toString(), WRITE_CHAR_UUID.toString(), HexCodec.hexToBytes(command),
                new BleWriteCallback() {
                    @Override
                    public void onWriteFailure(BleException exception) {
                        Logger.log("TallavoService", "  onWriteFailure ");
                    }

                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        Logger.log("TallavoService", "  onWriteSuccess  = " + HexCodec.toHexString(justWrite));
                    }
                });
    }

    /**
     * The field is set before buildCommand because the frame builder takes the box number from the
     * field, not from this argument.
     */
    private void setBoxNumber(int boxNumber) {
        currentBoxNumber = boxNumber;
        String command = buildCommand(CMD_SET_BOX);
        BleManager.getInstance().write(device, SERVICE_UUID.toString(), WRITE_CHAR_UUID.toString(), HexCodec.hexToBytes(command),
                new BleWriteCallback() {

                    @Override
                    public void onWriteFailure(BleException exception) {
                        Logger.log("TallavoService", "  onWriteFailure ");
                    }

                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        Logger.log("TallavoService", "  onWriteSuccess  = " + HexCodec.toHexString(justWrite));
                    }
                });
    }

    /**
     * CMD_STOP already carries its parameter byte 00, so buildCommand only adds the checksum.
     */
    private void sendStopCommand() {
        String command = buildCommand(CMD_STOP);
        BleManager.getInstance().write(device, SERVICE_UUID.toString(), WRITE_CHAR_UUID.toString(), HexCodec.hexToBytes(command),
                new BleWriteCallback() {

                    @Override
                    public void onWriteFailure(BleException exception) {
                        Logger.log("TallavoService", "  onWriteFailure ");
                    }

                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        Logger.log("TallavoService", "  onWriteSuccess  = " + HexCodec.toHexString(justWrite));
                    }
                });
    }

    /**
     * Writes the caller's hex string unchanged, with no header or checksum added, so it must
     * already be a complete frame.
     */
    private void writeCustomCommand(String command) {
        BleManager.getInstance().write(device, SERVICE_UUID.toString(), WRITE_CHAR_UUID.toString(), HexCodec.hexToBytes(command),
                new BleWriteCallback() {

                    @Override
                    public void onWriteFailure(BleException exception) {
                        Logger.log("TallavoService", "  onWriteFailure ");
                    }

                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        Logger.log("TallavoService", "  onWriteSuccess  = " + HexCodec.toHexString(justWrite));
                    }
                });
    }

    /**
     * CMD_STATUS_QUERY already carries its parameter byte 01, so only the checksum is appended.
     */
    private void sendStatusQuery() {
        String command = buildCommand(CMD_STATUS_QUERY);
        BleManager.getInstance().write(device, SERVICE_UUID.toString(), WRITE_CHAR_UUID.toString(), HexCodec.hexToBytes(command),
                new BleWriteCallback() {

                    @Override
                    public void onWriteFailure(BleException exception) {
                        Logger.log("TallavoService", "  onWriteFailure ");
                    }

                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        Logger.log("TallavoService", "  onWriteSuccess  = " + HexCodec.toHexString(justWrite));
                    }
                });
    }

    /**
     * Same effect as writeCustomCommand: the string is written exactly as given.
     */
    private void writeRawCommand(String command) {
        BleManager.getInstance().write(device, SERVICE_UUID.toString(), WRITE_CHAR_UUID.toString(), HexCodec.hexToBytes(command),
                new BleWriteCallback() {

                    @Override
                    public void onWriteFailure(BleException exception) {
                        Logger.log("TallavoService", "  onWriteFailure ");
                    }

                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        Logger.log("TallavoService", "  onWriteSuccess  = " + HexCodec.toHexString(justWrite));
                    }
                });
    }

    /**
     * Same order as setBoxNumber, storing the field first, but framed with the CMD_SELECT_BOX
     * code.
     */
    private void selectBox(int boxNumber) {
        currentBoxNumber = boxNumber;
        String command = buildCommand(CMD_SELECT_BOX);
        BleManager.getInstance().write(device, SERVICE_UUID.toString(), WRITE_CHAR_UUID.toString(), HexCodec.hexToBytes(command),
                new BleWriteCallback() {

                    @Override
                    public void onWriteFailure(BleException exception) {
                        Logger.log("TallavoService", "  onWriteFailure ");
                    }

                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        Logger.log("TallavoService", "  onWriteSuccess  = " + HexCodec.toHexString(justWrite));
                    }
                });
    }

    /**
     * Connects only to the MAC of the first stored device; an empty list ends the attempt without
     * queuing a retry, so a later loadDevices is needed to start again.
     */
    private synchronized void connectToDevice() {
        if (devices.isEmpty()) {
            return;
        }
        String mac = devices.get(0).getMacAddress();
        BleManager.getInstance().connect(mac, new BleGattCallback() {

            @Override
            public void onStartConnect() {

            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                // Only findListener hears about a plain connect failure; the other listeners are
                // told only on disconnect.
                handler.sendEmptyMessageDelayed(MSG_CONNECT, RETRY_DELAY_MS);
                if (findListener != null) {
                    findListener.onConnectFail();
                }
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                Logger.log("TallavoService", "  onDisConnected ");
                // Every disconnect, including one the app started, queues a reconnect and is
                // reported to all five listeners, findListener through onConnectFail.
                handler.sendEmptyMessageDelayed(MSG_CONNECT, RETRY_DELAY_MS);
                if (syncPlanListener != null) {
                    syncPlanListener.onDisConnected();
                }
                if (findListener != null) {
                    findListener.onConnectFail();
                }
                if (getDataListener != null) {
                    getDataListener.onDisConnected();
                }
                if (setInfoListener != null) {
                    setInfoListener.onDisConnected();
                }
                if (settingAlertListener != null) {
                    settingAlertListener.onDisConnected();
                }
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Logger.log("TallavoService", "  onConnectSuccess");
                // Stored before subscribing, so writes made from the notify callbacks below reach
                // this device.
                device = bleDevice;
                // Listeners are told of success only once notifications on NOTIFY_CHAR_UUID are
                // enabled, where the device's replies arrive.
                BleManager.getInstance().notify(device, SERVICE_UUID.toString(), NOTIFY_CHAR_UUID.toString(),
                        new BleNotifyCallback() {
                            @Override
                            public void onNotifyFailure(BleException exception) {
                                Logger.log("TallavoService", "  onNotifyFailure BLE_CHAR_GLUCOSE_MEASUREMENT");
                                handler.sendEmptyMessageDelayed(MSG_CONNECT, RETRY_DELAY_MS);
                                if (findListener != null) {
                                    findListener.onConnectFail();
                                }
                            }

                            @Override
                            public void onNotifySuccess() {
                                // findListener is not told of success here; it receives only data
                                // frames and failures.
                                if (syncPlanListener != null) {
                                    syncPlanListener.onConnectSuccess();
                                }
                                if (getDataListener != null) {
                                    getDataListener.onConnectSuccess();
                                }
                                if (setInfoListener != null) {
                                    setInfoListener.onConnectSuccess();
                                }
                                if (settingAlertListener != null) {
                                    settingAlertListener.onConnectSuccess();
                                }
                            }

                            @Override
                            public void onCharacteristicChanged(byte[] data) {
                                // Each frame becomes a hex string, and all matching below is an
                                // exact, case-sensitive comparison on that text.
                                String bytes = HexCodec.toHexString(data);
                                // syncPlanListener sees every frame, including the one the branch
                                // below stops before the remaining listeners.
                                if (syncPlanListener != null) {
                                    syncPlanListener.onDataResponse(bytes);
                                }
                                if (getDataListener != null) {
                                    // These replies are examined only while getDataListener is
                                    // set; without it no follow-up query is sent.
                                    if (bytes.equals("55aaf301f4")) {
                                        // this response is not passed on to any further listener
                                        return;
                                    } else if (bytes.equals("55aafa01fb")) {
                                        // A time sync acknowledgement starts the battery query and
                                        // is not forwarded to getDataListener, though the
                                        // listeners after this block still get it.
                                        sendBatteryQuery();
                                    } else if (bytes.startsWith("55aafd")) {
                                        // The battery reply is handed over first, then alarms are
                                        // requested, completing the time, battery and alarm chain.
                                        getDataListener.onBatteryDataResponse(bytes);
                                        sendAlarmQuery();
                                    } else {
                                        getDataListener.onDataResponse(bytes);
                                    }
                                }
                                if (setInfoListener != null) {
                                    setInfoListener.onDataResponse(bytes);
                                }
                                if (findListener != null) {
                                    findListener.onDataResponse(bytes);
                                }
                                if (settingAlertListener != null) {
                                    settingAlertListener.onDataResponse(bytes);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Builds the frame for a command code and appends the checksum of everything after the 55aa header.
     *
     * @param command command code
     * @return hex string of the full frame
     */
    private String buildCommand(String command) {
        // Codes without parameters pass through unchanged, only the time sync and the two box
        // codes gain fields, and any other string is reduced to the bare 55aa header.
        switch (command) {
            case CMD_BOX_QUERY:
                command = CMD_BOX_QUERY;
                break;
            case CMD_BATTERY:
                command = CMD_BATTERY;
                break;
            case CMD_ALARM_QUERY:
                command = CMD_ALARM_QUERY;
                break;
            case CMD_TIME_SYNC:
                Calendar calendar = Calendar.getInstance();
                // The year takes four hex digits (two bytes) and every other field two; the month
                // is shifted by one because Calendar months start at zero.
                String year = String.format(Locale.ENGLISH, "%04x", calendar.get(Calendar.YEAR));
                String month = String.format(Locale.ENGLISH, "%02x", calendar.get(Calendar.MONTH) + 1);
                String day = String.format(Locale.ENGLISH, "%02x", calendar.get(Calendar.DAY_OF_MONTH));
                // Monday = 1 ... Sunday = 7
                int weekday = calendar.get(Calendar.DAY_OF_WEEK) + 6;
                // Calendar counts Sunday as 1 and Saturday as 7, so adding 6 gives Sunday 7,
                // Monday 8 and Saturday 13; wrapping values above 7 turns Monday into 1 and
                // Saturday into 6.
                if (weekday > 7) {
                    weekday = weekday % 7;
                }
                String dayOfWeek = String.format(Locale.ENGLISH, "%02x", weekday);
                // The hour is on the 24-hour clock, so 13:05:09 becomes 0d0509.
                String hour = String.format(Locale.ENGLISH, "%02x", calendar.get(Calendar.HOUR_OF_DAY));
                String minute = String.format(Locale.ENGLISH, "%02x", calendar.get(Calendar.MINUTE));
                String second = String.format(Locale.ENGLISH, "%02x", calendar.get(Calendar.SECOND));

                // The frame is the header and code followed by eight date-time bytes, sixteen hex
                // digits after 55aafa.
                command = command + year + month + day + dayOfWeek + hour + minute + second;
                break;
            case CMD_SET_BOX:
                // %02x sets only a minimum width, so box 3 gives 55aaf203, while numbers above 255
                // produce three or more digits.
                command = CMD_SET_BOX + String.format(Locale.ENGLISH, "%02x", currentBoxNumber);
                break;
            case CMD_SELECT_BOX:
                command = CMD_SELECT_BOX + String.format(Locale.ENGLISH, "%02x", currentBoxNumber);
                break;
            case CMD_STOP:
                command = CMD_STOP;
                break;
            case CMD_STATUS_QUERY:
                command = CMD_STATUS_QUERY;
                break;
            default:
                command = "55aa";
                break;
        }
        // The checksum covers everything after the four-character 55aa header; for box 3 that is
        // f203, and the returned frame is 55aaf203 followed by the checksum text.
        String key = ChecksumUtils.checksum(command.substring(4, command.length()));
        command += key;
        return command;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending connect messages are dropped so the Handler does not reconnect after the service
        // is gone, then the BleManager singleton is torn down.
        handler.removeMessages(MSG_CONNECT);
        BleManager.getInstance().destroy();
    }

    private void loadDevices() {
        DeviceInfoRepo tallavoRepo = new DeviceInfoRepo(IchoiceApplication.getInstance());
        // Reads the list on the calling thread and replaces the shared static list; the zero-delay
        // message then moves the connect attempt onto the Handler's thread.
        devices = tallavoRepo.listAllByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 10);
        handler.sendEmptyMessageDelayed(MSG_CONNECT, 0);
    }

    private void runSyncThread() {
        // Each call starts a new thread, keeping calendar work off the caller's thread; nothing
        // tracks or joins it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PillAlertScheduler pillAlertScheduler = new PillAlertScheduler();
                // Existing pill events are removed before they are added again, in that order on
                // the same thread.
                pillAlertScheduler.removePillCalendarEvents(TallavoService.this, false);
                pillAlertScheduler.addPillCalendarEvents(TallavoService.this, false);
            }
        }).start();
    }

    private static final String CMD_SET_BOX = "55aaf2";
    private static final String CMD_TIME_SYNC = "55aafa";
    private static final String CMD_BATTERY = "55aafd";
    private static final String CMD_ALARM_QUERY = "55aafc";
    private static final String CMD_SELECT_BOX = "55aaf1";
    private static final String CMD_BOX_QUERY = "55aaf3";
    private static final String CMD_STOP = "55aaf500";
    private static final String CMD_STATUS_QUERY = "55aaf501";

    /**
     * The 16-bit IDs fff0, fff1 and fff2 expanded into the Bluetooth base UUID; notifications
     * arrive on fff1 and commands are written to fff2.
     */
    public final static UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public final static UUID NOTIFY_CHAR_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public final static UUID WRITE_CHAR_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");

    /**
     * Handle returned from onBind; each method delegates to the service, giving bound clients
     * access to its private command methods.
     */
    public class TallavoBinder extends Binder {
        /**
         * Rebuilds the pill calendar events in the background and sends nothing over Bluetooth.
         */
        public void startSync() {
            runSyncThread();
        }

        public void sendTimeSync() {
            TallavoService.this.sendTimeSync();
        }

        public void selectBox(int boxNumber) {
            TallavoService.this.selectBox(boxNumber);
        }

        public void sendStatusQuery() {
            TallavoService.this.sendStatusQuery();
        }

        public void writeCustomCommand(String command) {
            TallavoService.this.writeCustomCommand(command);
        }

        public void writeRawCommand(String command) {
            TallavoService.this.writeRawCommand(command);
        }

        public void sendStopCommand() {
            TallavoService.this.sendStopCommand();
        }

        public void sendBoxQuery() {
            TallavoService.this.sendBoxQuery();
        }

        public void setBoxNumber(int boxNumber) {
            TallavoService.this.setBoxNumber(boxNumber);
        }

        /**
         * Queries the repository on the caller's thread on every call instead of using the cached
         * list.
         */
        public String getFirstDeviceAddress() {
            DeviceInfoRepo tallavoRepo = new DeviceInfoRepo(IchoiceApplication.getInstance());
            devices = tallavoRepo.listAllByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 10);
            // Returns null when the user has no stored devices. The reload
            // also replaces the list that connectToDevice reads.
            if (devices.isEmpty()) {
                return null;
            }
            return devices.get(0).getMacAddress();
        }

        /**
         * Must be called for a connection to start, since no other code in the service posts the
         * first connect message.
         */
        public void loadDevices() {
            TallavoService.this.loadDevices();
        }

        /**
         * Each listener setter replaces the stored listener; passing null stops that listener's
         * notifications.
         */
        public void setFindListener(ConnectDataListener listener) {
            TallavoService.this.setFindListener(listener);
        }

        public void setGetDataListener(BatteryDataListener listener) {
            TallavoService.this.setGetDataListener(listener);
        }

        public void setSetInfoListener(DeviceStateListener listener) {
            TallavoService.this.setSetInfoListener(listener);
        }

        public void setSettingAlertListener(ConnectEventListener listener) {
            TallavoService.this.setSettingAlertListener(listener);
        }

        public void setSyncPlanListener(ConnectStatusListener listener) {
            TallavoService.this.setSyncPlanListener(listener);
        }
    }
}
