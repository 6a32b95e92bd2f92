package lib.ble.core.callback;

import android.bluetooth.BluetoothGatt;

import fenrevan.device.DeviceType;

/**
 * What the recorder's BLE client reports to its command chain: the search, the link and every
 * notified frame.
 */
public interface BleCallback {

    void onConnected(BluetoothGatt gatt, DeviceType deviceType);

    void onFoundDevice(DeviceType deviceType, String macAddress, String deviceName);

    void onScanTimeout(DeviceType deviceType);

    void onCmdResponse(DeviceType deviceType, byte[] data);

    void onDisconnected(DeviceType deviceType);

    void onError(DeviceType deviceType, String errorMsg);
}
