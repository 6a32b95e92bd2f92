package com.belsavex.ichoice.healthcheck.activity.pulseoximeter;

import static com.belsavex.ichoice.healthcheck.activity.pulseoximeter.OxTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.belsavex.ichoice.healthcheck.activity.pulseoximeter.reflexbloodoxygen.ReflexBloodOxygenMeasureActivity;
import com.belsavex.ichoice.healthcheck.activity.pulseoximeter.reflexbloodoxygen.ReflexBloodOxygenMeasureFragment;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.OXMeasureFragment;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.OXRealCheckFragment;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.OXRealHistoricalFragment;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.OXSpotCheckFragment;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.OXSpotHistoricalResultsFragment;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.OXHistoricalFragment;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.OXRealCheckChartActivity;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.OxSpotHistoricalTrendFragment;
import com.belsavex.ichoice.healthcheck.service.C208BleConService;
import com.belsavex.ichoice.healthcheck.service.C208sBleConService;
import com.belsavex.ichoice.healthcheck.service.C218RBleConService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import app.data.ecg.OxSpotDataRepository;
import app.model.OxRealTimeData;
import app.model.OxSpotData;
import devices.C208Oximeter;
import devices.C208sOximeter;
import devices.C218ROximeter;
import devices.S108Oximeter;
import devices.StandInDevice;

/**
 * With the device stand-ins: each oximeter family's screen binds its service (or
 * manager), which connects to the paired device; live samples show in the tiles and the charts,
 * spot-checks and the readings kept in the device's memory are stored and shown, the C208s's
 * real-time mode keeps its session, and the reflective oximeter's finger-out and disconnect alerts.
 */
@RunWith(RobolectricTestRunner.class)
public class OxLiveJobTest {

    /** The services send what they store to the server. */
    @org.junit.BeforeClass
    public static void server() throws Exception {
        OxServer.start();
    }

    @org.junit.AfterClass
    public static void stopServer() {
        OxServer.stop();
    }

    @Before
    public void signedInUser() {
        signedIn();
    }

    /** The oximeter screen as the home card opens it for the paired model. */
    private OXMeasureActivity open(String model) {
        return show(OXMeasureActivity.class, new Intent(RuntimeEnvironment.getApplication(), OXMeasureActivity.class).putExtra("device", model));
    }

    @org.junit.After
    public void leaveScreen() {
        closeScreens();
    }

    private static List<OxSpotData> stored() {
        return new OxSpotDataRepository(RuntimeEnvironment.getApplication()).loadAll(USER);
    }

    @Test
    public void theC208sShowsLiveValuesAndChartsAndStoresItsSpotChecks() {
        C208sOximeter ox = new C208sOximeter(mac(3));
        pairs("MD300C208S", ox);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        ox.store(new C208sOximeter.Reading(95, 64, 3.1f, yesterday));
        bound(C208sBleConService.class);
        OXMeasureActivity screen = open("MD300C208S");
        OXMeasureFragment page = fragment(screen, OXMeasureFragment.class);

        awaitDevice("the C208s set up", () -> ox.isSubscribed(C208sOximeter.RACP));
        listedAsConnected(ox);
        // the reading kept in the device's memory is fetched, stored and cleared from the device
        awaitDevice("the stored reading fetched", () -> stored().size() == 1 && ox.stored().isEmpty());
        assertEquals(95, stored().get(0).getSpo2());
        awaitDevice("the connected state shown", () -> screen.getString(R.string.device_connected).equals(page.tv_ble_state.getText().toString()));

        ox.sendContinuous(97, 71, 2.5f);
        awaitDevice("the live sample", () -> "97".equals(page.tv_ox_spo2.getText().toString()));
        assertEquals("71", page.tv_ox_pr.getText().toString());
        assertEquals("2.5", page.tv_ox_pi.getText().toString());
        assertEquals(1, page.spo2Chart.getData().getEntryCount());
        assertEquals(1, page.pluseRateChart.getData().getEntryCount());
        // manual entry is refused while live samples arrive
        while (shadowOfApp().getNextStartedActivity() != null) ;
        click(screen, R.id.tv_input);
        android.content.Intent next = shadowOfApp().getNextStartedActivity();
        assertTrue(String.valueOf(next), next == null);

        // a sample out of range (no finger: 0 %) is dropped
        ox.sendContinuous(0, 0, 0f);
        awaitDevice("the next live sample", () -> {
            ox.sendContinuous(96, 70, 2.5f);
            return "96".equals(page.tv_ox_spo2.getText().toString());
        });
        assertEquals(2, page.spo2Chart.getData().getEntryCount());

        ox.measureSpot(98, 66, 4.0f);
        awaitDevice("the spot-check stored", () -> stored().size() == 2);
        awaitDevice("the spot-check shown", () -> "98".equals(page.tv_ox_spo2.getText().toString()));
        assertEquals("66", page.tv_ox_pr.getText().toString());
        assertEquals("4.0", page.tv_ox_pi.getText().toString());
    }

