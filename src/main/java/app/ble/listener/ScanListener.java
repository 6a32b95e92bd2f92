/*
 * Scan callback: onFoundDevice receives a DeviceInfo for a found device, and onScanTimeout gives
 * only the device type.
 */
package app.ble.listener;

import sdk.ble.DeviceType;
import sdk.model.DeviceInfo;

public interface ScanListener extends ErrorListener {
    void onFoundDevice(DeviceType deviceType, DeviceInfo device);
    void onScanTimeout(DeviceType deviceType);
}
