/*
 * Pairs a plain success callback with the error callback from TaskListener.
 */
package ble.task.listener;

public interface ConfirmTaskListener extends TaskListener {
    void onSuccess();
}
