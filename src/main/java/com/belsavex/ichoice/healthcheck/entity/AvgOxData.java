/*
 * Holds three averaged integer readings with getters, setters and a compact toString.
 */
package com.belsavex.ichoice.healthcheck.entity;

import androidx.annotation.NonNull;

public class AvgOxData {
    /**
     * The zero initializers are always overwritten, because the only constructor takes all three
     * values.
     */
    private int SpO2Avg=0;
    private int PRAvg=0;
    private int RRAvg=0;

    public AvgOxData(int SpO2Avg ,int PRAvg ,int RRAvg){
        this.SpO2Avg = SpO2Avg;
        this.PRAvg = PRAvg;
        this.RRAvg = RRAvg;
    }

    public int getPRAvg() {
        return PRAvg;
    }

    public int getRRAvg() {
        return RRAvg;
    }

    public int getSpO2Avg() {
        return SpO2Avg;
    }

    public void setPRAvg(int PRAvg) {
        this.PRAvg = PRAvg;
    }

    public void setRRAvg(int RRAvg) {
        this.RRAvg = RRAvg;
    }

    public void setSpO2Avg(int SpO2Avg) {
        this.SpO2Avg = SpO2Avg;
    }

    @NonNull
    @Override
    public String toString() {
        // No spaces follow the commas: (97, 72, 16) prints as
        // "AvgOxData{SpO2Avg=97,PRAvg=72,RRAvg=16}".
        return "AvgOxData{" +
                "SpO2Avg=" + SpO2Avg +
                ",PRAvg=" + PRAvg +
                ",RRAvg=" + RRAvg +
                "}";
    }
}
