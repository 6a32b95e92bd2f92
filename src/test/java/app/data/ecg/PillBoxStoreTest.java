/*
 * Covers the pill-box store run by TallaVoDataManager. reconcilePills writes the plan,
 * savePillTimes its take times, and saveHistoryRecords the take records; each is later read back
 * and marked synced. setUp nulls BaseDao's static master and session and builds a new manager, so
 * each test starts on an empty database for user u1.
 */
package app.data.ecg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import com.belsavex.ichoice.framework.application.IchoiceApplication;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.DeviceBinding;
import app.model.DeviceInfo3;
import app.model.OxygenConcentratorSummary;
import app.model.UserInfo;

/**
 * The pill box: the plan (pills per box and their take times) and the take records.
 */
@RunWith(RobolectricTestRunner.class)
public class PillBoxStoreTest {

    private static final String USER = "u1";
    private Context context;
    private TallaVoDataManager manager;

    @Before
    public void setUp() {
        BaseDao.daoMaster = null;
        BaseDao.daoSession = null;
        context = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.setUserId(USER);
        IchoiceApplication.getInstance().userProfileInfo = user;
        manager = new TallaVoDataManager(context);
    }

    private static OxygenConcentratorSummary pill(String id, int box, String name, String start) {
        // Writers keep the pill id with setUuid and the box with setUpLoadFlag.
        OxygenConcentratorSummary p = new OxygenConcentratorSummary();
        p.setUuid(id);
        p.setUpLoadFlag(box);
        p.setUserId(USER);
        p.setDeviceName(name);
        p.setStartTime(start);
        p.setO2(0);
        return p;
    }

    @Test
    public void plan_secondActivePillInABoxEndsTheOlderOne() {
        // Two pills share box 1, so reconciling must close the older one; the box-2 pill is alone
        // and stays open.
        manager.reconcilePills(Arrays.asList(pill("p1", 1, "Aspirin", "2024-01-01 08:00:00"),
                pill("p2", 1, "Vitamin D", "2024-02-01 08:00:00"),
                pill("p3", 2, "Iron", "2024-01-15 08:00:00")));

        List<OxygenConcentratorSummary> stored = BaseDao.getDaoSession(context).getTallaVoPillDataDao().loadAll();
        assertEquals(3, stored.size());
        for (OxygenConcentratorSummary p : stored) {
            boolean ended = p.getEndTime() != null;
            // The end time is expected only on the row whose getUpLoadFlag reads p1, the older
            // box-1 pill; the stored row returns the pill id from that getter.
            assertEquals(p.getUpLoadFlag().equals("p1"), ended);
        }
        // Read back from the stored row for p3, getUuid gives its box number 2.
        assertEquals(2, BaseDao.getDaoSession(context).getTallaVoPillDataDao().load("p3").getUuid());
        // All three reconciled rows count as unsynced, including the one that was ended.
        assertEquals(3, manager.getUnsyncedPills(USER, 10).size());
        manager.markPillsSynced(manager.getUnsyncedPills(USER, 10));
        assertTrue(manager.getUnsyncedPills(USER, 10).isEmpty());
    }

    @Test
    public void takeTimesAndTakeRecords() {
        manager.reconcilePills(Arrays.asList(pill("p1", 1, "Aspirin", "2024-01-01 08:00:00")));
        manager.savePillTimes(Arrays.asList(new DeviceBinding("t2", "p1", 2, "20:00:00"),
                new DeviceBinding("t1", "p1", 1, "08:00:00")));
        List<DeviceBinding> times = manager.getPillTimes("p1");
        // The time saved second, index 1 at 08:00:00, comes back first, so the list is not in save
        // order; the take time is read through getUserId.
        assertEquals("08:00:00", times.get(0).getUserId());
        assertEquals("Aspirin", manager.queryPillAtTime("2024-03-01 08:00:00", 1).getPillName());

        manager.saveHistoryRecords(Arrays.asList(
                new DeviceInfo3("h1", USER, "p1", "Aspirin", 1, 0, "2024-03-01 08:01:00", 0),
                new DeviceInfo3("h2", USER, "p1", "Aspirin", 2, 0, "2024-03-01 20:02:00", 0),
                new DeviceInfo3("h3", USER, "p1", "Aspirin", 1, 1, "2024-03-02 08:00:00", 0)));
        // Per-day counts for p1: the first day has two records with 0 in the sixth argument and
        // counts 2, while the next day's only record has 1 there and counts 0.
        Map<String, Integer> perDay = manager.getDailyTakenCounts("2024-03-01 00:00:00", "2024-03-03 00:00:00", "p1");
        assertEquals(Integer.valueOf(2), perDay.get("2024-03-01"));
        assertEquals(Integer.valueOf(0), perDay.get("2024-03-02"));
        // The day query spans both days and returns all three records, whatever that field holds.
        assertEquals(3, manager.getDayHistoryPills("2024-03-01 00:00:00", "2024-03-02 23:59:59").size());

        manager.markHistoryRecordsSynced(manager.getUnsyncedHistoryRecords(USER, 10));
        assertTrue(manager.getUnsyncedHistoryRecords(USER, 10).isEmpty());
    }
}
