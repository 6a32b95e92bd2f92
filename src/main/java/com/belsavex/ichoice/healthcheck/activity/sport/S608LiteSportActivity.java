package com.belsavex.ichoice.healthcheck.activity.sport;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.healthcheck.view.SportCircleProgress;

/**
 * The S608 Lite watch's steps page, opened from the home screen's steps card: today's steps as a
 * share of the daily goal on the progress ring. The watch sends the app no step counts, so the
 * ring stays at its start.
 */
public class S608LiteSportActivity extends BaseActivty {

    public SportCircleProgress sportCircleProgress;

    @Override
    public int contentViewID() {
        return R.layout.activity_s608lite_sport;
    }

    @Override
    public void initialize() {
        setTopTitle(getString(R.string.watch_sport), true);
        setLeftBtnFinish();
        sportCircleProgress.resetProgress();
    }
}
