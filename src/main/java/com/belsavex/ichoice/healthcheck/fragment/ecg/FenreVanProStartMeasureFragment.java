/*
 * Runs the waiting screen before a combined ECG and blood-oxygen measurement: it shows a guide
 * picture or animation, listens to the device service as a BleCallback, and hands over to a
 * measuring fragment when the device reports it. Device messages arrive as hex strings in
 * onEcgDataResponse. One message starts a three-second on-screen countdown that ends in a switch
 * to the ECG measuring fragment, one cancels that countdown, and one switches straight to the
 * oxygen measuring fragment. The binder comes from the host activity or from setBinder, and
 * lifecycle callbacks register and unregister this fragment with it and stop the timer when the
 * screen leaves view.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.ecg.FenreVanProCheckActivity;
import com.belsavex.ichoice.healthcheck.service.FenreVanProService;

import app.text.AppUtils;
import app.util.Logger;
import app.util2.PrefsUtils;
import fenrevan.command.BleCallback;
import fenrevan.device.DeviceType;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class FenreVanProStartMeasureFragment extends BaseFragment implements BleCallback {

    private String TAG = this.getClass().getSimpleName();

    private Toast mToast = null;

    /**
     * True while a toast is on screen; showToast returns early then, and a delayed SHOW_TOAST
     * message clears it.
     */
    private boolean isShowingToast = false;

    private final int SHOW_TOAST = 1;

    private TextView toastTextView;

    /**
     * Bound to the looper of the thread that constructs the fragment; its only job is to clear
     * isShowingToast when the delay posted by showToast ends.
     */
    @SuppressLint("HandlerLeak")
    private Handler bleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SHOW_TOAST) {
                isShowingToast = false;
            }
        }
    };

    /**
     * Countdown value that the timer's UI-thread task reads and decrements; reset to 3 each time a
     * countdown starts.
     */
    public int count;

    private Timer timer;

    @BindView(R.id.image)
    public ImageView image;

    @BindView(R.id.iv_time_count)
    public ImageView iv_time_count;

    /**
     * Set once a countdown starts, so a repeated start message does not create a second timer;
     * cleared on finger removal, hiding, pause and stop.
     */
    private boolean startMeasure;

    private FenreVanProService.LocalBinder binder;

    private FenreVanDialogFragment fenreVanDialogFragment = new FenreVanDialogFragment();

    private String language;

    private FenreVanStartMeasureFragment.OnViewListener listener;

    /**
     * While true, onEcgDataResponse ignores every device message; onResume sets it when it shows
     * the static guide picture, and initData clears it.
     */
    private boolean isGuideing;

    private void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * Reuses one custom-layout toast. The first call inflates the layout and fixes the duration,
     * so the duration argument of later calls has no effect, and later calls only change the text.
     * Calls made while a toast is still showing are dropped. For example, a LENGTH_SHORT toast
     * blocks further calls for 2000 ms, and any other duration blocks them for 3500 ms.
     */
    private void showToast(String msg, int duration) {
        if (isShowingToast) {
            return;
        }
        if (mToast == null) {
            mToast = new Toast(getActivity());
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View toast_ll_layout = layoutInflater.inflate(R.layout.ecg_ox_toast_layout, null);
            toastTextView = (TextView) toast_ll_layout.findViewById(R.id.message);
            toastTextView.setText(msg);
            mToast.setView(toast_ll_layout);
            mToast.setDuration(duration);
        } else {
            toastTextView.setText(msg);
        }
        mToast.show();
        isShowingToast = true;
        int dealyTime;
        if (mToast.getDuration() == Toast.LENGTH_SHORT) {
            dealyTime = 2000;
        } else {
            dealyTime = 3500;
        }
        Message message = new Message();
        message.what = SHOW_TOAST;
        bleHandler.sendMessageDelayed(message, dealyTime);
    }

    @Override
    public int contentViewID() {
        return R.layout.fragment_ecg_ox_pro_start_measure;
    }

    /**
     * Registers with the host activity, which must be a FenreVanProCheckActivity or the cast
     * fails. The binder is fetched only if setBinder has not already supplied one. If the link is
     * down a connect is scheduled; otherwise the device is told to pause measuring.
     */
    @Override
    public void initialize() {
            Logger.debug(TAG, "initialize");

            ((FenreVanProCheckActivity) getActivity()).setEcgMeasureFragment(this);

            if (binder == null) {
                binder = ((FenreVanProCheckActivity) getActivity()).getBinder();
                if (binder != null) {
                    binder.updateFingerOut(true);
                    binder.addListener(this);

                    if (!binder.isBleConnected()) {
                        binder.scheduleConnect(1);
                    } else if (binder.isBleConnected()) {
                        binder.pauseMeasure();
                    }
                }
            }
    }

    /**
     * Ends guide mode. It clears isGuideing so device messages are handled again, and it stores
     * the guide pref so later resumes go straight to the animation. It then loads the Chinese or
     * English guide GIF. language is set in onResume, so this must run after it.
     */
    public void initData() {

        isGuideing = false;

        PrefsUtils.put(getContext(), "ecg_ox_measure_guide", true);

        if (language.contains("zh")) {
            Glide.with(getActivity()).asGif().load("file:///android_asset/ecg_ox_guide_measure.gif").diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(image);
        } else {
            Glide.with(getActivity()).asGif().load("file:///android_asset/ecg_ox_guide_measure_en.gif").diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(image);
        }

    }

    public FenreVanStartMeasureFragment.OnViewListener getListener() {
        return listener;
    }

    public void changePic() {
        image.setImageDrawable(getResources().getDrawable(R.mipmap.ecg_ox_ecg22));
    }

    @Override
    public void onRecordInfoResponse(String recordInfo, String measureTime, int ecgHeartRate, int ecgResult, String ecgErrorCode) {

    }

    @Override
    public void onBleConnect(BluetoothGatt mBluetoothGatt) {
        // Each time the link comes up the device is asked to pause measuring, matching what
        // initialize and onResume do when already connected.
        if (binder != null) {
            binder.pauseMeasure();
        }
    }

    @Override
    public void onDisconnected(DeviceType deviceType) {
    }

    /**
     * Removing pending handler messages keeps a delayed SHOW_TOAST from arriving after
     * destruction. The timer is cancelled so its task cannot touch views or call getActivity once
     * the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.debug(TAG, "  onDestroy ");
        if (binder != null) {
            binder.removeListener(this);
        }

        if (timer != null) {
            timer.cancel();
        }

        if (bleHandler != null) {
            bleHandler.removeCallbacksAndMessages(null);
        }

        cancelToast();

    }

    @Override
    public void onBpDataResponse(String measureTime, int sys, int dia) {
    }

    @Override
    public boolean onOxDataResponse(String time, int bloodOxygen, int pulse) {
        return false;
    }

    /**
     * Compares the whole message with fixed hex strings; only the first comparison lowercases the
     * input, and the rest need exact case. View work is posted with runOnUiThread so it runs on
     * the UI thread whatever thread delivers the message. Every path returns true.
     */
    @Override
    public boolean onEcgDataResponse(String ecgData) {
        if (isGuideing) {
            return true;
        }
        if (ecgData.toLowerCase().equals("55aa9501000096")) {
            Logger.debug(TAG, "下位机正在测量数据中，请稍后再同步数据 55aa9501000096");
            // For this message the pause command is sent again one second later, through a Handler
            // on the calling thread's looper.
            Handler handler=new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (binder != null) {
                        binder.pauseMeasure();
                    }
                }
            },1000);
        } else if (ecgData.equals("55aa240200000127")) {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A repeat of this message while a countdown runs is ignored, so only one
                    // timer exists at a time.
                    if (!startMeasure) {
                        startMeasure = true;
                        image.setImageDrawable(getResources().getDrawable(R.mipmap.ecg_start_measure));
                        iv_time_count.setImageDrawable(getResources().getDrawable(R.mipmap.ecg_ox_3));
                        iv_time_count.setVisibility(View.VISIBLE);
                        timer = new Timer("定时器");
                        count = 3;
                        // Ticks at 0, 1, 2 and 3 seconds. Counts 3, 2 and 1 show the matching
                        // digit. At count 0 the timer stops, the finger-out flag is cleared and
                        // the ECG measuring fragment replaces this one in fl_ecg, and count ends
                        // at -1.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (count == 3) {

                                            iv_time_count.setImageDrawable(getResources().getDrawable(R.mipmap.ecg_ox_3));
                                        } else if (count == 2) {
                                            iv_time_count.setImageDrawable(getResources().getDrawable(R.mipmap.ecg_ox_2));
                                        } else if (count == 1) {
                                            iv_time_count.setImageDrawable(getResources().getDrawable(R.mipmap.ecg_ox_1));
                                        } else if (count == 0) {
                                            timer.cancel();
                                            binder.updateFingerOut(false);


                                            switchFragment(new FenreVanProDeviceEcgMeasureFragment(), R.id.fl_ecg);
                                            Logger.debug(TAG, "跳转到心电测量页面测量");
                                        }
                                        count--;
                                    }
                                });
                            }
                        }, 0, 1000);
                    }
                }
            });
            Logger.debug(TAG, "手指按上，准备测量心电");

        } else if (ecgData.equals("55aa240200010128")) {

            Logger.debug(TAG, "手指脱落");

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Acts only if a countdown was started: it stops the timer, hides the digit
                    // and reloads the guide animation in place of the start picture.
                    if (startMeasure) {
                        startMeasure = false;
                        if (timer != null) {
                            timer.cancel();
                        }
                        iv_time_count.setVisibility(View.GONE);

                        if (language.contains("zh")) {
                            Glide.with(getActivity()).asGif().load("file:///android_asset/ecg_ox_guide_measure.gif").diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(image);
                        } else {
                            Glide.with(getActivity()).asGif().load("file:///android_asset/ecg_ox_guide_measure_en.gif").diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(image);
                        }
                    }
                }
            });

        } else if (ecgData.equals("55aa240200010027")) {

            // Goes straight to the oxygen measuring fragment with no countdown, cancelling the
            // timer in case one was running; binder must be non-null here.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (timer != null) {
                        timer.cancel();
                    }
                    binder.updateFingerOut(false);
                    switchFragment(new FenreVanProDeviceOxMeasureFragment(), R.id.fl_ecg);
                    Logger.debug(TAG, "跳转到血氧测量页面 ");
                }
            });

        } else if (ecgData.startsWith("55aa22")) {

            int length = ecgData.length();


        }
        return true;
    }

    @Override
    public void onScanTimeout(DeviceType deviceTypes) {

    }

    @Override
    public void onFoundDevice(DeviceType deviceType, String macAddress, String deviceName) {

    }

    /**
     * Uses binder without a null check, so it must be set before the fragment is shown or hidden.
     * Showing re-registers and then connects or pauses, as initialize does. Hiding unregisters,
     * resets startMeasure and cancels the timer so no countdown survives off screen.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {

            Logger.debug(TAG, "  显示 ");
            binder.addListener(this);
            if (!binder.isBleConnected()) {
                binder.scheduleConnect(1);
            } else {
                binder.pauseMeasure();
            }
        } else {
            binder.removeListener(this);
            startMeasure = false;
            if (timer != null) {
                timer.cancel();
            }
            Logger.debug(TAG, "  隐藏 ");
        }
    }

    /**
     * Clears both images and stops any countdown. Because startMeasure is reset, the next start
     * message after resuming begins a fresh countdown with a new Timer, since a cancelled Timer
     * cannot be reused.
     */
    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(TAG, "  onPause ");
        image.setImageDrawable(null);
        iv_time_count.setImageDrawable(null);
        startMeasure = false;
        if (timer != null) {
            timer.cancel();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "  onResume ");

        // Refreshed on every resume; initData and the finger-removal branch read it.
        language = Locale.getDefault().getLanguage();

        // Posted so it runs after layout, when the measured width is known; the height limits are
        // then set to that width.
        image.post(new Runnable() {
            @Override
            public void run() {
                image.setMinimumHeight(image.getMeasuredWidth());
                image.setMaxHeight(image.getMeasuredWidth());
                // With the pref set and guideAlwaysShow off, the animation plays directly.
                // Otherwise, if a listener is set, guide mode starts and a static picture is
                // passed to listener.onView. With neither, the image stays empty.
                if (PrefsUtils.get(getContext(), "ecg_ox_measure_guide", false)&&!IchoiceApplication.guideAlwaysShow) {
                    if (language.contains("zh")) {
                        Glide.with(getActivity()).asGif().load("file:///android_asset/ecg_ox_guide_measure.gif").diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(image);
                    } else {
                        Glide.with(getActivity()).asGif().load("file:///android_asset/ecg_ox_guide_measure_en.gif").diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(image);
                    }
                } else {
                    if (listener != null) {
                        isGuideing = true;

                        image.setImageDrawable(getResources().getDrawable(R.mipmap.ecg_ox_ecg11));

                        listener.onView(image);
                    }
                }
            }
        });

        if (binder != null) {
            binder.addListener(this);
            binder.pauseMeasure();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(TAG, "  onStart ");
    }

    @Override
    public void onStop() {
        super.onStop();
        // startMeasure is reset only when a binder exists. The timer is not cancelled here, but
        // onPause, which always runs before onStop, already cancels it.
        if (binder != null) {
            binder.removeListener(this);
            startMeasure = false;
        }
        Logger.debug(TAG, "  onStop ");
    }

    public void setListener(FenreVanStartMeasureFragment.OnViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCmdResponse(DeviceType deviceType, byte[] bytes) {

    }

    @Override
    public void onError(DeviceType deviceType,String errorMsg) {

        // Schedules a reconnect on any reported error; binder must be non-null.
        binder.scheduleConnect(1);

        AppUtils.logTwoConcatenated(
                "error ",errorMsg,TAG);

    }

    @Override
    public void onLoadBegin() {

    }

    @Override
    public void onLoadEnd(boolean success, String errorMsg, String type) {

    }

    /**
     * Stores the binder, registers this fragment and starts a connection. A binder set here makes
     * initialize skip fetching one from the activity. A null argument fails at addListener.
     */
    public void setBinder(FenreVanProService.LocalBinder binder) {
        this.binder = binder;
        binder.addListener(this);
        binder.connect();
    }
}
