/*
 * Maps an x value to an hour label from 1 to 12: 0 gives "1", 11 gives "12" and 13 gives "2".
 */
package app.ui.chart.formatter;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class Hour12Formatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        return "" + (Math.round(value) % 12 + 1);
    }

}
