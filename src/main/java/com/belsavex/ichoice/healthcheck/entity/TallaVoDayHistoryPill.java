/*
 * Holds one pill entry for a day view, with plain accessors, no validation and no behaviour beyond
 * storing values.
 */
package com.belsavex.ichoice.healthcheck.entity;

/**
 * One pill entry in a day's history. Compared with TallaVoHistoryPill it also carries a uuid, a
 * time, a per-dose amount and a first-entry flag.
 */
public class TallaVoDayHistoryPill {
    private String uuid;
    private String pillId;
    private String pillName;
    /**
     * Kept as free text; nothing here parses it or checks its format.
     */
    private String time;
    private int state;
    private int boxNumber;
    /**
     * Float, so fractional per-dose amounts can be stored; the explicit 0 matches the default and
     * is what an entry reports until set.
     */
    private float numberPerTime = 0;
    private boolean isFirst = false;

    public int getBoxNumber() {
        return boxNumber;
    }

    public void setBoxNumber(int boxNumber) {
        this.boxNumber = boxNumber;
    }

    public float getNumberPerTime() {
        return numberPerTime;
    }

    public void setNumberPerTime(float numberPerTime) {
        this.numberPerTime = numberPerTime;
    }

    /**
     * These accessors follow the boolean bean pattern, so property-based tools see a property
     * named first, while any mapper that goes by field names sees isFirst.
     */
    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPillId() {
        return pillId;
    }

    public void setPillId(String pillId) {
        this.pillId = pillId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getPillName() {
        return pillName;
    }

    public void setPillName(String pillName) {
        this.pillName = pillName;
    }
}
