/*
 * Holds one oximetry measurement session: device and user ids, several timestamps as text, and
 * sync and delete states. It also holds the sampling rate, duration, sample count, min, max and
 * avg for SpO2, pulse rate, respiration rate and perfusion index, and the series string. Every
 * String but series starts non-null, so a no-arg instance can be read or printed before any setter
 * runs. Alias accessors at the end map other caller-facing names onto the same fields, so one
 * field can be written through several setters and the last write wins. Nothing is computed or
 * checked.
 */
package app.model;

import java.io.Serializable;

public class OxRealTimeData implements Serializable {
    /**
     * With a fixed serialVersionUID, Java serialization won't reject older streams on a UID
     * mismatch after fields are added; a renamed or retyped field still isn't carried over.
     */
    public static final long serialVersionUID = 1L;
    private String Id = "";
    private String deviceName = "";
    private String userId = "";
    private String serverId = "";

    // YYYY-MM-DD HH:MM:SS
    private String measureDateStartTime = "1997-01-01 00:00:00";
    // YYYY-MM-DD HH:MM:SS
    private String measureDateEndTime = "1997-01-01 00:00:00";
    // YYYY-MM-DD HH:MM:SS
    private String lastUpdateTime = "1997-01-01 00:00:00";
    // YYYY-MM-DD HH:MM:SS
    private String lastUploadTime = "1997-01-01 00:00:00";
    /**
     * series has no initializer, so unlike the other Strings it is null on a no-arg instance;
     * getChartData and getRealTimeData read it too, and setChartData, setRealTimeData and
     * setRecordDetail overwrite it.
     */
    private String series;
    private String deviceId = "";
    /**
     * A boxed Integer starting at 0; setSyncState can store null, and a caller unboxing
     * getSyncState into an int would then throw NullPointerException. setSyncFlag and
     * setUploadFlag take an int and autobox it into this field.
     */
    private Integer syncState = 0;
    /**
     * createTime and the timestamps above default to one fixed value in the YYYY-MM-DD HH:MM:SS
     * shape, so code that splits or parses them gets a well-formed string instead of null.
     */
    private String createTime = "1997-01-01 00:00:00";
    // YYYY-MM-DD HH:MM:SS
    private String logDateTime = "1997-01-01 00:00:00";

    // 采样率
    private float SamplingRate;
    /**
     * DelState is also written by setDeleteFlag; the int defaults to zero.
     */
    private int DelState;
    // 持续时间
    private int duration;
    // 测量样本个数
    private int dataCount;

    /**
     * Each metric comes as a min, max and avg triple; all default to zero, which reads the same as
     * a measured zero.
     */
    private int MinSpo2;
    // 最大SpO2值
    private int MaxSpo2;
    // 平局SpO2值
    private int AvgSpo2;

    private int MinPr;
    // 最大脉率值
    private int MaxPr;
    // 平局脉率值
    private int AvgPr;

    private int MinRr;
    // 最大呼吸率值
    private int MaxRr;
    // 平局呼吸率值
    private int AvgRr;

    /**
     * The perfusion index triple is float, unlike the int SpO2, pulse and respiration triples, so
     * copying between them needs a conversion.
     */
    private float MinPi;
    // 最大灌注指数
    private float MaxPi;
    // 平局灌注指数
    private float AvgPi;

    /**
     * Leaves every field at its initializer: empty ids, the fixed timestamps, syncState 0, series
     * null and all numbers zero.
     */
    public OxRealTimeData() {
    }

