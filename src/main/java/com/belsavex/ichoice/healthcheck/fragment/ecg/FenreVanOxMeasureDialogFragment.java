package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.belsavex.ichoice.R;

/**
 * "Measuring, please wait" shown over the SpO2 page while the ECG-oximeter takes its reading. The
 * pages dismiss it when the reading ends; isShow() is the flag they keep with setShow, not the
 * fragment's own state.
 */
public class FenreVanOxMeasureDialogFragment extends DialogFragment {

    private boolean isShow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.dialog_ecg_ox_measure, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return rootView;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
