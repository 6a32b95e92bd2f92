package com.belsavex.ichoice.healthcheck.activity.wristpulse;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;

/**
 * The S608 Lite watch's sleep page, opened from the home screen's sleep card when the bound watch
 * is an S608 Lite. The watch keeps no sleep records the app reads, so the page says so.
 */
public class S608LiteSleepActivity extends BaseActivty {

    @Override
    public int contentViewID() {
        return R.layout.activity_s608lite_sleep;
    }

    @Override
    public void initialize() {
        setTopTitle(getString(R.string.main_page_sleep), true);
        setLeftBtnFinish();
    }
}
