/*
 * Holds one dose slot for a pill: its index within the day, start, end and take times, and the
 * pill's id and name. It has plain accessors and no logic.
 */
package com.belsavex.ichoice.healthcheck.entity;

public class TallaVoTakePill {
    /**
     * Accepts any int; nothing checks that it is non-negative or within the number of slots in a
     * day.
     */
    private int indexOfDay;
    /**
     * Times are plain strings; nothing here parses them or checks that startTime precedes endTime
     * or that takeTime falls between them.
     */
    private String startTime;
    private String endTime;
    private String takeTime;
    private String pillId;
    private String pillName;

    public int getIndexOfDay() {
        return indexOfDay;
    }

    public void setIndexOfDay(int indexOfDay) {
        this.indexOfDay = indexOfDay;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTakeTime() {
        return takeTime;
    }

    public void setTakeTime(String takeTime) {
        this.takeTime = takeTime;
    }

    public String getPillId() {
        return pillId;
    }

    public void setPillId(String pillId) {
        this.pillId = pillId;
    }

    public String getPillName() {
        return pillName;
    }

    public void setPillName(String pillName) {
        this.pillName = pillName;
    }
}
