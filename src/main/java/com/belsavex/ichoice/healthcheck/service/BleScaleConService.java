/*
 * Connects to the current user's first saved device of type 6 with the platform GATT API,
 * subscribes to body-composition measurement notifications and turns each weight frame into a JSON
 * string for the listener. ScaleBinder.initializeScale loads the device list and profile and posts
 * MSG_CONNECT. retryHandler connects once permissions and the adapter allow it, and
 * BleScaleGattCallback walks through connection, service discovery and notification setup,
 * re-posting MSG_CONNECT after 200 ms on failed steps and disconnects. Frames that carry an
 * impedance go through BodyCompositionCalculator, and the first such reading of a session is
 * stored and synced. Most state is static and shared between the callback and the service
 * instance.
 */
package com.belsavex.ichoice.healthcheck.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.application.PermissionUtil;

import com.blankj.utilcode.util.LogUtils;
import app.util2.ToastUtils2;
import app.util2.HexCodec;
import app.util2.UuidUtils;
import app.util2.DateUtils2;
import app.util.Logger;
import app.device.util.RecordParser;
import app.data.ecg.DeviceInfoRepo;
import app.data.ecg.ScaleDataRepository;
import app.data.ecg.RecentMeasureSync;
import app.data.listener.ScaleConnectionListener;
import com.clj.fastble.BleManager;
import app.ble.exception.BodyCompositionCalculator;
import app.text.AppUtils;
import app.model.DeviceInfo;
import app.model.ScaleData;
import app.model.UserInfo;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

@SuppressLint("MissingPermission")
public class BleScaleConService extends Service {
    public static final String TAG = "BleScaleConService";
    private ScaleBinder binder = new ScaleBinder();
    private static List<DeviceInfo> devices;

    private ScaleConnectionListener connectListener;
    /**
     * Remote device of the current attempt; disconnect() and onDestroy reset it to null.
     */
    private static BluetoothDevice device;
    private static final int MSG_CONNECT = 0;
    /**
     * Delay used by every reconnect the GATT callback posts.
     */
    private static final int RETRY_DELAY_MS = 200;

    /**
     * Profile captured on each initializeScale; its sex, birthday and height feed the
     * body-composition calculation.
     */
    public static UserInfo userProfile;
    /**
     * True while a session still waits for its first complete reading. It is set again on connect
     * and on notification setup, and cleared once a reading is stored or fails.
     */
    private static boolean measuring = true;
    private static float lastWeight = 0f;

