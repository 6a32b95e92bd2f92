/*
 * Drives the blood sugar screens under Robolectric, from the home screen's card through typed-in
 * values, meter read-outs, history and the meter's settings. Each test opens the screen through
 * openFromCard: a fake glucose meter is advertised and paired from the devices tab, and the card
 * opens BloodSugarActivity. Results are checked on screen (the value, the rating text, the colour,
 * the result dialog) and in the records read back through the DAO session. History is seeded by
 * writing records straight through the same session. openFromCard relies on the signed-in user and
 * guide flag that the @Before step sets.
 */
package com.belsavex.ichoice.healthcheck.activity.bloodsugar;

import static com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport.*;
import static com.belsavex.ichoice.healthcheck.activity.pulseoximeter.OxTestSupport.tapCard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.activity.wristpulse.DeviceSettingBloodSugarActivity;
import com.belsavex.ichoice.healthcheck.fragment.activity.BloodSugarInputActivity;
import com.belsavex.ichoice.healthcheck.fragment.bloodsugar.BloodSugarBottomFragment;
import com.belsavex.ichoice.healthcheck.fragment.bloodsugar.IsensBloodSugarFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.BloodSugarDialogFragment;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.BloodSugarRemarkDialogFragment;
import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.belsavex.ichoice.testing.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.data.ecg.BaseDao;
import app.data.ecg.DeviceInfoRepo;
import app.model.BloodSugarData;
import devices.GlucoseMeter;

/** Blood sugar from the meter or typed in and rated by its measuring state, the history, the meter's settings. */
@RunWith(RobolectricTestRunner.class)
public class BloodSugarJobTest {

    @Before
    public void signedInUser() {
        // signedIn has to run first because the guide flag written next is keyed by USER.
        signedIn();
        // the home screen's card guide was seen before
        com.blankj.utilcode.util.SPUtils.getInstance("main_page_guide").put(USER, false);
    }

    private BloodSugarActivity openFromCard() {
        // A meter with no stored readings, so the screen opens without a value; tests that need
        // readings build and fill their own meter.
        return openFromCard(new GlucoseMeter("00:A0:50:09:09:02"));
    }

    /**
     * The meter in range, paired from the devices tab, then the screen the blood sugar card opens.
     * The meter page takes no tap within 400 ms of the last one it took (a static time, kept from
     * earlier tests), so that is cleared and the page is given its moment, as a person would.
     */
    private BloodSugarActivity openFromCard(GlucoseMeter meter) {
        bluetoothGranted();
        AppStart.displayRow(USER);
        meter.advertise();
        tapCard(AppStart.pair(Robolectric.buildActivity(MainActivity.class).setup().get(),
                R.id.rl_add_devices_blood_sugar, R.id.fl_blood_sugar), R.string.main_page_sugar);
        try {
            // lastClickTime is static, so setLong is given null for the instance; zero puts the
            // last tap far enough back that the next tap is taken.
            java.lang.reflect.Field last = IsensBloodSugarFragment.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test here, rather than leaving later taps
            // quietly ignored.
            throw new AssertionError(e);
        }
        BloodSugarActivity screen = follow(BloodSugarActivity.class);
        // A second of main looper time lets the work posted by the new page run before the test
        // acts on it.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return screen;
    }

    /**
     * Every stored reading, whichever user it belongs to.
     */
    private static List<BloodSugarData> stored() {
        return BaseDao.getDaoSession(RuntimeEnvironment.getApplication()).getBloodSugarDataDao().loadAll();
    }

    private static void stored(String time, float value, int mode) {
        BloodSugarData d = new BloodSugarData();
        // The uuid joins time and mode, so two seeds with the same time and mode would share one;
        // the history test uses distinct times.
        d.setUuid(time + mode);
        d.setUserId(USER);
        d.setMeasureTime(time);
        d.setValue(value);
        d.setMeasureMode(mode);
        BaseDao.getDaoSession(RuntimeEnvironment.getApplication()).getBloodSugarDataDao().insert(d);
    }

