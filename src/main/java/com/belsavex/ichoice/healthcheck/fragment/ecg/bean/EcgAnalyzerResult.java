/*
 * Plain data holder with four int fields, each reached only through its own getter and setter;
 * nothing checks ranges or the relation between the values, such as rr_min staying below rr_max.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg.bean;

/**
 * RR-interval statistics of one ECG record, in milliseconds: average, SDNN, longest and shortest.
 */
public class EcgAnalyzerResult {
    /**
     * Unset fields stay 0, so a zero here cannot be told apart from a value never filled in.
     */
    private int rr_average;
    private int sdnn;
    private int rr_max;
    private int rr_min;

    public int getRr_average() {
        return rr_average;
    }

    public void setRr_average(int rr_average) {
        this.rr_average = rr_average;
    }

    public int getSdnn() {
        return sdnn;
    }

    public void setSdnn(int sdnn) {
        this.sdnn = sdnn;
    }

    public int getRr_max() {
        return rr_max;
    }

    public void setRr_max(int rr_max) {
        this.rr_max = rr_max;
    }

    public int getRr_min() {
        return rr_min;
    }

    public void setRr_min(int rr_min) {
        this.rr_min = rr_min;
    }

    @Override
    public String toString() {
        return "EcgAnalyzerResult{rr_average=" + rr_average + ", sdnn=" + sdnn + ", rr_max=" + rr_max + ", rr_min=" + rr_min + '}';
    }
}
