/*
 * Exercises the body fat scale under Robolectric, with a local account server that runs once for
 * the whole class. A fake scale is advertised and paired through the scale search screen, and the
 * body fat card's click handler is then called on the health check fragment to open
 * ScaleCheckActivity, which takes the scale's frames. Tests check what reaches ScaleDataRepository
 * and what the screens show. They seed records straight into the repository for history, detail,
 * trends and the editor, and edit the user's profile for the height and pound cases. pair must run
 * before openFromCard, which uses the main screen that pair keeps in the field.
 */
package com.belsavex.ichoice.healthcheck.activity.bodyfatscale;

import static com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.activity.pulseoximeter.OxTestSupport;
import com.belsavex.ichoice.healthcheck.fragment.HealthCheckFragment;
import com.belsavex.ichoice.initalization.activity.AccountTestSupport;
import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.belsavex.ichoice.testing.AppStart;
import com.belsavex.ichoice.framework.widget.SwitchButton;
import com.belsavex.ichoice.healthcheck.fragment.bodyfatscale.ScaleMonthFragment;
import com.belsavex.ichoice.healthcheck.fragment.bodyfatscale.ScaleWeekFragment;
import com.belsavex.ichoice.healthcheck.fragment.bodyfatscale.ScaleYearFragment;
import com.belsavex.ichoice.healthcheck.fragment.wristpulse.TestDialogFragment;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.data.ecg.ScaleDataRepository;
import app.data.ecg.UserProfileRepository;
import app.device.util.PageKeys;
import app.model.ScaleData;
import app.util2.PrefsUtils;
import devices.BodyScale;
import yanzhikai.ruler.BooheeRuler;

/** A weigh-in on the scale, the history and detail, trends, target weight, units, the record editor. */
@RunWith(RobolectricTestRunner.class)
public class ScaleJobTest {

    /** The screens upload what they store: to the server stand-in. */
    @BeforeClass
    public static void server() throws Exception {
        // One server for all tests of the class; stopServer shuts it down after the last one.
        AccountTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        // Runs once, after every test of the class has finished.
        AccountTestSupport.stopServer();
    }

    /** The main screen the scale was paired from: its body fat card opens the scale's screen. */
    private MainActivity main;

    @Before
    public void signedInUser() {
        // Sign-in, Bluetooth and the display row are set up before any test builds a main screen
        // in pair.
        signedIn();
        bluetoothGranted();
        AppStart.displayRow(USER);
    }

    /** The scale in range (it advertises as Chipsea-BLE) paired through the devices tab. */
    private <S extends BodyScale> S pair(S scale) {
        // The scale advertises before the main screen is built; the main screen that pairFound
        // returns is kept so that openFromCard can use it.
        scale.advertise();
        main = AppStart.pairFound(Robolectric.buildActivity(MainActivity.class).setup().get(),
                R.id.rl_add_devices_scale, R.id.fl_scale, SearchScaleDeviceActivity.class);
        return scale;
    }

    /** The screen the body fat card opens for the paired scale. */
    private ScaleCheckActivity openFromCard() {
        // Calls the card's click handler on the health check fragment directly, with no view and
        // the body fat title, instead of tapping the card.
        OxTestSupport.fragment(main, HealthCheckFragment.class).onItemClick(null, main.getString(R.string.main_page_fat), true);
        return follow(ScaleCheckActivity.class);
    }

    /** A record's page, opened from the history list of the scale's screen. */
    private ScaleDetailActivity openRecord() {
        ScaleCheckActivity screen = openFromCard();
        // The first history row is clicked, so a seeded record must exist before this is called.
        click(screen, R.id.line_scale_historical_trend);
        click(row(screen.findViewById(R.id.historical_list), 0).findViewById(R.id.root));
        return follow(ScaleDetailActivity.class);
    }