    /**
     * Assigns all 29 values in parameter order; each metric triple is passed min, max, avg, and
     * since the members of a triple share a type, a swap compiles silently. Passing null for a
     * String here replaces the non-null default.
     */
    public OxRealTimeData(String id, String deviceName, String userId, String serverId, String measureDateStartTime, String measureDateEndTime, String lastUpdateTime, String lastUploadTime, String series, String deviceId, Integer syncState, String createTime, String logDateTime, float samplingRate, int delState, int duration, int dataCount, int minSpo2, int maxSpo2, int avgSpo2, int minPr, int maxPr, int avgPr, int minRr, int maxRr, int avgRr, float minPi, float maxPi, float avgPi) {
        Id = id;
        this.deviceName = deviceName;
        this.userId = userId;
        this.serverId = serverId;
        this.measureDateStartTime = measureDateStartTime;
        this.measureDateEndTime = measureDateEndTime;
        this.lastUpdateTime = lastUpdateTime;
        this.lastUploadTime = lastUploadTime;
        this.series = series;
        this.deviceId = deviceId;
        this.syncState = syncState;
        this.createTime = createTime;
        this.logDateTime = logDateTime;
        SamplingRate = samplingRate;
        DelState = delState;
        this.duration = duration;
        this.dataCount = dataCount;
        MinSpo2 = minSpo2;
        MaxSpo2 = maxSpo2;
        AvgSpo2 = avgSpo2;
        MinPr = minPr;
        MaxPr = maxPr;
        AvgPr = avgPr;
        MinRr = minRr;
        MaxRr = maxRr;
        AvgRr = avgRr;
        MinPi = minPi;
        MaxPi = maxPi;
        AvgPi = avgPi;
    }

    public float getSamplingRate() {
        return SamplingRate;
    }

