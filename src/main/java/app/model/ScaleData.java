/*
 * Holds one body-composition scale reading as a mutable bean: ids, measure, update and upload
 * times, weight, BMI and other body measures, body age and an upload flag. Every field has an
 * initializer, so a no-arg instance holds empty ids, a fixed timestamp, zeros and the flag text
 * false rather than null. A trailing set of alias getters exposes some fields under other names;
 * they read the same fields, so the two names always agree. Nothing is computed or validated.
 */
package app.model;

public class ScaleData {
    /**
     * Id is also returned by getLinkId.
     */
    private String Id = "";
    private String deviceName = "";
    //设备的ID
    private String deviceId = "";
    //用户ID
    private String userId = "";
    private String serverId = "";
    /**
     * The three timestamps default to one fixed value in YYYY-MM-DD HH:MM:SS shape, so readers
     * that split or parse them get a well-formed string rather than null.
     */
    private String measureDateTime = "1997-01-01 00:00:00";
    private String lastUpdateTime = "1997-01-01 00:00:00";
    private String lastUploadTime = "1997-01-01 00:00:00";

    /**
     * Body measures are floats defaulting to 0.0F, which can't be told apart from a measured zero;
     * fateRate, boneMass and waterRate are also read through getFatRate, getBone and getWater.
     */
    private float weight = 0.0F;
    private float bmi = 0.0F;
    private float fateRate = 0.0F;
    private float muscle = 0.0F;
    private float waterRate = 0.0F;
    private float visceralFat = 0.0F;
    private float boneMass = 0.0F;
    private float basalMetabolism = 0.0F;
    /**
     * bodyAge is the only int measure.
     */
    private int bodyAge = 0;
    /**
     * The upload flag is a String, not a boolean, defaulting to the text false; callers compare
     * text, so any other spelling such as FALSE is a different value.
     */
    private String upLoadFlag = "false";

    public ScaleData() {
    }

    /**
     * Assigns all 18 values positionally; the eight floats from weight to basalMetabolism sit in a
     * row, so a swapped pair compiles and lands in the wrong field. A null String passed here
     * replaces its non-null default.
     */
    public ScaleData(String id, String deviceName, String deviceId, String userId, String serverId, String measureDateTime, String lastUpdateTime, String lastUploadTime, float weight, float bmi, float fateRate, float muscle, float waterRate, float visceralFat, float boneMass, float basalMetabolism, int bodyAge, String upLoadFlag) {
        Id = id;
        this.deviceName = deviceName;
        this.deviceId = deviceId;
        this.userId = userId;
        this.serverId = serverId;
        this.measureDateTime = measureDateTime;
        this.lastUpdateTime = lastUpdateTime;
        this.lastUploadTime = lastUploadTime;
        this.weight = weight;
        this.bmi = bmi;
        this.fateRate = fateRate;
        this.muscle = muscle;
        this.waterRate = waterRate;
        this.visceralFat = visceralFat;
        this.boneMass = boneMass;
        this.basalMetabolism = basalMetabolism;
        this.bodyAge = bodyAge;
        this.upLoadFlag = upLoadFlag;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setLastUploadTime(String lastUploadTime) {
        this.lastUploadTime = lastUploadTime;
    }

    public void setMeasureDateTime(String measureDateTime) {
        this.measureDateTime = measureDateTime;
    }

    public void setMuscle(float muscle) {
        this.muscle = muscle;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setUpLoadFlag(String upLoadFlag) {
        this.upLoadFlag = upLoadFlag;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVisceralFat(float visceralFat) {
        this.visceralFat = visceralFat;
    }

    public void setWaterRate(float waterRate) {
        this.waterRate = waterRate;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getBasalMetabolism() {
        return basalMetabolism;
    }

    public float getBmi() {
        return bmi;
    }

    public int getBodyAge() {
        return bodyAge;
    }

    public float getBoneMass() {
        return boneMass;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public float getFateRate() {
        return fateRate;
    }

    public String getId() {
        return Id;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getLastUploadTime() {
        return lastUploadTime;
    }

    public String getMeasureDateTime() {
        return measureDateTime;
    }

    public float getMuscle() {
        return muscle;
    }

    public String getServerId() {
        return serverId;
    }

    public String getUpLoadFlag() {
        return upLoadFlag;
    }

    public String getUserId() {
        return userId;
    }

    public float getVisceralFat() {
        return visceralFat;
    }

    public float getWaterRate() {
        return waterRate;
    }

    public float getWeight() {
        return weight;
    }

    public void setBasalMetabolism(float basalMetabolism) {
        this.basalMetabolism = basalMetabolism;
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
    }

    public void setBodyAge(int bodyAge) {
        this.bodyAge = bodyAge;
    }

    public void setBoneMass(float boneMass) {
        this.boneMass = boneMass;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setFateRate(float fateRate) {
        this.fateRate = fateRate;
    }

    public void setId(String id) {
        Id = id;
    }

    @Override
    public String toString() {
        // Lists each field by name, with upLoadFlag quoted as text.
        return "ScaleData{" +
                "Id='" + Id + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", userId='" + userId + '\'' +
                ", serverId='" + serverId + '\'' +
                ", measureDateTime='" + measureDateTime + '\'' +
                ", lastUpdateTime='" + lastUpdateTime + '\'' +
                ", lastUploadTime='" + lastUploadTime + '\'' +
                ", weight=" + weight +
                ", bmi=" + bmi +
                ", fateRate=" + fateRate +
                ", muscle=" + muscle +
                ", waterRate=" + waterRate +
                ", visceralFat=" + visceralFat +
                ", boneMass=" + boneMass +
                ", basalMetabolism=" + basalMetabolism +
                ", bodyAge=" + bodyAge +
                ", upLoadFlag='" + upLoadFlag + '\'' +
                '}';
    }

    // Other names the callers use for the same fields.

    public String getLinkId() {
        // The link id is the record's Id, so getLinkId and getId always return the same value.
        return Id;
    }

    public String getMeasureTime() {
        // Measure time is measureDateTime as stored, in the same string format.
        return measureDateTime;
    }

    public float getFatRate() {
        // getFatRate returns fateRate; setFateRate is the only setter for it.
        return fateRate;
    }

    public float getBone() {
        // getBone and getWater return boneMass and waterRate unchanged, with no unit conversion.
        return boneMass;
    }

    public float getWater() {
        return waterRate;
    }
}
