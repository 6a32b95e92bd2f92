package com.belsavex.ichoice.blood_oxygen.cn368.ui;

import static com.belsavex.ichoice.healthcheck.activity.pulseoximeter.OxTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.HistoryDetailFragment;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.HistoryFragment;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.MonthCalendarFragment;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.view.CustomCalendarView;
import com.belsavex.ichoice.databinding.FragmentHistoryBinding;
import com.belsavex.ichoice.healthcheck.activity.pulseoximeter.OxServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Locale;

import app.cn368.model.Cn368Constants;
import app.data.ecg.OxRealTimeRepository;
import app.model.OxRealTimeData;
import app.util.date.DateUtils;

import static org.robolectric.Shadows.shadowOf;

/** CN368 records by day, week and month calendar; one record's chart. */
@RunWith(RobolectricTestRunner.class)
public class Cn368HistoryJobTest {
    private String otherDay;

    /** The screen syncs its records with the server when it opens. */
    @BeforeClass
    public static void server() throws Exception {
        OxServer.start();
    }

    @AfterClass
    public static void stop() {
        OxServer.stop();
    }

    @Before
    public void storedRecords() {
        signedIn();
        pairs(Cn368Constants.DEVICE_MODEL_NAME, new devices.Cn368Oximeter(mac(3)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_MONTH) == 8 ? 9 : 8;
        otherDay = String.format(Locale.ENGLISH, "%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, day);
        record("cn-1", day(0, "07:30"), 97, 3600);
        record("cn-2", day(0, "21:15"), 95, 125);
        record("cn-3", otherDay + " 10:00:00", 93, 60);
    }

    private static void record(String id, String start, int avgSpo2, int seconds) {
        OxRealTimeData r = new OxRealTimeData();
        r.setId(id);
        r.setUserId(USER);
        r.setDeviceName(Cn368Constants.DEVICE_MODEL_NAME);
        r.setCreateTime(start);
        r.setMeasureDateStartTime(start);
        r.setMeasureDateEndTime(start);
        r.setAvgSpo2(avgSpo2);
        r.setDuration(seconds);
        r.setSyncState(1);
        r.setRealTimeData("0,97,71,1.2,16|1,98,72,1.3,16|2,96,73,1.1,17");
        new OxRealTimeRepository(RuntimeEnvironment.getApplication()).save(r);
    }

    /** The CN368 screen as the SpO2 card opens it, on its history tab. */
    private HistoryFragment openHistory() {
        CN368MeasureActivity screen = show(CN368MeasureActivity.class, null);
        click(screen, R.id.oxspot_historicaltrend);
        return fragment(screen, HistoryFragment.class);
    }

    /** The screen is closed, which ends its link and its requests (they would outlive the test). */
    @org.junit.After
    public void closeScreen() {
        closeScreens();
    }

    @Test
    public void theDayListAndAMonthCalendarDay() {
        HistoryFragment history = openHistory();
        FragmentHistoryBinding binding = field(history, "binding");
        assertEquals(2, binding.recyclerview.getAdapter().getItemCount());
        // the latest first
        assertEquals("95%", text(row(binding.recyclerview, 0), R.id.tv_avgSpo2));
        assertEquals("97%", text(row(binding.recyclerview, 1), R.id.tv_avgSpo2));

        // the month calendar opens from the title
        click(binding.llTitle);
        Intent intent = started(CN368ContainerActivity.class);
        assertEquals(MonthCalendarFragment.class.getCanonicalName(), intent.getStringExtra(CN368ContainerActivity.FRAGMENT));
        CN368ContainerActivity container = Robolectric.buildActivity(CN368ContainerActivity.class, intent).setup().get();
        idle();
        com.belsavex.ichoice.databinding.FragmentMonthCalendarCn368Binding monthBinding = field(fragment(container, MonthCalendarFragment.class), "binding");
        RecyclerView months = monthBinding.recyclerview;
        View month = row(months, months.getAdapter().getItemCount() - 1);
        CustomCalendarView grid = month.findViewById(R.id.calendar);
        layOut(grid, 700);

        // tap the other day's cell: the calendar closes and the history lists that day
        int dayOfMonth = Integer.parseInt(otherDay.substring(8));
        Calendar c = Calendar.getInstance();
        int[][] cells = DateUtils.getMonthCalendar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
        float cell = 700 / 7f;
        for (int r = 0; r < 6; r++) {
            for (int col = 0; col < 7; col++) {
                if (cells[r][col] == dayOfMonth) tap(grid, col * cell + cell / 2, r * cell + cell / 2);
            }
        }
        assertTrue(container.isFinishing());
        assertEquals(1, binding.recyclerview.getAdapter().getItemCount());
        assertEquals("93%", text(row(binding.recyclerview, 0), R.id.tv_avgSpo2).toString());
    }

    /** The month calendar, opened from the history's title. */
    private static CN368ContainerActivity openMonthCalendar(FragmentHistoryBinding binding) {
        click(binding.llTitle);
        CN368ContainerActivity container = Robolectric.buildActivity(CN368ContainerActivity.class, started(CN368ContainerActivity.class)).setup().get();
        idle();
        return container;
    }

    /** The month calendar's list of months. */
    private static RecyclerView months(CN368ContainerActivity container) {
        return ((com.belsavex.ichoice.databinding.FragmentMonthCalendarCn368Binding) field(fragment(container, MonthCalendarFragment.class), "binding")).recyclerview;
    }

    @Test
    public void aDayInTheSixthWeekRowOfAMonthIsPicked() {
        // the last day of a month whose days run into a sixth week row has a record
        Calendar m = latestMonth(DateUtils::getMonthCalendar, true);
        int[][] cells = DateUtils.getMonthCalendar(m.get(Calendar.YEAR), m.get(Calendar.MONTH) + 1);
        int col = 0;
        while (col < 6 && cells[5][col + 1] != 0) col++;
        record("cn-4", String.format(Locale.ENGLISH, "%04d-%02d-%02d 10:00:00", m.get(Calendar.YEAR), m.get(Calendar.MONTH) + 1, cells[5][col]), 91, 60);
        FragmentHistoryBinding binding = field(openHistory(), "binding");
        CN368ContainerActivity container = openMonthCalendar(binding);
        RecyclerView months = months(container);
        CustomCalendarView grid = row(months, monthPosition(months, m)).findViewById(R.id.calendar);
        layOut(grid, 700);

        // tapping that day in the sixth row closes the calendar and lists its record
        tap(grid, col * 100 + 50, 5 * 100 + 50);
        assertTrue(container.isFinishing());
        assertEquals(1, binding.recyclerview.getAdapter().getItemCount());
        assertEquals("91%", text(row(binding.recyclerview, 0), R.id.tv_avgSpo2).toString());
    }

    @Test
    public void aMonthCalendarRowShownAgainForASixWeekMonthGrowsToSixRows() {
        FragmentHistoryBinding binding = field(openHistory(), "binding");
        CN368ContainerActivity container = openMonthCalendar(binding);
        RecyclerView months = months(container);
        // the list shows a five-week month in a row, then reuses that row for a six-week month
        RecyclerView.Adapter adapter = months.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(months, 0);
        adapter.bindViewHolder(holder, monthPosition(months, latestMonth(DateUtils::getMonthCalendar, false)));
        layOut(holder.itemView, 700);
        adapter.bindViewHolder(holder, monthPosition(months, latestMonth(DateUtils::getMonthCalendar, true)));
        layOut(holder.itemView, 700);
        assertEquals(6 * 100, holder.itemView.findViewById(R.id.calendar).getHeight());
    }

    @Test
    public void aQuickSwipeAcrossTheMonthCalendarPicksNoDay() {
        FragmentHistoryBinding binding = field(openHistory(), "binding");
        CN368ContainerActivity container = openMonthCalendar(binding);
        RecyclerView months = months(container);
        CustomCalendarView grid = row(months, monthPosition(months, latestMonth(DateUtils::getMonthCalendar, true))).findViewById(R.id.calendar);
        layOut(grid, 700);
        // a sideways swipe along the third week, three cells long, with the finger barely going down
        swipe(grid, 50, 250, 350, 252);
        assertFalse(container.isFinishing());
        assertEquals(2, binding.recyclerview.getAdapter().getItemCount());
    }

    @Test
    public void aRecordOpensItsChart() {
        HistoryFragment history = openHistory();
        FragmentHistoryBinding binding = field(history, "binding");
        View row = row(binding.recyclerview, 0);
        // SwipeRecyclerView hands the tap to the list's item click listener
        com.yanzhenjie.recyclerview.OnItemClickListener listener = field(binding.recyclerview, "mOnItemClickListener");
        listener.onItemClick(row, 0);
        Intent intent = started(CN368ContainerActivity.class);
        assertEquals(HistoryDetailFragment.class.getCanonicalName(), intent.getStringExtra(CN368ContainerActivity.FRAGMENT));
        CN368ContainerActivity container = Robolectric.buildActivity(CN368ContainerActivity.class, intent).setup().get();
        idle();
        HistoryDetailFragment detail = fragment(container, HistoryDetailFragment.class);
        com.belsavex.ichoice.databinding.FragmentHistoryDetailBinding detailBinding = field(detail, "binding");
        assertEquals(View.VISIBLE, detailBinding.chart.getVisibility());
        com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.HistoryDetailFragmentViewModelCN368 vm = field(detail, "viewModel");
        assertEquals(3, vm.CN368PlayData.getRealTimeData().getValue().getItems().size());
    }
}
