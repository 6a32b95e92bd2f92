/*
 * Holds one pill entry: an id, a name, an int state and a box number, each with a plain getter and
 * setter and no validation. Strings start as null and ints as 0 until set.
 */
package com.belsavex.ichoice.healthcheck.entity;

public class TallaVoHistoryPill {


    private String pillId;
    private String pillName;
    private int state;
    private int boxNumber;

    public int getBoxNumber() {
        return boxNumber;
    }

    public void setBoxNumber(int boxNumber) {
        this.boxNumber = boxNumber;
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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
