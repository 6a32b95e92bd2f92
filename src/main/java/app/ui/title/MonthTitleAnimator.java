/*
 * Keeps a TextView showing a month name from Cn368Constants.MONTH_NAMES followed by the year, and
 * animates changes. The old title slides by offsetPx and fades out over half the short animation
 * time. The new text then slides back in from the opposite side and fades in. Months arrive as
 * "yyyy-MM" strings through updateMonth. displayedMonth remembers the last month so that unchanged
 * months are skipped, and lastUpdateTime turns rapid calls into instant text swaps.
 */
package app.ui.title;

import android.animation.Animator;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.TextView;

import app.cn368.model.Cn368Constants;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.util.Calendar;

public class MonthTitleAnimator {

    public static final int OFFSET_DP = 20;

    public static final int ANIMATION_DURATION = 400;

    /**
     * Used for the fade-in so that it replaces TitleFadeListener, which keeps the swap logic from
     * running again when the fade-in ends.
     */
    public class EmptyAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }
    }

    public class TitleFadeListener extends EmptyAnimatorListener {

        private final String newTitle;
        private final int translation;

        public TitleFadeListener(final String newTitle, final int translation) {
            this.newTitle = newTitle;
            this.translation = translation;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // A cancel, which updateTitle issues before each update, returns the view to rest
            // position and full opacity.
            setTitleTranslationY(titleView, 0);
            titleView.setAlpha(1f);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Second half of the swap: the text changes while the view is invisible, jumps to the
            // opposite offset, then eases back to 0 while fading in.
            titleView.setText(newTitle);
            setTitleTranslationY(titleView, translation);
            titleView.animate().translationY(0).alpha(1f).setDuration(halfAnimTime).setInterpolator(interpolator).setListener(new EmptyAnimatorListener()).start();
        }
    }

    private final Interpolator interpolator = new DecelerateInterpolator(2f);
    private final int offsetPx;
    private final TextView titleView;
    private final int minRefreshInterval;
    private final int halfAnimTime;
    private long lastUpdateTime = 0;
    private String displayedMonth;

    public MonthTitleAnimator(TextView title) {
        this.titleView = title;

        // The current month index (0 to 11) selects the name, followed by the current year.
        title.setText(Cn368Constants.MONTH_NAMES[Calendar.getInstance().get(Calendar.MONTH)] + "," + Calendar.getInstance().get(Calendar.YEAR));//setting default

        final Resources res = title.getResources();
        displayedMonth = TimeUtils.millis2String(Calendar.getInstance().getTimeInMillis(), "yyyy-MM");
        minRefreshInterval = ANIMATION_DURATION;
        // Each fade phase takes half the platform's short animation time, so a full swap lasts
        // about that long.
        halfAnimTime = res.getInteger(android.R.integer.config_shortAnimTime) / 2;
        offsetPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                OFFSET_DP, res.getDisplayMetrics());
    }

    private void updateTitle(final long currentTime, final String currentMonth, final String previousMonth,
                             boolean animate) {
        // Cancelling and resetting first lets a new update interrupt a running swap without
        // leaving the view shifted or transparent.
        titleView.animate().cancel();
        setTitleTranslationY(titleView, 0);
        titleView.setAlpha(1f);

        lastUpdateTime = currentTime;

        final Calendar newDate = Calendar.getInstance();
        newDate.setTimeInMillis(TimeUtils.string2Millis(currentMonth, "yyyy-MM"));
        final Calendar oldDate = Calendar.getInstance();
        oldDate.setTimeInMillis(TimeUtils.string2Millis(previousMonth, "yyyy-MM"));

        final String newTitle = Cn368Constants.MONTH_NAMES[newDate.get(Calendar.MONTH)] + "," + newDate.get(Calendar.YEAR);
        if (!animate) {
            titleView.setText(newTitle);
        } else {
            // If the previous month is earlier, translation is +offsetPx: the old text rises to
            // -offsetPx and the new text comes up from +offsetPx. Going back, or an equal month,
            // gives -offsetPx and reverses both.
            final int translation = offsetPx * (oldDate.before(newDate) ? 1 : -1);
            titleView.animate().translationY(-1 * translation).alpha(0f).setDuration(halfAnimTime).setInterpolator(interpolator).setListener(new TitleFadeListener(newTitle, translation)).start();
        }

        displayedMonth = currentMonth;
    }

    private void setTitleTranslationY(final TextView title, final int translate) {
        title.setTranslationY(translate);
    }

    public void updateMonth(final String currentMonth) {
        final long now = System.currentTimeMillis();
        if (currentMonth == null) {
            return;
        }
        boolean shouldUpdate = false;
        // Empty text, or a call within 400 ms of the last update, sets the title at once without
        // animation.
        if (TextUtils.isEmpty(titleView.getText())) {
            shouldUpdate = true;
        } else if (now - lastUpdateTime < minRefreshInterval) {
            shouldUpdate = true;

        }
        if (shouldUpdate) {
            updateTitle(now, currentMonth, displayedMonth, false);
        }

        // After an instant update, displayedMonth already equals currentMonth, so the method
        // returns here; only a changed month reaches the animated path.
        if (currentMonth.equals(displayedMonth)) {
            return;
        }

        updateTitle(now, currentMonth, displayedMonth, true);

    }

    public void setDisplayedMonth(String previousMonth) {

        // Null or empty input is ignored. Otherwise the next updateMonth compares against this
        // month and animates from it.
        if (StringUtils.isEmpty(previousMonth)) {
            return;
        }
        this.displayedMonth = previousMonth;
    }


}
