/*
 * Runs a first start from the welcome screen through every page of the intro guide and checks that
 * the last page leads to the login screen. It then checks that a second welcome in the same test
 * goes straight to login.
 */
package com.belsavex.ichoice.initalization.activity;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.belsavex.ichoice.testing.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The first start pages through the intro; its last page goes on to sign in, once. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GuideJobTest {

    @Test
    public void firstStartPagesThroughTheIntroThenSignInOnlyOnce() {
        AppStart.reset();
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        GuideActivity guide = AppStart.follow(welcome, GuideActivity.class);
        ViewPager pager = guide.vpGuide;
        // The guide must have more than one page, with one indicator dot per page.
        int pages = pager.getAdapter().getCount();
        assertTrue(pages > 1);
        assertEquals(pages, guide.llDot.getChildCount());
        // Starts at 1 because page 0 is already shown; each move must select the matching dot.
        for (int i = 1; i < pages; i++) {
            pager.setCurrentItem(i, false);
            AppStart.idle();
            assertTrue(guide.llDot.getChildAt(i).isSelected());
        }
        // Clicks the pager's last child view, which the test expects to lead to sign-in.
        View last = pager.getChildAt(pager.getChildCount() - 1);
        last.performClick();
        AppStart.idle();
        assertEquals(LoginActivity.class.getName(), AppStart.started(guide).getComponent().getClassName());

        // Within the same test a new welcome screen skips the guide and starts login.
        Activity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), AppStart.started(again).getComponent().getClassName());
    }
}
