package com.belsavex.ichoice.healthcheck.activity.bloodpressure;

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

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.healthcheck.service.BleConService;
import com.belsavex.ichoice.healthcheck.service.BleScaleConService;
import com.belsavex.ichoice.healthcheck.service.BloodSugarService;
import com.belsavex.ichoice.healthcheck.service.Bp1BleConService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.data.ecg.DeviceDisplayRepo;
import app.data.ecg.DeviceInfoRepo;
import app.model.DeviceDisplay;
import app.model.DeviceInfo;
import app.model.UserInfo;
import app.util2.PrefsUtils;

/**
 * What the measuring-device tests share: a signed-in user with a paired device of the family
 * (as pairing leaves them), the device services bound as the app binds them, and the screen steps
 * (taps, picker wheels, the newest started screen).
 */
public final class MeasureTestSupport {
    public static final String USER = "u-measure";

    private MeasureTestSupport() {
    }

    /**
     * A fresh database and a signed-in user: mmHg, kg, and an account made a week ago (the trend
     * pages count their axes from that day).
     */
    public static UserInfo signedIn() {
        // the app's static state (database session, screen stack, event bus, preferences) afresh
        com.belsavex.ichoice.testing.AppStart.reset();
        // FastBle keeps its links for the process; each test starts with none (as a new process would)
        com.clj.fastble.BleManager.getInstance().destroy();
        UserInfo user = new UserInfo();
        user.setId("1");
        user.setUserId(USER);
        user.setBPUnitSystem("1");
        user.setWeightShowUnitSystem("1");
        user.setLengthShowUnitSystem("1");
        user.setGender("2");
        user.setBirthday("1985-06-15");
        user.setHeight("175");
        user.setSignupDateTime("/Date(" + (System.currentTimeMillis() - 7L * 24 * 3600 * 1000) + ")/");
        IchoiceApplication.getInstance().getDaoSession().getUserProfileInfoDao().insert(user);
        IchoiceApplication.getInstance().userProfileInfo = user;
        PrefsUtils.put(RuntimeEnvironment.getApplication(), "temp_unit", 1);
        PrefsUtils.put(RuntimeEnvironment.getApplication(), "temp_age", 3);
        bindServices();
        return user;
    }

    /** Pairs a device of the type (1 BP, 2 ECG, 5 thermometer, 6 scale, 9 blood sugar) and shows its card. */
    public static void paired(int type, String name) {
        paired(type, name, "00:11:22:33:44:5" + type % 10);
    }

    /** Pairs the device at this address in place of the one paired before, as pairing stores it. */
    public static void paired(int type, String name, String mac) {
        DeviceInfoRepo repo = new DeviceInfoRepo(RuntimeEnvironment.getApplication());
        for (DeviceInfo old : repo.listByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), type)) {
            repo.deleteDevice(old);
        }
        String user = IchoiceApplication.getInstance().userProfileInfo.getUserId();
        DeviceInfo device = new DeviceInfo();
        device.setUuid(UUID.randomUUID().toString());
        device.setUserId(user);
        device.setDeviceType(type);
        device.setTypeName(name);
        device.setDeviceName(name);
        device.setDeviceModel(name);
        device.setMacAddress(mac);
        new DeviceInfoRepo(RuntimeEnvironment.getApplication()).insertDevice(device);
        DeviceDisplayRepo displays = new DeviceDisplayRepo(RuntimeEnvironment.getApplication());
        DeviceDisplay display = displays.getDisplayByUserId(user);
        boolean fresh = display == null;
        if (fresh) {
            display = new DeviceDisplay();
            display.setUuid(UUID.randomUUID().toString());
            display.setUserId(user);
        }
        switch (type) {
            case 1: display.setBloodPressure(1); break;
            case 2: display.setEcg(1); break;
            case 5: display.setTemperature(1); break;
            case 6: display.setScaleDisplay(1); break;
            case 9: display.setBloodSugar(1); break;
        }
        if (fresh) displays.saveDisplay(display); else displays.updateDisplay(display);
    }

    /** The Bluetooth permissions the app asks for, granted as a person would grant them. */
    public static void bluetoothGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Runs the main looper, letting real time pass for the app's worker threads, until the condition holds. */
    public static <T> T await(String what, java.util.function.Supplier<T> condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
        return null;
    }

    /**
     * The device services, bound to the screens the way Android binds them. The scale service keeps
     * its link in a static, which a new process would not have: an earlier test's service would take
     * the new scale's link from it.
     */
    public static void bindServices() {
        try {
            java.lang.reflect.Field link = BleScaleConService.class.getDeclaredField("bluetoothGatt");
            link.setAccessible(true);
            link.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        bind(Bp1BleConService.class);
        bind(BleConService.class);
        bind(BloodSugarService.class);
        bind(BleScaleConService.class);
    }

    private static void bind(Class<? extends Service> service) {
        Service s = Robolectric.setupService(service);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(RuntimeEnvironment.getApplication(), service),
                new ComponentName(RuntimeEnvironment.getApplication(), service), s.onBind(new Intent()));
    }

    /** Runs the main looper, frames included, so posted work and layouts are done. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /** Row of a list as its adapter binds it, whether or not the list has been laid out. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        androidx.recyclerview.widget.RecyclerView.Adapter adapter = list.getAdapter();
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder =
                adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** The title-bar button on the right (the device settings). */
    public static void clickSettings(Activity activity) {
        click(activity, R.id.btn_right);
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

    /** Turns the picker's wheels to the shown values and presses its confirm text. */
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
            wheel.setValue(index);
        }
        View button = findText(dialog.getWindow().getDecorView(), confirm);
        if (button == null) fail("no '" + confirm + "' on the picker");
        click(button);
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> void collect(View view, Class<V> type, List<V> out) {
        if (type.isInstance(view)) out.add((V) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, out);
        }
    }

    public static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Presses the button with this text in the window of the activity (popups are added there). */
    public static void press(Activity activity, String text) {
        View button = findText(activity.getWindow().getDecorView(), text);
        if (button == null) fail("no '" + text + "' on " + activity.getClass().getSimpleName());
        click(button);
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
