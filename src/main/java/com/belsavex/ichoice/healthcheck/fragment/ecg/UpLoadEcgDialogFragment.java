/*
 * Progress dialog for a device data sync. It picks device-specific pictures from deviceType and
 * spins a ring image until a result arrives. On linkState, it runs the fade-out, result icon and
 * timed dismiss chain through HideLayoutRunnable, OutAnimationListener, InAnimationListener and
 * DismissRunnable. Those classes read and write its package-visible views and flags directly, so
 * onCreateView must have run before linkState is called. deviceType is carried across recreation
 * in the saved state bundle.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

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

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belsavex.ichoice.R;

public class UpLoadEcgDialogFragment extends DialogFragment {
    /**
     * Simple class name, used by OutAnimationListener as its log tag.
     */
    String TAG = getClass().getSimpleName();
    private Unbinder mUnbinder;
    private ImageView iv1;
    private ImageView iv2;
    /**
     * These views are package-visible so the animation classes in this package can change them,
     * and they stay null until onCreateView runs.
     */
    ImageView iv_success;
    ImageView iv_fail;
    RelativeLayout rl;
    /**
     * Set to true by HideLayoutRunnable when the result sequence starts.
     */
    boolean isAnimation = false;
    TextView tv_state;
    TextView tv_state_tip;
    private String deviceName;

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Must be set before the view is created. onCreateView calls equals on it, so a null value
     * throws NullPointerException. It is kept in the saved state for a recreated dialog.
     */
    String deviceType;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature is turned off before the layout is inflated and returned as the dialog
        // content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_upload_ecg_data, container, false);
        if (savedInstanceState != null) {
            // A recreated dialog takes the saved type, and keeps the current field when the key is
            // absent.
            deviceType = savedInstanceState.getString("deviceType", deviceType);
        }
        // A transparent window background means only the layout's own drawing shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // mUnbinder is released in onDestroyView, and the views below are still looked up with
        // findViewById.
        mUnbinder = ButterKnife.bind(this, view);
        iv1 = (ImageView) view.findViewById(R.id.iv1);
        rl = (RelativeLayout) view.findViewById(R.id.rl);
        iv2 = (ImageView) view.findViewById(R.id.iv2);

        iv_success = (ImageView) view.findViewById(R.id.iv_success);
        iv_fail = (ImageView) view.findViewById(R.id.iv_fail);
        tv_state = (TextView) view.findViewById(R.id.tv_state);
        tv_state_tip = (TextView) view.findViewById(R.id.tv_state_tip);
        // Chooses one of five picture sets for the device image and both result icons. For
        // example, "P10-B-G" takes the second set, and any name not listed falls through to the
        // last set.
        if (deviceType.equals("VitalWatch Monitor")) {
            iv2.setImageDrawable(getResources().getDrawable(R.mipmap.sync_watch));
            iv_success.setImageDrawable(getResources().getDrawable(R.mipmap.sync_watch_success));
            iv_fail.setImageDrawable(getResources().getDrawable(R.mipmap.sync_watch_fail));
        }else if (deviceType.equals("P10-B")||deviceType.equals("P10-B-G")){
            iv2.setImageDrawable(getResources().getDrawable(R.mipmap.sync_p10));
            iv_success.setImageDrawable(getResources().getDrawable(R.mipmap.sync_p10_success));
            iv_fail.setImageDrawable(getResources().getDrawable(R.mipmap.sync_p10_fail));
        } else if (deviceType.equals("MD100C")||deviceType.equals("MD500D10")||deviceType.equals("MD100C Pro")||deviceType.equals("EKG8110")){
            iv2.setImageDrawable(getResources().getDrawable(R.mipmap.ecg_ox_device));
            iv_success.setImageDrawable(getResources().getDrawable(R.mipmap.ecg_ox_sync_success));
            iv_fail.setImageDrawable(getResources().getDrawable(R.mipmap.ecg_ox_sync_fail));
        }else if (deviceType.equals("MD100S")){
            iv2.setImageDrawable(getResources().getDrawable(R.mipmap.md100s_sync));
            iv_success.setImageDrawable(getResources().getDrawable(R.mipmap.md100s_sync_success));
            iv_fail.setImageDrawable(getResources().getDrawable(R.mipmap.md100s_sync_fail));
        }else{
            iv2.setImageDrawable(getResources().getDrawable(R.mipmap.sync_a12));
            iv_success.setImageDrawable(getResources().getDrawable(R.mipmap.sync_a12_success));
            iv_fail.setImageDrawable(getResources().getDrawable(R.mipmap.sync_a12_fail));
        }
        // The pivot sits at 0.5 of the view's own width and height, so iv1 spins about its centre.
        // The linear interpolator gives one full turn every 2000 ms at constant speed, restarting
        // without end.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2000);//2s
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        iv1.startAnimation(rotateAnimation);
        return view;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves deviceType so onCreateView of a recreated dialog can read it back.
        outState.putString("deviceType", deviceType);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mUnbinder is only assigned in onCreateView, so this relies on a view having been
        // created.
        mUnbinder.unbind();
    }

    /**
     * This can be called from any thread, because the work is posted to the activity's UI thread.
     * state picks the success or failure icon, and tip becomes the state label. A tip of exactly
     * "Success" with state true, on the first device type checked in onCreateView, also makes
     * DismissRunnable post a WatchHistory event.
     */
    public void linkState(boolean state, String tip) {
        getActivity().runOnUiThread(new HideLayoutRunnable(this, state, tip));
    }

    public boolean isAnimation() {
        return isAnimation;
    }

    public void setAnimation(boolean animation) {
        isAnimation = animation;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

}
