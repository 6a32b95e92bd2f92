/*
 * The single constant BP1 tags every event and error from the BP1 manager.
 */
package app.ble.core;

public enum DeviceType {
    BP1
}
