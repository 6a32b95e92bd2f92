/*
 * Tests of InfraredThermometerActivity and the screens it opens: manual input, age-group
 * colouring, the °C/°F unit, today's list, the daily report, the trend pages, month navigation,
 * deletion of the device, and readings sent over Bluetooth by a Cft308Thermometer. Readings are
 * put straight into TemperatureRepository with stored() before the screen opens. The screen is
 * reached by pairing the device and tapping its home card. The activity is then rebuilt from the
 * intent the card started and held in the controller field. After a child screen changes data or
 * settings, backTo runs the lifecycle of that same activity so that it reloads.
 */
package com.belsavex.ichoice.healthcheck.fragment.activity;

import static com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport.*;
import static com.belsavex.ichoice.healthcheck.activity.pulseoximeter.OxTestSupport.tapCard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.initalization.activity.AccountTestSupport;
import com.belsavex.ichoice.framework.widget.SwitchButton;
import com.belsavex.ichoice.healthcheck.activity.wristpulse.DeviceSettingTempActivity;
import com.belsavex.ichoice.healthcheck.fragment.temperature.CFT308Fragment;
import com.belsavex.ichoice.healthcheck.fragment.temperature.TemperatureDayFragment;
import com.belsavex.ichoice.healthcheck.fragment.temperature.TemperatureMonthFragment;
import com.belsavex.ichoice.healthcheck.fragment.temperature.TemperatureWeekFragment;
import com.belsavex.ichoice.healthcheck.fragment.temperature.TemperatureYearFragment;
import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.belsavex.ichoice.testing.AppStart;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.data.ecg.DeviceInfoRepo;
import devices.Cft308Thermometer;
import app.data.ecg.TemperatureRepository;
import app.model.TemperatureRecord;
import app.util2.PrefsUtils;

/** The thermometer page (age group, unit, today's readings), typed-in readings, report, trend, settings. */
@RunWith(RobolectricTestRunner.class)
public class ThermometerJobTest {
    /**
     * Kept so backTo can drive the lifecycle of the exact activity under test.
     */
    private ActivityController<InfraredThermometerActivity> controller;

    /** The screens upload what they store: to the server stand-in. */
    @BeforeClass
    public static void server() throws Exception {
        AccountTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AccountTestSupport.stopServer();
    }

    @Before
    public void signedInUser() {
        // signedIn and USER come from the MeasureTestSupport wildcard import.
        signedIn();
        // the home screen's card guide was seen before
        com.blankj.utilcode.util.SPUtils.getInstance("main_page_guide").put(USER, false);
    }

    private InfraredThermometerActivity openFromCard() {
        // Default address; tests that talk to the device pass their own thermometer with a
        // distinct address.
        return openFromCard(new Cft308Thermometer("A4:C1:38:00:30:07"));
    }

    /** The thermometer in range, paired from the devices tab, then the screen the temperature card opens. */
    private InfraredThermometerActivity openFromCard(Cft308Thermometer thermometer) {
        bluetoothGranted();
        AppStart.displayRow(USER);
        thermometer.advertise();
        // Pairs the device first, then taps the temperature card on the main screen that the
        // pairing returned.
        tapCard(AppStart.pair(Robolectric.buildActivity(MainActivity.class).setup().get(),
                R.id.rl_add_devices_thermometer, R.id.fl_temperature), R.string.main_page_temp);
        // Rebuilds the screen from the intent the card tap started, so the controller owns the
        // instance being tested.
        controller = Robolectric.buildActivity(InfraredThermometerActivity.class, started(InfraredThermometerActivity.class)).setup();
        // Runs work still queued after setup, so loaded data is on screen before any assertion.
        idle();
        return controller.get();
    }

    private void backTo() {
        // Mimics coming back from another screen: stop followed by restart and resume, so the
        // screen reloads what a child screen changed.
        controller.pause().stop().restart().start().resume();
        idle();
    }

