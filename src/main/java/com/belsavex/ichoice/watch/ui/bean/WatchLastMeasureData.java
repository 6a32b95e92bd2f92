/*
 * Plain holder for three groups of readings, each group carrying its own time string: values go in
 * through setters and come back through getters, and toString prints every field in declaration
 * order for logging. It extends the data-binding BaseObservable, but its setters only assign the
 * field.
 */
package com.belsavex.ichoice.watch.ui.bean;

import androidx.databinding.BaseObservable;

import app.text.AppUtils;

public class WatchLastMeasureData extends BaseObservable {

    /**
     * First group: two integer readings and a third integer, with bpTime as the time text shared
     * by the group.
     */
    private int sys;
    private int dia;
    private int bpPr;
    private String bpTime;

    /**
     * Second group: three integers and one float, with oxTime as its time text; pi is the only
     * non-integer value.
     */
    private int spo2;
    private int rr;
    private int pr;
    private float pi;

    private String oxTime;

    /**
     * Third group: a single integer with ecgTime as its time text.
     */
    private int hr;
    private String ecgTime;


    @Override
    public String toString() {
        // Builds the text in field order. Each time string is handed to an AppUtils helper along
        // with the closing quote and the label of the next field, so the quotes wrap only the
        // string fields.
        final StringBuilder sb = AppUtils.newBuilderFromString("WatchLastMeasureData{sys=");
        sb.append(sys);
        sb.append(", dia=").append(dia);
        sb.append(", bpPr=").append(bpPr);
        sb.append(", bpTime='");
        AppUtils.appendStringCharString(sb, bpTime, '\'', ", spo2=");
        sb.append(spo2);
        sb.append(", rr=").append(rr);
        sb.append(", pr=").append(pr);
        sb.append(", pi=").append(pi);
        sb.append(", oxTime='");
        AppUtils.appendStringCharString(sb, oxTime, '\'', ", hr=");
        sb.append(hr);
        // The last helper call gets both the closing quote and the closing brace, which ends the
        // text.
        return AppUtils.appendStringAndTwoChars(sb.append(", ecgTime='"), ecgTime, '\'', '}');
    }

    public int getBpPr() {
        return bpPr;
    }

    public String getBpTime() {
        return bpTime;
    }

    public int getDia() {
        return dia;
    }

    public String getEcgTime() {
        return ecgTime;
    }

    public int getHr() {
        return hr;
    }

    public String getOxTime() {
        return oxTime;
    }

    public float getPi() {
        return pi;
    }

    public int getPr() {
        return pr;
    }

    public int getRr() {
        return rr;
    }

    public int getSpo2() {
        return spo2;
    }

    public int getSys() {
        return sys;
    }

    public void setBpPr(int bpPr) {
        this.bpPr = bpPr;
    }

    public void setBpTime(String bpTime) {
        this.bpTime = bpTime;
    }

    public void setDia(int dia) {
        this.dia = dia;
    }

    public void setEcgTime(String ecgTime) {
        this.ecgTime = ecgTime;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }

    public void setOxTime(String oxTime) {
        this.oxTime = oxTime;
    }

    public void setPi(float pi) {
        this.pi = pi;
    }

    public void setPr(int pr) {
        this.pr = pr;
    }

    public void setRr(int rr) {
        this.rr = rr;
    }

    public void setSpo2(int spo2) {
        this.spo2 = spo2;
    }

    public void setSys(int sys) {
        this.sys = sys;
    }
}
