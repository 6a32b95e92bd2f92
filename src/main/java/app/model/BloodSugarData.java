/*
 * Holds one reading as a Serializable bean. The alias block below reads and writes the same fields
 * under the names callers use, so all names of a field see the same value. token is the one field
 * left out of the all-fields constructor and toString.
 */
package app.model;

import java.io.Serializable;

/**
 * One blood sugar reading. measureMode tells when it was taken (the meal state the meter or the user
 * gave), measureIndex is the meter's own record number. Stored in BLOOD_SUGAR_DATA, keyed by uuid;
 * upLoadFlag is "false" (or null) until uploaded.
 */
public class BloodSugarData implements Serializable {

    /**
     * Fixes the serialization stream version; changing it makes copies serialized under the old
     * value fail to deserialize.
     */
    public static final long serialVersionUID = 1L;

    private String uuid;
    private String userId;
    /**
     * Also read through getTime and getMeasureStartTime, and written through setTime.
     */
    private String measureTime;
    /**
     * Held as a float. getValue, setValue(float) and setValue(int) all read or write it.
     */
    private float bloodSugar;
    /**
     * getMeasureType, getType and getStatus all return this value, and setStatus writes it, so
     * status and type here mean the meal state.
     */
    private int measureMode;
    private int measureIndex;
    private String remark;
    private String source;
    /**
     * A string, not a boolean, so callers must compare text. setUploaded and setSynced both write
     * it.
     */
    private String upLoadFlag;

    // Kept on the object only; the table has no column for these.
    private String token;

    /**
     * Leaves strings null and numbers 0, so upLoadFlag starts null and the reading counts as not
     * yet uploaded.
     */
    public BloodSugarData() {
    }

    /**
     * Sets every stored field; token stays null until setToken is called.
     */
    public BloodSugarData(String uuid, String userId, String measureTime, float bloodSugar, int measureMode, int measureIndex, String remark, String source, String upLoadFlag) {
        this.uuid = uuid;
        this.userId = userId;
        this.measureTime = measureTime;
        this.bloodSugar = bloodSugar;
        this.measureMode = measureMode;
        this.measureIndex = measureIndex;
        this.remark = remark;
        this.source = source;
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

    public float getBloodSugar() {
        return bloodSugar;
    }

    public void setBloodSugar(float bloodSugar) {
        this.bloodSugar = bloodSugar;
    }

    public int getMeasureMode() {
        return measureMode;
    }

    public void setMeasureMode(int measureMode) {
        this.measureMode = measureMode;
    }

    public int getMeasureIndex() {
        return measureIndex;
    }

    public void setMeasureIndex(int measureIndex) {
        this.measureIndex = measureIndex;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUpLoadFlag() {
        return upLoadFlag;
    }

    public void setUpLoadFlag(String upLoadFlag) {
        this.upLoadFlag = upLoadFlag;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    // Other names the callers use for the same fields.

    public void setId(String uuid) {
        // Writes uuid; the class has no getId, so the key is read back through getUuid.
        this.uuid = uuid;
    }

    public String getTime() {
        return measureTime;
    }

    public void setTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public String getMeasureStartTime() {
        return measureTime;
    }

    public float getValue() {
        return bloodSugar;
    }

    public void setValue(float bloodSugar) {
        this.bloodSugar = bloodSugar;
    }

    public int getMeasureType() {
        return measureMode;
    }

    public int getType() {
        return measureMode;
    }

    public int getStatus() {
        return measureMode;
    }

    public void setStatus(int measureMode) {
        this.measureMode = measureMode;
    }

    public void setUploaded(String upLoadFlag) {
        this.upLoadFlag = upLoadFlag;
    }

    public void setSynced(String upLoadFlag) {
        this.upLoadFlag = upLoadFlag;
    }

    /**
     * An int argument picks this overload over setValue(float) and is widened, so 7 is stored as
     * 7.0f.
     */
    public void setValue(int bloodSugar) {
        this.bloodSugar = bloodSugar;
    }

    /** The value as the screens print it, with one decimal. */
    public String getValueText() {
        // Locale.US keeps the decimal point a dot whatever the device locale. The value is rounded
        // half-up to one place, so 7.25f prints as 7.3 and 6f as 6.0.
        return String.format(java.util.Locale.US, "%.1f", bloodSugar);
    }


    @Override
    public String toString() {
        // Lists every stored field but not token.
        return "BloodSugarData{" +
                "uuid=" + uuid +
                ", userId=" + userId +
                ", measureTime=" + measureTime +
                ", bloodSugar=" + bloodSugar +
                ", measureMode=" + measureMode +
                ", measureIndex=" + measureIndex +
                ", remark=" + remark +
                ", source=" + source +
                ", upLoadFlag=" + upLoadFlag +
                "}";
    }
}
