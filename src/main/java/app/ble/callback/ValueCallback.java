/*
 * Adds onSuccess and onReadValue, which reports queried values as operation, which and state
 * integers.
 */
package app.ble.callback;

import app.ble.core.DeviceType;

public interface ValueCallback extends BaseCallback {
    /**
     * 成功返回
     *
     */
    void onSuccess();

    /**
     * 返回要查询的数值
     *
     * @param state
     */
    void onReadValue(DeviceType deviceType, int operation, int which, int state);

}
