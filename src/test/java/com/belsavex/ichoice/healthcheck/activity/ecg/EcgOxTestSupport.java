package com.belsavex.ichoice.healthcheck.activity.ecg;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport;
import com.belsavex.ichoice.healthcheck.fragment.HealthCheckFragment;
import com.belsavex.ichoice.testing.AppStart;
import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.belsavex.ichoice.healthcheck.activity.pulseoximeter.OxTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;

import app.data.ecg.BaseDao;
import app.model.HealthRecord;
import app.util2.PrefsUtils;
import devices.Md100EcgOximeter;

/**
 * What the ECG-oximeter tests share: a signed-in user with the device paired through the devices
 * tab and its measuring guide already seen, the family's service bound as Android binds it,
 * the screen the ECG card opens, and a measurement run on the device stand-in.
 */
public final class EcgOxTestSupport {
    private EcgOxTestSupport() {
    }

    /** The main screen the device was paired from: the ECG card opens the screen from it. */
    private static MainActivity main;

    /** A signed-in user, Bluetooth allowed, the device in range paired through the devices tab's ECG list (row: its model's). */
    public static Md100EcgOximeter paired(String model, String mac, int row) {
        MeasureTestSupport.signedIn();
        MeasureTestSupport.bluetoothGranted();
        AppStart.displayRow(MeasureTestSupport.USER);
        Md100EcgOximeter device = new Md100EcgOximeter(model, mac);
        PrefsUtils.put(RuntimeEnvironment.getApplication(), "ecg_ox_measure_guide", true);
        device.advertise();
        main = AppStart.pair(Robolectric.buildActivity(MainActivity.class).setup().get(),
                R.id.rl_add_devices_ecg, row);
        return device;
    }

    /** The screen as the home page's ECG card starts it (from the main screen of the pairing), with its service bound. */
    public static <A extends Activity> A open(Class<A> screen, Class<? extends Service> service) {
        OxTestSupport.bound(service);
        OxTestSupport.fragment(main, HealthCheckFragment.class).onItemClick(null, main.getString(R.string.main_page_ecg), true);
        opened = Robolectric.buildActivity(screen, MeasureTestSupport.started(screen)).setup();
        MeasureTestSupport.idle();
        return screen.cast(opened.get());
    }

    private static ActivityController<? extends Activity> opened;

    /** Another screen opens over the screen opened last: it leaves the front, as Android moves it. */
    public static void covered() {
        opened.pause().stop();
    }

    /** The screens over it have closed: it is back in front. */
    public static void uncovered() {
        opened.restart().resume();
        MeasureTestSupport.idle();
    }

    /** Runs the main looper, letting real time pass for the app's threads and timers, until the condition holds. */
    public static void await(String what, int seconds, Supplier<Boolean> condition) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            pass();
            if (Boolean.TRUE.equals(condition.get())) return;
        }
        fail("timed out waiting for " + what);
    }

    /** 0.1 s passes, on the main looper and for the app's threads. */
    public static void pass() {
        long start = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(Math.max(1, 100 - (System.currentTimeMillis() - start)));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Whether the screen shows a fragment of this class. */
    public static boolean shows(FragmentActivity screen, Class<? extends Fragment> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isResumed()) return true;
        }
        return false;
    }

    /**
     * The finger on the electrodes: the countdown runs, the ECG page opens and the device streams
     * a trace at this heart rate (250 samples a second; 72 bpm: a beat every 0.83 s) for longer than
     * the 30 s measured; then this page shows.
     */
    public static void measureEcg(FragmentActivity screen, Md100EcgOximeter device, Class<? extends Fragment> ecgPage,
                                  Class<? extends Fragment> next, int bpm) {
        await("the link in live mode", 20, () -> device.written().stream().anyMatch(w -> (w[2] & 0xff) == 0x20));
        device.leads(false, true);
        await("the ECG page", 10, () -> shows(screen, ecgPage));
        MeasureTestSupport.idle();
        int[] samples = new int[22];
        for (int frame = 0, n = 0; frame < 400; frame++) {
            for (int i = 0; i < 22; i++, n++) samples[i] = n % (15000 / bpm) < 6 ? 2048 + 300 : 2048;
            device.sendLiveEcg(bpm, samples);
        }
        if (next != null) await(next.getSimpleName(), 60, () -> shows(screen, next));
    }

    /** Waits for the shown dialog's button with this text and presses it. */
    public static void answer(String button) {
        await("'" + button + "'", 60, () -> MeasureTestSupport.findText(dialog(), button) != null);
        MeasureTestSupport.click(MeasureTestSupport.findText(dialog(), button));
    }

    /** The window of the dialog shown last. */
    public static android.view.View dialog() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d == null ? new android.view.View(RuntimeEnvironment.getApplication()) : d.getWindow().getDecorView();
    }

    /** The user's stored ECG-oximeter records. */
    public static List<HealthRecord> records() {
        return BaseDao.getDaoSession(RuntimeEnvironment.getApplication()).getEcgAndOxDataDao().loadAll();
    }
}
