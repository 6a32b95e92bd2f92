/*
 * Shows a tips dialog with no title bar and a transparent window background, built from the
 * dialog_ecg_tips layout. ButterKnife binds the OK button when the view is created and unbinds it
 * when the view is destroyed. A click on that button closes the dialog.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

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

public class EcgTipsDialogFragment extends DialogFragment implements View.OnClickListener {

    private Unbinder mUnbinder;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This must be requested before the dialog's content is set, which happens after
        // onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_ecg_tips, container, false);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mUnbinder is set only in onCreateView, and unbinding removes the click listener that the
        // binding installed on bt_ok.
        mUnbinder.unbind();
    }

    @OnClick({R.id.bt_ok})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                dismiss();
                break;
        }
    }
}
