/*
 * Root error callback that every callback interface here extends.
 */
package app.ble.callback;

import app.ble.core.DeviceType;

public interface BaseCallback {
    /**
     * 发生错误
     *
     * @param errMsg
     */
    void onError(DeviceType deviceType, int errMsg);

}
