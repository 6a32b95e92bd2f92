/*
 * Gain picker dialog: onCreateView inflates the layout, keeps the radio group and binds the view.
 * onStart narrows the window, and onClick maps the checked radio button to a gain before closing
 * and posting it. The dialog keeps no result of its own; the EcgGain event is the only output.
 */
package com.belsavex.ichoice.healthcheck.fragment.pulseoximeter;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belsavex.ichoice.R;

import app.util2.DensityUtil;
import ecg.gain.EcgGain;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks for the ECG gain of a report: 5, 10 or 20 mm/mV, 10 unless another is picked. OK posts the
 * choice as an EcgGain event, which the report screen takes up; cancel only closes the dialog.
 */
public class EcgGainChoiceDialogFragment extends DialogFragment implements View.OnClickListener {

    private Unbinder mUnbinder;
    private RadioGroup rgGain;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel:
                this.dismiss();
                break;
            case R.id.bt_ok:
                // Starts at 10, so any checked id other than the 5 and 20 buttons, including -1
                // when nothing is checked, gives 10.
                int gain = 10;
                if (rgGain.getCheckedRadioButtonId() == R.id.rb_gain_5) {
                    gain = 5;
                } else if (rgGain.getCheckedRadioButtonId() == R.id.rb_gain_20) {
                    gain = 20;
                }
                // The dialog closes before the event is posted; the default EventBus delivers the
                // EcgGain to the subscribers registered at that moment.
                this.dismiss();
                EventBus.getDefault().post(new EcgGain(gain));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.dialog_ecg_gain_choice, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rgGain = rootView.findViewById(R.id.rg_gain);
        this.mUnbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog can return null when the fragment is not shown as a dialog, and the window can
        // be missing, so both are checked before resizing.
        if (dialog != null && dialog.getWindow() != null) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // The multiply comes before the integer division, e.g. a 1080-pixel screen gives 1080
            // * 3 / 4 = 810; the height keeps the window's current value.
            dialog.getWindow().setLayout(DensityUtil.getScreenWidth(getContext()) * 3 / 4, params.height);
        }
    }
}
