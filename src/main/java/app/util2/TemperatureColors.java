/*
 * Maps a temperature reading to a display color in four bands.
 */
package app.util2;

import android.graphics.Color;

public class TemperatureColors {
    public static final String COLOR_NORMAL = "#FFFFFF";

    public static final String COLOR_MILD = "#FFF000";

    public static final String COLOR_FEVER = "#FF8000";

    public static final String COLOR_HIGH_FEVER = "#FF2000";
    public static int colorForTemperature(float ear) {
        int col = 0;
        // The bands are: below 37.5 normal, 37.5 up to 38 mild, 38 up to 39 fever, and anything
        // else, including 39 or more and NaN (since every comparison fails), high fever. For
        // example, 38.2 gives COLOR_FEVER.
        if (ear < 37.5) {
            col = Color.parseColor(COLOR_NORMAL);
        } else if (ear >= 37.5 && ear < 38) {
            col = Color.parseColor(COLOR_MILD);
        } else if (ear >= 38 && ear < 39) {
            col = Color.parseColor(COLOR_FEVER);
        } else {
            col = Color.parseColor(COLOR_HIGH_FEVER);
        }
        return col;
    }
}
