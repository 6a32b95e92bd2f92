/*
 * Saves wrist-oximeter sleep records and watch measurements for user u1 and reads them back
 * through W314B4Store, SleepStore and the ble local data source. setUp nulls BaseDao's static
 * master and session and resets the local data source's instance, so each test starts on a fresh
 * database. The watch test also checks that fillLastMeasure fills a caller-supplied object with
 * the values from the record of each kind.
 */
package app.data.ecg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.watch.ui.bean.WatchLastMeasureData;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.ToggleOptions;
import app.model.UserInfo;
import app.model.W628Data;
import app.model.WatchMeasureRecord;
import ble.repository.local.LocalDataSourceImpl;

/**
 * The wrist oximeters' sleep records and the watch's records, saved and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class SleepAndWatchStoresTest {

    private static final String USER = "u1";
    private Context context;

    @Before
    public void setUp() {
        BaseDao.daoMaster = null;
        BaseDao.daoSession = null;
        LocalDataSourceImpl.resetInstance();
        context = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.setUserId(USER);
        IchoiceApplication.getInstance().userProfileInfo = user;
    }

    @Test
    public void w314b4Sleep_byDayLatestAndUpload() {
        W314B4Store store = new W314B4Store(context);
        store.insertRecord(new ToggleOptions("n1", USER, "2024-05-01 23:00:00", "2024-05-02 06:30:00", "97,96,95", "", "false"));
        // getLabel returns the uuid and getToken the end time, as the checks below read them.
        store.insertRecord(new ToggleOptions("n2", USER, "2024-05-02 23:10:00", "2024-05-03 07:00:00", "98,97", "", "false"));

        // getByDate matches a night by the day it starts, so the first night is found under its
        // start day.
        assertEquals("n1", store.getByDate(USER, "2024-05-01").getLabel());
        assertEquals("n2", store.getLatest(USER).getLabel());
        assertEquals("2024-05-03 07:00:00", store.queryByUuid(USER, "n2").getToken());
        assertEquals(2, store.getStartDatesByUser(USER).size());

        // The upload flag and the sync state are kept apart: marking n1 uploaded leaves one
        // unuploaded row, and the sync state is cleared separately through markSynced.
        store.markUploaded("n1");
        assertEquals(1, store.getUnuploaded().size());
        store.markSynced(store.getUnsyncedRecords(USER, 10));
        assertTrue(store.getUnsyncedRecords(USER, 10).isEmpty());
    }

    @Test
    public void w628Sleep_byDayLatestAndUpload() {
        W628Data night = new W628Data();
        night.setUuid("s1");
        night.setUserId(USER);
        night.setStartTime("2024-05-10 22:30:00");
        night.setEndTime("2024-05-11 06:00:00");
        night.setLocale("95,96");
        night.setEnabled("false");
        SleepStore store = new SleepStore(context);
        store.insertGetId(night);

        // A night is listed under the day it starts, not the day it ends.
        assertEquals("2024-05-11 06:00:00", store.getAllByUser(USER, "2024-05-10").get(0).getEndTime());
        assertTrue(store.getAllByUser(USER, "2024-05-11").isEmpty());
        assertEquals("s1", store.queryLatestByUser(USER).getUuid());
        assertEquals(1, store.queryUploadList().size());
        // After markUploaded the record no longer appears as unsynced, and an unknown uuid gives
        // null.
        store.markUploaded("s1");
        assertTrue(store.getUnsyncedRecords(USER, 5).isEmpty());
        assertNull(store.queryByUuid("none"));
    }

    private static WatchMeasureRecord watch(String id, String time) {
        WatchMeasureRecord r = new WatchMeasureRecord();
        r.setUuid(id);
        r.setUserId(USER);
        r.setMeasureTime(time);
        return r;
    }

    @Test
    public void watch_recordsByDateAndLastOfEachKind() {
        WatchMeasureRecord bp = watch("w1", "2024-06-01 08:00:00");
        bp.setSys(121);
        bp.setDia(79);
        bp.setBpPr(66);
        WatchMeasureRecord ox = watch("w2", "2024-06-01 09:00:00");
        ox.setSpo2(96);
        ox.setPulseRate(61);
        ox.setPerfusionIndex(2.2f);
        WatchMeasureRecord hr = watch("w3", "2024-06-02 10:00:00");
        hr.setHeartRate(75);
        LocalDataSourceImpl source = LocalDataSourceImpl.getInstance();
        source.saveRecords(Arrays.asList(bp, ox, hr));

        // Two of the three records fall on the first day, and each record adds one measure time.
        assertEquals(2, source.getRecordsByDate("2024-06-01", USER).size());
        assertEquals(3, source.getMeasureDateTimes(USER).size());
        // Each value comes from the record of its kind, and the ECG time is the heart-rate
        // record's time rewritten as month/day/year.
        WatchLastMeasureData last = source.fillLastMeasure(new WatchLastMeasureData(), USER);
        assertEquals(121, last.getSys());
        assertEquals(96, last.getSpo2());
        assertEquals(75, last.getHr());
        assertEquals("06/02/2024 10:00:00", last.getEcgTime());
        // The heart-rate record reads back with ECG type 1, though the test never sets that field.
        assertEquals(1, source.getRecordsByDate("2024-06-02", USER).get(0).getEcgType());
    }
}
