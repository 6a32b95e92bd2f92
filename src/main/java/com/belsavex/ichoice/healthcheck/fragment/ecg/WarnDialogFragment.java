/*
 * Warning dialog with a single OK button. The caller sets warnType before showing it. Type 1 swaps
 * in a different background and the weak-signal text, and any other value keeps the layout's
 * defaults. The type survives recreation through the saved state, and the OK click, wired through
 * WarnDialogFragment_ViewBinding, dismisses the dialog.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belsavex.ichoice.R;

public class WarnDialogFragment extends DialogFragment implements View.OnClickListener {
    private Unbinder mUnbinder;

    /**
     * This stays 0 unless setWarnType is called, and only the value 1 changes the view.
     */
    private int warnType;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void setWarnType(int warnType) {
        this.warnType = warnType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_ecg_warn, container, false);
        if (savedInstanceState != null) {
            // The saved value takes priority, and the current field is kept when the key is
            // missing.
            warnType = savedInstanceState.getInt("warnType", warnType);
        }
        if (warnType == 1) {
            view.findViewById(R.id.rl).setBackground(getResources().getDrawable(R.mipmap.ecg_data_nogood));
            TextView textView = view.findViewById(R.id.tv_ecg_content);
            textView.setText(getResources().getString(R.string.weak_signal));
        }
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Binds the OK button click to onClick, and the unbinder is released in onDestroyView.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("warnType", warnType);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @OnClick(R.id.bt_ok)
    @Override
    public void onClick(View v) {
        // The id check means only the OK button dismisses, even if this listener is attached to
        // another view.
        if (v.getId() == R.id.bt_ok) {
            dismiss();
        }
    }
}
