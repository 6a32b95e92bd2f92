/*
 * Callback for a connection's outcome: onSuccess, or the inherited onError with a device type and
 * code.
 */
package app.ble.listener;

public interface ConnectSuccessListener extends ErrorListener {
    void onSuccess();
}
