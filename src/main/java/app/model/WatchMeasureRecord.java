/*
 * Holds one watch reading as mutable fields: Strings for ids and timestamps, plus int and float
 * reading fields that read 0 when unset. Alias accessors such as getUuid, getSystolic or
 * setPulseRate read and write the same fields as the primary ones, so either name changes the same
 * state. The three type methods work out which readings the record carries from nonzero values
 * alone, since there is no separate kind field.
 */
package app.model;

import java.io.Serializable;

/**
 * One record synced from the watch. A record carries one kind of reading: blood pressure (sys, dia,
 * bpPr), oximetry (spo2, pr, rr, pi) or heart rate (hr); the fields of the other kinds stay 0.
 * Stored in WATCH_DATA, keyed by Id.
 */
public class WatchMeasureRecord implements Serializable {

    /**
     * Java serialization checks this value on reading, so changing it stops earlier serialized
     * records from loading.
     */
    public static final long serialVersionUID = 1L;

    /**
     * Capitalised field name; getId and getUuid read it, and setId and setUuid both write it.
     */
    private String Id;
    private String deviceName;
    private String userId;
    private String serverId;
    private String measureDateTime;
    private String lastUpdateTime;
    private String lastUploadTime;
    private String deviceId;
    /**
     * Primitive int, 0 on a fresh record; its values are not interpreted in this class.
     */
    private int syncState;
    private String createTime;
    private String logDateTime;
    /**
     * 0 means no reading here, and getBpType needs both sys and dia nonzero, so a record with sys
     * 120 and dia 0 counts as no blood pressure.
     */
    private int sys;
    private int dia;
    /**
     * The pulse taken with blood pressure, kept apart from the oximetry pulse in pr;
     * getBpPulseRate reads this one and getOxPulseRate reads pr.
     */
    private int bpPr;
    private String bpTime;
    private int spo2;
    private int rr;
    /**
     * setPulseRate writes this oximetry pulse, never bpPr, and getOxType needs it nonzero.
     */
    private int pr;
    /**
     * A float unlike the other readings; setPerfusionIndex writes it but has no matching alias
     * getter, so read it with getPi.
     */
    private float pi;
    private String oxTime;
    /**
     * The only field getEcgType checks; ecgTime is its timestamp.
     */
    private int hr;
    private String ecgTime;

    public WatchMeasureRecord() {
    }

