/*
 * Serializable holder for one long date value, zero until setDate is called.
 */
package app.health.core.oxygen.record;

import java.io.Serializable;

public class DateRecord implements Serializable {
    private long date;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
