package medical.ble.sdk.base;

import android.bluetooth.BluetoothGatt;

import fenrevan.device.DeviceType;

/**
 * Events of a recorder's GATT callback, tagged with the recorder type it has set.
 */
public interface DeviceListener {

    /** Services found and notifications on: the link can take commands. */
    void onConnected(BluetoothGatt gatt, DeviceType deviceType);

    void onDataReceived(DeviceType deviceType, byte[] data);

    void onError(DeviceType deviceType, String errorMsg);

    void onDisconnected(DeviceType deviceType);
}
