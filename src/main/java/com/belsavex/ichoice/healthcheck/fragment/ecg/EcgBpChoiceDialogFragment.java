/*
 * A two-button dialog that passes the user's choice to a ChoiceListener. Each button dismisses the
 * dialog and then calls the listener: cancel for bt_cancel, and confirm with the bt_ok id for
 * bt_ok. setListener must be called before the user taps a button, because onClick calls the
 * listener without a null check. Each time the dialog starts, its width is set to three quarters
 * of the screen width.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belsavex.ichoice.R;

import app.util2.DensityUtil;

public class EcgBpChoiceDialogFragment extends DialogFragment implements View.OnClickListener {

    private Unbinder mUnbinder;
    private ChoiceListener listener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    @OnClick({R.id.bt_cancel, R.id.bt_ok}) public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel:
                this.dismiss();
                listener.cancel();
                break;
            case R.id.bt_ok:

                this.dismiss();
                // The listener receives the ok button's id, so one handler can check which choice
                // it got.
                listener.confirm(R.id.bt_ok);
                break;
        }
    }

    public ChoiceListener getListener() {
        return listener;
    }

    public void setListener(ChoiceListener listener) {
        this.listener = listener;
    }

    public static interface ChoiceListener {
        void confirm(int id);

        void cancel();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.dialog_ecg_bp_check, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The unbinder kept here is released in onDestroyView, which removes both button
        // listeners.
        this.mUnbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @Override public void onStart() {
        super.onStart();
        // Resizing happens in onStart, when the dialog window exists and its content has been set.
        resizeDialogFragment();
    }

    /**
     * Sets the window to three quarters of the screen width while keeping the current height
     * setting. For example, a 1080 pixel wide screen gives 1080 * 3 / 4 = 810.
     */
    private void resizeDialogFragment() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // The attributes are read through getDialog again, and their height value is passed
            // unchanged to setLayout.
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            int mScreenWidth = DensityUtil.getScreenWidth(getContext());
            params.width = mScreenWidth * 3 / 4;
            if (window != null) {
                window.setLayout(params.width, params.height);
            }
        }
    }
}
