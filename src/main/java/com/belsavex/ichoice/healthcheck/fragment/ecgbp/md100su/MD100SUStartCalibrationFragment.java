/*
 * Runs the countdown screen before an MD100SU calibration, driven by device data arriving through
 * the service binder. initialize shows a guide GIF and asks the device for its battery level. Each
 * packet with the first prefix is then checked for two flag bytes. While neither flag is 1, the
 * fragment starts a five-step countdown once, initialises the native single-lead ECG filter and,
 * near the end of the countdown, pushes the packet's samples through it. A flag of 1 cancels the
 * countdown and restores the guide. At zero, if the binder confirms the connection,
 * MD100SUCalibrationFragment replaces this screen; a disconnect stops the timer and shows a
 * blocking dialog.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecgbp.md100su;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.ecgbp.MD100SDeviceActivity;
import com.belsavex.ichoice.healthcheck.fragment.ecgbp.MD100SDeviceFragment;
import com.belsavex.ichoice.healthcheck.service.MD100SService;
import com.belsavex.ichoice.utils.NDKUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.util2.HexCodec;
import app.util.Logger;
import ecg.analysis.EcgAnalyzer;
import app.text.AppUtils;
import device.connection.listener.ConnectionListener;

import java.util.Timer;
import java.util.TimerTask;

public class MD100SUStartCalibrationFragment extends BaseFragment implements ConnectionListener {

    /**
     * Fires on a background thread and posts each tick to the UI thread. It is cancelled on
     * restart, at zero, when a flag stops the countdown, on disconnect and in onDestroy.
     */
    private Timer timer;
    /**
     * Changed only inside the posted UI runnable; onDataResponse also reads it to decide when to
     * start feeding samples to the filter.
     */
    private int count;
    private Dialog disconnectDialog;
    private String TAG = getClass().getSimpleName();
    @BindView(R.id.image)
    public ImageView image;
    @BindView(R.id.iv_time_count)
    public ImageView iv_time_count;
    @BindView(R.id.tv_tips1)
    public TextView tv_tips1;
    @BindView(R.id.tv_tips2)
    public TextView tv_tips2;
    private MD100SService.ServiceBinder binder;
    /**
     * True while packets report neither flag; it guards prepareCalibration and the native init so
     * they run once per unbroken run of such packets, not once per packet.
     */
    private boolean startCalibration;

    @Override
    public int contentViewID() {
        return R.layout.fragment_ecg_md100su_start_calibration;
    }

    @Override
    public void initialize() {
        Logger.debug(TAG, "initialize");
        ((RequestBuilder) Glide.with(getActivity())
                .asGif()
                .load("file:///android_asset/ecg_ox_bp_guide_measure.gif")
                .diskCacheStrategy(DiskCacheStrategy.DATA)).into(image);
        // Tips visible with the number image hidden is the waiting state, and
        // stopPrepareCalibration puts the screen back into exactly this state.
        tv_tips1.setVisibility(View.VISIBLE);
        tv_tips2.setVisibility(View.VISIBLE);
        iv_time_count.setVisibility(View.GONE);
        MD100SDeviceActivity activity = (MD100SDeviceActivity) getActivity();
        binder = activity.getBinder();
        if (binder != null) {
            binder.addListener(this);
            binder.readBattery();
        }
    }

    // Counts down once per second from 5; at 0 the calibration screen is opened
    private void prepareCalibration() {
        // Cancelling the earlier timer keeps two countdowns from decrementing the same count.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer("定时器");
        count = 5;
        // Delay 0 and period 1000 ms, so the first tick runs at once. Trace: the ticks that see 5
        // and 4 change nothing; 3 hides the tips and shows the 3 image; 2 and 1 swap the image;
        // and 0, about five seconds in, cancels the timer and tries to open the calibration
        // screen.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Once the fragment is detached, the timer stops itself instead of
                        // touching views or resources.
                        if (!isAdded()) {
                            if (timer != null) {
                                timer.cancel();
                            }
                            return;
                        }
                        if (count == 3) {
                            tv_tips1.setVisibility(View.INVISIBLE);
                            tv_tips2.setVisibility(View.INVISIBLE);
                            Drawable drawable = getResources().getDrawable(R.mipmap.md100s_prepare_measure);
                            ((RequestBuilder) Glide.with(getActivity())
                                    .asDrawable()
                                    .load(drawable)
                                    .diskCacheStrategy(DiskCacheStrategy.DATA)).into(image);
                            iv_time_count.setImageDrawable(getResources()
                                    .getDrawable(R.mipmap.ecg_ox_3));
                            iv_time_count.setVisibility(View.VISIBLE);
                            iv_time_count.setImageDrawable(getResources().getDrawable(R.mipmap.ecg_ox_3));
                        } else if (count == 2) {
                            iv_time_count.setImageDrawable(getResources().getDrawable(R.mipmap.ecg_ox_2));
                        } else if (count == 1) {
                            iv_time_count.setImageDrawable(getResources().getDrawable(R.mipmap.ecg_ox_1));
                        } else if (count == 0) {
                            timer.cancel();
                            // If the binder is null or checkAndConnect returns false, the timer is
                            // still cancelled, so the countdown ends with no screen change and
                            // count left at -1.
                            if (binder != null && binder.checkAndConnect()) {
                                ((MD100SDeviceActivity) getActivity()).switchFragment(new MD100SUCalibrationFragment());
                            }
                        }
                        // Runs after every branch, including zero, so each tick lowers count by
                        // one.
                        count--;
                    }
                });


            }
        }, 0, 1000);
    }

    /**
     * Used when a flag byte turns 1 mid-countdown. It leaves count wherever it stopped, and
     * prepareCalibration resets it to 5 on the next start.
     */
    private void stopPrepareCalibration() {
        if (timer != null) {
            timer.cancel();
        }
        ((RequestBuilder) Glide.with(getActivity())
                .asGif()
                .load("file:///android_asset/ecg_ox_bp_guide_measure.gif")
                .diskCacheStrategy(DiskCacheStrategy.DATA)).into(image);
        tv_tips1.setVisibility(View.VISIBLE);
        tv_tips2.setVisibility(View.VISIBLE);
        iv_time_count.setVisibility(View.GONE);
    }

    @Override
    public void onDataResponse(String data) {
        Logger.debug(TAG, "  oonDataResponse onDataResponse " + data);
        // Only the two prefixes below are handled; any other message is just logged.
        if (data.startsWith("55aa22")) {
            byte[] bytes = HexCodec.hexToBytes(data);
            // Bytes 43 and 44 are read directly, so a packet with this prefix must be at least 45
            // bytes long.
            int state = bytes[43] & 0xff;
            // Either flag byte set to 1 stops the countdown; otherwise the samples are fed to the filter
            if ((state == 1 || (bytes[44] & 0xff) == 1)) {
                if (startCalibration) {
                    startCalibration = false;
                    stopPrepareCalibration();
                }
            } else {
                // The false-to-true change starts a fresh countdown and reinitialises the native
                // filter, so after a flag packet the next clear packet starts over from 5.
                if (!startCalibration) {
                    startCalibration = true;
                    prepareCalibration();
                    NDKUtils.SingleLeadECG_Init(250, 264, 2048, 1);
                }
                // From the timer trace, count drops to 1 right after the tick that shows the 2
                // image. So samples are fed during roughly the last two seconds of the countdown,
                // and they keep being fed after zero while this fragment still receives data.
                if (startCalibration && count<=1) {
                    String parsedEcg = EcgAnalyzer.parseEcgHexHeader(data);
                    // The last character of the parsed text is removed before the text is split on
                    // commas.
                    parsedEcg = parsedEcg.substring(0, parsedEcg.length() - 1);
                    String[] samples = parsedEcg.split(",");
                    for (int i = 0; i < samples.length; i++) {
                        // Each sample is pushed and the filtered output requested right away, but
                        // the returned value is not kept. A non-numeric field makes
                        // Integer.valueOf throw NumberFormatException out of this callback.
                        NDKUtils.SingleLeadECG_PushData(Integer.valueOf(samples[i]));
                        NDKUtils.SingleLeadECG_GetFilteredData();
                    }
                }
            }

        } else if (data.startsWith("55aa02")) {
            byte[] datas = HexCodec.hexToBytes(data);
            int battery = datas[5];

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(TAG, "  onStart ");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "  onResume ");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(TAG, "  onStop ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "  onDestroy ");
        // Cancelling here stops ticks from posting work for a destroyed fragment; the listener
        // removal pairs with addListener in initialize.
        if (timer != null) {
            timer.cancel();
        }
        if (binder != null) {
            binder.removeListener(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void showDisconnectDialog() {
        // A fresh content view is inflated per call, and the dialog object is reused, so the OK
        // listener is always on the visible view.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tip_2_btn, null);
        TextView tv_tip_message = dialogView.findViewById(R.id.tv_tip_message);
        tv_tip_message.setText(getString(R.string.md100s_measure_disconnect));
        TextView bt_confirm = dialogView.findViewById(R.id.bt_confirm);
        TextView bt_cancel = dialogView.findViewById(R.id.bt_cancel);
        TextView bt_confirm_single = dialogView.findViewById(R.id.bt_confirm_single);
        TextView tv_title = dialogView.findViewById(R.id.tv_title);
        bt_confirm_single.setText(getString(R.string.ok1));
        tv_title.setText(getString(R.string.md100s_measure_tile_ble));
        bt_confirm_single.setVisibility(View.VISIBLE);
        bt_confirm.setVisibility(View.GONE);
        bt_cancel.setVisibility(View.GONE);

        if (disconnectDialog == null) {
            disconnectDialog = new AlertDialog.Builder(getActivity()).create();
        }
        // Not cancelable by the back key or an outside touch, so OK, which returns to
        // MD100SDeviceFragment, is the only exit.
        disconnectDialog.setCanceledOnTouchOutside(false);
        disconnectDialog.setCancelable(false);
        disconnectDialog.show();

        Window dialogWindow = disconnectDialog.getWindow();
        // The width is set after show(), once the window exists: the dp_270 dimension in pixels,
        // truncated to int.
        WindowManager.LayoutParams lp = AppUtils.setWindowBackgroundAndGetAttributes(0, dialogWindow);
        lp.width = (int) (getResources().getDimension(R.dimen.dp_270));
        dialogWindow.setAttributes(lp);

        // Installed after show() so that the AlertDialog's own layout, built on first show, does
        // not replace it.
        disconnectDialog.getWindow().setContentView(dialogView);
        bt_confirm_single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disconnectDialog.dismiss();
                // When the fragment is already detached, pressing OK only dismisses the dialog.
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
        // Stopping the countdown first keeps its zero tick from switching screens while the
        // disconnect dialog is up.
        if (timer != null) {
            timer.cancel();
        }
        // True when there is no dialog yet or it is not showing, so repeated disconnects never
        // stack dialogs.
        if (disconnectDialog == null || disconnectDialog != null && !disconnectDialog.isShowing()) {
            showDisconnectDialog();
        }
    }
}
