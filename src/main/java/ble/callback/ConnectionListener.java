/*
 * Receives connection, service-discovery, write, notify and RSSI events forwarded by
 * BaseGattCallback, tagged with the device type.
 */
package ble.callback;

public interface ConnectionListener {

    void onDisconnected(DeviceType dev);
    void onConnected(DeviceType dev);

    void onServicesDiscovered();
    void onDataWritten(DeviceType dev, byte[] data);
    void onDataNotified(DeviceType dev, byte[] data);

    void onRssiRead(DeviceType dev, int rssi);

}
