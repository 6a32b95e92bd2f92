/*
 * Shows a tips dialog with no title and a transparent background; its only action is the OK
 * button, bound through ButterKnife, which closes it.
 */
package com.belsavex.ichoice.healthcheck.fragment.wristpulse;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belsavex.ichoice.R;

public class TipsDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Holds the binding created in onCreateView; onDestroyView must release it once for each view,
     * since a second unbind() throws.
     */
    private Unbinder mUnbinder;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    @OnClick(R.id.bt_ok)
    public void onClick(View view) {
        // Only bt_ok is bound to this method, so the check passes for every click the binding
        // delivers.
        if (view.getId() == R.id.bt_ok) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The title feature is requested before the content view is set, because a window feature
        // cannot be added afterwards.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_tips, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 绑定butterKnife
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

}
