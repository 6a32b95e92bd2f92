/*
 * Exercises the device, home-card, profile and oxygen-concentrator stores against a fresh database
 * for the user u1. Each test first drops BaseDao's static master and session and the concentrator
 * repository's instance, so the stores open new state for this test's application. Each then
 * writes through a repository or the DAO session and reads back through its queries. The profile
 * test clears the session between write and read so the checks see the stored row rather than an
 * entity held in memory.
 */
package app.data.ecg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import app.model.DeviceDisplay;
import app.model.DeviceInfo;
import app.model.MeasureSummary;
import app.model.OxygenConcentratorData;
import app.model.UserInfo;
import app.oxygen.data.OxygenRecordRepository;
import pro.belsavex.datalib.HomeDataDao;

/**
 * The user's devices, home cards and profile, and the oxygen concentrator's records.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceStoresTest {

    private static final String USER = "u1";
    private Context context;

    @Before
    public void setUp() {
        BaseDao.daoMaster = null;
        BaseDao.daoSession = null;
        OxygenRecordRepository.clearInstance();
        context = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.setUserId(USER);
        IchoiceApplication.getInstance().userProfileInfo = user;
    }

    /**
     * Builds a device row whose type name equals its model, which is why hasTypeName is checked
     * with the model string.
     */
    private static DeviceInfo device(String id, int type, String model, String mac) {
        DeviceInfo d = new DeviceInfo();
        d.setUuid(id);
        d.setUserId(USER);
        d.setDeviceType(type);
        d.setDeviceModel(model);
        d.setTypeName(model);
        d.setMacAddress(mac);
        return d;
    }

    @Test
    public void devices_boundByTypeAndRemoved() {
        DeviceInfoRepo repo = new DeviceInfoRepo(context);
        repo.insertDevice(device("d1", 3, "MD300C208", "AA:BB:CC:00:00:01"));
        repo.insertDevice(device("d2", 1, "BP1", "AA:BB:CC:00:00:02"));

        assertEquals("MD300C208", repo.getNameByUserAndType(USER, 3));
        assertEquals("AA:BB:CC:00:00:02", repo.findByUserAndType(USER, 1).getMacAddress());
        assertTrue(repo.hasBluetoothId("AA:BB:CC:00:00:01"));
        assertEquals(2, repo.listAllByUserId(USER).size());

        // Deleting the type-3 device leaves no row of that type and no row with its type name,
        // since only d1 carried it.
        repo.deleteDevice(repo.findByUserAndType(USER, 3));
        assertNull(repo.findByUserAndType(USER, 3));
        assertFalse(repo.hasTypeName("MD300C208"));
    }

    @Test
    public void homeCards_displaySwitchesAndCardOrder() {
        DeviceDisplayRepo displays = new DeviceDisplayRepo(context);
        DeviceDisplay display = new DeviceDisplay();
        display.setUuid("v1");
        display.setUserId(USER);
        display.setBloodPressure(1);
        display.setShowEcg(1);
        displays.saveDisplay(display);

        DeviceDisplay stored = displays.getDisplayByUserId(USER);
        // Only blood pressure and ECG were switched on, so the pill flag reads back as 0 from the
        // stored row.
        assertEquals(Integer.valueOf(1), stored.getEcg());
        assertEquals(Integer.valueOf(0), stored.getPill());
        // The checks expect setTallaVoDisplay to drive getPill and setDisplayState to drive
        // getEcgDisplay once the row is updated.
        stored.setTallaVoDisplay(1);
        stored.setDisplayState(0);
        displays.updateDisplay(stored);
        assertEquals(Integer.valueOf(1), displays.getDisplayByUserId(USER).getPill());
        assertEquals(Integer.valueOf(0), displays.getDisplayByUserId(USER).getEcgDisplay());

        // The cards are inserted with rank 2 before rank 1, so the ascending rank query must
        // reorder them to put blood pressure first.
        BaseDao.getDaoSession(context).getHomeDataDao().insertInTx(Arrays.asList(
                new MeasureSummary("c2", USER, 2, "Blood Oxygen"), new MeasureSummary("c1", USER, 1, "Blood Pressure")));
        List<MeasureSummary> cards = BaseDao.getDaoSession(context).getHomeDataDao().queryBuilder()
                .where(HomeDataDao.Properties.Userid.eq(USER)).orderAsc(HomeDataDao.Properties.Rank).list();
        assertEquals("Blood Pressure", cards.get(0).getTag());
    }

    @Test
    public void profile_storedAtLoginThenUpdated() {
        UserInfo profile = new UserInfo();
        profile.setId("1");
        profile.setUserId(USER);
        profile.setGender("1");
        profile.setBPUnitSystem("1");
        // The login stores the profile row; the repository then updates it.
        BaseDao.getDaoSession(context).getUserProfileInfoDao().insertOrReplace(profile);
        UserProfileRepository repo = new UserProfileRepository(context);
        UserInfo found = repo.getProfileByUserId(USER);
        found.setGender("2");
        repo.saveProfile(found);

        // Clearing the session drops cached entities, so the next lookup reads the updated row
        // from the database.
        BaseDao.getDaoSession(context).clear();
        UserInfo again = repo.getProfileByUserId(USER);
        // The checks expect the updated gender value 2 to read as male and the stored unit value 1
        // as mmHg.
        assertTrue(again.isMale());
        assertTrue(again.isMmHgUnit());
        assertNull(repo.getProfileByUserId("nobody"));
    }

    @Test
    public void concentrator_recordsByDay() {
        OxygenConcentratorData run = new OxygenConcentratorData();
        run.setUuid("o1");
        run.setUserId(USER);
        run.setStartTime("2024-11-03 10:00:00");
        run.setEndTime("2024-11-03 11:00:00");
        run.setFlow(2.5f);
        OxygenRecordRepository.getInstance().saveOxygenRecords(Arrays.asList(run));

        // Records are matched by the day of their start time; a day with no run gives an empty
        // list rather than null.
        List<OxygenConcentratorData> day = OxygenRecordRepository.getInstance().getOxygenRecordsByDate(USER, "2024-11-03");
        assertEquals(1, day.size());
        assertEquals(2.5f, day.get(0).getFlow(), 0.001f);
        assertTrue(OxygenRecordRepository.getInstance().getOxygenRecordsByDate(USER, "2024-11-04").isEmpty());
        assertEquals("2024-11-03 10:00:00", OxygenRecordRepository.getInstance().getOxygenRecords(USER).get(0).getStartTime());
    }
}
