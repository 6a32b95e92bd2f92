/*
 * Drives the blood-pressure screens end to end under Robolectric against a local server that the
 * screens upload to. Each test starts from a fresh signed-in user with Bluetooth granted, pairs a
 * simulated cuff from the devices tab and opens the measuring page from the main screen's card.
 * The test keeps that page's controller so it can bring the page back after another screen closes.
 * Readings come from the simulated cuff, are typed into the input screen, or are written straight
 * into the database beforehand. The tests then check what is stored, shown, rated and charted.
 */
package com.belsavex.ichoice.healthcheck.activity.bloodpressure;

import static com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.initalization.activity.AccountTestSupport;
import com.belsavex.ichoice.framework.widget.SwitchButton;
import com.belsavex.ichoice.healthcheck.activity.pulseoximeter.OxTestSupport;
import com.belsavex.ichoice.healthcheck.fragment.bloodpressure.BpDayFragment;
import com.belsavex.ichoice.healthcheck.fragment.bloodpressure.BpMonthFragment;
import com.belsavex.ichoice.healthcheck.fragment.bloodpressure.BpWeekFragment;
import com.belsavex.ichoice.healthcheck.fragment.bloodpressure.BpYearFragment;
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

import app.data.ecg.BloodPressureDao;
import app.data.ecg.DeviceInfoRepo;
import app.data.ecg.UserProfileRepository;
import app.model.BloodPressureRecord;
import devices.Bp1Cuff;

