/*
 * Presents one object that satisfies both the local storage contract and the Bluetooth contract by
 * forwarding each call, unchanged, to the LocalDataSource or the BleController it was built with.
 * Storage calls (getString, getMeasureDateTimes, saveRecords, getRecordsByDate, fillLastMeasure)
 * go to the local source, and every device call goes to the controller. Apart from those two
 * references it keeps no state, so results, threading and null handling are whatever the delegates
 * do. Callers obtain it through getInstance, which builds it once per process.
 */
package ble.repository;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.MutableLiveData;

import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime.banner.bean.DeviceRealTimeData;
import com.belsavex.ichoice.watch.ui.bean.WatchLastMeasureData;
import com.clj.fastble.data.BleDevice;

import app.bean.realtime.RealTimeDataBean;

import ble.repository.source.BleController;
import ble.repository.source.LocalDataSource;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;

import me.goldze.mvvmhabit.base.BaseModel;

import java.util.List;

import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;

import app.model.WatchMeasureRecord;

public class WatchRepository extends BaseModel implements
        LocalDataSource,
        BleController {
    private final LocalDataSource localDataSource;
    private final BleController bleController;
    /**
     * Declared volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed instance.
     */
    private volatile static WatchRepository mInstance = null;

    private WatchRepository(@NonNull LocalDataSource localDataSource,
                            @NonNull BleController bleController) {
        this.localDataSource = localDataSource;
        this.bleController = bleController;
    }

    /**
     * Clears only the static reference, so the next getInstance builds a new repository from its
     * arguments; objects that already hold the old instance keep using the old delegates.
     */
    @VisibleForTesting
    public static void resetInstance() {
        mInstance = null;
    }

    /**
     * The arguments are used only when no instance exists yet; later calls return the existing
     * repository and ignore them, even if they pass different delegates.
     */
    public static WatchRepository getInstance(@NonNull LocalDataSource localDataSource,
                                              @NonNull BleController bleController) {
        // The outer check skips locking once the instance exists. The inner check, made under the
        // class lock, ensures that two threads which both passed the outer check create only one
        // repository.
        if (mInstance == null) {
            synchronized (WatchRepository.class) {
                if (mInstance == null) {
                    mInstance = new WatchRepository(localDataSource, bleController);
                }
            }
        }
        return mInstance;
    }

    @Override
    public String getString(int deviceType) {
        return localDataSource.getString(deviceType);
    }

    /**
     * With BleControllerImpl as the delegate, these bytes are dropped until startRealTimeMonitor
     * has created a processor.
     */
    @Override
    public void sendData(byte[] data) {
        bleController.sendData(data);

    }

    @Override
    public boolean isConnected() {
        return bleController.isConnected();
    }

    @Override
    public void stopAll() {
        bleController.stopAll();
    }

    @Override
    public List<WatchMeasureRecord> getMeasureDateTimes(String userId) {
        return localDataSource.getMeasureDateTimes(userId);
    }


    @Override
    public void scanAndConnect(BleScanAndConnectCallback bleScanAndConnectCallback) {
        bleController.scanAndConnect(bleScanAndConnectCallback);
    }

    @Override
    public boolean isScanning() {
        return bleController.isScanning();
    }

    @Override
    public void startScan(BleScanCallback bleScanCallback) {
        bleController.startScan(bleScanCallback);
    }

    @Override
    public void stopScan() {
        bleController.stopScan();
    }

    @Override
    public void disconnect(BleDevice bleDevice) {
        bleController.disconnect(bleDevice);
    }

    @Override
    public boolean isSupported() {
        return bleController.isSupported();
    }


    @Override
    public void setDevice(BleDevice bleDevice) {
        bleController.setDevice(bleDevice);
    }


    @Override
    public void saveRecords(List<WatchMeasureRecord> records) {
        localDataSource.saveRecords(records);
    }

    @Override
    public void connectGatt(String mac, BleGattCallback bleGattCallback) {
        bleController.connectGatt(mac, bleGattCallback);
    }

    @Override
    public void writeCommand(BleDevice bleDevice, String servicesUuid, String writeUuid, byte[] cmd, BleWriteCallback bleWriteCallback) {
        bleController.writeCommand(bleDevice, servicesUuid, writeUuid, cmd, bleWriteCallback);
    }

    /**
     * Passes all six holders through; BleControllerImpl stops any processor started by an earlier
     * call and binds the holders to a new one.
     */
    @Override
    public void startRealTimeMonitor(MutableLiveData<List<RealTimeDataBean>> recordList, SingleLiveEvent<Boolean> isRecording, MutableLiveData<List<RealTimeDataBean>> realTimeDataBeans, MutableLiveData<List<RealTimeDataBean>> pulseWavesDataBeans, DeviceRealTimeData realTimeData, SingleLiveEvent<Boolean> bleConnect) {
        bleController.startRealTimeMonitor(recordList, isRecording, realTimeDataBeans, pulseWavesDataBeans, realTimeData, bleConnect);
    }

    @Override
    public void setBindingDevice(boolean bindingDevice) {
        bleController.setBindingDevice(bindingDevice);
    }

    @Override
    public List<WatchMeasureRecord> getRecordsByDate(String date, String userId) {
        return localDataSource.getRecordsByDate(date, userId);
    }

    @Override
    public void enableNotify(BleDevice bleDevice, String notifyUuid, BleNotifyCallback bleNotifyCallback) {
        bleController.enableNotify(bleDevice, notifyUuid, bleNotifyCallback);
    }

    /**
     * The delegate fills in the object it is given and returns that same object, so the caller's
     * instance is changed in place.
     */
    @Override
    public WatchLastMeasureData fillLastMeasure(WatchLastMeasureData realTimeData, String userId) {
        return localDataSource.fillLastMeasure(realTimeData, userId);
    }
}
