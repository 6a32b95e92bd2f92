/*
 * Drives a five-step calibration screen for a device reached through a service binder, moving
 * between steps on button taps and device responses and redrawing the shared views from
 * currentStep. Taps on start, back and next change currentStep and call setLayoutUI. In step 2 the
 * next tap asks the binder to read the battery, and a device response with the first prefix starts
 * a 20-second Timer whose ticks pass through CalibrationHandler to the main thread, which counts
 * down and moves to step 4 at the end. In step 4 the next tap asks the device to stop calibration,
 * and a response with the second prefix carries a result byte that either shows a failure dialog
 * or moves to step 5. A disconnect at any point shows a dialog that returns to the device
 * fragment, and initialize must run before any tap or response because it creates the handler and
 * fetches the binder.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecgbp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.ecgbp.MD100SDeviceActivity;
import com.belsavex.ichoice.healthcheck.service.MD100SService;

import app.text.AppUtils;
import app.util2.HexCodec;
import app.util.Logger;
import device.connection.listener.ConnectionListener;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The type Md 100 s calibration fragment.
 */
public class MD100SCalibrationFragment extends BaseFragment implements ConnectionListener {
    /**
     * The constant CALBRATION_STATE.
     */
    public static final String CALBRATION_STATE = "calbiration_state";//校准状态：1-准备；2-等待；3-倒计时；4-开启；5-测量
    /**
     * The Tag.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * The Dialog.
     */
    private Dialog disconnectDialog;

    /**
     * Created once, on the first failure, and reused after that; the disconnect dialog's OK button
     * also dismisses it if it is still showing.
     */
    private Dialog failedDialog;

    /**
     * The Timer.
     */
    private Timer timer;
    /**
     * The Count.
     */
    private int count;
    /**
     * The Binder.
     */
    private MD100SService.ServiceBinder binder;
    /**
     * The Current step.
     */
    private int currentStep = 1;
    /**
     * The count time
     */
    private static final int MSG_TIMER_REFRESH = 1;
    /**
     * The Msg timer end.
     */
    private static final int MSG_TIMER_END = 2;
    /**
     * The Timer handler.
     */
    private CalibrationHandler myHandler;

    /**
     * The Iv top.
     */
    @BindView(R.id.iv_top) public ImageView iv_top;
    /**
     * The Tv msg.
     */
    @BindView(R.id.tv_msg) public TextView tv_msg;
    /**
     * The Tv tip.
     */
    @BindView(R.id.tv_tip) public TextView tv_tip;
    /**
     * The Tv note.
     */
    @BindView(R.id.tv_note) public TextView tv_note;
    /**
     * The Tv start.
     */
    @BindView(R.id.tv_start) public TextView tv_start;
    /**
     * The Tv back.
     */
    @BindView(R.id.tv_back) public TextView tv_back;
    /**
     * The Tv next.
     */
    @BindView(R.id.tv_next) public TextView tv_next;
    /**
     * The Ll btn container.
     */
    @BindView(R.id.ll_btn_container) public LinearLayout ll_btn_container;

    /**
     * Only defers to the superclass; the step layout is not redrawn when the fragment is shown
     * again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * The type Calibration handler.
     */
    public static class CalibrationHandler extends Handler {
        /**
         * Held weakly so that queued timer messages do not keep a destroyed fragment reachable;
         * handleMessage re-reads it and returns early once it has been cleared.
         */
        private WeakReference<MD100SCalibrationFragment> fragmentRef;

