/*
 * Reports step progress counts and final success; errors arrive through TaskListener.onError.
 */
package ble.task.listener;

import ble.callback.DeviceType;

public interface HistoryTaskListener extends TaskListener {
    void onSuccess();
    void onProgress(DeviceType dev, int progress, int total, int itemProgress);
}
