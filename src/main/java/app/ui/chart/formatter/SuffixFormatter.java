/*
 * Formats an x value as a one-based position within a cycle of five, followed by a fixed suffix.
 */
package app.ui.chart.formatter;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class SuffixFormatter extends ValueFormatter {

    private final DecimalFormat format;
    private String suffix;

    public SuffixFormatter(String suffix) {
        // Locale.ENGLISH keeps the digits ASCII so that Integer.parseInt can read the formatted
        // text.
        format = new DecimalFormat("#", new DecimalFormatSymbols(Locale.ENGLISH));
        this.suffix = suffix;
    }

    @Override
    public String getFormattedValue(float value) {
        // The remainder is rounded by the "#" pattern (half-even by default), then incremented as
        // an int before the suffix is joined, so 7 gives 2, then 3, then "3" plus the suffix.
        return Integer.parseInt(format.format(value % 5)) + 1 + suffix;
    }

}
