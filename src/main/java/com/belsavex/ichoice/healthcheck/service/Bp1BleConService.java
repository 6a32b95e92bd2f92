/*
 * Runs a bound service that connects to the first blood pressure device (type 1) bound to the
 * current user and stores each reading it reports. startConnectBle on the binder sets
 * needReConnect and loads the devices. A worker thread then builds a Bp1Device and schedules an
 * RxJava timer, and when the timer fires on the main thread the permission and adapter checks run
 * before BindInvoker.bind is called. Each reading is saved locally, a sync is triggered and an
 * onMeasureResult broadcast is sent. needReConnect gates every retry, and disconnect clears it,
 * cancels the pending timer and unbinds.
 */
package com.belsavex.ichoice.healthcheck.service;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.application.PermissionUtil;

import app.data.ecg.BloodPressureDao;
import app.data.ecg.DeviceInfoRepo;
import app.data.ecg.RecentMeasureSync;
import app.data.ecg.UserProfileRepository;
import app.util2.BackgroundWorker;
import app.util2.DateUtils2;
import app.util.Logger;
import app.util2.UuidUtils;
import app.ble.callback.ValueCallback;
import app.ble.callback.WriteCallback;
import lib.ble.sdk.device.manager.BindInvoker;
import app.ble.model.Bp1Device;
import app.ble.core.DeviceType;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.model.BloodPressureRecord;
import app.model.DeviceInfo;
import app.model.UserInfo;

public class Bp1BleConService extends Service {

    public final String TAG = "Bp1BleConService";

    /**
     * Created in onCreate; both bind and unbind go through it.
     */
    public BindInvoker connectionManager;

    /**
     * Set on a background thread in bindFirstDevice and read by connectBleDevice and
     * saveMeasurement; it is null until then.
     */
    public Bp1Device bpDevice;

    //检查蓝牙权限
    private boolean needRequestBlePermission = true;
    //开启蓝牙权限
    private boolean needRequestOpenBle = true;

    /**
     * Holds the single pending connect timer. scheduleConnect and disconnect dispose it before
     * replacing or clearing it.
     */
    public Disposable connectDisposable;

    public Bp1BleConBinder binder = new Bp1BleConBinder();

    /**
     * 是否需要（重新）连接设备
     */
    private boolean needReConnect;

    private List<DeviceInfo> boundDevices;

    private Handler handler;

    private AlertDialog dialog;

    public boolean isNeedReConnect() {
        return needReConnect;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        //初始化管理者
        connectionManager = new BindInvoker(this);
    }


    @Override
    public void onDestroy() {
        // Runs disconnect before teardown, so needReConnect is cleared, the pending timer is
        // disposed and the device is unbound.
        binder.disconnect();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public void setNeedReConnect(boolean needReConnect) {
        this.needReConnect = needReConnect;
    }

    public class Bp1BleConBinder extends Binder {
        public void startConnectBle() {
            Logger.info(TAG, "----startConnectBle-----");
            // This must be set first, because the timer callback and connectIfNeeded both return
            // early while it is false.
            setNeedReConnect(true);
            loadAndBindDevices();
        }

        public boolean isNeedRequestBlePermission() {
            return needRequestBlePermission;
        }

        public void setNeedRequestBlePermission(boolean needRequestBlePermission) {
            Bp1BleConService.this.needRequestBlePermission = needRequestBlePermission;
        }

        public boolean isNeedRequestOpenBle() {
            return needRequestOpenBle;
        }

        public void setNeedRequestOpenBle(boolean needRequestOpenBle) {
            Bp1BleConService.this.needRequestOpenBle = needRequestOpenBle;
        }

        /**
         * Returns this binder itself, not the service instance.
         */
        public Bp1BleConBinder getService() {
            return Bp1BleConBinder.this;
        }

        public void disconnect() {
            // Cleared first, so a timer that is already firing or an error callback in progress
            // does not schedule another attempt.
            setNeedReConnect(false);
            if (connectDisposable != null) {
                connectDisposable.dispose();
                connectDisposable = null;
            }
            Logger.info(TAG, "断开蓝牙连接");
            connectionManager.unbind(new WriteCallback() {
                @Override
                public void onSuccess() {
                    Logger.info(TAG, "断开设备成功");
                }

                @Override
                public void onError(DeviceType deviceType, int errorCode) {

                }
            });
        }
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
    }

    private void loadAndBindDevices() {
        DeviceInfoRepo deviceInfoRepo = new DeviceInfoRepo(Bp1BleConService.this);
        // Type 1 selects the blood pressure devices of the logged-in user; only the first one is
        // connected.
        boundDevices = deviceInfoRepo.listByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 1);
        if (boundDevices.isEmpty()) {
            Logger.info(TAG, "devices：没有血压设备");
            return;
        }
        Logger.info(TAG, "devices：" + boundDevices.toString());
        bindFirstDevice(boundDevices);
        Logger.info(TAG, "结束了：searchDevice");
    }

