/*
 * Drives the oxygen concentrator screens end to end against a RemoteOxygenConcentrator device
 * object that each test scripts before opening the screen. Every test starts from
 * pairedConcentrator, which clears SPUtils preferences, advertises a fresh device and pairs it
 * from the home screen. The tests then open the concentrator screen through its home card and
 * check the device and the views together: the remote panel, the history list, the month calendar
 * grid and the smart switch and settings pages. closeScreen runs after each test so no screen's
 * link carries into the next one. Preferences are cleared first, which is why the smart switch
 * thresholds start at 91 and 99 in two of the tests.
 */
package com.belsavex.ichoice.oxygenconcentrator.ui;

import static com.belsavex.ichoice.healthcheck.activity.pulseoximeter.OxTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.databinding.FragmentMonthCalendarBinding;
import com.belsavex.ichoice.databinding.FragmentOxygenConcentratorHistoryBinding;
import com.belsavex.ichoice.healthcheck.fragment.HealthCheckFragment;
import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.belsavex.ichoice.oxygenconcentrator.ui.history.MonthCalendarFragment;
import com.belsavex.ichoice.oxygenconcentrator.ui.history.OxygenConcentratorHistoryFragment;
import com.belsavex.ichoice.oxygenconcentrator.ui.history.OxygenConcentratorUploadDialogFragment;
import com.belsavex.ichoice.oxygenconcentrator.ui.setting.DeviceSettingOxygenConcentratorActivity;
import com.belsavex.ichoice.oxygenconcentrator.ui.setting.SettingSmartSwitchActivity;
import com.belsavex.ichoice.oxygenconcentrator.view.CustomCalendarView;
import com.belsavex.ichoice.oxygenconcentrator.view.SmartSwitchRl;
import com.belsavex.ichoice.profile.activity.WebViewActivity;
import com.belsavex.ichoice.testing.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import app.data.ecg.DeviceDisplayRepo;
import app.data.ecg.DeviceInfoRepo;
import app.data.ecg.OxygenConcentratorRepository;
import app.device.util.PageKeys;
import com.belsavex.ichoice.databinding.FragmentOxygenconcentratorRemoteBinding;
import com.belsavex.ichoice.oxygenconcentrator.ui.remote.OxygenConcentratorRemoteFragment;
import devices.RemoteOxygenConcentrator;
import devices.StandInDevice;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import com.blankj.utilcode.util.SPUtils;
import me.goldze.mvvmhabit.bus.Messenger;

