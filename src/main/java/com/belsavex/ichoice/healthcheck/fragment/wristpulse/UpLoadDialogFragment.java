/*
 * Shows a spinning progress dialog during an upload and then plays its result. linkState hands the
 * outcome to LinkStateRunnable on the UI thread, which chains ExitAnimationListener,
 * EnterAnimationListener and DismissRunnable: the panel shrinks away, the success or failure icon
 * appears, the message is shown and the dialog closes two seconds later. Those classes read the
 * package-private view fields set in onCreateView, so linkState must be called only after the view
 * exists.
 */
package com.belsavex.ichoice.healthcheck.fragment.wristpulse;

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

public class UpLoadDialogFragment extends DialogFragment {
    /**
     * Log tag shared with the result-sequence classes, which read it through the fragment.
     */
    String TAG = getClass().getSimpleName();
    private Unbinder mUnbinder;
    RelativeLayout rl;
    ImageView iv_success;
    ImageView iv_fail;
    TextView tv_state;
    TextView tv_state_tip;
    /**
     * Set true by LinkStateRunnable when the result animation starts; callers can read it through
     * isAnimation().
     */
    boolean isAnimation;
    private ImageView iv1;

    /**
     * 显示上传结果动画，结束后关闭对话框
     *
     * @param state 是否成功
     * @param msg   提示信息
     */
    public void linkState(final boolean state, final String msg) {

        // getActivity() must be non-null here, so call this only while the fragment is attached;
        // when called from the UI thread, the runnable runs at once.
        getActivity().runOnUiThread(new LinkStateRunnable(this, state, msg));

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_upload_data, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 绑定butterKnife
        mUnbinder = ButterKnife.bind(this, view);
        iv1 = view.findViewById(R.id.iv1);
        rl = view.findViewById(R.id.rl);
        iv_success = view.findViewById(R.id.iv_success);
        iv_fail = view.findViewById(R.id.iv_fail);
        tv_state = view.findViewById(R.id.tv_state);
        tv_state_tip = view.findViewById(R.id.tv_state_tip);
        // Rotating from 360 to 0 degrees about the view's centre turns the icon counter-clockwise,
        // one full turn every 2000 ms, repeating without end.
        RotateAnimation rotate = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(2000);//设置动画持续时间
        rotate.setRepeatCount(Animation.INFINITE);//number一个具体的数值，表示重复次数，默认值是0
        rotate.setFillAfter(true);//动画执行完后是否停留在执行后的状态
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setInterpolator(new LinearInterpolator());
        iv1.startAnimation(rotate);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    public boolean isAnimation() {
        return isAnimation;
    }

    public void setAnimation(boolean animation) {
        isAnimation = animation;
    }
}
