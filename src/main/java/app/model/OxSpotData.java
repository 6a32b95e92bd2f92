/*
 * Carries one blood-oxygen spot reading as a serializable bean whose fields are stored and
 * returned unchanged. The readings are primitives, so an unset reading is 0 rather than null. The
 * key, measurement time, device id, readings and sync state can each be reached through several
 * alternate names. Six extra fields ride along beside the stored ones and are left out of
 * toString.
 */
package app.model;

import java.io.Serializable;

/**
 * One spot check of blood oxygen: SpO2, pulse rate, perfusion index and respiration rate at one
 * time. Stored in OX_SPOT_DATA; Id is the key and is also the LinkId the server knows the record by.
 * syncState is 0 until the record is uploaded and 1 after.
 */
public class OxSpotData implements Serializable {

    /**
     * The UID stays the same across field changes, so serialized readings still load. Any field
     * missing from the stream reads back as 0 or null.
     */
    public static final long serialVersionUID = 1L;

    /**
     * Capital-I Id is the single key field. getUuid, getLinkId, setUuid, setLinkId and setRecordId
     * all read or write it, so changing the key under any name changes it for every name.
     */
    private String Id;
    private String deviceName;
    private String userId;
    /**
     * serverId has only its own getter and setter; none of the alias names touch it.
     */
    private String serverId;
    /**
     * One time field serves start, end and record time, since setStartTime, setEndTime and
     * setRecordTime all overwrite it. Calling setStartTime(a) then setEndTime(b) leaves b, and
     * getStartTime then returns b.
     */
    private String measureDateTime;
    private String lastUpdateTime;
    private String lastUploadTime;
    private int bloodOxygen;
    /**
     * pi is the only float reading; bloodOxygen, pulseRate and RR hold whole numbers.
     */
    private float pi;
    private int pulseRate;
    /**
     * getRR, getRr and getRrData read this field, and setRR, setRr and setRespRate write it.
     */
    private int RR;
    /**
     * setDeviceMac writes this field, so a MAC passed there comes back from getDeviceId.
     */
    private String deviceId;
    /**
     * This starts at 0 on a new object, the not-uploaded state. setStatus, setSyncFlag and
     * setUploadState write it as well.
     */
    private int syncState;
    private String createTime;
    private String logDateTime;

    // Kept on the object only; the table has no column for these.
    private String source;
    private String userProfile;
    /**
     * The four int extras default to 0 and nothing in this class computes them; each changes only
     * through its own setter.
     */
    private int sleepSplitTime;
    private int deepSleepTime;
    private int lowDegreeStartTime;
    private int lowDegreeEndTime;

    public OxSpotData() {
    }