/**
 * The concentrator's remote control and its usage read out of it (the device stand-in,
 * paired through the devices tab), the usage by day and month, smart switch and settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ConcentratorJobTest {
    /**
     * Counts pairings across the tests of this class, so each test's device gets its own address.
     */
    private static int pairings;
    private RemoteOxygenConcentrator device;
    private MainActivity home;

    /** The concentrator paired through the devices tab (a device of its own for each test: FastBle keeps its links). */
    @Before
    public void pairedConcentrator() {
        signedIn();
        // Clearing preferences first makes stored values such as the smart switch thresholds start
        // from their defaults in every test.
        SPUtils.getInstance().clear();
        AppStart.displayRow(USER);
        // The counter is incremented before formatting, so the first test pairs 00:11:22:08:0C:01,
        // the next :02, and so on; %02X writes the count as two upper-case hex digits (the tenth
        // pairing gives 0A).
        device = new RemoteOxygenConcentrator(String.format("00:11:22:08:0C:%02X", ++pairings));
        // The device advertises before the pairing starts, so the pairing on the devices tab can
        // find it.
        device.advertise();
        home = AppStart.pair(show(MainActivity.class, null), R.id.rl_add_devices_oxygenerator, R.id.fl_oxygenerator);
    }

    /**
     * Builds a local time daysAgo days back at the given hour and minute; seconds and milliseconds
     * stay at the current time, and going back across a month's start rolls the month too. For
     * example at(1, 10, 0) is yesterday at 10:00.
     */
    private static Calendar at(int daysAgo, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c;
    }

    /** The concentrator screen, opened by its card. */
    private OxygenConcentratorActivity open() {
        // The card click passes a null first argument, the card's localized title and true, then
        // the screen it starts is shown and returned.
        fragment(home, HealthCheckFragment.class).onItemClick(null, home.getString(R.string.main_page_oxygen_concentrator), true);
        return show(OxygenConcentratorActivity.class, started(OxygenConcentratorActivity.class));
    }

    /** The screen is closed, which closes its link (its reconnect loop would outlive the test). */
    @org.junit.After
    public void closeScreen() {
        closeScreens();
    }

    @Test
    public void theRemoteShowsTheConcentratorAndDrivesIt() {
        // The device is scripted before the screen opens, so the first state read already has O2
        // 93, flow 2.0, SpO2 97 and pulse rate 72.
        device.running(93, 2.0f).pulse(97, 72);
        OxygenConcentratorActivity screen = open();
        FragmentOxygenconcentratorRemoteBinding remote = field(fragment(screen, OxygenConcentratorRemoteFragment.class), "binding");
        // the screen connects, shows the device's state and sets its clock
        awaitDevice("the device's state", () -> "93".equals(remote.remoteO2.getText().toString()));
        assertEquals("2.0", remote.remoteFlow.getText().toString());
        assertEquals("97", remote.tvSpo2Model.getText().toString());
        assertEquals("72", remote.tvPrModel.getText().toString());
        assertEquals(screen.getString(R.string.remote_connected), remote.tvBle.getText().toString());
        awaitDevice("the clock set", () -> device.clock() != null);
        // Only the first six characters of the device clock are compared with today's date written
        // as yyMMdd, so the time part and the moment the clock was set don't matter.
        assertEquals(new java.text.SimpleDateFormat("yyMMdd", java.util.Locale.ENGLISH).format(new java.util.Date()), device.clock().substring(0, 6));

        // the timer, SOS, mute and smart switch (with the thresholds set in the settings)
        click(remote.timerUp);
        // One press of timer up moves the timer from off to 10 minutes, on screen and on the
        // device.
        awaitDevice("the timer", () -> "10".equals(remote.tvTimeL.getText().toString()));
        assertEquals(10, device.timerMinutes());
        // Clicks each of the three binding fields in turn and waits until it shows as selected,
        // before checking the device's SOS, smart switch and mute flags together.
        for (String button : new String[]{"mboundView23", "mboundView24", "mboundView26"}) {
            View v = field(remote, button);
            click(v);
            awaitDevice(button, v::isSelected);
        }
        assertTrue(device.isSosOn() && device.isSmartSwitchOn() && device.isMuteOn());
        // 91 and 99 are the thresholds the smart switch sends with preferences cleared;
        // smartSwitchThresholdsAreSaved reads the same pair from the settings bar.
        assertEquals(91, device.smartLow());
        assertEquals(99, device.smartHigh());

        // switching off asks first
        click(remote.tvRemotePower);
        // Power off needs the confirmation dialog's OK; after it the O2 reading falls back to
        // "--".
        press(screen, screen.getString(R.string.ok));
        awaitDevice("switched off", () -> !device.isPowerOn() && "--".equals(remote.remoteO2.getText().toString()));
    }

    @Test
    public void withUnderTenMinutesLeftTheTimerGoesDownToOff() {
        // The timer starts at 5 minutes, below the 10-minute step that timer up adds.
        device.running(93, 2.0f).timer(5);
        OxygenConcentratorActivity screen = open();
        FragmentOxygenconcentratorRemoteBinding remote = field(fragment(screen, OxygenConcentratorRemoteFragment.class), "binding");
        awaitDevice("the timer's 5 minutes", () -> "05".equals(remote.tvTimeL.getText().toString()));
        click(remote.timerDown);
        // Timer down from 5 does not go below zero: both the device and the "00" label end at off.
        awaitDevice("the timer off", () -> device.timerMinutes() == 0 && "00".equals(remote.tvTimeL.getText().toString()));
    }

    @Test
    public void aRefusedCommandChangesNothingAndALostLinkIsShown() {
        // The device answers commands with status 1, and the test expects a command answered that
        // way to change nothing.
        device.running(93, 2.0f).answerStatus(1);
        OxygenConcentratorActivity screen = open();
        FragmentOxygenconcentratorRemoteBinding remote = field(fragment(screen, OxygenConcentratorRemoteFragment.class), "binding");
        awaitDevice("the device's state", () -> "93".equals(remote.remoteO2.getText().toString()));
        View babyLock = field(remote, "mboundView25");
        click(babyLock);
        // With no change expected there is nothing to wait for, so the test idles for a fixed
        // second before checking that neither the device nor the button shows the baby lock.
        StandInDevice.idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(device.isBabyLockOn() || babyLock.isSelected());

        device.drop();
        // The lost link is looked for as text anywhere in the window's view tree, which includes a
        // dialog's text.
        awaitDevice("the lost link", () -> findText(screen.getWindow().getDecorView(), screen.getString(R.string.concentrator_ble_disconnect)) != null);
        assertEquals(screen.getString(R.string.dialog_disconnect), remote.tvBle.getText().toString());
    }

    @Test
    public void usageReadOutOfTheDeviceByDayAndOfADayPickedInTheMonthCalendar() {
        // Three usage records: two today (8:00 to 9:30 and 10:00 to 10:45) and one yesterday
        // (10:00 to 11:00).
        device.running(93, 2.0f)
                .used(new RemoteOxygenConcentrator.Usage(at(0, 8, 0), at(0, 9, 30), 93, 72, 2.0f, 93))
                .used(new RemoteOxygenConcentrator.Usage(at(0, 10, 0), at(0, 10, 45), 95, 70, 2.5f, 92))
                .used(new RemoteOxygenConcentrator.Usage(at(1, 10, 0), at(1, 11, 0), 90, 80, 1.0f, 94));
        OxygenConcentratorActivity screen = open();
        FragmentOxygenconcentratorRemoteBinding remote = field(fragment(screen, OxygenConcentratorRemoteFragment.class), "binding");
        awaitDevice("the device's state", () -> "93".equals(remote.remoteO2.getText().toString()));

        // the history tab reads the device's usage (with its progress), keeps it and clears the device
        click(screen, R.id.tv_history);
        OxygenConcentratorHistoryFragment history = fragment(screen, OxygenConcentratorHistoryFragment.class);
        FragmentOxygenConcentratorHistoryBinding binding = field(history, "binding");
        RecyclerView list = binding.rlHistory;
        // The read is done once all three start times are stored for the user and the device's own
        // usage list is empty.
        awaitDevice("the usage kept", () -> new OxygenConcentratorRepository(screen).loadStartTimes(USER).size() == 3 && device.usages().isEmpty());
        // The upload progress dialog is looked up by the fragment tag "tag" and must have reached
        // 100.
        OxygenConcentratorUploadDialogFragment upload = (OxygenConcentratorUploadDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("tag");
        assertNotNull(upload);
        assertEquals(100, upload.getProgress());
        // Only today's two records are listed at first; yesterday's is left out.
        awaitDevice("today's usage", () -> list.getAdapter().getItemCount() == 2);

        // the month calendar opens from the date; a day picked there comes back to the list
        click(binding.tvSelectDay);
        // The month calendar is a MonthCalendarFragment hosted in ContainerActivity, named by its
        // canonical class name in the intent extra.
        Intent intent = started(me.goldze.mvvmhabit.base.ContainerActivity.class);
        assertEquals(MonthCalendarFragment.class.getCanonicalName(), intent.getStringExtra(me.goldze.mvvmhabit.base.ContainerActivity.FRAGMENT));
        // The started intent is only recorded, so the calendar activity is built and set up from
        // it here.
        me.goldze.mvvmhabit.base.ContainerActivity calendar = Robolectric.buildActivity(me.goldze.mvvmhabit.base.ContainerActivity.class, intent).setup().get();
        idle();
        FragmentMonthCalendarBinding months = field(fragment(calendar, MonthCalendarFragment.class), "binding");
        assertTrue(months.recyclerview.getAdapter().getItemCount() > 0);
        // Sends yesterday's date in the yyyy/MM/dd form that the calendar also sends (see
        // aDayInTheSixthWeekRowOfAMonthIsPicked); after it the list holds only yesterday's record.
        Messenger.getDefault().send(day(1, "00:00").substring(0, 10).replace("-", "/"), "search_data_record");
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** The month calendar of a user who signed up two years ago, as the history's date opens it. */
    private static me.goldze.mvvmhabit.base.ContainerActivity openMonthCalendar() {
        // The sign-up time is written as "/Date(millis)/" two years back; the long literal 2L
        // keeps 2 × 365 × 24 × 3600 × 1000 = 63,072,000,000 ms in a long, since a single year's
        // 31,536,000,000 ms is already above int range.
        com.belsavex.ichoice.framework.application.IchoiceApplication.getInstance().userProfileInfo
                .setSignupDateTime("/Date(" + (System.currentTimeMillis() - 2L * 365 * 24 * 3600 * 1000) + ")/");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), me.goldze.mvvmhabit.base.ContainerActivity.class)
                .putExtra(me.goldze.mvvmhabit.base.ContainerActivity.FRAGMENT, MonthCalendarFragment.class.getCanonicalName());
        me.goldze.mvvmhabit.base.ContainerActivity calendar = Robolectric.buildActivity(me.goldze.mvvmhabit.base.ContainerActivity.class, intent).setup().get();
        idle();
        return calendar;
    }

    /** The month's calendar grid, bound as the list shows it and laid out 700 wide. */
    private static CustomCalendarView grid(me.goldze.mvvmhabit.base.ContainerActivity calendar, Calendar m) {
        // Takes the month calendar's list from its binding and finds the row of month m there.
        RecyclerView months = ((FragmentMonthCalendarBinding) field(fragment(calendar, MonthCalendarFragment.class), "binding")).recyclerview;
        CustomCalendarView grid = row(months, monthPosition(months, m)).findViewById(R.id.calendar);
        // At 700 wide, seven day columns make each cell 100 wide; the taps, swipes and height
        // checks below use 100-pixel cells.
        layOut(grid, 700);
        return grid;
    }

    @Test
    public void aDayInTheSixthWeekRowOfAMonthIsPicked() {
        // m is the month that latestMonth returns for true; the sixth row of its day table,
        // cells[5], must hold at least one day.
        Calendar m = latestMonth(CustomCalendarView::getMonthDate, true);
        int[][] cells = CustomCalendarView.getMonthDate(m.get(Calendar.YEAR), m.get(Calendar.MONTH) + 1);
        int col = 0;
        while (col < 6 && cells[5][col + 1] != 0) col++;
        me.goldze.mvvmhabit.base.ContainerActivity calendar = openMonthCalendar();
        List<String> picked = new ArrayList<>();
        // Listens on "search_data_record" the same way the history list does, and stops listening
        // before the asserts so later tests don't feed this list.
        Messenger.getDefault().register(picked, "search_data_record", String.class, picked::add);
        // Taps the centre of that cell: column col, row 5, e.g. (150, 550) when col is 1.
        tap(grid(calendar, m), col * 100 + 50, 5 * 100 + 50);
        Messenger.getDefault().unregister(picked);
        // Expects exactly one pick, with a zero-padded month (Calendar months count from 0, hence
        // +1) and the day from the tapped cell.
        assertEquals(java.util.Collections.singletonList(String.format(java.util.Locale.ENGLISH, "%04d/%02d/%02d", m.get(Calendar.YEAR), m.get(Calendar.MONTH) + 1, cells[5][col])), picked);
        // Picking a day also closes the calendar.
        assertTrue(calendar.isFinishing());
    }

    @Test
    public void aMonthCalendarRowShownAgainForASixWeekMonthGrowsToSixRows() {
        RecyclerView months = ((FragmentMonthCalendarBinding) field(fragment(openMonthCalendar(), MonthCalendarFragment.class), "binding")).recyclerview;
        // the list shows a five-week month in a row, then reuses that row for a six-week month
        RecyclerView.Adapter adapter = months.getAdapter();
        // One ViewHolder is bound twice, first to the month latestMonth gives for false and then
        // to the one for true, to check that the reused row is measured again.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(months, 0);
        adapter.bindViewHolder(holder, monthPosition(months, latestMonth(CustomCalendarView::getMonthDate, false)));
        layOut(holder.itemView, 700);
        adapter.bindViewHolder(holder, monthPosition(months, latestMonth(CustomCalendarView::getMonthDate, true)));
        layOut(holder.itemView, 700);
        // Six rows of 100-pixel cells make the grid 600 high after the second bind.
        assertEquals(6 * 100, holder.itemView.findViewById(R.id.calendar).getHeight());
    }

    @Test
    public void aQuickSwipeAcrossTheMonthCalendarPicksNoDay() {
        me.goldze.mvvmhabit.base.ContainerActivity calendar = openMonthCalendar();
        CustomCalendarView grid = grid(calendar, latestMonth(CustomCalendarView::getMonthDate, true));
        List<String> picked = new ArrayList<>();
        Messenger.getDefault().register(picked, "search_data_record", String.class, picked::add);
        // a sideways swipe along the third week, three cells long, with the finger barely going down
        swipe(grid, 50, 250, 350, 252);
        Messenger.getDefault().unregister(picked);
        assertTrue(picked.isEmpty());
        // With no day picked, the calendar stays open.
        assertFalse(calendar.isFinishing());
    }

    /** The device's settings, then its smart switch page. */
    private SettingSmartSwitchActivity smartSwitchSettings() {
        OxygenConcentratorActivity screen = open();
        // btnRight on the concentrator screen opens the device settings, and the smart switch row
        // there opens the threshold page.
        click(screen.btnRight);
        DeviceSettingOxygenConcentratorActivity settings = follow(DeviceSettingOxygenConcentratorActivity.class);
        click(settings, R.id.smart_switch);
        return follow(SettingSmartSwitchActivity.class);
    }

    @Test
    public void smartSwitchThresholdsAreSaved() {
        SettingSmartSwitchActivity smart = smartSwitchSettings();
        SmartSwitchRl bar = smart.findViewById(R.id.smart_switch);
        // With preferences cleared the bar starts at 91 and 99.
        assertEquals(91, (int) bar.getLow());
        assertEquals(99, (int) bar.getHigh());

        // drag the lower thumb up one step (a tenth of the bar's height)
        float h = bar.getHeight();
        // All three events share the same down time t, with event times 50 and 100 ms apart.
        long t = android.os.SystemClock.uptimeMillis();
        // The lower thumb is grabbed at 90% of the bar's height and moved to 80%; a tenth of the
        // height is one step, so low goes from 91 to 92.
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, h * 0.9f, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 10, h * 0.8f, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 10, h * 0.8f, 0));
        assertEquals(92, (int) bar.getLow());
        click(smart, R.id.save);
        // The -1 default makes the check fail if a key was never written.
        assertEquals(92, SPUtils.getInstance().getInt("smart_switch_low", -1));
        assertEquals(99, SPUtils.getInstance().getInt("smart_switch_high", -1));
        assertTrue(smart.isFinishing());

        // the bar shows the saved thresholds next time
        SettingSmartSwitchActivity again = Robolectric.buildActivity(SettingSmartSwitchActivity.class).setup().get();
        assertEquals(92, (int) ((SmartSwitchRl) again.findViewById(R.id.smart_switch)).getLow());
    }

    @Test
    public void aSlowDragMovesTheThresholdAsFarAsTheFinger() {
        SettingSmartSwitchActivity smart = smartSwitchSettings();
        SmartSwitchRl bar = smart.findViewById(R.id.smart_switch);

        // the same one-step drag of the lower thumb, in moves of half a pixel
        float h = bar.getHeight();
        long t = android.os.SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, h * 0.9f, 0));
        // Goes from half a pixel above the grab point down to 80% of the height in half-pixel
        // moves, e.g. 100 moves for a 500-pixel bar, so the drag only adds up to a step over many
        // moves.
        for (float y = h * 0.9f - 0.5f; y >= h * 0.8f; y -= 0.5f) {
            bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 10, h * 0.8f, 0));
        click(smart, R.id.save);
        // Many small moves must end at the same 92 as the one-step drag in
        // smartSwitchThresholdsAreSaved.
        assertEquals(92, SPUtils.getInstance().getInt("smart_switch_low", -1));
    }

    @Test
    public void guidesStoreVersionAndDeletingTheDevice() {
        OxygenConcentratorActivity screen = open();
        click(screen.btnRight);
        DeviceSettingOxygenConcentratorActivity settings = follow(DeviceSettingOxygenConcentratorActivity.class);
        click(settings, R.id.quick_guide);
        // Each guide row starts WebViewActivity with its own PageKeys value in the TYPE extra.
        assertEquals(PageKeys.OXYGEN_CONCENTRATOR_HOW_TO_USE, started(WebViewActivity.class).getStringExtra(PageKeys.TYPE));
        click(settings, R.id.nebulizer_guide);
        assertEquals(PageKeys.OXYGEN_CONCENTRATOR_NEBULIZER_GUIDE, started(WebViewActivity.class).getStringExtra(PageKeys.TYPE));
        click(settings, R.id.faq);
        assertEquals(PageKeys.OXYGEN_CONCENTRATOR_FAQ, started(WebViewActivity.class).getStringExtra(PageKeys.TYPE));
        // the store and version rows are for the Chinese app only
        assertEquals(View.GONE, settings.ll_store.getVisibility());
        assertEquals(View.GONE, settings.rl_version.getVisibility());

        click(settings, R.id.delete_device);
        // Deleting asks first, and "yes" confirms it.
        press(settings, settings.getString(R.string.yes));
        // After the delete, no device info of type 8 remains for the user and the oxygen display
        // count is 0.
        assertTrue(new DeviceInfoRepo(settings).listByUserAndType(USER, 8).isEmpty());
        assertEquals(0, (int) new DeviceDisplayRepo(settings).getDisplayByUserId(USER).getOxygen());
        // The delete is expected to lead back to MainActivity.
        started(MainActivity.class);
    }
}