    private static String today(String hhmm) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Calendar.getInstance().getTime()) + " " + hhmm + ":00";
    }

    /**
     * Seeds a record with only weight, BMI and fat rate set; the pounds test writes the same
     * object again after setting its bone mass.
     */
    private static ScaleData stored(String id, String time, float weight, float bmi, float fat) {
        ScaleData d = new ScaleData();
        d.setId(id);
        d.setUserId(USER);
        d.setMeasureDateTime(time);
        d.setWeight(weight);
        d.setBmi(bmi);
        d.setFateRate(fat);
        new ScaleDataRepository(RuntimeEnvironment.getApplication()).insertOrReplaceGetId(d);
        return d;
    }

    /**
     * Trend pages are child fragments of the screen's fragments, so the search goes one level into
     * each child fragment manager and returns the first match's view.
     */
    private static View page(ScaleCheckActivity screen, Class<? extends Fragment> type) {
        for (Fragment tab : screen.getSupportFragmentManager().getFragments()) {
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (type.isInstance(page)) return page.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " page");
    }

    /** The scale's frames, through the app's scale service, analysed, stored and shown. */
    @Test
    public void aWeighInIsAnalysedStoredAndShown() {
        BodyScale scale = pair(new BodyScale("Chipsea-BLE", "C4:DE:05:00:00:05"));
        // the scale page's guide was seen on an earlier visit; it connects to the scale straight away
        PrefsUtils.put(RuntimeEnvironment.getApplication(), "scale_guide", true);
        ScaleCheckActivity screen = openFromCard();
        // Frames are sent only once the app has subscribed to the measurement notifications.
        await("the scale to connect", () -> scale.isSubscribed(BodyScale.MEASUREMENT));
        // The frame with 0 as its second argument shows as the live weight; the next one, with
        // 520, is the one that gets stored.
        scale.weigh(72.4f, 0);
        await("the live weight", () -> "72.4".equals(text(screen, R.id.temp_weight)));
        scale.weigh(72.5f, 520);
        await("the weigh-in to be stored", () -> !new ScaleDataRepository(screen).getUserRecords(USER).isEmpty());

        ScaleData stored = new ScaleDataRepository(screen).getUserRecords(USER).get(0);
        assertEquals(72.5f, stored.getWeight(), 0.001f);
        // 72.5 kg at 175 cm: BMI 23.67; the composition comes from the impedance
        assertEquals(23.67f, stored.getBmi(), 0.01f);
        // The fat rate is not pinned to a value, only required to be above zero.
        assertTrue(stored.getFateRate() > 0);
        assertEquals("72.5", text(screen, R.id.current_weight));
        // Once the weigh-in is stored, the measuring view is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.measure_view).getVisibility());
    }

    /** A cut frame is dropped; a scale lost before the weigh-in ends is reported and nothing is stored. */
    @Test
    public void aBadFrameIsDroppedAndALostScaleIsReported() {
        // An anonymous subclass adds cutFrame, which sends a frame cut to its first 13 bytes; var
        // keeps the subclass type so that cutFrame can be called.
        var scale = pair(new BodyScale("Chipsea-BLE", "C4:DE:05:00:00:06") {
            void cutFrame(float kg) {
                send(MEASUREMENT, java.util.Arrays.copyOf(frame(kg, 0), 13));
            }
        });
        PrefsUtils.put(RuntimeEnvironment.getApplication(), "scale_guide", true);
        ScaleCheckActivity screen = openFromCard();
        await("the scale to connect", () -> scale.isSubscribed(BodyScale.MEASUREMENT));
        scale.weigh(72.4f, 0);
        await("the live weight", () -> "72.4".equals(text(screen, R.id.temp_weight)));
        scale.cutFrame(80.0f);
        // After idling the live weight still reads 72.4, so the 80.0 in the cut frame never
        // reached the screen.
        idle();
        assertEquals("72.4", text(screen, R.id.temp_weight));

        // The scale becomes unreachable and then drops the link, so the app cannot reconnect
        // before the weigh-in ends.
        scale.setReachable(false);
        scale.drop();
        String fail = screen.getString(R.string.scale_measuring_fail);
        await("the failure on the page", () -> fail.equals(text(screen, R.id.measure_tips)));
        // The same failure text shows both as the page tip and as a toast.
        assertEquals(fail, toast());
        assertTrue(new ScaleDataRepository(screen).getUserRecords(USER).isEmpty());
    }

    /** With no height in the profile the weigh-in can't be analysed: the page says so and nothing is stored. */
    @Test
    public void aWeighInWithoutAHeightInTheProfileIsReported() {
        app.model.UserInfo user = com.belsavex.ichoice.framework.application.IchoiceApplication.getInstance().userProfileInfo;
        // The empty height is set on the in-memory profile and then saved through the DAO, before
        // the scale is paired.
        user.setHeight("");
        com.belsavex.ichoice.framework.application.IchoiceApplication.getInstance().getDaoSession().getUserProfileInfoDao().update(user);
        BodyScale scale = pair(new BodyScale("Chipsea-BLE", "C4:DE:05:00:00:0A"));
        PrefsUtils.put(RuntimeEnvironment.getApplication(), "scale_guide", true);
        ScaleCheckActivity screen = openFromCard();
        await("the scale to connect", () -> scale.isSubscribed(BodyScale.MEASUREMENT));
        // Only the completing frame is sent; the missing height is reported and no record is made.
        scale.weigh(72.5f, 520);
        String noHeight = screen.getString(R.string.scale_height_needed);
        await("the failure on the page", () -> noHeight.equals(text(screen, R.id.measure_tips)));
        assertEquals(noHeight, toast());
        assertTrue(new ScaleDataRepository(screen).getUserRecords(USER).isEmpty());
    }

    @Test
    public void theHistoryListsTheDaysWeighInsAndOpensOne() {
        // Two records today, one in the morning and one at night; the list shows the newest first.
        stored("s1", today("07:05"), 71.0f, 23.2f, 20.1f);
        stored("s2", today("21:40"), 72.5f, 23.7f, 20.8f);
        pair(new BodyScale("Chipsea-BLE", "C4:DE:05:00:00:01"));
        ScaleCheckActivity screen = openFromCard();
        click(screen, R.id.line_scale_historical_trend);

        RecyclerView list = screen.findViewById(R.id.historical_list);
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = row(list, 0);
        assertEquals("21:40", text(newest, R.id.scale_time));
        assertEquals("72.5", text(newest, R.id.weight_value));
        // 21:40 is shown as night, and 20.8 % fat gets the fat_rate_2 rating text.
        assertEquals(screen.getString(R.string.night), text(newest, R.id.time_day));
        assertEquals(screen.getString(R.string.fat_rate_2), text(newest, R.id.item_status));

        click(newest.findViewById(R.id.root));
        Intent detail = started(ScaleDetailActivity.class);
        assertEquals("s2", detail.getStringExtra(PageKeys.INTENT_PARAMS_SCALE_ID));
        // The detail screen is built from the very intent the list started, so it gets the id s2
        // just as the list passed it.
        ScaleDetailActivity record = Robolectric.buildActivity(ScaleDetailActivity.class, detail).setup().get();
        idle();
        assertEquals("72.5", text(record, R.id.current_weight));
    }

    /** Two weigh-ins of a day on the scale; the trend's Week tab shows their average and its chart at once. */
    @Test
    public void theTrendsWeekShowsTheDaysAverageWhenOpened() {
        BodyScale scale = pair(new BodyScale("Chipsea-BLE", "C4:DE:05:00:00:07"));
        PrefsUtils.put(RuntimeEnvironment.getApplication(), "scale_guide", true);
        ScaleCheckActivity screen = openFromCard();
        ScaleDataRepository records = new ScaleDataRepository(screen);
        await("the scale to connect", () -> scale.isSubscribed(BodyScale.MEASUREMENT));
        // Each weigh-in is awaited by the record count before going on; between the two, the
        // dropped link makes the app connect again, which is awaited too.
        scale.weigh(71.0f, 520);
        await("the first weigh-in", () -> records.getUserRecords(USER).size() == 1);
        // the scale switches off after a weigh-in; the app connects again when it is back
        scale.drop();
        await("the scale to reconnect", () -> scale.isSubscribed(BodyScale.MEASUREMENT));
        scale.weigh(73.0f, 520);
        await("the second weigh-in", () -> records.getUserRecords(USER).size() == 2);
        click(screen, R.id.scale_historicaltrend);
        // Tab index 1 is the Week tab.
        click(((TabLayout) screen.findViewById(R.id.time_trend)).getTabAt(1).view);

        View week = page(screen, ScaleWeekFragment.class);
        // (71.0 + 73.0) / 2 = 72.0, the day's average, appears in the summary and as the chart's
        // first point.
        assertEquals("72.0", text(week, R.id.tv2));
        LineChart chart = week.findViewById(R.id.scale_weight_chart);
        assertEquals(View.VISIBLE, chart.getVisibility());
        assertEquals(72.0f, chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.001f);
        // The Month and Year pages must exist as well; page fails the test if either is missing.
        page(screen, ScaleMonthFragment.class);
        page(screen, ScaleYearFragment.class);
    }

    @Test
    public void theTargetWeightIsKept() {
        stored("s1", today("07:05"), 71.0f, 23.2f, 20.1f);
        pair(new BodyScale("Chipsea-BLE", "C4:DE:05:00:00:02"));
        ScaleDetailActivity record = openRecord();
        click(record, R.id.target_view);
        ScaleWeightSettingActivity target = follow(ScaleWeightSettingActivity.class);
        ((BooheeRuler) target.findViewById(R.id.br_top_head)).setCurrentScale(655);
        // The ruler counts in tenths: setCurrentScale(655) shows as 65.5.
        assertEquals("65.5", text(target, R.id.scale_unit_value));
        click(target, R.id.confirm_weight);

        // The target is kept under "target_weight" in the prefs, read here with 0 as the default.
        assertEquals(65.5f, PrefsUtils.getInstance().getFloat("target_weight", 0), 0.001f);
        assertEquals(target.getString(R.string.save_success), toast());
    }

    @Test
    public void theWeightUnitChosenInTheSettingsIsKeptAndShown() {
        pair(new BodyScale("Chipsea-BLE", "C4:DE:05:00:00:03"));
        ScaleCheckActivity screen = openFromCard();
        clickSettings(screen);
        ScaleSettingActivity settings = follow(ScaleSettingActivity.class);
        assertEquals(settings.getString(R.string.kg), text(settings, R.id.scale_unit_value));
        click(settings, R.id.scale_unit);
        ScaleUnitActivity unit = follow(ScaleUnitActivity.class);
        // The lbs switch sets the profile's unit to "2", and the settings page, still alive
        // behind, shows lbs without being reopened.
        click((SwitchButton) unit.findViewById(R.id.lbs_switch));

        assertEquals("2", new UserProfileRepository(unit).getProfileByUserId(USER).getWeightShowUnitSystem());
        assertEquals(settings.getString(R.string.lbs), text(settings, R.id.scale_unit_value));
    }

    @Test
    public void theRecordEditorWritesTheEditedValues() {
        stored("s1", today("07:05"), 71.0f, 23.2f, 20.1f);
        pair(new BodyScale("Chipsea-BLE", "C4:DE:05:00:00:04"));
        ScaleDetailActivity host = openRecord();
        // The editor dialog is shown over the detail screen by hand; it fills itself from the
        // record the host holds, s1 at 71.0.
        TestDialogFragment editor = new TestDialogFragment();
        editor.show(host.getSupportFragmentManager(), "test");
        idle();
        assertEquals("71.0", ((EditText) editor.getView().findViewById(R.id.tv_weight)).getText().toString());
        ((EditText) editor.getView().findViewById(R.id.tv_weight)).setText("70.2");
        click(editor.getView().findViewById(R.id.bt_ok));

        assertEquals(70.2f, new ScaleDataRepository(host).getById("s1").getWeight(), 0.001f);
        // Any one of these means the dialog was closed after the save.
        assertTrue(editor.isRemoving() || editor.getDialog() == null || !editor.getDialog().isShowing());
    }

    /** A body age typed as "25.0" is refused; the editor stays open and the record is kept as it was. */
    @Test
    public void aBodyAgeWithADecimalIsNotSaved() {
        stored("s1", today("07:05"), 71.0f, 23.2f, 20.1f);
        pair(new BodyScale("Chipsea-BLE", "C4:DE:05:00:00:09"));
        ScaleDetailActivity host = openRecord();
        TestDialogFragment editor = new TestDialogFragment();
        editor.show(host.getSupportFragmentManager(), "test");
        idle();
        ((EditText) editor.getView().findViewById(R.id.tv_weight)).setText("70.2");
        ((EditText) editor.getView().findViewById(R.id.tv_shentinianling)).setText("25.0");
        // tv_shentinianling is the body age field; its "25.0" stops the save even though the
        // weight is valid.
        click(editor.getView().findViewById(R.id.bt_ok));

        // The weight stays 71.0 although 70.2 was typed, so one refused field blocks the whole
        // save.
        assertEquals(71.0f, new ScaleDataRepository(host).getById("s1").getWeight(), 0.001f);
        assertTrue(editor.getDialog().isShowing());
    }

    /** A weigh-in the server holds with a weight but no body composition (nulls there) is downloaded with its weight. */
    @Test
    public void aDownloadedWeighInWithoutItsCompositionKeepsItsWeight() throws Exception {
        // An account is made on the server, and its login token is stored and the user refreshed,
        // so that the sync runs as that account.
        AccountTestSupport.createAccount("scale.owner@example.com", "secret123");
        String token = AccountTestSupport.login("scale.owner@example.com", "secret123").getAsJsonObject("Data").get("AccessTokenKey").getAsString();
        PrefsUtils.getInstance().putString("token", token);
        com.belsavex.ichoice.framework.application.IchoiceApplication.getInstance().user.refresh();
        // The record is put on the server through its sync call, with a weight and BMI and every
        // composition field null.
        AccountTestSupport.call("Data/SyncData", "accessTokenKey", token, "Data", "{\"BodyFat\":{\"AddedModels\":[{\"UserId\":\"" + USER
                + "\",\"LinkId\":\"s1\",\"MeasureDateTime\":\"" + today("07:05") + "\",\"DeviceName\":\"BYE05BT\",\"DeviceId\":\"\",\"Weight\":72.5,"
                + "\"BMI\":23.67,\"FateRate\":null,\"Muscle\":null,\"Age\":null,\"WaterRate\":null,\"VisceralFat\":null,\"BasalMetabolism\":null,\"BoneMass\":null}]}}");

        // The download runs in the background, so the test waits for the record to show up in the
        // repository.
        new app.health.upload.HealthSyncManager(RuntimeEnvironment.getApplication()).startBodyFatSync();
        ScaleDataRepository records = new ScaleDataRepository(RuntimeEnvironment.getApplication());
        await("the weigh-in to be downloaded", () -> !records.getUserRecords(USER).isEmpty());
        ScaleData downloaded = records.getById("s1");
        assertEquals(72.5f, downloaded.getWeight(), 0.001f);
        // A null fat rate comes down as 0, and the record is still kept with its weight.
        assertEquals(0f, downloaded.getFateRate(), 0f);
    }

    /** Shown in pounds, a weigh-in's bone mass (2.9 kg at 70 kg, a man) is still rated in kilograms: standard. */
    @Test
    public void inPoundsTheBoneMassKeepsItsRating() {
        app.model.UserInfo user = com.belsavex.ichoice.framework.application.IchoiceApplication.getInstance().userProfileInfo;
        // "2" is the pounds setting, the same value the unit test reads back after the lbs switch.
        user.setWeightShowUnitSystem("2");
        com.belsavex.ichoice.framework.application.IchoiceApplication.getInstance().getDaoSession().getUserProfileInfoDao().update(user);
        // Bone mass is not a parameter of stored, so it is set afterwards and the record is
        // written again.
        ScaleData d = stored("s1", today("07:05"), 70.0f, 22.9f, 18.0f);
        d.setBoneMass(2.9f);
        new ScaleDataRepository(RuntimeEnvironment.getApplication()).insertOrReplaceGetId(d);
        pair(new BodyScale("Chipsea-BLE", "C4:DE:05:00:00:08"));
        ScaleCheckActivity screen = openFromCard();

        // 2.9 kg in pounds: 2.9 × 2.2046 ≈ 6.39, shown as 6.4.
        assertEquals("6.4", text(screen, R.id.bone_percent));
        assertEquals(screen.getString(R.string.standard_rate_2), text(screen, R.id.bone_status));
    }
}
