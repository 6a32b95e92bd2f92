/*
 * Operations the repository forwards to the Bluetooth side: scanning, connecting, raw byte input,
 * notifications, and starting a recording session that publishes into LiveData.
 */
package app.cn368.repository.source;

import androidx.lifecycle.MutableLiveData;

import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime.banner.bean.DeviceRealTimeData;
import com.clj.fastble.data.BleDevice;

import app.bean.realtime.RealTimeDataBean;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.callback.BleScanCallback;

import java.util.List;

import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;

public interface BleController {
    void connectBoundDevice(BleGattCallback callback);
     void sendData(byte[] newData);
     void setBinding(boolean binding);
     boolean getMeasureState();

     void getPi();
    void scanAndConnect(BleScanAndConnectCallback boundDeviceCallback);

    boolean getRrInterval();

    void startScan(BleScanCallback scanCallback);

    void stopScan();

    void connectDevice(BleDevice device);

    boolean isSupported();

    void setDevice(BleDevice device);

    /**
     * The six arguments are matched by position. Implementations give them different names, and
     * Cn368BleController passes them to its processor's bindLiveData in this same order.
     */
    void startRecording(MutableLiveData<List<RealTimeDataBean>> sp, SingleLiveEvent<Boolean> dataSaveEvent, MutableLiveData<List<RealTimeDataBean>> realtimeWaveList, MutableLiveData<List<RealTimeDataBean>> waveformList, DeviceRealTimeData realTimeData, SingleLiveEvent<Boolean> isConnectBle);

    /**
     * Implementations choose the service UUID; callers supply only the characteristic.
     */
    void enableNotify(BleDevice device, String notifyCharUuid, BleNotifyCallback callback);
}
