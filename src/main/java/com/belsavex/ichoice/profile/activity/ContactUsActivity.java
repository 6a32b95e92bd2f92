/*
 * Shows support contacts and turns a tap on the e-mail text into a compose request addressed to
 * the support address from the string resources.
 */
package com.belsavex.ichoice.profile.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;

/**
 * Support contacts. Tapping the e-mail address opens a mail app addressed to support, when one is
 * installed.
 */
public class ContactUsActivity extends BaseActivty implements View.OnClickListener {

    @Override
    public int contentViewID() {
        return R.layout.activity_contact_us;
    }

    @Override
    public void initialize() {
        setTopTitle(getString(R.string.contact_us), true);
        setLeftBtnFinish();
        TextView tvEmail = findViewById(R.id.tv_contact_email);
        tvEmail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // ACTION_SENDTO with a mailto URI targets only e-mail apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.contact_us_email)));
        // When no app resolves the intent, the tap does nothing and shows no message.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }
}
