package lib.base.data.local.listener;

import android.bluetooth.BluetoothDevice;

/**
 * Events of the blood glucose meter link: a device found while binding, the link, each reading
 * (a BloodSugarData) and errors to show.
 */
public interface DeviceCallback {

    void onBindDeviceSuccess(BluetoothDevice device);

    void onConnectedDeviceSuccess();

    void onDataResponse(Object data);

    void onError(String error);
}
