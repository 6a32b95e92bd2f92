package app.health.core.oxygen.source.ble;

import com.clj.fastble.data.BleDevice;

import app.health.core.oxygen.source.BleController;

import e.m.a.BleManager;
import e.m.a.e.BleGattCallback;
import e.m.a.e.BleMtuChangedCallback;
import e.m.a.e.BleNotifyCallback;
import e.m.a.e.BleScanAndConnectCallback;
import e.m.a.e.BleScanCallback;
import e.m.a.e.BleWriteCallback;

/**
 * Holds no state besides INSTANCE. Every working call goes through BleManager.x(), so all
 * connections live outside this class.
 */
public class BleControllerImpl implements BleController {
    /**
     * volatile so that a thread reading it outside the lock never sees a partly built instance.
     */
    private static volatile BleControllerImpl INSTANCE;


    /**
     * Private, so getInstance is the only way to obtain one.
     */
    private BleControllerImpl() {

    }

    /**
     * Clearing it closes nothing, because this class holds no connection state of its own.
     */
    public static void resetInstance() {
        INSTANCE = null;
    }

    /**
     * The outer check skips the lock once an instance exists. The inner check, made under the
     * lock, stops two threads that both saw null from each building one.
     */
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
        BleManager.x().i(device);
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
        BleManager.x().g();
    }

    @Override
    public void connect(String mac, BleGattCallback gattCallback) {
        BleManager.x().connect(mac, gattCallback);
    }

    @Override
    public void writeData(BleDevice bleDevice, String mDestService, String mDestChar, byte[] data, BleWriteCallback bleWriteCallback) {
        BleManager.x().write(bleDevice, mDestService, mDestChar, data, bleWriteCallback);
    }

    @Override
    public void setMtu(BleDevice bleDevice, int prepareMTUSize, BleMtuChangedCallback bleMtuChangedCallback) {
        BleManager.x().setMtu(bleDevice, prepareMTUSize, bleMtuChangedCallback);
    }


    @Override
    public void enableNotify(BleDevice device, String service, String characteristic, BleNotifyCallback notifyCallback) {
        BleManager.x().notify(device, service, characteristic, notifyCallback);
    }
}
