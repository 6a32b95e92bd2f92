package com.belsavex.ichoice.framework.application;

import android.content.Intent;

import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.belsavex.ichoice.initalization.activity.WelcomeActivity;
import com.belsavex.ichoice.testing.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/**
 * An uncaught error opens the crash screen, which starts the app again from its launcher.
 * The crash library ends the process after each step; here that exit is stopped and seen instead.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CrashJobTest {
    private SecurityManager before;

    /** Turns the process exit the crash library asks for into an exception the test catches. */
    static final class ExitStopped extends SecurityException {
    }

    @Before
    @SuppressWarnings("removal")
    public void stopExit() {
        AppStart.signedIn();
        AppStart.guideSeen();
        before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new ExitStopped();
            }

            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }
        });
    }

    @After
    @SuppressWarnings("removal")
    public void allowExit() {
        System.setSecurityManager(before);
    }

    @Test
    public void anUncaughtErrorOpensTheCrashScreenWhichRestartsTheApp() {
        MainActivity main = AppStart.launch();
        // Android creates the manifest's providers as the process starts; Robolectric on first use
        RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.belsavex.ichoice.customactivityoncrashinitprovider").close();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertNotNull(handler);
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("a fault on the main screen"));
            fail("the process went on after the crash");
        } catch (ExitStopped expected) {
            // the crash library ends the process once the crash screen is asked for
        }
        Intent crashScreen = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no crash screen", crashScreen);
        assertEquals(AppErrorActivity.class.getName(), crashScreen.getComponent().getClassName());

        try {
            Robolectric.buildActivity(AppErrorActivity.class, crashScreen).setup();
            fail("the crash screen did not restart the app");
        } catch (ExitStopped expected) {
            // restarting also ends the old process
        } catch (RuntimeException wrapped) {
            if (!(wrapped.getCause() instanceof ExitStopped)) throw wrapped;
        }
        Intent restart = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing restarted", restart);
        assertEquals(WelcomeActivity.class.getName(), restart.getComponent().getClassName());
    }
}
