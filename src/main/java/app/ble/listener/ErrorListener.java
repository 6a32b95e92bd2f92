/*
 * Shared failure callback that every listener interface here extends; it gives the device type and
 * an integer error code.
 */
package app.ble.listener;

import sdk.ble.DeviceType;

public interface ErrorListener {
    void onError(DeviceType deviceType, int code);
}
