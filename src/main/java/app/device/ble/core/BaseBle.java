package app.device.ble.core;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Search and GATT link of one wrist oximeter. The subclass filters the scan results in
 * onScanResult, supplies the GATT callback and writes its commands. A search stops itself after
 * 20 s with onScanTimeout.
 */
@SuppressLint("MissingPermission")
public abstract class BaseBle extends ScanCallback {
    private static final long SCAN_TIMEOUT_MS = 20000;

    public Context context;
    public BleListener listener;
    public BluetoothAdapter adapter;
    public BluetoothGatt gatt;
    /** Set by the subclass when it has reported a device, so that one search reports one. */
    public boolean found = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            stopScan();
            listener.onScanTimeout(getDeviceType());
        }
    };

    public BaseBle(Context context, BleListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.adapter = BluetoothAdapter.getDefaultAdapter();
    }

    public abstract BluetoothGattCallback createGattCallback();

    public abstract DeviceType getDeviceType();

    public abstract void sendCommand(String hex);

    private BluetoothLeScanner scanner() {
        return adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
    }

    public void startScan() {
        BluetoothLeScanner scanner = scanner();
        if (scanner == null) {
            listener.onError(getDeviceType(), 7);
            return;
        }
        found = false;
        handler.removeCallbacks(scanTimeout);
        scanner.startScan(this);
        handler.postDelayed(scanTimeout, SCAN_TIMEOUT_MS);
    }

    public void stopScan() {
        handler.removeCallbacks(scanTimeout);
        BluetoothLeScanner scanner = scanner();
        if (scanner != null) {
            scanner.stopScan(this);
        }
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
    }

    @Override
    public void onScanFailed(int errorCode) {
        handler.removeCallbacks(scanTimeout);
        // Stops an earlier scan that is still running (a second start fails); the subclass
        // reports the failure through listener.onScanFailed.
        stopScan();
    }

    /** Drops any earlier link, then connects to the address. */
    public void connect(String address) {
        if (adapter == null || !adapter.isEnabled()) {
            listener.onError(getDeviceType(), 7);
            return;
        }
        close();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        gatt = device.connectGatt(context, false, createGattCallback(), BluetoothDevice.TRANSPORT_LE);
    }

    public void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    /** Releases the GATT client; nothing more is reported for it. */
    public void close() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }
}
