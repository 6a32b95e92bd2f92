package app.ble.model;

/**
 * A wrist oximeter found while binding: its address and its advertised name, which is also its
 * model.
 */
public class BleDevice2 {
    private String address;
    private String name;

    public BleDevice2() {
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMacAddress() {
        return address;
    }

    public String getBluetoothId() {
        return address;
    }

    public String getDeviceName() {
        return name;
    }

    public String getDeviceModel() {
        return name;
    }

    @Override
    public String toString() {
        return "BleDevice2{address='" + address + "', name='" + name + "'}";
    }
}
