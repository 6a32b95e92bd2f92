/*
 * Robolectric tests of the pill box pages driven only by data written straight into the app's
 * stores, with no box connected. Setup signs in, launches the home screen, inserts a paired box
 * record, turns on the pill card, stores one plan (Aspirin in box 1 at TAKE_TIME since yesterday)
 * and registers TallavoService's binder so the pages' binds reach it. Each test then taps the home
 * card through openPillBox, or fires a system broadcast, and checks lists, dialogs, alarms,
 * notifications or store rows. The tests share nothing but this setup, which Robolectric runs
 * again before each one on a fresh application.
 */
package com.belsavex.ichoice.healthcheck.activity.tallavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.healthcheck.fragment.HealthCheckFragment;
import com.belsavex.ichoice.healthcheck.fragment.tallavo.TallaVoInfoFragment;
import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.belsavex.ichoice.profile.activity.WebViewActivity;
import com.belsavex.ichoice.testing.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import app.data.ecg.DeviceDisplayRepo;
import app.data.ecg.DeviceInfoRepo;
import app.data.ecg.TallaVoDataManager;
import app.device.util.PageKeys;
import app.model.DeviceBinding;
import app.model.DeviceDisplay;
import app.model.DeviceInfo;
import app.model.OxygenConcentratorSummary;
import app.tallavo.alert.PillAlertScheduler;
import app.util2.PrefsUtils;

/**
 * The pill box from its stored plan: today's doses, the history and adherence, the phone reminders (calendar and
 * alarm), the plan's alarm re-armed after a reboot and raising the reminder, its help and removal.
 */
@RunWith(RobolectricTestRunner.class)
public class PillBoxJobsTest {
    /**
     * 23:59 keeps the stored dose later than nearly any moment a test runs, so it is today's
     * coming dose, and the alarm tests can check its hour and minute.
     */
    private static final String TAKE_TIME = "23:59:00";
    /**
     * The launched home screen; openPillBox taps the card on its fragment, and the expected texts
     * come from its resources.
     */
    private MainActivity main;

