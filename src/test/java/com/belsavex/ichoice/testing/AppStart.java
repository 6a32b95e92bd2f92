package com.belsavex.ichoice.testing;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.devicemanager.adddevice.AddDevicesActivity;
import com.belsavex.ichoice.devicemanager.adddevice.ConnectDeviceActivity;
import com.belsavex.ichoice.devicemanager.adddevice.DevicesSelectActivity;
import com.belsavex.ichoice.devicemanager.adddevice.SuccessActivity;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport;
import com.belsavex.ichoice.healthcheck.activity.wristpulse.SearchMD100SBActivity;
import com.belsavex.ichoice.initalization.activity.GuideActivity;
import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.belsavex.ichoice.initalization.activity.WelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import app.data.ecg.BaseDao;
import app.data.ecg.DeviceDisplayRepo;
import app.device.util.ActivityStack;
import org.greenrobot.eventbus.EventBus;
import app.model.DeviceDisplay;
import app.model.UserInfo;
import app.util2.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Starts the app as a signed-in user would: a stored session (token, profile row and the card
 * switches registration writes), then the launcher, which opens the main screen.
 */
public final class AppStart {
    public static final String USER_ID = "u1";

    private AppStart() {
    }

    /**
     * Robolectric gives each test a fresh application and files, but keeps the app's static state:
     * the shared database session, the screen stack and the event bus. They start afresh here.
     */
    public static void reset() {
        BaseDao.daoSession = null;
        BaseDao.daoMaster = null;
        ActivityStack.finishAll();
        staticField(EventBus.class, "defaultInstance", null);
        staticField(PrefsUtils.class, "instance", null);
        staticField(com.blankj.utilcode.util.SPUtils.class, "SP_UTILS_MAP", new java.util.HashMap<>());
    }

    private static void staticField(Class<?> owner, String name, Object value) {
        try {
            java.lang.reflect.Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            if (value instanceof java.util.Map) {
                ((java.util.Map<?, ?>) f.get(null)).clear();
            } else {
                f.set(null, value);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The session a finished registration leaves behind. */
    public static void signedIn() {
        reset();
        IchoiceApplication app = IchoiceApplication.getInstance();
        PrefsUtils.put(app, GuideActivity.FIRST_START, false);
        PrefsUtils.getInstance().putString("token", "token-1");
        app.user.refresh();
        UserInfo user = new UserInfo();
        user.setId("1");
        user.setUserId(USER_ID);
        user.setFirstName("Ann");
        user.setFamilyName("Lee");
        user.setHeadImgUrl("");
        user.setSignupDateTime("/Date(1700000000000)/");
        app.getDaoSession().getUserProfileInfoDao().insert(user);
        DeviceDisplay display = new DeviceDisplay();
        display.setUserId(USER_ID);
        display.setUuid("display-1");
        display.setBloodPressure(1);
        display.setBloodOxygen(1);
        display.setTemperature(1);
        display.setBloodSugar(1);
        new DeviceDisplayRepo(app).saveDisplay(display);
    }

    /** The card-switch row that signing in on this phone gives a user who had none (LoginActivity). */
    public static void displayRow(String userId) {
        DeviceDisplay display = new DeviceDisplay();
        display.setUserId(userId);
        display.setUuid("display-" + userId);
        new DeviceDisplayRepo(IchoiceApplication.getInstance()).saveDisplay(display);
    }

    /** The card guide counts as seen, so the home screen shows the user's own cards. */
    public static void guideSeen() {
        com.blankj.utilcode.util.SPUtils.getInstance("main_page_guide").put(USER_ID, false);
    }

    /** Launcher, then the main screen it opens. */
    public static MainActivity launch() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = Shadows.shadowOf(welcome).getNextStartedActivity();
        // a share or mail intent that an earlier test's download thread posted late is not the launcher's
        while (next != null && next.getComponent() == null) next = Shadows.shadowOf(welcome).getNextStartedActivity();
        assertNotNull("the launcher opened nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }

    /**
     * Pairs the device in range as a user does: the devices tab's add button, the kind, the model,
     * connect, then the device the search lists; the search screen closes, and the success page's
     * done opens the main screen again, which is returned.
     */
    public static MainActivity pair(MainActivity main, int kind, int model) {
        SuccessActivity done = paired(main, kind, model);
        click(done, R.id.btn_done);
        return follow(done, MainActivity.class);
    }

    /** As pair, up to the pairing's success page, which is returned. */
    public static SuccessActivity paired(MainActivity main, int kind, int model) {
        main.bottomBar.selectTab(2);
        idle();
        click(main, R.id.rl_devices);
        AddDevicesActivity add = follow(main, AddDevicesActivity.class);
        DevicesSelectActivity models = followClick(add, kind, DevicesSelectActivity.class);
        ConnectDeviceActivity connect = followClick(models, model, ConnectDeviceActivity.class);
        click(connect, R.id.btn_connect);
        ActivityController<SearchMD100SBActivity> search = Robolectric.buildActivity(SearchMD100SBActivity.class, started(connect)).setup();
        MeasureTestSupport.await("the device listed", () -> {
            search.get().recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            search.get().recyclerView.layout(0, 0, 1080, 1920);
            return search.get().recyclerView.getChildCount() == 1;
        });
        search.get().recyclerView.getChildAt(0).performClick();
        idle();
        search.pause().stop().destroy();
        return follow(search.get(), SuccessActivity.class);
    }

    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the activity the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " opened nothing", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        T t = Robolectric.buildActivity(expected, next).setup().get();
        idle();
        return t;
    }

    /** Clicks the view and opens the screen it starts. */
    public static <T extends Activity> T followClick(Activity from, int id, Class<T> expected) {
        click(from, id);
        return follow(from, expected);
    }

    /** The activity the given one started last, or null. */
    public static Intent started(Activity from) {
        return Shadows.shadowOf(from).getNextStartedActivity();
    }

    public static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), v);
        v.performClick();
        idle();
    }

    public static void click(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull("no view " + root.getResources().getResourceEntryName(id), v);
        v.performClick();
        idle();
    }

    /**
     * As pair, for a model whose search screen pairs the first device of the model it finds and
     * closes itself (the scale's, see PairingJobsTest): the main screen is returned again.
     */
    public static MainActivity pairFound(MainActivity main, int kind, int model, Class<? extends Activity> screen) {
        main.bottomBar.selectTab(2);
        idle();
        click(main, R.id.rl_devices);
        DevicesSelectActivity models = followClick(follow(main, AddDevicesActivity.class), kind, DevicesSelectActivity.class);
        ConnectDeviceActivity connect = followClick(models, model, ConnectDeviceActivity.class);
        click(connect, R.id.btn_connect);
        ActivityController<? extends Activity> search = Robolectric.buildActivity(screen, started(connect)).setup();
        MeasureTestSupport.await("the device found", () -> search.get().isFinishing());
        search.pause().stop().destroy();
        SuccessActivity done = follow(search.get(), SuccessActivity.class);
        click(done, R.id.btn_done);
        return follow(done, MainActivity.class);
    }
}
