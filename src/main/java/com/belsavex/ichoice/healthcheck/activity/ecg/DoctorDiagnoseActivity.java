/*
 * Displays a doctor's diagnostic opinion passed in the intent extras under "diagnosis_content",
 * "diagnosis_doctor" and "is_ecg_diagnosis". The doctor name and the content are shown only when
 * present and not the literal text "null". Once laid out, the content area is limited to a capped
 * height.
 */
package com.belsavex.ichoice.healthcheck.activity.ecg;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;

public class DoctorDiagnoseActivity extends BaseActivty{
    private String TAG = this.getClass().getSimpleName();
    @BindView(R.id.tv_diagnose_content)
    public TextView tv_diagnose_content;
    @BindView(R.id.tv_doctor)
    public TextView tv_doctor;
    @BindView(R.id.ll_content)
    public LinearLayout ll_content;
    private boolean isEcgDiagnosis;

    @Override
    public int contentViewID() {
        return R.layout.activity_ecg_doctor_diagnose;
    }

    @Override
    public void initialize() {
        setLeftBtnFinish();
        Bundle bundle = getIntent().getExtras();
        String diagnose_content = bundle.getString("diagnosis_content");
        String diagnose_doctor = bundle.getString("diagnosis_doctor");
        // False when the extra is absent.
        isEcgDiagnosis = bundle.getBoolean("is_ecg_diagnosis");
        setTopTitle(getString(R.string.diagnostic_opinion_title),true);

        // Both a real null and the text "null" leave the doctor line blank.
        if (diagnose_doctor == null || "null".equals(diagnose_doctor)) {
            tv_doctor.setText("");
        } else {
            tv_doctor.setText(diagnose_doctor);
        }
        // Content is shown unless StringUtils.isEmpty returns true for it or it is the literal string "null".
        if (!StringUtils.isEmpty(diagnose_content) && !"null".equals(diagnose_content)) {
            // Lets the text scroll inside its view once the container height is capped.
            tv_diagnose_content.setMovementMethod(ScrollingMovementMethod.getInstance());
            tv_diagnose_content.setGravity(Gravity.LEFT | Gravity.START);
            tv_diagnose_content.setText(diagnose_content);

            // Cap the content height at two thirds of the screen
            ll_content.post(new Runnable() {
                @Override
                public void run() {
                    // Multiplication happens before division, so a 1801 pixel screen caps at 3602
                    // / 3 = 1200 pixels.
                    if (ll_content.getMeasuredHeight() > ScreenUtils.getAppScreenHeight() * 2/3){
                        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) ll_content.getLayoutParams();
                        rp.height = ScreenUtils.getAppScreenHeight() * 2/3;
                        ll_content.setLayoutParams(rp);
                    }
                }
            });
        }


    }


    @Override
    public void onRestart() {
        super.onRestart();

    }




}
