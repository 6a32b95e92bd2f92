/*
 * Weekday axis formatter that rounds each x value to a day index, wraps it into the seven names
 * stored by setWeeks, and logs each lookup.
 */
package app.ui.chart.formatter;

import app.util.Logger;
import com.github.mikephil.charting.formatter.ValueFormatter;

public class LoggingWeekFormatter extends ValueFormatter {

    public String[] weeks = new String[7];

    @Override
    public String getFormattedValue(float value) {
        Logger.log("WeekFormatter1", "value " + value + "  floatToInt(value)  " + toIndex(value) + "  week " + weeks[(int) value % 7]);
        return weeks[toIndex(value) % 7];
    }

    /**
     * Rounds halves away from zero: 2.5 gives 3, 2.4 gives 2, -2.5 gives -3, and 0 stays 0.
     */
    public int toIndex(float val) {
        int ret = 0;
        if (val > 0) {
            ret = (int) (val * 10 + 5) / 10;
        } else if (val < 0)
            ret = (int) (val * 10 - 5) / 10;

        return ret;
    }

    public String[] getWeeks() {
        return weeks;
    }

    public void setWeeks(String[] weeks) {
        // Copies into the fixed array, so a source longer than seven throws
        // ArrayIndexOutOfBoundsException and a shorter one leaves the later slots as they were.
        for (int i = 0; i < weeks.length; i++) {
            this.weeks[i] = weeks[i];
        }
    }
}
