/*
 * Runs the app's wrist oximeter flows under Robolectric against a test server started once for the
 * class. Each test signs up and signs in a new account, has a WristOximeter advertise, pairs it
 * through the devices tab, and registers the matching service so the app's bind reaches it. It
 * then opens a page from the home screen and checks the views, the local stores and the server's
 * sleep list. Pairing has to come before the service is registered and the page is opened, because
 * the sync and live pages expect a paired band. Static flags and the FastBle links live for the
 * whole process, so they are reset before each test.
 */
package com.belsavex.ichoice.healthcheck.activity.wristpulse;

import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.await;
import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.call;
import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.createAccount;
import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.login;
import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.signIn;
import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.startServer;
import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.stopServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.healthcheck.fragment.HealthCheckFragment;
import com.belsavex.ichoice.healthcheck.fragment.HomeJobsTest;
import com.belsavex.ichoice.healthcheck.fragment.wristpulse.W314B4RealTimeFragment;
import com.belsavex.ichoice.healthcheck.fragment.wristpulse.W314B4SleepFragment;
import com.belsavex.ichoice.healthcheck.fragment.wristpulse.W628RealTimeFragment;
import com.belsavex.ichoice.healthcheck.fragment.wristpulse.W628SleepFragment;
import com.belsavex.ichoice.healthcheck.service.W314BleConService;
import com.belsavex.ichoice.healthcheck.service.W628BleConService;
import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.belsavex.ichoice.testing.AppStart;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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
import java.util.List;
import java.util.Locale;

import app.data.ecg.DeviceDisplayRepo;
import app.data.ecg.DeviceInfoRepo;
import app.data.ecg.SleepStore;
import app.data.ecg.W314B4Store;
import app.device.util.OreCalculator;
import app.model.ToggleOptions;
import app.model.W628Data;
import devices.StandInDevice;
import devices.WristOximeter;

/**
 * The wrist oximeters with their device stand-ins: last night's record synced from the
 * W314B4, shown with its desaturations and severity, and uploaded; its live SpO2 and pulse;
 * the same for the W628.
 */
@RunWith(RobolectricTestRunner.class)
public class WristDeviceJobsTest {
    /**
     * The one address used by every band in these tests, including WalkingW628, so the app always
     * pairs and connects to the same device.
     */
    private static final String MAC = "00:11:22:33:44:04";
    /**
     * Formats times in the same second-precision pattern the app stores and shows, so records and
     * labels can be compared as plain strings; Locale.ENGLISH keeps the digits the same whatever
     * the JVM default locale is.
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    /**
     * Counts accounts across the whole class, so each test signs up under a new email address
     * (misc-wrist1, misc-wrist2, ...) on the one server that all the tests share.
     */
    private static int accounts;

    @BeforeClass
    public static void server() throws Exception {
        startServer();
    }

    @AfterClass
    public static void stop() {
        stopServer();
    }

    /**
     * The account signed in for the current test; the upload checks log in again with it to read
     * the server's sleep list.
     */
    private String account;
    /**
     * Main screen returned by the last pairing; openSleepCard finds the home fragment in it, so
     * paired or openWalk must run first.
     */
    private MainActivity main;

