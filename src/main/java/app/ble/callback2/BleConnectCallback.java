/*
 * Listener for the outcomes of scanning for, binding and losing a BLE device.
 */
package app.ble.callback2;

import com.clj.fastble.data.BleDevice;

public interface BleConnectCallback {
    void onDisconnect();

    void onBindSuccess(BleDevice bleDevice);

    void onScanError();

    void onScanTimeOut();
}
