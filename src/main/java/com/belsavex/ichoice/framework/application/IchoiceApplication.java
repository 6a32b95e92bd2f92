/*
 * Runs the app-wide library setup once when the process starts and keeps process-wide state: the
 * single instance returned by getInstance and getContext, the activity last resumed, and per-user
 * fields that screens read and replace. onCreate stores the instance before any setup, so code run
 * during setup can already reach it through getInstance. The lifecycle callbacks then keep
 * currentActivity up to date, and the user object is refreshed last. Database access goes through
 * getDaoSession, which asks BaseDao on each call.
 */
package com.belsavex.ichoice.framework.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.belsavex.ichoice.initalization.entity.GsUserProfileEntity;
import com.belsavex.ichoice.initalization.entity.User;

import app.data.ecg.BaseDao;
import app.model.DaoSession;
import app.model.DeviceDisplay;
import app.model.UserInfo;
import cat.ereza.customactivityoncrash.config.CaocConfig;
import com.blankj.utilcode.util.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * The application: holds the signed-in user's session and the database session.
 */
public class IchoiceApplication extends Application {
    /** Show the first-run guides again even when they were seen. */
    public static boolean guideAlwaysShow = false;
    /** A touch anywhere closes a guide page. */
    public static boolean guideCancelable = true;

    private static IchoiceApplication instance;
    /**
     * Set on every resume and cleared only when that same activity is destroyed; it is null before
     * the first resume and whenever the tracked activity is destroyed before another one resumes.
     */
    private static Activity currentActivity;

    public String userId;
    /**
     * Starts null; the blood pressure settings and unit screens call methods on it without a
     * check, so it must be assigned before they open.
     */
    public UserInfo userProfileInfo = null;
    public String userEmail = null;
    public GsUserProfileEntity gsUserProfileEntity = null;
    public DeviceDisplay deviceDisplay = null;
    public User user = new User();

    public static IchoiceApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        Fresco.initialize(this);
        me.goldze.mvvmhabit.utils.Utils.init(this);
        // after a crash the error screen restarts the app at its launcher screen
        CaocConfig.Builder.create()
                .errorActivity(AppErrorActivity.class)
                .apply();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { currentActivity = activity; }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) {
                // The identity check keeps a newer resumed activity. For example, if A resumes,
                // then B resumes, and then A is destroyed, currentActivity stays B.
                if (currentActivity == activity) currentActivity = null;
            }
        });
        user.refresh();
    }

    public DaoSession getDaoSession() {
        // No session is held here; each call returns whatever BaseDao gives for this context.
        return BaseDao.getDaoSession(this);
    }
}
