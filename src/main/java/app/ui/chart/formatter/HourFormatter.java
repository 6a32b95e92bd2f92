/*
 * Labels an x value with its rounded hour modulo 24, so 25.4 shows "1".
 */
package app.ui.chart.formatter;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class HourFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        return "" + Math.round(value) % 24;
    }

}