    public void setSamplingRate(float samplingRate) {
        SamplingRate = samplingRate;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public Integer getSyncState() {
        return syncState;
    }

    public void setSyncState(Integer syncState) {
        this.syncState = syncState;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
    public float getAvgPi() {
        return AvgPi;
    }

    public void setAvgPi(float avgPi) {
        AvgPi = avgPi;
    }

    public int getAvgPr() {
        return AvgPr;
    }

    public void setAvgPr(int avgPr) {
        AvgPr = avgPr;
    }

    public int getAvgRr() {
        return AvgRr;
    }

    public void setAvgRr(int avgRr) {
        AvgRr = avgRr;
    }

    public int getAvgSpo2() {
        return AvgSpo2;
    }

    public void setAvgSpo2(int avgSpo2) {
        AvgSpo2 = avgSpo2;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getDataCount() {
        return dataCount;
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getDelState() {
        return DelState;
    }

    public void setDelState(int delState) {
        DelState = delState;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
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

    public String getLogDateTime() {
        return logDateTime;
    }

    public void setLogDateTime(String logDateTime) {
        this.logDateTime = logDateTime;
    }

    public float getMaxPi() {
        return MaxPi;
    }

    public void setMaxPi(float maxPi) {
        MaxPi = maxPi;
    }

    public int getMaxPr() {
        return MaxPr;
    }

    public void setMaxPr(int maxPr) {
        MaxPr = maxPr;
    }

    public int getMaxRr() {
        return MaxRr;
    }

    public void setMaxRr(int maxRr) {
        MaxRr = maxRr;
    }

    public int getMaxSpo2() {
        return MaxSpo2;
    }

    public void setMaxSpo2(int maxSpo2) {
        MaxSpo2 = maxSpo2;
    }

    public String getMeasureDateEndTime() {
        return measureDateEndTime;
    }

    public void setMeasureDateEndTime(String measureDateEndTime) {
        this.measureDateEndTime = measureDateEndTime;
    }

    public String getMeasureDateStartTime() {
        return measureDateStartTime;
    }

    public void setMeasureDateStartTime(String measureDateStartTime) {
        this.measureDateStartTime = measureDateStartTime;
    }

    public float getMinPi() {
        return MinPi;
    }

    public void setMinPi(float minPi) {
        MinPi = minPi;
    }

    public int getMinPr() {
        return MinPr;
    }

    public void setMinPr(int minPr) {
        MinPr = minPr;
    }

    public int getMinRr() {
        return MinRr;
    }

    public void setMinRr(int minRr) {
        MinRr = minRr;
    }

    public int getMinSpo2() {
        return MinSpo2;
    }

    public void setMinSpo2(int minSpo2) {
        MinSpo2 = minSpo2;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, with a null series printed as the text null.
        return "OxRealTimeData{" +
                "Id='" + Id + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", userId='" + userId + '\'' +
                ", serverId='" + serverId + '\'' +
                ", measureDateStartTime='" + measureDateStartTime + '\'' +
                ", measureDateEndTime='" + measureDateEndTime + '\'' +
                ", lastUpdateTime='" + lastUpdateTime + '\'' +
                ", lastUploadTime='" + lastUploadTime + '\'' +
                ", series='" + series + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", syncState=" + syncState +
                ", createTime='" + createTime + '\'' +
                ", logDateTime='" + logDateTime + '\'' +
                ", SamplingRate=" + SamplingRate +
                ", DelState=" + DelState +
                ", duration=" + duration +
                ", dataCount=" + dataCount +
                ", MinSpo2=" + MinSpo2 +
                ", MaxSpo2=" + MaxSpo2 +
                ", AvgSpo2=" + AvgSpo2 +
                ", MinPr=" + MinPr +
                ", MaxPr=" + MaxPr +
                ", AvgPr=" + AvgPr +
                ", MinRr=" + MinRr +
                ", MaxRr=" + MaxRr +
                ", AvgRr=" + AvgRr +
                ", MinPi=" + MinPi +
                ", MaxPi=" + MaxPi +
                ", AvgPi=" + AvgPi +
                '}';
    }

    // Other names the callers use for the same fields.

    public String getStartTime() {
        // getStartTime and getMeasureDateStartTime read the same field; setStartTime,
        // setSessionStartTime, setRecordTime and setMeasureDateStartTime all write it, so
        // whichever runs last decides the start time.
        return measureDateStartTime;
    }

    public void setStartTime(String measureDateStartTime) {
        this.measureDateStartTime = measureDateStartTime;
    }

    public void setSessionStartTime(String measureDateStartTime) {
        this.measureDateStartTime = measureDateStartTime;
    }

    public void setRecordTime(String measureDateStartTime) {
        this.measureDateStartTime = measureDateStartTime;
    }

    public String getEndTime() {
        // getEndTime and setEndTime share measureDateEndTime with the long-named pair, so the two
        // naming schemes always agree.
        return measureDateEndTime;
    }

    public void setEndTime(String measureDateEndTime) {
        this.measureDateEndTime = measureDateEndTime;
    }

    public String getRecordId() {
        // The record id is the Id field; getRecordId and getId return the same value.
        return Id;
    }

    public void setRecordId(String id) {
        this.Id = id;
    }

    public void setMeasureId(String id) {
        this.Id = id;
    }

    public void setUuid(String id) {
        // setRecordId, setMeasureId, setUuid and setId all write Id; a caller setting both a
        // measure id and a uuid keeps only the second.
        this.Id = id;
    }

    public void setDeleteFlag(int delState) {
        this.DelState = delState;
    }

    public void setSyncFlag(int syncState) {
        // The int is autoboxed into the Integer syncState, so this alias can never store null,
        // unlike setSyncState.
        this.syncState = syncState;
    }

    public void setUploadFlag(int syncState) {
        // Writes the same syncState field as setSyncFlag; there is no separate upload state, so a
        // sync flag and an upload flag can't differ.
        this.syncState = syncState;
    }

    public void setUpdateTime(String lastUpdateTime) {
        // Writes lastUpdateTime; there is no getUpdateTime, so readers use getLastUpdateTime.
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getChartData() {
        // Chart data, real-time data and record detail are all the series string, so setting any
        // one changes what the others return.
        return series;
    }

    public void setChartData(String series) {
        this.series = series;
    }

    public String getRealTimeData() {
        return series;
    }

    public void setRealTimeData(String series) {
        this.series = series;
    }

    public void setRecordDetail(String series) {
        this.series = series;
    }

    public int getRecordLength() {
        // Record length is duration as stored, with no conversion.
        return duration;
    }
}
