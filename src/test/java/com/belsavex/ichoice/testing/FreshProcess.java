package com.belsavex.ichoice.testing;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import com.blankj.utilcode.util.SPUtils;
import org.greenrobot.eventbus.EventBus;

import app.data.ecg.BaseDao;
import app.device.util.ActivityStack;
import app.util2.PrefsUtils;

/**
 * Robolectric runs the tests in one JVM: before each test this empties the app's process-wide
 * singletons (the database session and the watch's store, the preferences, the activity stack, the event bus) and drops
 * the answers of its requests still under way, as a new process would have them. Registered in META-INF/services.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        BaseDao.daoMaster = null;
        BaseDao.daoSession = null;
        set(PrefsUtils.class, "instance", null);
        set(EventBus.class, "defaultInstance", null);
        ((List<?>) get(ActivityStack.class, "activities")).clear();
        ((Map<?, ?>) get(SPUtils.class, "SP_UTILS_MAP")).clear();
        // the watch's store keeps the DAO of the database it first saw: a new process opens its own
        ble.repository.local.LocalDataSourceImpl.resetInstance();
        ble.repository.WatchRepository.resetInstance();
        com.belsavex.ichoice.watch.ui.config.WatchViewModelFactory.destroyInstance();
        // an earlier test's requests die with its process: none may answer into this test
        com.lzy.okgo.OkGo okGo = (com.lzy.okgo.OkGo) get(com.lzy.okgo.OkGo.class, "instance");
        if (okGo != null) {
            okhttp3.Dispatcher requests = okGo.getOkHttpClient().dispatcher();
            requests.cancelAll();
            for (long end = System.currentTimeMillis() + 10_000; requests.runningCallsCount() > 0 && System.currentTimeMillis() < end; ) {
                Thread.yield();
            }
        }
    }

    private static Object get(Class<?> owner, String name) {
        try {
            Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Class<?> owner, String name, Object value) {
        try {
            Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
