/*
 * Transparent, untitled dialog shown during a device upload, with an icon spinning continuously
 * and a tip line that setProgress can update. A call to linkState posts StartExitAnimation. That
 * chain reads this fragment's package-visible views and fields, replaces the progress layout with
 * a success or failure icon, shows the result texts and finally dismisses the dialog.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecgbp;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belsavex.ichoice.R;

public class UpLoadMd100sDialogFragment extends DialogFragment {
    String TAG = getClass().getSimpleName();
    private ImageView iv1, iv2;
    ImageView iv_success, iv_fail;
    TextView tv_state, tv_state_tip;
    private Unbinder mUnbinder;
    RelativeLayout rl;
    /**
     * DismissRunnable compares this with equals, so it must be set before the result sequence
     * finishes.
     */
    String deviceType;
    private String deviceName;
    /**
     * StartExitAnimation sets this to true when the result sequence begins. It can be read through
     * isAnimation().
     */
    boolean isAnimation;

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public boolean isAnimation() {
        return isAnimation;
    }

    /**
     * Safe to call from any thread, because the view work is posted to the UI thread.
     * getActivity() is dereferenced directly, so the fragment must still be attached.
     */
    public void linkState(boolean success, String state, String tip) {
        getActivity().runOnUiThread(new StartExitAnimation(this,success, state, tip));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window feature has to be requested before the dialog's content is installed, so it
        // is requested before the view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_upload_md100s_data, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The Unbinder returned here is released in onDestroyView. The views below are still
        // assigned with findViewById.
        mUnbinder = ButterKnife.bind(this, view);
        iv1 = view.findViewById(R.id.iv1);
        rl = view.findViewById(R.id.rl);
        iv2 = view.findViewById(R.id.iv2);
        iv_success = view.findViewById(R.id.iv_success);
        iv_fail = view.findViewById(R.id.iv_fail);
        tv_state = view.findViewById(R.id.tv_state);
        tv_state_tip = view.findViewById(R.id.tv_state_tip);
        iv2.setImageDrawable(getResources().getDrawable(R.mipmap.md100s_sync));
        iv_success.setImageDrawable(getResources().getDrawable(R.mipmap.md100s_sync_success));
        iv_fail.setImageDrawable(getResources().getDrawable(R.mipmap.md100s_sync_fail));

        // One full turn about the icon's own centre (pivot 0.5, 0.5 relative to itself) every 2000
        // ms, at constant speed. It restarts from 0 degrees and repeats indefinitely.
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(2000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setFillAfter(true);
        animation.setRepeatMode(Animation.RESTART);
        animation.setInterpolator(new LinearInterpolator());
        iv1.startAnimation(animation);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    public void setAnimation(boolean animation) {
        isAnimation = animation;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * The null check skips updates that arrive before onCreateView has assigned the tip view.
     */
    public void setProgress(String s) {
        if (tv_state_tip != null) {
            tv_state_tip.setText(s);
        }
    }
}
