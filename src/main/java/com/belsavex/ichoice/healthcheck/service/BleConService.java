/*
 * Keeps a Bluetooth LE link to the current user's first saved device of type 5 and forwards its
 * notification frames to a listener as temperature strings. A bound client calls reloadDevice to
 * load the address, then setCanConnect(true) to post MSG_RECONNECT. The handler checks
 * permissions, ensureConnection checks the adapter, and connectToDevice connects through the
 * FastBle BleManager singleton and enables notifications. Failed connects are retried after 100 ms
 * while canConnect is true; failed notification setup and disconnects the app did not start are
 * retried after 100 ms either way. The two binder flags decide whether a missing permission or a
 * disabled adapter brings up a system prompt or a quiet 2 s polling retry.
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
import app.util2.HexCodec;
import app.util.Logger;
import app.util2.StringUtils;
import app.data.ecg.DeviceInfoRepo;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.exception.BleException;
import app.data.listener.ScaleConnectionListener;
import app.model.DeviceInfo;

import java.util.List;

public class BleConService extends Service {
    public static final String TAG = "BleConService";
    /**
     * Service and characteristic whose notifications carry the readings; both are passed to
     * BleManager.notify after each successful connect.
     */
    private static final String SERVICE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTERISTIC_UUID = "0000fff1-0000-1000-8000-00805f9b34fb";

    private BleConBinder binder = new BleConBinder();
    private ScaleConnectionListener connectListener;
    /**
     * Static, so a list loaded by one instance stays visible to later instances of the service;
     * only its first entry is ever used.
     */
    private static List<DeviceInfo> devices;
    /**
     * Null until loadDevice finds a device; while it is blank, setCanConnect and connectToDevice
     * return without doing anything.
     */
    private String deviceAddress;
    private static final int MSG_RECONNECT = 0;

    /**
     * When true, a missing permission makes the handler request permissions instead of re-posting
     * a 2 s retry; bound clients switch it through the binder.
     */
    private boolean needRequestBlePermission = true;

    /**
     * Gate set only by setCanConnect; failed connects retry only while it is true, and a connect
     * that completes after it turned false is dropped at once.
     */
    private boolean canConnect = true;

    /**
     * Same choice as needRequestBlePermission but for a disabled adapter: show the enable prompt,
     * or poll again every 2 s.
     */
    private boolean needRequestOpenBle = true;

    /**
     * Runs on the looper of the thread that creates the service, and every reconnect attempt in
     * this class passes through MSG_RECONNECT here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_RECONNECT) {
                // Drops any other queued reconnects so a burst of failure callbacks collapses into
                // a single attempt.
                handler.removeMessages(MSG_RECONNECT);
                if (PermissionUtil.hasBluetoothPermissions()) { // 应该做本地权限判断，是否有权限。
                    // 重连
                    ensureConnection();
                } else {
                    // 请求权限，或延迟重试重连
                    if (needRequestBlePermission) {
                        // No retry is queued on this path, so reconnection waits until something
                        // posts MSG_RECONNECT again, for example setCanConnect(true).
                        PermissionUtil.requestBlePermissions();
                    } else {
                        handler.sendEmptyMessageDelayed(MSG_RECONNECT, 2000);
                    }
                }
            }
        }
    };

    /**
     * Second gate after permissions: connects only when PermissionUtil reports Bluetooth ready,
     * otherwise prompts or re-polls in 2 s according to needRequestOpenBle.
     */
    private void ensureConnection() {
            if (PermissionUtil.isBluetoothReady()) {
                connectToDevice();
            } else {
                if (needRequestOpenBle) {
                    // 弹窗去启动蓝牙
                    PermissionUtil.startEnableBluetoothActivity();
                } else {
                    handler.sendEmptyMessageDelayed(MSG_RECONNECT, 2000);
                }
            }
    }

    /**
     * reloadDevice must be called before setCanConnect, because setCanConnect ignores every call
     * while deviceAddress is blank.
     */
    public class BleConBinder extends Binder {
        public void setCanConnect(boolean can) {
            if (StringUtils.isBlank(deviceAddress)) {
                return;
            }
            canConnect = can;
            // Clears every pending reconnect so a stale retry cannot reconnect after connecting
            // was disabled, nor double up with the one posted below.
            handler.removeCallbacksAndMessages(null);
            if (!can && com.clj.fastble.BleManager.getInstance().isConnected(deviceAddress)) {
                // Disconnects every device BleManager holds, not only deviceAddress.
                com.clj.fastble.BleManager.getInstance().disconnectAllDevice();
            } else if (can && !com.clj.fastble.BleManager.getInstance().isConnected(deviceAddress)) {
                // A delay of 0 still queues the attempt on the handler rather than connecting on
                // the caller's thread.
                handler.sendEmptyMessageDelayed(MSG_RECONNECT, 0);
            }
        }

        public void reloadDevice() {
            loadDevice();
        }

        public boolean needsBlePermission() {
            return needRequestBlePermission;
        }

        public void setNeedRequestBlePermission(boolean need) {
            needRequestBlePermission = need;
        }

        public boolean needsOpenBle() {
            return needRequestOpenBle;
        }

        public void setNeedRequestOpenBle(boolean need) {
            needRequestOpenBle = need;
        }

        public void setConnectListener(ScaleConnectionListener listener) {
                BleConService.this.setConnectListener(listener);
        }
    }

    /**
     * Synchronized on the service, so two callers cannot start connects on this instance at the
     * same moment; the callbacks below run later, outside the lock.
     */
    private synchronized void connectToDevice() {
        if (StringUtils.isBlank(deviceAddress)) {
            return;
        }
        com.clj.fastble.BleManager.getInstance().connect(deviceAddress, new BleGattCallback() {
            // 开始连接
            @Override
            public void onStartConnect() {
            }

            // 连接失败
            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {

                LogUtils.d(exception.toString());
                // A refused connection is retried every 100 ms for as long as canConnect stays
                // true.
                if (canConnect) {
                    handler.sendEmptyMessageDelayed(MSG_RECONNECT, 100);
                }
            }

            // 连接成功
            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // canConnect may have been cleared while the connect was in progress, so the new
                // link is dropped instead of enabling notifications.
                if (!canConnect) {
                    com.clj.fastble.BleManager.getInstance().disconnect(bleDevice);
                    return;
                }
                //开启通知
                com.clj.fastble.BleManager.getInstance().notify(bleDevice, SERVICE_UUID, CHARACTERISTIC_UUID, new BleNotifyCallback() {
                    // 通知开启成功
                    @Override
                    public void onNotifySuccess() {

                        Logger.log(TAG, "  onNotifySuccess  ");
                    }

                    // 通知开启失败
                    @Override
                    public void onNotifyFailure(BleException exception) {
                        Logger.log(TAG, "  onNotifyFailure ");
                        // Retries whatever canConnect is; if connecting was disabled meanwhile,
                        // the success branch above drops the new link.
                        handler.sendEmptyMessageDelayed(MSG_RECONNECT, 100);
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        // 数据返回处理 ,蓝牙通知类型
                        String tempresult = HexCodec.toHexString(data);
                        Logger.log(TAG, "收到红外体温数据：" + tempresult);
                        // 如果数收到的数据是以下类型，则需要对数据处理
                        //摄氏度耳温枪
                        if (tempresult.startsWith("426f64793a") && tempresult.endsWith("43000d0a")) {
                            //获取体温数值，并计算显示一位小数
                            float temp = Integer.parseInt("" + (char) (data[5] & 0xff) + (char) (data[6] & 0xff) + (char) (data[8] & 0xff)) / 10F;
                            // Bytes 5, 6 and 8 are read as characters and byte 7 is skipped; the
                            // characters '3', '6', '5' give 365 / 10 = 36.5, sent as "36.5". A
                            // non-digit byte makes parseInt throw out of this callback.
                            connectListener.onDataResponse(String.valueOf(temp));
                            Logger.log(TAG, "体温：" + temp);
                        }else
                            //华氏度耳温枪
                        if (tempresult.startsWith("426f64793a") && tempresult.endsWith("46000d0a")) {
                            //获取体温数值，并计算显示一位小数
                            float temp = Integer.parseInt("" + (char) (data[5] & 0xff) + (char) (data[6] & 0xff) + (char) (data[8] & 0xff)) / 10F;
                            // Same parse and divide by 10 as the branch above, with no unit
                            // conversion applied to this end marker.
                            connectListener.onDataResponse(String.valueOf(temp));
                            Logger.log(TAG, "体温：" + temp);
                        }

                    }

                });
            }


            // 断开连接
            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                // Only disconnects the app did not start are retried, 100 ms later.
                if (!isActiveDisConnected) {
                    handler.sendEmptyMessageDelayed(MSG_RECONNECT, 100);
                }
            }

        });
    }

    /**
     * Reads the current user's devices of type 5 and keeps the first address; an empty list leaves
     * any earlier deviceAddress in place.
     */
    private void loadDevice() {
        DeviceInfoRepo repo = new DeviceInfoRepo(IchoiceApplication.getContext());
        devices = repo.listAllByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 5);
        if (!devices.isEmpty()) {
            deviceAddress = devices.get(0).getMacAddress();
        }
    }

    public void setConnectListener(ScaleConnectionListener listener) {
        connectListener = listener;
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
        // Pending reconnects are removed before BleManager is destroyed, so none of them fires
        // afterwards.
        handler.removeCallbacksAndMessages(null);
        // 断开
        com.clj.fastble.BleManager.getInstance().destroy();
    }

}
