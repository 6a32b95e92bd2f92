/*
 * Contract for BLE scanning, connection, writes, MTU, notifications and shutdown, with results
 * reported through FastBle callback types.
 */
package app.health.core.oxygen.source;

import com.clj.fastble.data.BleDevice;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;

/**
 * BleControllerImpl implements it on top of BleManager, and DeviceRepository implements it too
 * while forwarding part of the calls to an injected instance.
 */
public interface BleController {

    void reset();
    void receiveData(byte[] readOnlyBuf);
    boolean isConnected();
    void setBindingState(boolean isBinding);
    boolean isScanning();
    void scanAndConnect(BleScanAndConnectCallback mBleScanAndConnectCallback);
    void scan(BleScanCallback mBleScanCallback);
    void stopScan();
    void disconnect(BleDevice device);
    boolean isNotifying();
    void forgetDevice(BleDevice device);
    void closeAll();
    void connect(String mac, BleGattCallback gattCallback);
    void writeData(BleDevice bleDevice, String mDestService, String mDestChar, byte[] data, BleWriteCallback bleWriteCallback);
    void setMtu(BleDevice bleDevice, int mtu, BleMtuChangedCallback bleMtuChangedCallback);
    /**
     * Enabling only subscribes; incoming characteristic data arrives later in notifyCallback.
     */
    void enableNotify(BleDevice device, String service, String characteristic, BleNotifyCallback notifyCallback);
}
