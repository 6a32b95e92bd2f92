/*
 * Holds seven string settings as a mutable bean, read and written through paired getters and
 * setters, plus two getters that return the code and enabled values under other names.
 */
package app.model;

public class ToggleOptions {
    /**
     * The empty-string and "false" defaults survive only with the no-argument constructor; the
     * seven-argument constructor overwrites every field, with null if given.
     */
    private String region = "";
    private String locale = "";
    /**
     * The enabled flag is text, so callers compare strings rather than booleans.
     */
    private String enabled = "false";
    private String label;
    private String code;
    private String token;
    private String zone;

    /**
     * All arguments are strings taken by position, in an order unlike the field declarations, so
     * swapping two compiles without error.
     */
    public ToggleOptions(String label, String region, String code, String token, String locale, String zone, String enabled) {
        this.label = label;
        this.region = region;
        this.code = code;
        this.token = token;
        this.locale = locale;
        this.zone = zone;
        this.enabled = enabled;
    }

    public String getZone() {
        return zone;
    }

    public String getToken() {
        return token;
    }

    public String getLocale() {
        return locale;
    }

    public String getCode() {
        return code;
    }

    public String getEnabled() {
        return enabled;
    }

    public String getRegion() {
        return region;
    }

    public String getLabel() {
        return label;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public ToggleOptions() {
    }

    // Other names the callers use for the same fields.

    public String getMeasureTime() {
        // Reads the code field, so setCode changes this result too.
        return code;
    }

    public String getUploadFlag() {
        // Same value as getEnabled.
        return enabled;
    }
}
