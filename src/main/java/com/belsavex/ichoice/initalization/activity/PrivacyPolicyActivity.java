package com.belsavex.ichoice.initalization.activity;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;

/**
 * Static page that shows the privacy policy layout with a title and a back button that finishes
 * it.
 */
public class PrivacyPolicyActivity extends BaseActivty {

    @Override
    public int contentViewID() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    public void initialize() {
        setTopTitle(getResources().getString(R.string.privacy_policy_title), true);
        setLeftBtnFinish();
    }
}
