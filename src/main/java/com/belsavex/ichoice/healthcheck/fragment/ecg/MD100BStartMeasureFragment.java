/*
 * Drives the screen shown before an ECG measurement, using a service binder taken from
 * MD100BCheckActivity. On resume it shows either a static guide image (handed to an
 * OnViewListener) or an animated GIF, then registers as the binder's BleCallback and either
 * schedules a connection or starts real-time streaming. Hex frames arrive in onEcgDataResponse: a
 * 55aa24 frame restarts a three-step countdown that ends in binder.startBp(), and a 55aa05 frame
 * either opens EcgBpChoiceDialogFragment or hands the frame to the activity and switches to the
 * ECG measure fragment. The canRecord flag, toggled by lifecycle and dialog callbacks, decides
 * whether frames may start a countdown.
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
import com.belsavex.ichoice.healthcheck.activity.ecg.FenreVanBpWaveActivity;
import com.belsavex.ichoice.healthcheck.activity.ecg.MD100BCheckActivity;
import com.belsavex.ichoice.healthcheck.service.MD100BService;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.LogUtils;
import fenrevan.command.BleCallback;
import fenrevan.device.DeviceType;
import app.util.Logger;
import app.util2.PrefsUtils;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MD100BStartMeasureFragment extends BaseFragment implements BleCallback, EcgBpChoiceDialogFragment.ChoiceListener {

    private String TAG = this.getClass().getSimpleName();
    /**
     * Fetched lazily from MD100BCheckActivity in checkBle and reused afterwards; onHiddenChanged,
     * onStop and onDestroy remove this fragment from its listeners.
     */
    private MD100BService.MD100BServiceBinder binder;

    private boolean startMeasure;

    private FenreVanStartMeasureFragment.OnViewListener listener;
    @BindView(R.id.image)
    public ImageView image;
    /**
     * True while the static guide image is shown through the listener; while set,
     * onEcgDataResponse ignores every frame. Cleared by initData.
     */
    private boolean isGuideing;
    /**
     * Countdown value, read and decremented on the UI thread by the timer task in recordCmd: 3, 2
     * and 1 pick the digit image, and 0 triggers startBp.
     */
    public int count;
    private Timer timer;
    @BindView(R.id.iv_time_count)
    public ImageView iv_time_count;

    private long lastCmdTime;
    private String lastCmd;
    private String language;

    private Toast mToast = null;
    private TextView toastTextView;
    /**
     * Set by showToast and cleared by the SHOW_TOAST message once the toast's display time has
     * passed, so overlapping toasts are dropped rather than queued.
     */
    private boolean isShowingToast = false;
    //用于显示toast
    private final int SHOW_TOAST = 1;
    @SuppressLint("HandlerLeak")
    private Handler bleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_TOAST:
                    isShowingToast = false;
                    break;
            }
        }
    };


    @Override
    public void initialize() {
        Logger.debug(TAG,"initialize");
        ((MD100BCheckActivity) getActivity()).setEcgMeasureFragment(this);
    }

    @Override
    public int contentViewID() {
        return R.layout.fragment_ecg_ox_pro_start_measure;
    }

    /**
     * If the activity has no binder yet, this retries every 1000 ms on the UI thread until one
     * appears or the fragment is detached (getActivity() null). setFingerOut(true) is sent only on
     * the first successful fetch; later calls just re-add the listener and then connect or start
     * real-time streaming.
     */
    private void checkBle() {
        Logger.debug(TAG,"checkBle "+(binder==null));
        if(binder==null) {
            binder = ((MD100BCheckActivity)getActivity()).getBinder();
            Logger.debug(TAG,"checkBle1 "+(binder==null));
            if (binder != null) {
                binder.setFingerOut(true);
                binder.addListener(this);
                if(!binder.isBleConnected()){
                    binder.scheduleConnect(1);
                } else if (binder.isBleConnected()) {
                    binder.startRealTime();
                }
            } else {
                Logger.debug(TAG,"postDelayed ");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(getActivity()!=null){
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    checkBle();
                                }
                            });
                        }
                    }
                },1000);
            }
        }else{
            binder.addListener(this);
            if (!binder.isBleConnected()) {
                binder.scheduleConnect(1);
            } else if (binder.isBleConnected()) {
                binder.startRealTime();
            }
        }
    }

    /**
     * true loads the looping guide GIF from assets: bp.gif when the language read in onResume
     * contains zh, bp_en.gif otherwise, so onResume must run first. false hides the image, as
     * happens while the countdown runs.
     */
    private void initGif(boolean isInit) {
        if (isInit) {
            Glide.with(getActivity()).clear(image);
            image.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).asGif().load(language.contains("zh") ? "file:///android_asset/bp.gif" : "file:///android_asset/bp_en.gif").diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(image);
        } else {
            image.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onOxDataResponse(final String measureTime, final int spo2, final int heartRate) {
        return false;
    }

    @Override
    public void onRecordInfoResponse(String recordInfo, String measureTime, int ecgHeartRate, int ecgResult, String ecgErrorCode) {

    }

    @Override
    public void onCmdResponse(DeviceType deviceType, byte[] result) {

    }


    @Override
    public void onError(DeviceType deviceType, String errorMsg) {
        // Every reported error just schedules another connection attempt.
        binder.scheduleConnect(1);
        Logger.debug(TAG,"error " + errorMsg);
    }

    @Override
    public void onLoadEnd(boolean success, String errorMsg, String type) {

    }

    @Override
    public void onLoadBegin() {

    }

    /**
     * When shown again, this re-registers and resumes streaming; when hidden, it detaches so
     * frames stop arriving and stops any running countdown.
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
                binder.startRealTime();
                sendCheckBPCmd();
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
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "  onResume ");
        canRecord=true;
        // Read on every resume so initGif follows a locale change.
        language = Locale.getDefault().getLanguage();
        // Posted so the view is measured first; the image is then made square by fixing its height
        // to its width.
        image.post(new Runnable() {
            @Override
            public void run() {
                image.setMinimumHeight(image.getMeasuredWidth());
                image.setMaxHeight(image.getMeasuredWidth());
                // The GIF appears directly only once the guide has been completed (flag stored by
                // initData) and the app-wide always-show switch is off. Otherwise the static guide
                // goes to the listener, and frames are ignored until initData runs.
                if (PrefsUtils.get(getContext(), "ecg_ox_measure_guide", false) && !IchoiceApplication.guideAlwaysShow) {
                    initGif(true);
                } else {
                    if (listener != null) {
                        isGuideing = true;
                        image.setImageDrawable(getResources().getDrawable(R.mipmap.ecg_ox_ecg11));
                        listener.onView(image);
                    }
                }
            }
        });
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                checkBle();
            }
        },200);
    }

    /**
     * Gate for recordCmd. It is false while paused or after a 55aa05 frame has been handled, and
     * true again on resume or when the choice dialog is cancelled.
     */
    private boolean canRecord=true;
    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(TAG, "  onPause ");
        canRecord=false;
        // Clearing the images and the timer here keeps the countdown from touching views while
        // paused.
        image.setImageDrawable(null);
        iv_time_count.setImageDrawable(null);
        if (timer != null) {
            timer.cancel();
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
        // binder may still be null here if checkBle never found one.
        if(binder!=null) {
            binder.removeListener(this);
            startMeasure = false;
        }
        Logger.debug(TAG, "  onStop ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "  onDestroy ");
        if(binder!=null) {
            binder.removeListener(this);
        }
        if(timer!=null){
            timer.cancel();
        }
        // Removes a pending SHOW_TOAST message so it cannot fire after destruction.
        if(bleHandler!=null) {
            bleHandler.removeCallbacksAndMessages(null);
        }
        cancelToast();
    }

    private void cancelToast() {
        if (mToast != null) mToast.cancel();
    }



    /**
     * Ends the guide: frames are accepted again, the completed flag is stored so later resumes
     * skip the guide, and the GIF is shown.
     */
    public void initData() {
        isGuideing = false;
        PrefsUtils.put(getContext(), "ecg_ox_measure_guide", true);
        initGif(true);
    }


    @Override
    public void onBleConnect(BluetoothGatt gatt) {
        if(binder!=null){
            binder.startRealTime();
            sendCheckBPCmd();
        }
    }

    @Override
    public void onBpDataResponse(String measureTime, int sys, int dia) {

    }

    /**
     * Dialog cancel path: re-enables frames, hides the counter and returns to the GIF, so the next
     * lead frame can start a new countdown.
     */
    @Override
    public void cancel() {
        canRecord=true;
        iv_time_count.setVisibility(View.GONE);
        initGif(true);
    }

    /**
     * Only the bt_ok id does anything; it opens FenreVanBpWaveActivity.
     */
    @Override
    public void confirm(int idRes) {
        switch (idRes){
            case R.id.bt_ok:
                startActivity(FenreVanBpWaveActivity.class);
                break;
        }
    }

    private FenreVanDialogFragment fenreVanDialogFragment=new FenreVanDialogFragment();

    /**
     * Characters 8–9 of the hex string are compared to 00; for example, a frame whose fifth byte
     * is 00 opens the non-cancelable choice dialog with this fragment as its listener. Any other
     * value, or a string of 10 characters or fewer, is stored on MD100BCheckActivity and fl_ecg
     * switches to MD100BDeviceEcgMeasureFragment. canRecord is cleared first either way, so lead
     * frames no longer restart the countdown.
     */
    private void checkBpCmdResponse(String bpCmdResponse){
        canRecord=false;
        if(bpCmdResponse.length()>10){
            String twoHex = bpCmdResponse.substring(8, 10);
            if(twoHex.equals("00")){
                EcgBpChoiceDialogFragment fragment=new EcgBpChoiceDialogFragment();
                fragment.setCancelable(false);
                fragment.setListener(this);
                fragment.show(getActivity().getSupportFragmentManager(),"EcgBpChoiceDialogFragment");
                return;
            }
        }
        Logger.debug(TAG,"已经校验过血压");
        ((MD100BCheckActivity) getActivity()).setCheckData(bpCmdResponse);
        switchFragment(new MD100BDeviceEcgMeasureFragment(), R.id.fl_ecg);
    }

    public void sendCheckBPCmd(){
    }

    public void sendBPCmd(){
    }

    @Override
    public boolean onEcgDataResponse(final String ecgData) {
        Logger.debug(TAG, "onEcgDataResponse " + ecgData);
        if(isGuideing){
            return true;
        }
        // Frames are told apart by hex prefix. The full prefix 55aa2403000000 is the case the code
        // logs as good contact, and any other 55aa24 frame as lead-off; both go to recordCmd,
        // which repeats the same test.
        if(ecgData.startsWith("55aa24")) {
            LogUtils.d("收到导联信息 " + ecgData);
            if(ecgData.startsWith("55aa2403000000")) {
                LogUtils.d("导联连接正常");
                LogUtils.d("手指按上，准备测量心电");
            }else{
                LogUtils.d("导联脱落 ");
            }
                recordCmd(ecgData);
        }else if(ecgData.startsWith("55aa05")){
            // Callbacks may arrive off the UI thread, so the dialog and the fragment switch are
            // posted to it.
            if(getActivity()!=null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkBpCmdResponse(ecgData);
                    }
                });
            }
        }else if(ecgData.startsWith("55aa22")){
            int length=ecgData.length();
        }
        // Every frame reports true, including unrecognised prefixes.
        return true;
    }

    /**
     * Each accepted frame cancels the running countdown. A lead-off frame hides the counter and
     * shows the GIF, while a good-contact frame hides the GIF and starts a fresh countdown. Since
     * each good-contact frame restarts it, the countdown finishes only if no further lead frame
     * arrives for about 3.6 s.
     */
    synchronized private void recordCmd(final String cmd){
        if(getActivity()!=null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked when the runnable executes, so a pause between posting and running
                    // still blocks the frame.
                    if (!canRecord) return;
                    lastCmdTime = System.currentTimeMillis();
                    lastCmd=cmd;
                    if(timer!=null){
                        timer.cancel();
                    }
                    if(!cmd.startsWith("55aa2403000000")){
                        iv_time_count.setVisibility(View.GONE);
                        initGif(true);
                        return;
                    }
                    initGif(false);
                    timer = new Timer("定时器");
                    count=3;
                    // First tick after 600 ms, then every 1000 ms: count 3 shows digit 3 at 600
                    // ms, 2 at 1600 ms, 1 at 2600 ms, and 0 at 3600 ms cancels the timer and calls
                    // binder.startBp().
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if(getActivity()!=null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (count == 0) {
                                            timer.cancel();
                                            if (binder != null) {
                                                binder.startBp();
                                            }
                                        } else if (count == 3) {
                                            iv_time_count.setImageDrawable(getResources().getDrawable(R.mipmap.ecg_ox_3));
                                        } else if (count == 2) {
                                            iv_time_count.setImageDrawable(getResources().getDrawable(R.mipmap.ecg_ox_2));
                                        } else if (count == 1) {
                                            iv_time_count.setImageDrawable(getResources().getDrawable(R.mipmap.ecg_ox_1));
                                        }
                                        // Runs on every tick including the last, leaving count at
                                        // -1 after startBp.
                                        iv_time_count.setVisibility(View.VISIBLE);
                                        count--;
                                    }
                                });
                            }
                        }
                    }, 600, 1000);
                }
            });
        }
    }


    /**
     * Replaces the image with the ecg22 picture without changing isGuideing.
     */
    public void changePic(){
        image.setImageDrawable(getResources().getDrawable(R.mipmap.ecg_ox_ecg22));
    }

    public FenreVanStartMeasureFragment.OnViewListener getListener() {
        return listener;
    }

    @Override
    public void onDisconnected(DeviceType deviceType) {

    }

    @Override
    public void onScanTimeout(DeviceType deviceType) {

    }

    @Override
    public void onFoundDevice(DeviceType deviceType, String address, String deviceName) {

    }

    /**
     * Reuses one custom toast. While one is showing, further calls are ignored; the flag clears
     * after 2000 ms for LENGTH_SHORT or 3500 ms otherwise. The duration is applied only when the
     * toast is first created.
     */
    private void showToast(String msg, int duration) {
        // 如果当前没有显示，则显示toast，否则忽略本次的toast
        if (isShowingToast) return;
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
        int delayTime = mToast.getDuration() == Toast.LENGTH_SHORT ? 2000 : 3500;
        Message message = new Message();
        message.what = SHOW_TOAST;
        bleHandler.sendMessageDelayed(message, delayTime);
    }

    /**
     * With no listener set before onResume's posted check, the guide path shows neither the guide
     * nor the GIF.
     */
    public void setListener(FenreVanStartMeasureFragment.OnViewListener listener) {
        this.listener = listener;
    }
}
