package com.belsavex.ichoice.devicemanager.adddevice;

import android.view.View;
import android.widget.TextView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.initalization.activity.MainActivity;

import app.device.util.ActivityStack;

/**
 * A pairing succeeded: names the device ("device" extra). Done, or back, closes the adding screens
 * and opens the main screen again, so its cards and device list show the new device.
 */
public class SuccessActivity extends BaseActivty implements View.OnClickListener {

    @Override
    public int contentViewID() {
        return R.layout.activity_success;
    }

    @Override
    public void initialize() {
        setTopTitle(getString(R.string.connect_success_title), true);
        setLeftBtn(false, 0, null);
        String device = getIntent().getExtras() == null ? "" : getIntent().getExtras().getString("device", "");
        TextView tvSuccess = findViewById(R.id.tv_success);
        tvSuccess.setText(getString(R.string.connect_success, device));
        findViewById(R.id.btn_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ActivityStack.finishAll();
        startActivity(MainActivity.class);
    }

    @Override
    public void onBackPressed() {
        onClick(null);
    }
}
