/*
 * Shared BLE plumbing for one device type. It checks adapter state, runs a legacy LE scan that
 * stops itself after 20 s, opens a GATT link guarded by a 10 s timeout, and relays
 * BleEventListener events from the subclass's GATT callback to the app's BleCallback. Timeouts are
 * Handler messages, and connect, ready, error and disconnect events cancel the connect timeout.
 * Subclasses supply the device type, the GATT callback, scan filtering in onLeScan and command
 * writing, and they share the gatt, device and deviceFound fields.
 */
package app.ble.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.HashMap;

public abstract class BaseBle implements BleEventListener, BluetoothAdapter.LeScanCallback {
    private static final String TAG = "oxBaseBle";

    private static final long SCAN_TIMEOUT_MS = 20000;
    private static final long CONNECT_TIMEOUT_MS = 10000;
    /**
     * The message codes must stay distinct, because removeMessages cancels by code.
     */
    public static final int MSG_STOP_SCAN = 0;
    public static final int MSG_CONNECT_TIMEOUT = 1;

    public abstract DeviceType getDeviceType();

    /**
     * Result of checkBle; errorCode is only set when success is false.
     */
    public class PrecheckResult {
        public int errorCode;
        public boolean success = true;

        private PrecheckResult() {
        }
    }

    public abstract void writeCommand(String commad);

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * that thread needs one, and both timeouts run on it.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_STOP_SCAN:
                    stopScan();
                    break;
                // Fires 10 s after connectDevice unless a connect, ready, error or disconnect
                // event or cancelConnecting removed it first.
                case MSG_CONNECT_TIMEOUT:
                    listener.onError(getDeviceType(), 1);
                    closeGatt();
                    break;
            }
        }
    };

    public Context context;
    public BleCallback listener;
    public BluetoothGatt gatt;
    public BluetoothAdapter adapter;
    public BluetoothDevice device;
    /**
     * Set by a subclass once it reports a scan match; startScan clears it.
     */
    public boolean deviceFound = false;


    public BaseBle(Context context, BleCallback listener) {
        this.context = context;
        this.listener = listener;
        initAdapter();
    }


    /**
     * A null adapter is not reported here; checkBle turns it into code 5 on the next scan or
     * connect.
     */
    private void initAdapter() {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = bluetoothManager.getAdapter();
    }

    /**
     * Checks run in order: adapter present, then the BLE feature (both code 5), then adapter
     * enabled (code 7). The null check comes first so isEnabled is never called on null.
     */
    private PrecheckResult checkBle() {

        PrecheckResult result = new PrecheckResult();
        if (adapter == null) {
            result.success = false;
            result.errorCode = 5;
            return result;
        }
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            result.success = false;
            result.errorCode = 5;
            return result;
        }
        if (!adapter.isEnabled()) {
            result.success = false;
            result.errorCode = 7;
            return result;
        }
        return result;
    }

    /**
     * Reports a failed check to listener before returning false, so callers only need to return.
     */
    private Boolean checkPrecondition() {
        PrecheckResult preChkResult = checkBle();
        if (!preChkResult.success) {
            listener.onError(getDeviceType(), preChkResult.errorCode);
            return false;
        }
        return true;
    }


    @Override
    public void onNotify(DeviceType deviceType, byte[] data) {
        listener.onNotify(deviceType, data);
    }

    @Override
    public void onIndicate(DeviceType deviceType, byte[] data) {
        listener.onIndicate(deviceType, data);
    }

    @Override
    public void onWrite(DeviceType deviceType, byte[] data) {
        listener.onWrite(deviceType, data);
    }

    @Override
    public void onDisconnected() {
        handler.removeMessages(MSG_CONNECT_TIMEOUT);
    }

    @Override
    public void onServicesDiscovered(DeviceType deviceType, HashMap<String, Boolean> discoveredCharacteristics) {
        listener.onServicesDiscovered(deviceType, discoveredCharacteristics);
    }

    @Override
    public void onError(DeviceType deviceType, int errorMsg) {
        handler.removeMessages(MSG_CONNECT_TIMEOUT);

        listener.onError(deviceType, errorMsg);
        // Disconnects after reporting, which leaves the BluetoothGatt open until closeGatt runs.
        disconnectGatt();
    }

    @Override
    public void onRead(DeviceType deviceType, byte[] value) {
        listener.onRead(deviceType, value);
    }

    @Override
    public void onConnected(DeviceType device) {
        handler.removeMessages(MSG_CONNECT_TIMEOUT);
        listener.onConnected(device);
    }

    @Override
    public void onChanged(DeviceType deviceType, byte[] value) {
        listener.onChanged(deviceType, value);
    }


    @Override
    public void onReady(DeviceType device) {
        handler.removeMessages(MSG_CONNECT_TIMEOUT);
        listener.onReady(device);
    }

    /**
     * Stops a pending connection attempt before its timeout fires, without reporting an error.
     */
    public void cancelConnecting() {
        handler.removeMessages(MSG_CONNECT_TIMEOUT);
        closeGatt();
    }

    /**
     * Releases the GATT client and clears device; the timeout, cancelConnecting and connectDevice
     * all use it.
     */
    public void closeGatt() {
        if (gatt != null) {
            gatt.close();
        }
        device = null;
    }


    /**
     * Returns with no callback when address or adapter is null; only precondition failures are
     * reported through listener.
     */
    public void connectDevice(String address) {

        if (!checkPrecondition()) {
            return;
        }
        if (address == null) return;
        if (adapter == null) return;

        try {
            // Drops any earlier link. If getRemoteDevice or connectGatt throws, error 1 is
            // reported and no timeout is scheduled.
            closeGatt();

            device = adapter.getRemoteDevice(address);
            // autoConnect false requests a direct connection attempt instead of waiting for the
            // device to show up.
            gatt = device.connectGatt(context, false, createGattCallback());

            // The timeout is scheduled only after connectGatt returns.
            Message msg = handler.obtainMessage();
            msg.what = MSG_CONNECT_TIMEOUT;
            handler.sendMessageDelayed(msg, CONNECT_TIMEOUT_MS);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(getDeviceType(), 1);
        }

    }

    /**
     * Requests a disconnect but keeps the client open; disconnectGatt does the same steps.
     */
    public void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
        }
        device = null;
    }

    public void disconnectGatt() {
        if (gatt != null) {
            gatt.disconnect();
        }

        device = null;
    }


    /**
     * The stop message is queued before scanning starts, and deviceFound is reset so a subclass
     * can report a match again.
     */
    public void startScan() {

        if (!checkPrecondition()) {
            return;
        }

        Message stopMessage = handler.obtainMessage();
        stopMessage.what = MSG_STOP_SCAN;
        handler.sendMessageDelayed(stopMessage, SCAN_TIMEOUT_MS);

        deviceFound = false;
        // This object is the LeScanCallback, so scan results arrive in the subclass's onLeScan.
        adapter.startLeScan(this);
    }

    public void stopScan() {
        // Also removes the pending stop message so it cannot end a later scan early.
        adapter.stopLeScan(this);
        handler.removeMessages(MSG_STOP_SCAN);
    }

    public abstract BluetoothGattCallback createGattCallback();
}
