/*
 * Shows the pill box sync failure page with a back button and a title; tapping btn_sync opens
 * TallaVoSyncPlanActivity again and finishes this page, so a retry replaces the failure screen.
 */
package com.belsavex.ichoice.healthcheck.activity.tallavo;

import android.view.View;

import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;

public class TallaVoSyncFailedActivity extends BaseActivty {

    @Override
    public int contentViewID() {
        return R.layout.activity_tallavo_sync_failed;
    }

    @Override
    public void initialize() {
        setLeftBtnFinish();
        setTopTitle(getString(R.string.pill_box),true);
    }

    @OnClick(R.id.btn_sync)
    public void onClick(View v){
        startActivityFinish(TallaVoSyncPlanActivity.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
