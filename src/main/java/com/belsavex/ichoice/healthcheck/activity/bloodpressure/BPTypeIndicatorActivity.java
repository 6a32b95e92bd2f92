/*
 * Shows a static blood-pressure type reference screen from its layout, with a title bar whose left
 * button closes the screen.
 */
package com.belsavex.ichoice.healthcheck.activity.bloodpressure;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;

public class BPTypeIndicatorActivity extends BaseActivty {

    @Override
    public int contentViewID() {
        return R.layout.activity_bp_type_indicator;
    }

    @Override
    public void initialize() {
        setTopTitle(getResources().getString(R.string.bp_type_indicator_title), true);
        setLeftBtnFinish();
    }

}
