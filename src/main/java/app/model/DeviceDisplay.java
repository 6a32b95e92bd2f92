/*
 * Holds one user's set of home-screen card switches as a serializable bean that only stores and
 * returns values. Each of the twelve switches is a nullable Integer. The standard accessors and a
 * long run of alternate names read or write those same twelve fields, so a card's state is
 * whatever was written last through any of its names. The key and the two timestamps are plain
 * strings passed through unchanged.
 */
package app.model;

import java.io.Serializable;

/**
 * The user's home-screen card switches, one row per user: each flag is 1 when the card of that kind
 * is shown and 0 (or null) when it is not. A row is created with the user's first device, then each
 * add or remove of a device turns the cards it feeds on or off. Stored in DEVICE_DISPLAY, keyed by
 * uuid.
 */
public class DeviceDisplay implements Serializable {

    /**
     * The UID stays the same when fields change, so a serialized instance still reads back. A
     * field missing from the stream comes back as null, not as the 0 from its initializer. That is
     * because deserializing this class never runs its own constructor or field initializers.
     */
    public static final long serialVersionUID = 1L;

    /**
     * This is the row key. setId and setDisplayUuid also write it, so all three names change the
     * same key.
     */
    private String uuid;
    private String userId;
    /**
     * Times are held as strings in whatever format callers pass. Nothing here parses, checks or
     * orders them.
     */
    private String createTime;
    private String updateTime;
    // Each card switch starts off (0), so a new row reads as "not shown" until a device turns its
    // card on; the screens compare the switches with 0 and 1.
    private Integer bloodPressure = 0;
    private Integer bloodOxygen = 0;
    private Integer ecg = 0;
    private Integer wpo = 0;
    private Integer temperature = 0;
    private Integer scale = 0;
    private Integer oxygen = 0;
    private Integer bloodSugar = 0;
    private Integer pill = 0;
    private Integer sixMwt = 0;
    private Integer watch = 0;
    private Integer cn368 = 0;

    /**
     * Leaves the four strings null and every switch at 0, which is the state of a row before any
     * device turns a card on.
     */
    public DeviceDisplay() {
    }

