/*
 * Same method set as DataCallback: raw notify, indicate and write bytes and the characteristic
 * discovery map on top of ValueCallback.
 */
package app.ble.callback;

import app.ble.core.DeviceType;

import java.util.HashMap;

public interface NotifyDataCallback extends ValueCallback {
    void onNotify(DeviceType deviceType, byte[] data);

    void onIndicate(DeviceType deviceType, byte[] data);

    void onWrite(DeviceType deviceType, byte[] data);

    void onServicesDiscovered(DeviceType deviceType, HashMap<String, Boolean> discoveredCharacteristics);
}
