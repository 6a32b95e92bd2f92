package ble.callback;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Search and GATT link of one blood pressure monitor. The subclass filters the scan results in
 * onLeScan, supplies the GATT callback and writes its commands; the GATT events reach the
 * DeviceEventListener through this class. A search stops itself after 20 s.
 */
@SuppressLint("MissingPermission")
public abstract class BaseDevice implements ConnectionListener, BluetoothAdapter.LeScanCallback {
    private static final long SCAN_TIMEOUT_MS = 20000;
    /** Commands of the monitor: start and stop a measurement, send the stored readings. */
    private static final String CMD_START_MEASURE = "000101";
    private static final String CMD_STOP_MEASURE = "000102";
    private static final String CMD_READ_RECORDS = "020102";

    public Context context;
    public DeviceEventListener listener;
    public BluetoothAdapter adapter;
    public BluetoothGatt gatt;
    /** Set by the subclass when it has reported a device, so that one search reports one. */
    public volatile boolean found = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scanTimeout = this::stopScan;

    public BaseDevice(Context context, DeviceEventListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.adapter = BluetoothAdapter.getDefaultAdapter();
    }

    public abstract BluetoothGattCallback createGattCallback();

    public abstract DeviceType getDeviceType();

    public abstract void sendCommand(String command);

    @SuppressWarnings("deprecation")
    public void startScan() {
        if (adapter == null || !adapter.isEnabled()) {
            return;
        }
        found = false;
        handler.removeCallbacks(scanTimeout);
        adapter.startLeScan(this);
        handler.postDelayed(scanTimeout, SCAN_TIMEOUT_MS);
    }

    @SuppressWarnings("deprecation")
    public void stopScan() {
        handler.removeCallbacks(scanTimeout);
        if (adapter != null) {
            adapter.stopLeScan(this);
        }
    }

    /** Drops any earlier link, then connects to the address. */
    public void connect(String address) {
        if (adapter == null || address == null) {
            return;
        }
        close();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        gatt = device.connectGatt(context, false, createGattCallback());
    }

    public void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    public void close() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    public void startMeasure() {
        sendCommand(CMD_START_MEASURE);
    }

    public void stopMeasure() {
        sendCommand(CMD_STOP_MEASURE);
    }

    public void readRecords() {
        sendCommand(CMD_READ_RECORDS);
    }

    @Override
    public void onDisconnected(DeviceType dev) {
        listener.onDisconnected(dev);
    }

    @Override
    public void onConnected(DeviceType dev) {
        listener.onConnected(dev);
    }

    @Override
    public void onServicesDiscovered() {
        listener.onServicesDiscovered(getDeviceType());
    }

    @Override
    public void onDataWritten(DeviceType dev, byte[] data) {
        listener.onDataWritten(dev, data);
    }

    @Override
    public void onDataNotified(DeviceType dev, byte[] data) {
        listener.onDataNotified(dev, data);
    }

    @Override
    public void onRssiRead(DeviceType dev, int rssi) {
        listener.onRssiRead(dev, rssi);
    }
}
