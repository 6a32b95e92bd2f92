/*
 * Serializable holder for one long value, read and written through getDate and setDate.
 */
package app.bean.timestamp;

import java.io.Serializable;

public class TimestampBean implements Serializable {
    private long date;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
