/*
 * Callback for readings: onMeasure passes an int min, a float max and an int type code with the
 * device type.
 */
package app.ble.listener;

import sdk.ble.DeviceType;

public interface MeasureListener extends ErrorListener {
    void onSuccess();
    void onMeasure(DeviceType deviceType, int min, float max, int type);
}
