/*
 * Extends the measurement callbacks with raw byte payloads for received, read and written data. It
 * also adds a map of named boolean states, each tagged with the device type.
 */
package app.ble.listener;

import java.util.HashMap;

import sdk.ble.DeviceType;

public interface StatusDataListener extends MeasureListener {
    void onReceive(DeviceType deviceType, byte[] value);

    void onRead(DeviceType deviceType, byte[] value);

    void onWrite(DeviceType deviceType, byte[] value);

    void onStates(DeviceType deviceType, HashMap<String, Boolean> state);
}
