package com.belsavex.ichoice.healthcheck.activity.tallavo;

import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.devicemanager.adddevice.ConnectDeviceActivity;
import com.belsavex.ichoice.devicemanager.adddevice.DevicesSelectActivity;
import com.belsavex.ichoice.devicemanager.adddevice.SuccessActivity;
import com.belsavex.ichoice.healthcheck.activity.wristpulse.SearchMD100SBActivity;
import com.belsavex.ichoice.healthcheck.fragment.HealthCheckFragment;
import com.belsavex.ichoice.healthcheck.fragment.tallavo.TallaVoInfoFragment;
import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.belsavex.ichoice.testing.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import app.data.ecg.BaseDao;
import app.data.ecg.DeviceInfoRepo;
import app.data.ecg.TallaVoDataManager;
import app.model.DeviceBinding;
import app.model.DeviceInfo3;
import app.model.OxygenConcentratorSummary;
import app.util2.PrefsUtils;
import devices.PillBox;
import devices.StandInDevice;

/**
 * The pill box with its device stand-in, paired through the app's screens: the taken and
 * missed doses pulled from the box when its page opens, a box's plan sent to the box (Start)
 * and ended (Stop), the plan sync that follows the pairing, the box found and its buzzer
 * switched on and off, the box removed and paired again.
 */
@RunWith(RobolectricTestRunner.class)
public class PillBoxDeviceJobsTest {
    private static final String MAC = "00:11:22:33:44:10";
    private static final String TAKE_TIME = "23:59:00";
    private MainActivity main;
    private TestPillBox box;
    /** The pairing's success page, whose Done goes on to the plan sync. */
    private SuccessActivity paired;
    private org.robolectric.android.controller.ServiceController<com.belsavex.ichoice.healthcheck.service.TallavoService> service;
    private String yesterday;

    /**
     * The pill box as the app talks to it: on top of the stand-in's answers it acknowledges a
     * schedule (FB) and the buzzer commands (F5) with 55 AA CMD 01 CHK, and answers the record
     * query (FC) with its records: 55 AA FC PACKAGES SERIAL COUNT_HI COUNT_LO RECORDS.. CHK, one
     * package, each record a 32-bit word (year-2020: 5 bits, month 4, day 5, minute of the day 11,
     * box 5, state 2: 1 taken, 0 missed) sent low byte first.
     */
    public static class TestPillBox extends PillBox {
        final List<Integer> records = new ArrayList<>();

        public TestPillBox(String mac) {
            super("PB118", mac);
        }

        public void record(Calendar at, int box, int state) {
            int minute = at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE);
            records.add(((at.get(Calendar.YEAR) - 2020) << 27) | ((at.get(Calendar.MONTH) + 1) << 23)
                    | (at.get(Calendar.DAY_OF_MONTH) << 18) | (minute << 7) | (box << 2) | state);
        }

        @Override
        protected void onWrite(UUID characteristic, byte[] value) {
            super.onWrite(characteristic, value);
            int cmd = value[2] & 0xff;
            if (cmd == 0xFB || cmd == 0xF5) {
                sendFrame(cmd, 0x01);
            } else if (cmd == 0xFC) {
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                data.write(1);
                data.write(1);
                data.write((records.size() * 4) >> 8);
                data.write((records.size() * 4) & 0xff);
                for (int r : records) {
                    data.write(r);
                    data.write(r >> 8);
                    data.write(r >> 16);
                    data.write(r >>> 24);
                }
                byte[] d = data.toByteArray();
                int[] frame = new int[d.length];
                for (int i = 0; i < d.length; i++) frame[i] = d[i] & 0xff;
                sendFrame(cmd, frame);
            }
        }

