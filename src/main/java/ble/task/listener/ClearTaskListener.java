/*
 * Adds a success callback to the error callback inherited from TaskListener.
 */
package ble.task.listener;

public interface ClearTaskListener extends TaskListener {
    void onSuccess();
}
