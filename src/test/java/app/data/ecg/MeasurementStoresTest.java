/*
 * Saves each kind of measurement for user u1 through its own store and reads it back, on a
 * database reopened for every test by nulling BaseDao's static master and session. Most tests
 * follow the same path: insert a few rows with chosen times, query by day, month or time range,
 * and check the latest row. They then mark the pending rows synced or uploaded and confirm that a
 * second pending query comes back empty. The blood pressure and blood sugar tests also run
 * RecentMeasureSync's static pass and read its summary bundle. The last test checks that one
 * combined ECG record also lands in the spot-oxygen and blood-pressure stores.
 */
package app.data.ecg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import com.belsavex.ichoice.framework.application.IchoiceApplication;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.BloodPressureRecord;
import app.model.BloodSugarData;
import app.model.EcgData;
import app.model.HealthRecord;
import app.model.OxRealTimeData;
import app.model.OxSpotData;
import app.model.ScaleData;
import app.model.TemperatureRecord;
import app.model.UserInfo;
import app.model.ValueBundle;

/**
 * Each kind of measurement saved and read back through its repository, with the repository's own
 * rules: date filters and ranges, the latest value, the upload flags and deletes.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasurementStoresTest {

    private static final String USER = "u1";
    private Context context;

    @Before
    public void setUp() {
        // Each test runs on a fresh application and database file.
        BaseDao.daoMaster = null;
        BaseDao.daoSession = null;
        context = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.setUserId(USER);
        IchoiceApplication.getInstance().userProfileInfo = user;
    }

    /**
     * Builds a spot reading with a fixed perfusion index of 2.5, which is checked after the day
     * query.
     */
    private static OxSpotData spot(String id, String time, int spo2, int pr) {
        OxSpotData d = new OxSpotData();
        d.setUuid(id);
        d.setUserId(USER);
        d.setMeasureTime(time);
        d.setSpo2(spo2);
        d.setPr(pr);
        d.setPi(2.5f);
        return d;
    }

    @Test
    public void spotOxygen_savedByDayAndRangeAndSynced() {
        OxSpotDataRepository repo = new OxSpotDataRepository(context);
        repo.insertData(spot("a", "2024-03-01 08:00:00", 97, 70));
        repo.insertData(spot("b", "2024-03-02 09:30:00", 95, 80));
        repo.insertData(spot("c", "2024-03-05 21:00:00", 99, 60));

        List<OxSpotData> day = repo.loadByDate("2024-03-02", USER);
        assertEquals(1, day.size());
        assertEquals(95, day.get(0).getSpo2());
        assertEquals(2.5f, day.get(0).getPi(), 0.001f);
        // The range spans the first two days, so the third reading falls outside and two rows come
        // back.
        assertEquals(2, repo.loadBetween(USER, "2024-03-01 00:00:00", "2024-03-02 23:59:59").size());
        // findByUserId gives c, the reading with the latest time, which here is also the last one
        // inserted.
        assertEquals("c", repo.findByUserId(USER).getUuid());

        List<OxSpotData> pending = repo.loadUnsyncedData(USER, 10);
        assertEquals(3, pending.size());
        repo.markSynced(pending);
        assertTrue(repo.loadUnsyncedData(USER, 10).isEmpty());

        // Deleting that latest reading leaves the two earlier ones, and another user id sees no
        // rows at all.
        repo.delete(repo.findByUserId(USER));
        assertEquals(2, repo.loadAll(USER).size());
        assertTrue(repo.loadAll("someone else").isEmpty());
    }

    @Test
    public void realTimeOxygen_savedAndReadByMonthAndSynced() {
        OxRealTimeData record = new OxRealTimeData();
        record.setId("rt1");
        record.setUserId(USER);
        record.setStartTime("2024-04-10 22:00:00");
        record.setEndTime("2024-04-11 06:00:00");
        record.setAvgSpo2(96);
        record.setChartData("96,95,97");
        record.setSyncState(0);
        OxRealTimeRepository repo = new OxRealTimeRepository(context);
        repo.save(record);

        // The local data source, reset first, finds the record under its start month and nothing
        // under the next month; getSeries returns the chart string saved with setChartData.
        app.data.local.LocalDataSourceImpl.resetInstance();
        List<OxRealTimeData> april = app.data.local.LocalDataSourceImpl.getInstance().getRecordsByDate("2024-04", USER);
        assertEquals(1, april.size());
        assertEquals(96, april.get(0).getAvgSpo2());
        assertEquals("96,95,97", april.get(0).getSeries());
        assertTrue(app.data.local.LocalDataSourceImpl.getInstance().getRecordsByDate("2024-05", USER).isEmpty());

        // The record was saved with sync state 0, so it stays pending until markAllSynced.
        List<OxRealTimeData> pending = repo.queryUnsyncedRecords(USER, 5);
        assertEquals(1, pending.size());
        repo.markAllSynced(pending);
        assertTrue(repo.queryUnsyncedRecords(USER, 5).isEmpty());
    }

    private static BloodPressureRecord bp(String id, String time, int sys, int dia, int pr) {
        BloodPressureRecord r = new BloodPressureRecord();
        r.setUuid(id);
        r.setUserId(USER);
        r.setMeasureTime(time);
        r.setSystolic(sys);
        r.setDiastolic(dia);
        r.setPulseRate(pr);
        return r;
    }

    @Test
    public void bloodPressure_rangesMonthlyAverageLatestAndSync() {
        BloodPressureDao dao = new BloodPressureDao(context);
        dao.saveRecord(bp("p1", "2024-01-05 08:00:00", 120, 80, 70));
        dao.saveRecord(bp("p2", "2024-01-20 08:00:00", 130, 90, 80));
        dao.saveRecord(bp("p3", "2024-02-01 08:00:00", 140, 85, 75));

        // The date range and the month query split the three readings two to one.
        assertEquals(2, dao.loadByDate(USER, "2024-01-01 00:00:00", "2024-01-31 23:59:59").size());
        assertEquals(1, dao.queryByMonth("2024-02", USER).size());
        List<BloodPressureRecord> months = dao.getMonthlyRecords(USER);
        assertEquals(2, months.size());
        // Months come back oldest first, one row each: the two January readings, 120 and 130,
        // average to a systolic of 125, and the row's time is set to the first instant of that
        // month.
        assertEquals(125, months.get(0).getSystolic());
        assertEquals("2024-01-01 00:00:00", months.get(0).getMeasureTime());

        // The static sync pass runs before the summary is read; the bundle then holds the newest
        // reading's time in getValue22 and its systolic, as text, in getValue19.
        RecentMeasureSync.syncBloodPressure();
        ValueBundle recent = new RecentMeasureSync(context).findRecentMeasure(USER);
        assertEquals("2024-02-01 08:00:00", recent.getValue22());
        assertEquals("140", recent.getValue19());

        dao.markSynced(dao.getUnsyncedRecords(USER, 100));
        assertTrue(dao.getUnsyncedRecords(USER, 100).isEmpty());
    }

    @Test
    public void bloodSugar_latestNonZeroReadingBecomesRecent() {
        BloodSugarData older = new BloodSugarData();
        older.setUuid("s1");
        older.setUserId(USER);
        older.setMeasureTime("2024-06-01 07:00:00");
        older.setValue(5.4f);
        BloodSugarData newer = new BloodSugarData();
        newer.setUuid("s2");
        newer.setUserId(USER);
        newer.setMeasureTime("2024-06-02 07:00:00");
        newer.setValue(6.1f);
        BaseDao.getDaoSession(context).getBloodSugarDao().insertInTx(older, newer);

        RecentMeasureSync.syncBloodSugar();
        ValueBundle recent = new RecentMeasureSync(context).findRecentMeasure(USER);
        // The newer reading wins: getValue18 holds its uuid and getValue16 its value formatted as
        // 6.1.
        assertEquals("s2", recent.getValue18());
        assertEquals("6.1", recent.getValue16());
    }

    @Test
    public void temperature_dayAverageLatestAndUploadFlag() {
        TemperatureRepository repo = new TemperatureRepository(context);
        String[][] rows = {{"t1", "2024-07-01 08:00:00", "36.4"}, {"t2", "2024-07-01 20:00:00", "37.0"}, {"t3", "2024-07-02 08:00:00", "36.8"}};
        for (String[] row : rows) {
            TemperatureRecord t = new TemperatureRecord();
            t.setUuid(row[0]);
            t.setUserId(USER);
            t.setMeasureTime(row[1]);
            t.setTemp(row[2]);
            // Each row starts with the upload flag as the text false, so all three are returned as
            // unuploaded later.
            t.setUpLoadFlag("false");
            repo.insertGetId(t);
        }
        assertEquals(2, repo.getRecordsOnDate("2024-07-01", USER).size());
        List<TemperatureRecord> days = repo.getDailyTemperatures(USER);
        assertEquals(2, days.size());
        // Days come back oldest first with their mean temperature: the first day's 36.4 and 37.0
        // give 36.7, returned as text.
        assertEquals("36.7", days.get(0).getTemp());
        assertEquals("t3", repo.getLatestRecord(USER).getUuid());

        repo.markUploadedAndSave(repo.getUnuploadedRecords(USER, 10));
        assertTrue(repo.getUnuploadedRecords(USER, 10).isEmpty());
    }

    @Test
    public void scale_rangeLatestAndUploaded() {
        ScaleDataRepository repo = new ScaleDataRepository(context);
        ScaleData a = new ScaleData("w1", "scale", "d1", USER, "", "2024-08-01 07:00:00", "", "", 70.2f, 22.1f, 18f, 0, 0, 0, 0, 0, 30, "false");
        ScaleData b = new ScaleData("w2", "scale", "d1", USER, "", "2024-08-09 07:00:00", "", "", 69.5f, 21.9f, 17.5f, 0, 0, 0, 0, 0, 30, "false");
        repo.insertList(Arrays.asList(a, b));

        // Only the second weighing lies between the range ends.
        assertEquals(1, repo.getRecordsInRange(USER, "2024-08-05 00:00:00", "2024-08-10 00:00:00").size());
        assertEquals("w2", repo.findByUserId(USER).getId());
        assertEquals(69.5f, repo.getById("w2").getWeight(), 0.001f);
        repo.saveAsUploaded(repo.getUnuploadedRecords(USER, 10));
        assertTrue(repo.getUnuploadedRecords(USER, 10).isEmpty());
    }

    @Test
    public void ecg_savedReadByUuidAndMarkedUploaded() {
        EcgData ecg = new EcgData();
        ecg.setUuid("e1");
        ecg.setUserId(USER);
        ecg.setMeasureTime("2024-09-01 10:00:00");
        ecg.setDecodeBpm(72);
        ecg.setEcgData("1,2,3");
        EcgDataRepo repo = new EcgDataRepo(context);
        // saveEcgList takes a list, here of one record, and the uuid lookup returns its stored ECG
        // sample string.
        repo.saveEcgList(Arrays.asList(ecg));

        assertEquals("1,2,3", repo.getByUserIdAndUuid(USER, "e1").getEcgData());
        assertEquals("2024-09-01 10:00:00", repo.listMeasureTimes(USER).get(0).getMeasureTime());
        repo.markUploaded(repo.listNotUploaded(USER, 10));
        assertTrue(repo.listNotUploaded(USER, 10).isEmpty());
    }

    @Test
    public void ecgWithBloodPressure_alsoStoresTheSpotAndPressureCopies() {
        HealthRecord record = new HealthRecord();
        record.setUuid("m1");
        record.setUserId(USER);
        record.setDeviceName("MD100S");
        record.setMeasureTime("2024-10-01 09:00:00");
        record.setBloodOxygen(97);
        record.setPulseRate(66);
        record.setSys(118);
        record.setDia(76);
        record.setPerfusionIndex(3.1f);
        EcgAndOxDataRepository repo = new EcgAndOxDataRepository(context);
        // Saving the one combined record also writes copies into the spot-oxygen and
        // blood-pressure stores, which the next lines read back by its day; an unknown uuid gives
        // null.
        repo.saveOxDataForUpload(Arrays.asList(record));

        assertEquals(3.1f, repo.getOxDataByUuid(USER, "m1").getPerfusionIndex(), 0.001f);
        assertEquals(1, repo.queryEcgRecordsByTime("2024-10-01").size());
        assertEquals(97, new OxSpotDataRepository(context).loadByDate("2024-10-01", USER).get(0).getSpo2());
        assertEquals(118, new BloodPressureDao(context).getByDate("2024-10-01", USER).get(0).getSystolic());
        assertNull(repo.getOxDataByUuid(USER, "missing"));
    }
}
