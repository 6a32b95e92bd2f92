/*
 * Same callbacks as HistoryTaskListener: progress counts per device, then success or error.
 */
package ble.task.listener;

import ble.callback.DeviceType;

public interface ProgressTaskListener extends TaskListener {
    void onProgress(DeviceType dev, int progress, int total, int itemProgress);
    void onSuccess();
}
