/*
 * Exercises the home tab's card list under Robolectric with a paused main looper, so tests idle it
 * after each action that posts work. cardNames lays the list out tall enough to give every card a
 * view and reads their titles. card finds one of those laid-out views by title, so it needs a
 * cardNames call first. The tests cover routes from unpaired cards, a card order saved through the
 * edit screen, reuse of a walk-test band for sleep, the watch sync dialog on launch, refresh and
 * recreation against a local server, the HRV card's download-or-open choice, and the one-time card
 * guide.
 */
package com.belsavex.ichoice.healthcheck.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.devicemanager.adddevice.DevicesSelectActivity;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.initalization.activity.EditCardActivity;
import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.belsavex.ichoice.initalization.activity.MainPageGuideActivity;
import com.belsavex.ichoice.testing.AppStart;
import com.blankj.utilcode.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.model.MeasureSummary;
import pro.belsavex.datalib.HomeDataDao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Home cards and their routes, reordering cards, the card guide, the watch sync, the HRV card. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeJobsTest {

    @Before
    public void signIn() {
        // Every test starts signed in; only some also mark the guide seen, and the guide test
        // depends on not doing so.
        AppStart.signedIn();
    }

    private static HealthCheckFragment home(MainActivity main) {
        // The home fragment is the one in the fragment_result container; with another tab shown
        // there the cast fails.
        return (HealthCheckFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_result);
    }

    public static List<String> cardNames(HealthCheckFragment home) {
        RecyclerView list = home.recyclerView;
        // A RecyclerView only creates views for the space it has, so a 1080 by 20000 pixel pass
        // gives a view to every card, not only to those a phone screen would show.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_list_item);
            // Children without a title view, such as the row holding the edit button, are skipped.
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    public static View card(HealthCheckFragment home, String name) {
        RecyclerView list = home.recyclerView;
        // Only views already laid out are searched, so a card outside the last layout is reported
        // as missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_list_item);
            // contentEquals compares against the CharSequence as it is, so a styled title still
            // matches by its text.
            if (t != null && name.contentEquals(t.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no card " + name);
    }

    @Test
    public void homeShowsTheCardsAndAnUnpairedCardOpensItsModels() {
        AppStart.guideSeen();
        MainActivity main = AppStart.launch();
        HealthCheckFragment home = home(main);
        List<String> names = cardNames(home);
        assertTrue(names.toString(), names.contains(main.getString(R.string.main_page_bp)));
        assertTrue(names.toString(), names.contains(main.getString(R.string.main_page_ecg)));
        // greeting by the hour
        assertFalse(home.tv_title.getText().toString().isEmpty());

        View ecg = card(home, main.getString(R.string.main_page_ecg));
        // no ECG paired: the card offers to add one
        assertEquals(View.VISIBLE, ecg.findViewById(R.id.tv_setting).getVisibility());
        ecg.performClick();
        AppStart.idle();
        Intent next = AppStart.started(main);
        assertEquals(DevicesSelectActivity.class.getName(), next.getComponent().getClassName());
        // The ECG card asks the model list for device kind 2; building that screen from the same
        // intent checks that it then shows the ECG models.
        assertEquals(2, next.getIntExtra("device", -1));
        DevicesSelectActivity models = org.robolectric.Robolectric.buildActivity(DevicesSelectActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, models.ll_ecg.getVisibility());
    }

    /** Under a Chinese locale, where every card kind is offered (the saved order keeps all ten). */
    @Test
    @Config(qualifiers = "zh")
    public void reorderedCardsKeepTheirOrderAfterARestart() throws Exception {
        AppStart.guideSeen();
        MainActivity main = AppStart.launch();
        HealthCheckFragment home = home(main);
        cardNames(home);
        RecyclerView list = home.recyclerView;
        // The edit button sits in the last laid-out row, which is why cardNames runs first.
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.tv_edit_card).performClick();
        AppStart.idle();
        EditCardActivity edit = AppStart.follow(main, EditCardActivity.class);

        RecyclerView bound = edit.findViewById(R.id.rcy_card_one);
        // Laid out so that at least the first two bound cards have views whose holders can be
        // moved.
        bound.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        bound.layout(0, 0, 1080, 4000);
        assertTrue(bound.getChildCount() >= 2);
        String first = ((TextView) bound.getChildAt(0).findViewById(R.id.name)).getText().toString();
        String second = ((TextView) bound.getChildAt(1).findViewById(R.id.name)).getText().toString();
        // drag the first card behind the second
        ItemTouchHelper.Callback drag = dragCallback(bound);
        // Calls the drag callback's onMove directly, moving position 0 onto position 1 as a
        // finished drag would, without any touch events.
        drag.onMove(bound, bound.getChildViewHolder(bound.getChildAt(0)), bound.getChildViewHolder(bound.getChildAt(1)));
        // The right button saves the new order.
        AppStart.click(edit, R.id.right);

        // The user's saved ranks in ascending order; a non-empty list shows the save reached the
        // database.
        List<MeasureSummary> ranks = IchoiceApplication.getInstance().getDaoSession().getHomeDataDao().queryBuilder()
                .where(HomeDataDao.Properties.Userid.eq(AppStart.USER_ID)).orderAsc(HomeDataDao.Properties.Rank).list();
        assertFalse(ranks.isEmpty());

        MainActivity again = AppStart.launch();
        List<String> names = cardNames(home(again));
        // The order outlives the activity: in a freshly launched main screen the second card now
        // comes before the first.
        assertTrue(names.toString(), names.indexOf(second) < names.indexOf(first));
    }

    /** "Bind a device" on the oximeter screen the SpO2 card opens while no oximeter is paired brings up the devices tab. */
    @Test
    public void bindADeviceOnTheOximeterScreenOpensTheDevicesTab() {
        AppStart.guideSeen();
        // The welcome screen is set up first so the main screen is built from the very intent it
        // starts, extras included.
        android.app.Activity launcher = org.robolectric.Robolectric.buildActivity(com.belsavex.ichoice.initalization.activity.WelcomeActivity.class).setup().get();
        org.robolectric.android.controller.ActivityController<MainActivity> screen = org.robolectric.Robolectric.buildActivity(MainActivity.class, AppStart.started(launcher)).setup();
        MainActivity main = screen.get();
        AppStart.idle();
        HealthCheckFragment home = home(main);
        cardNames(home);
        card(home, main.getString(R.string.main_page_ox)).performClick();
        AppStart.idle();
        com.belsavex.ichoice.healthcheck.activity.pulseoximeter.OXMeasureActivity ox =
                AppStart.follow(main, com.belsavex.ichoice.healthcheck.activity.pulseoximeter.OXMeasureActivity.class);
        AppStart.click(ox, R.id.btn_right);
        // Confirming the dialog that the right button opens should finish the oximeter screen.
        AppStart.click(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.bt_confirm);
        assertTrue(ox.isFinishing());
        // back on the main screen
        screen.pause().resume();
        AppStart.idle();
        assertEquals(2, main.bottomBar.getCurrentSelectedPosition());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_result) instanceof com.belsavex.ichoice.devicemanager.DevicesManagerFragment);
    }

    /** The walk test's band reused for sleep, under a Chinese locale where the six-minute walk test is offered. */
    @Test
    @Config(qualifiers = "zh")
    public void aPairedWalkTestBandIsReusedForSleep() {
        // the band a six-minute walk test pairing stored
        app.model.DeviceInfo band = new app.model.DeviceInfo();
        // Written before launch so the home screen finds the band when it loads; type 11 with type
        // name "6MWT" marks it as the walk test's pairing.
        band.setUuid("band-1");
        band.setUserId(AppStart.USER_ID);
        band.setDeviceType(11);
        band.setTypeName("6MWT");
        band.setDeviceName("W628");
        band.setMacAddress("00:11:22:33:44:66");
        new app.data.ecg.DeviceInfoRepo(IchoiceApplication.getInstance()).insertDevice(band);
        AppStart.guideSeen();
        MainActivity main = AppStart.launch();
        HealthCheckFragment home = home(main);
        cardNames(home);
        card(home, main.getString(R.string.main_page_sleep)).performClick();
        AppStart.idle();
        // the showing dialog with a confirm button, not simply the latest one: a pill box page an earlier
        // test left open may show its reconnecting dialog once its box is gone
        android.app.Dialog reuse = null;
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow().getDecorView().findViewById(R.id.bt_confirm) != null) reuse = d;
        }
        assertNotNull("no offer to reuse the band", reuse);
        // Confirming the offer should open the matching sleep screen in guide mode and copy the
        // band as a type 4 device with the same address.
        reuse.getWindow().getDecorView().findViewById(R.id.bt_confirm).performClick();
        AppStart.idle();
        Intent opened = AppStart.started(main);
        assertEquals("com.belsavex.ichoice.healthcheck.activity.wristpulse.ResultWpoW628Activity", opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("guide", false));
        java.util.List<app.model.DeviceInfo> sleep = new app.data.ecg.DeviceInfoRepo(IchoiceApplication.getInstance()).listByUserAndType(AppStart.USER_ID, 4);
        // Exactly one entry: the reuse adds the band once.
        assertEquals(1, sleep.size());
        assertEquals("00:11:22:33:44:66", sleep.get(0).getMacAddress());
        // the devices tab lists the band as a wrist oximeter of its model
        List<String> rows = com.belsavex.ichoice.devicemanager.DevicesJobsTest.rows(com.belsavex.ichoice.devicemanager.DevicesJobsTest.devices(main));
        // The row title joins the wrist oximeter label and the band's device name with a single
        // space.
        assertTrue(rows.toString(), rows.contains(main.getString(R.string.wrist_pulse_oximeter) + " W628"));
    }

    /**
     * A user whose profile the watch is told about, with an S608 Lite watch paired (Bluetooth granted
     * when it was) and the guide seen.
     */
    private static devices.Watch pairWatch() {
        // unique() expects a single stored profile: with none, the setters below throw, and with
        // more than one the query itself throws.
        pro.belsavex.datalib.UserProfileInfoDao profiles = IchoiceApplication.getInstance().getDaoSession().getUserProfileInfoDao();
        app.model.UserInfo user = profiles.queryBuilder().unique();
        // The profile is filled in so the sync has the user's details to tell the watch.
        user.setGender("1");
        user.setBirthday("1980-01-01");
        user.setHeight("170");
        user.setWeight("70");
        profiles.update(user);
        // The Watch object holds the readings the sync picks up; its address is copied into the
        // pairing below.
        devices.Watch watch = new devices.Watch("VitalWatch", "00:11:22:33:44:17");
        app.model.DeviceInfo paired = new app.model.DeviceInfo();
        paired.setUuid("watch-1");
        paired.setUserId(AppStart.USER_ID);
        // Type 13 with this type name is how the watch pairing is stored; it is inserted before
        // launch so the home screen syncs it on opening.
        paired.setDeviceType(13);
        paired.setTypeName("S608 Lite");
        paired.setMacAddress(watch.mac());
        new app.data.ecg.DeviceInfoRepo(IchoiceApplication.getInstance()).insertDevice(paired);
        // Clears FastBle's links left by earlier tests before Bluetooth is granted, so each
        // pairing starts with none.
        com.clj.fastble.BleManager.getInstance().destroy();
        com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport.bluetoothGranted();
        AppStart.guideSeen();
        return watch;
    }

    /** The main screen made again (as a rotation does) while the watch sync dialog is shown. */
    @Test
    public void theWatchSyncDialogIsNotLeftOverWhenTheMainScreenIsMadeAgain() throws Exception {
        // The server is stopped in finally so a failing test leaves none running for the next one.
        com.belsavex.ichoice.initalization.activity.AccountTestSupport.startServer();
        try {
            pairWatch();
            // The welcome screen's next started activity becomes the main screen's intent, as in a
            // normal launch.
            Intent next = org.robolectric.Shadows.shadowOf(org.robolectric.Robolectric.buildActivity(com.belsavex.ichoice.initalization.activity.WelcomeActivity.class).setup().get()).getNextStartedActivity();
            org.robolectric.android.controller.ActivityController<MainActivity> main = org.robolectric.Robolectric.buildActivity(MainActivity.class, next).setup();
            // Polls until the sync dialog is added, so the recreation below happens while it is
            // shown.
            com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport.await("the sync dialog",
                    () -> main.get().getSupportFragmentManager().findFragmentByTag("SyncWatchDataDialogFragment"));
            // recreate destroys and rebuilds the activity as a rotation would; the fragment
            // manager restores added DialogFragments, which is why the test checks that closing
            // the dialog leaves none under its tag.
            main.recreate();
            AppStart.idle();
            // the screen made again syncs the watch itself; once the user closes its dialog, none is left
            androidx.fragment.app.FragmentManager fragments = main.get().getSupportFragmentManager();
            View noData = com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport.await("the new sync's end", () -> {
                androidx.fragment.app.Fragment d = fragments.findFragmentByTag("SyncWatchDataDialogFragment");
                View v = d == null || d.getView() == null ? null : d.getView().findViewById(R.id.ll_sync_ing);
                // ll_sync_ing going GONE marks the end of the rebuilt screen's own sync; the
                // dialog's view is returned so its button can be tapped.
                return v != null && v.getVisibility() == View.GONE ? d.getView() : null;
            });
            noData.findViewById(R.id.tv_no_data).performClick();
            AppStart.idle();
            // Null means no dialog remains under the tag, neither a restored one nor the new one.
            assertEquals(null, fragments.findFragmentByTag("SyncWatchDataDialogFragment"));
        } finally {
            com.belsavex.ichoice.initalization.activity.AccountTestSupport.stopServer();
        }
    }

    /**
     * The home screen syncs the paired watch when it opens, and again on a pull to refresh: the
     * watch's new blood pressure and SpO2 readings are stored with their own dates, the dialog ends on
     * success and its check opens the result screen.
     */
    @Test
    public void pullingTheHomeScreenSyncsThePairedWatch() throws Exception {
        com.belsavex.ichoice.initalization.activity.AccountTestSupport.startServer();
        try {
            devices.Watch watch = pairWatch();
            MainActivity main = AppStart.launch();
            HealthCheckFragment home = home(main);
            // nothing on the watch yet: the sync dialog ends on "no data"
            View noData = com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport.await("the first sync", () -> {
                // The cast means any fragment under this tag must be a DialogFragment.
                androidx.fragment.app.DialogFragment d = (androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("SyncWatchDataDialogFragment");
                View v = d == null || d.getView() == null ? null : d.getView().findViewById(R.id.ll_sync_nodata);
                return v != null && v.getVisibility() == View.VISIBLE ? d.getView() : null;
            });
            // Closing the first dialog before refreshing lets the refresh show a fresh one.
            noData.findViewById(R.id.tv_no_data).performClick();
            AppStart.idle();

            java.util.Calendar yesterday = java.util.Calendar.getInstance();
            yesterday.add(java.util.Calendar.DAY_OF_MONTH, -1);
            // Only the hour is set, so minutes and seconds stay at their current values; the
            // expected string below writes 08:00:00 as literal text and does not take them from
            // the calendar.
            yesterday.set(java.util.Calendar.HOUR_OF_DAY, 8);
            java.util.Calendar today = java.util.Calendar.getInstance();
            // The readings are put on the watch only after the first sync, so the refresh is the
            // sync that must bring them; the SpO2 call's four numbers are passed as the Watch
            // helper takes them.
            watch.storeSyncBp(yesterday, 128, 84).storeSyncSpo2(today, 3, 2, 1, 4);
            // onRefresh is called directly, but the pull gesture must be enabled for a user to
            // reach it.
            assertTrue(home.swipeRefreshLayout.isEnabled());
            home.onRefresh();
            View done = com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport.await("the sync's end", () -> {
                androidx.fragment.app.Fragment d = main.getSupportFragmentManager().findFragmentByTag("SyncWatchDataDialogFragment");
                View v = d == null || d.getView() == null ? null : d.getView().findViewById(R.id.ll_sync_finish);
                return v != null && v.getVisibility() == View.VISIBLE ? d.getView() : null;
            });
            // The first loaded blood pressure record is checked as the watch's reading, including
            // the watch address as its device id.
            app.model.BloodPressureRecord stored = IchoiceApplication.getInstance().getDaoSession().getBloodPressureRecordDao().loadAll().get(0);
            assertEquals(128, stored.getSystolic());
            assertEquals(84, stored.getDiastolic());
            assertEquals(watch.mac(), stored.getDeviceId());
            // Digits and colons are not pattern letters, so SimpleDateFormat copies "08:00:00"
            // literally after yesterday's date.
            assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd 08:00:00").format(yesterday.getTime()), stored.getMeasureTime());
            List<app.model.OxSpotData> spo2 = IchoiceApplication.getInstance().getDaoSession().getOxSpotDataDao().loadAll();
            assertEquals(1, spo2.size());
            // HH keeps today's hour while minutes and seconds are literal zeros, e.g. a calendar
            // at 14:37 is expected to be stored as 14:00:00.
            assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:00:00").format(today.getTime()), spo2.get(0).getMeasureTime());
            done.findViewById(R.id.tv_finish_check).performClick();
            AppStart.idle();
            Intent result = AppStart.started(main);
            assertEquals(com.belsavex.ichoice.healthcheck.activity.watch.WatchSyncResultActivity.class.getName(), result.getComponent().getClassName());
            // After a sync that brought one blood pressure and one SpO2 reading, the result screen
            // gets a map with two entries under watchSyncData.
            assertEquals(2, ((java.util.Map<?, ?>) result.getSerializableExtra("watchSyncData")).size());
            // as Android hands the readings over to the result screen
            android.os.Parcel.obtain().writeBundle(result.getExtras());
        } finally {
            com.belsavex.ichoice.initalization.activity.AccountTestSupport.stopServer();
        }
    }

    /**
     * The HRV card offers the download page of the companion app while it is not installed, and
     * opens the app once it is. No card list holds an HRV card, so the card's tap is made directly.
     */
    @Test
    public void theHrvCardOffersTheCompanionAppsDownloadThenOpensIt() {
        AppStart.guideSeen();
        MainActivity main = AppStart.launch();
        HealthCheckFragment home = home(main);
        // Robolectric's package manager shadow lets the test decide which apps count as installed.
        org.robolectric.shadows.ShadowPackageManager packages = org.robolectric.Shadows.shadowOf(main.getPackageManager());
        android.content.ComponentName browser = new android.content.ComponentName("org.example.browser", "org.example.browser.Browse");
        // An activity answering ACTION_VIEW for http gives the download link a handler to offer in
        // the chooser.
        packages.addActivityIfNotPresent(browser);
        android.content.IntentFilter web = new android.content.IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        packages.addIntentFilterForActivity(browser, web);

        // The fragment's item click is called with the HRV title and false as its last flag, since
        // no card view exists to tap.
        home.onItemClick(null, main.getString(R.string.hrv), false);
        AppStart.idle();
        View tip = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(main.getString(R.string.download_ichoice_relax), ((TextView) tip.findViewById(R.id.msg_title)).getText().toString());
        tip.findViewById(R.id.btn_ok).performClick();
        // The download goes through a chooser that wraps the ACTION_VIEW intent under
        // EXTRA_INTENT.
        Intent chooser = AppStart.started(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent download = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString(), download.getDataString().endsWith(".apk"));

        // once installed, the card opens it
        android.content.ComponentName relax = new android.content.ComponentName("com.ichoice.relax", "com.ichoice.relax.Start");
        // A launcher activity registered for the package makes the app count as installed, so the
        // second tap launches it and does not offer the download.
        packages.addActivityIfNotPresent(relax);
        android.content.IntentFilter launcher = new android.content.IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(relax, launcher);
        home.onItemClick(null, main.getString(R.string.hrv), false);
        AppStart.idle();
        // Read from the application's shadow, not the main screen's, where this start is recorded.
        Intent opened = org.robolectric.Shadows.shadowOf(IchoiceApplication.getInstance()).getNextStartedActivity();
        assertEquals(relax, opened.getComponent());
    }

    private static ItemTouchHelper.Callback dragCallback(RecyclerView list) throws Exception {
        // attachToRecyclerView adds the ItemTouchHelper as an item decoration, so scanning the
        // decorations finds it.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                // The callback sits in a private field with no getter, so it is read by
                // reflection.
                Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
                f.setAccessible(true);
                return (ItemTouchHelper.Callback) f.get(list.getItemDecorationAt(i));
            }
        }
        // Thrown when no ItemTouchHelper is attached to the list.
        throw new AssertionError("the bound cards cannot be dragged");
    }

    @Test
    public void theCardGuideWalksThroughFourCardsOnceAndIsNotShownAgain() throws Exception {
        // Without guideSeen, the launch is expected to open the card guide.
        MainActivity main = AppStart.launch();
        MainPageGuideActivity guide = AppStart.follow(main, MainPageGuideActivity.class);
        // Advances the looper 500 ms so the guide's delayed steps run and its first text shows.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, guide.tv_content.getVisibility());
        assertEquals(main.getString(R.string.ox_guide_content), guide.tv_content.getText().toString());
        String[] next = {main.getString(R.string.temp_guide_content), main.getString(R.string.sugar_guide_content), main.getString(R.string.bp_guide_content)};
        // Three taps step through the temperature, sugar and blood pressure texts, making four
        // cards with the opening SpO2 one.
        for (String text : next) {
            Thread.sleep(600); // taps closer than half a second count once
            guide.rl.performClick();
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            assertEquals(text, guide.tv1.getText().toString());
        }
        Thread.sleep(600);
        // The tap after the fourth card ends the guide.
        guide.rl.performClick();
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(guide.isFinishing());
        // The store's default is true, so false shows the guide wrote its seen flag for this user.
        assertFalse(SPUtils.getInstance("main_page_guide").getBoolean(AppStart.USER_ID, true));

        MainActivity again = AppStart.launch();
        Intent started = AppStart.started(again);
        // The relaunch may start nothing or some other screen, but not the guide again.
        assertTrue(started == null || !MainPageGuideActivity.class.getName().equals(started.getComponent().getClassName()));
    }
}
