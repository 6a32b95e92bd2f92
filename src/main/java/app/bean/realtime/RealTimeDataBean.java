/*
 * Serializable value object for one parsed device sample. RealTimeDataProcessor fills it either as
 * a numeric reading (spo2, pr, rr, pi) or as a single pulse-wave point, and viewType tells the two
 * apart. Lists of these beans are posted to LiveData for display and are copied into saved
 * records.
 */
package app.bean.realtime;

import java.io.Serializable;

public class RealTimeDataBean implements Serializable {

    private int pulseWave;
    private String time;
    private int spo2;
    private int rr;
    private int pr;
    private float pi;
    /**
     * Accessed as isMeasure and setMeasure rather than through the usual bean accessor names.
     */
    private boolean isMeasure;
    /**
     * RealTimeDataProcessor sets 1 for pulse-wave beans and 2 for numeric readings.
     */
    private int viewType;
    /**
     * For numeric readings, this is the processor's running count of numeric packets at the moment
     * this bean was built.
     */
    private int realDataCount;

    public float getPi() {
        return pi;
    }

    public int getPr() {
        return pr;
    }

    public int getPulseWave() {
        return pulseWave;
    }

    public int getRealDataCount() {
        return realDataCount;
    }

    public int getRr() {
        return rr;
    }

    public int getSpo2() {
        return spo2;
    }

    public String getTime() {
        return time;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isMeasure() {
        return isMeasure;
    }

    public void setMeasure(boolean measure) {
        isMeasure = measure;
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

    public void setRealDataCount(int realDataCount) {
        this.realDataCount = realDataCount;
    }

    public void setRr(int rr) {
        this.rr = rr;
    }

    public void setSpo2(int spo2) {
        this.spo2 = spo2;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public String toString() {
        return "RealTimeDataBean{" +
                "pulseWave=" + pulseWave +
                ", time='" + time + '\'' +
                ", spo2=" + spo2 +
                ", rr=" + rr +
                ", pr=" + pr +
                ", pi=" + pi +
                ", isMeasure=" + isMeasure +
                ", viewType=" + viewType +
                ", realDataCount=" + realDataCount +
                '}';
    }
}
