/*
 * Callback for disconnection and device info, which arrives as a Bp1Device; errors are inherited
 * from BaseCallback.
 */
package app.ble.callback;

import app.ble.core.DeviceType;
import app.ble.model.Bp1Device;

public interface DeviceCallback extends BaseCallback {
    /**
     * 已经断开连接
     */
    void onDisconnected(DeviceType deviceType);

    /**
     * 获取到了设备的信息
     *
     * @param deviceInfo
     */
    void onDeviceInfo(DeviceType deviceType, Bp1Device deviceInfo);
}
