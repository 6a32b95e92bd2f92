/*
 * Holds one reading as a plain Serializable bean with a getter and setter for each field. The
 * second block of accessors reads or writes those same fields under other names, so a value set
 * through any alias is seen by all of them. dataSource is the one field the all-fields constructor
 * and toString leave out.
 */
package app.model;

import java.io.Serializable;

/**
 * One blood pressure reading: systolic and diastolic pressure and pulse rate at one time. Stored in
 * CBP1K1_DATA, keyed by uuid, which is also the LinkId the server knows the reading by. syncState is 0
 * until the reading is uploaded and 1 after (readings fetched from the server come in with 1).
 */
public class BloodPressureRecord implements Serializable {

    /**
     * Fixes the serialization stream version; changing it makes copies serialized under the old
     * value fail to deserialize with InvalidClassException.
     */
    public static final long serialVersionUID = 1L;

    /**
     * Primary key and server LinkId in one field: getId, setId, getLinkId, setLinkId and
     * setRecordId all read or write it.
     */
    private String uuid;
    private String userId;
    /**
     * setDeviceMac also writes this field, so a MAC address and a device id share it.
     */
    private String deviceId;
    private String deviceName;
    /**
     * Measurement time as text. getMeasureTime, getDate, setMeasureTime, setBpMeasureTime and
     * setTestTime all point at this one field.
     */
    private String measureDateTime;
    /**
     * Also read through getSys, getSbp and getSysPressure, and written through setSys and
     * setSysPressure.
     */
    private int systolic;
    /**
     * Also read through getDia, getDbp and getDiaPressure, and written through setDia and
     * setDiaPressure.
     */
    private int diastolic;
    /**
     * Also read through getPr and getPulse, and written through setPulse.
     */
    private int pulseRate;
    private String createTime;
    /**
     * setUpdateTime writes this field as well.
     */
    private String lastUpdateTime;
    /**
     * setSyncTime writes this field, so the sync time and the log time are one value.
     */
    private String logDateTime;
    /**
     * setSyncStatus, setUploadState and setType all write this field, so a call to any of them
     * changes the upload state.
     */
    private int syncState;

    // Kept on the object only; the table has no column for these.
    private String dataSource;

    /**
     * Leaves every string null and every number 0, so a record built this way starts with
     * syncState 0 and counts as not yet uploaded.
     */
    public BloodPressureRecord() {
    }

    /**
     * Sets every stored field; dataSource stays null until setDataSource is called.
     */
    public BloodPressureRecord(String uuid, String userId, String deviceId, String deviceName, String measureDateTime, int systolic, int diastolic, int pulseRate, String createTime, String lastUpdateTime, String logDateTime, int syncState) {
        this.uuid = uuid;
        this.userId = userId;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.measureDateTime = measureDateTime;
        this.systolic = systolic;
        this.diastolic = diastolic;
        this.pulseRate = pulseRate;
        this.createTime = createTime;
        this.lastUpdateTime = lastUpdateTime;
        this.logDateTime = logDateTime;
        this.syncState = syncState;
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

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getMeasureDateTime() {
        return measureDateTime;
    }

    public void setMeasureDateTime(String measureDateTime) {
        this.measureDateTime = measureDateTime;
    }

    public int getSystolic() {
        return systolic;
    }

    public void setSystolic(int systolic) {
        this.systolic = systolic;
    }

    public int getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(int diastolic) {
        this.diastolic = diastolic;
    }

    public int getPulseRate() {
        return pulseRate;
    }

    public void setPulseRate(int pulseRate) {
        this.pulseRate = pulseRate;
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

    public String getLogDateTime() {
        return logDateTime;
    }

    public void setLogDateTime(String logDateTime) {
        this.logDateTime = logDateTime;
    }

    public int getSyncState() {
        return syncState;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    // Other names the callers use for the same fields.

    public String getId() {
        return uuid;
    }

    public void setId(String uuid) {
        this.uuid = uuid;
    }

    public String getLinkId() {
        return uuid;
    }

    public void setLinkId(String uuid) {
        this.uuid = uuid;
    }

    public void setRecordId(String uuid) {
        this.uuid = uuid;
    }

    public void setDeviceMac(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMeasureTime() {
        return measureDateTime;
    }

    public void setMeasureTime(String measureDateTime) {
        this.measureDateTime = measureDateTime;
    }

    public String getDate() {
        return measureDateTime;
    }

    public void setBpMeasureTime(String measureDateTime) {
        this.measureDateTime = measureDateTime;
    }

    public void setTestTime(String measureDateTime) {
        this.measureDateTime = measureDateTime;
    }

    public int getSys() {
        return systolic;
    }

    public void setSys(int systolic) {
        this.systolic = systolic;
    }

    public int getSbp() {
        return systolic;
    }

    public int getSysPressure() {
        return systolic;
    }

    public void setSysPressure(int systolic) {
        this.systolic = systolic;
    }

    public int getDia() {
        return diastolic;
    }

    public void setDia(int diastolic) {
        this.diastolic = diastolic;
    }

    public int getDbp() {
        return diastolic;
    }

    public int getDiaPressure() {
        return diastolic;
    }

    public void setDiaPressure(int diastolic) {
        this.diastolic = diastolic;
    }

    public int getPr() {
        return pulseRate;
    }

    public int getPulse() {
        return pulseRate;
    }

    public void setPulse(int pulseRate) {
        this.pulseRate = pulseRate;
    }

    public void setUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setSyncStatus(int syncState) {
        this.syncState = syncState;
    }

    public void setUploadState(int syncState) {
        this.syncState = syncState;
    }

    /**
     * Writes syncState; the class has no separate type field, so setType(1) marks the record as
     * uploaded.
     */
    public void setType(int syncState) {
        this.syncState = syncState;
    }

    public void setSyncTime(String logDateTime) {
        this.logDateTime = logDateTime;
    }

    @Override
    public String toString() {
        // Prints every field except dataSource; a null string prints as null.
        return "BloodPressureRecord{" +
                "uuid=" + uuid +
                ", userId=" + userId +
                ", deviceId=" + deviceId +
                ", deviceName=" + deviceName +
                ", measureDateTime=" + measureDateTime +
                ", systolic=" + systolic +
                ", diastolic=" + diastolic +
                ", pulseRate=" + pulseRate +
                ", createTime=" + createTime +
                ", lastUpdateTime=" + lastUpdateTime +
                ", logDateTime=" + logDateTime +
                ", syncState=" + syncState +
                "}";
    }
}
