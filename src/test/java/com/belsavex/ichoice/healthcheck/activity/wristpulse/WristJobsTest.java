/*
 * Drives the app's wrist oximeter screens under Robolectric. Each test pairs one model and opens
 * the sleep card from the home fragment. It then checks the result screen, its live and history
 * tabs, the report or the settings. Most tests first write a sleep record straight into the
 * model's store. Setup signs in, grants Bluetooth permissions, launches the main screen, fixes a
 * seven-hour night ending an hour before setup in start and end, and registers both connection
 * services for binding. The record's samples come from series(), and the history tabs are checked
 * against nightBegan(), which has to fall on the same day as start.
 */
package com.belsavex.ichoice.healthcheck.activity.wristpulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport;
import com.belsavex.ichoice.healthcheck.fragment.HealthCheckFragment;
import com.belsavex.ichoice.healthcheck.fragment.wristpulse.W314B4HistoricalRecordFragment;
import com.belsavex.ichoice.healthcheck.fragment.wristpulse.W314B4RealTimeFragment;
import com.belsavex.ichoice.healthcheck.fragment.wristpulse.W314B4SleepFragment;
import com.belsavex.ichoice.healthcheck.fragment.wristpulse.W628HistoricalRecordFragment;
import com.belsavex.ichoice.healthcheck.fragment.wristpulse.W628RealTimeFragment;
import com.belsavex.ichoice.healthcheck.fragment.wristpulse.W628SleepFragment;
import com.belsavex.ichoice.healthcheck.service.W314BleConService;
import com.belsavex.ichoice.healthcheck.service.W628BleConService;
import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.belsavex.ichoice.profile.activity.WebViewActivity;
import com.belsavex.ichoice.testing.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.data.ecg.DeviceDisplayRepo;
import app.data.ecg.DeviceInfoRepo;
import app.data.ecg.SleepStore;
import app.data.ecg.W314B4Store;
import app.device.util.PageKeys;
import app.model.ToggleOptions;
import app.model.W628Data;
import devices.WristOximeter;

