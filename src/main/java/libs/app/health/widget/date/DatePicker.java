/*
 * Builds a bottom-anchored dialog of NumberPicker wheels that only lets the user choose instants
 * between a lower bound and the moment the dialog was built. The builder collects the preset
 * selection, the range and the listener, and create hands them to DateDialog, which keeps three
 * Calendars. After every wheel change the edited field is written into the selected Calendar,
 * clamp snaps it back into range, and refresh recomputes each wheel's bounds and value from it. OK
 * reports the selection, and every other way of dismissing reports a cancel.
 */
package libs.app.health.widget.date;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Date (and time) dialog with wheels. The earliest date is minMonth/minDay of the year yearLimit
 * years back; the latest is now.
 */
public class DatePicker {

    /**
     * Called at most once per dialog, either onDateSelected from the OK button or onCancel for any
     * other dismissal.
     */
    public interface DateSelectListener {
        /** dates = {year, month 1-12, day}, times = {hour 0-23, minute}. */
        void onDateSelected(int[] dates, int[] times);

        void onCancel();
    }

    /** create(1) gives year, month and day wheels; create(2) adds hour and minute. */
    public static class DatePickerBuilder {
        private final Context context;
        private DateSelectListener listener;
        // Selections are 0-based positions from the first possible value: year from year 1,
        // month from January, day from the 1st, hour and minute from 0.
        private int selectedYear = -1;
        private int selectedMonth = -1;
        private int selectedDay = -1;
        private int selectedHour = -1;
        private int selectedMinute = -1;
        /**
         * The number of years back the lower bound lies; 0 keeps the whole range inside the
         * current year, and setYearLimit turns negative values into 0.
         */
        private int yearLimit = 0;
        /**
         * Month of the lower bound, 1-12; DateDialog clamps out-of-range values into 1-12.
         */
        private int minMonth = 1;
        private int minDay = 1;

        public DatePickerBuilder(Context context) {
            this.context = context;
        }

        public DatePickerBuilder setDateSelectListener(DateSelectListener listener) {
            this.listener = listener;
            return this;
        }

        public DatePickerBuilder setSelectedYear(int year) {
            this.selectedYear = year;
            return this;
        }

        public DatePickerBuilder setSelectedMonth(int month) {
            this.selectedMonth = month;
            return this;
        }

        public DatePickerBuilder setSelectedDay(int day) {
            this.selectedDay = day;
            return this;
        }

        public DatePickerBuilder setSelectedHour(int hour) {
            this.selectedHour = hour;
            return this;
        }

        public DatePickerBuilder setSelectedMinute(int minute) {
            this.selectedMinute = minute;
            return this;
        }

        public DatePickerBuilder setYearLimit(int yearLimit) {
            this.yearLimit = Math.max(0, yearLimit);
            return this;
        }

        public DatePickerBuilder setMinMonth(int minMonth) {
            this.minMonth = minMonth;
            return this;
        }

        public DatePickerBuilder setMinDay(int minDay) {
            this.minDay = minDay;
            return this;
        }

        /**
         * Any mode of 2 or more adds the hour and minute wheels; any lower value gives the three
         * date wheels only.
         */
        public Dialog create(int mode) {
            return new DateDialog(this, mode >= 2).dialog;
        }
    }

    private static class DateDialog {
        private final Dialog dialog;
        /**
         * All three Calendars start at the construction time, so the upper bound is always the
         * moment the dialog was built.
         */
        private final Calendar min = Calendar.getInstance();
        private final Calendar max = Calendar.getInstance();
        private final Calendar selected = Calendar.getInstance();
        private final NumberPicker year;
        private final NumberPicker month;
        private final NumberPicker day;
        private NumberPicker hour;
        private NumberPicker minute;
        /**
         * Set by OK before it dismisses, so the dismiss listener can tell a confirmed close from
         * cancel, back or an outside touch.
         */
        private boolean confirmed;

