/*
 * Signals a task's start and its CommandResult per device, alongside the inherited error callback.
 */
package ble.task.listener;

import ble.callback.DeviceType;
import ble.result.CommandResult;

/**
 *
 * 带返回结果的任务监听器
 *
 */
public interface ResponseTaskListener extends TaskListener {

    void onStart(DeviceType dev);

    void onResult(DeviceType dev , CommandResult result);
}