/**
 * The wrist oximeters from their stored sleep records: last night's record of the W314B4,
 * its records by calendar day, the W628's tabs and records, the settings (help,
 * removal). The records a sync brings and the live values need the device stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class WristJobsTest {
    /**
     * Address given to whichever model a test pairs; both models can share it because each test
     * pairs only one device.
     */
    private static final String MAC = "00:11:22:33:44:04";
    /**
     * Format of the record's start and end strings; the sleep screen is expected to show them back
     * unchanged.
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    private MainActivity main;
    /**
     * Start of the night, eight hours before setup ran; end is seven hours later, one hour before
     * setup, which gives the 7:0 duration the tests expect.
     */
    private String start;
    private String end;

    @Before
    public void signedIn() {
        AppStart.signedIn();
        AppStart.guideSeen();
        // FastBle keeps its links for the process; each test starts with none (as a new process would)
        com.clj.fastble.BleManager.getInstance().destroy();
        // Granted before launch so pairing's scanning and connecting are not held back by runtime
        // permission checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        main = AppStart.launch();
        // Worked: setup at 09:30 gives start 01:30 and end 08:30, both formatted with the date of
        // that moment.
        Calendar night = Calendar.getInstance();
        night.add(Calendar.HOUR_OF_DAY, -8);
        start = TIME.format(night.getTime());
        night.add(Calendar.HOUR_OF_DAY, 7);
        end = TIME.format(night.getTime());
        // Both services are registered so whichever model a test pairs finds its connection
        // service bindable.
        bind(W314BleConService.class);
        bind(W628BleConService.class);
    }

    private static void bind(Class<? extends Service> service) {
        // setupService creates the service and runs onCreate; the binder from its onBind is then
        // returned to any bindService call for an Intent naming that class, so screens binding to
        // it get a connection synchronously.
        Service s = Robolectric.setupService(service);
        ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), service);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(RuntimeEnvironment.getApplication(), service), name, s.onBind(new Intent()));
    }

    /** The wrist oximeter of the model in range, paired through the devices tab, with the sleep card shown. */
    private void paired(String name) {
        // Any name other than "W628" pairs the w314b4 model; the helper's returned main screen
        // replaces main.
        main = WristDeviceJobsTest.paired(main, "W628".equals(name) ? WristOximeter.w628(MAC) : WristOximeter.w314b4(MAC));
    }

    /** 7 hours of "time:SpO2@pulse" samples once a minute at 96, with three dips to 86. */
    private static String series() {
        // Worked: i=0 gives "0:96@70" and i=100 gives "100:86@70", joined by commas; the comma is
        // only added once the builder holds text, so there is no leading one.
        StringBuilder s = new StringBuilder();
        // 420 samples, one per minute, match the seven hours between start and end.
        for (int i = 0; i < 420; i++) {
            if (s.length() > 0) s.append(',');
            s.append(i).append(':').append(i == 100 || i == 200 || i == 300 ? 86 : 96).append("@70");
        }
        return s.toString();
    }

    private <A extends android.app.Activity> A openSleepCard(Class<A> screen) {
        // The last HealthCheckFragment found wins; if none is attached, home stays null and the
        // click below throws.
        HealthCheckFragment home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HealthCheckFragment) home = (HealthCheckFragment) f;
        }
        // The sleep card is chosen by its title string; no card view is passed.
        home.onItemClick(null, main.getString(R.string.main_page_sleep), true);
        // Runs pending main-looper work so the started activity is recorded before follow looks
        // for it.
        AppStart.idle();
        return AppStart.follow(main, screen);
    }

    private static <F extends Fragment> F shown(androidx.fragment.app.FragmentActivity a, Class<F> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Returns the first attached fragment of the type; later ones of the same type are
            // never reached.
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void lastNightsW314B4RecordShowsItsDurationEventsAndSeverity() {
        paired("W314B4");
        // The label is the id the report later receives as UUID; region holds the user, code and
        // token the start and end, and locale the samples.
        ToggleOptions record = new ToggleOptions();
        record.setLabel("w314-1");
        record.setRegion(AppStart.USER_ID);
        record.setCode(start);
        record.setToken(end);
        record.setLocale(series());
        new W314B4Store(main).insertRecord(record);
        ResultWpoW314Activity screen = openSleepCard(ResultWpoW314Activity.class);
        W314B4SleepFragment sleep = shown(screen, W314B4SleepFragment.class);
        // The record is not on screen right away, so this polls until the duration text is
        // non-empty.
        String duration = com.belsavex.ichoice.initalization.activity.AccountTestSupport.await("the record", () -> {
            String t = sleep.sleep_times.getText().toString();
            return t.isEmpty() ? null : t;
        });
        // Seven hours and zero minutes between start and end.
        assertEquals("7:0", duration);
        assertEquals(start, sleep.start_time.getText().toString());
        assertEquals(end, sleep.end_time.getText().toString());
        // Expected to show given the three dips to 86 in the samples.
        assertEquals(View.VISIBLE, sleep.image_mild.getVisibility());

        // the live tab and the records tab
        AppStart.click(screen, R.id.line_real_time);
        assertNotNull(shown(screen, W314B4RealTimeFragment.class));
        AppStart.click(screen, R.id.line_wpo_historical_trend);
        W314B4HistoricalRecordFragment history = shown(screen, W314B4HistoricalRecordFragment.class);
        // Picking the day the night began lists that day's records; the one inserted record should
        // be its only row.
        history.onDateSelected(history.widget, nightBegan(), true);
        assertEquals(1, history.historicalList.getAdapter().getItemCount());
    }

    /** The calendar day the night's record began on. */
    private static com.prolificinteractive.materialcalendarview.CalendarDay nightBegan() {
        // Uses the same eight-hour offset as start, so a night begun before midnight is looked up
        // on the earlier day, e.g. setup at 07:00 gives 23:00 the day before.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.HOUR_OF_DAY, -8);
        return com.prolificinteractive.materialcalendarview.CalendarDay.from(day);
    }

    @Test
    public void aRecordOfTheChosenDayOpensItsReport() {
        paired("W314B4");
        ToggleOptions record = new ToggleOptions();
        record.setLabel("w314-2");
        record.setRegion(AppStart.USER_ID);
        record.setCode(start);
        record.setToken(end);
        record.setLocale(series());
        new W314B4Store(main).insertRecord(record);
        ResultWpoW314Activity screen = openSleepCard(ResultWpoW314Activity.class);
        AppStart.click(screen, R.id.line_wpo_historical_trend);
        W314B4HistoricalRecordFragment history = shown(screen, W314B4HistoricalRecordFragment.class);
        // the day the record began, picked on the calendar
        history.onDateSelected(history.widget, nightBegan(), true);
        RecyclerView list = history.historicalList;
        assertEquals(1, list.getAdapter().getItemCount());
        // The list is laid out and its row at position 0 returned, so the row's views can be read
        // and clicked.
        View row = MeasureTestSupport.row(list, 0);
        assertEquals(start, ((TextView) row.findViewById(R.id.tv_sleep_startTime)).getText().toString());
        // Tapping the row starts the report; idling lets that start be recorded.
        row.performClick();
        AppStart.idle();
        Intent report = AppStart.started(screen);
        assertEquals(ReportWpoActivity.class.getName(), report.getComponent().getClassName());
        // TYPE carries the model family and UUID the tapped record's label.
        assertEquals("W314", report.getStringExtra("TYPE"));
        assertEquals("w314-2", report.getStringExtra("UUID"));
    }

    @Test
    public void theW628ShowsItsLastRecordAndItsRecordsByDay() {
        paired("W628");
        W628Data record = new W628Data();
        record.setUuid("w628-1");
        record.setUserId(AppStart.USER_ID);
        record.setStartTime(start);
        record.setEndTime(end);
        record.setLocale(series());
        // This model's records go into SleepStore with start and end fields of their own, not the
        // ToggleOptions fields used for the other model.
        new SleepStore(main).insertGetId(record);
        ResultWpoW628Activity screen = openSleepCard(ResultWpoW628Activity.class);
        W628SleepFragment sleep = shown(screen, W628SleepFragment.class);
        // Read right after opening, without the polling the first test needs.
        assertEquals("7:0", sleep.sleep_times.getText().toString());
        assertEquals(View.VISIBLE, sleep.image_mild.getVisibility());
        AppStart.click(screen, R.id.line_real_time);
        assertNotNull(shown(screen, W628RealTimeFragment.class));
        AppStart.click(screen, R.id.line_wpo_historical_trend);
        W628HistoricalRecordFragment history = shown(screen, W628HistoricalRecordFragment.class);
        history.onDateSelected(history.widget, nightBegan(), true);
        assertEquals(1, history.historicalList.getAdapter().getItemCount());
    }

    @Test
    public void theSettingsOpenTheHelpAndRemoveTheDevice() {
        paired("W314B4");
        ResultWpoW314Activity screen = openSleepCard(ResultWpoW314Activity.class);
        // The title bar's right button opens the device settings.
        AppStart.click(screen, R.id.btn_right);
        DeviceSettingWpoActivity settings = AppStart.follow(screen, DeviceSettingWpoActivity.class);
        AppStart.click(settings, R.id.how_to_use);
        Intent help = AppStart.started(settings);
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(PageKeys.W314_HOW_TO_USE, help.getStringExtra(PageKeys.TYPE));
        AppStart.click(settings, R.id.delete_device_wpo);
        // The confirmation popup is reached through the settings window's decor view and confirmed
        // with its right button.
        AppStart.click(settings.getWindow().getDecorView(), R.id.tv_popup_right);
        // After removal the user has no device of type 4, the type the sleep pairing lists under,
        // and the display setting's wpo value reads 0.
        assertTrue(new DeviceInfoRepo(settings).listByUserAndType(AppStart.USER_ID, 4).isEmpty());
        assertEquals(Integer.valueOf(0), new DeviceDisplayRepo(settings).getDisplayByUserId(AppStart.USER_ID).getWpo());
        // Confirming removal sends the user back to the main screen.
        Intent home = AppStart.started(settings);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }
}
