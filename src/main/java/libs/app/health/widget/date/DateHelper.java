package libs.app.health.widget.date;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date text helpers for {@link DatePicker}.
 */
public class DateHelper {
    /** How many years back the date dialog reaches. */
    private static final int YEAR_SPAN = 1;

    /** Today as "yyyy-MM-dd". */
    public static String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** "2024-03-07" gives [2024, 3, 7]; parts that are not numbers are left out. */
    public static List<Integer> splitDate(String date) {
        List<Integer> parts = new ArrayList<>();
        if (date == null) {
            return parts;
        }
        for (String part : date.trim().split("[-/ ]")) {
            try {
                parts.add(Integer.parseInt(part));
            } catch (NumberFormatException ignored) {
                // not a number
            }
        }
        return parts;
    }

    public static int getYearSpan() {
        return YEAR_SPAN;
    }
}