    /**
     * Arguments are assigned by position in field declaration order, and adjacent int arguments
     * such as sys, dia and bpPr are easy to swap without a compile error.
     */
    public WatchMeasureRecord(String Id, String deviceName, String userId, String serverId, String measureDateTime, String lastUpdateTime, String lastUploadTime, String deviceId, int syncState, String createTime, String logDateTime, int sys, int dia, int bpPr, String bpTime, int spo2, int rr, int pr, float pi, String oxTime, int hr, String ecgTime) {
        this.Id = Id;
        this.deviceName = deviceName;
        this.userId = userId;
        this.serverId = serverId;
        this.measureDateTime = measureDateTime;
        this.lastUpdateTime = lastUpdateTime;
        this.lastUploadTime = lastUploadTime;
        this.deviceId = deviceId;
        this.syncState = syncState;
        this.createTime = createTime;
        this.logDateTime = logDateTime;
        this.sys = sys;
        this.dia = dia;
        this.bpPr = bpPr;
        this.bpTime = bpTime;
        this.spo2 = spo2;
        this.rr = rr;
        this.pr = pr;
        this.pi = pi;
        this.oxTime = oxTime;
        this.hr = hr;
        this.ecgTime = ecgTime;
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

    public int getSys() {
        return sys;
    }

    public void setSys(int sys) {
        this.sys = sys;
    }

    public int getDia() {
        return dia;
    }

    public void setDia(int dia) {
        this.dia = dia;
    }

    public int getBpPr() {
        return bpPr;
    }

    public void setBpPr(int bpPr) {
        this.bpPr = bpPr;
    }

    public String getBpTime() {
        return bpTime;
    }

    public void setBpTime(String bpTime) {
        this.bpTime = bpTime;
    }

    public int getSpo2() {
        return spo2;
    }

    public void setSpo2(int spo2) {
        this.spo2 = spo2;
    }

    public int getRr() {
        return rr;
    }

    public void setRr(int rr) {
        this.rr = rr;
    }

    public int getPr() {
        return pr;
    }

    public void setPr(int pr) {
        this.pr = pr;
    }

    public float getPi() {
        return pi;
    }

    public void setPi(float pi) {
        this.pi = pi;
    }

    public String getOxTime() {
        return oxTime;
    }

    public void setOxTime(String oxTime) {
        this.oxTime = oxTime;
    }

    public int getHr() {
        return hr;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }

    public String getEcgTime() {
        return ecgTime;
    }

    public void setEcgTime(String ecgTime) {
        this.ecgTime = ecgTime;
    }

    // Other names the callers use for the same fields.

    public String getUuid() {
        return Id;
    }

    public void setUuid(String Id) {
        this.Id = Id;
    }

    public String getMeasureTime() {
        return measureDateTime;
    }

    public void setMeasureTime(String measureDateTime) {
        this.measureDateTime = measureDateTime;
    }

    public int getSystolic() {
        return sys;
    }

    public int getDiastolic() {
        return dia;
    }

    public int getBpPulseRate() {
        return bpPr;
    }

    public int getOxPulseRate() {
        return pr;
    }

    /**
     * Sets pr, the oximetry pulse, so getOxType and getOxPulseRate see the change but
     * getBpPulseRate does not.
     */
    public void setPulseRate(int pr) {
        this.pr = pr;
    }

    public int getRespirationRate() {
        return rr;
    }

    public void setRespirationRate(int rr) {
        this.rr = rr;
    }

    public void setPerfusionIndex(float pi) {
        this.pi = pi;
    }

    public int getHeartRate() {
        return hr;
    }

    public void setHeartRate(int hr) {
        this.hr = hr;
    }

    /** 1 when the record holds a blood pressure reading (both pressures set), else 0. */
    public int getBpType() {
        // Needs both pressures nonzero: sys 120 with dia 80 gives 1, while sys 120 with dia 0
        // gives 0. bpPr is not checked.
        return sys != 0 && dia != 0 ? 1 : 0;
    }

    /** 1 when the record holds an oximetry reading (SpO2 and pulse rate set), else 0. */
    public int getOxType() {
        // Needs both spo2 and pr nonzero; rr and pi are ignored, so spo2 98 with pr 0 gives 0.
        return spo2 != 0 && pr != 0 ? 1 : 0;
    }

    /** 1 when the record holds a heart rate, else 0. */
    public int getEcgType() {
        // hr 72 gives 1. The three type checks are independent, so a record with both pressures
        // and hr set returns 1 from getBpType and getEcgType alike.
        return hr != 0 ? 1 : 0;
    }


    @Override
    public String toString() {
        // Lists every field in declaration order; unset numbers print as 0 and unset Strings as
        // "null".
        return "WatchMeasureRecord{" +
                "Id=" + Id +
                ", deviceName=" + deviceName +
                ", userId=" + userId +
                ", serverId=" + serverId +
                ", measureDateTime=" + measureDateTime +
                ", lastUpdateTime=" + lastUpdateTime +
                ", lastUploadTime=" + lastUploadTime +
                ", deviceId=" + deviceId +
                ", syncState=" + syncState +
                ", createTime=" + createTime +
                ", logDateTime=" + logDateTime +
                ", sys=" + sys +
                ", dia=" + dia +
                ", bpPr=" + bpPr +
                ", bpTime=" + bpTime +
                ", spo2=" + spo2 +
                ", rr=" + rr +
                ", pr=" + pr +
                ", pi=" + pi +
                ", oxTime=" + oxTime +
                ", hr=" + hr +
                ", ecgTime=" + ecgTime +
                "}";
    }
}
