/*
 * Labels chart x values with one of seven weekday names given at construction, after rounding the
 * value to the nearest index and wrapping it modulo seven.
 */
package app.ui.chart.formatter;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class WeekFormatter extends ValueFormatter {

    public String[] weeks = new String[7];

    /**
     * Names are copied into a fixed seven-slot array, so more than seven throws and fewer leave
     * the later slots null.
     */
    public WeekFormatter(String[] weeks) {
        for (int i = 0; i < weeks.length; i++) {
            this.weeks[i] = weeks[i];
        }
    }

    @Override
    public String getFormattedValue(float value) {
        return weeks[toIndex(value) % 7];
    }

    /**
     * Rounds halves away from zero, so 6.5 gives 7, which wraps to index 0.
     */
    public int toIndex(float val) {
        int ret = 0;
        if (val > 0)
            ret = (int) (val * 10 + 5) / 10;
        else if (val < 0)
            ret = (int) (val * 10 - 5) / 10;
        return ret;
    }

}
