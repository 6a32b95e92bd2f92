/*
 * Tests the CN368 oximeter's record screens against a local OxServer, checking both the phone's
 * database and the server's record list. Before each test a new account is registered and three
 * already-synced records are stored on the phone and on the server with matching ids, times and
 * samples. The tests then open the live screen to start its sync (download of server records,
 * upload of unsynced ones), delete records by swipe, by selection and from the settings, and open
 * the guide pages and remove the device. The server runs once for the whole class, so each test
 * works on its own account rather than on a reset server.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.ui;

import static com.belsavex.ichoice.healthcheck.activity.pulseoximeter.OxTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.myrecord.CN368HistoryFragment;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.myrecord.CN368RecordFragment;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.setting.help.WebViewFragment;
import com.belsavex.ichoice.databinding.FragmentHistoryMyRecordBinding;
import com.belsavex.ichoice.databinding.FragmentWebviewBinding;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.healthcheck.activity.pulseoximeter.OxServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.cn368.model.Cn368Constants;
import app.data.ecg.BaseDao;
import app.data.ecg.DeviceInfoRepo;
import app.data.ecg.OxRealTimeRepository;
import app.model.OxRealTimeData;

/** CN368 records kept in sync with the server when deleted; the guide pages; deleting the device. */
@RunWith(RobolectricTestRunner.class)
public class Cn368RecordsJobTest {
    private static int accounts;
    /**
     * Access token of the current test's account; it is written to the preferences and sent as
     * accessTokenKey in every server call below.
     */
    private String token;

    @BeforeClass
    public static void server() throws Exception {
        // Started once before any test and stopped once after all of them, so records from earlier
        // tests stay on the server under their own accounts.
        OxServer.start();
    }

    @AfterClass
    public static void stop() {
        OxServer.stop();
    }

    @Before
    public void recordsOnPhoneAndServer() throws Exception {
        // The counter makes the first test's login end in owner1 and the second's in owner2, so no
        // test sees another test's server records.
        token = OxServer.account("cn368.owner" + (++accounts) + "@example.com", "secret123");
        signedIn();
        // The token goes into the preferences before the user is refreshed, so the refreshed user
        // carries this test's session.
        app.util2.PrefsUtils.getInstance().putString("token", token);
        IchoiceApplication.getInstance().user.refresh();
        // Pairs a Cn368Oximeter under the CN368 model name so the CN368 screens have a device for
        // this user.
        pairs(Cn368Constants.DEVICE_MODEL_NAME, new devices.Cn368Oximeter(mac(3)));
        for (String id : new String[]{"cn-1", "cn-2", "cn-3"}) {
            // Each record gets its own start time on the same day: cn-1 at 07:00, cn-2 at 12:00
            // and cn-3 at 18:00.
            String start = day(0, id.equals("cn-1") ? "07:00" : id.equals("cn-2") ? "12:00" : "18:00");
            OxRealTimeData r = new OxRealTimeData();
            r.setId(id);
            r.setUserId(USER);
            r.setDeviceName(Cn368Constants.DEVICE_MODEL_NAME);
            r.setCreateTime(start);
            r.setMeasureDateStartTime(start);
            r.setMeasureDateEndTime(start);
            r.setAvgSpo2(96);
            // Sync state 1 marks the record as already on the server; the upload test checks that
            // such a record is not sent again.
            r.setSyncState(1);
            r.setRealTimeData("0,96,70,1.0,15");
            new OxRealTimeRepository(RuntimeEnvironment.getApplication()).save(r);
            // The server copy uses the phone record's id as both Uuid and LinkId and carries the
            // same samples.
            OxServer.call("OxygenLevelNew/AddOxygenLevel", "Uuid", id, "accessTokenKey", token, "UserId", USER,
                    "LinkId", id, "DeviceName", Cn368Constants.DEVICE_MODEL_NAME, "MeasureStartDateTime", start, "Series", "0,96,70,1.0,15");
        }
    }

