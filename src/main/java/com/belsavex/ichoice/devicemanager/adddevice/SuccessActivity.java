package com.belsavex.ichoice.devicemanager.adddevice;

import android.view.View;
import android.widget.TextView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.healthcheck.activity.tallavo.TallaVoSyncPlanActivity;
import com.belsavex.ichoice.initalization.activity.MainActivity;

import app.device.util.ActivityStack;

/**
 * A pairing succeeded: names the device ("device" extra). Done, or back, closes the adding screens
 * and opens the main screen again, so its cards and device list show the new device. A pill box
 * goes on to its plan sync (TallaVoSyncPlanActivity) instead: the main screen keeps the box only
 * once that sync has succeeded.
 */
public class SuccessActivity extends BaseActivty implements View.OnClickListener {
    private String device;

    @Override
    public int contentViewID() {
        return R.layout.activity_success;
    }

    @Override
    public void initialize() {
        setTopTitle(getString(R.string.connect_success_title), true);
        setLeftBtn(false, 0, null);
        device = getIntent().getExtras() == null ? "" : getIntent().getExtras().getString("device", "");
        TextView tvSuccess = findViewById(R.id.tv_success);
        tvSuccess.setText(getString(R.string.connect_success, device));
        findViewById(R.id.btn_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if ("PB118_218".equals(device)) {
            startActivityFinish(TallaVoSyncPlanActivity.class);
            return;
        }
        ActivityStack.finishAll();
        startActivity(MainActivity.class);
    }

    @Override
    public void onBackPressed() {
        onClick(null);
    }
}
