/*
 * Labels a value as a whole percentage, truncating toward zero, so 42.9 becomes "42%".
 */
package app.ui.chart.formatter;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class PercentFormatter extends ValueFormatter {

    public PercentFormatter() {

    }

    @Override
    public String getFormattedValue(float value) {
        return (int) value + "%";
    }

}
