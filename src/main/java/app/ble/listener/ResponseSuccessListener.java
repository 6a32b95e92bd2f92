/*
 * Callback for a response's outcome: onSuccess, or the inherited onError with a device type and
 * code.
 */
package app.ble.listener;

public interface ResponseSuccessListener extends ErrorListener {
    void onSuccess();
}
