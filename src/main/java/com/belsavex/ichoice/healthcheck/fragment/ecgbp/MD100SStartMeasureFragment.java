/*
 * Waits for the device to report that a measurement can begin, runs a short on-screen countdown,
 * then moves the host MD100SDeviceActivity to MD100SMeasureFragment. initialize shows the guide
 * GIF, registers this fragment as a ConnectionListener on the host's MD100SService binder and asks
 * it to read the version. In onDataResponse, frames with neither byte 43 nor byte 44 equal to 0x01
 * start prepareMeasure, whose one-second Timer updates the countdown on the UI thread. Other
 * frames call stopPrepareMeasure to restore the guide. A disconnect cancels the timer and shows a
 * modal dialog that returns to MD100SDeviceFragment.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecgbp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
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
import com.belsavex.ichoice.healthcheck.service.MD100SService;
import com.belsavex.ichoice.utils.NDKUtils;

import ecg.analysis.EcgAnalyzer;
import device.connection.listener.ConnectionListener;
import app.text.AppUtils;
import app.util2.HexCodec;
import app.util.Logger;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MD100SStartMeasureFragment extends BaseFragment implements ConnectionListener {
    @BindView(R.id.image)
    public ImageView image;
    @BindView(R.id.iv_time_count)
    public ImageView iv_time_count;
    @BindView(R.id.tv_tips)
    public TextView tv_tips;
    @BindView(R.id.tv_start_measure)
    public TextView tv_start_measure;

    private String TAG = this.getClass().getSimpleName();

    private String language;

    /**
     * Taken from the host in initialize and may be null. In that case no listener is registered,
     * and the countdown's final step never switches screens.
     */
    private MD100SService.ServiceBinder binder;

    private Dialog disconnectDialog;
    /**
     * Set each time a countdown starts: true when that starting response also contains "55aa23"
     * anywhere. It is passed on under HAS_PULS_WAVE.
     */
    private boolean hasPulseWave;

    public static final String HAS_PULS_WAVE = "has_pulse_wave";
    private Timer timer;
    /**
     * Countdown step. prepareMeasure sets it to 5, and each tick decrements it on the UI thread.
     * onDataResponse also reads it to decide when samples go to the filter.
     */
    private int count;

    /**
     * True from the first response with neither byte 43 nor byte 44 equal to 0x01 until a response
     * where one of them is, so each transition starts or stops the countdown only once. For
     * responses not-ok, not-ok, ok, not-ok, the countdown starts, runs on, is stopped, then starts
     * again from 5.
     */
    private boolean startMeasure;

    @Override
    public int contentViewID() {
        return R.layout.fragment_ecg_md100s_start_measure;
    }

    @Override
    public void initialize() {
        Logger.log(TAG, "initialize");

        language = Locale.getDefault().getLanguage();

        Glide
                .with(getActivity())
                .asGif()
                .load("file:///android_asset/ecg_ox_bp_guide_measure.gif")
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(image);

        tv_tips.setVisibility(View.VISIBLE);
        iv_time_count.setVisibility(View.GONE);
        tv_start_measure.setVisibility(View.VISIBLE);

        binder = ((MD100SDeviceActivity) getActivity()).getBinder();
        if (binder != null) {
            binder.addListener(this);
            binder.readVersion();
        }
    }

    private void prepareMeasure() {

        // A cancelled java.util.Timer rejects new tasks with IllegalStateException. So a fresh
        // Timer is made for every countdown, and any earlier one is cancelled first.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer("定时器");

        count = 5;

        // Ticks fire at 0, 1, 2, 3, 4 and 5 seconds. Counts 5 and 4 change nothing; 3 swaps in the
        // prepare image and shows digit 3; 2 and 1 show their digits; 0 cancels the timer and
        // tries to move on, leaving count at -1.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Once the fragment is detached, the tick only cancels the timer, so no
                        // views or resources are touched.
                        if (isAdded()) {
                            if (count == 3) {
                                tv_tips.setVisibility(View.INVISIBLE);
                                Glide.with(getActivity())
                                        .asDrawable()
                                        .load(getResources().getDrawable(R.mipmap.md100s_prepare_measure))
                                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                        .into(image);
                                iv_time_count.setImageDrawable(getResources().getDrawable(R.mipmap.ecg_ox_3));
                                iv_time_count.setVisibility(View.VISIBLE);
                                tv_start_measure.setVisibility(View.INVISIBLE);
                                iv_time_count.setImageDrawable(getResources().getDrawable(R.mipmap.ecg_ox_3));
                            } else if (count == 2) {
                                iv_time_count.setImageDrawable(getResources().getDrawable(R.mipmap.ecg_ox_2));
                            } else if (count == 1) {
                                iv_time_count.setImageDrawable(getResources().getDrawable(R.mipmap.ecg_ox_1));
                            } else if (count == 0) {
                                timer.cancel();
                                // checkAndConnect must return true for the switch. If it returns
                                // false, the timer is already cancelled, and the screen stays on
                                // the countdown until a passing response calls stopPrepareMeasure.
                                if (binder != null && binder.checkAndConnect()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean(HAS_PULS_WAVE, hasPulseWave);
                                    ((MD100SDeviceActivity) getActivity()).switchFragment(new MD100SMeasureFragment(), bundle);
                                }
                            }
                            count--;
                        } else {
                            if (timer != null) {
                                timer.cancel();
                            }
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Restores exactly the views that initialize sets up, so the screen looks as it did before any
     * countdown.
     */
    private void stopPrepareMeasure() {
        if (timer != null) {
            timer.cancel();
        }
        Glide
                .with(getActivity())
                .asGif()
                .load("file:///android_asset/ecg_ox_bp_guide_measure.gif")
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(image);

        tv_tips.setVisibility(View.VISIBLE);
        iv_time_count.setVisibility(View.GONE);
        tv_start_measure.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDataResponse(String data) {
        if (data.startsWith("55aa22")) {
            byte[] d = HexCodec.hexToBytes(data);
            // The decoded frame needs at least 44 bytes, and 45 when byte 43 is not 0x01;
            // otherwise the indexing throws ArrayIndexOutOfBoundsException.
            int lightByteSoc = d[43] & 0xFF;
            boolean isOk = lightByteSoc == 0x01 || (d[44] & 0xFF) == 0x01;

            if (isOk) {
                if (startMeasure) {
                    startMeasure = false;
                    stopPrepareMeasure();
                }
            } else {
                if (!startMeasure) {
                    startMeasure = true;
                    prepareMeasure();
                    hasPulseWave = false;
                    if (data.contains("55aa23")) {
                        hasPulseWave = true;
                    }
                    // The native filter is re-initialised once per countdown start, before any
                    // samples of that countdown are pushed.
                    NDKUtils.SingleLeadECG_Init(250, 264, 2048, 1);
                }
                // Samples flow only once count has dropped to 1 or below, about three seconds into
                // the countdown, and keep flowing after it ends at -1. The response that starts
                // the countdown sees count at 5 or 4, so it is skipped.
                if (startMeasure && count <= 1) {
                    String parsedEcg = EcgAnalyzer.parseEcgHexHeader(data);
                    // The last character of the parsed string is cut before splitting, so the
                    // string must be at least one character long. Each token is pushed, then the
                    // filtered output is requested, one sample at a time.
                    String[] samples = parsedEcg.substring(0, parsedEcg.length() - 1).split(",");
                    for (int i = 0; i < samples.length; i++) {
                        NDKUtils.SingleLeadECG_PushData(Integer.valueOf(samples[i]));
                        NDKUtils.SingleLeadECG_GetFilteredData();
                    }
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.log(TAG, "  onStop ");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log(TAG, "  onResume ");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log(TAG, "  onStart ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(TAG, "  onDestroy ");
        // Cancelling the timer and removing the listener keep both the Timer and the binder from
        // calling into a destroyed fragment.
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

    /**
     * Connect success and failure take no action here; only disconnects and data responses change
     * this screen.
     */
    @Override
    public void onConnectSuccess() {

    }

    @Override
    public void onConnectFail() {

    }

    @Override
    public void onDisConnected() {
        if (timer != null) {
            timer.cancel();
        }
        // A new dialog is shown unless one is already on screen, so repeated disconnect callbacks
        // do not stack dialogs.
        if (disconnectDialog == null || (disconnectDialog != null && !disconnectDialog.isShowing())) {
            showDisconnectDialog();
        }
    }

    private void showDisconnectDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tip_2_btn, null);
        TextView tvTipMessage = view.findViewById(R.id.tv_tip_message);
        tvTipMessage.setText(getString(R.string.md100s_measure_disconnect));
        TextView btConfirm = view.findViewById(R.id.bt_confirm);
        TextView btCancel = view.findViewById(R.id.bt_cancel);
        TextView btConfirmSingle = view.findViewById(R.id.bt_confirm_single);
        TextView tvTitle = view.findViewById(R.id.tv_title);

        btConfirmSingle.setText(getString(R.string.ok1));
        tvTitle.setText(getString(R.string.md100s_measure_tile_ble));

        btConfirmSingle.setVisibility(View.VISIBLE);
        btConfirm.setVisibility(View.GONE);
        btCancel.setVisibility(View.GONE);
        // The dialog object is created once and reused, but its content view is rebuilt and set
        // again on every call.
        if (disconnectDialog == null) {
            disconnectDialog = new AlertDialog.Builder(getActivity()).create();
        }
        // Neither the back key nor an outside tap closes it, so the single button is the only way
        // out.
        disconnectDialog.setCanceledOnTouchOutside(false);
        disconnectDialog.setCancelable(false);
        disconnectDialog.show();
        Window window = disconnectDialog.getWindow();
        WindowManager.LayoutParams attrs = AppUtils.setWindowBackgroundAndGetAttributes(0, window);
        attrs.width = (int) (getResources().getDimension(R.dimen.dp_270));
        window.setAttributes(attrs);
        // Set after show(), so this layout replaces the content the AlertDialog installs when it
        // is first shown.
        disconnectDialog.getWindow().setContentView(view);


        btConfirmSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disconnectDialog.dismiss();
                ((MD100SDeviceActivity) getActivity()).switchFragment(new MD100SDeviceFragment());
            }
        });
    }
}
