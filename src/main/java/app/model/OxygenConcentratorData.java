/*
 * Holds one oxygen concentrator session as a serializable mutable bean. Its fields are ids and an
 * upload flag, update, start and end times, duration, SpO2 and pulse limits with a current value
 * each, flow and O2. Only userId and equipmentType start as empty strings; the other Strings start
 * null and the numbers zero. Values are stored as given with no checks or derived fields, and
 * toString lists them all.
 */
package app.model;

import java.io.Serializable;

public class OxygenConcentratorData implements Serializable {
    /**
     * With a fixed serialVersionUID, adding a field doesn't by itself make older serialized copies
     * unreadable; a renamed field still loses its value.
     */
    public static final long serialVersionUID = 1L;
    /**
     * uuid has no initializer, so a no-arg instance returns null from getUuid until setUuid runs.
     */
    private String uuid;
    private String userId = "";
    /**
     * The upload flag is an int here, defaulting to zero, while ScaleData keeps its flag as the
     * String false.
     */
    private int upLoadFlag;
    private String lastUpdateTime;
    private String equipmentType = "";
    private String deviceName;
    private String startTime;
    private String endTime;
    private int during;
    /**
     * maxSpo2, minSpo2 and spo2, and likewise the pulse trio, are independent ints; nothing keeps
     * min below max or the current value between them.
     */
    private int maxSpo2;
    private int minSpo2;
    private int spo2;
    private int maxPr;
    private int minPr;
    private int pr;
    /**
     * flow is the only float; O2 is an int with a capitalized name whose setter and getter are
     * setO2 and getO2.
     */
    private float flow;
    private int O2;

    public OxygenConcentratorData() {
    }

    /**
     * Assigns all 17 values positionally; each metric comes as max, min, current, unlike the
     * min-first order in OxRealTimeData, and same-typed int runs such as maxSpo2, minSpo2, spo2
     * compile if swapped.
     */
    public OxygenConcentratorData(String uuid, String userId, int upLoadFlag, String lastUpdateTime, String equipmentType, String deviceName, String startTime, String endTime, int during, int maxSpo2, int minSpo2, int spo2, int maxPr, int minPr, int pr, float flow, int o2) {
        this.uuid = uuid;
        this.userId = userId;
        this.upLoadFlag = upLoadFlag;
        this.lastUpdateTime = lastUpdateTime;
        this.equipmentType = equipmentType;
        this.deviceName = deviceName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.during = during;
        this.maxSpo2 = maxSpo2;
        this.minSpo2 = minSpo2;
        this.spo2 = spo2;
        this.maxPr = maxPr;
        this.minPr = minPr;
        this.pr = pr;
        this.flow = flow;
        this.O2 = o2;
    }

    public void setMaxSpo2(int maxSpo2) {
        this.maxSpo2 = maxSpo2;
    }

    public void setMinPr(int minPr) {
        this.minPr = minPr;
    }
    public void setMinSpo2(int minSpo2) {
        this.minSpo2 = minSpo2;
    }

    public void setO2(int o2) {
        O2 = o2;
    }

    public void setPr(int pr) {
        this.pr = pr;
    }

    public void setSpo2(int spo2) {
        this.spo2 = spo2;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setUpLoadFlag(int upLoadFlag) {
        this.upLoadFlag = upLoadFlag;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }



    public String getDeviceName() {
        return deviceName;
    }

    public int getDuring() {
        return during;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getEquipmentType() {
        return equipmentType;
    }

    public float getFlow() {
        return flow;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;

    }

    public int getMaxPr() {
        return maxPr;
    }

    public int getMaxSpo2() {
        return maxSpo2;
    }

    public int getMinPr() {
        return minPr;
    }

    public int getMinSpo2() {
        return minSpo2;
    }

    public int getO2() {
        return O2;
    }

    public int getPr() {
        return pr;
    }

    public int getSpo2() {
        return spo2;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getUpLoadFlag() {
        return upLoadFlag;
    }

    public String getUserId() {
        return userId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDuring(int during) {
        this.during = during;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEquipmentType(String equipmentType) {
        this.equipmentType = equipmentType;
    }

    public void setFlow(float flow) {
        this.flow = flow;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setMaxPr(int maxPr) {
        this.maxPr = maxPr;
    }

    @Override
    public String toString() {
        // Prints each field by name, with unset Strings shown as null.
        return "OxygenConcentratorData{" +
                "uuid='" + uuid + '\'' +
                ", userId='" + userId + '\'' +
                ", upLoadFlag=" + upLoadFlag +
                ", lastUpdateTime='" + lastUpdateTime + '\'' +
                ", equipmentType='" + equipmentType + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", during=" + during +
                ", maxSpo2=" + maxSpo2 +
                ", minSpo2=" + minSpo2 +
                ", spo2=" + spo2 +
                ", maxPr=" + maxPr +
                ", minPr=" + minPr +
                ", pr=" + pr +
                ", flow=" + flow +
                ", O2=" + O2 +
                '}';
    }
}
