/*
 * Events the app receives, each tagged with the device that raised it. BaseBleDevice forwards most
 * of its BleEventListener calls here unchanged.
 */
package sdk.ble;

import java.util.HashMap;

public interface BleCallback {
    void onDataReceived(DeviceType device, byte[] data);
    void onCheckResult(DeviceType device, HashMap<String, Boolean> map);
    void onDataWritten(DeviceType device, byte[] data);
    void onDataNotified(DeviceType device, byte[] data);
    void onConnected(DeviceType device);
    void onDisconnected(DeviceType device);
    void onIndication(DeviceType device, byte[] data);
    void onNotification(DeviceType device, byte[] data);
    void onDeviceInfo(DeviceType device, String name, String address);
    /**
     * BaseBleDevice uses code 1 for a connect timeout, 5 for no adapter or no BLE support, and 7
     * for Bluetooth turned off.
     */
    void onError(DeviceType device, int errorMsg);
    void onScanTimeout(DeviceType device);
}
