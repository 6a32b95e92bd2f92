/*
 * Lazily created singleton that maps BleController calls onto FastBle's BleManager singleton.
 * Connect, disconnect, write, MTU, notify and close pass their arguments straight through, and
 * results arrive asynchronously through the given callback where the method takes one.
 */
package app.health.core.oxygen.source.ble;

import com.clj.fastble.data.BleDevice;

import app.health.core.oxygen.source.BleController;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;

/**
 * Holds no state besides INSTANCE. Every working call goes through BleManager.getInstance(), so all
 * connections live outside this class.
 */
public class BleControllerImpl implements BleController {
    /**
     * Volatile so the double-checked read in getInstance never sees a partly built object.
     */
    private static volatile BleControllerImpl INSTANCE;


    /**
     * Private, so getInstance is the only way to obtain one.
     */
    private BleControllerImpl() {

    }

    /**
     * Only clears the reference; since connections live in BleManager, resetting does not
     * disconnect anything.
     */
    public static void resetInstance() {
        INSTANCE = null;
    }

    public static BleControllerImpl getInstance() {
        if (INSTANCE == null) {
            synchronized (BleControllerImpl.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BleControllerImpl();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void reset() {

    }

    @Override
    public void receiveData(byte[] readOnlyBuf) {

    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public void setBindingState(boolean isBinding) {

    }

    @Override
    public boolean isScanning() {
        return false;
    }

    @Override
    public void scanAndConnect(BleScanAndConnectCallback mBleScanAndConnectCallback) {

    }

    @Override
    public void scan(BleScanCallback mBleScanCallback) {

    }

    @Override
    public void stopScan() {

    }

    @Override
    public void disconnect(BleDevice device) {
        // Ends the link to this one device; other connections held by BleManager stay open.
        BleManager.getInstance().disconnect(device);
    }

    @Override
    public boolean isNotifying() {
        return false;
    }

    @Override
    public void forgetDevice(BleDevice device) {

    }

    @Override
    public void closeAll() {
        // destroy tears down BleManager's state for every device and every caller of this
        // singleton, not a single connection.
        BleManager.getInstance().destroy();
    }

    @Override
    public void connect(String mac, BleGattCallback gattCallback) {
        // Connects by MAC address string; progress, success and failure arrive in gattCallback.
        BleManager.getInstance().connect(mac, gattCallback);
    }

    @Override
    public void writeData(BleDevice bleDevice, String mDestService, String mDestChar, byte[] data, BleWriteCallback bleWriteCallback) {
        BleManager.getInstance().write(bleDevice, mDestService, mDestChar, data, bleWriteCallback);
    }

    @Override
    public void setMtu(BleDevice bleDevice, int prepareMTUSize, BleMtuChangedCallback bleMtuChangedCallback) {
        // The size is a request; the MTU actually agreed is reported to bleMtuChangedCallback.
        BleManager.getInstance().setMtu(bleDevice, prepareMTUSize, bleMtuChangedCallback);
    }


    @Override
    public void enableNotify(BleDevice device, String service, String characteristic, BleNotifyCallback notifyCallback) {
        BleManager.getInstance().notify(device, service, characteristic, notifyCallback);
    }
}
