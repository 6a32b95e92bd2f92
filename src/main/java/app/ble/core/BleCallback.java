/*
 * App-facing callback that BaseBle forwards events to. Unlike BleEventListener, it adds scan
 * results and a state-change method and has no disconnect method.
 */
package app.ble.core;

import java.util.HashMap;

public interface BleCallback {


    void onNotify(DeviceType deviceType, byte[] data);

    void onIndicate(DeviceType deviceType, byte[] data);

    void onWrite(DeviceType deviceType, byte[] data);

    void onServicesDiscovered(DeviceType deviceType, HashMap<String, Boolean> discoveredCharacteristics);

    /**
     * BaseBle reports integer codes here, such as 1, 5 or 7.
     */
    void onError(DeviceType deviceType, int errorMsg);

    void onStateChanged(DeviceType deviceType);

    void onRead(DeviceType deviceType, byte[] value);

    void onConnected(DeviceType device);

    void onChanged(DeviceType deviceType, byte[] value);

    void onReady(DeviceType device);

    void onDeviceFound(DeviceType deviceType, String name, String address);
}
