/*
 * The three values are set once in the constructor and have no setters, so an instance never
 * changes. For 120, 80 and 70, toString gives AvgData{sysAvg=120,diaAvg=80,prAvg=70}.
 */
package com.belsavex.ichoice.healthcheck.entity;

import androidx.annotation.NonNull;

/**
 * Average systolic, diastolic and pulse rate of a group of blood pressure readings.
 */
public class AvgData {
    private int sysAvg;
    private int diaAvg;
    private int prAvg;

    public AvgData(int sysAvg, int diaAvg, int prAvg) {
        this.sysAvg = sysAvg;
        this.diaAvg = diaAvg;
        this.prAvg = prAvg;
    }

    public int getSysAvg() {
        return sysAvg;
    }

    public int getDiaAvg() {
        return diaAvg;
    }

    public int getPrAvg() {
        return prAvg;
    }

    @NonNull
    @Override
    public String toString() {
        return "AvgData{" +
                "sysAvg=" + sysAvg +
                ",diaAvg=" + diaAvg +
                ",prAvg=" + prAvg +
                "}";
    }
}
