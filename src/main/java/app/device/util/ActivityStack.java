package app.device.util;

import android.app.Activity;

import com.belsavex.ichoice.framework.application.IchoiceApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open screens, oldest first. BaseActivty pushes each screen in onCreate and removes it
 * in onDestroy; exit, logout and device removal finish them all.
 */
public class ActivityStack {
    private static final List<Activity> activities = new ArrayList<>();

    public static synchronized void push(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void addActivity(Activity activity) {
        push(activity);
    }

    public static synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    public static synchronized boolean isEmpty() {
        return activities.isEmpty();
    }

    /** The screen in front: the resumed one, else the newest open one, or null when none is open. */
    public static synchronized Activity getTopActivity() {
        Activity resumed = IchoiceApplication.getCurrentActivity();
        if (resumed != null && !resumed.isFinishing()) {
            return resumed;
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public static Activity getCurrentActivity() {
        return getTopActivity();
    }

    /** The newest open screen of that class, or null. */
    public static synchronized Activity findActivity(Class<?> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getClass().equals(cls) && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /** Each screen leaves the list in its onDestroy, so the screen opened next is not taken for the app's first. */
    public static synchronized void finishAll() {
        // Finished from a copy, since a screen may leave the list while this runs.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static void finishAllActivity() {
        finishAll();
    }
}
