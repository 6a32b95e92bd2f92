/*
 * Scans over Bluetooth LE for a device whose advertised name equals the given one, ignoring case,
 * and reports the first match to the listener on the main thread. start begins a scan with a
 * cutoff, stopScan ends the scan and the cutoff together, and release also stops any match still
 * queued from being reported.
 */
package app.core.module.service.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.data.listener.ScaleConnectionListener;

/**
 * Finds a device to bind by its advertised name (the scale advertises "Chipsea-BLE") and hands
 * the first one found to the listener. The search stops after 10 s; the binding screen has its
 * own timeout for that case.
 */
@SuppressLint("MissingPermission")
public class BleConnectInvoker {
    /**
     * Cutoff after which a scan with no match is stopped; the listener is not told of it.
     */
    private static final long SCAN_TIMEOUT_MS = 10000;

    private final ScaleConnectionListener listener;
    private final int deviceType;
    private final String deviceName;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read and written only on the main thread; once true, matches still posted from the scan are
     * dropped.
     */
    private boolean found;
    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            // The device's own name can be null, so the name in the scan record is tried next.
            String name = device == null ? null : device.getName();
            if (name == null && result.getScanRecord() != null) {
                name = result.getScanRecord().getDeviceName();
            }
            // Case is ignored, so "abc-ble" matches "ABC-BLE"; an empty target name, as a null one
            // becomes, never matches.
            if (name != null && !deviceName.isEmpty() && name.equalsIgnoreCase(deviceName)) {
                // Several results can arrive before the scan stops, so the found check runs here
                // on the main thread and only the first reaches the listener.
                handler.post(() -> {
                    if (!found) {
                        found = true;
                        stopScan();
                        listener.onBindDeviceSuccess(device);
                    }
                });
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            handler.post(() -> listener.onError("scan failed: " + errorCode));
        }
    };
    private final Runnable scanTimeout = this::stopScan;

    /**
     * @param deviceType       the device kind being bound (6: body fat scale)
     * @param deviceDetailName the name the device advertises
     */
    public BleConnectInvoker(Context context, ScaleConnectionListener listener, int deviceType, String deviceDetailName) {
        this.listener = listener;
        this.deviceType = deviceType;
        this.deviceName = deviceDetailName == null ? "" : deviceDetailName;
    }

    public void start() {
        BluetoothLeScanner scanner = scanner();
        // With no adapter or with Bluetooth off, nothing is scanned and the listener hears
        // nothing.
        if (scanner == null) {
            return;
        }
        found = false;
        // Drops a cutoff left from an earlier start so it cannot end this scan early.
        handler.removeCallbacks(scanTimeout);
        scanner.startScan(scanCallback);
        handler.postDelayed(scanTimeout, SCAN_TIMEOUT_MS);
    }

    public void release() {
        found = true;
        stopScan();
    }

    private void stopScan() {
        handler.removeCallbacks(scanTimeout);
        BluetoothLeScanner scanner = scanner();
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
    }

    private static BluetoothLeScanner scanner() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
    }
}
