/*
 * A mutable set of flags for one CN368 device, in two groups. The first group records which kinds
 * of data the device offers, and each of those flags has a getter and a setter. The second group
 * records status bits of the latest packet and has setters only, so nothing in this class reads
 * them back. Every flag starts false, and the setters assign without any checks.
 */
package app.cn368.model;

import app.text.AppUtils;

public class DeviceSupportFeatures {

    private boolean arterialState;
    private boolean deviceState;
    private boolean measureState;
    private boolean pi;
    private boolean pulseWave;//脉搏波信号值
    private boolean rr;
    private boolean rrInterval;//rr间期
    private boolean spo2AndPr;//血氧和心率

    /**
     * Leaves every flag at Java's default of false; callers fill them in through the setters.
     */
    public DeviceSupportFeatures() {
    }

    public boolean getArterialState() {
        return this.arterialState;
    }

    public boolean getDeviceState() {
        return this.deviceState;
    }

    public boolean getMeasureState() {
        return this.measureState;
    }

    public boolean getPi() {
        return this.pi;
    }

    public boolean getPulseWave() {
        return this.pulseWave;
    }

    public boolean getRr() {
        return this.rr;
    }

    public boolean getRrInterval() {
        return this.rrInterval;
    }

    public boolean getSpo2AndPr() {
        return this.spo2AndPr;
    }

    public void setArterialState(boolean existArterialState) {
        this.arterialState = existArterialState;
    }

    public void setDeviceState(boolean existDeviceState) {
        this.deviceState = existDeviceState;
    }

    public void setMeasureState(boolean existMeasureState) {
        this.measureState = existMeasureState;
    }

    public void setPi(boolean existPI) {
        this.pi = existPI;
    }

    public void setPulseWave(boolean existPulseWave) {
        this.pulseWave = existPulseWave;
    }

    public void setRr(boolean existRR) {
        this.rr = existRR;
    }

    public void setRrInterval(boolean existRRInterval) {
        this.rrInterval = existRRInterval;
    }

    public void setSpo2AndPr(boolean existSpo2AndPr) {
        this.spo2AndPr = existSpo2AndPr;
    }

    // Status bits of the last packet (only ever set, see BloodOxygenParser.parseStatusAndErrors).
    private boolean detectionComplete;
    /**
     * This flag and the ones below belong with detectionComplete under the comment above. Each
     * setter overwrites one bit, so a packet that skips a call leaves the previous value in place.
     */
    private boolean powerOn;
    private boolean energySavingMode;
    private boolean sensorConnected;
    private boolean prInvalid;
    private boolean spo2Invalid;
    private boolean continuousMeasurement;
    private boolean probeFault;

    public void setDetectionComplete(boolean detectionComplete) {
        this.detectionComplete = detectionComplete;
    }

    public void setPowerOn(boolean powerOn) {
        this.powerOn = powerOn;
    }

    public void setEnergySavingMode(boolean energySavingMode) {
        this.energySavingMode = energySavingMode;
    }

    public void setSensorConnected(boolean sensorConnected) {
        this.sensorConnected = sensorConnected;
    }

    public void setPrInvalid(boolean prInvalid) {
        this.prInvalid = prInvalid;
    }

    public void setSpo2Invalid(boolean spo2Invalid) {
        this.spo2Invalid = spo2Invalid;
    }

    public void setContinuousMeasurement(boolean continuousMeasurement) {
        this.continuousMeasurement = continuousMeasurement;
    }

    public void setProbeFault(boolean probeFault) {
        this.probeFault = probeFault;
    }

    @Override
    public String toString() {
        // Prints only the eight feature flags, in an order different from the field order and with
        // exist-prefixed labels; the status bits are left out. The text starts with
        // CN368DeviceSupportFeatures, so log searches must use that label rather than the class
        // name. Example: a device that supports only pulse wave and SpO2/PR prints
        // existPulseWave=true, existSpo2AndPr=true, and false for the other six.
        return AppUtils.newBuilderFromString("CN368DeviceSupportFeatures{existPulseWave=").append(this.pulseWave).append(", existSpo2AndPr=").append(this.spo2AndPr).append(", existMeasureState=").append(this.measureState).append(", existDeviceState=").append(this.deviceState).append(", existPI=").append(this.pi).append(", existRR=").append(this.rr).append(", existRRInterval=").append(this.rrInterval).append(", existArterialState=").append(this.arterialState).append('}').toString();
    }
    
}
