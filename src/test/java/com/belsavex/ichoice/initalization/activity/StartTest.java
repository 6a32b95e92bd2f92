/*
 * Checks where the welcome screen sends the user in three states: a fresh start goes to the guide,
 * a start after the guide has been seen goes to login, and a signed-in start goes to the main
 * screen. The last case also opens the main screen and checks its four bottom tabs and its home
 * fragment. Robolectric gives each test a fresh application, so preferences set in one test do not
 * reach the others.
 */
package com.belsavex.ichoice.initalization.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.healthcheck.fragment.HealthCheckFragment;
import com.belsavex.ichoice.testing.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util2.PrefsUtils;

/** The start routes to the guide, the login or the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static String startedFromWelcome() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Reads the welcome screen's first started intent; the null check makes a start with no
        // route fail here.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertNotNull(next);
        return next.getComponent().getClassName();
    }

    @Test
    public void firstStartShowsTheGuide() {
        // Nothing is set, so this is a first start.
        assertEquals(GuideActivity.class.getName(), startedFromWelcome());
    }

    @Test
    public void loggedOutShowsLogin() {
        // Marks the guide as seen while the user stays signed out.
        PrefsUtils.put(IchoiceApplication.getContext(), GuideActivity.FIRST_START, false);
        assertEquals(LoginActivity.class.getName(), startedFromWelcome());
    }

    @Test
    public void loggedInShowsMainWithFourTabs() {
        // AppStart.signedIn() runs first, so the welcome screen routes to the main screen.
        AppStart.signedIn();
        assertEquals(MainActivity.class.getName(), startedFromWelcome());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab buttons live in the bottom navigation library's item container, so counting its
        // children counts the tabs.
        ViewGroup tabs = main.bottomBar.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        assertEquals(4, tabs.getChildCount());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_result) instanceof HealthCheckFragment);
    }
}