        DateDialog(DatePickerBuilder builder, boolean withTime) {
            Context context = builder.context;
            min.set(Calendar.YEAR, max.get(Calendar.YEAR) - builder.yearLimit);
            // The day goes to 1 before the month changes, so a current day of 31 cannot roll a
            // short month such as February over into March.
            min.set(Calendar.DAY_OF_MONTH, 1);
            min.set(Calendar.MONTH, Math.max(0, Math.min(11, builder.minMonth - 1)));
            // minDay is capped at that month's length: minMonth 2 with minDay 31 in a non-leap
            // year gives February 28.
            min.set(Calendar.DAY_OF_MONTH, Math.max(1, Math.min(min.getActualMaximum(Calendar.DAY_OF_MONTH), builder.minDay)));
            // Hour and minute are reset, but the seconds and milliseconds keep their values from
            // the construction time.
            min.set(Calendar.HOUR_OF_DAY, 0);
            min.set(Calendar.MINUTE, 0);
            if (builder.selectedYear >= 0) {
                selected.set(Calendar.DAY_OF_MONTH, 1);
                // Positions count from year 1, so setSelectedYear(2023) selects 2024; the day was
                // reset first so that February 29 cannot roll over.
                selected.set(Calendar.YEAR, builder.selectedYear + 1);
            }
            if (builder.selectedMonth >= 0) {
                selected.set(Calendar.DAY_OF_MONTH, 1);
                // Month positions count from January as 0, which matches Calendar.MONTH, so the
                // value is used as it is.
                selected.set(Calendar.MONTH, builder.selectedMonth);
            }
            if (builder.selectedDay >= 0) {
                // The position plus one is capped at the month's length: position 30 (the 31st) in
                // April gives April 30.
                selected.set(Calendar.DAY_OF_MONTH, Math.min(builder.selectedDay + 1, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
            }
            if (builder.selectedHour >= 0) {
                selected.set(Calendar.HOUR_OF_DAY, builder.selectedHour);
            }
            if (builder.selectedMinute >= 0) {
                selected.set(Calendar.MINUTE, builder.selectedMinute);
            }
            // A preset outside the range snaps to the nearer bound, including the whole instant
            // down to the millisecond.
            clamp();

            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            LinearLayout wheels = new LinearLayout(context);
            wheels.setGravity(Gravity.CENTER);
            // refresh depends on this wheel order, year through minute; without time wheels hour
            // and minute stay null and refresh skips them.
            year = wheel(context, wheels);
            month = wheel(context, wheels);
            day = wheel(context, wheels);
            if (withTime) {
                hour = wheel(context, wheels);
                minute = wheel(context, wheels);
            }
            root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout buttons = new LinearLayout(context);
            TextView cancel = button(context, context.getString(android.R.string.cancel));
            TextView ok = button(context, context.getString(android.R.string.ok));
            buttons.addView(cancel, new LinearLayout.LayoutParams(0, dp(context, 48), 1f));
            buttons.addView(ok, new LinearLayout.LayoutParams(0, dp(context, 48), 1f));
            root.addView(buttons);
            // Sets each wheel's bounds and value from the clamped selection before the dialog is
            // shown.
            refresh();

            NumberPicker.OnValueChangeListener change = (picker, oldVal, newVal) -> {
                if (picker == year || picker == month) {
                    // Keeps the old day so it can be restored after the year or month changes:
                    // March 31 moved to February becomes February 28, or February 29 in a leap
                    // year.
                    int d = selected.get(Calendar.DAY_OF_MONTH);
                    selected.set(Calendar.DAY_OF_MONTH, 1);
                    // The month wheel shows 1-12, so newVal - 1 converts it back to Calendar's
                    // 0-based month.
                    selected.set(picker == year ? Calendar.YEAR : Calendar.MONTH, picker == year ? newVal : newVal - 1);
                    selected.set(Calendar.DAY_OF_MONTH, Math.min(d, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
                } else if (picker == day) {
                    selected.set(Calendar.DAY_OF_MONTH, newVal);
                } else if (picker == hour) {
                    selected.set(Calendar.HOUR_OF_DAY, newVal);
                } else if (picker == minute) {
                    selected.set(Calendar.MINUTE, newVal);
                }
                // Clamping comes before refresh, so picking a later year while in a month after
                // today's snaps the selection back to now, and the wheels are then re-bounded
                // around it.
                clamp();
                refresh();
            };
            year.setOnValueChangedListener(change);
            month.setOnValueChangedListener(change);
            day.setOnValueChangedListener(change);
            if (withTime) {
                hour.setOnValueChangedListener(change);
                minute.setOnValueChangedListener(change);
            }
            // Cancel only dismisses; the dismiss listener is what reports onCancel, because
            // confirmed is still false.
            cancel.setOnClickListener(v -> dialog.dismiss());
            ok.setOnClickListener(v -> {
                // Must be set before dismiss, or the dismiss listener would also report a cancel.
                confirmed = true;
                dialog.dismiss();
                if (builder.listener != null) {
                    builder.listener.onDateSelected(
                            new int[]{selected.get(Calendar.YEAR), selected.get(Calendar.MONTH) + 1, selected.get(Calendar.DAY_OF_MONTH)},
                            new int[]{selected.get(Calendar.HOUR_OF_DAY), selected.get(Calendar.MINUTE)});
                }
            });
            dialog.setOnDismissListener(d -> {
                if (!confirmed && builder.listener != null) {
                    builder.listener.onCancel();
                }
            });
            dialog.setContentView(root);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // With the transparent background and full width, the content sits as a panel
                // along the bottom of the screen.
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

        private void clamp() {
            // Compares full instants, so a selection on the bound's day but a few seconds outside
            // it is still snapped.
            if (selected.before(min)) {
                selected.setTimeInMillis(min.getTimeInMillis());
            }
            if (selected.after(max)) {
                selected.setTimeInMillis(max.getTimeInMillis());
            }
        }

        /** Each wheel's bounds follow the range when the wheels above sit on its edge. */
        private void refresh() {
            // These flags stay true only while every wheel above sits exactly on the bound's
            // value, so only then does a wheel take its bounds from min or max.
            boolean lowEdge = true;
            boolean highEdge = true;
            NumberPicker[] pickers = {year, month, day, hour, minute};
            int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
            for (int i = 0; i < fields.length; i++) {
                // Calendar months are 0-based while the month wheel shows 1-12, so month values
                // are shifted by one both ways.
                int offset = i == 1 ? 1 : 0;
                // The year wheel always spans the years of min to max; every other wheel starts
                // from the field's actual range in the selected month, such as 1-28 for February
                // in a non-leap year.
                int low = i == 0 ? min.get(Calendar.YEAR) : selected.getActualMinimum(fields[i]) + offset;
                int high = i == 0 ? max.get(Calendar.YEAR) : selected.getActualMaximum(fields[i]) + offset;
                if (lowEdge) {
                    low = Math.max(low, min.get(fields[i]) + offset);
                }
                if (highEdge) {
                    // Example with max at June 20: while the selected year is the current one the
                    // month wheel ends at 6, and in June the day wheel ends at 20.
                    high = Math.min(high, max.get(fields[i]) + offset);
                }
                // Missing time wheels still update the edge flags, but they are the last two
                // fields, so nothing later depends on them.
                if (pickers[i] != null) {
                    pickers[i].setMinValue(low);
                    pickers[i].setMaxValue(high);
                    pickers[i].setValue(selected.get(fields[i]) + offset);
                }
                lowEdge &= selected.get(fields[i]) == min.get(fields[i]);
                highEdge &= selected.get(fields[i]) == max.get(fields[i]);
            }
        }

        private static NumberPicker wheel(Context context, LinearLayout parent) {
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // Without wrapping the wheel stops at its bounds instead of jumping from the last
            // value to the first.
            picker.setWrapSelectorWheel(false);
            // Pads single digits so that 5 shows as 05.
            picker.setFormatter(value -> value < 10 ? "0" + value : String.valueOf(value));
            parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            return picker;
        }

        private static TextView button(Context context, String text) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            return view;
        }

        /**
         * Converts dp to pixels by screen density, so the 48 dp button row is 96 px at density 2.
         */
        private static int dp(Context context, int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
        }
    }
}
