/*
 * Tells app code about scan matches, connection changes, written and notified data, RSSI and
 * service discovery; BP2941Device calls onDeviceFound on a scan match.
 */
package ble.callback;

public interface DeviceEventListener {
    void onDeviceFound(DeviceType device ,String address ,String name);
    void onDisconnected(DeviceType device);
    void onConnected(DeviceType device);

    void onDataWritten(DeviceType device, byte[] data);
    void onDataNotified(DeviceType device, byte[] data);
    void onRssiRead(DeviceType device, int rssi);

    void onServicesDiscovered(DeviceType device);
}