    @Test
    public void withoutAStoredProfileTheC208sPageOpensAndClosesUnlinked() {
        C208sOximeter ox = new C208sOximeter(mac(3));
        pairs("MD300C208S", ox);
        // the phone holds no profile of the signed-in user (its download failed)
        app.data.ecg.BaseDao.getDaoSession(RuntimeEnvironment.getApplication()).getUserProfileInfoDao().deleteAll();
        bound(C208sBleConService.class);
        open("MD300C208S");
        StandInDevice.idleFor(Duration.ofSeconds(2));
        closeScreens();
        assertFalse(ox.isConnected());
    }

    @Test
    public void theC218rConnectsThroughItsOwnService() {
        C218ROximeter ox = new C218ROximeter(mac(3));
        pairs("MD300CI218R", ox);
        bound(C218RBleConService.class);
        OXMeasureActivity screen = open("MD300CI218R");
        OXMeasureFragment page = fragment(screen, OXMeasureFragment.class);
        // the app sets the clock, reads battery, serial and features, then subscribes to the records
        awaitDevice("the C218R set up", () -> ox.isSubscribed(C208sOximeter.RACP));

        ox.sendContinuous(96, 75, 1.5f);
        awaitDevice("the live sample", () -> "96".equals(page.tv_ox_spo2.getText().toString()));
        assertEquals("75", page.tv_ox_pr.getText().toString());
        assertEquals(1, page.spo2Chart.getData().getEntryCount());

        ox.measureSpot(94, 80, 2.0f);
        awaitDevice("the spot-check stored", () -> stored().size() == 1);
        assertEquals(94, stored().get(0).getSpo2());
        assertEquals(80, stored().get(0).getPr());
    }

    @Test
    public void theC208ShowsItsReadingWithoutCharts() {
        C208Oximeter ox = new C208Oximeter(mac(3)).reading(97, 64, 3.2f);
        pairs("MD300C208", ox);
        bound(C208BleConService.class);
        OXMeasureActivity screen = open("MD300C208");
        OXMeasureFragment page = fragment(screen, OXMeasureFragment.class);
        assertEquals(android.view.View.GONE, page.ll_chart_container.getVisibility());
        ox.advertise();
        awaitDevice("the C208 reading stored", () -> stored().size() >= 1);
        assertEquals(97, stored().get(0).getSpo2());
        assertEquals(64, stored().get(0).getPr());
        awaitDevice("the reading shown", () -> "97".equals(page.tv_ox_spo2.getText().toString()));
        assertEquals("64", page.tv_ox_pr.getText().toString());
    }

    /** The last broadcast of that action the app sent. */
    private static Intent lastBroadcast(String action) {
        Intent found = null;
        for (Intent i : shadowOfApp().getBroadcastIntents()) {
            if (action.equals(i.getAction())) found = i;
        }
        return found;
    }

