/*
 * onCreateView first restores a saved reading, then wires the OK button, picks the limits from the
 * measurement type, colours the text through changeColor, and finally turns the value into a
 * position on the circular progress view.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.view.CircleProgressForBloodSugar;

import app.model.BloodSugarData;

/**
 * Shows one BloodSugarData reading, coloured and worded against a low and a high limit.
 * setBloodSugarData or setContent must be called before the view is created, because onCreateView
 * reads the data without a check. The data is kept in the saved state, so a recreated dialog shows it again.
 */
public class BloodSugarDialogFragment extends DialogFragment {
    private CircleProgressForBloodSugar circleProgress;
    private TextView tv_value;
    private TextView tv_tips;
    private TextView tv_result;
    private TextView tv_unit;
    /**
     * The low and high limits keep their defaults, or the last values set, when the measurement
     * type is not one listed in the switch.
     */
    private float currentLow = 4.4f;
    private float currentHigh = 7.0f;
    private BloodSugarData bloodSugarData;
    private CancelClickListener clickListener;

    /**
     * Both limits are inclusive in the normal range. With type 1, a value of 4.4 or 7.0 gives
     * state 2, 4.3 gives state 1 and 7.1 gives state 3.
     */
    private void changeColor(float value) {
        if (value < currentLow) {
            circleProgress.applyState(1);
            tv_unit.setTextColor(getResources().getColor(R.color.orange1));
            tv_value.setTextColor(getResources().getColor(R.color.orange1));
            tv_result.setTextColor(getResources().getColor(R.color.orange1));
            tv_tips.setText(R.string.blood_sugar_low_tips);
            tv_result.setText(R.string.blood_sugar_low_result);
        } else if (value > currentHigh) {
            circleProgress.applyState(3);
            tv_unit.setTextColor(getResources().getColor(R.color.red_ff0000));
            tv_value.setTextColor(getResources().getColor(R.color.red_ff0000));
            tv_result.setTextColor(getResources().getColor(R.color.red_ff0000));
            tv_tips.setText(R.string.blood_sugar_high_tips);
            tv_result.setText(R.string.blood_sugar_high_result);
        } else {
            circleProgress.applyState(2);
            tv_unit.setTextColor(getResources().getColor(R.color.blue_00cb99));
            tv_value.setTextColor(getResources().getColor(R.color.blue_00cb99));
            tv_result.setTextColor(getResources().getColor(R.color.blue_00cb99));
            tv_tips.setText(R.string.blood_sugar_normal_tips);
            tv_result.setText(R.string.blood_sugar_normal_result);
        }
    }

    public BloodSugarData getBloodSugarData() {
        return bloodSugarData;
    }

    public void setBloodSugarData(BloodSugarData bloodSugarData) {
        this.bloodSugarData = bloodSugarData;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View rootView = inflater.inflate(R.layout.dialog_bloodsugar, container, false);
        // A saved reading replaces anything passed to the setters before the dialog was recreated.
        if (savedInstanceState != null) {
            bloodSugarData = (BloodSugarData) savedInstanceState.getSerializable("bloodSugarData");
        }
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        rootView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional. When it is set, it runs before the dialog is
                // dismissed.
                if (clickListener != null) {
                    clickListener.cancelClick();
                }
                dismiss();
            }
        });
        tv_value = rootView.findViewById(R.id.tv_value);
        tv_result = rootView.findViewById(R.id.tv_result);
        tv_tips = rootView.findViewById(R.id.tv_tips);
        tv_unit = rootView.findViewById(R.id.tv_unit);
        tv_value.setText(bloodSugarData.getValue() + "");

        circleProgress = rootView.findViewById(R.id.cp);
        // the normal upper limit depends on the measurement type
        switch (bloodSugarData.getMeasureType()) {
            case 1: {
                currentLow = 4.4f;
                currentHigh = 7.0f;
            }
            break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                currentLow = 4.4f;
                currentHigh = 10.0f;
                break;
        }
        changeColor(bloodSugarData.getValue());
        // The progress view is reset before the new value is set.
        circleProgress.reset();
        // Maps the range 1.1 to 33.3 onto 0 to 100. For example, 5.6 gives (5.6 - 1.1) * 100 /
        // 32.2, about 13.98, and 33.3 gives exactly 100.
        circleProgress.setValue((float) ((bloodSugarData.getValue() - 1.1) * 100 / 32.2));
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreateView reads back, so a recreated dialog shows the
        // same reading.
        outState.putSerializable("bloodSugarData", bloodSugarData);
    }

    public void setClickListener(CancelClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Has the same effect as setBloodSugarData.
     */
    public void setContent(BloodSugarData bloodSugarData) {
        this.bloodSugarData = bloodSugarData;
    }

    /**
     * Called when the OK button is tapped, before the dialog closes.
     */
    public interface CancelClickListener {
        void cancelClick();
    }
}
