/*
 * Remark editor used in two steps: the caller sets the starting text and the listener, then shows
 * the dialog. onCreateView copies the text into the field, and onClick either hands the edited
 * text on and closes, or just closes.
 */
package com.belsavex.ichoice.healthcheck.fragment.pulseoximeter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belsavex.ichoice.R;

/**
 * Dialog for the remark of a blood sugar reading. It opens on the remark given with setContent;
 * OK hands the edited text to the listener, cancel leaves it as it was.
 */
public class BloodSugarRemarkDialogFragment extends DialogFragment implements View.OnClickListener {
    private Unbinder mUnbinder;
    private EditText et_remark;
    private String content;
    private RemarkClickListener clickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_blood_sugar_remark, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mUnbinder = ButterKnife.bind(this, view);
        et_remark = view.findViewById(R.id.et_remark);
        // content is read only here, so setContent must run before the view is created; a later
        // call does not change the shown text, and null leaves the field as the layout defines it.
        if (content != null) {
            et_remark.setText(content);
        }
        return view;
    }

    /**
     * The annotation routes both buttons here; any other view id falls through the switch and does
     * nothing.
     */
    @Override
    @OnClick({R.id.bt_cancel, R.id.bt_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_ok:
                if (clickListener != null) {
                    // Trimming means a remark of only spaces arrives as an empty string. With no
                    // listener set, OK just closes, the same as cancel.
                    clickListener.remarkConfirmed(et_remark.getText().toString().trim());
                }
                dismiss();
                break;
            case R.id.bt_cancel:
                dismiss();
                break;
        }
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setClickListener(RemarkClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mUnbinder is set in onCreateView, so this relies on the view having been created.
        mUnbinder.unbind();
    }

    /**
     * Receives the remark when the dialog is confirmed.
     */
    public interface RemarkClickListener {
        void remarkConfirmed(String remark);
    }
}
