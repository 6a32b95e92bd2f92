/*
 * Callback contract for a device scan that finds a bound device, loses it, times out or fails.
 */
package app.ble.callback3;

import com.clj.fastble.data.BleDevice;

public interface BleScanListener {
    /**
     * 绑定的设备可用
     */
    void onBindSuccess(BleDevice bleDevice);

    /**
     * 绑定的设备断开
     */
    void onDisconnect();

    void onScanTimeOut();

    void onScanError();
}
