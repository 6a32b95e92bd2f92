/*
 * Extends ValueCallback with raw notify, indicate and write data plus the discovery map, the same
 * methods as NotifyDataCallback.
 */
package app.ble.callback;

import app.ble.core.DeviceType;

import java.util.HashMap;

public interface DataCallback extends ValueCallback {
    void onNotify(DeviceType deviceType, byte[] data);

    void onIndicate(DeviceType deviceType, byte[] data);

    void onWrite(DeviceType deviceType, byte[] data);

    void onServicesDiscovered(DeviceType deviceType, HashMap<String, Boolean> discoveredCharacteristics);
}
