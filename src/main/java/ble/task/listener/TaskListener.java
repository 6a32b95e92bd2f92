/*
 * Base for every task listener; errors arrive as a device type and integer code.
 */
package ble.task.listener;

import ble.callback.DeviceType;

/**
 *
 * 任务监听器
 *
 */
public interface TaskListener {

    void onError(DeviceType device, int errorCode);
}
