/*
 * Runs a timed wrist-pulse walk test: it binds a measuring service, takes live SpO2, pulse,
 * respiration and step readings through BLE callbacks, and sends each reading to the fragment's
 * handler so the UI changes happen on the handler's thread. Pressing start uploads a minute-0
 * record, and the one-second timer starts only when the server's reply carries an exam id in
 * "Data". While the test runs, the latest displayed values are uploaded once a minute up to the
 * eighth minute, and a summary is built from the collected samples. A disconnect, a lost finger or
 * a manual stop cancels the timer, uploads a final record with a negative or special minute value,
 * and resets the shared counters.
 */
package com.belsavex.ichoice.healthcheck.fragment.wristpulse;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.service.W628SixMinMeasureService;
import com.belsavex.ichoice.healthcheck.view.NumberProgressBar;
import com.belsavex.ichoice.initalization.activity.LoginActivity;

import app.device.util.ActivityStack;
import app.health.upload.HealthUploader;
import app.health.upload.ReportCallback;
import app.text.AppUtils;
import app.util2.DateUtils;
import app.util.Logger;
import app.util2.ToastUtils2;

import app.ble.callback.BleDataListener;
import app.ble.model.BleDevice2;
import app.ble.manager.BleManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SixMinMeasureFragment extends BaseFragment implements BleDataListener {
    public final String TAG = this.getClass().getSimpleName();
    @BindView(R.id.progress_bar)
    public NumberProgressBar progress_bar;
    @BindView(R.id.btn_start)
    public Button btn_start;
    @BindView(R.id.btn_stop)
    public Button btn_stop;
    @BindView(R.id.tv_biggest_hr)
    public TextView tv_biggest_hr;
    @BindView(R.id.tv_littlest_hr)
    public TextView tv_littlest_hr;
    @BindView(R.id.tv_avg_hr)
    public TextView tv_avg_hr;
    @BindView(R.id.tv_bxl_hr)
    public TextView tv_bxl_hr;
    @BindView(R.id.tv_littlest_ox)
    public TextView tv_littlest_ox;
    @BindView(R.id.tv_avg_ox)
    public TextView tv_avg_ox;
    @BindView(R.id.tv__ox_90)
    public TextView tv__ox_90;
    @BindView(R.id.tv_step)
    public TextView tv_step;

    @BindView(R.id.spo2_value)
    public TextView spo2_value;
    @BindView(R.id.step_value)
    public TextView step_value;
    @BindView(R.id.rr_value)
    public TextView rr_value;
    @BindView(R.id.pluse_rate_value)
    public TextView pluse_rate_value;

    private Timer timer;

    /**
     * Codes for the "what" field of Message. The listener callbacks use them to tell the handler
     * which case to run, and the upload callback uses START_MEASURE to start the timer.
     */
    private static final int REFREH_SPO2 = 1;
    private static final int REFREH_PR = 2;
    private static final int REFREH_RR = 3;
    private static final int REFREH_STEP = 4;
    private static final int BLE_CONNECT_SUCCESS = 5;
    private static final int BLE_CONNECT_FAIL = 6;
    private static final int BLE_FINGEROUT = 7;
    private static final int START_MEASURE = 8;


    /**
     * Timer clock. It is set to midnight of a fixed day so that formatting it shows the elapsed
     * time and not a real time.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Seconds elapsed in the current test. It also drives the progress bar (max 480) and the
     * once-a-minute upload checks.
     */
    private int count = 0;
    /**
     * Set by a finger-out message and cleared by the next SpO2 reading. While it is true, the
     * start button only shows a toast.
     */
    private boolean isFingerOut;
    /**
     * True only between startTimer and a stop or the 8:00 mark. SpO2 and pulse samples go into the
     * report lists only while it is true.
     */
    private boolean isMeasureing;
    /**
     * Makes the finger-out toast appear once per episode. The next SpO2 reading or a reconnect
     * clears it.
     */
    private boolean hasShowFignerOut;
    /**
     * Cleared by startTimer, so the first step reading after the timer starts becomes startStep.
     * The report subtracts this baseline from the displayed step count.
     */
    private boolean hasStartStep;
    private int startStep;
    /**
     * Minute value sent with each upload. It is 0 for the opening upload, goes up once per
     * accepted upload, and is overwritten with -1, -2 or 100 for a final upload when a test stops.
     */
    private int currentMin = 0;
    /**
     * Exam id returned by the server for the first upload of a test. It is sent with every later
     * upload and cleared whenever the state is reset.
     */
    private String examUuid = "";


    /**********************************服务相关**********************************/

    private W628SixMinMeasureService.MeasureBinder binder;
    /**
     * Tracks the BLE link as reported by the handler. The connect and disconnect toasts show only
     * when this flag changes.
     */
    private boolean isBleConnect;
    /**
     * Records whether bindService succeeded, so onDestroy unbinds only a connection that was
     * actually made.
     */
    private boolean isServiceBound;

    /**
     * Once the service connects, the binder is stored. After a one-second delay, measurement is
     * started and this fragment is registered as the BLE listener, so readings start arriving only
     * after that delay.
     */
    private ServiceConnection bleService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.print("onServiceConnected ");
            binder = (W628SixMinMeasureService.MeasureBinder) service;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    binder.startMeasure();
                    binder.setListener(SixMinMeasureFragment.this);
                }
            }, 1000);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };


    /**
     * 回调处理消息
     */
    private MeasureHandler mHandler = new MeasureHandler(this);

    /**
     * Returns null until onServiceConnected has run.
     */
    public W628SixMinMeasureService.MeasureBinder getBinder() {
        return binder;
    }

    @Override
    public int contentViewID() {
        return R.layout.fragment_six_min_time;
    }


    @Override
    public void initialize() {
        init();
    }


    private void init() {
        // Sets the clock to zero elapsed time so the progress text starts at 0:00.
        calendar.setTime(DateUtils.parse("2000-01-01 00:00:00", "yyyy-MM-dd HH:mm:ss"));
        // Eight minutes at one tick per second gives 480 steps.
        progress_bar.setMax(480);

        // Both buttons stay disabled until the handler gets a BLE connect message, which enables
        // start.
        btn_start.setEnabled(false);
        btn_stop.setEnabled(false);

        btn_stop.setTextColor(getResources().getColor(R.color.violet));
        btn_start.setTextColor(getResources().getColor(R.color.violet));

        // Clears the sample lists and shows "--" in every summary field.
        resetReport();


        // Without BLE support the method returns here, so the service is never bound and the
        // buttons stay disabled.
        if (!BleManager.getInstance().isBleSupported()) {
            ToastUtils2.showTextToast(getContext(), getString(R.string.ble_not_supported), 2000);
            return;
        }
        // 初始化服务
        initService();


    }

    private void initService() {

        try {
            // bindService returns false if the binding fails. The flag keeps that result so
            // onDestroy can decide whether to unbind.
            isServiceBound = getActivity().bindService(new Intent(getContext(), W628SixMinMeasureService.class),
                    bleService, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @OnClick({R.id.btn_start, R.id.btn_stop})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start://开始体测
                // Start only sends the minute-0 upload with an empty exam id. The timer itself
                // begins in the START_MEASURE case once the server returns an id.
                if (!isFingerOut) {
                    Logger.log(TAG, "上传第  0 分钟的数据");
                    examUuid = "";
                    currentMin = 0;
                    upLoadMeasureData();
                } else {
                    ToastUtils2.showTextToast(getContext(), "请连接您的手指", 0);
                }
                break;

            case R.id.btn_stop://停止体测(手动)
                // Manual stop is routed through the same path as disconnect and finger-out.
                resetStateAndUpLoadToServer(StopReason.ACTIVE_STOP);
                break;
        }

    }

    public enum StopReason {BLE_DISCONNECT, FINGER_OUT, ACTIVE_STOP}

    /**
     * Cancels the timer, sets the start button for the given reason, and clears count, minute,
     * exam id and the stop button. If a test was running, it first uploads one last record and
     * refreshes the summary.
     */
    private void resetStateAndUpLoadToServer(StopReason reason) {
        if (timer != null) {
            timer.cancel();
        }
        // Only a running test gets the final upload. When idle, only the buttons change.
        if (isMeasureing) {

            switch (reason) {
                case BLE_DISCONNECT:
                    btn_start.setEnabled(false);
                    btn_start.setTextColor(getResources().getColor(R.color.violet));
                    // The stop's timing picks the minute value sent. For example, count 200 gives
                    // -1 and count 400 gives -2. When count is 0, currentMin keeps its value.
                    if (count > 0 && count <= 360) {
                        currentMin = -1;
                        Logger.log(TAG, "0-6分钟内 通讯异常 ");
                    } else if (count > 360) {
                        currentMin = -2;
                        Logger.log(TAG, "6-8分钟 通讯异常 ");
                    }

                    break;
                case FINGER_OUT:

                    btn_start.setEnabled(true);
                    btn_start.setTextColor(getResources().getColor(R.color.white));
                    if (count > 0 && count <= 360) {//0-6分钟
                        currentMin = -1;
                        Logger.log(TAG, " 手指脱落  0-6分钟内 通讯异常 ");
                    } else if (count > 360) {
                        currentMin = -2;//-2  为手指脱落 6-8分钟数据
                        Logger.log(TAG, " 手指脱落 6-8分钟 通讯异常 ");
                    }
                    break;
                case ACTIVE_STOP:
                    btn_start.setEnabled(true);
                    btn_start.setTextColor(getResources().getColor(R.color.white));
                    // A manual stop always sends minute 100, whatever the elapsed time.
                    currentMin = 100;
                    Logger.log(TAG, "紧急停止");
                    break;
            }
            // upLoadMeasureData copies currentMin and examUuid into locals before its asynchronous
            // request. That is why the resets below do not change what this final upload sends.
            upLoadMeasureData();
            refreshReprot();
        } else {

            switch (reason) {
                case BLE_DISCONNECT:
                    btn_start.setEnabled(false);
                    btn_start.setTextColor(getResources().getColor(R.color.violet));
                    break;
                case FINGER_OUT:
                    btn_start.setEnabled(true);
                    btn_start.setTextColor(getResources().getColor(R.color.white));
                    break;
                case ACTIVE_STOP:
                    btn_start.setEnabled(true);
                    btn_start.setTextColor(getResources().getColor(R.color.white));
                    break;

            }
        }
        // These resets run on both branches, so any stop leaves an idle state with the stop button
        // disabled.
        isMeasureing = false;
        count = 0;
        currentMin = 0;
        examUuid = "";
        btn_stop.setEnabled(false);
        btn_stop.setTextColor(getResources().getColor(R.color.violet));

        resetTime();
    }


    /**
     * Resets the report, counters and exam id, then ticks once per second starting at once. The
     * caller must set examUuid and currentMin after this call, because this method clears them.
     */
    private void startTimer() {
        if (timer != null) {
            timer.cancel();
        }
        resetReport();
        isMeasureing = true;
        count = 0;
        calendar.setTime(DateUtils.parse("2000-01-01 00:00:00", "yyyy-MM-dd HH:mm:ss"));
        btn_start.setEnabled(false);
        btn_stop.setEnabled(true);
        btn_stop.setTextColor(getResources().getColor(R.color.white));
        btn_start.setTextColor(getResources().getColor(R.color.violet));
        // The next step reading becomes the baseline for this test's step total.
        hasStartStep = false;
        currentMin = 0;
        examUuid = "";
        timer = new Timer("定时器");
        timer.schedule(new TimerTask() {
            public void run() {
                // TimerTask runs on a background thread, so every tick switches to the activity's
                // UI thread before touching views and shared fields.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {

                        // Index 15 of "yyyy-MM-dd HH:mm:ss" is the last minute digit, so the text
                        // reads M:SS. For example, count 480 formats as 00:08:00 and gives "8:00".
                        String time = DateUtils.format(calendar.getTime(), "yyyy-MM-dd HH:mm:ss").substring(15);
                        progress_bar.setProgressWithText(count, time);
                        // From six minutes on, manual stop is disabled.
                        if (count >= 360) {
                            btn_stop.setEnabled(false);
                            btn_stop.setTextColor(getResources().getColor(R.color.violet));
                        }
                        // Uploads at every full minute from 1 to 8. The six-minute upload also
                        // builds the summary from the samples collected so far.
                        if (count == 60 || count == 120 || count == 180 ||
                                count == 240 ||
                                count == 300||count == 360||count == 420||count == 480) {
                            Logger.log(TAG, "上传第 " + (count / 60) + " 分钟的数据");
                            upLoadMeasureData();
                            if (count == 360) {
                                refreshReprot();
                            }
                        }
                        // At 8:00 the count is not incremented again, so the eighth-minute upload
                        // runs once, just before the timer is cancelled here.
                        if (time.equals("8:00")) {
                            Logger.log(TAG, "倒计时结束");
                            isMeasureing = false;
                            if (timer != null) {
                                timer.cancel();
                            }
                            resetTime();
                            // The start button is turned back on only if the BLE link is still up.
                            if (isBleConnect) {
                                btn_start.setEnabled(true);
                                btn_stop.setEnabled(false);
                                btn_stop.setTextColor(getResources().getColor(R.color.violet));
                                btn_start.setTextColor(getResources().getColor(R.color.white));
                            }
                        } else {
                            // Clock and count move forward together, so the progress value and the
                            // M:SS text stay in step.
                            calendar.add(Calendar.SECOND, 1);
                            count++;
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Puts the progress bar back to 0 with the text "0:00".
     */
    private void resetTime() {
        count = 0;
        calendar.setTime(DateUtils.parse("2000-01-01 00:00:00", "yyyy-MM-dd HH:mm:ss"));
        String time = DateUtils.format(calendar.getTime(), "yyyy-MM-dd HH:mm:ss").substring(15);
        progress_bar.setProgressWithText(count, time);
    }


    @Override
    public void onRecordDataResponse(String recordData, String recordTime, long bleRecordTotalLenght) {

    }

    /**
     * The BLE callbacks below only wrap each reading in a Message. All view and state changes
     * happen in MeasureHandler, in the order the messages arrive.
     */
    @Override
    public void onRealTimeSpoData(final int realTimeSpoDate) {
        Message message = new Message();
        message.obj = realTimeSpoDate;
        message.what = REFREH_SPO2;
        mHandler.sendMessage(message);


    }


    @Override
    public void onRealTimePRData(final int realTimePRDate) {
        Message message = new Message();
        message.obj = realTimePRDate;
        message.what = REFREH_PR;
        mHandler.sendMessage(message);

    }

    @Override
    public void onRealTimePIData(float realTimePIDate) {

    }

    @Override
    public void onRealTimeWaveData(Float realTimeWaveDate) {

    }

    @Override
    public void onRealTimeRRData(final int realTimeRRDate) {
        Message message = new Message();
        message.obj = realTimeRRDate;
        message.what = REFREH_RR;
        mHandler.sendMessage(message);

    }

    @Override
    public void onRealTimeStep(final int realTimeStep) {
        //更新数据
        Message message = new Message();
        message.obj = realTimeStep;
        message.what = REFREH_STEP;
        mHandler.sendMessage(message);

    }


    /**
     * Treated as finger-out. The handler clears the live values and stops any running test.
     */
    @Override
    public void onRealTimeNone() {
        Message message = new Message();
        message.what = BLE_FINGEROUT;
        mHandler.sendMessage(message);
    }

    @Override
    public void onBindDeviceSuccess(BleDevice2 mDevice) {

    }

    @Override
    public void onBindDeviceFail(int netError) {

    }

    @Override
    public void exitSuccess() {

    }

    @Override
    public void onError(final int error) {

    }

    /**
     * Connect and disconnect are also queued, so the button changes run on the handler's thread.
     */
    @Override
    public void onConnectedDeviceSuccess() {
        Message message = new Message();
        message.what = BLE_CONNECT_SUCCESS;
        mHandler.sendMessage(message);

    }

    @Override
    public void onDisconnected() {
        Message message = new Message();
        message.what = BLE_CONNECT_FAIL;
        mHandler.sendMessage(message);
    }

    @Override
    public void onStateChanged(int state, int changeState) {

    }

    /**
     * Static so it holds no strong reference to the fragment. Every case first checks that the
     * weak reference still returns a fragment and drops the message if not.
     */
    public static class MeasureHandler extends Handler {
        private WeakReference<Fragment> fragmentRef;

        public MeasureHandler(Fragment fragment) {
            this.fragmentRef = new WeakReference<Fragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef.get() != null) {
                switch (msg.what) {

                    // A valid SpO2 reading ends a finger-out episode, so the next finger-out shows
                    // its toast again.
                    case REFREH_SPO2:
                        int spo2 = (int) msg.obj;
                        AppUtils.setIntText(spo2, "", ((SixMinMeasureFragment) fragmentRef.get()).spo2_value);
                        ((SixMinMeasureFragment) fragmentRef.get()).hasShowFignerOut = false;
                        ((SixMinMeasureFragment) fragmentRef.get()).isFingerOut = false;

                        // Samples taken while idle are shown but not recorded.
                        if (((SixMinMeasureFragment) fragmentRef.get()).isMeasureing) {
                            ((SixMinMeasureFragment) fragmentRef.get()).spo2List.add(spo2);
                        }
                        break;
                    case REFREH_PR:
                        int pr = (int) msg.obj;
                        AppUtils.setIntText(pr, "", ((SixMinMeasureFragment) fragmentRef.get()).pluse_rate_value);


                        if (((SixMinMeasureFragment) fragmentRef.get()).isMeasureing) {
                            ((SixMinMeasureFragment) fragmentRef.get()).prList.add(pr);
                        }
                        break;
                    case REFREH_RR:
                        int rr = (int) msg.obj;
                        AppUtils.setIntText(rr, "", ((SixMinMeasureFragment) fragmentRef.get()).rr_value);
                        break;
                    case REFREH_STEP:
                        int step = (int) msg.obj;

                        // Makes the step text smaller as the count gets more digits. For example,
                        // 1500 uses size 32 and 12000 uses size 26.
                        if (step >= 10000) {
                            ((SixMinMeasureFragment) fragmentRef.get()).step_value.setTextSize(26);
                        } else if (step >= 1000) {
                            ((SixMinMeasureFragment) fragmentRef.get()).step_value.setTextSize(32);
                        } else if (step >= 100) {
                            ((SixMinMeasureFragment) fragmentRef.get()).step_value.setTextSize(38);
                        } else {
                            ((SixMinMeasureFragment) fragmentRef.get()).step_value.setTextSize(42);
                        }

                        AppUtils.setIntText(step, "", ((SixMinMeasureFragment) fragmentRef.get()).step_value);
                        if (!((SixMinMeasureFragment) fragmentRef.get()).hasStartStep) {
                            ((SixMinMeasureFragment) fragmentRef.get()).startStep = step;
                            ((SixMinMeasureFragment) fragmentRef.get()).hasStartStep = true;
                        }

                        break;
                    // Clears the live values before stopping. A final upload then parses "--" from
                    // these fields and sends 0 for them.
                    case BLE_FINGEROUT:
                        ((SixMinMeasureFragment) fragmentRef.get()).isFingerOut = true;
                        ((SixMinMeasureFragment) fragmentRef.get()).resetUi();
                        if (!((SixMinMeasureFragment) fragmentRef.get()).hasShowFignerOut) {
                            ((SixMinMeasureFragment) fragmentRef.get()).hasShowFignerOut = true;
                            ToastUtils2.showTextToast(fragmentRef.get().getContext(), "手指脱落", 0);
                        }

                        ((SixMinMeasureFragment) fragmentRef.get()).resetStateAndUpLoadToServer(StopReason.FINGER_OUT);

                        break;

                    // On every connect, start is enabled and stop disabled, even if a reconnect
                    // happens while no test is running.
                    case BLE_CONNECT_SUCCESS:

                        if (!((SixMinMeasureFragment) fragmentRef.get()).isBleConnect) {
                            ToastUtils2.showTextToast(fragmentRef.get().getContext(), "蓝牙已连接", 0);
                        }
                        ((SixMinMeasureFragment) fragmentRef.get()).hasShowFignerOut = false;
                        ((SixMinMeasureFragment) fragmentRef.get()).isBleConnect = true;

                        ((SixMinMeasureFragment) fragmentRef.get()).btn_start.setEnabled(true);
                        ((SixMinMeasureFragment) fragmentRef.get()).btn_stop.setEnabled(false);
                        ((SixMinMeasureFragment) fragmentRef.get()).btn_stop.setTextColor(fragmentRef.get().getResources().getColor(R.color.violet));
                        ((SixMinMeasureFragment) fragmentRef.get()).btn_start.setTextColor(fragmentRef.get().getResources().getColor(R.color.white));

                        break;
                    // Acts only on a change from connected to disconnected, so repeated disconnect
                    // callbacks do not stop the test twice.
                    case BLE_CONNECT_FAIL:
                        if (((SixMinMeasureFragment) fragmentRef.get()).isBleConnect) {
                            ToastUtils2.showTextToast(fragmentRef.get().getContext(), "蓝牙已断开", 0);
                            ((SixMinMeasureFragment) fragmentRef.get()).isBleConnect = false;
                            ((SixMinMeasureFragment) fragmentRef.get()).resetStateAndUpLoadToServer(StopReason.BLE_DISCONNECT);
                        }
                        break;

                    // startTimer clears examUuid and currentMin, so the id is stored and the
                    // minute raised to 1 only after that call.
                    case START_MEASURE:
                        ((SixMinMeasureFragment) fragmentRef.get()).startTimer();
                        ((SixMinMeasureFragment) fragmentRef.get()).examUuid = (String) msg.obj;
                        ((SixMinMeasureFragment) fragmentRef.get()).currentMin++;
                        Logger.log(((SixMinMeasureFragment) fragmentRef.get()).TAG," 开始计时   " + ((SixMinMeasureFragment) fragmentRef.get()).examUuid);
                        break;
                }
            }
        }
    }


    /**
     * Per-test samples, added only while isMeasureing. resetReport clears them.
     */
    private ArrayList<Integer> spo2List = new ArrayList<>();
    private ArrayList<Integer> prList = new ArrayList<>();

    /**
     * Builds the summary from the collected samples. If either list is empty, it shows "--"
     * instead, which also keeps the divisions below from dividing by zero.
     */
    private void refreshReprot() {
        if (prList.isEmpty() || spo2List.isEmpty()) {
            resetReport();
            return;
        }
        int spo2Min = spo2List.get(0);
        int avgSpo2 = 0;
        int spo2_90Count = 0;
        int prMax = prList.get(0);
        int prMin = prList.get(0);
        int avgPr = 0;


        int step = 0;
        try {
            // Step total is the displayed step count minus the baseline. If the text is "--",
            // parsing fails and the total stays 0.
            step = Integer.parseInt(step_value.getText().toString().trim()) - startStep;

        } catch (Exception e) {
        }

        for (int i = 0; i < prList.size(); i++) {

            if (prMax < prList.get(i)) {
                prMax = prList.get(i);
            }
            if (prMin > prList.get(i)) {
                prMin = prList.get(i);
            }
            avgPr = avgPr + prList.get(i);
        }
        // Integer division drops the fraction. For example, samples 70 and 71 give an average of
        // 70.
        avgPr = avgPr / prList.size();
        for (int i = 0; i < spo2List.size(); i++) {

            if (spo2Min > spo2List.get(i)) {
                spo2Min = spo2List.get(i);
            }

            avgSpo2 = avgSpo2 + spo2List.get(i);
            // Counts samples below 90, not the time spent below 90.
            if (spo2List.get(i) < 90) {
                spo2_90Count++;
            }

        }
        avgSpo2 = avgSpo2 / spo2List.size();

        AppUtils.setIntText(prMax, "", tv_biggest_hr);
        AppUtils.setIntText(prMin, "", tv_littlest_hr);
        AppUtils.setIntText(avgPr, "", tv_avg_hr);
        // Shows 60% to 90% of the peak pulse, truncated. For example, a peak of 150 gives
        // "90-135".
        tv_bxl_hr.setText((int) (0.6 * prMax) + "-" + (int) (0.9 * prMax));
        AppUtils.setIntText(spo2Min, "", tv_littlest_ox);
        AppUtils.setIntText(avgSpo2, "", tv_avg_ox);
        AppUtils.setIntText(spo2_90Count, "", tv__ox_90);
        AppUtils.setIntText(step, "", tv_step);

    }

    /**
     * Clears both the sample lists and the summary views. It is called before each test and when
     * the lists are empty.
     */
    private void resetReport() {
        spo2List.clear();
        prList.clear();
        tv_biggest_hr.setText("--");
        tv_littlest_hr.setText("--");
        tv_avg_hr.setText("--");
        tv_bxl_hr.setText("--");
        tv_littlest_ox.setText("--");
        tv_avg_ox.setText("--");
        tv__ox_90.setText("--");
        tv_step.setText("--");
    }


    /**
     * Resets only the four live reading views. The summary is left as it is.
     */
    private void resetUi() {
        step_value.setText("--");
        spo2_value.setText("--");
        pluse_rate_value.setText("--");
        rr_value.setText("--");
    }


    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Stops ticks and queued messages so nothing touches views after destroy. The service is then
     * released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isMeasureing = false;
        // Passing null removes every pending message and callback, including the delayed
        // startMeasure runnable.
        mHandler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
        }
        try {

            // The service is stopped and released only if onServiceConnected delivered a
            // binder; it is unbound whenever bindService succeeded.
            if (binder != null) {
                binder.clearListener();
                binder.closeGatt();
            }
            if (isServiceBound) {
                isServiceBound = false;
                getActivity().unbindService(bleService);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the values currently shown rather than the sample lists. It sends them with the member
     * id, current time, exam id and minute. The server's reply decides whether the timer starts or
     * the minute is raised.
     */
    private void upLoadMeasureData() {
        int spo2_value_d = 0;
        try {
            // Each parse failure, such as "--", leaves the value at 0.
            spo2_value_d = Integer.parseInt(spo2_value.getText().toString().trim());
        } catch (Exception e) {
        }

        int pr_value_d = 0;
        try {
            pr_value_d = Integer.parseInt(pluse_rate_value.getText().toString().trim());
        } catch (Exception e) {
        }
        int rr_value_d = 0;
        try {
            rr_value_d = Integer.parseInt(rr_value.getText().toString().trim());
        } catch (Exception e) {
        }
        int step_value_d = 0;
        try {
            step_value_d = Integer.parseInt(step_value.getText().toString().trim());
        } catch (Exception e) {
        }

        String date = AppUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss");


        // If the member id is missing or not numeric, 0 is sent.
        int memberId = 0;
        try {
            memberId = Integer.parseInt(IchoiceApplication.getInstance().userProfileInfo
                    .getMemberId());
        } catch (Exception e) {

        }
        // Locals keep the values from the time of the call, because the state may be reset before
        // the reply arrives.
        int min = currentMin;
        String uuid = examUuid;
        Logger.log(TAG," currentMin   " + currentMin+" examUuid "+examUuid);
      new HealthUploader(IchoiceApplication.getContext()).uploadVitalSigns(IchoiceApplication.getInstance().user.getToken(), memberId, spo2_value_d, pr_value_d, rr_value_d, step_value_d,
              date, uuid, min, new ReportCallback() {
          @Override
          public void onReportData(JSONObject object) {
              AppUtils.logJsonConcatenated(" onSuccess   ", object, TAG);
              if (object != null) {

                  try {
                      int Code = object.getInt("Code");
                      if (Code == 0) {// 返回成功上传
                          // A non-null Data holds the exam id. It starts the timer through the
                          // handler, so startTimer runs on the handler's thread.
                          if (!object.isNull("Data")) {//服务器返回第一次上传标识ID
                              //启动计时
                              Message message = new Message();
                              message.what =START_MEASURE;
                              message.obj = object.getString("Data");
                              mHandler.sendMessage(message);
                          } else {// 服务器并没有返回第一次上传标识符Id  继续上传数据

                              // Without Data, the minute is raised only when the minute sent was
                              // between 0 and 9. The negative and 100 stop values leave it
                              // unchanged.
                              if (min >= 0 && min <= 9) {//前10分钟继续上传数据
                                  currentMin++;
                              }
                          }


                      } else if (Code == 7050) {
                          ToastUtils2.showTextToast(getContext(), "请等待", 2000);
                      } else if (Code == 7060) {
                          ToastUtils2.showTextToast(getContext(), "用户非6分钟计步患者", 2000);
                      } else if (Code == 7051) {
                          ToastUtils2.showTextToast(getContext(), "数据错误", 2000);
                      } else if (Code == 7052) {
                          ToastUtils2.showTextToast(getContext(), "测试已结束", 2000);
                      } else if (Code == 1004) {
                          ToastUtils2.showTextToast(getContext(), "无效的用户登录凭证", 2000);
                      } else if (Code == 2005) {
                          // On this code, all activities are closed, the user is logged out and
                          // the login screen opens in a new task.
                          ActivityStack.finishAll();
                          IchoiceApplication.getInstance().user.logout();
                          IchoiceApplication.getContext().
                                  startActivity(new Intent(IchoiceApplication.getContext(), LoginActivity.class)
                                          .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                      } else {
                          // Any other code shows the raw reply as a toast.
                          ToastUtils2.showTextToast(getContext(), object.toString(), 2000);
                      }
                  } catch (JSONException e) {
                      e.printStackTrace();
                      ToastUtils2.showTextToast(getContext(), "上传数据出错", 2000);
                  }

              }

          }
          @Override
          public void onProgress(int progress) {


          }
          @Override
          public void onError(String msg) {
              AppUtils.logTwoConcatenated(" onError   ", msg, TAG);
              // A null message falls back to a generic network toast.
              if (msg == null) {
                  ToastUtils2.showTextToast(getContext(), "网络异常", 2000);
              } else {
                  ToastUtils2.showTextToast(getContext(), msg, 2000);
              }
          }
        });

    }


}