    /**
     * Counts the account's server records whose DelState is 1; a record without that field counts
     * as not deleted. One page of up to 50 over a very wide time range holds every record of these
     * tests, so after the setup the count runs from 0 to 3.
     */
    private static int deletedOnServer(String token) throws Exception {
        JsonArray models = OxServer.call("OxygenLevelNew/GetOxygenLevelList", "accessTokenKey", token,
                "startIndex", "0", "returnSize", "50", "startTime", "2000-01-01 00:00:00", "endTime", "2100-01-01 00:00:00")
                .getAsJsonObject("Data").getAsJsonArray("Models");
        int n = 0;
        for (int i = 0; i < models.size(); i++) {
            JsonObject m = models.get(i).getAsJsonObject();
            if (m.has("DelState") && m.get("DelState").getAsInt() == 1) n++;
        }
        return n;
    }

    /**
     * Lists the phone's records that are not marked deleted (DEL_STATE 0), for any user; deleted
     * rows stay in the table with another state.
     */
    private static List<OxRealTimeData> shown() {
        return BaseDao.getDaoSession(RuntimeEnvironment.getApplication()).getOxRealTimeDataDao().queryRaw("WHERE DEL_STATE = 0");
    }

    /**
     * Opens the history list in two hops: the settings row starts the container with the record
     * fragment, and that page's second child starts it again with the history fragment. At each
     * hop the started intent's FRAGMENT extra is checked, and the activity is then built from that
     * intent by hand.
     */
    private CN368ContainerActivity openMyRecords(CN368SettingActivity settings) {
        click(settings, R.id.rl_my_record);
        Intent intent = started(CN368ContainerActivity.class);
        assertEquals(CN368RecordFragment.class.getCanonicalName(), intent.getStringExtra(CN368ContainerActivity.FRAGMENT));
        CN368ContainerActivity records = Robolectric.buildActivity(CN368ContainerActivity.class, intent).setup().get();
        idle();
        ViewGroup page = (ViewGroup) fragment(records, CN368RecordFragment.class).getView();
        // The child at index 1 of the record page's root view is taken as the entry to the history
        // list, so this depends on the layout's child order.
        click(page.getChildAt(1));
        intent = started(CN368ContainerActivity.class);
        assertEquals(CN368HistoryFragment.class.getCanonicalName(), intent.getStringExtra(CN368ContainerActivity.FRAGMENT));
        CN368ContainerActivity list = Robolectric.buildActivity(CN368ContainerActivity.class, intent).setup().get();
        idle();
        return list;
    }

    /** Each record on the server for this account: its uuid and its samples. */
    private static java.util.Map<String, String> seriesOnServer(String token) throws Exception {
        // A record without Series maps to an empty string; if two records share a Uuid, the later
        // one in the list is kept.
        JsonArray models = OxServer.call("OxygenLevelNew/GetOxygenLevelList", "accessTokenKey", token,
                "startIndex", "0", "returnSize", "50", "startTime", "2000-01-01 00:00:00", "endTime", "2100-01-01 00:00:00")
                .getAsJsonObject("Data").getAsJsonArray("Models");
        java.util.Map<String, String> series = new java.util.HashMap<>();
        for (int i = 0; i < models.size(); i++) {
            JsonObject m = models.get(i).getAsJsonObject();
            series.put(m.get("Uuid").getAsString(), m.has("Series") ? m.get("Series").getAsString() : "");
        }
        return series;
    }

    /**
     * Searches every stored row, deleted or not, by id.
     */
    private static boolean storedOnPhone(String id) {
        for (OxRealTimeData r : BaseDao.getDaoSession(RuntimeEnvironment.getApplication()).getOxRealTimeDataDao().loadAll()) {
            if (id.equals(r.getId())) return true;
        }
        return false;
    }

