package medical.ble.sdk.base;

import android.bluetooth.BluetoothGatt;

import fenrevan.device.DeviceType;

/**
 * What BleClient reports to the command chain that owns it: the search, the link (once
 * notifications are on) and every notified frame.
 */
public interface BleCallback {

    void onBleConnected(BluetoothGatt gatt, DeviceType deviceType);

    void onFoundDevice(DeviceType deviceType, String address, String deviceName);

    void onScanTimeout(DeviceType deviceType);

    void onCmdResponse(DeviceType deviceType, byte[] data);

    void onDisconnected(DeviceType deviceType);

    void onError(DeviceType deviceType, String errorMsg);
}