    /**
     * For example, day(1, "07:30") gives yesterday's date followed by " 07:30:00". Calendar.add
     * also crosses month and year borders.
     */
    private static String day(int daysAgo, String hhmm) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(c.getTime()) + " " + hhmm + ":00";
    }

    private static void stored(String time, String celsius) {
        TemperatureRecord r = new TemperatureRecord();
        // The time doubles as the uuid, so readings stored at the same time would replace each
        // other; each test therefore uses distinct times.
        r.setUuid(time);
        r.setUserId(USER);
        r.setMeasureTime(time);
        r.setTemp(celsius);
        new TemperatureRepository(RuntimeEnvironment.getApplication()).insertOrReplaceGetId(r);
    }

    /**
     * Pages sit one level down, inside the child managers of the top fragments. The first match is
     * returned, and a missing page fails the test.
     */
    private static View page(InfraredThermometerActivity screen, Class<? extends Fragment> type) {
        for (Fragment tab : screen.getSupportFragmentManager().getFragments()) {
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (type.isInstance(page)) return page.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " page");
    }

    private static String dial(InfraredThermometerActivity screen) {
        // The dial's reading is split over two views and joined here, e.g. into "36.6".
        return text(screen, R.id.temp_left) + text(screen, R.id.temp_right);
    }

    @Test
    public void aTemperatureTypedInIsStoredAndShownOnTheDial() {
        // an earlier reading of the day is on the dial first
        stored(day(0, "00:00"), "36.6");
        InfraredThermometerActivity screen = openFromCard();
        assertEquals("36.6", dial(screen));
        click(screen, R.id.tv_input);
        TempInputActivity input = follow(TempInputActivity.class);
        String done = input.getString(R.string.done);
        click(input, R.id.tv_measure);
        pick(done);
        click(input, R.id.tv_temp);
        pick(done, "38", ".6");
        click(input, R.id.tv_ok);

        assertTrue(input.isFinishing());
        // today's readings, newest first
        List<TemperatureRecord> records = new TemperatureRepository(input).getRecordsOnDate(day(0, "00:00").substring(0, 10), USER);
        // Two records: the 36.6 stored earlier plus the typed one. substring(0, 10) keeps only the
        // yyyy-MM-dd part.
        assertEquals(2, records.size());
        // The typed reading was taken now, which is later than 00:00, so it is first.
        assertEquals("38.6", records.get(0).getTemp());
        assertEquals("ManualInput", records.get(0).getSource());

        // The screen only shows the new reading after it reloads.
        backTo();
        assertEquals("38.6", dial(screen));
        assertEquals(screen.getString(R.string.temp_unit), text(screen, R.id.tv_unit));
        // 38.6 °C is a raised temperature for the default age group (37.7–39.4): the raised colour
        assertEquals(screen.getResources().getColor(R.color.red1), ((android.widget.TextView) screen.findViewById(R.id.temp_left)).getCurrentTextColor());
        RecyclerView today = screen.findViewById(R.id.rl);
        assertEquals(2, today.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_today).getVisibility());
    }

    @Test
    public void withoutATemperatureNothingIsStored() {
        InfraredThermometerActivity screen = openFromCard();
        click(screen, R.id.tv_input);
        TempInputActivity input = follow(TempInputActivity.class);
        // OK is pressed without any temperature picked.
        click(input, R.id.tv_ok);

        assertEquals(input.getString(R.string.tip_empty), toast());
        assertFalse(input.isFinishing());
        assertTrue(new TemperatureRepository(input).getAllRecordsForUser(USER).isEmpty());
    }

    @Test
    public void theAgeGroupRatesTodaysReadingAndTheUnitShowsIt() {
        stored(day(0, "08:10"), "37.2");
        stored(day(0, "09:30"), "38.1");
        InfraredThermometerActivity screen = openFromCard();
        // The 09:30 reading is the newer one, so it is the one on the dial.
        assertEquals("38.1", dial(screen));
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.rl)).getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_today_no_data).getVisibility());
        // default group 3: 38.1 is raised; group 1 has no raised band, so it is a fever there
        assertEquals(screen.getResources().getColor(R.color.red1), ((android.widget.TextView) screen.findViewById(R.id.temp_left)).getCurrentTextColor());
        click(screen, R.id.bt_age);
        // The preference falls back to 3 when unset; the click makes it 1.
        assertEquals(1, (int) (Integer) PrefsUtils.get(screen, "temp_age", 3));
        assertEquals(screen.getString(R.string.temp_age_1), text(screen, R.id.text_age));
        assertEquals(screen.getResources().getColor(R.color.red_e86060), ((android.widget.TextView) screen.findViewById(R.id.temp_left)).getCurrentTextColor());

        // Fahrenheit chosen in the settings: 38.1 °C shows as 100.6 °F
        clickSettings(screen);
        DeviceSettingTempActivity settings = follow(DeviceSettingTempActivity.class);
        click((SwitchButton) settings.findViewById(R.id.fahrenheit_switch));
        backTo();
        // 38.1 × 9/5 + 32 = 100.58, shown as 100.6.
        assertEquals("100.6", dial(screen));
        assertEquals(screen.getString(R.string.temp_unit1), text(screen, R.id.tv_unit));
    }

    /** With the unit changed, each of today's rows shows its own reading again, in °F. */
    @Test
    public void todaysRowsEachShowTheirReadingInTheChosenUnit() {
        stored(day(0, "08:10"), "37.2");
        stored(day(0, "09:30"), "38.1");
        InfraredThermometerActivity screen = openFromCard();
        clickSettings(screen);
        click((SwitchButton) follow(DeviceSettingTempActivity.class).findViewById(R.id.fahrenheit_switch));
        backTo();
        RecyclerView today = screen.findViewById(R.id.rl);
        // A RecyclerView makes no view holders until it has been measured and laid out; without
        // this, the holder lookups below return null.
        today.measure(0, 0);
        today.layout(0, 0, 1080, 2000);
        View newest = today.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("100.6", text(newest, R.id.tv1) + text(newest, R.id.tv2));
        assertEquals(screen.getString(R.string.temp_unit1), text(newest, R.id.temp_unit));
        View earlier = today.findViewHolderForAdapterPosition(1).itemView;
        // 37.2 × 9/5 + 32 = 98.96, shown as 99.0.
        assertEquals("99.0", text(earlier, R.id.tv1) + text(earlier, R.id.tv2));
    }

    @Test
    public void theReportListsTheChosenDaysReadings() {
        stored(day(0, "08:10"), "36.6");
        stored(day(0, "20:45"), "37.9");
        stored(day(1, "07:30"), "36.4");
        InfraredThermometerActivity screen = openFromCard();
        // The report reuses the rl list and starts on today, which has two of the three stored
        // readings.
        click(screen, R.id.line_wpo_historical_trend);

        RecyclerView list = screen.findViewById(R.id.rl);
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = row(list, 0);
        assertEquals("20:45:00", text(newest, R.id.time));
        assertEquals("37.9", text(newest, R.id.tv1) + text(newest, R.id.tv2));
        assertEquals(screen.getString(R.string.temp_unit), text(newest, R.id.temp_unit));
        // One step back lands on yesterday, which has only the 36.4 reading.
        click(screen, R.id.calendar_left);
        assertEquals(1, list.getAdapter().getItemCount());
        View earlier = row(list, 0);
        assertEquals("36.4", text(earlier, R.id.tv1) + text(earlier, R.id.tv2));
    }

    @Test
    public void theTrendShowsTheLatestReadingOfEachPeriod() {
        stored(day(0, "06:10"), "36.6");
        stored(day(0, "07:20"), "37.2");
        InfraredThermometerActivity screen = openFromCard();
        click(screen, R.id.temp_historicaltrend);

        // the day page averages by three-hour slot: 06:10 and 07:20 fall in the 06:00 slot
        View dayPage = page(screen, TemperatureDayFragment.class);
        // (36.6 + 37.2) / 2 = 36.9. The week and year pages show the same figure.
        assertEquals("36.9", text(dayPage, R.id.tv1) + text(dayPage, R.id.tv2));
        View weekPage = page(screen, TemperatureWeekFragment.class);
        assertEquals("36.9", text(weekPage, R.id.tv1) + text(weekPage, R.id.tv2));
        // For the month page, only its existence is checked here; page() fails if it is absent.
        page(screen, TemperatureMonthFragment.class);
        View yearPage = page(screen, TemperatureYearFragment.class);
        assertEquals("36.9", text(yearPage, R.id.tv1) + text(yearPage, R.id.tv2));
    }

    /** A month shorter than the next (e.g. April) shows none of the next month's first readings. */
    @Test
    public void aShortMonthWithoutReadingsShowsNone() {
        com.belsavex.ichoice.framework.application.IchoiceApplication.getInstance().userProfileInfo
                .setSignupDateTime("/Date(" + (System.currentTimeMillis() - 400L * 24 * 3600 * 1000) + ")/");
        Calendar shortMonth = Calendar.getInstance();
        int monthsBack = 0;
        // Steps back from the 1st of each month until a month with fewer than 31 days. Run in
        // September: August has 31, July 31, June 30, so it stops at June with monthsBack = 3.
        do {
            shortMonth.set(Calendar.DAY_OF_MONTH, 1);
            shortMonth.add(Calendar.MONTH, -1);
            monthsBack++;
        } while (shortMonth.getActualMaximum(Calendar.DATE) >= 31);
        // Moves to the 1st of the month after the short one, e.g. 1 July, where the reading is
        // stored.
        shortMonth.add(Calendar.MONTH, 1);
        stored(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(shortMonth.getTime()) + " 09:00:00", "37.2");
        InfraredThermometerActivity screen = openFromCard();
        click(screen, R.id.temp_historicaltrend);

        View monthPage = page(screen, TemperatureMonthFragment.class);
        // monthsBack steps back from the current month lands on the short month. A 31-day span
        // from its 1st would reach the stored reading, so the page must show "--".
        for (int i = 0; i < monthsBack; i++) click(monthPage.findViewById(R.id.calendar_left));
        assertEquals("--", text(monthPage, R.id.tv2));
        assertEquals("--", text(monthPage, R.id.tv_time));
    }

    @Test
    public void theThermometerIsDeletedFromItsSettings() {
        InfraredThermometerActivity screen = openFromCard();
        clickSettings(screen);
        DeviceSettingTempActivity settings = follow(DeviceSettingTempActivity.class);
        click(settings, R.id.delete_device_temp);
        // Confirms the delete dialog with its yes button.
        press(settings, settings.getString(R.string.yes));

        assertTrue(new DeviceInfoRepo(settings).listByUserAndType(USER, 5).isEmpty());
        // The check is that the main screen has been started after the deletion.
        started(MainActivity.class);
    }

    /** The thermometer's reading, through the app's service and parser, stored, rated and listed. */
    @Test
    public void aReadingFromTheThermometerIsStoredRatedAndListed() {
        Cft308Thermometer thermometer = new Cft308Thermometer("A4:C1:38:00:30:08");
        InfraredThermometerActivity screen = openFromCard(thermometer);
        // Waits until the app has subscribed to the thermometer's notify channel, since a reading
        // sent before that would go nowhere.
        await("the thermometer to connect", () -> thermometer.isSubscribed(Cft308Thermometer.NOTIFY));
        thermometer.measure(38.6f, false);
        await("the reading on the dial", () -> "38.6".equals(dial(screen)));

        List<TemperatureRecord> records = new TemperatureRepository(screen).getAllRecordsForUser(USER);
        assertEquals(1, records.size());
        assertEquals("38.6", records.get(0).getTemp());
        // raised for the default age group (37.7–39.4)
        assertEquals(screen.getResources().getColor(R.color.red1), ((android.widget.TextView) screen.findViewById(R.id.temp_left)).getCurrentTextColor());
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.rl)).getAdapter().getItemCount());
    }

    /** A cut frame is dropped; a thermometer that goes away is linked again and its next reading taken. */
    @Test
    public void aBadFrameIsDroppedAndALostThermometerIsLinkedAgain() {
        // var keeps the anonymous type, so the added cutFrame method can be called.
        var thermometer = new Cft308Thermometer("A4:C1:38:00:30:09") {
            void cutFrame(float celsius) {
                byte[] frame = frame(celsius, false);
                // Sends the frame one byte short of its full length.
                sendWhole(NOTIFY, java.util.Arrays.copyOf(frame, frame.length - 1));
            }
        };
        InfraredThermometerActivity screen = openFromCard(thermometer);
        await("the thermometer to connect", () -> thermometer.isSubscribed(Cft308Thermometer.NOTIFY));
        thermometer.cutFrame(39.2f);
        idle();
        // After pending work runs, the short frame has left nothing stored.
        assertTrue(new TemperatureRepository(screen).getAllRecordsForUser(USER).isEmpty());

        thermometer.drop();
        // Lets the disconnect take effect before it is checked.
        Cft308Thermometer.idle();
        assertFalse(thermometer.isConnected());
        await("the thermometer to be linked again", () -> thermometer.isSubscribed(Cft308Thermometer.NOTIFY));
        thermometer.measure(37.1f, false);
        await("the reading on the dial", () -> "37.1".equals(dial(screen)));
        // Exactly one record, the 37.1: the cut 39.2 frame added nothing, even after reconnecting.
        assertEquals(1, new TemperatureRepository(screen).getAllRecordsForUser(USER).size());
    }

    /** The measuring page hands the host the view its guide points at. */
    @Test
    public void theMeasuringPageIsShownFirst() {
        InfraredThermometerActivity screen = openFromCard();
        boolean found = false;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // |= keeps found true once any fragment matches. The listener is compared by identity
            // with the screen.
            found |= f instanceof CFT308Fragment && ((CFT308Fragment) f).getListener() == screen;
        }
        assertTrue(found);
        assertTrue(screen.findViewById(R.id.line_sleep).isSelected());
    }
}
