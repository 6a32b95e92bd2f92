/*
 * Holds a device's name and MAC address as plain mutable fields, set through the two-argument
 * constructor or through the setters after the no-argument one. toString puts the name first and
 * then repeats it inside braces.
 */
package sdk.model;

public class DeviceInfo {
    private String deviceName;
    private String macAddress;

    public DeviceInfo() {
    }

    public DeviceInfo(String deviceName, String macAddress) {
        this.deviceName = deviceName;
        this.macAddress = macAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    @Override
    public String toString() {
        // For name "A" and address "X" this gives A{deviceName='A', macAddress='X'}. A null field
        // appears as the text null.
        return new StringBuilder().append(deviceName)
                .append("{deviceName='")
                .append(deviceName).appendCodePoint('\'')
                .append(", macAddress='")
                .append(macAddress).appendCodePoint('\'')
                .appendCodePoint('}')
                .toString();
    }
}
