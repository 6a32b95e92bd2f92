/*
 * Runs the screen shown before an ECG measurement. It registers itself as a BLE callback with the
 * service binder from the hosting activity, then either schedules a connection or pauses
 * measurement, and reacts to ECG frames that arrive as hex strings. The first time, a static guide
 * image can replace the instruction GIF, and frames are ignored while it is shown. One frame
 * starts a three-step countdown on a Timer whose ticks are posted to the UI thread, after which
 * the ECG measuring fragment is switched in. Another frame cancels the countdown, and a third
 * switches to the oximetry fragment when the activity allows it. The lifecycle callbacks
 * unregister the listener and cancel the timer so that a countdown does not outlive the visible
 * screen.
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

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.ecg.EcgHcgCheckActivity;
import com.belsavex.ichoice.healthcheck.service.EcgHcgService;

import app.util.Logger;
import app.util2.PrefsUtils;
import fenrevan.command.BleCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import fenrevan.device.DeviceType;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class EcgHcGStartMeasureFragment extends BaseFragment implements BleCallback {
    private String TAG = getClass().getSimpleName();
    @BindView(R.id.image)
    public ImageView image;
    @BindView(R.id.iv_time_count)
    public ImageView iv_time_count;
    private String language;
    private EcgHcgService.LocalBinder binder;
    /**
     * True while the static first-run guide image is shown; onEcgDataResponse drops every frame
     * while it is set, and initData clears it.
     */
    private boolean isGuideing;

    @Override
    public int contentViewID() {
        return R.layout.fragment_ecg_ox_start_measure;
    }

    @Override
    public void initialize() {
        Logger.debug(TAG, "initialize");
        ((EcgHcgCheckActivity) getActivity()).setEcgMeasureFragment(this);
    }


    private Toast mToast = null;
    private TextView toastTextView;
    /**
     * Set when a toast is shown and cleared by the delayed SHOW_TOAST message, so calls to
     * showToast during that window are dropped, not queued.
     */
    private boolean isShowingToast = false;
    private final int SHOW_TOAST = 1;

    private void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * One custom-layout toast is reused and is built on the first call; the duration is applied
     * only then, so later calls keep the first duration and change only the text.
     */
    private void showToast(String msg, int duration) {
        if (isShowingToast) {
            return;
        }
        if (mToast == null) {
            mToast = new Toast(getActivity());
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.ecg_ox_toast_layout, null);
            toastTextView = view.findViewById(R.id.message);
            toastTextView.setText(msg);
            mToast.setView(view);
            mToast.setDuration(duration);
        } else {
            toastTextView.setText(msg);
        }
        mToast.show();
        isShowingToast = true;
        // Clears the busy flag after about the toast's on-screen time: 2000 ms for LENGTH_SHORT
        // and 3500 ms for anything else.
        int delay = mToast.getDuration() == Toast.LENGTH_SHORT ? 2000 : 3500;
        Message message = new Message();
        message.what = SHOW_TOAST;
        bleHandler.sendMessageDelayed(message, delay);
    }

    @SuppressLint("HandlerLeak")
    private Handler bleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_TOAST:
                    isShowingToast = false;
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * A new timer is created for each countdown; it is cancelled when the finger is lifted, on
     * pause, hide or destroy, and when the countdown reaches zero.
     */
    private Timer timer;
    /**
     * Read and decremented on the UI thread by each timer tick; 3, 2 and 1 choose the digit image,
     * and 0 ends the countdown.
     */
    public int count;
    /**
     * Stops repeated start frames from restarting the countdown; it is set when the countdown
     * starts and reset on the lift frame, pause, hide and stop.
     */
    private boolean startMeasure;
    private FenreVanDialogFragment fenreVanDialogFragment = new FenreVanDialogFragment();

    public OnViewListener getListener() {
        return listener;
    }

    public void setListener(OnViewListener listener) {
        this.listener = listener;
    }

    /**
     * When set, onResume passes it the image view while the first-run guide is shown.
     */
    private OnViewListener listener;

    @Override
    public void onBleConnect(BluetoothGatt bleGatt) {
        if (binder != null) {
            binder.pauseMeasure();
        }
    }


    public void changePic() {
        image.setImageDrawable(getResources().getDrawable(R.mipmap.ecg_ox_ecg22));
    }

    /**
     * Ends the guide: clears isGuideing so frames are handled again, records the guide as seen so
     * later onResume calls go straight to the GIF, and loads the GIF from assets.
     */
    public void initData() {
        isGuideing = false;

        PrefsUtils.put(getContext(), "ecg_ox_measure_guide", true);
        RequestBuilder gifRequest = (RequestBuilder) Glide.with(getActivity()).asGif()
                .load("file:///android_asset/ecg_hcg_measure.gif").diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        gifRequest.into(image);


    }


    @Override
    public void onDestroy() {
        // Removes everything that could call back later: the binder listener, the timer and any
        // pending toast-reset message.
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
    public void onError(DeviceType deviceType, String errorMsg) {
        binder.scheduleConnect(1);
        Logger.debug(TAG, "error " + errorMsg);
    }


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

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the drawables drops the GIF and the countdown digit; onResume loads the image
        // again.
        image.setImageDrawable(null);
        iv_time_count.setImageDrawable(null);
        // Resetting this lets the next start frame begin a fresh countdown after resume.
        startMeasure = false;
        if (timer != null) {
            timer.cancel();
        }
        Logger.debug(TAG, "  onPause ");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "  onResume ");
        language = Locale.getDefault().getLanguage();
        // Posted so it runs after layout, when the measured width is known; equal minimum and
        // maximum heights keep the image square, for example 720 px wide gives 720 px high.
        image.post(new Runnable() {
            @Override
            public void run() {
                image.setMinimumHeight(image.getMeasuredWidth());
                image.setMaxHeight(image.getMeasuredWidth());
                // Shows the GIF once the guide has been seen and the application flag does not
                // force the guide; otherwise, if a listener is set, it shows the guide image and
                // blocks frame handling until initData runs.
                if ((boolean) PrefsUtils.get(getContext(), "ecg_ox_measure_guide", false) && !IchoiceApplication.guideAlwaysShow) {
                    RequestBuilder gifRequest = (RequestBuilder) Glide.with(getActivity()).asGif()
                            .load("file:///android_asset/ecg_hcg_measure.gif").diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                    gifRequest.into(image);

                } else if (listener != null) {
                    isGuideing = true;
                    image.setImageDrawable(getResources().getDrawable(R.mipmap.ecg_hcg_68));
                    listener.onView(image);

                }

            }
        });
        // The binder is taken from the activity only while it is still null; setBinder can also
        // supply it.
        if (binder == null) {
            binder = ((EcgHcgCheckActivity) getActivity()).getBinder();
        }
        if (binder != null) {
            // Calls updateFingerOut(true) on entry; both paths that leave this screen call it with
            // false first.
            binder.updateFingerOut(true);
            binder.addListener(this);
            if (!binder.isBleConnected()) {
                binder.scheduleConnect(1);
            } else {
                if (binder.isBleConnected()) {
                    binder.pauseMeasure();
                }
            }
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
        if (binder != null) {
            binder.removeListener(this);
            startMeasure = false;
        }

        Logger.debug(TAG, "  onStop ");
    }

    /**
     * Registers this fragment and starts connecting at once; binder must not be null.
     */
    public void setBinder(EcgHcgService.LocalBinder binder) {
        this.binder = binder;
        this.binder.addListener(this);
        binder.connect();
    }

    @Override
    public boolean onOxDataResponse(String measureTime, int spo2, int heartRate) {
        return false;
    }

    @Override
    public boolean onEcgDataResponse(String ecgData) {
        //当引导图在显示
        if (isGuideing) {
            return true;
        }
        if (ecgData.toLowerCase().equals("55aa9501000096")) {//下位机正在测量数据中，请稍后再同步数据
            Logger.debug(TAG, "下位机正在测量数据中，请稍后再同步数据 55aa9501000096");
            // Retries pauseMeasure after 1000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (binder != null) {
                        binder.pauseMeasure();
                    }
                }
            }, 1000);
        } else if (ecgData.equals("55aa240200000127")) {//手指按上
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the first start frame begins a countdown; repeats are ignored until
                    // startMeasure is reset.
                    if (startMeasure == false) {
                        startMeasure = true;
                        image.setImageDrawable(getResources().getDrawable(R.mipmap.ecg_start_measure));
                        iv_time_count.setImageDrawable(getResources().getDrawable(R.mipmap.ecg_ox_3));
                        iv_time_count.setVisibility(View.VISIBLE);
                        timer = new Timer("定时器");
                        count = 3;
                        // Ticks every 1000 ms from time 0 on the timer thread. Count 3, 2 and 1
                        // show their digits at 0 s, 1 s and 2 s. At 3 s the count is 0, so the
                        // timer stops and the ECG measuring fragment is shown. The count then
                        // drops to -1 and no branch matches.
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
                                            // Calls updateFingerOut(false) before switching,
                                            // undoing the true that onResume set.
                                            binder.updateFingerOut(false);
                                            switchFragment(new EcgHcgDeviceEcgMeasureFragment(), R.id.fl_ecg);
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
        } else if (ecgData.equals("55aa240200010128")) {//手指脱落
            Logger.debug(TAG, "手指脱落");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Acts only during a countdown: stops the timer, hides the digit and goes back
                    // to the instruction GIF.
                    if (startMeasure == true) {
                        startMeasure = false;
                        if (timer != null) {
                            timer.cancel();
                        }
                        iv_time_count.setVisibility(View.GONE);
                        RequestBuilder gifRequest = (RequestBuilder) Glide.with(getActivity()).asGif()
                                .load("file:///android_asset/ecg_hcg_measure.gif").diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                        gifRequest.into(image);
                    }
                }
            });
        } else if (EcgHcgCheckActivity.cantainsOx && ecgData.equals("55aa240200010027")) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (timer != null) {
                        timer.cancel();
                    }
                    binder.updateFingerOut(false);
                    switchFragment(new EcgHcgDeviceOxMeasureFragment(), R.id.fl_ecg);
                    Logger.debug(TAG, "跳转到血氧测量页面 ");
                }
            });

        } else if (ecgData.startsWith("55aa22")) {
            int length = ecgData.length();
        }
        return true;
    }


    @Override
    public void onLoadEnd(boolean success, String msg, String type) {

    }

    @Override
    public void onLoadBegin() {

    }

    public interface OnViewIndexListener {
        void onView(View view, int index);
    }

    /**
     * Receives the image view from onResume while the first-run guide image is shown.
     */
    public interface OnViewListener {
        void onView(View view);
    }

    @Override
    public void onCmdResponse(DeviceType deviceType, byte[] data) {

    }

    @Override
    public void onFoundDevice(DeviceType deviceType, String deviceName, String macCode) {

    }

    @Override
    public void onScanTimeout(DeviceType deviceType) {

    }

    @Override
    public void onDisconnected(DeviceType deviceType) {

    }

    @Override
    public void onRecordInfoResponse(String recordInfo, String measureTime, int ecgHeartRate, int ecgResult, String ecgErrorCode) {

    }

    @Override
    public void onBpDataResponse(String measureTime, int sys, int dia) {

    }
}
