package app.core.module.health.chart;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Labels of the live SpO2 axis: whole percent values, e.g. 97.5 gives "97".
 */
public class SpO2ValueFormatter extends ValueFormatter {

    public SpO2ValueFormatter() {

    }

    @Override
    public String getFormattedValue(float value) {
        return String.valueOf((int) value);
    }

}
