package app.ble.listener;

import java.util.HashMap;

import sdk.ble.DeviceType;

/**
 * Adds raw received, read and written bytes and named boolean states.
 */
public interface ExtendedDataListener extends MeasureListener {
    void onReceive(DeviceType deviceType, byte[] value);

    void onRead(DeviceType deviceType, byte[] value);

    void onWrite(DeviceType deviceType, byte[] value);

    void onStates(DeviceType deviceType, HashMap<String, Boolean> states);
}
