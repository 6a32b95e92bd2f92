/*
 * Stores one blood-pressure reading for the signed-in user and opens the date picker with the
 * extras the month page sends. It checks that the reading's day is among the marked days, then
 * plays a tap on that day. It checks the single broadcast the picker sends back and that the
 * picker closes. The receiver is registered on the main screen before the picker opens, so no
 * broadcast can go unheard, and launching the main screen first gives the test a context and the
 * database the reading is saved to.
 */
package com.belsavex.ichoice.healthcheck.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.belsavex.ichoice.testing.AppStart;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.data.ecg.BloodPressureDao;
import app.model.BloodPressureRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The date picker the history and trend pages open (here with what the blood-pressure month
 * page sends) marks the days that have records, and hands the tapped day back to the page.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CalendarJobTest {

    @Before
    public void signIn() {
        AppStart.signedIn();
        AppStart.guideSeen();
    }

    @Test
    public void recordDaysAreMarkedAndTheTappedDayGoesBack() {
        MainActivity main = AppStart.launch();
        BloodPressureRecord record = new BloodPressureRecord();
        record.setUuid("bp-1");
        record.setUserId(AppStart.USER_ID);
        record.setSystolic(120);
        record.setMeasureTime("2024-05-03 08:30:00");
        new BloodPressureDao(IchoiceApplication.getInstance()).saveRecord(record);

        List<Intent> picked = new ArrayList<>();
        main.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                picked.add(intent);
            }
        }, new IntentFilter("CalenderSelect"));

        Bundle fromMonthPage = new Bundle();
        fromMonthPage.putInt("type", 1);
        Intent open = new Intent(main, CalenderSelectActivity.class).putExtras(fromMonthPage);
        CalenderSelectActivity calendar = Robolectric.buildActivity(CalenderSelectActivity.class, open).setup().get();
        AppStart.idle();
        // The month is zero-based in CalendarDay: the record measured on 2024-05-03 is marked as
        // month 4, day 3.
        assertTrue(calendar.calendarDays.contains(CalendarDay.from(2024, 4, 3)));

        MaterialCalendarView widget = calendar.findViewById(R.id.materialCalendarView);
        CalendarDay day = CalendarDay.from(2024, 4, 3);
        // The widget is given the same day first so its selection matches what the listener is
        // told, since the tap itself is not played on the view.
        widget.setSelectedDate(day);
        // what the calendar tells its listener when the day is tapped
        calendar.onDateSelected(widget, day, true);
        AppStart.idle();
        assertEquals(1, picked.size());
        assertEquals(2024, picked.get(0).getIntExtra("year", 0));
        // The broadcast keeps the same zero-based month, so May comes back as 4, not 5.
        assertEquals(4, picked.get(0).getIntExtra("month", -1));
        assertEquals(3, picked.get(0).getIntExtra("day", 0));
        assertTrue(calendar.isFinishing());
    }
}