    /**
     * Static handler that shows msg.obj as a long toast; every message sent to it must carry a
     * String, or the cast throws.
     */
    private static Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ToastUtils2.showLongStringToast(IchoiceApplication.getContext(), (String)msg.obj);
        }
    };
    private Handler retryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_CONNECT) {
                // Collapses any other queued connect attempts into this one.
                retryHandler.removeMessages(MSG_CONNECT);
                // Without permission or with the adapter off, it polls silently every 2 s until
                // both hold.
                if (PermissionUtil.hasBluetoothPermissions() && BleManager.getInstance().isBlueEnable()) {
                    // 可连接
                    connectDevice();
                } else {
                    LogUtils.e("没有蓝牙连接权限 ");
                    // 延迟重试重连，不弹窗打扰用户
                    retryHandler.sendEmptyMessageDelayed(MSG_CONNECT, 2000);
                }
            }
        }
    };

    private static BluetoothAdapter bluetoothAdapter;
    /**
     * One callback instance serves every connection this service opens, so it tells an old link
     * from the current one by comparing against bluetoothGatt.
     */
    private BluetoothGattCallback gattCallback = new BleScaleGattCallback(this);

    /**
     * Reaches the service's handler and listener only through scaleService and calls
     * connectListener directly, so setConnectListener must come before initializeScale.
     */
    public static final class BleScaleGattCallback extends BluetoothGattCallback {
        private static final String CLIENT_CONFIG_UUID = "00002902-0000-1000-8000-00805f9b34fb";
        private static final String BODY_COMPOSITION_SERVICE_UUID = "0000181B-0000-1000-8000-00805f9b34fb";
        private static final String BODY_COMPOSITION_MEASUREMENT_UUID = "00002A9C-0000-1000-8000-00805f9b34fb";
        private BleScaleConService scaleService;

        public BleScaleGattCallback(BleScaleConService bleScaleConService) {
            this.scaleService = bleScaleConService;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            Logger.log(TAG, "status: " + " " + status + "newState: " + " " + newState);
            Message msg = null;
            // 已被替换的旧连接只关闭，不再触发重连
            if (gatt != bluetoothGatt) {
                // connectDevice replaces bluetoothGatt before the old link reports its disconnect,
                // so that report lands here and posts no retry.
                gatt.close();
                return;
            }
            // 操作过程中任何错误都重新连接
            if (status != 0) {
                // On a non-zero status the handle is closed, and the retry makes a fresh
                // connectGatt instead of reusing it.
                gatt.close();
                scaleService.retryHandler.sendEmptyMessageDelayed(MSG_CONNECT, RETRY_DELAY_MS);
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Logger.log(TAG, "蓝牙连接成功");
                // The success toast is built here but sent only at the end, whether discovery
                // starts or a retry is posted.
                msg = messageHandler.obtainMessage(0,scaleService.getApplicationContext().getResources().getString(R.string.success) );
                // 发现服务
                if (gatt.discoverServices()) {
                    Logger.log(TAG, "开始发现服务");
                    // A new link starts a new session, so its next full reading will be stored.
                    setMeasuring(true);
                    setLastWeight(0f);
                    scaleService.connectListener.onConnectedDeviceSuccess();
                } else {
                    Logger.log(TAG, "异常：开始发现服务失败");
                    scaleService.retryHandler.sendEmptyMessageDelayed(MSG_CONNECT, RETRY_DELAY_MS);
                }
            } else if (newState == 0) {
                // newState 0 is the disconnected state: the handle is closed, a retry is posted,
                // and the listener gets an error if the session had not produced its reading yet.
                Logger.log(TAG,"蓝牙已断开");
                gatt.close();
                scaleService.retryHandler.sendEmptyMessageDelayed(MSG_CONNECT, RETRY_DELAY_MS);
                if (isMeasuring()) {
                    scaleService.connectListener.onError(scaleService.getApplicationContext().getResources().getString(R.string.scale_measuring_fail));
                }
            }

            if (msg != null) {
                messageHandler.sendMessage(msg);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Logger.log(TAG, "onServicesDiscovered");
            super.onServicesDiscovered(gatt, status);
            // 操作过程中任何错误都重新连接
            if (0 != status) {
                Logger.log(TAG, "异常：发现服务失败，status=" + status);
                scaleService.retryHandler.sendEmptyMessageDelayed(MSG_CONNECT, RETRY_DELAY_MS);
                return;
            }
            BluetoothGattService service = gatt.getService(UUID.fromString(BODY_COMPOSITION_SERVICE_UUID));
            if (null == service) {
                Logger.log(TAG, "异常：发现的服务中不包含体脂秤服务");
                scaleService.retryHandler.sendEmptyMessageDelayed(MSG_CONNECT, RETRY_DELAY_MS);
                return;
            }
            BluetoothGattCharacteristic measurement = service.getCharacteristic(UUID
                .fromString(BODY_COMPOSITION_MEASUREMENT_UUID));
            // enableNotification also returns false when the characteristic is missing, so a
            // service without it ends up here too.
            if (!enableNotification(gatt, measurement)) {
                Logger.log(TAG, "异常：设置监听成功失败");
                scaleService.retryHandler.sendEmptyMessageDelayed(MSG_CONNECT, RETRY_DELAY_MS);
                return;
            } else {
                Logger.log(TAG, "设置监听成功");
                // The session is reset again once notifications are on.
                setMeasuring(true);
                setLastWeight(0f);
                Message msg = messageHandler.obtainMessage(0,scaleService.getApplicationContext().getResources().getString(R.string.success) );
                messageHandler.sendMessage(msg);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);

            byte[] value = characteristic.getValue();
            String valueStr = HexCodec.toHexString(value);

            AppUtils.logTwoConcatenated("收到体脂称数据：", valueStr, TAG);
            // Only 20-byte frames whose hex text starts with 0603 are read; all others are only
            // logged.
            if (value != null && value.length == 20) {
                if (valueStr.startsWith("0603")) {
                    // Unsigned little-endian 16-bit values: weight from bytes 11 and 12, impedance
                    // from bytes 9 and 10. Byte 11 = 0xC4 and byte 12 = 0x02 give 0x02C4 = 708,
                    // which becomes 70.8 after the divide by 10 below.
                    int rawWeight = value[12] << 8 & 0xFF00 | value[11] & 0xFF;
                    float impedance = value[10] << 8 & 0xFF00 | value[9] & 0xFF;
                    Logger.log("BleScaleConService","电阻***："+impedance);
                    float weight1 = (float)(rawWeight / 10.0D);
                    setLastWeight(weight1);
                    // 发送
                    JSONObject jsonObject = new JSONObject();
                    // A zero weight produces no output at all.
                    if (weight1 > 0) {
                        // Any exception in this block, such as an unparsable height, ends the frame
                        // without a reading; the first one of a session is reported as an error.
                        try {
                            Logger.log(TAG, "体重："+weight1+"**"+Float.parseFloat(weight1 + ""));
                            // Without impedance only the weight is sent, with success 0; with it
                            // the full composition is computed and success is 1.
                            if (impedance > 0) {
                                Logger.log(TAG, "电阻1***："+impedance);
                                BodyCompositionCalculator bodyFatBean = new BodyCompositionCalculator();
                                // The sex code is 0 only when the profile value is "3" and 1
                                // otherwise; a null value throws into the outer catch.
                                int sex = userProfile.getSex().equals("3") == false ? 1 : 0;
                                int age = 0;
                                // An unparsable birthday leaves age at 0 instead of dropping the
                                // reading.
                                try {
                                    age = RecordParser.getAge(userProfile.getBirthday());
                                } catch (ParseException e) {
                                }
                                // Height text is parsed and truncated, so "170.9" gives 170; blank
                                // or non-numeric text throws into the outer catch.
                                BigDecimal bigHeight = new BigDecimal(userProfile.getHeight().trim());
                                int height = bigHeight.intValue();
                                bodyFatBean.calculate(height, weight1, (byte) sex, age, impedance);

                                //Saving data to database
                                ScaleData data = new ScaleData();
                                data.setWeight(weight1);

                                // Each metric is rounded half-up to two decimals through
                                // BigDecimal before it is stored.
                                data.setFateRate(new BigDecimal(bodyFatBean.getFateRate())
                                        .setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
                                data.setWaterRate(new BigDecimal(bodyFatBean.getWaterRate()).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
                                data.setMuscle(new BigDecimal(bodyFatBean.getMuscle()).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
                                data.setBoneMass(new BigDecimal(bodyFatBean.getBoneMass()).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
                                data.setVisceralFat(new BigDecimal(bodyFatBean.getVisceralFat()).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
                                data.setBodyAge((int) bodyFatBean.getBodyAge());
                                // With height 170 and weight 70.8, calcBmi gives 70.8 / 1.7² ≈
                                // 24.498, which is stored as 24.5.
                                data.setBmi(new BigDecimal(calcBmi(height, weight1)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
                                data.setMeasureDateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                                data.setBasalMetabolism(new BigDecimal(bodyFatBean.getBasalMetabolism()).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
                                data.setId(UuidUtils.generateUuid());
                                data.setDeviceName("BYE05BT");
                                data.setUserId(userProfile.getUserId());

                                ScaleDataRepository scaleDataDao = new ScaleDataRepository(scaleService);
                                // Only the first composition reading of a session is saved,
                                // toasted and synced; later frames skip this and are only
                                // forwarded, so a scale that keeps sending creates no duplicate
                                // records.
                                if (isMeasuring()) {
                                    setMeasuring(false);
                                    Message successMessage = messageHandler.obtainMessage(0, scaleService.getApplicationContext().getResources().getString(R.string.scale_success));
                                    messageHandler.sendMessage(successMessage);
                                    scaleDataDao.insertGetId(data);
                                    RecentMeasureSync.syncWeight();
                                }
                                // 发送json
                                jsonObject.put("scale", weight1);
                                jsonObject.put("info", data);
                                jsonObject.put("success", 1);
                                scaleService.connectListener.onDataResponse(jsonObject.toString());
                            } else {
                                jsonObject.put("scale", weight1);
                                jsonObject.put("success", 0);
                                scaleService.connectListener.onDataResponse(jsonObject.toString());
                            }
                        } catch (Exception e) {
                            // Only the first failure of a session is reported, and the message
                            // asks for a height whatever the cause was.
                            if (isMeasuring()) {
                                setMeasuring(false);
                                scaleService.connectListener.onError(scaleService.getApplicationContext().getResources().getString(R.string.scale_height_needed));
                            }
                        }
                    }
                }
            }
        }

        /**
         * Divides height by 100 before squaring; a zero height or weight returns 0 instead of
         * dividing by zero.
         */
        private double calcBmi(float height, float weight) {
            if (height == 0 || weight == 0) {
                return 0;
            }
            return weight / Math.pow(height / 100.0F, 2);
        }

        /**
         * Turns on local delivery and writes the client-configuration descriptor when it exists.
         * It returns true even when the descriptor is absent or writeDescriptor returns false, so
         * a failed write shows up only through onDescriptorWrite.
         */
        private boolean enableNotification(BluetoothGatt gatt, BluetoothGattCharacteristic measurement) {
            if (null == gatt || null == measurement) {
                return false;
            }
            if (!gatt.setCharacteristicNotification(measurement, true)) {
                return false;
            }
            BluetoothGattDescriptor clientConfig = measurement.getDescriptor(UUID.fromString(CLIENT_CONFIG_UUID));
            if (clientConfig != null) {
                clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(clientConfig);
            }
            return true;
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            // 操作过程中任何错误都重新连接
            if (0 != status) {
                // A failed read is retried through the same 200 ms reconnect path.
                scaleService.retryHandler.sendEmptyMessageDelayed(MSG_CONNECT, RETRY_DELAY_MS);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            // 操作过程中任何错误都重新连接
            if (0 != status) {
                Logger.log(TAG, "异常:写描述符失败，status=" + status);
                // The retry runs connectDevice, which disconnects this link before opening a new
                // one.
                scaleService.retryHandler.sendEmptyMessageDelayed(MSG_CONNECT, RETRY_DELAY_MS);
            }
            Logger.log(TAG, "onDescriptorWrite，status=" + status);
        }
    }


    /**
     * Call setConnectListener before initializeScale, because the GATT callbacks use the listener
     * directly.
     */
    public class ScaleBinder extends Binder {
        public void initializeScale() {
            initialize();
        }

        public void setConnectListener(ScaleConnectionListener listener) {
            BleScaleConService.this.setConnectListener(listener);
        }
    }

    /**
     * Reloads the adapter, the type-6 device list and the profile on every call, then queues an
     * immediate connect attempt.
     */
    private void initialize() {
        // 蓝牙适配器
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // 加载体脂称
        DeviceInfoRepo repo = new DeviceInfoRepo(IchoiceApplication.getContext());
        devices = repo.listAllByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 6);
        userProfile = IchoiceApplication.getInstance().userProfileInfo;
        // 重连
        retryHandler.sendEmptyMessageDelayed(MSG_CONNECT, 0);
    }

    // 清理断开连接
    private static BluetoothGatt bluetoothGatt;
    /**
     * Asks the current handle to disconnect without closing it. When connectDevice calls this,
     * bluetoothGatt is replaced right after, so the disconnect report counts as stale and is
     * closed.
     */
    public static void disconnect() {
        if (null != bluetoothGatt) {
            bluetoothGatt.disconnect();
        }
        device = null;
    }

    private void connectDevice() {
        // With no saved device it returns without posting a retry, so nothing more happens until
        // initializeScale runs again.
        if (devices.isEmpty()) {
            return;
        }
        Message searchMsg =  messageHandler.obtainMessage(0, getResources().getString(R.string.search_device));
        try {
            // 断开
            disconnect();

            String mac = devices.get(0).getMacAddress();
            // getRemoteDevice throws on a malformed address; the catch shows a failure toast and
            // posts no retry.
            device = bluetoothAdapter.getRemoteDevice(mac);

            String log = "开始连接……"+device;
            // With autoConnect false this is a direct attempt, and its failure comes back through
            // onConnectionStateChange and the 200 ms retry.
            bluetoothGatt = device.connectGatt(this, false, gattCallback);
            searchMsg =  messageHandler.obtainMessage(0, getResources().getString(R.string.search_device));
        } catch (Exception e) {
            Message msg =  messageHandler.obtainMessage(0, getResources().getString(R.string.connect_fail));
            messageHandler.sendMessage(msg);
            e.printStackTrace();
        }
    }


    public static boolean isMeasuring() {
        return measuring;
    }

    /**
     * Returns the value passed in, not the previous one.
     */
    public static boolean setMeasuring(boolean measuring) {
        BleScaleConService.measuring = measuring;
        return measuring;
    }

    public static float setLastWeight(float lastWeight) {
        BleScaleConService.lastWeight = lastWeight;
        return lastWeight;
    }

    public void setConnectListener(ScaleConnectionListener listener) {
        connectListener = listener;
    }

    /**
     * Lets other classes show toasts through the same static handler.
     */
    public static Handler getMessageHandler() {
        return messageHandler;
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
        // 断开连接
       if (bluetoothGatt!=null){
           bluetoothGatt.disconnect();
           bluetoothGatt.close();
       }
        retryHandler.removeCallbacksAndMessages(null);
        messageHandler.removeCallbacksAndMessages(null);
        device = null;
    }
}
