/*
 * Holds one reading from the device: pulse wave, SpO2, RR, PR and PI values, the device's feature
 * set and a list of error messages. Setters only store values and raise no property-change
 * notifications, so data-bound views refresh only when a notification is raised for them.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime.banner.bean;

import androidx.databinding.BaseObservable;

import app.cn368.model.DeviceSupportFeatures;

import java.util.ArrayList;
import java.util.List;

public  class DeviceRealTimeData extends BaseObservable {
    private  int pulseWave;
    private int spo2;
    private int rr;
    private int pr;
    private float pi;
    private DeviceSupportFeatures CN368DeviceSupportFeatures;
    /**
     * Starts empty, so getTopErrorMessage returns null until messages are added.
     */
    private List<String> errorMessage=new ArrayList<>();
    /**
     * Kept apart from errorMessage: nothing here derives it from the list, and toString leaves it
     * out.
     */
    private String firstErrorMessage;

    public String getFirstErrorMessage()
    {
        return firstErrorMessage;
    }

    public void setFirstErrorMessage(String firstErrorMessage)
    {
        this.firstErrorMessage = firstErrorMessage;
    }

    @Override
    public String toString() {
        return "DeviceRealTimeData{" +
                "pulseWave=" + pulseWave +
                ", spo2=" + spo2 +
                ", rr=" + rr +
                ", pr=" + pr +
                ", pi=" + pi +
                ", CN368DeviceSupportFeatures=" + CN368DeviceSupportFeatures +
                ", errorMessage=" + errorMessage +
                '}';
    }

    public String getTopErrorMessage()
    {
        // Returns the first list entry, or null when the list is empty; a null list set through
        // setErrorMessage throws NullPointerException here.
        return errorMessage.size() == 0 ? null : errorMessage.get(0);
    }

    public DeviceSupportFeatures getDeviceSupportFeatures() {
        return CN368DeviceSupportFeatures;
    }

    public List<String> getErrorMessage() {

        // Returns the live list, so a caller's changes alter this bean.
        return errorMessage;
    }

    public void setErrorMessage(List<String> errorMessage) {
        // Stores the caller's list reference as is, so later changes to that list show here.
        this.errorMessage = errorMessage;

    }

    public float getPi() {
        return pi;
    }

    public int getPr() {
        return pr;
    }

    public int getPulseWave() {
        return pulseWave;
    }

    public int getRr() {
        return rr;
    }

    public int getSpo2() {
        return spo2;
    }

    public void setDeviceSupportFeatures(DeviceSupportFeatures CN368DeviceSupportFeatures) {
        this.CN368DeviceSupportFeatures = CN368DeviceSupportFeatures;
    }

    public void setPi(float pi) {
        this.pi = pi;

    }

    public void setPr(int pr) {
        this.pr = pr;
    }

    public void setPulseWave(int pulseWave) {
        this.pulseWave = pulseWave;
    }

    public void setRr(int rr) {
        this.rr = rr;
    }

    public void setSpo2(int spo2) {
        this.spo2 = spo2;
    }



}