    /**
     * Order matters: sign-in and the guide flag must be stored before launch so the home screen
     * shows the signed-in cards, and the binder must be registered before any pill box page binds
     * the service.
     */
    @Before
    public void aPairedPillBoxWithAPlan() {
        AppStart.signedIn();
        AppStart.guideSeen();
        main = AppStart.launch();
        Context app = RuntimeEnvironment.getApplication();
        DeviceInfo box = new DeviceInfo();
        box.setUuid("box-1");
        box.setUserId(AppStart.USER_ID);
        // Type 10 is the type the removal test queries with listByUserAndType, so that check reads
        // this very record.
        box.setDeviceType(10);
        box.setTypeName("PB118");
        box.setDeviceName("PB118");
        box.setDeviceModel("PB118");
        box.setMacAddress("00:11:22:33:44:10");
        new DeviceInfoRepo(app).insertDevice(box);
        DeviceDisplayRepo displays = new DeviceDisplayRepo(app);
        // The pill flag set to 1 on the user's display record; removal is expected to put it back
        // to 0.
        DeviceDisplay display = displays.getDisplayByUserId(AppStart.USER_ID);
        display.setPill(1);
        displays.updateDisplay(display);
        // box 1: one aspirin a day since yesterday, taken at TAKE_TIME (the plan the box was sent)
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        OxygenConcentratorSummary pill = new OxygenConcentratorSummary();
        pill.setUuid("pill-1");
        pill.setUpLoadFlag(1);
        pill.setUserId(AppStart.USER_ID);
        pill.setDeviceName("Aspirin");
        pill.setDuring(1);
        pill.setFlow(1);
        pill.setMaxSpo2(1);
        // The plan starts at midnight of yesterday, so it covers both yesterday and today.
        pill.setStartTime(new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.ENGLISH).format(yesterday.getTime()));
        TallaVoDataManager store = new TallaVoDataManager(app);
        // The plan row goes in first, then the time row that ties "pill-1" to box 1 at TAKE_TIME;
        // the dose list and the alarm are both worked out from that time row.
        store.reconcilePills(Arrays.asList(pill));
        store.savePillTimes(Arrays.asList(new DeviceBinding("time-1", "pill-1", 1, TAKE_TIME)));
        PrefsUtils.put(app, "tallavo_guide", true);
        // the pill box's service, bound to the screens as Android binds it
        android.app.Service service = Robolectric.setupService(com.belsavex.ichoice.healthcheck.service.TallavoService.class);
        // Once the component is registered with this binder, a page's bindService for
        // TallavoService is handed this running instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, com.belsavex.ichoice.healthcheck.service.TallavoService.class), service.onBind(new Intent()));
    }

    /** The home screen's pill box card, as a tap on it. */
    private TallaVoActivity openPillBox() {
        // Keeps the last HealthCheckFragment found; with none, home stays null and the click below
        // throws a NullPointerException rather than a clear assertion.
        HealthCheckFragment home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HealthCheckFragment) home = (HealthCheckFragment) f;
        }
        // True is the paired case, which leads to TallaVoActivity as follow expects.
        home.onItemClick(null, main.getString(R.string.main_page_pill), true);
        // Running the main looper lets the click's activity start be recorded before follow reads
        // it.
        AppStart.idle();
        return AppStart.follow(main, TallaVoActivity.class);
    }

    /**
     * The showing dialog with this message. Not simply the latest one: the Bluetooth permission banner that the pill box page
     * asks for (unanswered here) comes up 150 ms later, and the looper's clock may pass that while the screens are clicked.
     */
    private static View dialogReading(String message) {
        // Dialogs that were shown and since dismissed are skipped by the isShowing check; the
        // first showing dialog whose tip text matches wins.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            TextView tip = d.isShowing() ? d.getWindow().getDecorView().findViewById(R.id.tv_tip_message) : null;
            // The decor view is returned so that a click by id reaches that dialog's own buttons.
            if (tip != null && message.contentEquals(tip.getText())) return d.getWindow().getDecorView();
        }
        throw new AssertionError("no dialog reads " + message);
    }

    @Test
    public void todaysPlanShowsTheNextDoseOfEachBox() {
        TallaVoActivity pillBox = openPillBox();
        TallaVoInfoFragment info = null;
        for (Fragment f : pillBox.getSupportFragmentManager().getFragments()) {
            if (f instanceof TallaVoInfoFragment) info = (TallaVoInfoFragment) f;
        }
        assertNotNull(info);
        // One stored dose time gives one row: its time cut to hours and minutes, with the box's
        // pills in a nested list.
        RecyclerView doses = info.getView().findViewById(R.id.rv_take_medicine);
        assertEquals(View.VISIBLE, doses.getVisibility());
        assertEquals(1, doses.getAdapter().getItemCount());
        View row = com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport.row(doses, 0);
        assertEquals("23:59", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        RecyclerView pills = row.findViewById(R.id.rv_medicine_info);
        View pillRow = com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport.row(pills, 0);
        assertEquals("Aspirin", ((TextView) pillRow.findViewById(R.id.tv_item_pill_name)).getText().toString());
    }

    /** The history by day, week, month and year; a pill's adherence and its missed doses. */
    @Test
    public void theHistoryShowsTheDaysTakesAndTheWeeksPills() {
        Context app = RuntimeEnvironment.getApplication();
        // Records are stamped seconds after today's midnight, so they fall inside today's day,
        // week, month and year.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new java.util.Date());
        // two of today's doses: the first missed (state 0), the second taken (state 1)
        new TallaVoDataManager(app).saveHistoryRecords(Arrays.asList(
                new app.model.DeviceInfo3("h-1", AppStart.USER_ID, "pill-1", "Aspirin", 1, 0, today + " 00:00:30", 0),
                new app.model.DeviceInfo3("h-2", AppStart.USER_ID, "pill-1", "Aspirin", 2, 1, today + " 00:00:40", 0)));
        TallaVoActivity pillBox = openPillBox();
        AppStart.click(pillBox, R.id.ll_tallavo_historicaltrend);
        com.belsavex.ichoice.healthcheck.fragment.tallavo.TallaVoHistoryFragment history = null;
        for (Fragment f : pillBox.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.belsavex.ichoice.healthcheck.fragment.tallavo.TallaVoHistoryFragment) history = (com.belsavex.ichoice.healthcheck.fragment.tallavo.TallaVoHistoryFragment) f;
        }
        assertNotNull(history);
        RecyclerView day = history.getView().findViewById(R.id.rv_day_list);
        // The day tab lists each record, so both doses count: 2 rows.
        assertEquals(2, day.getAdapter().getItemCount());
        AppStart.click(history.getView(), R.id.ll_week);
        RecyclerView taking = history.getView().findViewById(R.id.rv_taking_pills);
        // The week, month and year tabs group by pill, so both records of "pill-1" make one row on
        // each.
        assertEquals(1, taking.getAdapter().getItemCount());
        AppStart.click(history.getView(), R.id.ll_month);
        assertEquals(1, taking.getAdapter().getItemCount());
        AppStart.click(history.getView(), R.id.ll_year);
        assertEquals(1, taking.getAdapter().getItemCount());
        // the pill's year: one dose of two missed, the missed one listed on its own page
        com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport.row(taking, 0).performClick();
        TallaVoHistoryDetailActivity page = AppStart.follow(pillBox, TallaVoHistoryDetailActivity.class);
        assertEquals("Aspirin", page.tvPillName.getText().toString());
        // One taken of two doses: 1 / 2 = 50%.
        assertEquals("50%", page.tvPiePercent.getText().toString());
        // The missed-dose icon is visible because one record has state 0.
        assertEquals(View.VISIBLE, page.missListIcon.getVisibility());
        TallaVoHistoryNotTakeActivity missed = AppStart.followClick(page, R.id.rl_not_take, TallaVoHistoryNotTakeActivity.class);
        // Only the state 0 record is listed as not taken.
        assertEquals(1, missed.rvHistoryNotTakelList.getAdapter().getItemCount());
    }

    /** Doses recorded after an empty day are listed on the day tab, and only there. */
    @Test
    public void dosesRecordedAfterAnEmptyDayAreListedOnTheDayTabOnly() {
        TallaVoActivity pillBox = openPillBox();
        AppStart.click(pillBox, R.id.ll_tallavo_historicaltrend);
        View history = null;
        for (Fragment f : pillBox.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.belsavex.ichoice.healthcheck.fragment.tallavo.TallaVoHistoryFragment) history = f.getView();
        }
        // With no records stored, the day list is hidden.
        assertEquals(View.GONE, history.findViewById(R.id.rl_day_list).getVisibility());
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new java.util.Date());
        new TallaVoDataManager(RuntimeEnvironment.getApplication()).saveHistoryRecords(Arrays.asList(
                new app.model.DeviceInfo3("h-1", AppStart.USER_ID, "pill-1", "Aspirin", 1, 1, today + " 00:00:30", 0)));
        // Switching to the week tab and back to the day tab makes the day tab read the store
        // again, which now holds the record saved above.
        AppStart.click(history, R.id.ll_week);
        AppStart.click(history, R.id.ll_day);
        assertEquals(View.VISIBLE, history.findViewById(R.id.rl_day_list).getVisibility());
        // The day list belongs to the day tab only, so the week tab hides it again.
        AppStart.click(history, R.id.ll_week);
        assertEquals(View.GONE, history.findViewById(R.id.rl_day_list).getVisibility());
    }

    @Test
    public void thePhoneReminderPutsThePlanInTheCalendarAndArmsTheAlarm() {
        // Calendar permissions are granted and the reminder stored as off, so the switch starts
        // unchecked and the tap turns it on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        PrefsUtils.put(RuntimeEnvironment.getApplication(), "tallavo_alert_pill_phone", false);
        TallaVoActivity pillBox = openPillBox();
        AppStart.click(pillBox, R.id.btn_right);
        TallaVoSettingActivity settings = AppStart.follow(pillBox, TallaVoSettingActivity.class);
        SettingAlertActivity alerts = AppStart.followClick(settings, R.id.seting_alert_st, SettingAlertActivity.class);
        assertFalse(alerts.sbPillPhone.isChecked());
        alerts.sbPillPhone.performClick();
        assertTrue(alerts.sbPillPhone.isChecked());
        // Polls until the stored event ids are non-empty; one dose time gives a single id in the
        // comma list.
        String events = com.belsavex.ichoice.initalization.activity.AccountTestSupport.await("the calendar events", () -> {
            String ids = (String) PrefsUtils.get(alerts, "tallavo_alert_pill_phone_events", "");
            return ids.isEmpty() ? null : ids;
        });
        assertEquals(1, events.split(",").length);
        // Polls until an alarm is scheduled; its trigger time, in milliseconds, is then read in
        // local time.
        ShadowAlarmManager.ScheduledAlarm alarm = com.belsavex.ichoice.initalization.activity.AccountTestSupport.await("the pill alarm",
                () -> shadowOf((AlarmManager) alerts.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(23, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(59, at.get(Calendar.MINUTE));
        // The alarm's PendingIntent carries the intent the receiver will get, with the reminder
        // text in its "content" extra.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(PillAlertScheduler.ACTION_ALARM, fired.getAction());
        // The quantity string for 1, filled with box 1's name and a count of 1, is the text built
        // for a single pill in box 1.
        assertEquals(main.getResources().getQuantityString(R.plurals.tallavo_pill_alert_title1, 1, main.getString(R.string.tallavo_number1), 1),
                fired.getStringExtra("content"));
    }

    /** After a reboot the plan's alarm is armed again; going off, it raises the reminder and arms the next. */
    @Test
    public void rebootArmsThePlansAlarmWhichRaisesTheReminder() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The reminder is stored as on before the boot broadcast, so the broadcast arms the plan's
        // alarm.
        PrefsUtils.put(app, "tallavo_alert_pill_phone", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppStart.idle();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm armed = shadowOf(alarms).peekNextScheduledAlarm();
        assertNotNull(armed);
        // The alarm list is cleared so that the peek at the end can only see an alarm armed when
        // this one goes off.
        shadowOf(alarms).getScheduledAlarms().clear();
        // the alarm goes off: its broadcast reaches the app's alarm receiver
        armed.operation.send();
        AppStart.idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder is read back under the same request code the alarm uses.
        Notification shown = shadowOf(notifications).getNotification(PillAlertScheduler.pillRequestCode);
        assertNotNull(shown);
        assertEquals(app.getString(R.string.take_medicine), shadowOf(shown).getContentTitle().toString());
        assertEquals(main.getResources().getQuantityString(R.plurals.tallavo_pill_alert_title1, 1, main.getString(R.string.tallavo_number1), 1),
                shadowOf(shown).getContentText().toString());
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
    }

    @Test
    public void helpOpensItsPageAndRemovingTheBoxGoesHome() {
        TallaVoActivity pillBox = openPillBox();
        AppStart.click(pillBox, R.id.btn_right);
        TallaVoSettingActivity settings = AppStart.follow(pillBox, TallaVoSettingActivity.class);
        AppStart.click(settings, R.id.instructions_st);
        // started returns the next intent that settings started.
        Intent help = AppStart.started(settings);
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(PageKeys.TALLAVO_HOW_TO_USE, help.getStringExtra(PageKeys.TYPE));

        // removal with a plan running: delete, then "yes", keeping the plan
        AppStart.click(settings, R.id.delete_device_wpo);
        // Removal asks twice in order: first the delete confirmation, then the tip about the
        // running plan.
        AppStart.click(dialogReading(settings.getString(R.string.tip_delete)), R.id.bt_confirm);
        // Confirm on the plan tip keeps the plan, which is why its end time is still null at the
        // end.
        AppStart.click(dialogReading(settings.getString(R.string.tallavo_tip_has_plan)), R.id.bt_confirm);
        Intent home = com.belsavex.ichoice.initalization.activity.AccountTestSupport.await("the main screen", () -> {
            // Drains the started intents, since settings may start others first; the first one
            // aimed at MainActivity is returned, and null keeps await polling.
            for (Intent next; (next = AppStart.started(settings)) != null; ) {
                if (next.getComponent() != null && MainActivity.class.getName().equals(next.getComponent().getClassName())) return next;
            }
            return null;
        });
        assertNotNull(home);
        // The box record is gone and the pill flag is back to 0 on the display record.
        assertTrue(new DeviceInfoRepo(settings).listByUserAndType(AppStart.USER_ID, 10).isEmpty());
        assertEquals(Integer.valueOf(0), new DeviceDisplayRepo(settings).getDisplayByUserId(AppStart.USER_ID).getPill());
        assertEquals(null, app.data.ecg.BaseDao.getDaoSession(settings).getTallaVoPillDataDao().load("pill-1").getEndTime());
    }

    @Test
    public void aDaysDosesAreCorrectedDayByDayOrOnAPickedDay() {
        Context context = RuntimeEnvironment.getApplication();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // Yesterday is taken from the clock, so the two records are always one day apart.
        Calendar y = Calendar.getInstance();
        y.add(Calendar.DATE, -1);
        String today = day.format(new java.util.Date());
        // yesterday's afternoon dose taken (state 1); today's first dose marked missed (state 0)
        new TallaVoDataManager(context).saveHistoryRecords(Arrays.asList(
                new app.model.DeviceInfo3("h-y", AppStart.USER_ID, "pill-1", "Aspirin", 1, 1, day.format(y.getTime()) + " 13:00:00", 0),
                new app.model.DeviceInfo3("h-t", AppStart.USER_ID, "pill-1", "Aspirin", 1, 0, today + " 00:00:30", 0)));
        TallaVoActivity pillBox = openPillBox();
        AppStart.click(pillBox, R.id.btn_right);
        TallaVoSettingActivity settings = AppStart.follow(pillBox, TallaVoSettingActivity.class);
        SettingHistroyActivity history = AppStart.followClick(settings, R.id.history_adjustment_st, SettingHistroyActivity.class);
        // today: the missed morning dose
        assertEquals(View.VISIBLE, history.llHistoricalList.getVisibility());
        assertEquals(1, history.rvPillTimeMorning.getAdapter().getItemCount());
        assertEquals(0, history.rvPillTimeAfternoon.getAdapter().getItemCount());
        View row = com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport.row(history.rvPillTimeMorning, 0);
        assertEquals("Aspirin", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // corrected: it was taken after all
        row.findViewById(R.id.tv_has_take).performClick();
        AppStart.idle();
        assertEquals(1, app.data.ecg.BaseDao.getDaoSession(history).getTallaVoPillHistoryDataDao().load("h-t").getDuration());

        // the day before: the afternoon dose
        AppStart.click(history, R.id.calendar_left);
        assertEquals(0, history.rvPillTimeMorning.getAdapter().getItemCount());
        assertEquals(1, history.rvPillTimeAfternoon.getAdapter().getItemCount());
        assertEquals(String.format(Locale.ENGLISH, "%02d", y.get(Calendar.DAY_OF_MONTH)), history.tv_month.getText().toString());

        // a day picked on the calendar: today again
        AppStart.click(history, R.id.calender_select);
        com.belsavex.ichoice.healthcheck.activity.CalenderSelectActivity calendar =
                AppStart.follow(history, com.belsavex.ichoice.healthcheck.activity.CalenderSelectActivity.class);
        // Picking today finishes the calendar page and returns the history page to today, morning
        // dose only.
        calendar.onDateSelected(null, com.prolificinteractive.materialcalendarview.CalendarDay.today(), true);
        AppStart.idle();
        assertTrue(calendar.isFinishing());
        assertEquals(1, history.rvPillTimeMorning.getAdapter().getItemCount());
        assertEquals(0, history.rvPillTimeAfternoon.getAdapter().getItemCount());
    }
}