/** Blood pressure from the cuff or typed in, rated, listed by day, charted, and the monitor's settings. */
@RunWith(RobolectricTestRunner.class)
public class BloodPressureJobTest {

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
        // signedIn resets the app's static state and database first, so everything after it lands
        // on that fresh state.
        signedIn();
        bluetoothGranted();
        AppStart.displayRow(USER);
        // the home screen's card guide was seen before
        com.blankj.utilcode.util.SPUtils.getInstance("main_page_guide").put(USER, false);
    }

    /** The screen the blood pressure card opens for a paired non-CBP monitor. */
    private ActivityController<ResultBpActivity> controller;

    /** A cuff paired from the devices tab, then put away: the card opens its screen. */
    private ResultBpActivity openFromCard() {
        // The default cuff stops advertising once paired, so the page opens with no reading and
        // only typed or stored readings appear on it.
        return openFromCard(new Bp1Cuff("C8:FD:19:00:10:00"), false);
    }

    /** The cuff paired from the devices tab as a user pairs it (it stays in range or is put away), then the card of the main screen Done opens. */
    private ResultBpActivity openFromCard(Bp1Cuff cuff, boolean inRange) {
        // The cuff must advertise before pairing so the search screen can find it.
        cuff.advertise();
        MainActivity main = AppStart.pairFound(Robolectric.buildActivity(MainActivity.class).setup().get(),
                R.id.rl_add_devices_blood, R.id.cbp111, SearchDevicebp1Activity.class);
        // With inRange true the cuff keeps advertising, so the measuring page can connect and take
        // the reading set on it beforehand.
        if (!inRange) cuff.stopAdvertising();
        OxTestSupport.tapCard(main, R.string.main_page_bp);
        // started takes the newest ResultBpActivity intent the card tap launched, so the page is
        // built with the app's own extras.
        controller = Robolectric.buildActivity(ResultBpActivity.class, started(ResultBpActivity.class)).setup();
        idle();
        return controller.get();
    }

    /** Back on the screen after another one on top closed. */
    private void backTo() {
        // Pausing, stopping and restarting the same controller runs the callbacks a page gets when
        // a screen above it closes, without building a new page.
        controller.pause().stop().restart().start().resume();
        idle();
    }

    private static String time(int daysAgo, String hhmm) {
        // For example time(1, "09:15") gives yesterday's date as yyyy-MM-dd followed by 09:15:00;
        // the English locale keeps the date digits ASCII.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(c.getTime()) + " " + hhmm + ":00";
    }

    private static void stored(String time, int sys, int dia, int pr) {
        BloodPressureRecord r = new BloodPressureRecord();
        // The uuid joins the time and the systolic value, so each reading a test stores gets its
        // own key as long as those two differ.
        r.setUuid(time + sys);
        r.setUserId(USER);
        r.setMeasureTime(time);
        r.setSysPressure(sys);
        r.setDiaPressure(dia);
        r.setPulse(pr);
        new BloodPressureDao(RuntimeEnvironment.getApplication()).insertOrReplaceGetId(r);
    }

    /** The cuff's reading, through the app's BP service and frame parser, stored and rated on the measuring page. */
    @Test
    public void aReadingFromTheCuffIsStoredAndShownWithItsCategory() {
        Bp1Cuff cuff = new Bp1Cuff("C8:FD:19:00:10:01");
        cuff.reading(165, 102, 88);
        ResultBpActivity screen = openFromCard(cuff, true);
        // The reading comes through the BLE service on other threads, so await lets real time pass
        // instead of only idling the looper.
        await("the reading on the measuring page", () -> "165".equals(text(screen, R.id.tv_systolic)));

        assertEquals("102", text(screen, R.id.tv_diastolic));
        assertEquals("88", text(screen, R.id.tv_pulse));
        // grade 2: 160–179 / 100–109
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_indicator5).getVisibility());
        List<BloodPressureRecord> records = new BloodPressureDao(screen).getAllRecords(USER);
        assertEquals(1, records.size());
        assertEquals(165, records.get(0).getSys());
    }

    /** A frame failing its checksum is dropped; a cuff that goes away is looked for again and its next reading taken. */
    @Test
    public void aBadFrameIsDroppedAndALostCuffIsFoundAgain() {
        // This cuff's first frame gets its last byte bumped by one, breaking the checksum; every
        // later frame is left as built.
        Bp1Cuff cuff = new Bp1Cuff("C8:FD:19:00:10:02") {
            private boolean first = true;

            @Override
            public byte[] measurementFrame() {
                byte[] frame = super.measurementFrame();
                if (first) frame[frame.length - 1]++;
                first = false;
                return frame;
            }
        };
        cuff.reading(118, 76, 64);
        ResultBpActivity screen = openFromCard(cuff, true);
        // Waiting until the cuff is connected and has been written to means the link came up
        // before the page is checked.
        await("the cuff's first frame", () -> cuff.isConnected() && cuff.lastWritten() != null);
        idle();
        // The dropped frame leaves the placeholder on the page and stores nothing.
        assertEquals("--", text(screen, R.id.tv_systolic));
        assertTrue(new BloodPressureDao(screen).getAllRecords(USER).isEmpty());

        // The next reading is set before the link drops, so it is ready when the page finds the
        // cuff again.
        cuff.reading(132, 86, 70);
        cuff.drop();
        await("the cuff to go", () -> !cuff.isConnected());
        cuff.advertise();
        await("the next reading", () -> "132".equals(text(screen, R.id.tv_systolic)));
        assertEquals(1, new BloodPressureDao(screen).getAllRecords(USER).size());
        // 132/86 lights indicator 3, not the grade 1 indicator 4 the typed-in test checks.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_indicator3).getVisibility());
    }

    @Test
    public void aReadingTypedInIsStoredAndShownWithItsCategory() {
        ResultBpActivity screen = openFromCard();
        click(screen, R.id.tv_input);
        BloodPressureInputActivity input = follow(BloodPressureInputActivity.class);
        String done = input.getString(R.string.done);
        click(input, R.id.tv_measure);
        // The time picker is confirmed with the values it opens with; none of its wheels are
        // turned.
        pick(done);
        click(input, R.id.tv_sys);
        // Only the first wheel is turned, to 150; pick leaves any other wheels as they open.
        pick(done, "150");
        click(input, R.id.tv_dis);
        pick(done, "95");
        click(input, R.id.tv_pr);
        pick(done, "72");
        click(input, R.id.tv_ok);

        assertTrue(input.isFinishing());
        List<BloodPressureRecord> records = new BloodPressureDao(input).getAllRecords(USER);
        assertEquals(1, records.size());
        assertEquals(150, records.get(0).getSys());
        assertEquals(95, records.get(0).getDia());
        assertEquals(72, records.get(0).getPr());
        assertEquals("ManualInput", records.get(0).getDataSource());

        // back on the measuring page: the reading and its category (grade 1: 140–159 / 90–99)
        backTo();
        assertEquals("150", text(screen, R.id.tv_systolic));
        assertEquals("95", text(screen, R.id.tv_diastolic));
        assertEquals("72", text(screen, R.id.tv_pulse));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_indicator4).getVisibility());
        // Only the matching indicator is shown: the one lit for 132/86 in the cuff test stays
        // invisible.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.iv_indicator3).getVisibility());
    }

    @Test
    public void aReadingWithoutValuesIsNotSaved() {
        ResultBpActivity screen = openFromCard();
        click(screen, R.id.tv_input);
        BloodPressureInputActivity input = follow(BloodPressureInputActivity.class);
        // Nothing is picked, so OK is pressed with no time and no values.
        click(input, R.id.tv_ok);

        assertEquals(input.getString(R.string.tip_empty), toast());
        assertFalse(input.isFinishing());
        assertTrue(new BloodPressureDao(input).getAllRecords(USER).isEmpty());
    }

    @Test
    public void aReadingWithoutATimeIsNotSaved() {
        ResultBpActivity screen = openFromCard();
        click(screen, R.id.tv_input);
        BloodPressureInputActivity input = follow(BloodPressureInputActivity.class);
        String done = input.getString(R.string.done);
        // Everything but the time is entered, showing that a missing time alone brings the same
        // refusal.
        click(input, R.id.tv_sys);
        pick(done, "150");
        click(input, R.id.tv_dis);
        pick(done, "95");
        click(input, R.id.tv_pr);
        pick(done, "72");
        click(input, R.id.tv_ok);

        assertEquals(input.getString(R.string.tip_empty), toast());
        assertFalse(input.isFinishing());
        assertTrue(new BloodPressureDao(input).getAllRecords(USER).isEmpty());
    }

    @Test
    public void theCategoryChartOpensFromTheIndicator() {
        ResultBpActivity screen = openFromCard();
        click(screen, R.id.tv_type_guide);
        BPTypeIndicatorActivity chart = follow(BPTypeIndicatorActivity.class);
        assertEquals(chart.getString(R.string.bp_type_indicator_title), text(chart, R.id.tv_title));
        // findText searches the whole window, so the check passes if any text view in the chart
        // reads the bp_type_6 string.
        assertTrue(findText(chart.getWindow().getDecorView(), chart.getString(R.string.bp_type_6)) != null);
    }

    @Test
    public void theHistoryListsTheChosenDaysReadingsNewestFirst() {
        // Two readings today and one yesterday: the history opens on today with two rows, and
        // calendar_left steps back a day to the single one.
        stored(time(0, "08:00"), 118, 76, 64);
        stored(time(0, "20:30"), 185, 112, 90);
        stored(time(1, "09:15"), 132, 86, 70);
        ResultBpActivity screen = openFromCard();
        click(screen, R.id.historical_results);

        RecyclerView list = screen.findViewById(R.id.historical_list);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        // Newest first: 20:30 comes before 08:00, and 185/112 is labelled with bp_type_6.
        assertEquals("20:30", text(first, R.id.tv_time));
        assertEquals("185/112 " + screen.getString(R.string.mmHg), text(first, R.id.tv_bp));
        assertEquals(screen.getString(R.string.bp_type_6), text(first, R.id.tv_type));

        click(screen, R.id.calendar_left);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void theTrendShowsTheLatestReading() {
        // Readings two days apart; the day page must show the later one, 128/84 with pulse 66.
        stored(time(2, "07:00"), 121, 79, 60);
        stored(time(0, "07:30"), 128, 84, 66);
        ResultBpActivity screen = openFromCard();
        click(screen, R.id.historical_trend);

        // the day page comes first and shows the newest reading
        View day = page(screen, BpDayFragment.class);
        assertEquals("128", text(day, R.id.sys));
        assertEquals("84", text(day, R.id.dia));
        assertEquals("66", text(day, R.id.pr));
        // every period has its page
        page(screen, BpWeekFragment.class);
        page(screen, BpMonthFragment.class);
        page(screen, BpYearFragment.class);
    }

    @Test
    public void theMonthPageShowsTheWeekItsLabelNames() {
        // two readings on the 8th of last month: the label names that week, whatever today is
        Calendar eighth = Calendar.getInstance();
        eighth.add(Calendar.MONTH, -1);
        // Day 8 exists in every month, so setting it never rolls the date into another month.
        eighth.set(Calendar.DAY_OF_MONTH, 8);
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(eighth.getTime());
        stored(day + " 07:00:00", 120, 80, 60);
        stored(day + " 19:00:00", 130, 90, 70);
        ResultBpActivity screen = openFromCard();
        click(screen, R.id.historical_trend);

        View month = page(screen, BpMonthFragment.class);
        // The month page averages the two readings: (120+130)/2 = 125, (80+90)/2 = 85 and
        // (60+70)/2 = 65.
        assertEquals("125", text(month, R.id.sys));
        assertEquals("85", text(month, R.id.dia));
        assertEquals("65", text(month, R.id.pr));
    }

    /** The view of the trend page of this class. */
    private static View page(ResultBpActivity screen, Class<? extends Fragment> type) {
        // The trend pages are child fragments of the screen's own fragments, so both levels are
        // searched and the first page of the type found wins.
        for (Fragment tab : screen.getSupportFragmentManager().getFragments()) {
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (type.isInstance(page)) return page.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " page");
    }

    @Test
    public void theUnitChosenInTheSettingsIsKeptAndShown() {
        // At about 7.5 mmHg per kPa, this stored 120/90 reads 16/12 once the unit changes.
        stored(time(0, "08:00"), 120, 90, 64);
        ResultBpActivity screen = openFromCard();
        clickSettings(screen);
        DeviceSettingbpActivity settings = follow(DeviceSettingbpActivity.class);
        assertEquals("bp1", settings.getIntent().getStringExtra("device"));
        click(settings, R.id.unit_bp);
        UnitBpActivity unit = follow(UnitBpActivity.class);
        // Turning the kPa switch on turns the mmHg one off and stores unit system 2, where
        // signedIn set 1 for mmHg.
        click((SwitchButton) unit.findViewById(R.id.kpa_switch));

        assertFalse(((SwitchButton) unit.findViewById(R.id.mmhg_switch)).isChecked());
        assertEquals("2", new UserProfileRepository(unit).getProfileByUserId(USER).getBPUnitSystem());
        // the open measuring page hears the change: 120/90 mmHg is 16/12 kPa
        assertEquals("16", text(screen, R.id.tv_systolic));
        assertEquals("12", text(screen, R.id.tv_diastolic));
        assertEquals(screen.getString(R.string.kPa), text(screen, R.id.sunit));
    }

    @Test
    public void theMonitorIsDeletedFromTheSettings() {
        ResultBpActivity screen = openFromCard();
        clickSettings(screen);
        DeviceSettingbpActivity settings = follow(DeviceSettingbpActivity.class);
        click(settings, R.id.delete_device_bp);
        // The delete asks for confirmation in a popup added to the settings window, so press finds
        // the yes button there.
        press(settings, settings.getString(R.string.yes));

        // Type 1 is the blood-pressure family, so no blood-pressure monitor is left for the user.
        assertTrue(new DeviceInfoRepo(settings).listByUserAndType(USER, 1).isEmpty());
        assertEquals("Done", org.robolectric.shadows.ShadowToast.getTextOfLatestToast().toString());
        // started fails unless a MainActivity intent was launched, so this call is the check that
        // the app went back to the main screen.
        started(MainActivity.class);
    }
}
