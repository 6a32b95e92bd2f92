package app.model;

import java.io.Serializable;

/**
 * One night of the W628 wrist oximeter, laid out like the W314B4 record (ToggleOptions): label is the
 * record id, region the user, code and token the start and end of the sleep, locale the SpO2 series
 * and enabled the upload flag ("false" until uploaded, "true" after).
 */
public class W628Data implements Serializable {

    public static final long serialVersionUID = 1L;

    /** the record id (SleepId on the server) */
    private String label;
    /** the user id */
    private String region;
    /** start of the sleep, yyyy-MM-dd HH:mm:ss */
    private String code;
    /** end of the sleep */
    private String token;
    /** the SpO2 series, one value per sample */
    private String locale;
    private String zone;
    /** "true" once uploaded */
    private String enabled;

    public W628Data() {
    }

    public W628Data(String label, String region, String code, String token, String locale, String zone, String enabled) {
        this.label = label;
        this.region = region;
        this.code = code;
        this.token = token;
        this.locale = locale;
        this.zone = zone;
        this.enabled = enabled;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    // Other names the callers use for the same fields.

    public String getUuid() {
        return label;
    }

    public void setUuid(String label) {
        this.label = label;
    }

    public String getUserId() {
        return region;
    }

    public void setUserId(String region) {
        this.region = region;
    }

    public String getStartTime() {
        return code;
    }

    public void setStartTime(String code) {
        this.code = code;
    }

    public String getMeasureTime() {
        return code;
    }

    public String getEndTime() {
        return token;
    }

    public void setEndTime(String token) {
        this.token = token;
    }

    public String getSeries() {
        return locale;
    }

    public String getSpo2Data() {
        return locale;
    }

    public String getData() {
        return locale;
    }

    public String getUploadFlag() {
        return enabled;
    }

    @Override
    public String toString() {
        return "W628Data{" +
                "label=" + label +
                ", region=" + region +
                ", code=" + code +
                ", token=" + token +
                ", locale=" + locale +
                ", zone=" + zone +
                ", enabled=" + enabled +
                "}";
    }
}