        /**
         * Instantiates a new Calibration handler.
         *
         * @param fragment the fragment
         */
        public CalibrationHandler(MD100SCalibrationFragment fragment) {
            fragmentRef = new WeakReference<MD100SCalibrationFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef.get() == null) return;
            switch (msg.what) {
                case MSG_TIMER_REFRESH:
                    // The count is lowered here on the main thread, while the timer thread only
                    // reads it to choose which message to post; a fragment that is no longer added
                    // skips the update.
                    if (fragmentRef.get().isAdded()) {
                        fragmentRef.get().count--;
                        fragmentRef.get().tv_next.setText(fragmentRef.get().count + "s");
                    }
                    break;
                case MSG_TIMER_END:
                    // Stops the ticks even if the fragment is no longer added, then moves to step
                    // 4 so that the next tap can ask the device to stop calibration.
                    if (fragmentRef.get().timer != null) {
                        fragmentRef.get().timer.cancel();
                    }
                    if (fragmentRef.get().isAdded()) {
                        fragmentRef.get().currentStep = 4;
                        fragmentRef.get().setLayoutUI();
                    }
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Redraws the shared views for currentStep. Step 1 shows the tip, the note and the start
     * button and hides the back/next row; steps 2 to 5 do the reverse and differ only in image,
     * message and the look of tv_next. Any other value, such as the 0 a missing bundle key gives,
     * matches no case and leaves the views as they are.
     */
    private void setLayoutUI() {
        if (!isAdded()) return;
        switch (currentStep) {
            case 1:
                tv_tip.setVisibility(View.VISIBLE);
                tv_note.setVisibility(View.VISIBLE);
                ll_btn_container.setVisibility(View.GONE);
                tv_start.setVisibility(View.VISIBLE);
                iv_top.setBackground(getResources().getDrawable(R.mipmap.md100s_calibration_prepare));
                tv_msg.setText(getString(R.string.md100s_calibration_prepare2));

                break;
            case 2:
                tv_tip.setVisibility(View.GONE);
                tv_note.setVisibility(View.GONE);
                ll_btn_container.setVisibility(View.VISIBLE);
                tv_start.setVisibility(View.GONE);
                iv_top.setBackground(getResources().getDrawable(R.mipmap.md100s_calibration_guide));
                tv_msg.setText(getString(R.string.md100s_calibration_guide));
                // Each of steps 2 to 5 re-enables tv_next, which undoes the disable set by a
                // step-4 tap.
                tv_next.setEnabled(true);
                tv_next.setText(getString(R.string.start1));
                tv_next.setTextColor(getResources().getColor(R.color.white));
                tv_next.setBackground(getResources().getDrawable(R.drawable.btn_098bfa_r30_solid));
                break;
            case 3:
                tv_tip.setVisibility(View.GONE);
                tv_note.setVisibility(View.GONE);
                ll_btn_container.setVisibility(View.VISIBLE);
                tv_start.setVisibility(View.GONE);
                iv_top.setBackground(getResources().getDrawable(R.mipmap.md100s_calibration_start));
                tv_msg.setText(getString(R.string.md100s_calibration_start));
                tv_next.setEnabled(true);
                // Shown until startCalibration writes the live count after the device replies;
                // step 3 uses the stroke background with blue text, where the other steps use the
                // solid background with white text.
                tv_next.setText("20s");
                tv_next.setTextColor(getResources().getColor(R.color.color_098bfa));
                tv_next.setBackground(getResources().getDrawable(R.drawable.btn_098bfa_r30_stroke));
                break;
            case 4:
                tv_tip.setVisibility(View.GONE);
                tv_note.setVisibility(View.GONE);
                ll_btn_container.setVisibility(View.VISIBLE);
                tv_start.setVisibility(View.GONE);
                iv_top.setBackground(getResources().getDrawable(R.mipmap.md100s_calibration_start));
                tv_msg.setText(getString(R.string.md100s_calibration_start));
                tv_next.setEnabled(true);
                tv_next.setText(getString(R.string.end1));
                tv_next.setTextColor(getResources().getColor(R.color.white));
                tv_next.setBackground(getResources().getDrawable(R.drawable.btn_098bfa_r30_solid));
                break;
            case 5:
                tv_tip.setVisibility(View.GONE);
                tv_note.setVisibility(View.GONE);
                ll_btn_container.setVisibility(View.VISIBLE);
                tv_start.setVisibility(View.GONE);
                iv_top.setBackground(getResources().getDrawable(R.mipmap.md100s_calibration_measure));
                tv_msg.setText(getString(R.string.md100s_calibration_measure));
                tv_next.setEnabled(true);
                tv_next.setText(getString(R.string.next1));
                tv_next.setTextColor(getResources().getColor(R.color.white));
                tv_next.setBackground(getResources().getDrawable(R.drawable.btn_098bfa_r30_solid));
                break;

        }
    }

    /**
     * Builds a single-button version of the two-button tip layout by hiding confirm and cancel;
     * the dialog object is made once and reused, but a fresh view is inflated and set on every
     * call.
     */
    private void showDisconnectDialog() {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tip_2_btn, null);
        TextView tipMessage = rootView.findViewById(R.id.tv_tip_message);
        tipMessage.setText(getString(R.string.md100s_measure_disconnect));
        TextView btnYes = rootView.findViewById(R.id.bt_confirm);
        TextView btnNo = rootView.findViewById(R.id.bt_cancel);
        TextView bt_confirm_single = rootView.findViewById(R.id.bt_confirm_single);
        TextView tv_title = rootView.findViewById(R.id.tv_title);
        bt_confirm_single.setText(getString(R.string.ok1));
        tv_title.setText(getString(R.string.md100s_measure_tile_ble));
        bt_confirm_single.setVisibility(View.VISIBLE);
        btnYes.setVisibility(View.GONE);
        btnNo.setVisibility(View.GONE);
        if (disconnectDialog == null) {
            disconnectDialog = new AlertDialog.Builder(getActivity()).create();
        }
        // With back and outside touches disabled, the OK button is the only way to close it.
        disconnectDialog.setCanceledOnTouchOutside(false);
        disconnectDialog.setCancelable(false);
        disconnectDialog.show();
        // The width is fixed to the 270dp dimension after show(), and the content view is set
        // last, replacing whatever the dialog displayed when it was shown.
        Window window = disconnectDialog.getWindow();
        WindowManager.LayoutParams layoutParams = AppUtils.getWindowParams(0, window);  //获取window的LayoutParams
        layoutParams.width = (int) getResources().getDimension(R.dimen.dp_270);
        window.setAttributes(layoutParams);
        disconnectDialog.getWindow().setContentView(rootView);

        bt_confirm_single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any failure dialog is closed too, so no old dialog stays on screen over the
                // device fragment this switches to.
                disconnectDialog.dismiss();
                if (failedDialog != null && failedDialog.isShowing()) {
                    failedDialog.dismiss();
                }
                ((MD100SDeviceActivity) getActivity()).switchFragment(new MD100SDeviceFragment());
            }
        });

    }

    /**
     * Uses the same reusable-dialog pattern as the disconnect dialog but sets no title; its OK
     * button returns to step 2, which re-enables tv_next so calibration can be retried.
     */
    private void showFailedDialog() {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tip_2_btn, null);
        TextView tipMessage = rootView.findViewById(R.id.tv_tip_message);
        tipMessage.setText(getString(R.string.md100s_calibration_failed));
        TextView btnYes = rootView.findViewById(R.id.bt_confirm);
        TextView btnNo = rootView.findViewById(R.id.bt_cancel);
        TextView bt_confirm_single = rootView.findViewById(R.id.bt_confirm_single);
        bt_confirm_single.setText(getString(R.string.ok1));
        bt_confirm_single.setVisibility(View.VISIBLE);
        btnYes.setVisibility(View.GONE);
        btnNo.setVisibility(View.GONE);
        if (failedDialog == null) {
            failedDialog = new AlertDialog.Builder(getActivity()).create();
        }
        failedDialog.setCanceledOnTouchOutside(false);
        failedDialog.setCancelable(false);
        failedDialog.show();
        Window window = failedDialog.getWindow();
        WindowManager.LayoutParams layoutParams = AppUtils.getWindowParams(0, window);  //获取window的LayoutParams
        layoutParams.width = (int) getResources().getDimension(R.dimen.dp_270);
        window.setAttributes(layoutParams);
        failedDialog.getWindow().setContentView(rootView);

        bt_confirm_single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failedDialog.dismiss();
                currentStep = 2;
                setLayoutUI();
            }
        });

    }

    /**
     * Cancels any earlier timer so that only one countdown posts messages. The task runs at once
     * and then every 1000 ms, posting REFRESH while count is above zero. For example, ticks at 0 s
     * through 19 s post twenty refreshes that take count from 20 to 0 on the main thread, and the
     * tick near 20 s sees 0 and posts END.
     */
    private void startCalibration() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer("定时器");

        count = 20;
        AppUtils.appendAndSetText(new StringBuilder(), count, " s", tv_next);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (count <= 0) {
                    myHandler.sendEmptyMessage(MSG_TIMER_END);
                } else {
                    myHandler.sendEmptyMessage(MSG_TIMER_REFRESH);
                }
            }
        }, 0, 1000);
    }

    @Override
    public int contentViewID() {
        return R.layout.fragment_md100s_calibration;
    }

    @Override
    public void initialize() {
        Logger.log(TAG, "initialize");
        // The host is cast to MD100SDeviceActivity, so this fragment works only inside that
        // activity; if no binder is available yet, no device events reach this fragment.
        binder = ((MD100SDeviceActivity) getActivity()).getBinder();
        if (binder != null) {
            binder.addListener(this);
        }
        // The handler must exist before startCalibration runs, because the timer ticks post
        // through it.
        myHandler = new CalibrationHandler(this);
        //请求参数
        Bundle bundle = getArguments();
        // A caller can open the screen at any step by putting the step number under
        // CALBRATION_STATE; Bundle.getInt returns 0 when the key is absent.
        if (bundle != null) {
            currentStep = bundle.getInt(CALBRATION_STATE);
        } else {
            currentStep = 1;
        }
        setLayoutUI();
    }

    @Override
    public void onDisConnected() {
        // Skipped while the dialog is already showing, so repeated disconnect events do not show
        // it again.
        if(disconnectDialog == null||(disconnectDialog != null && !disconnectDialog.isShowing()))
           showDisconnectDialog();
    }

    @Override
    public void onConnectSuccess() {

    }

    @Override
    public void onConnectFail() {

    }

    /**
     * On data response.
     *
     * @param data the data
     */
    @Override
    public void onDataResponse(String data) {
        // The response is matched on a hex-string prefix; startCalibration then begins the
        // 20-second countdown of step 3.
        if (data.startsWith("55aa01")) {//获取静置完毕，启动校准
            startCalibration();
        } else if (data.startsWith("55aa02")) {//校准结果
            // Decodes the whole hex string and reads the sixth byte as unsigned; a value of 1
            // takes the failure path and any other value is treated as success. If the decoded
            // array has fewer than six bytes, the index throws.
            int result = HexCodec.hexToBytes(data)[5] & 0xFF;
            if (result == 1) {//校准失败
                showFailedDialog();
            } else {//校准成功
                currentStep = 5;
                setLayoutUI();
            }
         }

    }

    /**
     * Called through the view binding; the tapped button and currentStep together decide the next
     * step.
     */
    @OnClick({R.id.tv_start, R.id.tv_back, R.id.tv_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_start:
                currentStep = 2;
                setLayoutUI();
                break;
            case R.id.tv_back:
                // Back from step 2 goes to step 1, back from steps 3, 4 and 5 goes to step 2, and
                // a tap in step 1 only redraws.
                if (currentStep == 2) {
                    currentStep = 1;
                } else if (currentStep == 3) {
                    // The countdown has to be cancelled here, or its END message would later force
                    // step 4 over step 2.
                    if (timer != null) {
                        timer.cancel();
                    }
                    currentStep = 2;
                } else if (currentStep == 4) {
                    currentStep = 2;
                } else if (currentStep == 5) {
                    currentStep = 2;
                }
                setLayoutUI();
                break;
            case R.id.tv_next:
                if (currentStep == 2) {
                    currentStep = 3;
                    setLayoutUI();
                    // The countdown is not started here; it begins only when the device's reply
                    // reaches onDataResponse.
                    binder.readBattery();
                } else if (currentStep == 3) {
                    // countdown running, nothing to do
                } else if (currentStep == 4) {
                    // Stays disabled until a result arrives, so the stop request is not sent
                    // twice; either the failure dialog's return to step 2 or the move to step 5
                    // re-enables it.
                    tv_next.setEnabled(false);
                    binder.stopSysCalibration();
                } else if (currentStep == 5) {
                    ((MD100SDeviceActivity) getActivity()).switchFragment(new MD100SCalibrationInputFragment());
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued timer messages before the listener and the timer are released, so that
        // queued ticks do not update views after destruction.
        myHandler.removeCallbacksAndMessages(null);
        Logger.log(TAG, "  onDestroy ");
        if (binder != null) {
            binder.removeListener(this);
        }
        if (timer != null) {
            timer.cancel();
        }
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
    public void onStop() {
        super.onStop();
        Logger.log(TAG, "  onStop ");
    }

}
