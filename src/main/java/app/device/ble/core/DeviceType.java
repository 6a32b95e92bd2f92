package app.device.ble.core;

/**
 * The wrist oximeter a BaseBle talks to.
 */
public enum DeviceType {
    W314B4
}