        /** The command byte of every frame the app wrote, in order. */
        public List<Integer> commands() {
            List<Integer> cmds = new ArrayList<>();
            for (byte[] w : written()) cmds.add(w[2] & 0xff);
            return cmds;
        }
    }

    @Before
    public void aPairedPillBoxWithAPlan() {
        AppStart.signedIn();
        // FastBle keeps its links for the process; each test starts with none (as a new process would)
        com.clj.fastble.BleManager.getInstance().destroy();
        AppStart.guideSeen();
        main = AppStart.launch();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        box = new TestPillBox(MAC);
        // box 1: one aspirin a day since the day before yesterday, at TAKE_TIME
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, -2);
        OxygenConcentratorSummary pill = new OxygenConcentratorSummary();
        pill.setUuid("pill-1");
        pill.setUpLoadFlag(1);
        pill.setUserId(AppStart.USER_ID);
        pill.setDeviceName("Aspirin");
        pill.setDuring(1);
        pill.setFlow(1);
        pill.setMaxSpo2(1);
        pill.setStartTime(new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.ENGLISH).format(start.getTime()));
        TallaVoDataManager store = new TallaVoDataManager(app);
        store.reconcilePills(Arrays.asList(pill));
        store.savePillTimes(Arrays.asList(new DeviceBinding("time-1", "pill-1", 1, TAKE_TIME)));
        PrefsUtils.put(app, "tallavo_guide", true);
        Calendar y = Calendar.getInstance();
        y.add(Calendar.DATE, -1);
        yesterday = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(y.getTime());
        startTheService();
        paired = pairThroughTheApp();
    }

    /** The pill box's service, bound to the screens as Android binds it. */
    private void startTheService() {
        service = Robolectric.buildService(com.belsavex.ichoice.healthcheck.service.TallavoService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new android.content.ComponentName(
                RuntimeEnvironment.getApplication(), com.belsavex.ichoice.healthcheck.service.TallavoService.class), service.get().onBind(new Intent()));
    }

    /** From the home screen's pill card: the pill box model, its connect step, the box picked in the search list. */
    private SuccessActivity pairThroughTheApp() {
        box.advertise();
        home().onItemClick(null, main.getString(R.string.main_page_pill), false);
        AppStart.idle();
        DevicesSelectActivity models = AppStart.follow(main, DevicesSelectActivity.class);
        ConnectDeviceActivity connect = AppStart.followClick(models, R.id.fl_pb118_218, ConnectDeviceActivity.class);
        AppStart.click(connect, R.id.btn_connect);
        ActivityController<SearchMD100SBActivity> search = Robolectric.buildActivity(SearchMD100SBActivity.class,
                shadowOf(connect).getNextStartedActivity()).setup();
        RecyclerView list = search.get().recyclerView;
        awaitPassing("the box listed", () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 2000);
            return list.getChildCount() == 1;
        });
        list.getChildAt(0).performClick();
        AppStart.idle();
        SuccessActivity success = AppStart.follow(search.get(), SuccessActivity.class);
        // the search screen is left, which ends its scanning
        search.pause().stop().destroy();
        return success;
    }

    private HealthCheckFragment home() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HealthCheckFragment) return (HealthCheckFragment) f;
        }
        throw new AssertionError("no home screen");
    }

    private TallaVoActivity openPillBox() {
        home().onItemClick(null, main.getString(R.string.main_page_pill), true);
        AppStart.idle();
        return AppStart.follow(main, TallaVoActivity.class);
    }

    private static TallaVoInfoFragment info(TallaVoActivity pillBox) {
        for (Fragment f : pillBox.getSupportFragmentManager().getFragments()) {
            if (f instanceof TallaVoInfoFragment) return (TallaVoInfoFragment) f;
        }
        throw new AssertionError("no TallaVoInfoFragment");
    }

    private static Calendar at(String day, String time) throws Exception {
        Calendar c = Calendar.getInstance();
        c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(day + " " + time));
        return c;
    }

    /** Opens the pill box page and lets it pull the box's records. */
    private TallaVoActivity openAndPull() {
        int before = box.written().size();
        TallaVoActivity pillBox = openPillBox();
        // the records are stored on a worker thread; the page then waits a moment before it asks
        // the box for its boxes
        awaitPassing("the records pulled and the boxes asked for", () -> box.commands().subList(before, box.written().size()).contains(0xF3));
        return pillBox;
    }

    /** Like await, but lets the main looper's clock run on (100 ms a round) for delayed steps. */
    private static void awaitPassing(String what, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            StandInDevice.idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        StandInDevice.idle();
    }

    @Test
    public void openingThePillBoxPullsTheTakenAndMissedDoses() throws Exception {
        // yesterday's dose taken, the one of the day before missed
        Calendar before = Calendar.getInstance();
        before.add(Calendar.DATE, -2);
        String dayBefore = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(before.getTime());
        box.record(at(yesterday, TAKE_TIME), 1, 1);
        box.record(at(dayBefore, TAKE_TIME), 1, 0);
        box.battery(80);
        TallaVoActivity pillBox = openAndPull();
        // the box's clock set, its battery asked for, then its records, then its boxes
        assertEquals(Arrays.asList(0xFA, 0xFD, 0xFC, 0xF3), box.commands());
        List<DeviceInfo3> history = BaseDao.getDaoSession(pillBox).getTallaVoPillHistoryDataDao().loadAll();
        assertEquals(2, history.size());
        DeviceInfo3 taken = null;
        DeviceInfo3 missed = null;
        for (DeviceInfo3 h : history) {
            if ((yesterday + " " + TAKE_TIME).equals(h.getSeries())) taken = h;
            if ((dayBefore + " " + TAKE_TIME).equals(h.getSeries())) missed = h;
        }
        assertNotNull(taken);
        assertNotNull(missed);
        assertEquals("pill-1", taken.getUserId());
        assertEquals("Aspirin", taken.getServerId());
        assertEquals(1, taken.getDuration());
        assertEquals(0, missed.getDuration());
        // the fetch dialog is gone and the page shows the plan
        androidx.fragment.app.DialogFragment fetch = (androidx.fragment.app.DialogFragment)
                pillBox.getSupportFragmentManager().findFragmentByTag("TallaVoInfoFragment");
        assertTrue(fetch == null || fetch.getDialog() == null || !fetch.getDialog().isShowing());
        assertEquals(View.VISIBLE, info(pillBox).getView().findViewById(R.id.rv_take_medicine).getVisibility());
    }

    @Test
    public void startSendsTheBoxsPlanToTheBoxAndStopEndsIt() {
        TallaVoActivity pillBox = openAndPull();
        AppStart.click(pillBox, R.id.rl_tallavo_left1);
        AppStart.click(pillBox, R.id.tv_edit_medicine1);
        TallaVoSetInfoActivity edit = AppStart.follow(pillBox, TallaVoSetInfoActivity.class);
        StandInDevice.idle();
        // the box being edited is selected
        assertEquals(0xF1, box.lastWritten()[2] & 0xff);
        assertEquals(1, box.lastWritten()[3]);
        assertEquals("Aspirin", edit.tvPillName.getText().toString());
        edit.tvPillName.setText("Vitamin D");

        int before = box.written().size();
        AppStart.click(edit, R.id.bt_start_take);
        StandInDevice.idle();
        // the box is cleared (F2), then sent the schedule: box 1 at 23:59, daily, no end
        List<Integer> sent = box.commands().subList(before, box.written().size());
        assertEquals(Arrays.asList(0xF2, 0xFB), sent);
        byte[] schedule = box.lastWritten();
        assertEquals(1, schedule[3]);
        assertEquals(23, schedule[4]);
        assertEquals(59, schedule[5]);
        assertEquals(1, schedule[6]);
        // the old plan ended, the new one stored for box 1 with its time
        assertNotNull(BaseDao.getDaoSession(edit).getTallaVoPillDataDao().load("pill-1").getEndTime());
        OxygenConcentratorSummary current = null;
        for (OxygenConcentratorSummary p : BaseDao.getDaoSession(edit).getTallaVoPillDataDao().loadAll()) {
            if (p.getEndTime() == null) current = p;
        }
        assertNotNull(current);
        assertEquals("Vitamin D", current.getPillName());
        assertEquals(1, current.getUuid());
        assertTrue(edit.isFinishing());

        // Stop: confirmed, the box is cleared and the plan ends
        TallaVoSetInfoActivity again = Robolectric.buildActivity(TallaVoSetInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TallaVoSetInfoActivity.class).putExtra("boxNumber", 1)).setup().get();
        StandInDevice.idle();
        assertEquals("Vitamin D", again.tvPillName.getText().toString());
        AppStart.click(again, R.id.bt_stop_take);
        before = box.written().size();
        AppStart.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.bt_confirm);
        StandInDevice.idle();
        assertEquals(Arrays.asList(0xF2), box.commands().subList(before, box.written().size()));
        assertNotNull(BaseDao.getDaoSession(again).getTallaVoPillDataDao().load(current.getPillId()).getEndTime());
        assertTrue(again.isFinishing());
    }

    /** A new box's plan, its frequency left as the form starts it, is daily: the home screen reads it again. */
    @Test
    public void aNewBoxsPlanKeepsTheFormsDailyFrequency() {
        TallaVoActivity pillBox = openAndPull();
        AppStart.click(pillBox, R.id.rl_tallavo_left1);
        AppStart.click(pillBox, R.id.tv_edit_medicine2);
        TallaVoSetInfoActivity edit = AppStart.follow(pillBox, TallaVoSetInfoActivity.class);
        StandInDevice.idle();
        assertEquals(edit.getString(R.string.pill_frequency1), edit.tvTakeFrequency.getText().toString());
        AppStart.click(edit, R.id.tv_pill_name_1);
        AppStart.click(edit, R.id.tv_pill_count_1);
        AppStart.click(edit, R.id.bt_start_take);
        StandInDevice.idle();
        assertTrue(edit.isFinishing());
        // the home screen works out the next dose from each plan's interval in days
        AppStart.launch();
    }

    @Test
    public void theBoxIsFoundAndItsBuzzerSwitchedOnAndOff() {
        TallaVoActivity pillBox = openAndPull();
        AppStart.click(pillBox, R.id.btn_right);
        TallaVoSettingActivity settings = AppStart.follow(pillBox, TallaVoSettingActivity.class);
        AppStart.click(settings, R.id.find_tallavo_st);
        FindTallaVoActivity find = AppStart.follow(settings, FindTallaVoActivity.class);
        TextView state = find.findViewById(R.id.tv_find);
        assertEquals(find.getString(R.string.pill_find_ing), state.getText().toString());
        // two seconds on, the box is there: found, and its buzzer switched on
        StandInDevice.idleFor(java.time.Duration.ofSeconds(2));
        StandInDevice.idle();
        assertEquals(find.getString(R.string.pill_find_end), state.getText().toString());
        byte[] on = box.lastWritten();
        assertEquals(0xF5, on[2] & 0xff);
        assertEquals(1, on[3]);
        TextView button = find.findViewById(R.id.bt_find_button);
        assertEquals(find.getString(R.string.pill_find_close_buzzing), button.getText().toString());
        // the failure timer no longer fires
        StandInDevice.idleFor(java.time.Duration.ofSeconds(4));
        assertEquals(find.getString(R.string.pill_find_end), state.getText().toString());

        button.performClick();
        StandInDevice.idle();
        byte[] off = box.lastWritten();
        assertEquals(0xF5, off[2] & 0xff);
        assertEquals(0, off[3]);
        assertEquals(find.getString(R.string.pill_find_open_buzzing), button.getText().toString());
    }

    /** The box removed from its settings, first with its plan (ended), then with none, is found by a new search and pairs again. */
    @Test
    public void aRemovedBoxIsFoundByANewSearchAndPairsAgain() {
        for (int removal = 0; removal < 2; removal++) {
            TallaVoActivity pillBox = openAndPull();
            TallaVoSettingActivity settings = AppStart.followClick(pillBox, R.id.btn_right, TallaVoSettingActivity.class);
            AppStart.click(settings, R.id.delete_device_wpo);
            AppStart.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.bt_confirm);
            // with a plan, "No" ends it as the box goes
            if (removal == 0) AppStart.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.bt_cancel);
            Intent[] home = new Intent[1];
            awaitPassing("the main screen", () -> (home[0] = AppStart.started(settings)) != null && home[0].getComponent() != null);
            assertEquals(MainActivity.class.getName(), home[0].getComponent().getClassName());
            main = Robolectric.buildActivity(MainActivity.class, home[0]).setup().get();
            assertTrue(new DeviceInfoRepo(main).listByUserAndType(AppStart.USER_ID, 10).isEmpty());
            // a moment on, the pages are gone and Android ends the service they bound (a later page binds a new one)
            StandInDevice.idleFor(java.time.Duration.ofSeconds(1));
            service.destroy();
            startTheService();
            pairThroughTheApp();
        }
        // the box paired again, its page talks to it
        openAndPull();
    }

    /** Done on the pairing's success page goes on to the plan sync; the home screen then keeps the box. */
    @Test
    public void afterPairingThePlanIsPushedToTheBoxAndTheHomeScreenKeepsIt() {
        AppStart.click(paired, R.id.btn_done);
        TallaVoSyncPlanActivity sync = AppStart.follow(paired, TallaVoSyncPlanActivity.class);
        awaitPassing("the plan acknowledged", () -> shadowOf(sync).peekNextStartedActivity() != null);
        // boxes 1 to 4 cleared (F2), then box 1's dose at 23:59 written (FB: box, hour, minute, pills, frequency)
        assertEquals(Arrays.asList(0xF2, 0xF2, 0xF2, 0xF2, 0xFB), box.commands());
        byte[] plan = box.lastWritten();
        assertEquals(1, plan[3]);
        assertEquals(23, plan[4]);
        assertEquals(59, plan[5]);
        assertEquals(1, plan[6]);
        assertEquals(1, plan[7]);
        Intent next = shadowOf(sync).getNextStartedActivity();
        assertEquals(TallaVoActivity.class.getName(), next.getComponent().getClassName());
        // the app's home screen, shown again, still has the box
        AppStart.launch();
        assertEquals(1, new DeviceInfoRepo(sync).listByUserAndType(AppStart.USER_ID, 10).size());
    }

    /** A plan with no dose times left has nothing to write: once the boxes are cleared the pill box page opens. */
    @Test
    public void aPlanWithoutTimesEndsTheSyncOnThePillBoxPage() {
        BaseDao.getDaoSession(paired).getTallaVoPillTimeDataDao().deleteAll();
        AppStart.click(paired, R.id.btn_done);
        TallaVoSyncPlanActivity sync = AppStart.follow(paired, TallaVoSyncPlanActivity.class);
        awaitPassing("the sync ended", () -> shadowOf(sync).peekNextStartedActivity() != null);
        assertEquals(Arrays.asList(0xF2, 0xF2, 0xF2, 0xF2), box.commands());
        assertEquals(TallaVoActivity.class.getName(), shadowOf(sync).getNextStartedActivity().getComponent().getClassName());
    }

    /** Once the plan is on the box, the home screen's pill card moves on to the next dose when one passes. */
    @Test
    public void theHomePillCardMovesOnWhenADosePasses() {
        String soon = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(new java.util.Date(System.currentTimeMillis() + 8_000));
        new TallaVoDataManager(RuntimeEnvironment.getApplication()).savePillTimes(Arrays.asList(new DeviceBinding("time-2", "pill-1", 1, soon)));
        TallaVoSyncPlanActivity sync = Robolectric.buildActivity(TallaVoSyncPlanActivity.class).setup().get();
        awaitPassing("the plan acknowledged", () -> Boolean.TRUE.equals(PrefsUtils.get(sync, "pill_plan_success", false)));
        MainActivity home = AppStart.launch();
        assertEquals(soon.substring(0, 5), pillCard(home));
        awaitPassing("the next dose on the card", () -> "23:59".equals(pillCard(home)));
    }

    private static String pillCard(MainActivity main) {
        androidx.recyclerview.widget.RecyclerView cards = ((HealthCheckFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_result)).recyclerView;
        for (int i = 0; i < cards.getAdapter().getItemCount() - 1; i++) {
            View card = com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport.row(cards, i);
            if (main.getString(R.string.main_page_pill).contentEquals(((TextView) card.findViewById(R.id.tv_list_item)).getText())) {
                return ((TextView) card.findViewById(R.id.tv_measure_data)).getText().toString();
            }
        }
        throw new AssertionError("no pill card");
    }

    @Test
    public void withoutTheBoxTheSyncFailsAndIsTriedAgain() {
        box.setReachable(false);
        AppStart.click(paired, R.id.btn_done);
        TallaVoSyncPlanActivity sync = AppStart.follow(paired, TallaVoSyncPlanActivity.class);
        StandInDevice.idleFor(java.time.Duration.ofSeconds(15));
        StandInDevice.idle();
        TallaVoSyncFailedActivity failed = AppStart.follow(sync, TallaVoSyncFailedActivity.class);
        assertTrue(box.written().isEmpty());
        AppStart.click(failed, R.id.btn_sync);
        Intent again = shadowOf(failed).getNextStartedActivity();
        assertEquals(TallaVoSyncPlanActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(failed.isFinishing());
    }
}
