/*
 * Callback for a command's outcome: onSuccess, or the inherited onError with a device type and
 * code.
 */
package app.ble.listener;

public interface CommandSuccessListener extends ErrorListener {
    void onSuccess();
}
