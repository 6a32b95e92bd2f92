/*
 * Shows the preparation screen before an MD100SU calibration and opens
 * MD100SUStartCalibrationFragment when the start button is tapped. In initialize it takes the
 * service binder from the host MD100SDeviceActivity and listens for connection events. It stops
 * listening in onDestroy, so registration and removal must stay paired. A disconnect raises a
 * blocking single-button dialog that leads back to MD100SDeviceFragment, and the other callbacks
 * are ignored.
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

public class MD100SUCalibrationPrepareFragment extends BaseFragment implements ConnectionListener {

    /**
     * Built lazily on the first disconnect and reused after that; onDisConnected uses its
     * isShowing state to avoid stacking dialogs.
     */
    private Dialog disconnectDialog;
    /**
     * May be null if the activity has not bound the service; each use checks for null, so
     * listening is then skipped.
     */
    private MD100SService.ServiceBinder binder;

    @Override
    public int contentViewID() {
        return R.layout.fragment_md100su_prepare_calibration;
    }

    @Override
    public void initialize() {
        // Throws ClassCastException if the host is not MD100SDeviceActivity.
        MD100SDeviceActivity activity = (MD100SDeviceActivity) getActivity();
        binder = activity.getBinder();
        if (binder != null) {
            binder.addListener(this);
        }
    }

    @OnClick({R.id.tv_start})
    public void onClick(View view) {
        // tv_start is the only id bound to this handler, so other ids do nothing.
        switch (view.getId()) {
            case R.id.tv_start:
                MD100SDeviceActivity deviceActivity = (MD100SDeviceActivity) getActivity();
                // Each tap creates a new MD100SUStartCalibrationFragment, where the countdown and
                // data handling happen.
                deviceActivity.switchFragment(new MD100SUStartCalibrationFragment());
                break;
        }
    }

    /**
     * Incoming data and the connect success and failure events need no action before calibration
     * starts.
     */
    @Override
    public void onDataResponse(String cmd) {

    }


    /**
     * These lifecycle overrides only forward to the base class.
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
        // Mirrors addListener in initialize, so a destroyed fragment gets no more binder
        // callbacks.
        if (binder != null) {
            binder.removeListener(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void showDisconnectDialog() {
        // A new content view is inflated per call, so the OK listener below is always attached to
        // the view on screen.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tip_2_btn, null);
        TextView tv_tip_message = dialogView.findViewById(R.id.tv_tip_message);
        tv_tip_message.setText(getString(R.string.md100s_measure_disconnect));
        TextView bt_confirm = dialogView.findViewById(R.id.bt_confirm);
        TextView bt_cancel = dialogView.findViewById(R.id.bt_cancel);
        TextView bt_confirm_single = dialogView.findViewById(R.id.bt_confirm_single);
        TextView tv_title = dialogView.findViewById(R.id.tv_title);
        bt_confirm_single.setText(getString(R.string.ok1));
        tv_title.setText(getString(R.string.md100s_measure_tile_ble));
        // Of the layout's button variants, only the single OK button is shown.
        bt_confirm_single.setVisibility(View.VISIBLE);
        bt_confirm.setVisibility(View.GONE);
        bt_cancel.setVisibility(View.GONE);

        if (disconnectDialog == null) {
            disconnectDialog = new AlertDialog.Builder(getActivity()).create();
        }
        // The dialog cannot be cancelled by the back key or by touching outside it, so OK is the
        // only exit.
        disconnectDialog.setCanceledOnTouchOutside(false);
        disconnectDialog.setCancelable(false);
        disconnectDialog.show();

        Window dialogWindow = disconnectDialog.getWindow();
        // Window attributes are changed after show(); the width is the dp_270 dimension in pixels,
        // truncated to int.
        WindowManager.LayoutParams lp = AppUtils.setWindowBackgroundAndGetAttributes(0, dialogWindow);
        lp.width = (int) (getResources().getDimension(R.dimen.dp_270));
        dialogWindow.setAttributes(lp);

        // Setting the content after show() keeps it from being replaced by the AlertDialog's own
        // layout, which is built when the dialog is first shown.
        disconnectDialog.getWindow().setContentView(dialogView);
        bt_confirm_single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disconnectDialog.dismiss();
                // If the fragment has already left its activity, pressing OK only dismisses the
                // dialog.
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
        // True when there is no dialog yet or it is hidden, so repeated disconnects show at most
        // one dialog.
        if (disconnectDialog == null || disconnectDialog != null && !disconnectDialog.isShowing()) {
            showDisconnectDialog();
        }
    }

}
