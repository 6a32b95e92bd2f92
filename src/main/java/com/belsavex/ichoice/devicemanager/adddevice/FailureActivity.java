package com.belsavex.ichoice.devicemanager.adddevice;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;

/**
 * A pairing did not succeed. Shows the search screen's "Message" when it sent one; the connect
 * button goes back to the screen it was started from to try again.
 */
public class FailureActivity extends BaseActivty {
    public TextView tv_fail;

    @Override
    public int contentViewID() {
        return R.layout.activity_failure;
    }

    @Override
    public void initialize() {
        setTopTitle(getString(R.string.connect_failed_title), true);
        setLeftBtnFinish();
        String message = getIntent().getExtras() == null ? null : getIntent().getExtras().getString("Message");
        if (!TextUtils.isEmpty(message)) {
            tv_fail.setText(message);
        }
    }

    public void onClick(View v) {
        finish();
    }
}
