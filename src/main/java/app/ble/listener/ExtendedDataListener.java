/*
 * Extends the measurement callbacks with raw byte payloads for continuous readings, spot readings
 * and RACP results. It also adds a map from names to boolean feature flags. Each callback carries
 * the device type.
 */
package app.ble.listener;

import java.util.HashMap;

import sdk.ble.DeviceType;

public interface ExtendedDataListener extends MeasureListener {
    void onContinuousData(DeviceType deviceType, byte[] value);

    void onSpotData(DeviceType deviceType, byte[] value);

    void onRacpResult(DeviceType deviceType, byte[] value);

    void onFeatureMap(DeviceType deviceType, HashMap<String, Boolean> states);
}
