/*
 * Finds one recorder by its address with an unfiltered BLE scan, opens a GATT connection to it and
 * relays the link's events to the owning BleCallback. connect starts the scan and the timeout, and
 * onScanned matches the address, stops the scan and connects through the overridable
 * createGattCallback. The GATT callback reports through the DeviceListener methods here, which
 * repost each event to the main handler. gatt, targetAddress and scanCallback are only changed
 * through these main-thread paths, and releaseGatt is what makes a link's late disconnect report
 * nothing.
 */
package medical.ble.sdk.client;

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

import com.belsavex.blelibrary.R;

import ble.gatt.device.Md100GattCallback;
import fenrevan.device.DeviceType;
import medical.ble.sdk.base.BaseGattCallback;
import medical.ble.sdk.base.BleCallback;
import medical.ble.sdk.base.DeviceListener;

/**
 * BLE link of one ECG recorder. connect(address) first looks for the recorder's advertisement
 * (up to 10 s, reported as onFoundDevice or onScanTimeout), then connects. Commands are hex
 * strings; the GATT callback appends the checksum. All callbacks run on the main thread.
 */
@SuppressLint("MissingPermission")
public class BleClient implements DeviceListener {
    /**
     * Scan window length; the timeout is removed by stopScan whenever the scan ends earlier.
     */
    private static final long SCAN_TIMEOUT_MS = 10000;

    private final Context context;
    private final BleCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reports the timeout with whatever recorder type the last link left in BaseGattCallback,
     * because no link exists yet.
     */
    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            stopScan();
            callback.onScanTimeout(BaseGattCallback.deviceType);
        }
    };
    /**
     * The one GATT client held; onScanned closes any previous one before it connects again.
     */
    private BluetoothGatt gatt;
    private String targetAddress;
    /**
     * Non-null only while a scan runs; onScanned treats null as a scan that has already ended.
     */
    private ScanCallback scanCallback;

    public BleClient(Context context, BleCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    /** For command chains written against the lib.ble.core callback; its onConnected gets the link. */
    public BleClient(Context context, final lib.ble.core.callback.BleCallback callback) {
        // Every event is forwarded one to one; only onBleConnected is renamed, to onConnected.
        this(context, new BleCallback() {
            @Override
            public void onBleConnected(BluetoothGatt gatt, DeviceType deviceType) {
                callback.onConnected(gatt, deviceType);
            }

            @Override
            public void onFoundDevice(DeviceType deviceType, String address, String deviceName) {
                callback.onFoundDevice(deviceType, address, deviceName);
            }

            @Override
            public void onScanTimeout(DeviceType deviceType) {
                callback.onScanTimeout(deviceType);
            }

            @Override
            public void onCmdResponse(DeviceType deviceType, byte[] data) {
                callback.onCmdResponse(deviceType, data);
            }

            @Override
            public void onDisconnected(DeviceType deviceType) {
                callback.onDisconnected(deviceType);
            }

            @Override
            public void onError(DeviceType deviceType, String errorMsg) {
                callback.onError(deviceType, errorMsg);
            }
        });
    }

    /** The GATT callback of the recorders this client serves. */
    protected BluetoothGattCallback createGattCallback() {
        // HeartRateCommand's client overrides both this factory and writeCommand, so its writes
        // use the same callback family it connects with.
        return new Md100GattCallback(this);
    }

    /** Writes one hex command through the GATT callback's write helper. */
    protected boolean writeCommand(BluetoothGatt gatt, String cmdHex) {
        return Md100GattCallback.writeCommand(gatt, cmdHex);
    }

    public void connect(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A null address, or a missing or disabled adapter, ends the call with the Bluetooth-off
        // error before any scan starts.
        if (adapter == null || !adapter.isEnabled() || address == null) {
            callback.onError(BaseGattCallback.deviceType, context.getString(R.string.error_bluetooth_off));
            return;
        }
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) {
            callback.onError(BaseGattCallback.deviceType, context.getString(R.string.error_bluetooth_off));
            return;
        }
        // Any earlier scan and its timeout are cancelled first, so only one scan and one timeout
        // are ever pending.
        stopScan();
        targetAddress = address;
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, final ScanResult result) {
                // Results are reposted to the main handler so that onScanned reads scanCallback
                // and targetAddress on the same thread that changes them.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onScanned(result);
                    }
                });
            }

            @Override
            public void onScanFailed(int errorCode) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        stopScan();
                        callback.onError(BaseGattCallback.deviceType, context.getString(R.string.error_device_exception));
                    }
                });
            }
        };
        scanner.startScan(scanCallback);
        // If no matching advertisement arrives, scanTimeout stops the scan after 10 s and reports
        // the timeout.
        handler.postDelayed(scanTimeout, SCAN_TIMEOUT_MS);
    }

    private void onScanned(ScanResult result) {
        BluetoothDevice device = result.getDevice();
        // Results already queued when the scan stopped arrive with scanCallback null and are
        // dropped, so one scan connects at most once; addresses are compared ignoring case, and a
        // null target never matches.
        if (scanCallback == null || device == null || !device.getAddress().equalsIgnoreCase(targetAddress)) {
            return;
        }
        stopScan();
        callback.onFoundDevice(BaseGattCallback.deviceType, device.getAddress(), device.getName());
        // The old client is closed first; connectGatt then makes a direct LE connection because
        // autoConnect is false.
        releaseGatt();
        gatt = device.connectGatt(context, false, createGattCallback(), BluetoothDevice.TRANSPORT_LE);
    }

    public void stopScan() {
        // The timeout is removed even when no scan is running.
        handler.removeCallbacks(scanTimeout);
        if (scanCallback != null) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // Stopping needs an enabled adapter; when it is off, only the callback reference is
            // dropped.
            if (adapter != null && adapter.isEnabled() && adapter.getBluetoothLeScanner() != null) {
                adapter.getBluetoothLeScanner().stopScan(scanCallback);
            }
            scanCallback = null;
        }
    }

    /** Forgets the recorder being looked for. */
    public void clearState() {
        stopScan();
        targetAddress = null;
    }

    /** Closes the GATT client; it reports nothing more. */
    public void releaseGatt() {
        // Closing and clearing the field is what makes onDisconnected drop later events from this
        // link.
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    public void disconnect() {
        stopScan();
        // The client is kept open here; the disconnect event later releases it in onDisconnected.
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    public void send(String cmdHex) {
        sendCommand(cmdHex);
    }

    public void sendCommand(String cmdHex) {
        // A failed write is reported directly on the caller's thread rather than posted like the
        // GATT events.
        if (!writeCommand(gatt, cmdHex)) {
            callback.onError(BaseGattCallback.deviceType, context.getString(R.string.error_device_exception));
        }
    }

    // GATT events arrive on a binder thread and are handed to the command chain on the main thread.

    @Override
    public void onConnected(final BluetoothGatt connected, final DeviceType deviceType) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onBleConnected(connected, deviceType);
            }
        });
    }

    @Override
    public void onDataReceived(final DeviceType deviceType, final byte[] data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onCmdResponse(deviceType, data);
            }
        });
    }

    @Override
    public void onError(final DeviceType deviceType, final String errorMsg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(deviceType, errorMsg);
            }
        });
    }

    @Override
    public void onDisconnected(final DeviceType deviceType) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A link already released reports nothing more: its late disconnect would end the
                // next connection's session.
                if (gatt == null) return;
                // The link is released before the callback runs, so a reconnect started from
                // onDisconnected begins with no client held.
                releaseGatt();
                callback.onDisconnected(deviceType);
            }
        });
    }
}