    @Test
    public void aServerRecordWithoutSamplesIsNotDownloaded() throws Exception {
        String start = day(0, "20:00");
        // This record's samples are empty, while cn-4 at the same time has samples.
        OxServer.call("OxygenLevelNew/AddOxygenLevel", "Uuid", "cn-empty", "accessTokenKey", token, "UserId", USER,
                "DeviceName", Cn368Constants.DEVICE_MODEL_NAME, "MeasureStartDateTime", start, "Series", "");
        OxServer.call("OxygenLevelNew/AddOxygenLevel", "Uuid", "cn-4", "accessTokenKey", token, "UserId", USER,
                "DeviceName", Cn368Constants.DEVICE_MODEL_NAME, "MeasureStartDateTime", start, "Series", "0,95,72,1.1,16");
        // the live screen syncs the records when it opens
        show(CN368MeasureActivity.class, null);
        try {
            // cn-empty is checked only after cn-4 has arrived, so the download has already run
            // when it is looked for.
            OxServer.await("the server's records downloaded", () -> storedOnPhone("cn-4"));
            assertTrue(!storedOnPhone("cn-empty"));
        } finally {
            // Closing the screens in finally keeps the live screen, and its sync, from running on
            // into the next test even when an assertion fails.
            closeScreens();
        }
    }

    @Test
    public void onlyThisUsersUnsyncedRecordsAreUploaded() throws Exception {
        // Two unsynced records (state 0): one belongs to another user id, the other to this test's
        // user.
        for (String[] idAndUser : new String[][]{{"other-1", "u-other"}, {"mine-1", USER}}) {
            OxRealTimeData r = new OxRealTimeData();
            r.setId(idAndUser[0]);
            r.setUserId(idAndUser[1]);
            r.setDeviceName(Cn368Constants.DEVICE_MODEL_NAME);
            r.setMeasureDateStartTime(day(0, "21:00"));
            r.setSyncState(0);
            r.setRealTimeData("0,94,80,1.0,15");
            new OxRealTimeRepository(RuntimeEnvironment.getApplication()).save(r);
        }
        show(CN368MeasureActivity.class, null);
        try {
            OxServer.await("this user's new record uploaded", () -> {
                // A failed server call counts as not yet uploaded, so the wait keeps polling
                // instead of failing.
                try { return seriesOnServer(token).containsKey("mine-1"); } catch (Exception e) { return false; }
            });
            java.util.Map<String, String> onServer = seriesOnServer(token);
            // The other user's record must not reach this account.
            assertTrue(!onServer.containsKey("other-1"));
            // a record already in sync is not sent again (it would go without its samples)
            assertEquals("0,96,70,1.0,15", onServer.get("cn-1"));
        } finally {
            closeScreens();
        }
    }

    @Test
    public void recordsDeletedBySwipeAndBySelectionAreDeletedOnTheServer() throws Exception {
        CN368SettingActivity settings = Robolectric.buildActivity(CN368SettingActivity.class).setup().get();
        idle();
        CN368ContainerActivity page = openMyRecords(settings);
        CN368HistoryFragment history = fragment(page, CN368HistoryFragment.class);
        FragmentHistoryMyRecordBinding binding = field(history, "binding");
        SwipeRecyclerView list = binding.recyclerview;
        // The three records seeded in @Before.
        assertEquals(3, list.getAdapter().getItemCount());

        // swipe the first row and press its delete item
        OnItemMenuClickListener menu = field(list, "mOnItemMenuClickListener");
        // Presses the delete item without a real swipe: the bridge names the right-hand menu at
        // position 0, and the listener gets adapter position 0, the first row.
        menu.onItemClick(new SwipeMenuBridge(new SwipeMenuLayout(page), SwipeRecyclerView.RIGHT_DIRECTION, 0), 0);
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
        // One record deleted on the server, from the swipe.
        OxServer.await("the swiped record deleted on the server", () -> {
            try { return deletedOnServer(token) == 1; } catch (Exception e) { return false; }
        });

        // select the two left and delete them
        click(binding.include.ivRightIcon);
        // The right icon has put the list into selection mode; tapping positions 0 and 1 selects
        // the two rows left after the swipe.
        OnItemClickListener tap = field(list, "mOnItemClickListener");
        tap.onItemClick(row(list, 0), 0);
        tap.onItemClick(row(list, 1), 1);
        // Confirms deleting the selection; all three rows are then gone from the list and no
        // undeleted record is left in the database.
        click(binding.include.tvRightText);
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(shown().isEmpty());
        // The swipe's one deletion plus the two selected rows give 3.
        OxServer.await("all three deleted on the server", () -> {
            try { return deletedOnServer(token) == 3; } catch (Exception e) { return false; }
        });
    }

