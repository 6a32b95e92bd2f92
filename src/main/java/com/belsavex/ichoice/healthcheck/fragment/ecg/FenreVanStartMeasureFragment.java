/*
 * Shows the guide screen before an ECG or oximeter measurement, then waits for finger-placement
 * frames from a Bluetooth service and switches to the matching measurement fragment. initialize()
 * gets the service binder from FenreVanCheckActivity and registers this fragment as its
 * BleCallback. The resume, stop, pause and hide/show callbacks add or remove that registration and
 * cancel the countdown, so frames are only acted on while the fragment is visible.
 * onEcgDataResponse matches each frame string against fixed values. The finger-on frame starts a
 * 3-2-1 countdown that ends in the ECG fragment, and the finger-off frame resets the guide; the
 * shared startMeasure flag ties the two together.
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
import com.belsavex.ichoice.healthcheck.activity.ecg.FenreVanCheckActivity;
import com.belsavex.ichoice.healthcheck.service.FenreVanService;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import fenrevan.command.BleCallback;
import fenrevan.device.DeviceType;
import app.util.Logger;
import app.util2.PrefsUtils;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

//测量前 引导页面
// 测量页面
public class FenreVanStartMeasureFragment extends BaseFragment implements BleCallback {

    private String TAG = getClass().getSimpleName();
    @BindView(R.id.image)
    public ImageView image;
    @BindView(R.id.iv_time_count)
    public ImageView iv_time_count;
    private FenreVanService.FenreVanServiceBinder binder;
    private boolean startMeasure;// 是否开始测量 ，手指夹上开始测量
    private Timer timer;
    private OnViewListener listener;
    private Toast mToast = null;
    /**
     * True from the moment a toast is shown until the delayed SHOW_TOAST message arrives; while it
     * is set, showToast drops new messages instead of queueing them.
     */
    private boolean isShowingToast = false; // 过滤toast
    /**
     * Message code whose only effect, in bleHandler, is to reopen showToast.
     */
    private final int SHOW_TOAST = 1;
    private TextView toastTextView;
    private String language;
    private FenreVanDialogFragment fenreVanDialogFragment = new FenreVanDialogFragment();
    /**
     * Set while the static first-time guide image is shown; onEcgDataResponse ignores every frame
     * until initData clears it.
     */
    private boolean isGuideing; // 正在引导页面
    /**
     * 消除Toast
     */
    @SuppressLint("HandlerLeak")
    private Handler bleHandler = new Handler() {
        // Only reacts to SHOW_TOAST, which showToast posts with a delay equal to the toast's
        // display time.
        public void handleMessage(Message msg) {
            if (msg.what == SHOW_TOAST) {
                isShowingToast = false;
            }
        }
    };

    /**
     * toast
     *
     * @param msg
     * @param time 显示的时间
     */
    private void showToast(String msg, int time) {

        if (isShowingToast) {
            return;
        }

        // The first call inflates the custom layout and fixes the duration; later calls reuse that
        // toast and only replace the text, so their time argument has no effect.
        if (mToast == null) {
            mToast = new Toast(getActivity());
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.ecg_ox_toast_layout, null);
            toastTextView = (TextView) view.findViewById(R.id.message);
            toastTextView.setText(msg);
            mToast.setView(view);
            // 设置toast显示的时长
            mToast.setDuration(time);
        } else {
            toastTextView.setText(msg);
        }

        mToast.show();
        isShowingToast = true;

        int showTime = 0;

        // Reads the duration back from the toast, so it reflects the first call's time. 2000 and
        // 3500 ms match Android's short and long display times, and any value other than
        // LENGTH_SHORT takes the longer delay.
        if (mToast.getDuration() == Toast.LENGTH_SHORT) {
            showTime = 2000;
        } else {
            showTime = 3500;
        }

        Message message = new Message();
        message.what = SHOW_TOAST;
        bleHandler.sendMessageDelayed(message, showTime);


    }

    /**
     * Countdown value, set to 3 on finger-on and decremented once per timer tick; it is only read
     * and written inside runnables posted to the UI thread.
     */
    public int count;

    // 取消toast显示
    private void cancelToast() {
        if (mToast != null)
            mToast.cancel();
    }

    // 改变图片
    public void changePic() {
        image.setImageDrawable(getResources().getDrawable(R.mipmap.ecg_ox_ecg22));
    }

    public OnViewListener getListener() {
        return listener;
    }

    @Override
    public int contentViewID() {
        return R.layout.fragment_ecg_ox_start_measure;
    }

    /**
     * Leaves guide mode so frames are handled again, records that the guide was seen so the next
     * onResume goes straight to the GIF, and loads the locale's finger-placement GIF. It relies on
     * language, which only onResume assigns.
     */
    public void initData() {
        isGuideing = false;
        PrefsUtils.put(getContext(), "ecg_ox_measure_guide", true);

        // Any language code containing "zh" gets the Chinese GIF; every other locale gets the
        // English one.
        if (language.contains("zh")) {
            Glide.with(getActivity())
                    .asGif()
                    .load("file:///android_asset/ecg_ox_guide_measure.gif")
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(image);
        } else {
            Glide.with(getActivity())
                    .asGif()
                    .load("file:///android_asset/ecg_ox_guide_measure_en.gif")
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(image);
        }


    }

    @Override
    public void initialize() {
        Logger.debug(TAG, "initialize");

        ((FenreVanCheckActivity) getActivity()).setEcgMeasureFragment(FenreVanStartMeasureFragment.this);
        // The binder is fetched only once; if setBinder already supplied one, this whole block is
        // skipped.
        if (binder == null) {
            binder = ((FenreVanCheckActivity) getActivity()).getBinder();
            if (binder != null) {
                // 默认设置手指脱落了
                binder.setFingerOut(true);
                binder.addListener(this);
                // When not connected, SpO2 is started later by onBleConnect once the scheduled
                // connection succeeds.
                if (!binder.isBleConnected()) binder.scheduleConnect(1);
                else if (binder.isBleConnected()) binder.startSpo2();
            }
        }
    }

    @Override
    public void onError(DeviceType deviceType, String errorMsg) {

        // Every error schedules another connection with the same argument initialize uses, so a
        // failed link keeps retrying through onBleConnect.
        binder.scheduleConnect(1);
        Logger.debug(TAG, "error " + errorMsg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "  onDestroy ");
        if (binder != null) {
            binder.removeListener(this);
        }
        if (timer != null) timer.cancel();
        // Toast消除
        if (bleHandler != null) {
            // Passing null removes every pending message and callback on this handler, including
            // the toast-reset message.
            bleHandler.removeCallbacksAndMessages(null);
        }
        cancelToast();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (binder != null) {
            binder.removeListener(this);
            // Cleared so that the next finger-on frame after returning starts a fresh countdown.
            startMeasure = false;
        }
        Logger.debug(TAG, "  onStop ");
    }


    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "  onResume ");
        // Re-read on every resume so that a locale change picks the right GIF without recreating
        // the fragment.
        language = Locale.getDefault().getLanguage();
        // Posted so it runs after layout, when getMeasuredWidth is known; the height is then
        // pinned to the width to keep the image square.
        image.post(new Runnable() {
            @Override
            public void run() {
                image.setMinimumHeight(image.getMeasuredWidth());
                image.setMaxHeight(image.getMeasuredWidth());
                // If the guide was already seen and guideAlwaysShow is off, the GIF shows
                // directly. Otherwise the static guide is shown and the view is handed to the
                // listener. With a null listener, nothing is loaded here.
                if ((boolean) PrefsUtils.get(getContext(), "ecg_ox_measure_guide", false) && !IchoiceApplication.guideAlwaysShow) {
                    if (language.contains("zh")) {
                        Glide.with(getActivity())
                                .asGif()
                                .load("file:///android_asset/ecg_ox_guide_measure.gif")
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .into(image);
                    } else {
                        Glide.with(getActivity())
                                .asGif()
                                .load("file:///android_asset/ecg_ox_guide_measure_en.gif")
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .into(image);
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
        // Re-registers because onStop removed the listener, and restarts SpO2 on each resume.
        if (binder != null) {
            binder.addListener(this);
            binder.startSpo2();// 开启血氧
        }
    }

    public void setListener(OnViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the images while paused; onResume and the frame handlers load them again.
        image.setImageDrawable(null);
        iv_time_count.setImageDrawable(null);
        // Stops a running countdown so that it cannot switch fragments while paused.
        if (timer != null) timer.cancel();
        startMeasure = false;
        Logger.debug(TAG, "  onPause ");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(TAG, "  onStart ");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Logger.debug(TAG, "  显示 ");
            binder.addListener(this);
            if (!binder.isBleConnected()) binder.scheduleConnect(1);
            else binder.startSpo2();
        } else {
            binder.removeListener(this);
            startMeasure = false;
            if (timer != null) timer.cancel();
            Logger.debug(TAG, "  隐藏 ");
        }
    }

    /**
     * Alternative entry to initialize(): it registers this fragment and initializes the binder,
     * after which initialize() skips its own lookup.
     */
    public void setBinder(FenreVanService.FenreVanServiceBinder binder) {
        this.binder = binder;
        binder.addListener(this);
        binder.initialize();
    }

    @Override
    public void onFoundDevice(DeviceType deviceType, String address, String deviceName) {

    }

    @Override
    public void onBleConnect(BluetoothGatt gatt) {
        // Every successful connection, including reconnects scheduled by onError, restarts SpO2.
        if (binder != null) binder.startSpo2();
    }

    @Override
    public void onDisconnected(DeviceType deviceType) {

    }

    @Override
    public void onScanTimeout(DeviceType deviceType) {

    }

    @Override
    public void onCmdResponse(DeviceType deviceType, byte[] result) {

    }

    @Override
    public boolean onOxDataResponse(String measureTime, int spo2, int heartRate) {
        return false;
    }

    @Override
    public boolean onEcgDataResponse(String ecgData) {
        // Returning true without acting keeps the device quiet on screen while the static guide is
        // up.
        if (isGuideing) return true; // 引导中
        // 下位机正在测量数据中，请稍后再同步数据)
        if (ecgData.toLowerCase().equals("55aa9501000096")) {
            Logger.debug(TAG, "下位机正在测量数据中，请稍后再同步数据 55aa9501000096");
            // 过1s 再执行
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (binder != null) binder.startSpo2();
                }
            }, 1000);
        }
        // 手指按上 准备测量心电 保持平稳
        else if (ecgData.equals("55aa240200000127")) {
            // runOnUiThread keeps the view changes and the startMeasure check on the UI thread,
            // whichever thread delivered the frame.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The guard ignores repeated finger-on frames while a countdown is already
                    // running.
                    if (!startMeasure) {
                        startMeasure = true;
                        image.setImageDrawable(getResources().getDrawable(R.mipmap.ecg_start_measure));
                        iv_time_count.setImageDrawable(getResources().getDrawable(R.mipmap.ecg_ox_3));
                        iv_time_count.setVisibility(View.VISIBLE);
                        timer = new Timer("定时器");
                        count = 3;
                        // Period 1000 ms with no initial delay. Ticks at 0, 1 and 2 s show 3, 2
                        // and 1, leaving count at 0. The tick at 3 s cancels the timer and
                        // switches fragments, and count ends at -1.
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
                                            // Clears the finger-out flag that initialize set,
                                            // before the ECG measurement fragment takes over.
                                            binder.setFingerOut(false);
                                            // 3秒过后 跳转到心电测量页面
                                            switchFragment(new FenreVanDeviceEcgMeasureFragment(), R.id.fl_ecg);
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
        }
        // 手指脱落
        else if (ecgData.equals("55aa240200010128")) {
            Logger.debug(TAG, "手指脱落");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only acts if a countdown had started: it stops the countdown, hides the
                    // digit and puts the locale's guide GIF back.
                    if (startMeasure) {
                        startMeasure = false;
                        if (timer != null) timer.cancel();
                        iv_time_count.setVisibility(View.GONE);
                        if (language.contains("zh")) {
                            Glide.with(getActivity())
                                    .asGif()
                                    .load("file:///android_asset/ecg_ox_guide_measure.gif")
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                    .into(image);
                        } else {
                            Glide.with(getActivity())
                                    .asGif()
                                    .load("file:///android_asset/ecg_ox_guide_measure_en.gif")
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                    .into(image);
                        }
                    }
                }
            });
        }
        // 手指没有按住血氧仪（55aa240200010027）
        else if (FenreVanCheckActivity.cantainsOx && ecgData.equals("55aa240200010027")) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (timer != null) timer.cancel();
                    binder.setFingerOut(false);
                    switchFragment(new FenreVanDeviceOxMeasureFragment(), R.id.fl_ecg);
                    Logger.debug(TAG, "跳转到血氧测量页面 ");
                }
            });
        }
        // 剩余心电数据
        else if (ecgData.startsWith("55aa22")) {
            ecgData.length();
        }
        return true;
    }

    /**
     * Set through setListener; onResume passes it the guide ImageView when the static guide is
     * shown instead of the GIF.
     */
    public interface OnViewListener {
        void onView(View v);
    }

    public interface OnViewIndexListener {
        void onView(View v, int i);
    }

    @Override
    public void onBpDataResponse(String measureTime, int sys, int dia) {

    }

    @Override
    public void onLoadBegin() {

    }

    @Override
    public void onLoadEnd(boolean success, String errorMsg, String type) {

    }

    @Override
    public void onRecordInfoResponse(String recordInfo, String measureTime, int ecgHeartRate, int ecgResult, String ecgErrorCode) {

    }
}