    /**
     * Takes the fifteen stored fields in declaration order and leaves the six extras at null or 0.
     * Because an int widens to float, the call still compiles if a pulse value such as 72 is
     * placed in the pi slot, so argument order must be checked by hand.
     */
    public OxSpotData(String Id, String deviceName, String userId, String serverId, String measureDateTime, String lastUpdateTime, String lastUploadTime, int bloodOxygen, float pi, int pulseRate, int RR, String deviceId, int syncState, String createTime, String logDateTime) {
        this.Id = Id;
        this.deviceName = deviceName;
        this.userId = userId;
        this.serverId = serverId;
        this.measureDateTime = measureDateTime;
        this.lastUpdateTime = lastUpdateTime;
        this.lastUploadTime = lastUploadTime;
        this.bloodOxygen = bloodOxygen;
        this.pi = pi;
        this.pulseRate = pulseRate;
        this.RR = RR;
        this.deviceId = deviceId;
        this.syncState = syncState;
        this.createTime = createTime;
        this.logDateTime = logDateTime;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getMeasureDateTime() {
        return measureDateTime;
    }

    public void setMeasureDateTime(String measureDateTime) {
        this.measureDateTime = measureDateTime;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getLastUploadTime() {
        return lastUploadTime;
    }

    public void setLastUploadTime(String lastUploadTime) {
        this.lastUploadTime = lastUploadTime;
    }

    public int getBloodOxygen() {
        return bloodOxygen;
    }

    public void setBloodOxygen(int bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
    }

    public float getPi() {
        return pi;
    }

    public void setPi(float pi) {
        this.pi = pi;
    }

    public int getPulseRate() {
        return pulseRate;
    }

    public void setPulseRate(int pulseRate) {
        this.pulseRate = pulseRate;
    }

    public int getRR() {
        return RR;
    }

    public void setRR(int RR) {
        this.RR = RR;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getSyncState() {
        return syncState;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLogDateTime() {
        return logDateTime;
    }

    public void setLogDateTime(String logDateTime) {
        this.logDateTime = logDateTime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(String userProfile) {
        this.userProfile = userProfile;
    }

    public int getSleepSplitTime() {
        return sleepSplitTime;
    }

    public void setSleepSplitTime(int sleepSplitTime) {
        this.sleepSplitTime = sleepSplitTime;
    }

    public int getDeepSleepTime() {
        return deepSleepTime;
    }

    public void setDeepSleepTime(int deepSleepTime) {
        this.deepSleepTime = deepSleepTime;
    }

    public int getLowDegreeStartTime() {
        return lowDegreeStartTime;
    }

    public void setLowDegreeStartTime(int lowDegreeStartTime) {
        this.lowDegreeStartTime = lowDegreeStartTime;
    }

    public int getLowDegreeEndTime() {
        return lowDegreeEndTime;
    }

    public void setLowDegreeEndTime(int lowDegreeEndTime) {
        this.lowDegreeEndTime = lowDegreeEndTime;
    }

    // Other names the callers use for the same fields.

    public String getUuid() {
        return Id;
    }

    public void setUuid(String Id) {
        this.Id = Id;
    }

    public String getLinkId() {
        return Id;
    }

    public void setLinkId(String Id) {
        this.Id = Id;
    }

    public void setRecordId(String Id) {
        this.Id = Id;
    }

    public String getMeasureTime() {
        return measureDateTime;
    }

    public void setMeasureTime(String measureDateTime) {
        this.measureDateTime = measureDateTime;
    }

    public String getMeasureDate() {
        return measureDateTime;
    }

    public String getTime() {
        return measureDateTime;
    }

    public String getStartTime() {
        return measureDateTime;
    }

    public void setStartTime(String measureDateTime) {
        this.measureDateTime = measureDateTime;
    }

    public void setEndTime(String measureDateTime) {
        this.measureDateTime = measureDateTime;
    }

    public void setRecordTime(String measureDateTime) {
        this.measureDateTime = measureDateTime;
    }

    public void setUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setDeviceMac(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getSpo2() {
        // getSpo2, getSpO2, getSpO2Data and getOxygenLevel all return bloodOxygen, and setSpo2 and
        // setOxygenLevel write it.
        return bloodOxygen;
    }

    public void setSpo2(int bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
    }

    public int getSpO2() {
        return bloodOxygen;
    }

    public int getSpO2Data() {
        return bloodOxygen;
    }

    public int getOxygenLevel() {
        return bloodOxygen;
    }

    public void setOxygenLevel(int bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
    }

    public float getPerfusion() {
        return pi;
    }

    public int getPr() {
        // getPr, getPulse and getPrData return pulseRate, and setPr writes it alongside
        // setPulseRate.
        return pulseRate;
    }

    public void setPr(int pulseRate) {
        this.pulseRate = pulseRate;
    }

    public int getPulse() {
        return pulseRate;
    }

    public int getPrData() {
        return pulseRate;
    }

    public int getRrData() {
        return RR;
    }

    public void setRespRate(int RR) {
        this.RR = RR;
    }

    public void setStatus(int syncState) {
        // Writing 1 through setStatus, setSyncFlag or setUploadState has the same effect as
        // setSyncState(1), marking the record uploaded.
        this.syncState = syncState;
    }

    public void setSyncFlag(int syncState) {
        this.syncState = syncState;
    }

    public void setUploadState(int syncState) {
        this.syncState = syncState;
    }

    public int getRr() {
        return RR;
    }

    public void setRr(int RR) {
        this.RR = RR;
    }


    @Override
    public String toString() {
        // Prints only the fifteen stored fields. source, userProfile and the four sleep and
        // low-degree times never appear, so two objects that differ only in those fields print the
        // same text.
        return "OxSpotData{" +
                "Id=" + Id +
                ", deviceName=" + deviceName +
                ", userId=" + userId +
                ", serverId=" + serverId +
                ", measureDateTime=" + measureDateTime +
                ", lastUpdateTime=" + lastUpdateTime +
                ", lastUploadTime=" + lastUploadTime +
                ", bloodOxygen=" + bloodOxygen +
                ", pi=" + pi +
                ", pulseRate=" + pulseRate +
                ", RR=" + RR +
                ", deviceId=" + deviceId +
                ", syncState=" + syncState +
                ", createTime=" + createTime +
                ", logDateTime=" + logDateTime +
                "}";
    }
}