    @Test
    public void deleteAllRecordsFromTheSettings() {
        CN368SettingActivity settings = Robolectric.buildActivity(CN368SettingActivity.class).setup().get();
        idle();
        // The confirming dialog has to show the delete-all message before its confirm button is
        // pressed.
        click(settings, R.id.rl_delete_all);
        assertEquals(settings.getString(R.string.delete_all_record),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_tip_message));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.bt_confirm));
        // The records are marked deleted on the phone as soon as the confirm button returns.
        assertTrue(shown().isEmpty());
    }

    @Test
    public void aDeleteAllTheServerRefusesStaysToBeSent() {
        // a session the server no longer takes
        app.util2.PrefsUtils.getInstance().putString("token", "expired");
        // The refresh makes the app use the refused token for the delete-all request.
        IchoiceApplication.getInstance().user.refresh();
        CN368SettingActivity settings = Robolectric.buildActivity(CN368SettingActivity.class).setup().get();
        idle();
        click(settings, R.id.rl_delete_all);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.bt_confirm));
        // Waits until OkGo's HTTP client has no call in flight, so the server's refusal has come
        // back; idle() then runs the callbacks queued on the main thread.
        OxServer.await("the server's reply", () -> com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        idle();
        // Every record, deleted or not, has sync state 0, so the deletion is still to be sent; the
        // record's id is the failure message.
        for (OxRealTimeData r : BaseDao.getDaoSession(RuntimeEnvironment.getApplication()).getOxRealTimeDataDao().loadAll()) {
            assertEquals(r.getId(), 0, (int) r.getSyncState());
        }
    }

    @Test
    public void guidesAndDeletingTheDevice() {
        CN368SettingActivity settings = Robolectric.buildActivity(CN368SettingActivity.class).setup().get();
        idle();
        click(settings, R.id.rl_quickguide);
        Intent intent = started(CN368ContainerActivity.class);
        assertEquals(WebViewFragment.class.getCanonicalName(), intent.getStringExtra(CN368ContainerActivity.FRAGMENT));
        CN368ContainerActivity guide = Robolectric.buildActivity(CN368ContainerActivity.class, intent).setup().get();
        idle();
        FragmentWebviewBinding web = field(fragment(guide, WebViewFragment.class), "binding");
        // The web view's last loaded URL shows which page the guide opened.
        assertEquals(Cn368Constants.QUICK_GUIDE_URL, org.robolectric.Shadows.shadowOf(web.webView).getLastLoadedUrl());

        // The same settings activity opens the help page through another container started from
        // it.
        click(settings, R.id.rl_help);
        intent = started(CN368ContainerActivity.class);
        CN368ContainerActivity help = Robolectric.buildActivity(CN368ContainerActivity.class, intent).setup().get();
        idle();
        web = field(fragment(help, WebViewFragment.class), "binding");
        assertEquals(Cn368Constants.HELP_URL, org.robolectric.Shadows.shadowOf(web.webView).getLastLoadedUrl());

        click(settings, R.id.tv_delete_device);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.bt_confirm));
        // Afterwards the user has no device of type 3, the type the oximeter rows in these tests
        // use, and the settings screen is closing.
        assertTrue(new DeviceInfoRepo(settings).listByUserAndType(USER, 3).isEmpty());
        assertTrue(settings.isFinishing());
    }
}
