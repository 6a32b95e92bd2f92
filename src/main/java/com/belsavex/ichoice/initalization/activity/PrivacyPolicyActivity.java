/*
 * Shows the privacy policy with agree and disagree buttons, and reports the choice as the activity
 * result before closing.
 */
package com.belsavex.ichoice.initalization.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;

public class PrivacyPolicyActivity extends BaseActivty {
    public LinearLayout buttonContain;

    @Override
    public int contentViewID() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    public void initialize() {
        setTopTitle(getResources().getString(R.string.privacy_policy_title), true);
        setLeftBtnFinish();
        // opened from the profile's settings the policy is only read: no agree or disagree
        if ("from_setting".equals(getIntent().getStringExtra("from"))) {
            buttonContain.setVisibility(View.GONE);
        }
    }

    /**
     * The agree button returns RESULT_OK; any other view returns RESULT_CANCELED.
     */
    public void OnClick(View view) {
        setResult(view.getId() == R.id.btn_agree ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
