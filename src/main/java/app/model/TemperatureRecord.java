package app.model;

import java.io.Serializable;

/**
 * One body temperature reading, kept as text as the thermometer reports it (for example "36.5").
 * Stored in CFT308_DATA, keyed by uuid (also the LinkId on the server). upLoadFlag is the text
 * "false" (or null) until the reading is uploaded and "true" after.
 */
public class TemperatureRecord implements Serializable {

    public static final long serialVersionUID = 1L;

    private String uuid;
    private String userId;
    private String measureTime;
    private String temp;
    private String upLoadFlag;

    // Kept on the object only; the table has no column for these.
    private String source;

    public TemperatureRecord() {
    }

    public TemperatureRecord(String uuid, String userId, String measureTime, String temp, String upLoadFlag) {
        this.uuid = uuid;
        this.userId = userId;
        this.measureTime = measureTime;
        this.temp = temp;
        this.upLoadFlag = upLoadFlag;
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

    public String getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getUpLoadFlag() {
        return upLoadFlag;
    }

    public void setUpLoadFlag(String upLoadFlag) {
        this.upLoadFlag = upLoadFlag;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    // Other names the callers use for the same fields.

    public String getLinkId() {
        return uuid;
    }

    public void setLinkId(String uuid) {
        this.uuid = uuid;
    }

    public String getDataId() {
        return uuid;
    }

    public String getMeasureDateTime() {
        return measureTime;
    }

    public String getStartTime() {
        return measureTime;
    }

    public String getTime() {
        return measureTime;
    }

    public String getTemperature() {
        return temp;
    }

    public void setTemperature(String temp) {
        this.temp = temp;
    }

    public String getValue() {
        return temp;
    }

    @Override
    public String toString() {
        return "TemperatureRecord{" +
                "uuid=" + uuid +
                ", userId=" + userId +
                ", measureTime=" + measureTime +
                ", temp=" + temp +
                ", upLoadFlag=" + upLoadFlag +
                "}";
    }
}
