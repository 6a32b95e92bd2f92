/*
 * Plain holder filled through its setters; getBluetoothId and getMacAddress both return the one
 * stored address, and getDeviceType is fixed to BP1 whatever was set.
 */
package app.ble.model;

import app.ble.core.DeviceType;

/**
 * A BP1 blood pressure monitor: its name and Bluetooth address.
 */
public class Bp1Device {
    /**
     * Both fields stay null until their setters run, and toString prints them as they are.
     */
    private String name;
    private String bluetoothId;

    public Bp1Device() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBluetoothId(String bluetoothId) {
        this.bluetoothId = bluetoothId;
    }

    public String getDeviceName() {
        return name;
    }

    public String getBluetoothId() {
        return bluetoothId;
    }

    public String getMacAddress() {
        return bluetoothId;
    }

    public DeviceType getDeviceType() {
        return DeviceType.BP1;
    }

    @Override
    public String toString() {
        return "Bp1Device{name='" + name + "', bluetoothId='" + bluetoothId + "'}";
    }
}