    /**
     * Runs before each test. It resets the app's start state, clears FastBle, creates and signs in
     * a new account, grants the Bluetooth and location permissions the scan needs, and clears the
     * W314 service's static flags.
     */
    @Before
    public void signedIn() throws Exception {
        com.belsavex.ichoice.testing.AppStart.reset();
        // FastBle keeps its links for the process; each test starts with none (as a new process would)
        com.clj.fastble.BleManager.getInstance().destroy();
        account = "misc-wrist" + (++accounts) + "@example.com";
        createAccount(account, "secret123");
        signIn(account, "secret123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // These static flags on W314BleConService would otherwise carry a connection or request
        // left by an earlier test into this one.
        W314BleConService.connected = false;
        W314BleConService.connectRequested = false;
        W314BleConService.bindRequested = false;
    }

    private String userId() {
        return IchoiceApplication.getInstance().userProfileInfo.getUserId();
    }

    /**
     * Creates the service through Robolectric and registers its onBind binder for an Intent aimed
     * at that class. A later bindService call from the app for this service then connects to this
     * instance; this has to happen before the page that binds it is opened.
     */
    private static void bind(Class<? extends Service> service) {
        Service s = Robolectric.setupService(service);
        ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), service);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(RuntimeEnvironment.getApplication(), service), name, s.onBind(new Intent()));
    }

    /** The wrist oximeter in range paired from the devices tab's sleep monitors, with its card on the home page. */
    private void paired(WristOximeter device) {
        // Stores false under the user's id in the "main_page_guide" preferences before
        // MainActivity is built, so the value is already there when the main screen sets up.
        com.blankj.utilcode.util.SPUtils.getInstance("main_page_guide").put(userId(), false);
        main = paired(Robolectric.buildActivity(MainActivity.class).setup().get(), device);
    }

    /** Pairs the wrist oximeter in range from the devices tab's sleep monitors; gives the main screen the pairing opens. */
    static MainActivity paired(MainActivity main, WristOximeter device) {
        // Chooses the model by the band's advertised name: "W628" selects the W628 item and its
        // search activity, and any other name falls back to the W314B4 ones.
        boolean w628 = "W628".equals(device.name());
        return pair(main, device, R.id.rl_add_devices_sleep_monitor, w628 ? R.id.w628 : R.id.w314b4,
                w628 ? SearchDeviceW628Activity.class : SearchDeviceW314b4Activity.class);
    }

    /**
     * Pairs the band in range as a user does: the devices tab's add button, the kind, the model,
     * connect; the model's search binds the band and opens the success page, whose done opens the
     * main screen again, which is returned.
     */
    static MainActivity pair(MainActivity main, WristOximeter device, int kind, int model, Class<? extends Activity> search) {
        // The band must be advertising before the search screen scans; pairFound then steps
        // through the add-device screens and returns the main screen.
        device.advertise();
        return AppStart.pairFound(main, kind, model, search);
    }

    /**
     * Taps the home page's sleep card by calling the fragment's click handler with the sleep
     * card's title string, runs the queued work so the activity starts, and returns the started
     * activity as the given type.
     */
    private <A extends Activity> A openSleepCard(Class<A> screen) {
        HealthCheckFragment home = shown(main, HealthCheckFragment.class);
        home.onItemClick(null, main.getString(R.string.main_page_sleep), true);
        StandInDevice.idle();
        return com.belsavex.ichoice.testing.AppStart.follow(main, screen);
    }

    /**
     * Returns the first fragment of the given type attached to the activity's support fragment
     * manager; if there is none, it fails the test with an AssertionError that names the type.
     */
    private static <F extends Fragment> F shown(FragmentActivity a, Class<F> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * An hour's wear that began 8 hours ago: SpO2 96 and pulse 70 every 4 s, with three
     * desaturations, each falling to 86 over 16 s and coming back.
     */
    private static WristOximeter wornLastNight(WristOximeter device, Calendar start) {
        // 900 samples at one every 4 s make 3600 s. That is why the tests expect the end time to
        // be the start plus 3600 seconds and the duration to read "1:0".
        int[] spo2 = new int[900];
        int[] pr = new int[900];
        int[] dip = {93, 90, 87, 86, 90, 94};
        for (int i = 0; i < spo2.length; i++) {
            spo2[i] = 96;
            pr[i] = 70;
        }
        // The six dip values overwrite samples 200–205, 450–455 and 700–705. The windows are far
        // apart and each returns to 96 before the next, so the record holds exactly three separate
        // desaturations.
        for (int at : new int[]{200, 450, 700}) {
            for (int j = 0; j < dip.length; j++) spo2[at + j] = dip[j];
        }
        return device.wornSession(start, spo2, pr);
    }

    /**
     * Gives a start eight hours back so the hour of wear ends well before now.
     */
    private static Calendar eightHoursAgo() {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.HOUR_OF_DAY, -8);
        // Clearing the milliseconds leaves the start on a whole second, which is TIME's precision.
        // Adding 3600 s then gives the same string as the record's end time.
        start.set(Calendar.MILLISECOND, 0);
        return start;
    }

    @Test
    public void lastNightsRecordIsSyncedFromTheW314B4ShownAndUploaded() throws Exception {
        // The test keeps this start so it can rebuild the expected begin and end strings after the
        // sync.
        Calendar start = eightHoursAgo();
        WristOximeter device = wornLastNight(WristOximeter.w314b4(MAC), start);
        paired(device);
        bind(W314BleConService.class);
        ResultWpoW314Activity screen = openSleepCard(ResultWpoW314Activity.class);
        W314B4SleepFragment sleep = shown(screen, W314B4SleepFragment.class);
        // nothing stored yet: the page is empty
        assertEquals("", sleep.sleep_times.getText().toString());

        // The button is disabled while the sync is under way; the test checks it again once the
        // link has ended.
        sleep.btn_sync.performClick();
        assertFalse(sleep.btn_sync.isEnabled());
        // after the pairing's bind, the app sets the device's date and time, reads its power and SpO2 logs, then clears them
        await("the synced record on the page", () -> sleep.sleep_times.getText().length() > 0);
        // Each written frame's command byte is at index 2, so this order checks the sequence of
        // the first six writes that the comment above describes.
        assertTrue(device.written().size() >= 6);
        assertEquals(0x30, device.written().get(0)[2] & 0xff);
        assertEquals(0x7a, device.written().get(1)[2] & 0xff);
        assertEquals(0x7b, device.written().get(2)[2] & 0xff);
        assertEquals(0x50, device.written().get(3)[2] & 0xff);
        assertEquals(0x51, device.written().get(4)[2] & 0xff);
        assertEquals(0x52, device.written().get(5)[2] & 0xff);

        // Exactly one record is stored for the user; its code and token hold the begin and end
        // times as TIME strings.
        List<ToggleOptions> stored = new W314B4Store(screen).getAllByUser(userId());
        assertEquals(1, stored.size());
        ToggleOptions record = stored.get(0);
        String begin = TIME.format(start.getTime());
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.SECOND, 3600);
        assertEquals(begin, record.getCode());
        assertEquals(TIME.format(end.getTime()), record.getToken());
        assertEquals("1:0", sleep.sleep_times.getText().toString());
        assertEquals(begin, sleep.start_time.getText().toString());
        assertEquals(TIME.format(end.getTime()), sleep.end_time.getText().toString());
        // Counts the dips in the stored samples with the same calculator the app uses, so the
        // stored data must match the "3" shown on the page.
        int events = OreCalculator.countPeaks(record.getLocale());
        assertEquals(3, events);
        assertEquals("3", sleep.desaturation_event.getText().toString());
        // 3 an hour, lowest 86: mild
        assertEquals(View.VISIBLE, sleep.image_mild.getVisibility());
        assertEquals(View.GONE, sleep.image_normal.getVisibility());

        // the link ends and the sync button comes back; the record reaches the server
        await("the sync button back", () -> sleep.btn_sync.isEnabled());
        // The upload runs on its own after the sync, so the test waits until the store lists no
        // unuploaded records before it asks the server.
        await("the record marked uploaded", () -> new W314B4Store(screen).getUnuploaded().isEmpty());
        String token = login(account, "secret123").getAsJsonObject("Data").get("AccessTokenKey").getAsString();
        // Type "0" asks for the W314B4 list, and the W628 test asks for "1". The start date far in
        // the past lets every stored night be returned.
        JsonObject list = call("Sleep/GetSleepList", "accessTokenKey", token, "StartTime", "2000-01-01 00:00:00", "Type", "0");
        JsonArray data = list.getAsJsonArray("Data");
        assertNotNull(data);
        assertEquals(1, data.size());
        // The server's SleepId for the night is the label of the local record, which ties the
        // upload to that record.
        assertEquals(record.getLabel(), data.get(0).getAsJsonObject().get("SleepId").getAsString());
    }

    /** A night of 600 desaturations in 8 hours (each falling from 96 to 85 over 48 s) is 75.0 an hour on the home card. */
    @Test
    public void aNightOfManyDesaturationsKeepsItsRatePerHour() {
        // 7201 samples at 4 s span 7200 × 4 = 28800 s, which is eight hours.
        int[] spo2 = new int[7201];
        int[] pr = new int[7201];
        for (int i = 0; i < spo2.length; i++) {
            // 96 - i % 12 steps down from 96 to 85 over 12 samples and then jumps back, so the
            // 7200 intervals hold 7200 / 12 = 600 dips.
            spo2[i] = 96 - i % 12;
            pr[i] = 70;
        }
        WristOximeter device = WristOximeter.w314b4(MAC).wornSession(eightHoursAgo(), spo2, pr);
        paired(device);
        bind(W314BleConService.class);
        ResultWpoW314Activity screen = openSleepCard(ResultWpoW314Activity.class);
        W314B4SleepFragment sleep = shown(screen, W314B4SleepFragment.class);
        sleep.btn_sync.performClick();
        await("the synced record on the page", () -> sleep.sleep_times.getText().length() > 0);
        assertEquals("600", sleep.desaturation_event.getText().toString());
        // 600 events over 8 hours is 600 / 8 = 75.0. This is read from the recent-measure row for
        // the user, which feeds the home card.
        assertEquals("75.0", new app.data.ecg.RecentMeasureSync(screen).findRecentMeasure(userId()).getValue29());
    }

    /** The upload: two nights stored at once both reach the server, one request each. */
    @Test
    public void everyStoredNightIsUploaded() throws Exception {
        Calendar start = eightHoursAgo();
        List<ToggleOptions> nights = new java.util.ArrayList<>();
        // Builds two records by hand and inserts them directly, without any device, so only the
        // background upload is exercised.
        for (int n = 1; n <= 2; n++) {
            ToggleOptions night = new ToggleOptions();
            night.setLabel("w314-night-" + n);
            night.setRegion(userId());
            night.setCode(TIME.format(start.getTime()));
            // The first hour after the start becomes the night's end time, so each night lasts one
            // hour.
            start.add(Calendar.HOUR_OF_DAY, 1);
            night.setToken(TIME.format(start.getTime()));
            night.setLocale("0:96@70,1:95@70");
            nights.add(night);
            // Moves a day back for the second night. Together with the hour added above, the
            // second night begins 23 hours before the first, so the two have different times as
            // well as different labels.
            start.add(Calendar.DATE, -1);
        }
        W314B4Store store = new W314B4Store(RuntimeEnvironment.getApplication());
        store.insertRecords(nights);
        // Waits until no unsynced records are left for the user, checking up to 10. Two entries on
        // the server then confirm that each night was sent.
        await("the nights marked uploaded", () -> store.getUnsyncedRecords(userId(), 10).isEmpty());
        String token = login(account, "secret123").getAsJsonObject("Data").get("AccessTokenKey").getAsString();
        JsonArray data = call("Sleep/GetSleepList", "accessTokenKey", token, "StartTime", "2000-01-01 00:00:00", "Type", "0")
                .getAsJsonArray("Data");
        assertEquals(2, data.size());
    }

    /** A worn wrist oximeter: it streams its live values as soon as the app listens. */
    @Test
    public void theLivePageShowsTheW314B4sSpo2AndPulse() {
        // Live values: SpO2 97, pulse 75, PI 5.0, respiration 16.
        WristOximeter device = WristOximeter.w314b4(MAC).live(97, 75, 5.0f, 16);
        paired(device);
        bind(W314BleConService.class);
        ResultWpoW314Activity screen = openSleepCard(ResultWpoW314Activity.class);
        // Switching to the live tab makes the app request the live stream that the band answers.
        com.belsavex.ichoice.testing.AppStart.click(screen, R.id.line_real_time);
        W314B4RealTimeFragment live = shown(screen, W314B4RealTimeFragment.class);
        await("the live SpO2", () -> live.tvSpo2.getText().length() > 0 && live.tvPlusRate.getText().length() > 0);
        // the app asks the W314B4 for its live stream and keeps the link
        assertEquals(0x48, device.lastWritten()[2] & 0xff);
        assertTrue(device.isConnected());
        assertEquals("97", live.tvSpo2.getText().toString());
        assertEquals("75", live.tvPlusRate.getText().toString());
        // The first live frame adds one entry to each chart, carrying the same values as the text
        // views.
        assertEquals(1, live.spo2Chart.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(97f, live.spo2Chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);
        assertEquals(75f, live.pluseRateChart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);
    }

    /** With Bluetooth off, the live page asks to switch it on; once the user has, the page connects. */
    @Test
    public void theLivePageConnectsOnceBluetoothIsSwitchedOn() {
        WristOximeter device = WristOximeter.w314b4(MAC).live(97, 75, 5.0f, 16);
        paired(device);
        bind(W314BleConService.class);
        ResultWpoW314Activity screen = openSleepCard(ResultWpoW314Activity.class);
        // Bluetooth is switched off only after the sleep page is open, so the request to enable it
        // comes from opening the live tab.
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        com.belsavex.ichoice.testing.AppStart.click(screen, R.id.line_real_time);
        W314B4RealTimeFragment live = shown(screen, W314B4RealTimeFragment.class);
        // The live tab starts the system's ACTION_REQUEST_ENABLE activity for a result instead of
        // connecting.
        Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        // Bluetooth has to be on before the result is delivered, because the app connects when it
        // receives RESULT_OK.
        StandInDevice.bluetoothOn();
        shadowOf(screen).receiveResult(ask, Activity.RESULT_OK, null);
        await("the live SpO2", () -> "97".equals(live.tvSpo2.getText().toString()));
        assertTrue(device.isConnected());
        // the scan the app starts on the result runs out (FastBle keeps its scan state for the process)
        StandInDevice.idleFor(java.time.Duration.ofSeconds(5));
    }

    @Test
    public void theW628sRecordIsSyncedShownAndUploaded() throws Exception {
        Calendar start = eightHoursAgo();
        WristOximeter device = wornLastNight(WristOximeter.w628(MAC), start);
        paired(device);
        // The W628 flow binds its own service class in place of the W314 one.
        bind(W628BleConService.class);
        ResultWpoW628Activity screen = openSleepCard(ResultWpoW628Activity.class);
        W628SleepFragment sleep = shown(screen, W628SleepFragment.class);
        assertEquals("", sleep.sleep_times.getText().toString());

        sleep.btn_sync.performClick();
        // Runs the queued work so the dialog fragment is attached before the check below.
        StandInDevice.idle();
        assertFalse(sleep.btn_sync.isEnabled());
        // the upload dialog turns while the app reads the logs
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag(W628SleepFragment.TAG));
        await("the synced record on the page", () -> sleep.sleep_times.getText().length() > 0);
        // after the pairing's bind
        assertEquals(0x7a, device.written().get(1)[2] & 0xff);
        // Only the second write and the last write are checked for the W628, with the last one the
        // same 0x52 that ends the W314B4 sequence.
        assertEquals(0x52, device.lastWritten()[2] & 0xff);

        // W628 nights are kept in SleepStore, with the start and end as strings and a uuid that
        // the server uses as SleepId.
        List<W628Data> stored = new SleepStore(screen).getRecordsByUser(userId());
        assertEquals(1, stored.size());
        W628Data record = stored.get(0);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.SECOND, 3600);
        assertEquals(TIME.format(start.getTime()), record.getStartTime());
        assertEquals(TIME.format(end.getTime()), record.getEndTime());
        assertEquals("1:0", sleep.sleep_times.getText().toString());
        assertEquals("3", sleep.desaturation_event.getText().toString());
        assertEquals(View.VISIBLE, sleep.image_mild.getVisibility());

        await("the sync button back", () -> sleep.btn_sync.isEnabled());
        await("the record marked uploaded", () -> new SleepStore(screen).queryUploadList().isEmpty());
        String token = login(account, "secret123").getAsJsonObject("Data").get("AccessTokenKey").getAsString();
        JsonArray data = call("Sleep/GetSleepList", "accessTokenKey", token, "StartTime", "2000-01-01 00:00:00", "Type", "1")
                .getAsJsonArray("Data");
        assertEquals(1, data.size());
        assertEquals(record.getUuid(), data.get(0).getAsJsonObject().get("SleepId").getAsString());
    }

    @Test
    public void theLivePageShowsTheW628sSpo2PulsePiAndRespiration() {
        // The W628 page also shows PI and respiration, so this band sends 4.5 and 18 as well.
        WristOximeter device = WristOximeter.w628(MAC).live(98, 64, 4.5f, 18);
        paired(device);
        bind(W628BleConService.class);
        ResultWpoW628Activity screen = openSleepCard(ResultWpoW628Activity.class);
        com.belsavex.ichoice.testing.AppStart.click(screen, R.id.line_real_time);
        W628RealTimeFragment live = shown(screen, W628RealTimeFragment.class);
        // the app asks the W628 for its live stream
        await("the live values", () -> live.tvRR.getText().length() > 0);
        assertEquals(0x48, device.lastWritten()[2] & 0xff);
        assertEquals("98", live.tvSpo2.getText().toString());
        assertEquals("64", live.tvPlusRate.getText().toString());
        assertEquals("4.5", live.tvPI.getText().toString());
        assertEquals("18", live.tvRR.getText().toString());
        // Both the PI/respiration area and the respiration card are checked as VISIBLE, and the
        // respiration chart's first entry is 18.
        assertEquals(View.VISIBLE, live.pirrRelativeLayout.getVisibility());
        assertEquals(View.VISIBLE, live.rrCard.getVisibility());
        assertEquals(18f, live.rrChart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);
    }

    /** The band paired for the six-minute walk, with its live values, and its walk page opened from the home screen. */
    private SixMinMeasureActivity openWalk(WalkingW628 device) {
        // Sets the live values before pairing, so the band sends 97/75/5.0/16 as soon as the
        // stream is requested.
        device.live(97, 75, 5.0f, 16);
        com.blankj.utilcode.util.SPUtils.getInstance("main_page_guide").put(userId(), false);
        // Pairs through the six-minute-walk device kind and the W628 walk model instead of the
        // sleep monitors.
        main = pair(Robolectric.buildActivity(MainActivity.class).setup().get(), device, R.id.rl_add_devices_6mwt,
                R.id.w628_6mwt, SearchDevice6MWTActivity.class);
        // The walk page binds W628SixMinMeasureService, so that class is registered before the
        // walk card is tapped.
        bind(com.belsavex.ichoice.healthcheck.service.W628SixMinMeasureService.class);
        shown(main, HealthCheckFragment.class).onItemClick(null, main.getString(R.string.main_page_6mwt), true);
        StandInDevice.idle();
        return AppStart.follow(main, SixMinMeasureActivity.class);
    }

    /** A W628 worn for the six-minute walk: with its live values it sends the steps counted. */
    static class WalkingW628 extends WristOximeter {
        /**
         * The last count sent; it is sent again whenever the app requests the live stream.
         */
        private int steps;

        WalkingW628() {
            super("W628", MAC);
        }

        /** The step count, sent as a high and a low step frame. */
        void sendSteps(int steps) {
            this.steps = steps;
            // Worked example: 1650 is sent as frame 0x10 with 1650 >> 8 = 6 and frame 0x20 with
            // 1650 & 0xff = 114, and 6 × 256 + 114 = 1650. Only the low 16 bits are sent.
            send(NOTIFY, concat(liveFrame(0x10, steps >> 8), liveFrame(0x20, steps & 0xff)));
        }

        @Override
        protected void onWrite(java.util.UUID characteristic, byte[] value) {
            super.onWrite(characteristic, value);
            // A write whose byte at index 2 is 0x48, the live-stream request, makes the band reply
            // with the stored step count after its normal handling.
            if (value.length > 2 && (value[2] & 0xff) == 0x48) {
                sendSteps(steps);
            }
        }
    }

    @Test
    public void aSixMinuteWalkShowsLiveValuesRunsItsClockAndEndsInAReport() throws Exception {
        WalkingW628 device = new WalkingW628();
        SixMinMeasureActivity screen = openWalk(device);
        com.belsavex.ichoice.healthcheck.fragment.wristpulse.SixMinMeasureFragment walk =
                shown(screen, com.belsavex.ichoice.healthcheck.fragment.wristpulse.SixMinMeasureFragment.class);
        // Start stays disabled until the app has connected and live values arrive.
        assertFalse(walk.btn_start.isEnabled());

        // a second after the service is bound the app connects and asks for the live stream
        StandInDevice.idleFor(java.time.Duration.ofSeconds(1));
        await("the walk ready to start", () -> walk.btn_start.isEnabled());
        assertEquals(0x48, device.lastWritten()[2] & 0xff);
        await("the live values", () -> "97".equals(walk.spo2_value.getText().toString()));
        assertEquals("75", walk.pluse_rate_value.getText().toString());
        assertEquals("16", walk.rr_value.getText().toString());
        // No average SpO2 exists before a walk starts, so the page shows "--".
        assertEquals("--", walk.tv_avg_ox.getText().toString());

        // start: the server opens an exam and the clock runs
        walk.btn_start.performClick();
        await("the clock running", () -> walk.btn_stop.isEnabled() && walk.progress_bar.getProgress() > 0);
        assertFalse(walk.btn_start.isEnabled());
        // the walk: steps from 1200 to 1650, SpO2 dipping to 93, pulse up to 96
        device.sendSteps(1200);
        device.live(95, 88, 5.0f, 18);
        device.sendLive(70, 90);
        device.live(93, 96, 5.0f, 20);
        device.sendLive(70, 90);
        device.sendSteps(1650);
        StandInDevice.idle();
        assertEquals("1650", walk.step_value.getText().toString());
        assertEquals("93", walk.spo2_value.getText().toString());

        // stopped by hand: the report of the walk
        walk.btn_stop.performClick();
        StandInDevice.idle();
        assertEquals("93", walk.tv_littlest_ox.getText().toString());
        // Only the two readings sent during the walk count: SpO2 (95 + 93) / 2 = 94, and pulse 88
        // to 96 with average (88 + 96) / 2 = 92. The 97/75 from before the start is left out.
        assertEquals("94", walk.tv_avg_ox.getText().toString());
        assertEquals("96", walk.tv_biggest_hr.getText().toString());
        assertEquals("88", walk.tv_littlest_hr.getText().toString());
        assertEquals("92", walk.tv_avg_hr.getText().toString());
        assertEquals("57-86", walk.tv_bxl_hr.getText().toString());
        // No reading during the walk fell below 90, so the count is 0.
        assertEquals("0", walk.tv__ox_90.getText().toString());
        assertEquals("450", walk.tv_step.getText().toString());
        assertTrue(walk.btn_start.isEnabled());
        assertFalse(walk.btn_stop.isEnabled());
        // Stopping resets the walk: start enabled again, stop disabled and the progress back to 0.
        assertEquals(0, walk.progress_bar.getProgress());

        // the settings remove the device
        screen.findViewById(R.id.btn_right).performClick();
        StandInDevice.idle();
        SixMinMeasureSettingActivity settings = com.belsavex.ichoice.testing.AppStart.follow(screen, SixMinMeasureSettingActivity.class);
        com.belsavex.ichoice.testing.AppStart.click(settings, R.id.delete_device_wpo);
        com.belsavex.ichoice.testing.AppStart.click(settings.getWindow().getDecorView(), R.id.tv_popup_right);
        // After the confirm, no device of type 11 is left for the user, and the display row's
        // six-minute-walk flag is 0.
        assertTrue(new DeviceInfoRepo(settings).listByUserAndType(userId(), 11).isEmpty());
        assertEquals(Integer.valueOf(0), new DeviceDisplayRepo(settings).getDisplayByUserId(userId()).getSixMwt());
    }

    /** A band that has counted 40000 steps shows them all on the walk page. */
    @Test
    public void aStepCountPast32767IsShownWhole() {
        WalkingW628 device = new WalkingW628();
        com.belsavex.ichoice.healthcheck.fragment.wristpulse.SixMinMeasureFragment walk =
                shown(openWalk(device), com.belsavex.ichoice.healthcheck.fragment.wristpulse.SixMinMeasureFragment.class);
        // The same one-second step as in the walk test lets the connect run before the count is
        // sent.
        StandInDevice.idleFor(java.time.Duration.ofSeconds(1));
        await("the walk ready to start", () -> walk.btn_start.isEnabled());
        // 40000 is above 32767, the largest signed 16-bit value. Its bytes are 156 and 64, and 156
        // × 256 + 64 = 40000, so the page shows 40000 only if it joins them as an unsigned value.
        device.sendSteps(40000);
        StandInDevice.idle();
        assertEquals("40000", walk.step_value.getText().toString());
    }

    /** The band paired for the six-minute walk, reused for sleep from the home screen's sleep card, shows there as paired. */
    @Test
    public void theWalkTestBandReusedForSleepShowsOnTheSleepCard() {
        // the intro seen: the launcher opens the main screen
        app.util2.PrefsUtils.put(RuntimeEnvironment.getApplication(), com.belsavex.ichoice.initalization.activity.GuideActivity.FIRST_START, false);
        // This test launches through AppStart.launch rather than building MainActivity, so the
        // intro flag above and this preference are both set first.
        com.blankj.utilcode.util.SPUtils.getInstance("main_page_guide").put(userId(), false);
        main = pair(AppStart.launch(), WristOximeter.w628(MAC), R.id.rl_add_devices_6mwt, R.id.w628_6mwt, SearchDevice6MWTActivity.class);
        String sleep = main.getString(R.string.main_page_sleep);
        HealthCheckFragment home = shown(main, HealthCheckFragment.class);
        HomeJobsTest.cardNames(home);
        HomeJobsTest.card(home, sleep).performClick();
        StandInDevice.idle();
        // Confirms the dialog that the sleep card opens for the band paired for the walk.
        AppStart.click(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.bt_confirm);

        // A second launch rebuilds the home page from stored state, so the hidden setting label
        // shows that the reuse was saved.
        HealthCheckFragment again = shown(AppStart.launch(), HealthCheckFragment.class);
        HomeJobsTest.cardNames(again);
        assertEquals(View.GONE, HomeJobsTest.card(again, sleep).findViewById(R.id.tv_setting).getVisibility());
    }

    @Test
    public void theSyncedNightsReportIsTheServersPdfAndItsDiagnosisPageOpens() throws Exception {
        // the phone's external storage, where the report is downloaded
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        WristOximeter device = wornLastNight(WristOximeter.w314b4(MAC), eightHoursAgo());
        paired(device);
        bind(W314BleConService.class);
        ResultWpoW314Activity screen = openSleepCard(ResultWpoW314Activity.class);
        W314B4SleepFragment sleep = shown(screen, W314B4SleepFragment.class);
        sleep.btn_sync.performClick();
        await("the record uploaded", () -> sleep.sleep_times.getText().length() > 0
                && new W314B4Store(screen).getUnuploaded().isEmpty());
        // This test checks only that at least five frames were written, without checking their
        // order.
        assertTrue(device.written().size() >= 5);
        ToggleOptions record = new W314B4Store(screen).getAllByUser(userId()).get(0);

        sleep.btn_report.performClick();
        StandInDevice.idle();
        ReportWpoActivity report = com.belsavex.ichoice.testing.AppStart.follow(screen, ReportWpoActivity.class);
        // The report page downloads into a "pdf" folder under the app's external cache, which is
        // why external storage is mounted above.
        java.io.File dir = new java.io.File(com.blankj.utilcode.util.PathUtils.getExternalAppCachePath(), "pdf");
        // await returns the lambda's value once it is not null, which here is the single non-empty
        // file in the folder.
        java.io.File pdf = await("the report downloaded", () -> {
            java.io.File[] files = dir.listFiles();
            return files != null && files.length == 1 && files[0].length() > 0 ? files[0] : null;
        });
        // ISO-8859-1 maps each byte to exactly one char, so the binary PDF reads without decoding
        // errors and its "%PDF-" header can be checked.
        String text = new String(java.nio.file.Files.readAllBytes(pdf.toPath()), "ISO-8859-1");
        assertTrue(text.startsWith("%PDF-"));
        assertTrue(text.contains(app.device.util.PageKeys.SLEEP_REPORT_NEW));
        assertEquals(View.GONE, report.text_report.getVisibility());

        // the settings icon opens the doctor's diagnosis page of this night
        report.findViewById(R.id.btn_right).performClick();
        // The diagnosis page is opened with the night's label as MEASURE_UUID and the sleep report
        // key as TYPE. The test builds it from that intent to check that it does not finish at
        // once.
        Intent diagnosis = shadowOf(report).getNextStartedActivity();
        assertEquals(com.belsavex.ichoice.healthcheck.activity.ecg.DeviceSettingDiagnosisActivity.class.getName(),
                diagnosis.getComponent().getClassName());
        assertEquals(record.getLabel(), diagnosis.getStringExtra(app.device.util.PageKeys.MEASURE_UUID));
        assertEquals(app.device.util.PageKeys.SLEEP_REPORT_NEW, diagnosis.getStringExtra(app.device.util.PageKeys.TYPE));
        com.belsavex.ichoice.healthcheck.activity.ecg.DeviceSettingDiagnosisActivity page =
                Robolectric.buildActivity(com.belsavex.ichoice.healthcheck.activity.ecg.DeviceSettingDiagnosisActivity.class, diagnosis).setup().get();
        StandInDevice.idle();
        assertFalse(page.isFinishing());
    }
}
