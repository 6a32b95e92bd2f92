/*
 * Turns an x value into a clock label by reading each unit as two minutes after a base time held
 * in the public calendar field. It prints a 24-hour HH:mm:ss time unless the
 * "setting_switch_24_12" preference is false. In that case it reformats to a 12-hour time with an
 * AM or PM word, placed before the time for Chinese and after it otherwise.
 */
package app.ui.chart.formatter;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;

import app.util2.DateUtils2;
import app.util2.PrefsUtils;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.Calendar;
import java.util.Locale;

public class TimeFormatter extends ValueFormatter {
    public Calendar calendar;

    public TimeFormatter(Calendar calendar) {
        // Keeps the caller's Calendar by reference, so later changes to it shift every label.
        this.calendar = calendar;
    }

    @Override
    public String getFormattedValue(float value) {
        Calendar calendar1 = Calendar.getInstance();
        // Fractions are kept, so 1.5 adds 180,000 ms (three minutes) and a base of 08:00:00 shows
        // 08:03:00.
        calendar1.setTimeInMillis(calendar.getTimeInMillis() + (long) (value * 2 * 60 * 1000));
        int hour = calendar1.get(Calendar.HOUR_OF_DAY);
        int minute = calendar1.get(Calendar.MINUTE);
        int second = calendar1.get(Calendar.SECOND);

        String str = String.format(Locale.ENGLISH, "%02d", hour) + ":"
                + String.format(Locale.ENGLISH, "%02d", minute) + ":"
                + String.format(Locale.ENGLISH, "%02d", second);
        // The preference defaults to true, so 24-hour output is used when it was never set.
        if (!((boolean) PrefsUtils.get(IchoiceApplication.getContext(), "setting_switch_24_12", true))) {
            String time_charge;
            // Hours 0 to 11 count as morning; 15:04:00 becomes "03:04:00" with the pm string.
            if (hour < 12 && hour >= 0) {
                time_charge = IchoiceApplication.getContext().getResources().getString(R.string.am);
            } else {
                time_charge = IchoiceApplication.getContext().getResources().getString(R.string.pm);

            }
            if (Locale.getDefault().getLanguage().equals("zh")) {
                str = time_charge + " "
                        + DateUtils2.formatDate(DateUtils2.parseDate(str, "HH:mm:ss"), "hh:mm:ss");
            } else {
                str = DateUtils2.formatDate(DateUtils2.parseDate(str, "HH:mm:ss"), "hh:mm:ss") + " " + time_charge;
            }
        }
        return str;
    }
}
