/*
 * Shows a tip screen in the MD100SU calibration flow and moves on to
 * MD100SUCalibrationInputFragment when the next button is tapped. In initialize it takes the
 * service binder from the host MD100SDeviceActivity and registers itself as a connection listener.
 * It removes itself again in onDestroy, so those two calls must stay paired. Of the device
 * callbacks, only a disconnect does anything: it raises a blocking dialog whose single button
 * closes it and sends the user back to MD100SDeviceFragment.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecgbp.md100su;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.ecgbp.MD100SDeviceActivity;
import com.belsavex.ichoice.healthcheck.fragment.ecgbp.MD100SDeviceFragment;
import com.belsavex.ichoice.healthcheck.service.MD100SService;

import app.text.AppUtils;
import device.connection.listener.ConnectionListener;

public class MD100SUCalibrationInputTipFragment extends BaseFragment implements ConnectionListener {

    /**
     * Created on the first disconnect and reused on later ones; onDisConnected checks isShowing on
     * it so a second disconnect does not open a second dialog.
     */
    private Dialog disconnectDialog;
    /**
     * Stays null when the activity has no binder yet; every use is null-checked, so in that case
     * listener registration and removal are simply skipped.
     */
    private MD100SService.ServiceBinder binder;

    @Override
    public int contentViewID() {
        return R.layout.fragment_md100su_calibration_input_tip;
    }

    @Override
    public void initialize() {
        // The cast throws ClassCastException if this fragment is ever hosted by an activity other
        // than MD100SDeviceActivity.
        MD100SDeviceActivity activity = (MD100SDeviceActivity) getActivity();
        binder = activity.getBinder();
        if (binder != null) {
            binder.addListener(this);
        }
    }

    @OnClick({R.id.tv_next})
    public void onClick(View view) {
        // Only tv_next is bound to this handler, so the switch has just one case and other ids
        // fall through doing nothing.
        switch (view.getId()) {
            case R.id.tv_next:
                MD100SDeviceActivity deviceActivity = (MD100SDeviceActivity) getActivity();
                // A fresh MD100SUCalibrationInputFragment is built on every tap rather than
                // reused.
                deviceActivity.switchFragment(new MD100SUCalibrationInputFragment());
                break;
        }
    }

    /**
     * Device data, connect success and connect failure are all ignored on this screen; only
     * onDisConnected reacts.
     */
    @Override
    public void onDataResponse(String cmd) {

    }


    /**
     * The start, resume, pause, stop and hidden-change overrides add nothing beyond the base class
     * behaviour.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addListener in initialize; without it the binder would keep calling back into
        // a destroyed fragment.
        if (binder != null) {
            binder.removeListener(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void showDisconnectDialog() {
        // A new view is inflated on each call, so the button listener set below always belongs to
        // the content that is currently shown.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tip_2_btn, null);
        TextView tv_tip_message = dialogView.findViewById(R.id.tv_tip_message);
        tv_tip_message.setText(getString(R.string.md100s_measure_disconnect));
        TextView bt_confirm = dialogView.findViewById(R.id.bt_confirm);
        TextView bt_cancel = dialogView.findViewById(R.id.bt_cancel);
        TextView bt_confirm_single = dialogView.findViewById(R.id.bt_confirm_single);
        TextView tv_title = dialogView.findViewById(R.id.tv_title);
        bt_confirm_single.setText(getString(R.string.ok1));
        tv_title.setText(getString(R.string.md100s_measure_tile_ble));
        // The shared layout has two-button and single-button variants; here only the single OK
        // button is left visible.
        bt_confirm_single.setVisibility(View.VISIBLE);
        bt_confirm.setVisibility(View.GONE);
        bt_cancel.setVisibility(View.GONE);

        if (disconnectDialog == null) {
            disconnectDialog = new AlertDialog.Builder(getActivity()).create();
        }
        // Neither the back key nor an outside tap can close the dialog, so the OK button is the
        // only way out.
        disconnectDialog.setCanceledOnTouchOutside(false);
        disconnectDialog.setCancelable(false);
        disconnectDialog.show();

        Window dialogWindow = disconnectDialog.getWindow();
        // The width comes from the dp_270 dimension, converted to pixels and truncated to int, and
        // is applied after show() so the window already exists.
        WindowManager.LayoutParams lp = AppUtils.setWindowBackgroundAndGetAttributes(0, dialogWindow);
        lp.width = (int) (getResources().getDimension(R.dimen.dp_270));
        dialogWindow.setAttributes(lp);

        // The content view is installed after show(), so it replaces the layout the AlertDialog
        // builds when it is first shown.
        disconnectDialog.getWindow().setContentView(dialogView);
        bt_confirm_single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disconnectDialog.dismiss();
                // The fragment may already be detached when OK is pressed; then only the dismissal
                // happens.
                if (getActivity() != null) {
                    ((MD100SDeviceActivity) getActivity()).switchFragment(new MD100SDeviceFragment());
                }
            }
        });
    }

    @Override
    public void onConnectSuccess() {

    }

    @Override
    public void onConnectFail() {

    }

    @Override
    public void onDisConnected() {
        // Reads as 'no dialog yet, or not currently showing'; a disconnect that arrives while the
        // dialog is up is ignored.
        if (disconnectDialog == null || disconnectDialog != null && !disconnectDialog.isShowing()) {
            showDisconnectDialog();
        }
    }

}
