/*
 * Serializable holder for one measurement, pairing a time string with a result-data string through
 * plain getters and setters, with no parsing or validation.
 */
package app.health.device.ecg.md100.ble.record;

public class MeasureRecord implements java.io.Serializable {
    /** 测量时间 */
    private String time;
    /** 测量结果数据 */
    private String data;

    public String getData() {
        return data;
    }

    public String getTime() {
        return time;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
