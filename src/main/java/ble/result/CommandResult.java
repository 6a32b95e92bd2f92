package ble.result;

/**
 * What a bind task learned about the device: its address and name, and the raw reply.
 */
public class CommandResult {
    private final String macAddress;
    private final String deviceName;
    private final byte[] data;

    public CommandResult(String macAddress, String deviceName, byte[] data) {
        this.macAddress = macAddress;
        this.deviceName = deviceName;
        this.data = data;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        return "CommandResult{macAddress='" + macAddress + "', deviceName='" + deviceName + "'}";
    }
}
