package app.util2;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;

import com.belsavex.ichoice.framework.application.IchoiceApplication;

import app.device.util.ActivityStack;
import e.l.d.k.constants.ConfigKeys;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Screen routing and the switches that depend on the phone's locale and settings.
 */
public class ActivityUtils {

    /**
     * Opens target when the screen being created is the first of the app, i.e. Android has
     * brought back a screen of the app without the start screen before it (the process was
     * recreated, or the screen was opened from outside). The target itself, and every screen
     * opened from another one of the app, goes on unchanged, so starting a screen never loops.
     * Call it before the screen is pushed on ActivityStack.
     */
    public static void navigateTo(Activity activity, Class<? extends Activity> target) {
        if (target.isInstance(activity) || !ActivityStack.isEmpty()) {
            return;
        }
        activity.startActivity(new Intent(activity, target));
    }

    /** Opens target and closes the screen that asked. */
    public static void navigateToAndFinish(Activity activity, Class<? extends Activity> target) {
        activity.startActivity(new Intent(activity, target));
        activity.finish();
    }

    public static boolean isChinese() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    public static boolean isChineseLocale() {
        return isChinese();
    }

    /** True when the locale writes dates year first (2024/05/31), as Chinese, Japanese or Korean do. */
    public static boolean isLocaleYearFirst() {
        DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        if (format instanceof SimpleDateFormat) {
            return ((SimpleDateFormat) format).toPattern().trim().startsWith("y");
        }
        return isChinese();
    }

    /**
     * The devices and measurements sold only in the Chinese market (A12 and EKG8110 ECG, the HCG
     * ECG) are offered under a Chinese locale; elsewhere the MD100A1-F
     * ECG is offered instead.
     */
    public static boolean isSupported() {
        return isChinese();
    }

    public static boolean isHcgSupported() {
        return isSupported();
    }

    /**
     * The six-minute walk test is on everywhere: the home card order (EditCardActivity,
     * HealthDataUtils.initDeviceSort) counts on all ten cards.
     */
    public static boolean isSixMinEnabled() {
        return true;
    }

    /**
     * True when the phone's Bluetooth has no LE long range (coded PHY), so a device is found
     * within about 10 m instead of 30 m.
     */
    public static boolean isLowRangeDevice() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || adapter == null || !adapter.isLeCodedPhySupported();
    }

    /** The 24-hour time setting (on unless the user turned it off). */
    public static boolean isTimeModeEnabled() {
        return (boolean) PrefsUtils.get(IchoiceApplication.getContext(), ConfigKeys.settingSwitch2412, true);
    }
}
