/*
 * Events that BaseGattCallback sends to its owning device. They mirror BleCallback, except that
 * onConnectTimeout carries no device type.
 */
package sdk.ble;

import java.util.HashMap;

public interface BleEventListener {
    void onDataReceived(DeviceType device, byte[] data);
    void onCheckResult(DeviceType device, HashMap<String, Boolean> map);
    void onDataWritten(DeviceType device, byte[] data);
    void onConnectTimeout();
    void onDataNotified(DeviceType device, byte[] data);
    void onConnected(DeviceType device);
    void onDisconnected(DeviceType device);
    void onIndication(DeviceType device, byte[] data);
    void onNotification(DeviceType device, byte[] data);
    void onError(DeviceType device, int errorMsg);
}