    /**
     * Copies every argument as given, so a null here replaces the 0 default. Any later unboxing of
     * that switch, such as comparing it with an int, then throws NullPointerException. The twelve
     * switches follow field order: the fifth Integer argument is temperature and the last is
     * cn368.
     */
    public DeviceDisplay(String uuid, String userId, String createTime, String updateTime, Integer bloodPressure, Integer bloodOxygen, Integer ecg, Integer wpo, Integer temperature, Integer scale, Integer oxygen, Integer bloodSugar, Integer pill, Integer sixMwt, Integer watch, Integer cn368) {
        this.uuid = uuid;
        this.userId = userId;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.bloodPressure = bloodPressure;
        this.bloodOxygen = bloodOxygen;
        this.ecg = ecg;
        this.wpo = wpo;
        this.temperature = temperature;
        this.scale = scale;
        this.oxygen = oxygen;
        this.bloodSugar = bloodSugar;
        this.pill = pill;
        this.sixMwt = sixMwt;
        this.watch = watch;
        this.cn368 = cn368;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns the boxed value, which is null if the full constructor or a setter was given null.
     * Callers comparing it with an int unbox it.
     */
    public Integer getBloodPressure() {
        return bloodPressure;
    }

    public void setBloodPressure(Integer bloodPressure) {
        this.bloodPressure = bloodPressure;
    }

    public Integer getBloodOxygen() {
        return bloodOxygen;
    }

    public void setBloodOxygen(Integer bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
    }

    public Integer getEcg() {
        return ecg;
    }

    public void setEcg(Integer ecg) {
        this.ecg = ecg;
    }

    public Integer getWpo() {
        return wpo;
    }

    public void setWpo(Integer wpo) {
        this.wpo = wpo;
    }

    public Integer getTemperature() {
        return temperature;
    }

    public void setTemperature(Integer temperature) {
        this.temperature = temperature;
    }

    public Integer getScale() {
        return scale;
    }

    public void setScale(Integer scale) {
        this.scale = scale;
    }

    public Integer getOxygen() {
        return oxygen;
    }

    public void setOxygen(Integer oxygen) {
        this.oxygen = oxygen;
    }

    public Integer getBloodSugar() {
        return bloodSugar;
    }

    public void setBloodSugar(Integer bloodSugar) {
        this.bloodSugar = bloodSugar;
    }

    public Integer getPill() {
        return pill;
    }

    public void setPill(Integer pill) {
        this.pill = pill;
    }

    public Integer getSixMwt() {
        return sixMwt;
    }

    public void setSixMwt(Integer sixMwt) {
        this.sixMwt = sixMwt;
    }

    public Integer getWatch() {
        return watch;
    }

    public void setWatch(Integer watch) {
        this.watch = watch;
    }

    public Integer getCn368() {
        return cn368;
    }

    public void setCn368(Integer cn368) {
        this.cn368 = cn368;
    }

    // Other names the callers use for the same fields.

    public void setId(String uuid) {
        // Every alias from here on reads or writes one of the fields above. When several names for
        // one field are called, the last call wins: setUploadFlag(1) followed by setStateOne(0)
        // leaves bloodPressure at 0.
        this.uuid = uuid;
    }

    public void setDisplayUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setMeasureTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFirstDisplayFlag(Integer bloodPressure) {
        // The numbered flags do not follow field order. First is bloodPressure, second
        // bloodOxygen, third bloodSugar and fourth temperature.
        this.bloodPressure = bloodPressure;
    }

    public void setSecondDisplayFlag(Integer bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
    }

    public void setThirdDisplayFlag(Integer bloodSugar) {
        this.bloodSugar = bloodSugar;
    }

    public void setFourthDisplayFlag(Integer temperature) {
        this.temperature = temperature;
    }

    public void setStateOne(Integer bloodPressure) {
        this.bloodPressure = bloodPressure;
    }

    public void setUploadFlag(Integer bloodPressure) {
        this.bloodPressure = bloodPressure;
    }

    public void setStateTwo(Integer bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
    }

    public void setSortFlag(Integer bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
    }

    public void setDisplayStatus(Integer bloodOxygen) {
        // setSortFlag and setDisplayStatus also write bloodOxygen, the same field as setStateTwo
        // and setSecondDisplayFlag.
        this.bloodOxygen = bloodOxygen;
    }

    public void setStateThree(Integer wpo) {
        this.wpo = wpo;
    }

    public void setStatusFlag(Integer wpo) {
        this.wpo = wpo;
    }

    public void setDisplayFlag(Integer wpo) {
        this.wpo = wpo;
    }

    public void setState(Integer wpo) {
        // Five setter names write wpo: setWpo, setStateThree, setStatusFlag, setDisplayFlag and
        // setState. getWpo, getSleep and getWpoDisplay all return whichever value was written
        // last.
        this.wpo = wpo;
    }

    public Integer getSleep() {
        return wpo;
    }

    public Integer getWpoDisplay() {
        return wpo;
    }

    public void setTypeFour(Integer ecg) {
        // Six setters write ecg: setEcg, setTypeFour, setShowFlag, setTypeFlag, setShowEcg and
        // setDisplayState. getEcg and getEcgDisplay read it.
        this.ecg = ecg;
    }

    public void setShowFlag(Integer ecg) {
        this.ecg = ecg;
    }

    public void setTypeFlag(Integer ecg) {
        this.ecg = ecg;
    }

    public void setStateFive(Integer watch) {
        this.watch = watch;
    }

    public void setEnableFlag(Integer watch) {
        this.watch = watch;
    }

    public void setWatchDisplay(Integer watch) {
        this.watch = watch;
    }

    public Integer getEcgDisplay() {
        return ecg;
    }

    public void setShowEcg(Integer ecg) {
        this.ecg = ecg;
    }

    public void setDisplayState(Integer ecg) {
        this.ecg = ecg;
    }

    public Integer getTempDisplay() {
        return temperature;
    }

    public Integer getTemperatureDisplay() {
        return temperature;
    }

    public void setShowThermometer(Integer temperature) {
        this.temperature = temperature;
    }

    public Integer getFat() {
        // getFat, getScaleDisplay and getDeviceType all return the Integer scale switch. That
        // differs from DeviceInfo.getDeviceType, which returns a model string.
        return scale;
    }

    public Integer getScaleDisplay() {
        return scale;
    }

    public void setScaleDisplay(Integer scale) {
        this.scale = scale;
    }

    public Integer getDeviceType() {
        return scale;
    }

    public void setSourceType(Integer scale) {
        this.scale = scale;
    }

    public void setOxygenConcentrator(Integer oxygen) {
        this.oxygen = oxygen;
    }

    public void setShowOxygenConcentrator(Integer oxygen) {
        this.oxygen = oxygen;
    }

    public void setShowBloodSugar(Integer bloodSugar) {
        this.bloodSugar = bloodSugar;
    }

    public void setTallaVoDisplay(Integer pill) {
        this.pill = pill;
    }

    public void setShowTallaVo(Integer pill) {
        this.pill = pill;
    }

    public void setShowSixMinWalk(Integer sixMwt) {
        this.sixMwt = sixMwt;
    }

    public void setStatus(Integer sixMwt) {
        // setStatus writes the sixMwt switch. It shares only its name with OxSpotData.setStatus,
        // which writes syncState.
        this.sixMwt = sixMwt;
    }

    public void setCn368Display(Integer cn368) {
        this.cn368 = cn368;
    }

    @Override
    public String toString() {
        // Builds the text by string concatenation, so null fields print as the word null and
        // switches print as numbers. A fresh object from the no-argument constructor shows
        // uuid=null and bloodPressure=0 through cn368=0.
        return "DeviceDisplay{" +
                "uuid=" + uuid +
                ", userId=" + userId +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", bloodPressure=" + bloodPressure +
                ", bloodOxygen=" + bloodOxygen +
                ", ecg=" + ecg +
                ", wpo=" + wpo +
                ", temperature=" + temperature +
                ", scale=" + scale +
                ", oxygen=" + oxygen +
                ", bloodSugar=" + bloodSugar +
                ", pill=" + pill +
                ", sixMwt=" + sixMwt +
                ", watch=" + watch +
                ", cn368=" + cn368 +
                "}";
    }
}