    private void saveMeasurement(int systolic, int diastolic, int pr) {
        BloodPressureRecord bpRecord = new BloodPressureRecord();
        BloodPressureDao bloodPressureDao = new BloodPressureDao(Bp1BleConService.this);
        // Nothing is stored, synced or broadcast when no profile exists for the current user.
        UserInfo userInfo = new UserProfileRepository(Bp1BleConService.this).getProfileByUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        if (userInfo != null) {
            bpRecord.setRecordId(UuidUtils.generateUuid());
            bpRecord.setUserId(userInfo.getUserId());
            // Relies on bpDevice having already been set by bindFirstDevice.
            bpRecord.setDeviceId(bpDevice.getBluetoothId());
            // The measure, create, update and sync times all take the current time, each formatted
            // separately with the same pattern.
            bpRecord.setMeasureTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
            bpRecord.setCreateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
            bpRecord.setUpdateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
            bpRecord.setSyncTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
            bpRecord.setSystolic(systolic);
            bpRecord.setDiastolic(diastolic);
            bpRecord.setPulseRate(pr);
            // Saved with sync status 0; syncBloodPressure is triggered right after the local save.
            bpRecord.setSyncStatus(0);
            bloodPressureDao.saveRecord(bpRecord);
            RecentMeasureSync.syncBloodPressure();
            // Receivers of the onMeasureResult action get the extra result set to true.
            Intent intent = new Intent("onMeasureResult");
            intent.putExtra("result", true);
            sendBroadcast(intent);
        }
    }

    private void bindFirstDevice(List<DeviceInfo> devices) {
        if (devices.size() != 0) {
            DeviceInfo deviceInfo = devices.get(0);
            // The device object is built on a worker thread. The zero-delay timer it schedules
            // then delivers the connect step on the main thread.
            BackgroundWorker.execute(new Runnable() {
                @Override
                public void run() {
                    bpDevice = new Bp1Device();
                    bpDevice.setName(deviceInfo.getName());
                    bpDevice.setBluetoothId(deviceInfo.getBluetoothId());
                    Logger.info(TAG, "绑定设备" + deviceInfo.getName());
                    scheduleConnect(0);
                }
            });
        } else {
            Logger.info(TAG, "没有绑定设备");
        }
    }

    /**
     * delayTime 秒后连接
     */
    private synchronized void scheduleConnect(int delayTime) {
        // Disposing the previous timer keeps at most one attempt pending, so repeated retries do
        // not stack.
        if (connectDisposable != null) {
            connectDisposable.dispose();
            connectDisposable = null;
        }
        connectDisposable = Observable.timer(delayTime, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Checked when the timer fires, so a disconnect during the delay cancels
                        // the attempt.
                        if (!needReConnect) {
                            return;
                        }
                        if (PermissionUtil.hasBluetoothPermissions()) {
                            connectIfNeeded();
                        } else {
                            // With the flag set, the permission prompt is shown and no retry
                            // follows here. With it cleared, the check repeats every second.
                            if (needRequestBlePermission) {
                                PermissionUtil.requestBlePermissions();
                            } else {
                                scheduleConnect(1);
                            }
                        }
                    }
                });
    }

    private void connectIfNeeded() {
        if (PermissionUtil.isBluetoothReady()) {
            // Checked again because the adapter check can be reached from a timer that fired just
            // before a disconnect.
            if (needReConnect) {
                connectBleDevice(bpDevice);
            }
        } else {
            // With the flag set, the enable-Bluetooth prompt is shown without a retry. With it
            // cleared, the check repeats every second.
            if (needRequestOpenBle) {
                PermissionUtil.startEnableBluetoothActivity();
            } else {
                scheduleConnect(1);
            }
        }
    }

    private void connectBleDevice(Bp1Device bleBpDevice) {
        // A successful bind needs no action here; readings arrive through onReadValue.
        connectionManager.bind(new ValueCallback() {
                                   @Override
                                   public void onSuccess() {
                                   }

                                   // Only error codes 1, 2, 3 and 7 lead to a retry one second
                                   // later, and only while needReConnect holds; any other code
                                   // ends the attempts.
                                   @Override
                                   public void onError(DeviceType deviceType, int errorCode) {
                                       //这些错误码下，仍需连接时 1 秒后重连
                                       if (errorCode == 1 ||
                                               errorCode == 2 ||
                                               errorCode == 3 ||
                                               errorCode == 7) {
                                           if (needReConnect) {
                                               scheduleConnect(1);
                                           }
                                       }
                                   }

                                   @Override
                                   public void onReadValue(DeviceType deviceType, int sys, int dia, int pulse) {
                                       // Each reading is saved, synced and broadcast as soon as it
                                       // arrives.
                                       saveMeasurement(sys, dia, pulse);
                                   }
                               }
                , bleBpDevice.getDeviceType());
    }

}
