package app.data.listener;

import android.bluetooth.BluetoothDevice;

/**
 * Events of the body fat scale and thermometer links: a device found while binding, the link, a
 * reading (JSON for the scale, the temperature for the thermometer) and errors to show.
 */
public interface ScaleConnectionListener {

    void onBindDeviceSuccess(BluetoothDevice device);

    void onConnectedDeviceSuccess();

    void onDataResponse(String data);

    void onError(String message);
}
