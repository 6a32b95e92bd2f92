/*
 * Holds one device-to-user link as a mutable bean with a no-arg constructor and plain getters and
 * setters; getTime is a second reader of the userId field, so any write through setUserId also
 * changes what getTime returns.
 */
package app.model;

public class DeviceBinding {
    //设备类型
    private int deviceType;
    //设备昵称
    private String deviceName;
    private String userId;
    private String deviceId;

    public DeviceBinding() {
    }

    /**
     * Arguments come as deviceId, deviceName, deviceType, userId, which is not the field order;
     * the three Strings can be swapped without a compile error.
     */
    public DeviceBinding(String deviceId, String deviceName, int deviceType, String userId) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        this.userId = userId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getUserId() {
        return userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /** The take time (HH:mm:ss), which this row keeps in userId. */
    public String getTime() {
        return userId;
    }
}
