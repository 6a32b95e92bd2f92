/*
 * Implements BleController on top of the BleManager singleton, adding a stored device and one
 * RealTimeDataProcessor. isConnected checks the device stored by setDevice, so setDevice must come
 * first or the check runs against null. startRealTimeMonitor creates the processor; sendData then
 * feeds it bytes, and stopAll destroys the BleManager and stops the processor. Scan, connect,
 * write and notify calls go straight to BleManager with the caller's arguments.
 */
package ble.repository.controller;

import androidx.lifecycle.MutableLiveData;

import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime.banner.bean.DeviceRealTimeData;
import com.clj.fastble.data.BleDevice;

import app.bean.realtime.RealTimeDataBean;
import app.bloodoxygen.parser.RealTimeDataProcessor;

import ble.constants.BleConstants;
import ble.repository.source.BleController;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleScanState;

import java.util.List;

import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;

/**
 * Process-wide singleton holding the current device and the real-time processor. Every device
 * operation goes through BleManager.getInstance().
 */
public class BleControllerImpl implements BleController {
    private String mac;
    /**
     * Null until setDevice is called. isConnected is the only method that reads it.
     */
    private BleDevice device;
    /**
     * Null until the first startRealTimeMonitor; each later call replaces it.
     */
    private RealTimeDataProcessor recorder;

    private BleControllerImpl() {
    }

    private volatile static BleControllerImpl mInstance = null;

    /**
     * Clears only the reference; the old instance and the processor it holds are not stopped here.
     */
    public static void resetInstance() {
        mInstance = null;
    }

    public static BleControllerImpl getInstance() {
        if (mInstance == null) {
            synchronized (BleControllerImpl.class) {
                if (mInstance == null) {
                    mInstance = new BleControllerImpl();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void sendData(byte[] data) {
        // Before the first startRealTimeMonitor there is no processor, so incoming bytes are
        // discarded rather than queued.
        if (recorder != null) {
            recorder.enqueueBytes(data);
        }
    }



    @Override
    public boolean isConnected() {
        return BleManager.getInstance().isConnected(device);
    }

    @Override
    public void stopAll() {
        // The BleManager is destroyed before the processor is stopped. The recorder field is not
        // cleared, so later sendData calls still reach the stopped processor until
        // startRealTimeMonitor replaces it.
        BleManager.getInstance().destroy();
        if (recorder != null) recorder.setRunning(false);

    }


    @Override
    public void scanAndConnect(BleScanAndConnectCallback bleScanAndConnectCallback) {
        //可实现也可不实现

    }

    @Override
    public boolean isScanning() {
        // Only STATE_SCANNING counts as scanning; every other scan state gives false.
        return BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING;
    }

    @Override
    public void startScan(BleScanCallback bleScanCallback) {
        BleManager.getInstance().scan(bleScanCallback);
    }

    @Override
    public void stopScan() {
        // The cancel is issued only while a scan is running, so calling stopScan when idle does
        // nothing.
        if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            BleManager.getInstance().cancelScan();
        }
    }

    /**
     * Drops the link: WatchActivityViewModel.disconnect calls this so that the drop's
     * onDisConnected reconnects.
     */
    @Override
    public void disconnect(BleDevice bleDevice) {
        BleManager.getInstance().disconnect(bleDevice);
    }

    @Override
    public boolean isSupported() {
        // Returns true unconditionally; the Bluetooth hardware is not queried.
        return true;
    }


    @Override
    public void setDevice(BleDevice bleDevice) {
        this.device = bleDevice;
    }

    @Override
    public void setBindingDevice(boolean bindingDevice) {
        //不使用
    }


    @Override
    public void connectGatt(String mac, BleGattCallback bleGattCallback) {
        BleManager.getInstance().connect(mac, bleGattCallback);
    }

    @Override
    public void writeCommand(BleDevice bleDevice, String
            servicesUuid, String notifyUuid, byte[] cmd, BleWriteCallback bleWriteCallback) {
        // The parameter named notifyUuid is passed in the characteristic position of the write
        // call, so it must be the UUID of a writable characteristic.
        BleManager.getInstance().write(bleDevice, servicesUuid, notifyUuid, cmd, bleWriteCallback);
    }

    /**
     * Each call stops the previous processor and replaces it with a new one. The
     * LiveData is bound before start() is called.
     */
    @Override
    public void startRealTimeMonitor(MutableLiveData<List<RealTimeDataBean>> recordList, SingleLiveEvent<Boolean> isRecording, MutableLiveData<List<RealTimeDataBean>> realTimeDataBeans, MutableLiveData<List<RealTimeDataBean>> pulseWavesDataBeans, DeviceRealTimeData realTimeData, SingleLiveEvent<Boolean> bleConnect) {
        // The previous processor is told to stop before it is replaced, so the old and new
        // processors do not both keep running on the same LiveData.
        if (recorder != null) recorder.setRunning(false);
        recorder = new RealTimeDataProcessor();

        // Binding happens before start(), so the new processor has its output targets set before
        // it begins running.
        recorder.bindLiveData(recordList, isRecording, realTimeDataBeans, pulseWavesDataBeans, realTimeData, bleConnect);
        recorder.start();
    }

    @Override
    public void enableNotify(BleDevice bleDevice, String notifyUuid, BleNotifyCallback bleNotifyCallback) {
        // The service is fixed to serviceUuidFef0 whatever device is given; only the
        // characteristic comes from the caller.
        BleManager.getInstance().notify(bleDevice, BleConstants.serviceUuidFef0, notifyUuid,
                bleNotifyCallback);
    }
}
