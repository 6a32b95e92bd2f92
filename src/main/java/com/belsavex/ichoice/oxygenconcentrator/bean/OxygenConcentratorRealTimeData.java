/*
 * Holds a live snapshot of the concentrator's state for the UI. It covers the oxygen value and
 * flow, two timer texts with a progress value, SpO2 and pulse rate readings, switch states, and a
 * warning flag with its type. It extends BaseObservable for data binding, but its setters only
 * store values and send no change notification. A bound view therefore refreshes only when
 * notifyChange or notifyPropertyChanged is called.
 */
package com.belsavex.ichoice.oxygenconcentrator.bean;

import androidx.databinding.BaseObservable;

public class OxygenConcentratorRealTimeData extends BaseObservable {
    private int oxygen;
    private float flow;
    private String timerH;
    private String timerL;
    /**
     * Kept separate from spo2 and pr, which hold their last stored values whatever this flag says.
     */
    private boolean hasSpo2Pr;
    /**
     * Like every boolean field here, starts false until a setter runs. The numeric fields start at
     * 0 and the timer strings at null.
     */
    private boolean hasReceiveData;
    private float timerProgress;
    private int spo2;
    private int pr;
    private boolean powerOn;
    private boolean sosOn;
    private boolean smartSwitchOn;
    private boolean babyLockOn;
    private boolean muteOn;
    /**
     * Because of the is prefix, the getter is isWarning() and the setter is setWarning(), so
     * bean-based binding sees the property as "warning".
     */
    private boolean isWarning;
    private int warningType;

    public float getFlow() {
        return flow;
    }

    public int getOxygen() {
        return oxygen;
    }

    public int getPr() {
        return pr;
    }

    public int getSpo2() {
        return spo2;
    }

    public String getTimerH() {
        return timerH;
    }

    public String getTimerL() {
        return timerL;
    }

    public float getTimerProgress() {
        return timerProgress;
    }

    public int getWarningType() {
        return warningType;
    }

    public boolean isBabyLockOn() {
        return babyLockOn;
    }

    public boolean isHasReceiveData() {
        return hasReceiveData;
    }

    public boolean isHasSpo2Pr() {
        return hasSpo2Pr;
    }

    public boolean isMuteOn() {
        return muteOn;
    }

    public boolean isPowerOn() {
        return powerOn;
    }

    public boolean isSmartSwitchOn() {
        return smartSwitchOn;
    }

    public boolean isSosOn() {
        return sosOn;
    }

    public boolean isWarning() {
        return isWarning;
    }

    public void setBabyLockOn(boolean babyLockOn) {
        this.babyLockOn = babyLockOn;
    }

    public void setFlow(float flow) {
        this.flow = flow;
    }

    public void setHasReceiveData(boolean hasReceiveData) {
        this.hasReceiveData = hasReceiveData;
    }

    public void setHasSpo2Pr(boolean hasSpo2Pr) {
        this.hasSpo2Pr = hasSpo2Pr;
    }

    public void setMuteOn(boolean muteOn) {
        this.muteOn = muteOn;
    }

    public void setOxygen(int oxygen) {
        this.oxygen = oxygen;
    }

    public void setPowerOn(boolean powerOn) {
        this.powerOn = powerOn;
    }

    public void setPr(int pr) {
        this.pr = pr;
    }

    public void setSmartSwitchOn(boolean smartSwitchOn) {
        this.smartSwitchOn = smartSwitchOn;
    }

    public void setSosOn(boolean sosOn) {
        this.sosOn = sosOn;
    }

    public void setSpo2(int spo2) {
        this.spo2 = spo2;
    }

    public void setTimerH(String timerH) {
        this.timerH = timerH;
    }

    public void setTimerL(String timerL) {
        this.timerL = timerL;
    }

    public void setTimerProgress(float timerProgress) {
        this.timerProgress = timerProgress;
    }

    /**
     * Writes the isWarning field. The parameter name differs from the field name, so no this
     * qualifier is needed.
     */
    public void setWarning(boolean warning) {
        isWarning = warning;
    }

    public void setWarningType(int warningType) {
        this.warningType = warningType;
    }

    @Override
    public String toString() {
        // Lists all sixteen fields in declaration order. The timer strings are wrapped in single
        // quotes and print as 'null' when unset.
        return "OxygenConcentratorRealTimeData{" +
                "oxygen=" + oxygen +
                ", flow=" + flow +
                ", timerH='" + timerH + '\'' +
                ", timerL='" + timerL + '\'' +
                ", hasSpo2Pr=" + hasSpo2Pr +
                ", hasReceiveData=" + hasReceiveData +
                ", timerProgress=" + timerProgress +
                ", spo2=" + spo2 +
                ", pr=" + pr +
                ", powerOn=" + powerOn +
                ", sosOn=" + sosOn +
                ", smartSwitchOn=" + smartSwitchOn +
                ", babyLockOn=" + babyLockOn +
                ", muteOn=" + muteOn +
                ", isWarning=" + isWarning +
                ", warningType=" + warningType +
                '}';
    }
}