    /**
     * Today's date with the given time and zero seconds: "07:40" becomes "yyyy-MM-dd 07:40:00"
     * with today's date, the same layout the meter test expects in getMeasureTime.
     */
    private static String today(String hhmm) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Calendar.getInstance().getTime()) + " " + hhmm + ":00";
    }

    /**
     * Returns the first fragment of the type held by the activity's support fragment manager,
     * dialogs included; if there is none, the test fails with the type's name.
     */
    private static <F extends Fragment> F shown(androidx.fragment.app.FragmentActivity activity, Class<F> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    @Test
    public void aValueTypedInIsRatedByItsStateAndStoredWithItsRemark() {
        BloodSugarActivity screen = openFromCard();
        click(screen, R.id.tv_input);
        BloodSugarInputActivity input = follow(BloodSugarInputActivity.class);
        String done = input.getString(R.string.done);
        click(input, R.id.tv_input_1);
        // The picker choices "12" and ".5" give the value 12.5, which is later checked on the
        // result and in the record.
        pick(done, "12", ".5");
        click(input, R.id.tv_input_2);
        // The second field keeps its preset choice and is only confirmed.
        pick(done);
        click(input, R.id.tv_input_3);
        // The third field takes the after-breakfast state, which sets both the range 12.5 is rated
        // against and the stored type 2.
        pick(done, input.getString(R.string.post_bf));
        click(input, R.id.tv_input_4);
        BloodSugarRemarkDialogFragment remark = shown(input, BloodSugarRemarkDialogFragment.class);
        ((EditText) remark.getView().findViewById(R.id.et_remark)).setText("after a run");
        click(remark.getView().findViewById(R.id.bt_ok));
        // The remark dialog writes its text back into the fourth field before anything is saved.
        assertEquals("after a run", text(input, R.id.tv_input_4));
        click(input, R.id.tv_ok);

        // after breakfast the normal range is 4.4–10.0, so 12.5 is high
        BloodSugarDialogFragment result = shown(input, BloodSugarDialogFragment.class);
        assertEquals("12.5", text(result.getView(), R.id.tv_value));
        assertEquals(input.getString(R.string.blood_sugar_high_result), text(result.getView(), R.id.tv_result));
        List<BloodSugarData> records = stored();
        assertEquals(1, records.size());
        assertEquals(12.5f, records.get(0).getValue(), 0.001f);
        // Type 2 is the after-breakfast state picked above; in the meter test, picking fasting
        // with tv_1 stores 1.
        assertEquals(2, records.get(0).getMeasureType());
        assertEquals("after a run", records.get(0).getRemark());
        // Typed-in values are marked with the source "ManualInput".
        assertEquals("ManualInput", records.get(0).getSource());
    }

    /** The result of a typed-in value is shown again when the screen turns while it is open. */
    @Test
    public void theResultStaysWhenTheScreenTurns() {
        BloodSugarActivity screen = openFromCard();
        click(screen, R.id.tv_input);
        // The input screen is rebuilt from the intent the card screen started, so that its
        // controller can recreate it the way a turn does.
        org.robolectric.android.controller.ActivityController<BloodSugarInputActivity> turning =
                Robolectric.buildActivity(BloodSugarInputActivity.class, started(BloodSugarInputActivity.class)).setup();
        BloodSugarInputActivity input = turning.get();
        String done = input.getString(R.string.done);
        click(input, R.id.tv_input_1);
        pick(done, "12", ".5");
        click(input, R.id.tv_input_2);
        pick(done);
        click(input, R.id.tv_ok);
        // recreate tears the activity down and builds a new one; idle lets the dialog come back
        // before it is looked up on turning.get(), which is the new instance.
        turning.recreate();
        idle();

        assertEquals("12.5", text(shown(turning.get(), BloodSugarDialogFragment.class).getView(), R.id.tv_value));
    }

    @Test
    public void withoutAValueNothingIsStored() {
        BloodSugarActivity screen = openFromCard();
        click(screen, R.id.tv_input);
        BloodSugarInputActivity input = follow(BloodSugarInputActivity.class);
        click(input, R.id.tv_ok);

        // An empty value gets only the tip_empty toast, and nothing reaches the store.
        assertEquals(input.getString(R.string.tip_empty), toast());
        assertTrue(stored().isEmpty());
    }

    /** The meter's newest record, read over the glucose profile, rated by the chosen mode and stored. */
    @Test
    public void theMetersLatestReadingIsRatedByTheModeAndStored() {
        GlucoseMeter meter = new GlucoseMeter("00:A0:50:09:09:01");
        Calendar earlier = Calendar.getInstance();
        earlier.add(Calendar.HOUR_OF_DAY, -3);
        Calendar latest = Calendar.getInstance();
        latest.add(Calendar.MINUTE, -5);
        // Two readings are in the meter, the newer one five minutes old; store returns the meter,
        // so the calls chain.
        meter.store(5.1f, earlier).store(3.6f, latest);
        BloodSugarActivity screen = openFromCard(meter);
        // Only 3.6 counts, so the screen must take the newest record, not the first one the meter
        // holds.
        await("the meter's reading", () -> "3.6".equals(text(screen, R.id.tv_value)));
        // the time the meter took it, not the time it was read out
        assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH).format(latest.getTime()), text(screen, R.id.tv_time));
        // fasting (4.4–7.0): 3.6 is low
        click(screen, R.id.tv_1);
        // orange1 is the colour the value gets once fasting makes 3.6 a low reading.
        assertEquals(screen.getResources().getColor(R.color.orange1), ((android.widget.TextView) screen.findViewById(R.id.tv_value)).getCurrentTextColor());
        // A second passes before the next tap, longer than the 400 ms the page waits between taps.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        click(screen, R.id.tv_ok);

        BloodSugarDialogFragment result = shown(screen, BloodSugarDialogFragment.class);
        assertEquals(screen.getString(R.string.blood_sugar_low_result), text(result.getView(), R.id.tv_result));
        List<BloodSugarData> records = stored();
        assertEquals(1, records.size());
        assertEquals(3.6f, records.get(0).getValue(), 0.001f);
        // The record keeps the meter's time in dashes with seconds, while the screen shows it with
        // slashes and without seconds.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(latest.getTime()), records.get(0).getMeasureTime());
        // Type 1 is the fasting mode picked with tv_1.
        assertEquals(1, records.get(0).getMeasureType());
    }

    /** A meter that sends no time offset (flags 02): the record keeps the base time it carries. */
    @Test
    public void aReadingWithoutATimeOffsetKeepsTheMetersTime() {
        Calendar taken = Calendar.getInstance();
        taken.add(Calendar.MINUTE, -5);
        GlucoseMeter meter = new GlucoseMeter("00:A0:50:09:09:03") {
            @Override
            protected void onWrite(java.util.UUID characteristic, byte[] value) {
                // measurementFrame builds a full frame for record 1; the frame sent copies it with
                // flags 0x02 and leaves out bytes 10 and 11 of the full frame.
                byte[] f = measurementFrame(1, 6.2f, taken);
                send(MEASUREMENT, bytes(0x02, f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9], f[12], f[13], f[14]));
                // Every write the app makes is answered with this measurement first and then this
                // RACP frame.
                send(RACP, bytes(0x06, 0x00, 0x01, 0x01));
            }
        };
        BloodSugarActivity screen = openFromCard(meter);
        await("the meter's reading", () -> "6.2".equals(text(screen, R.id.tv_value)));
        assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH).format(taken.getTime()), text(screen, R.id.tv_time));
        click(screen, R.id.tv_ok);

        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(taken.getTime()), stored().get(0).getMeasureTime());
    }

    @Test
    public void withoutAReadingFromTheMeterNothingIsSaved() {
        BloodSugarActivity screen = openFromCard();
        click(screen, R.id.tv_ok);

        assertEquals(screen.getString(R.string.measure_first), toast());
        assertTrue(stored().isEmpty());
    }

    @Test
    public void theHistoryGroupsTheDaysReadingsByState() {
        // Three readings on one day: two in mode 1 at 07:00 and 07:40, one in mode 2 at 09:10.
        stored(today("07:00"), 5.2f, 1);
        stored(today("07:40"), 6.1f, 1);
        stored(today("09:10"), 8.0f, 2);
        BloodSugarActivity screen = openFromCard();
        click(screen, R.id.line_wpo_historical_trend);

        RecyclerView list = screen.findViewById(R.id.rl);
        // One row per day, so all three readings land in a single row.
        assertEquals(1, list.getAdapter().getItemCount());
        View day = row(list, 0);
        // The fasting cell shows 6.1, the later of the two fasting readings, neither the 07:00
        // value 5.2 nor their average 5.65.
        assertEquals("6.1", text(day, R.id.tv1));
        assertEquals("8.0", text(day, R.id.tv2));
        // two fasting readings: the cell is marked and opens them
        assertEquals(View.VISIBLE, day.findViewById(R.id.rl1).getVisibility());
        click(day.findViewById(R.id.tv1));
        // The sheet is found by tag on the platform fragment manager, not the support one that
        // shown searches.
        BloodSugarBottomFragment sheet = (BloodSugarBottomFragment) screen.getFragmentManager().findFragmentByTag("BloodSugarHistoryFragment");
        assertNotNull(sheet);
        assertEquals(screen.getString(R.string.fasting), text(sheet.getView(), R.id.tv1));
        // The sheet lists both fasting readings of the cell.
        assertEquals(2, ((RecyclerView) sheet.getView().findViewById(R.id.rl)).getAdapter().getItemCount());
    }

    @Test
    public void theMeterIsDeletedFromItsSettings() {
        BloodSugarActivity screen = openFromCard();
        clickSettings(screen);
        DeviceSettingBloodSugarActivity settings = follow(DeviceSettingBloodSugarActivity.class);
        click(settings, R.id.delete_device_sugar);
        // Deleting asks first; only the yes answer removes the meter.
        press(settings, settings.getString(R.string.yes));

        assertTrue(new DeviceInfoRepo(settings).listByUserAndType(USER, 9).isEmpty());
        // After the delete the app goes back to the main screen.
        started(MainActivity.class);
    }
}
