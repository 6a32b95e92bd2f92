package com.belsavex.ichoice.healthcheck.activity.pulseoximeter;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import app.data.ecg.BaseDao;
import app.data.ecg.DeviceDisplayRepo;
import app.data.ecg.DeviceInfoRepo;
import app.model.DeviceDisplay;
import app.model.DeviceInfo;
import app.model.UserInfo;

/**
 * What the oximeter, CN368 and concentrator tests share: a signed-in user (the account made a
 * week ago, as the trend pages count their axes from that day), an oximeter paired through the
 * app's own screens (a concentrator's row as pairing leaves it), device services bound the way
 * Android binds them, and the screen steps.
 */
public final class OxTestSupport {
    public static final String USER = "u-ox";
    private static int devices;

    private OxTestSupport() {
    }

    /** A fresh database and a signed-in user whose account is a week old. */
    public static UserInfo signedIn() {
        shown.clear();
        services.clear();
        // the reflective oximeter's manager is the process's: it starts with no device, as a new process would
        app.oximeter.ble.OxBleManager.getInstance().release();
        BaseDao.daoMaster = null;
        BaseDao.daoSession = null;
        // the singletons that keep a DAO of the database: fresh ones for the fresh database
        app.data.local.LocalDataSourceImpl.resetInstance();
        ble.repository.local.LocalDataSourceImpl.resetInstance();
        app.cn368.repository.Cn368Repository.resetInstance();
        app.data.repository.DeviceRepository.resetInstance();
        app.data.remote.RemoteDataSourceImpl.resetInstance();
        app.oxygen.data.OxygenRecordRepository.clearInstance();
        setStatic(app.health.core.oxygen.source.remote.ServiceManager.class, "instance", null);
        // a fresh message bus, as in a fresh process: the screens of earlier tests stay registered otherwise
        setStatic(me.goldze.mvvmhabit.bus.Messenger.class, "defaultInstance", null);
        // FastBle keeps its links for the process; each test starts with none (as a new process would)
        com.clj.fastble.BleManager.getInstance().destroy();
        // nor a scan an earlier test left running (its timeout went with that test's main looper)
        setField(com.clj.fastble.BleManager.getInstance(), "scanState", com.clj.fastble.data.BleScanState.STATE_IDLE);
        com.belsavex.ichoice.blood_oxygen.cn368.config.CN368ViewModelFactory.destroyInstance();
        com.belsavex.ichoice.oxygenconcentrator.OxygenConcentratorViewModelFactory.destroyInstance();
        UserInfo user = new UserInfo();
        user.setId(UUID.randomUUID().toString());
        user.setUserId(USER);
        user.setBPUnitSystem("1");
        user.setWeightShowUnitSystem("1");
        user.setLengthShowUnitSystem("1");
        user.setSignupDateTime("/Date(" + (System.currentTimeMillis() - 7L * 24 * 3600 * 1000) + ")/");
        BaseDao.getDaoSession(RuntimeEnvironment.getApplication()).getUserProfileInfoDao().insertOrReplace(user);
        // Bluetooth on and allowed, as on a phone that has paired the device
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true);
        android.bluetooth.BluetoothAdapter.getDefaultAdapter().enable();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.BLUETOOTH_SCAN,
                android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.ACCESS_FINE_LOCATION);
        IchoiceApplication.getInstance().userProfileInfo = user;
        return user;
    }

    /** Pairs a device of the type (3 oximeter, 8 concentrator) under the model name and shows its card. */
    public static DeviceInfo paired(int type, String name) {
        DeviceInfo device = new DeviceInfo();
        device.setUuid(UUID.randomUUID().toString());
        device.setUserId(USER);
        device.setDeviceType(type);
        device.setTypeName(name);
        device.setDeviceName(name);
        device.setDeviceModel(name);
        device.setMacAddress(mac(type));
        new DeviceInfoRepo(RuntimeEnvironment.getApplication()).insertDevice(device);
        DeviceDisplayRepo displays = new DeviceDisplayRepo(RuntimeEnvironment.getApplication());
        DeviceDisplay display = displays.getDisplayByUserId(USER);
        boolean fresh = display == null;
        if (fresh) {
            display = new DeviceDisplay();
            display.setUuid(UUID.randomUUID().toString());
            display.setUserId(USER);
        }
        if (type == 3) display.setBloodOxygen(1);
        if (type == 8) display.setOxygenConcentrator(1);
        if (fresh) displays.saveDisplay(display); else displays.updateDisplay(display);
        return device;
    }

    /** An address for a device of the type: one of its own for each test, as the app's Bluetooth managers keep their links for the process. */
    public static String mac(int type) {
        return String.format("00:11:22:33:%02X:%02X", type, ++devices & 0xff);
    }

    /**
     * Pairs the oximeter stand-in as its user does: the oximeter models the add-device screen lists,
     * the model, its connect tip, then the search, which ends on the success page. Gives the device
     * the app stored.
     */
    public static DeviceInfo pairs(String model, devices.StandInDevice device) {
        device.advertise();
        RecyclerView models = show(com.belsavex.ichoice.devicemanager.adddevice.ox.DeviceSelectActivity.class, null).recyclerView;
        for (int i = 0; i < models.getAdapter().getItemCount(); i++) {
            View row = row(models, i);
            if (model.equals(text(row, com.belsavex.ichoice.R.id.select_device_recyclerView_item_editText))) click(row);
        }
        click(follow(com.belsavex.ichoice.devicemanager.adddevice.ox.DeviceConnectTipActivity.class), com.belsavex.ichoice.R.id.activity_device_connect_tip_button);
        org.robolectric.android.controller.ActivityController<?> search = Robolectric.buildActivity(
                com.belsavex.ichoice.devicemanager.adddevice.ox.SearchReflexOxygenActivity.class,
                started(com.belsavex.ichoice.devicemanager.adddevice.ox.SearchReflexOxygenActivity.class)).setup();
        awaitDevice("the search to end", () -> search.get().isFinishing());
        search.pause().stop().destroy();
        started(com.belsavex.ichoice.devicemanager.adddevice.SuccessActivity.class);
        return new DeviceInfoRepo(RuntimeEnvironment.getApplication()).findByUserAndType(USER, 3);
    }

    /** Taps the home screen's card with the title, as its user does. */
    public static void tapCard(com.belsavex.ichoice.initalization.activity.MainActivity main, int titleRes) {
        RecyclerView cards = fragment(main, com.belsavex.ichoice.healthcheck.fragment.HealthCheckFragment.class).recyclerView;
        String title = main.getString(titleRes);
        for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
            View card = row(cards, i);
            if (findText(card, title) != null) {
                click(card);
                return;
            }
        }
        fail("no card '" + title + "' on the home screen");
    }

    private static final List<org.robolectric.android.controller.ActivityController<?>> shown = new ArrayList<>();
    private static final List<Service> services = new ArrayList<>();

    /** The screen, opened as the app opens it (the intent may be null); closeScreens() closes it. */
    public static <A extends Activity> A show(Class<A> screen, Intent intent) {
        org.robolectric.android.controller.ActivityController<A> c = Robolectric.buildActivity(screen, intent).setup();
        shown.add(c);
        idle();
        return c.get();
    }

    /**
     * Leaves the screens the test opened and ends the services it bound, as on a phone (their
     * reconnect loops and requests would outlive the test).
     */
    public static void closeScreens() {
        for (org.robolectric.android.controller.ActivityController<?> c : shown) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        for (Service s : services) s.onDestroy();
        shown.clear();
        services.clear();
        idle();
    }

    /** The service, bound to the screens the way Android binds it. */
    public static <S extends Service> S bound(Class<S> service) {
        S s = Robolectric.setupService(service);
        services.add(s);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), service), s.onBind(new Intent()));
        return s;
    }

    /** "yyyy-MM-dd HH:mm:ss" of the day that many days ago, at the time given. */
    public static String day(int daysAgo, String hhmm) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(c.getTime()) + " " + hhmm + ":00";
    }

    /** Runs the main looper, frames included, so posted work and layouts are done. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Lets time pass on the main looper (the device's and the app's timers) while the app's
     * worker threads run, until the condition holds; fails after 20 s.
     */
    public static void awaitDevice(String what, java.util.function.Supplier<Boolean> condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (Boolean.TRUE.equals(condition.get())) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /**
     * The phone's Bluetooth lists the linked device among its GATT connections, as the screens
     * poll it (the stand-in's link does not reach the BluetoothManager shadow).
     */
    public static void listedAsConnected(devices.StandInDevice device) {
        android.bluetooth.BluetoothManager manager = (android.bluetooth.BluetoothManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.BLUETOOTH_SERVICE);
        shadowOf(manager).addDevice(android.bluetooth.BluetoothProfile.GATT,
                android.bluetooth.BluetoothProfile.STATE_CONNECTED, device.device());
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        if (v == null) fail("no view " + activity.getResources().getResourceEntryName(id) + " on " + activity.getClass().getSimpleName());
        click(v);
    }

    public static void click(View root, int id) {
        click(root.findViewById(id));
    }

    /** The intent of the screen the app started last that is of this class; fails if none. */
    public static Intent started(Class<? extends Activity> screen) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
        }
        fail(screen.getSimpleName() + " was not started");
        return null;
    }

    /** Opens the screen the app started last, with the app's intent. */
    public static <A extends Activity> A follow(Class<A> screen) {
        A activity = Robolectric.buildActivity(screen, started(screen)).setup().get();
        idle();
        return activity;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown fragment of that class, among the screen's fragments and theirs. */
    public static <F extends Fragment> F fragment(FragmentActivity screen, Class<F> type) {
        F found = find(screen.getSupportFragmentManager().getFragments(), type);
        if (found == null) fail("no " + type.getSimpleName() + " on " + screen.getClass().getSimpleName());
        return found;
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F find(List<Fragment> fragments, Class<F> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return (F) f;
            F inner = find(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /** Row of a list as its adapter binds it, whether or not the list has been laid out. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Turns the latest picker's wheels to the shown values and presses its confirm text. */
    public static void pick(String confirm, String... values) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), NumberPicker.class, wheels);
        for (int i = 0; i < values.length; i++) {
            NumberPicker wheel = wheels.get(i);
            String[] shown = wheel.getDisplayedValues();
            int index = -1;
            for (int j = 0; shown != null && j < shown.length; j++) {
                if (shown[j].equals(values[i])) index = j;
            }
            if (index < 0) fail("no " + values[i] + " on wheel " + i);
            wheel.setValue(wheel.getMinValue() + index);
        }
        View button = findText(dialog.getWindow().getDecorView(), confirm);
        if (button == null) fail("no '" + confirm + "' on the picker");
        click(button);
    }

    public static <V extends View> void collect(View view, Class<V> type, List<V> out) {
        MeasureTestSupport.collect(view, type, out);
    }

    public static View findText(View view, String text) {
        return MeasureTestSupport.findText(view, text);
    }

    /** Presses the text in the activity's window (popups are added there); fails if not shown. */
    public static void press(Activity activity, String text) {
        MeasureTestSupport.press(activity, text);
    }

    /** Sets a static field (a singleton the app builds once, e.g. with the server's address). */
    public static void setStatic(Class<?> type, String name, Object value) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Sets a field of the object (state a singleton keeps for the process). */
    public static void setField(Object object, String name, Object value) {
        try {
            java.lang.reflect.Field f = object.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(object, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A field of the object or of its superclasses (the MVVM bases keep binding and viewModel to themselves). */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object object, String name) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(object);
            } catch (NoSuchFieldException ignored) {
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name + " on " + object.getClass().getSimpleName());
    }

    /** A tap (down and up at the same point) on the view, at x, y in its own coordinates. */
    public static void tap(View view, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A quick swipe (down, one move, up within 100 ms) on the view, in its own coordinates. */
    public static void swipe(View view, float fromX, float fromY, float toX, float toY) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }

    /**
     * The first of the latest month before this one whose days reach (sixWeeks) or don't reach a sixth
     * week row, as the calendar's month grid (year, month 1-12) lays them out.
     */
    public static Calendar latestMonth(java.util.function.BiFunction<Integer, Integer, int[][]> monthGrid, boolean sixWeeks) {
        Calendar m = Calendar.getInstance();
        m.set(Calendar.DAY_OF_MONTH, 1);
        do {
            m.add(Calendar.MONTH, -1);
        } while ((monthGrid.apply(m.get(Calendar.YEAR), m.get(Calendar.MONTH) + 1)[5][0] != 0) != sixWeeks);
        return m;
    }

    /** The month's row in a month calendar's list, the current month being the last. */
    public static int monthPosition(RecyclerView months, Calendar m) {
        Calendar now = Calendar.getInstance();
        int back = (now.get(Calendar.YEAR) - m.get(Calendar.YEAR)) * 12 + now.get(Calendar.MONTH) - m.get(Calendar.MONTH);
        return months.getAdapter().getItemCount() - 1 - back;
    }

    /** Measures and lays the view out at the width, with its own height. */
    public static void layOut(View view, int width) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /** The text of the latest toast, or null. */
    public static String toast() {
        CharSequence text = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (text != null) return text.toString();
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) return null;
        List<TextView> texts = new ArrayList<>();
        collect(toast.getView(), TextView.class, texts);
        return texts.isEmpty() ? null : texts.get(0).getText().toString();
    }
}