    @Test
    public void theReflexOximeterShowsLiveValuesBatteryFingerOutAndTheDropAlert() {
        S108Oximeter ox = new S108Oximeter(mac(3));
        ox.battery(20);
        pairs("S108 Lite", ox);
        // the SpO2 card, right after pairing
        tapCard(show(com.belsavex.ichoice.initalization.activity.MainActivity.class, null), R.string.main_page_ox);
        ReflexBloodOxygenMeasureActivity screen = show(ReflexBloodOxygenMeasureActivity.class, started(ReflexBloodOxygenMeasureActivity.class));
        ReflexBloodOxygenMeasureFragment page = fragment(screen, ReflexBloodOxygenMeasureFragment.class);

        // the manager connects to the stored device, sets its clock, reads its battery and
        // features, and subscribes to its records, samples and record access point
        awaitDevice("the S108 set up", () -> ox.isSubscribed(S108Oximeter.RACP_FFF4));
        listedAsConnected(ox);
        awaitDevice("the connected state", () -> screen.getString(R.string.device_connected).equals(page.tv_ble_state.getText().toString()));
        // 20 % battery: the lowest band, with its low-power text
        awaitDevice("the battery shown", () -> page.tv_power_little.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.iv_power.getVisibility());

        ox.sendContinuous(97, 72, 2.0f);
        awaitDevice("the live sample", () -> "97".equals(page.tv_ox_spo2.getText().toString()));
        assertEquals("72", page.tv_ox_pr.getText().toString());
        assertEquals("2.0", page.tv_ox_pi.getText().toString());
        assertEquals(1, page.spo2Chart.getData().getEntryCount());

        // the finger leaves the probe: the manager says so and the screen shows its popup (Android
        // gives an activity's receiver the activity; Robolectric the base context, on which the
        // popup made on that delivery never shows, so the app's broadcast is handed on again as
        // Android hands it, to a screen with no popup yet)
        ox.fingerOut(true).signalWeak(true);
        StandInDevice.idleFor(Duration.ofSeconds(1));
        ox.sendContinuous(97, 72, 2.0f);
        awaitDevice("the finger-out status", () -> lastBroadcast("deviceStatus") != null
                && lastBroadcast("deviceStatus").getBooleanExtra("fingerOut", false));
        page.fingerOutCenterPopupView = null;
        page.broadcastReceiver.onReceive(screen, lastBroadcast("deviceStatus"));
        idle();
        assertTrue(page.fingerOutCenterPopupView.isShow());
        assertEquals(View.VISIBLE, page.iv_signal_weak.getVisibility());

        // the finger back on the probe: the popup goes
        ox.fingerOut(false).signalWeak(false);
        awaitDevice("the finger back", () -> {
            ox.sendContinuous(97, 72, 2.0f);
            return !lastBroadcast("deviceStatus").getBooleanExtra("fingerOut", true);
        });
        page.broadcastReceiver.onReceive(screen, lastBroadcast("deviceStatus"));
        idle();
        assertTrue(!page.fingerOutCenterPopupView.isShow());

        // a spot-check taken on the device is stored and shown in the history tab
        ox.measureSpot(95, 70, 3.0f);
        awaitDevice("the spot-check stored", () -> stored().size() >= 1);
        assertEquals(95, stored().get(0).getSpo2());
        click(screen, R.id.ll_historicalresults);
        fragment(screen, OXHistoricalFragment.class);
        click(screen, R.id.ll_historicaltrend);
        fragment(screen, OxSpotHistoricalTrendFragment.class);
        assertEquals(View.VISIBLE, screen.btnShare.getVisibility());

        // the device goes away: the disconnect alert
        ox.drop();
        awaitDevice("the disconnect alert", () -> findText(screen.getWindow().getDecorView(),
                screen.getString(R.string.reflex_pulse_qximeter_disconnect)) != null);
    }

