/*
 * Shows a two-choice dialog, passes the pick to the listener as a boolean, then closes; the cancel
 * button, or a missing listener, only closes it.
 */
package com.belsavex.ichoice.healthcheck.fragment.pulseoximeter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belsavex.ichoice.R;

/**
 * Asks for the oximeter's working mode: real time (continuous chart) or spot check. The choice goes
 * to the listener; cancel only closes the dialog.
 */
public class OxWorkingModeDialogFragment extends DialogFragment {

    private Unbinder mUnbinder;

    private WorkingModeListener listener;

    public void setListener(WorkingModeListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature must be requested before the dialog's content is set, so it comes
        // before the view is inflated and returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_ox_working_mode, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Bound here and released in onDestroyView, so the click handlers are wired only while the
        // view exists.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @OnClick({R.id.bt_real, R.id.bt_point, R.id.cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_real:
                if (listener != null) {
                    listener.onWorkingModeSelected(true);
                }
                break;
            case R.id.bt_point:
                if (listener != null) {
                    listener.onWorkingModeSelected(false);
                }
                break;
        }
        // Every click, cancel included, closes the dialog, after the listener, if any, has been
        // told.
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    public interface WorkingModeListener {
        /**
         * @param realTime true for the real-time mode, false for the spot-check mode
         */
        void onWorkingModeSelected(boolean realTime);
    }
}
