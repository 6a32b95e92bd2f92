/*
 * Declares the Bluetooth operations the repository forwards: scanning, connecting by MAC, writing
 * to and subscribing on a characteristic of a BleDevice, and disconnecting. It also covers feeding
 * received bytes into a real-time processor whose results go to the LiveData holders passed to
 * startRealTimeMonitor. Implementations keep the connection state, such as the device stored by
 * setDevice and used by isConnected.
 */
package ble.repository.source;

import androidx.lifecycle.MutableLiveData;

import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime.banner.bean.DeviceRealTimeData;
import com.clj.fastble.data.BleDevice;

import app.bean.realtime.RealTimeDataBean;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;

import java.util.List;

import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;

public interface BleController {

    void sendData(byte[] buffer);

    boolean isConnected();

    void stopAll();

    void scanAndConnect(BleScanAndConnectCallback callback);

    boolean isScanning();

    void startScan(BleScanCallback callback);

    void stopScan();

    void disconnect(BleDevice device);

    boolean isSupported();

    void setDevice(BleDevice device);

    void connectGatt(String mac, BleGattCallback callback);

    /**
     * The characteristic must belong to the given service; the data is written to that
     * characteristic.
     */
    void writeCommand(BleDevice bleDevice, String serviceUuid, String characteristicUuid, byte[] data, BleWriteCallback callback);

    void startRealTimeMonitor(MutableLiveData<List<RealTimeDataBean>> recordList, SingleLiveEvent<Boolean> isRecording, MutableLiveData<List<RealTimeDataBean>> realTimeDataBeans, MutableLiveData<List<RealTimeDataBean>> pulseWavesDataBeans, DeviceRealTimeData realTimeData, SingleLiveEvent<Boolean> bleConnect);

    void setBindingDevice(boolean isBoondDevice);

    /**
     * No service UUID is passed, so the implementation chooses the service; BleControllerImpl
     * always uses serviceUuidFef0.
     */
    void enableNotify(BleDevice bleDevice, String characteristicUuid, BleNotifyCallback callback);
}