    @Test
    public void theC208SpotCheckScreenShowsAndStoresTheDevicesReading() {
        C208Oximeter ox = new C208Oximeter(mac(3)).reading(96, 70, 2.8f);
        pairs("MD300C208", ox);
        bound(C208BleConService.class);
        ResultPOSpotCheckActivity screen = show(ResultPOSpotCheckActivity.class, null);
        // the service connects to the stored C208 and asks it for its reading
        awaitDevice("the reading shown", () -> "96".equals(text(screen, R.id.tv_ox_spot_spo2)));
        assertEquals("70", text(screen, R.id.tv_ox_spot_pr));
        assertEquals("2.8", text(screen, R.id.tv_ox_spot_pi));
        assertEquals(1, stored().size());

        click(screen, R.id.oxspot_historicalresults);
        androidx.recyclerview.widget.RecyclerView list = fragment(screen, OXSpotHistoricalResultsFragment.class).recyclerView;
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("96", text(row(list, 0), R.id.tv_spo2));
        assertEquals(View.VISIBLE, screen.btnShare.getVisibility());
        click(screen, R.id.oxspot_historicaltrend);
        fragment(screen, OxSpotHistoricalTrendFragment.class);
        // its settings know it has no real-time mode
        click(screen.btnRight);
        assertTrue(!started(DeviceSettingOXActivity.class).getBooleanExtra("work_mode", true));
    }

    @Test
    public void theC208sRealTimeModeChartsSamplesAndKeepsTheRecord() {
        C208sOximeter ox = new C208sOximeter(mac(3));
        pairs("MD300C208S", ox);
        bound(C208sBleConService.class);
        C208sMeasureActivity screen = show(C208sMeasureActivity.class, null);
        awaitDevice("the C208s set up", () -> ox.isSubscribed(C208sOximeter.RACP));
        assertEquals(View.VISIBLE, screen.ll_point.getVisibility());
        assertEquals(View.GONE, screen.ll_real.getVisibility());

        // the settings button asks for the mode
        click(screen.btnRight);
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("working_mode");
        click(dialog.getView(), R.id.bt_real);
        assertEquals(View.VISIBLE, screen.ll_real.getVisibility());
        OXRealCheckFragment live = fragment(screen, OXRealCheckFragment.class);

        // the device streams each value a few times a second; the service keeps one a second
        int[][] samples = {{97, 70}, {96, 72}, {98, 71}};
        for (int[] sample : samples) {
            awaitDevice("the sample " + sample[0], () -> {
                ox.sendContinuous(sample[0], sample[1], 1.5f);
                return String.valueOf(sample[0]).equals(text(screen, R.id.ox_sp02));
            });
            assertEquals(String.valueOf(sample[1]), text(screen, R.id.ox_pr));
        }
        assertTrue(live.spo2Chart.getData().getEntryCount() >= 3);

        // the service keeps the session's series every 5 s
        pro.belsavex.datalib.OxRealTimeDataDao records = app.data.ecg.BaseDao.getDaoSession(RuntimeEnvironment.getApplication()).getOxRealTimeDataDao();
        awaitDevice("the session stored", () -> {
            List<OxRealTimeData> kept = records.loadAll();
            return kept.size() == 1 && kept.get(0).getSeries() != null && kept.get(0).getSeries().contains(",98,71,");
        });
        OxRealTimeData record = records.loadAll().get(0);
        assertTrue(record.getSeries(), record.getSeries().startsWith("0,97,70,1.5"));
        assertEquals("MD300C208S", record.getDeviceName());

        click(screen, R.id.ll_ox_his);
        androidx.recyclerview.widget.RecyclerView list = fragment(screen, OXRealHistoricalFragment.class).recyclerView;
        assertEquals(1, list.getAdapter().getItemCount());
        click(row(list, 0), R.id.ll_ox_real);
        assertEquals(record.getId(), started(OXRealCheckChartActivity.class).getStringExtra("uuid"));

        // and back to spot mode
        click(screen.btnRight);
        dialog = (androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("working_mode");
        click(dialog.getView(), R.id.bt_point);
        assertEquals(View.VISIBLE, screen.ll_point.getVisibility());
        fragment(screen, OXSpotCheckFragment.class);
    }

    private static org.robolectric.shadows.ShadowApplication shadowOfApp() {
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication());
    }
}
