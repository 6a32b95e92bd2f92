/*
 * Carries one device record as a mutable bean: ids, name, sample count, duration, series text and
 * a delete state. The no-arg constructor leaves every String null and every int zero, and nothing
 * here validates or derives any value.
 */
package app.model;

public class DeviceInfo3 {
    private String deviceId;
    private String deviceName;
    private String userId;
    private String serverId;
    /**
     * A plain int, so an unset count reads as zero, and callers can't tell no samples from never
     * set.
     */
    private int dataCount;
    private int duration;
    private String series;
    private int delState;

    public DeviceInfo3() {
    }

    public String getUserId() {
        return userId;
    }

    public String getServerId() {
        return serverId;
    }

    public int getDuration() {
        return duration;
    }

    public int getDelState() {
        return delState;
    }

    public int getDataCount() {
        return dataCount;
    }

    public String getSeries() {
        return series;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDelState(int delState) {
        this.delState = delState;
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Parameters follow the field declaration order; dataCount and duration are adjacent ints, as
     * are the leading String ids, so a swapped argument compiles and lands in the wrong field.
     */
    public DeviceInfo3(String deviceId, String deviceName, String userId, String serverId, int dataCount, int duration, String series, int delState) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.userId = userId;
        this.serverId = serverId;
        this.dataCount = dataCount;
        this.duration = duration;
        this.series = series;
        this.delState = delState;
    }
}
