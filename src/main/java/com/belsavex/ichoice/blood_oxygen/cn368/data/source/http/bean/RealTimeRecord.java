/*
 * Serializable measurement summary that also extends the data-binding BaseObservable, holding
 * identifiers, string timestamps, sync and delete flags, and min, max and average readings for
 * four metrics. Identity rests on Uuid alone, so sets, maps and List.contains treat two records
 * with the same Uuid as one record whatever their readings. There are no @SerializedName
 * annotations, so when Gson parses it, as in the download response list, each field's exact name,
 * odd capitals included, is its JSON key.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.data.source.http.bean;

import androidx.databinding.BaseObservable;

import java.io.Serializable;
import java.util.Objects;

public class RealTimeRecord extends BaseObservable implements Serializable {
    
    /**
     * String ids start empty rather than null, which lets equals run on a fresh instance and makes
     * toString print '' instead of null.
     */
    private String Uuid ="";
    private String DeviceName ="";
    private String UserId ="";
    private String serverId="";
    private String MeasureStartDateTime;
    private String MeasureEndDateTime;
    /**
     * Both update and upload times start as a fixed early timestamp string in yyyy-MM-dd HH:mm:ss
     * form rather than null, so reading or comparing them on an unset record does not meet a null.
     */
    private String LastUpdateTime="1997-01-01 00:00:00";
    private String lastUploadTime="1997-01-01 00:00:00";
    private String Series;
    private String DeviceId= "";
    /**
     * Boxed Integer starting at 0; setSyncState(null) is accepted, after which getSyncState
     * returns null and unboxing that result throws.
     */
    private Integer syncState=0;
    private String  createTime;                    //创建时间
    private String LogDateTime;
    /**
     * The metric fields from here on are primitives, so a record built without them, or parsed
     * from JSON lacking their keys, reads 0 rather than null.
     */
    private float SamplingRate;
    private int DelState;
    private int duration;
    private int dataCount;
    private int MinSpo2 ;
    private int MaxSpo2 ;
    private int AvgSpo2;
    private int MinPr;
    private int MaxPr;
    private int AvgPr;
    private int MinRr;
    private int MaxRr;
    private int AvgRr;
    private float MinPi;
    private float MaxPi;
    private float AvgPi;

    /**
     * Compares only Uuid; the receiver's own Uuid must be non-null, since after setUuid(null) this
     * call throws NullPointerException, while a null Uuid on the other record just gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (this==obj) return true;
        if(! ( obj instanceof RealTimeRecord)) return false;
        return this.Uuid.equals(((RealTimeRecord) obj).Uuid);
    }
    /**
     * Hashes the same single field equals compares, keeping the two consistent; with a null Uuid
     * Objects.hash returns 31 (31 * 1 + 0) instead of throwing.
     */
    @Override
    public int hashCode() {
        return Objects.hash(Uuid);
    }

    public String getUuid() {
        return Uuid;
    }
    /**
     * Changing Uuid on a record already held in a HashSet or used as a HashMap key changes its
     * hash, so that collection can no longer find it; set it before inserting.
     */
    public void setUuid(String uuid) {
        this.Uuid = uuid;
    }

    public String getDeviceName() {
        return DeviceName;
    }
    /**
     * Like every setter in the class, this only assigns the field and never calls
     * notifyPropertyChanged, so a layout bound to this observable shows new values only when it is
     * rebound.
     */
    public void setDeviceName(String deviceName) {
        this.DeviceName = deviceName;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        this.UserId = userId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getMeasureStartDateTime() {
        return MeasureStartDateTime;
    }

    public void setMeasureStartDateTime(String measureStartDateTime) {
        this.MeasureStartDateTime = measureStartDateTime;
    }

    public String getMeasureEndDateTime() {
        return MeasureEndDateTime;
    }

    public void setMeasureEndDateTime(String measureEndDateTime) {
        this.MeasureEndDateTime = measureEndDateTime;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.LastUpdateTime = lastUpdateTime;
    }

    public String getLastUploadTime() {
        return lastUploadTime;
    }
    public void setLastUploadTime(String lastUploadTime) {
        this.lastUploadTime = lastUploadTime;
    }

    public String getSeries() {
        return Series;
    }

    public void setSeries(String series) {
        this.Series = series;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        this.DeviceId = deviceId;
    }

    public Integer getSyncState() {
        return syncState;
    }

    public void setSyncState(Integer syncState) {
        this.syncState = syncState;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLogDateTime() {
        return LogDateTime;
    }

    public void setLogDateTime(String logDateTime) {
        this.LogDateTime = logDateTime;
    }

    public float getSamplingRate() {
        return SamplingRate;
    }

    public void setSamplingRate(float samplingRate) {
        this.SamplingRate = samplingRate;
    }

    public int getDelState() {
        return DelState;
    }

    public void setDelState(int delState) {
        this.DelState = delState;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDataCount() {
        return dataCount;
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

    public int getMinSpo2() {
        return MinSpo2;
    }

    public void setMinSpo2(int minSpo2) {
        this.MinSpo2 = minSpo2;
    }

    public int getMaxSpo2() {
        return MaxSpo2;
    }

    public void setMaxSpo2(int maxSpo2) {
        this.MaxSpo2 = maxSpo2;
    }

    public int getAvgSpo2() {
        return AvgSpo2;
    }

    public void setAvgSpo2(int avgSpo2) {
        this.AvgSpo2 = avgSpo2;
    }

    public int getMinPr() {
        return MinPr;
    }

    public void setMinPr(int minPr) {
        this.MinPr = minPr;
    }

    public int getMaxPr() {
        return MaxPr;
    }

    public void setMaxPr(int maxPr) {
        this.MaxPr = maxPr;
    }

    public int getAvgPr() {
        return AvgPr;
    }

    public void setAvgPr(int avgPr) {
        this.AvgPr = avgPr;
    }

    public int getMinRr() {
        return MinRr;
    }

    public void setMinRr(int minRr) {
        this.MinRr = minRr;
    }

    public int getMaxRr() {
        return MaxRr;
    }

    public void setMaxRr(int maxRr) {
        this.MaxRr = maxRr;
    }

    public int getAvgRr() {
        return AvgRr;
    }

    public void setAvgRr(int avgRr) {
        this.AvgRr = avgRr;
    }

    public float getMinPi() {
        return MinPi;
    }

    public void setMinPi(float minPi) {
        this.MinPi = minPi;
    }

    public float getMaxPi() {
        return MaxPi;
    }

    public void setMaxPi(float maxPi) {
        this.MaxPi = maxPi;
    }

    public float getAvgPi() {
        return AvgPi;
    }

    public void setAvgPi(float avgPi) {
        this.AvgPi = avgPi;
    }

    /**
     * Quotes every String field, so an empty default prints as '' and an unset one as 'null';
     * numbers print as stored, e.g. MinSpo2=0 for a record never filled.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("RealTimeRecord{");
        sb.append("Uuid='").append(Uuid).append('\'');
        sb.append(", DeviceName='").append(DeviceName).append('\'');
        sb.append(", UserId='").append(UserId).append('\'');
        sb.append(", serverId='").append(serverId).append('\'');
        sb.append(", MeasureStartDateTime='").append(MeasureStartDateTime).append('\'');
        sb.append(", MeasureEndDateTime='").append(MeasureEndDateTime).append('\'');
        sb.append(", LastUpdateTime='").append(LastUpdateTime).append('\'');
        sb.append(", lastUploadTime='").append(lastUploadTime).append('\'');
        sb.append(", Series='").append(Series).append('\'');
        sb.append(", DeviceId='").append(DeviceId).append('\'');
        sb.append(", syncState=").append(syncState);
        sb.append(", createTime='").append(createTime).append('\'');
        sb.append(", LogDateTime='").append(LogDateTime).append('\'');
        sb.append(", SamplingRate=").append(SamplingRate);
        sb.append(", DelState=").append(DelState);
        sb.append(", duration=").append(duration);
        sb.append(", dataCount=").append(dataCount);
        sb.append(", MinSpo2=").append(MinSpo2);
        sb.append(", MaxSpo2=").append(MaxSpo2);
        sb.append(", AvgSpo2=").append(AvgSpo2);
        sb.append(", MinPr=").append(MinPr);
        sb.append(", MaxPr=").append(MaxPr);
        sb.append(", AvgPr=").append(AvgPr);
        sb.append(", MinRr=").append(MinRr);
        sb.append(", MaxRr=").append(MaxRr);
        sb.append(", AvgRr=").append(AvgRr);
        sb.append(", MinPi=").append(MinPi);
        sb.append(", MaxPi=").append(MaxPi);
        sb.append(", AvgPi=").append(AvgPi);
        sb.append('}');
        return sb.toString();
    }
}
