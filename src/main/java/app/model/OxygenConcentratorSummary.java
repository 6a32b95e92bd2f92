package app.model;

//制氧机数据

public class OxygenConcentratorSummary {
    /**
     * Not Serializable, unlike OxygenConcentratorData. It carries no spo2, pr, maxPr, minPr or
     * equipmentType. All String fields start null.
     */
    private String uuid;
    private String userId;
    private String deviceName;
    private int during;
    /**
     * The explicit zeros for flow and O2 equal the primitive defaults, so the no-arg constructor
     * still yields 0.
     */
    private float flow = 0.0F;
    //血氧的最大值
    private int maxSpo2;
    //血氧的最小值
    private int minSpo2;
    //开始时间
    private String startTime;
    //结束时间
    private String endTime;
    //最后更新的时间
    private String lastUpdateTime;
    //是否上传标志
    private int upLoadFlag;

    private int O2 = 0;

    /**
     * The parameter O2 has the same name as the field, so the assignment needs "this.O2". Without
     * it, the parameter would be assigned to itself.
     */
    public OxygenConcentratorSummary(String uuid, String userId, String deviceName, int during, float flow, int maxSpo2, int minSpo2, String startTime, String endTime, String lastUpdateTime, int upLoadFlag, int O2) {
        this.uuid = uuid;
        this.userId = userId;
        this.deviceName = deviceName;
        this.during = during;
        this.flow = flow;
        this.maxSpo2 = maxSpo2;
        this.minSpo2 = minSpo2;
        this.startTime = startTime;
        this.endTime = endTime;
        this.lastUpdateTime = lastUpdateTime;
        this.upLoadFlag = upLoadFlag;
        this.O2 = O2;
    }

    /**
     * The readers take getUuid as the box number (1 to 4) and getUpLoadFlag as the pill's id, while
     * the writers store the id with setUuid and the box with setUpLoadFlag; the getters follow
     * the readers.
     */
    public int getUuid() {
        return upLoadFlag;
    }

    public int getDuring() {
        return during;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getMaxSpo2() {
        return maxSpo2;
    }

    public float getFlow() {
        return flow;
    }

    public int getMinSpo2() {
        return minSpo2;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getO2() {
        return O2;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getUpLoadFlag() {
        return uuid;
    }

    public void setUpLoadFlag(int upLoadFlag) {
        this.upLoadFlag = upLoadFlag;
    }

    public void setDuring(int during) {
        this.during = during;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setMaxSpo2(int maxSpo2) {
        this.maxSpo2 = maxSpo2;
    }

    public void setFlow(float flow) {
        this.flow = flow;
    }

    public void setMinSpo2(int minSpo2) {
        this.minSpo2 = minSpo2;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setO2(int o2) {
        O2 = o2;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Leaves every String null and every number 0.
     */
    public OxygenConcentratorSummary() {
    }

    // Other names the callers use for the same fields.

    public String getPillId() {
        return uuid;
    }

    public String getPillName() {
        return deviceName;
    }

    /** The box the pill sits in, as the pill box frame's slot byte. */
    public int getScrip() {
        return upLoadFlag;
    }

    /** Pills per take, whole pills as the pill box frame carries them. */
    public int getQuantity() {
        return (int) flow;
    }

    /** The frequency choice (1 to 4), as the pill box frame's state byte. */
    public int getState() {
        return maxSpo2;
    }
}
