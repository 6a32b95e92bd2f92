/*
 * Describes one bound device as a serializable bean: its numeric kind, type name, model, Bluetooth
 * name, MAC address, device id, timestamps and a version-check flag, all stored and returned
 * unchanged. Many alternate getter and setter names lead to the same fields, so the name, the
 * model and the address can each be reached several ways. Whichever name was written last decides
 * the value every other name for that field returns.
 */
package app.model;

import java.io.Serializable;

/**
 * A device the user has bound: its kind (deviceType: 1 blood pressure, 2 ECG, 3 blood oxygen, 4 sleep,
 * 5 temperature, 6 body fat, 8 oxygen concentrator, 9 blood sugar, 10 pill box, 11 6MWT, ...), its
 * type name and model, its Bluetooth name and MAC address. Stored in DEVICE_INFO, keyed by uuid. The
 * kind is read with getType; getDeviceType gives the model.
 */
public class DeviceInfo implements Serializable {

    /**
     * The UID stays the same when fields change, so serialized devices still read back. A field
     * absent from the stream comes back as 0, false or null.
     */
    public static final long serialVersionUID = 1L;

    private String uuid;
    private String userId;
    /**
     * This is a primitive int, so the kind is 0 until set and can never be null. The no-argument
     * constructor leaves it 0.
     */
    private int deviceType;
    private String typeName;
    private String deviceName;
    private String deviceModel;
    /**
     * macAddress is the field behind getAddress, getMac, getDeviceAddress, getBluetoothId and
     * getBleDevice. It is also the field written by setDeviceAddress and setBluetoothId.
     */
    private String macAddress;
    private String deviceId;
    private String createTime;
    private String lastUpdateTime;
    private String aiDiagnosisTime;
    /**
     * This is false on a new object until something sets it.
     */
    private boolean versionChecked;

    public DeviceInfo() {
    }

    public DeviceInfo(String uuid, String userId, int deviceType, String typeName, String deviceName, String deviceModel, String macAddress, String deviceId, String createTime, String lastUpdateTime, String aiDiagnosisTime, boolean versionChecked) {
        this.uuid = uuid;
        this.userId = userId;
        this.deviceType = deviceType;
        this.typeName = typeName;
        this.deviceName = deviceName;
        this.deviceModel = deviceModel;
        this.macAddress = macAddress;
        this.deviceId = deviceId;
        this.createTime = createTime;
        this.lastUpdateTime = lastUpdateTime;
        this.aiDiagnosisTime = aiDiagnosisTime;
        this.versionChecked = versionChecked;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getType() {
        return deviceType;
    }

    /**
     * As a round trip, setDeviceType(5) makes getType() return 5, while getDeviceType() still
     * returns the model string.
     */
    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getAiDiagnosisTime() {
        return aiDiagnosisTime;
    }

    public void setAiDiagnosisTime(String aiDiagnosisTime) {
        this.aiDiagnosisTime = aiDiagnosisTime;
    }

    public boolean isVersionChecked() {
        return versionChecked;
    }

    public void setVersionChecked(boolean versionChecked) {
        this.versionChecked = versionChecked;
    }

    // Other names the callers use for the same fields.

    public void setDeviceTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getName() {
        return deviceName;
    }

    public void setName(String deviceName) {
        // setName and setBluetoothName both overwrite deviceName, and the last call wins.
        this.deviceName = deviceName;
    }

    public void setBluetoothName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getModel() {
        return deviceModel;
    }

    public String getEquipmentType() {
        return deviceModel;
    }

    public String getAddress() {
        return macAddress;
    }

    public String getMac() {
        return macAddress;
    }

    public String getDeviceAddress() {
        return macAddress;
    }

    public void setDeviceAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getBluetoothId() {
        return macAddress;
    }

    public void setBluetoothId(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getBleDevice() {
        return macAddress;
    }

    public void setMeasureTime(String createTime) {
        // setMeasureTime writes createTime and setUpdateTime writes lastUpdateTime; neither
        // touches aiDiagnosisTime.
        this.createTime = createTime;
    }

    public void setUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /** The model, as the screens compare it ("A12-B", "P10-B", "PB218"). */
    public String getDeviceType() {
        return deviceModel;
    }

    public void setType(int deviceType) {
        // The two setType overloads write different fields: an int sets the kind and a String sets
        // typeName. An Integer argument is unboxed to reach the int version, so a null Integer
        // throws NullPointerException. A bare null literal selects the String version.
        this.deviceType = deviceType;
    }

    public void setType(String typeName) {
        this.typeName = typeName;
    }


    @Override
    public String toString() {
        // Lists every field, with deviceType printed as a number and versionChecked as true or
        // false.
        return "DeviceInfo{" +
                "uuid=" + uuid +
                ", userId=" + userId +
                ", deviceType=" + deviceType +
                ", typeName=" + typeName +
                ", deviceName=" + deviceName +
                ", deviceModel=" + deviceModel +
                ", macAddress=" + macAddress +
                ", deviceId=" + deviceId +
                ", createTime=" + createTime +
                ", lastUpdateTime=" + lastUpdateTime +
                ", aiDiagnosisTime=" + aiDiagnosisTime +
                ", versionChecked=" + versionChecked +
                "}";
    }
}
