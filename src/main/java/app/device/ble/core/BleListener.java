package app.device.ble.core;

/**
 * Events of a BaseBle: the search and the GATT link.
 */
public interface BleListener {

    void onScanFailed(DeviceType deviceType, int errorCode);

    void onScanTimeout(DeviceType deviceType);

    void onDeviceFound(DeviceType deviceType, String address, String name);

    /** Services found and notifications on. */
    void onConnected(DeviceType deviceType);

    void onDisconnected(DeviceType deviceType);

    void onDataReceived(DeviceType deviceType, byte[] data);

    /** 2: the link failed or was lost, 7: Bluetooth is off. */
    void onError(DeviceType deviceType, int errorCode);
}
