/*
 * Shows a live ECG trace and a pulse wave from a connected device, runs a fixed-length recording
 * and then moves on to the next screen. Hex strings arriving through the BleCallback methods are
 * appended to receiveData. EcgParseThread repeatedly scans that buffer for known frame headers,
 * acts on command replies, and decodes data frames into ECG and pulse samples that it posts to
 * ActivityHandler on the main thread. The handler draws the samples, updates a countdown driven by
 * the Timer from startRecord, and raises the error dialog. Buttons set clickCmd and ask the binder
 * to stop the wave, and the replies that follow choose the next step from clickCmd and isChecking;
 * hasMeasure, set when finishing or destroyed, stops both the thread and the handler.
 */
package com.belsavex.ichoice.healthcheck.activity.ecg;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.healthcheck.fragment.ecg.FenreVanDialogFragment;
import com.belsavex.ichoice.healthcheck.service.MD100BService;
import com.belsavex.ichoice.healthcheck.view.Md100SBView;
import com.belsavex.ichoice.healthcheck.view.RealTimePulseWaveChart;
import com.belsavex.ichoice.utils.NDKUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.LogUtils;
import fenrevan.command.BleCallback;
import fenrevan.device.DeviceType;
import app.guide.model.GuideStub;
import app.util2.HexCodec;
import app.util.Logger;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.lang.ref.WeakReference;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class FenreVanBpWaveActivity extends BaseActivty implements FenreVanDialogFragment.DialogClickListener, BleCallback {
    /**
     * Message codes for ActivityHandler: a decoded batch to draw, a countdown tick, the end of the
     * recording, and a measurement error.
     */
    private static final int MSG_REFRESH = 1;
    private static final int MSG_TIMER_REFRESH = 2;

    private static final int MSG_TIMER_END = 3;
    private static final int MSG_MEASURE_ERROR = 4;

    /**
     * The pulse chart is handed the whole ppgHandledList on every draw message; ecg_chart below
     * draws entryList through lineDataSet.
     */
    @BindView(R.id.pulse_wave_chart)
    public RealTimePulseWaveChart pulse_wave_chart;
    @BindView(R.id.ecg_chart)
    public LineChart ecg_chart;
    @BindView(R.id.tv_next)
    public TextView tv_next;

    @BindView(R.id.btn_start)
    public TextView tv_start;
    @BindView(R.id.btn_end)
    public TextView tv_end;

    @BindView(R.id.ecg_ox_view)
    public Md100SBView ecg_ox_view;

    private String TAG = getClass().getSimpleName();
    /**
     * Taken from MD100BCheckActivity in initialize; if that activity is not in the stack it stays
     * null, and sendQuitCmd and endRecord then do nothing.
     */
    private MD100BService.MD100BServiceBinder binder;
    private EcgParseThread fenreVanThread;
    private ActivityHandler bleHandler;


    /**
     * The parse loop offers a matched data frame here and takes at most one frame from it later in
     * the same pass, so it works as a one-thread hand-off.
     */
    private LinkedBlockingQueue<String> stringLinkedBlockingQueue = new LinkedBlockingQueue<>();

    /**
     * Backing list of lineDataSet, so changes show after notifyDataSetChanged; once full, the
     * oldest point is removed for each new one, and a LinkedList keeps remove(0) cheap.
     */
    public List<Entry> entryList = new LinkedList<>();
    public LineDataSet lineDataSet;
    /**
     * maxPulseWaveInScreen and scale stay zero until the runnable posted in initialize has
     * measured ecg_ox_view.
     */
    private int maxPulseWaveInScreen;
    private float scale;
    /**
     * Set once the device confirms the recording has started; when the wave is later exited it
     * decides between asking for the record list and simply finishing.
     */
    private boolean isChecking;
    private int viewHeight;
    private int viewWidth;
    /**
     * Running number of ECG points drawn so far; it also serves as the x index of each point.
     */
    private int currentDrawEcgCount;
    /**
     * Which button started the current stop request: 1 start, 2 end/next, 3 top-left back; written
     * by sendQuitCmd, read by the parse thread.
     */
    private int clickCmd;


    private int count;
    private Timer timer;
    private FenreVanDialogFragment fenreVanDialogFragment;
    /**
     * True once the screen is finishing or destroyed; the handler ignores every message and the
     * parse thread returns when it is set.
     */
    private boolean hasMeasure;


    /**
     * Static with a weak reference, so a message still queued after the screen closes does not
     * hold the activity in memory.
     */
    public static class ActivityHandler extends Handler {
        private WeakReference<FenreVanBpWaveActivity> activityRef;

        public ActivityHandler(FenreVanBpWaveActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages are dropped if the activity has been collected or measuring has ended.
            if (null != activityRef.get()) {
                if (activityRef.get().hasMeasure) return;

                switch (msg.what) {
                    case MSG_REFRESH:
                        if (activityRef.get().pulse_wave_chart != null) {
                            activityRef.get().pulse_wave_chart.setData(activityRef.get().ppgHandledList);
                        }
                        // msg.obj is a list of integers where each value ends in a comma, e.g.
                        // "2100,2110,2090,2080,"; cutting the last character leaves four values to
                        // split.
                        String dealData = (String) msg.obj;
                        String[] split = dealData.substring(0, dealData.length() - 1).split(",");
                        for (int i = 0; i < split.length; i++) {
                            activityRef.get().currentDrawEcgCount++;
                            if (activityRef.get().currentDrawEcgCount == 1) {
                                Logger.debug(activityRef.get().TAG, "收到第一包数   ");
                            }
                            // Once the count reaches the screen capacity, each new point removes
                            // the oldest, e.g. with a capacity of 600 the 600th point drops the
                            // first, so the list stays at about one screen of points.
                            if (activityRef.get().currentDrawEcgCount >= activityRef.get().maxPulseWaveInScreen) {
                                activityRef.get().entryList.remove(0);
                            }
                            // x is the point index times scale, so consecutive points are spaced
                            // by scale units along the axis.
                            activityRef.get().entryList.add(new Entry(activityRef.get().currentDrawEcgCount * activityRef.get().scale, Integer.parseInt(split[i])));
                        }
                        if (activityRef.get().ecg_chart == null) {
                            return;
                        }
                        // With no dialog showing, a NaN visible range means the chart cannot place
                        // the data; an error message is sent and this batch is not redrawn.
                        if (activityRef.get().hasMeasure || activityRef.get().fenreVanDialogFragment.isShow()) {
                        } else if (Float.isNaN(activityRef.get().ecg_chart.getLowestVisibleX()) || Float.isNaN(activityRef.get().ecg_chart.getHighestVisibleX())) {
                            Logger.debug(activityRef.get().TAG, "onError ecg_chart.getVisibleX()  isNaN ");
                            activityRef.get().bleHandler.sendEmptyMessage(MSG_MEASURE_ERROR);
                            return;
                        }
                        if (activityRef.get().ecg_chart != null) {
                            activityRef.get().ecg_chart.notifyDataSetChanged();
                            activityRef.get().ecg_chart.invalidate();
                            // Scrolls so the newest point sits at the right edge, e.g. count 700,
                            // capacity 600, scale 2 gives x 200.
                            if (activityRef.get().currentDrawEcgCount >= activityRef.get().maxPulseWaveInScreen) {
                                activityRef.get().ecg_chart.moveViewToX((activityRef.get().currentDrawEcgCount - activityRef.get().maxPulseWaveInScreen) * activityRef.get().scale);
                            }
                        }
                        break;
                    case MSG_TIMER_REFRESH:
                        // Locale.ENGLISH keeps the formatted digits parseable by parseInt; the "#"
                        // pattern with HALF_UP rounds to whole seconds, e.g. 1300 samples gives 20
                        // - 5.2 = 14.8, shown as 15, and 5000 samples gives 0.
                        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
                        DecimalFormat df = new DecimalFormat("#", decimalFormatSymbols);
                        df.setRoundingMode(RoundingMode.HALF_UP);
                        activityRef.get().count = Integer.parseInt(df.format(20.0f - activityRef.get().currentEcgCount*1.0f / 250.0f));
                        if (activityRef.get().count < 0) {
                            activityRef.get().count = 0;
                        }
                        if (activityRef.get().tv_end != null)
                            activityRef.get().tv_end.setText(activityRef.get().count + " s");
                        break;
                    // Stops the countdown, enables both buttons, shows the next label, and stores
                    // the frames recorded since startRecord in SPUtils under "checkTempString".
                    case MSG_TIMER_END:
                        if (activityRef.get().timer != null) {
                            activityRef.get().timer.cancel();
                        }
                        if (activityRef.get().tv_end != null && activityRef.get().tv_start != null) {
                            activityRef.get().tv_end.setActivated(true);
                            activityRef.get().tv_start.setActivated(true);
                            activityRef.get().tv_end.setText(R.string.next1);
                            String checkTempString = activityRef.get().realTimeData.toString();
                            SPUtils.getInstance().put("checkTempString", checkTempString);
                        }
                        break;
                    case MSG_MEASURE_ERROR:
                        activityRef.get().showDialog();
                        break;
                }
            }
        }
    }


    /**
     * Runs on the parse thread when the end-of-record frame arrives: with clickCmd 2 it opens the
     * input screen, with 3 it stops real-time data and closes if a binder exists, and any other
     * value does nothing.
     */
    private void endRecord() {
        LogUtils.d("结束血压校准 ");
        if (clickCmd == 2) {
            startActivity(MD100BFenreVanBpInputActivity.class);
            finish();
        } else if (clickCmd == 3) {
            if (binder != null) {
                binder.stopRealTime();
                finish();
            }
        }
    }


    @Override
    public int contentViewID() {
        // The window's soft-input mode is set here, while the layout id is being supplied to the
        // base class.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return R.layout.activity_ecg_bp_wave;
    }

    @Override
    public void initialize() {
        // Created first, so the handler exists before the parse thread or the timer can post to
        // it.
        bleHandler = new ActivityHandler(this);
        setTopTitle(getString(R.string.ecg_bp_check), true);
        btnLeft.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_back));
        // The top-left button goes through the same stop request as the other buttons, with
        // clickCmd 3, because system back is ignored by onBackPressed.
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendQuitCmd(3);
            }
        });
        fenreVanDialogFragment = new FenreVanDialogFragment();
        fenreVanDialogFragment.setClickListener(this);
        // At first only start can be pressed; end becomes active when the recording finishes.
        tv_start.setActivated(true);
        tv_end.setActivated(false);


        // 波形初始化

        ecg_ox_view.post(new Runnable() {
            @Override
            public void run() {
                // Runs in a posted runnable so the view has been laid out and its measured size is
                // non-zero.
                viewHeight = ecg_ox_view.getMeasuredHeight();
                viewWidth = ecg_ox_view.getMeasuredWidth();

                // 根据控件的宽高判断每个大格子的宽 判断1秒250个点 每个点的宽度(近似)
                scale = viewHeight * 1.0f / (ecg_ox_view.getMaxRowCount() * 5 * 20);
                // 获取屏幕内最多能显示的点数
                maxPulseWaveInScreen = (int) (viewWidth / scale);
                // scale is the view height over rows*5*20, and capacity is the width over scale,
                // e.g. height 800 with 8 rows gives scale 1.0, and width 1080 then holds 1080
                // points.
                pulse_wave_chart.setMaxPulseWaveInScreen(maxPulseWaveInScreen);
                pulse_wave_chart.setPerDataXSpace(scale);
                ecg_chart.setDescription(null);
                ecg_chart.setNoDataText("");
                ecg_chart.setTouchEnabled(false);
                ecg_chart.setDragYEnabled(false);
                ecg_chart.setDragXEnabled(false);
                ecg_chart.setScaleEnabled(false);
                ecg_chart.setDrawGridBackground(false);
                ecg_chart.setDragDecelerationEnabled(true);
                ecg_chart.getAxisRight().setEnabled(false);
                ecg_chart.setPinchZoom(false);
                //背景颜色
                ecg_chart.setBackgroundColor(Color.TRANSPARENT);
                //图列
                Legend legend = ecg_chart.getLegend();
                legend.setForm(Legend.LegendForm.LINE);
                legend.setEnabled(false);
                //横轴
                XAxis xAxis = ecg_chart.getXAxis();
                // A very large maximum keeps growing x values inside the axis; the visible window
                // is moved with moveViewToX instead.
                xAxis.setAxisMaximum(Float.MAX_VALUE);
                xAxis.setAxisMinimum(0);
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setDrawLabels(false);
                xAxis.setDrawGridLines(false);
                xAxis.setDrawAxisLine(false);
                //纵轴
                YAxis leftAxis = ecg_chart.getAxisLeft();
                leftAxis.setTextColor(Color.BLACK);
                // The y range is centred on 2048 with rows/4*264 on each side, e.g. 8 rows gives
                // 1520 to 2576; decoded ECG values use the same 264 factor and 2048 offset.
                leftAxis.setAxisMaximum(ecg_ox_view.getMaxRowCount() * 1.0f / 4 * 264 + 2048);
                leftAxis.setAxisMinimum(2048 - ecg_ox_view.getMaxRowCount() * 1.0f / 4 * 264);
                Logger.debug(TAG, "leftAxis.getAxisMaximum()  " + leftAxis.getAxisMaximum() + " leftAxis.getAxisMinimum()  " + leftAxis.getAxisMinimum());

                leftAxis.setDrawGridLines(false);
                leftAxis.setDrawLabels(false);
                leftAxis.setDrawAxisLine(false);

                lineDataSet = new LineDataSet(entryList, "");
                lineDataSet.setColor(getResources().getColor(R.color.color_000000));
                lineDataSet.setDrawCircles(false);
                lineDataSet.setDrawValues(false);

                LineData lineData = new LineData(lineDataSet);

                ecg_chart.setData(lineData);
                ecg_chart.setViewPortOffsets(0, 0, 0, 0);

                // Equal minimum and maximum fix the visible width at viewWidth x units, which with
                // x = index*scale is exactly maxPulseWaveInScreen points.
                ecg_chart.setVisibleXRangeMaximum(viewWidth);
                ecg_chart.setVisibleXRangeMinimum(viewWidth);


                    // Shares the binder of the first MD100BCheckActivity found in the activity
                    // stack and registers this screen for its callbacks.
                    List<Activity> activityList = ActivityUtils.getActivityList();
                    for (Activity activity : activityList) {
                        if (activity instanceof  MD100BCheckActivity) {
                            MD100BCheckActivity fatherActivity = (MD100BCheckActivity) activity;
                            binder = fatherActivity.getBinder();
                            if (binder != null) {
                                binder.addListener(FenreVanBpWaveActivity.this);
                                // The stopEcgTest call is delayed 200 ms after registering and is
                                // skipped if the screen is already finishing.
                                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (binder != null)
                                            if (!isFinishing()) {
                                                binder.stopEcgTest();
                                            }
                                    }
                                }, 200);
                            }
                            break;
                        }
                    }

                // The native filter is set up before the thread starts, because every decoded
                // sample is pushed into it; 3495 reappears in the scaling of filtered values.
                NDKUtils.SingleLeadECG_Init(500, 3495, 0, 1);
                fenreVanThread = new EcgParseThread();
                try {
                    // 10 is Thread.MAX_PRIORITY; if setPriority throws, the exception is logged
                    // and the finally block still starts the thread.
                    fenreVanThread.setPriority(10);
                } catch (Exception e) {
                    LogUtils.d("设置线程优先级失败 " + e.getMessage());
                } finally {
                    fenreVanThread.start();
                }
            }
        });
    }

    @Override
    public void okClick() {
        finish();
    }

    @Override
    public void cancelClick() {

    }

    /**
     * A button acts only while it is activated; startRecord deactivates both buttons, and
     * MSG_TIMER_END activates them again.
     */
    @OnClick({R.id.btn_end, R.id.btn_start, 2131298122})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_start:
                if (tv_start.isActivated()) {
                    sendQuitCmd(1);
                }
                break;
            case R.id.btn_end:
                if (tv_end.isActivated()) {
                    sendQuitCmd(2);
                }
                break;
        }
    }

    /**
     * Synchronized so clickCmd and the stop request are set together; the device's reply to
     * stopWave is handled by the parse thread using clickCmd, and with no binder the click is
     * ignored and clickCmd is left unchanged.
     */
    private synchronized void sendQuitCmd(int cmd) {
        if (binder != null) {
            clickCmd = cmd;
            binder.stopWave();
        }
    }

    private long startTime;
    /**
     * ppgList is a sliding window of up to 750 raw pulse values used for the mean and range;
     * ppgHandledList keeps every processed pulse value for the pulse chart.
     */
    private List<Integer> ppgList = new ArrayList<>();
    private List<Integer> ppgHandledList = new ArrayList<>();
    /**
     * realTimeData collects data frames since startRecord, receiveData is the raw hex stream from
     * the device, and ecgHandledData collects the scaled ECG values.
     */
    private StringBuffer realTimeData = new StringBuffer();
    private StringBuffer receiveData = new StringBuffer();
    private StringBuffer ecgHandledData = new StringBuffer();



    @Override
    public void onBackPressed() {

    }

    /**
     * Runs for the life of the screen and exits only when hasMeasure is set; an exception is
     * logged and the loop carries on.
     */
    public class EcgParseThread extends Thread {
        private EcgParseThread() {
        }

        @Override
        public void run() {
            while (true) {
                try {
                    if (hasMeasure) {
                        return;
                    }
                    int indexStart = 0;
                    int indexEnd = 0;
                    startTime = System.currentTimeMillis();
                    // Works on a snapshot and then deletes the matched range from the live buffer;
                    // new data is only appended at the end, so offsets found in the snapshot still
                    // point at the same characters.
                    String currentTotalData = receiveData.toString();
                    LogUtils.d("currentTotalData.length() " + currentTotalData.length() + "  " + currentTotalData);
                    // Headers are tested in a fixed order and only the first one that matches is
                    // handled in each pass; the length check waits until the whole frame has
                    // arrived, and in the meantime nothing is deleted.
                    if (currentTotalData.contains("55aa01030000") && (currentTotalData.length() >= (currentTotalData.indexOf("55aa01030000") + 12))) {
                        indexStart = currentTotalData.indexOf("55aa01030000");
                        indexEnd = indexStart + 12;
                        if (binder != null) {
                            binder.stopEcgTest();
                        }
                    } else if (clickCmd == 1 && currentTotalData.contains("55aa0803010000") && (currentTotalData.length() >= (currentTotalData.indexOf("55aa0803010000") + 14))) {
                        isChecking = true;
                        indexStart = currentTotalData.indexOf("55aa0803010000");
                        indexEnd = indexStart + 14;
                        // 命令执行成功
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startRecord();
                            }
                        });
                        // 清除血压校准 执行成功
                    } else if (currentTotalData.contains("55aa06030000") && (currentTotalData.length() >= (currentTotalData.indexOf("55aa06030000") + 12))) {
                        LogUtils.d("清除血压校准 成功");
                        indexStart = currentTotalData.indexOf("55aa06030000");
                        indexEnd = indexStart + 12;
                        // 退出 实时波形  成功
                    } else if (currentTotalData.contains("55aa0903010000") && (currentTotalData.length() >= (currentTotalData.indexOf("55aa0903010000") + 14))) {
                        LogUtils.d("退出 实时波形成功 ");
                        indexStart = currentTotalData.indexOf("55aa0903010000");
                        indexEnd = indexStart + 14;
                        if (clickCmd == 1) {
                            // 退出之前的实时波形 然后开始新的波形
                            if (binder != null) {
                                binder.startEcgTest();
                            }
                        } else if (isChecking && (clickCmd == 2 || clickCmd == 3)) {
                            if (binder != null) {
                                binder.startRecordList();
                            }
                        } else if (!isChecking && clickCmd == 3) {
                            finish();
                        }
                        // 结束记录 波形
                    } else if (currentTotalData.contains("55aa0203") && (currentTotalData.length() >= (currentTotalData.indexOf("55aa0203") + 8))) {
                        indexStart = currentTotalData.indexOf("55aa0203");
                        indexEnd = indexStart + 8;
                        endRecord();
                        // 实时数据
                    } else if (currentTotalData.contains("55aa0737") && (currentTotalData.length() >= (currentTotalData.indexOf("55aa0737") + 120))) {
                        indexStart = currentTotalData.indexOf("55aa0737");
                        indexEnd = indexStart + 120;
                        // If the header appears again inside the body, the frame was cut short by
                        // the next one, so only this header is removed and the following frame is
                        // kept; otherwise the frame is queued unless measuring has ended or the
                        // dialog is showing, and in that case it is still deleted unused.
                        String basicOxRealTime = currentTotalData.substring(indexStart + 8, indexEnd);
                        // 当前数据有问题
                        if (basicOxRealTime.contains("55aa0737")) {
                            LogUtils.d("errorString   " + basicOxRealTime);
                            // 只删除当前包头, 保留后面的数据
                            indexEnd = indexStart + 8;
                        } else if (hasMeasure) {

                        } else if (fenreVanDialogFragment.isShow()) {

                        } else {
                            try {
                                stringLinkedBlockingQueue.offer(currentTotalData.substring(indexStart, indexEnd));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    try {
                        // Both offsets stay zero when nothing matched, so no deletion happens
                        // then.
                        if (indexStart >= 0 && indexEnd > indexStart) {
                            try {
                                receiveData.delete(indexStart, indexEnd);
                            } catch (Exception e) {

                            }
                        }
                        // Caps the raw buffer at 12000 characters by clearing it, which also drops
                        // data for which no header was ever found.
                        if (receiveData.length() > 12000) {
                            receiveData.delete(0, receiveData.length());
                        }
                        if (stringLinkedBlockingQueue.size() > 0) {
                            // take cannot block here, because the size was just checked and only
                            // this thread takes from the queue.
                            String basicOxRealTimeData = stringLinkedBlockingQueue.take();
                            realTimeData.append(basicOxRealTimeData);
                            StringBuffer stringBuffer = new StringBuffer();
                            // Eight samples of 12 hex characters each, starting at offset 20: six
                            // characters of pulse value, then six of ECG value; the last sample, i
                            // = 7, ends at offset 116, inside the 120-character frame.
                            for (int i = 0; i < 8; i++) {
                                int currentTemp = 12 * i;
                                int sampleRate = Integer.parseInt(basicOxRealTimeData.substring(currentTemp + 20, currentTemp + 26), 16);
                                int ecgValue = Integer.parseInt(HexCodec.hexToBinary(basicOxRealTimeData.substring(currentTemp + 26, currentTemp + 32)), 2);
                                // Bit 21 is the sign bit of a 22-bit value; XOR with 0xffc00000
                                // fills the upper bits so the int becomes negative, e.g. 0x3FFFFF
                                // becomes -1 (& binds before ^).
                                if ((ecgValue & 0x200000) != 0) {
                                    ecgValue = ecgValue & 0x3fffff ^ 0xffc00000;
                                    LogUtils.d("收到负数 ");
                                }
                                NDKUtils.SingleLeadECG_PushData(ecgValue);
                                // Every sample is pushed through the filter, but only even indices
                                // are kept, so each frame yields four displayed points.
                                int filteredData = NDKUtils.SingleLeadECG_GetFilteredData();
                                // MD100B原先是500Hz 电子数加上 这里降低成250 HZ
                                if (i % 2 == 0) {
                                    // Scales the filtered value around 2048 and clamps it to
                                    // 0..4096, e.g. a filtered value of 3495 gives 264 + 2048 =
                                    // 2312.
                                    int ecgData = filteredData * 264 / 3495 + 2048;
                                    if (ecgData < 0) {
                                        ecgData = 0;
                                    } else if (ecgData > 4096) {
                                        ecgData = 4096;
                                    }
                                    stringBuffer.append(ecgData);
                                    stringBuffer.append(",");
                                    // Keeps the window at 750 values by dropping the oldest before
                                    // adding the new one.
                                    if (ppgList.size() >= 750) {
                                        ppgList.remove(0);
                                    }
                                    ppgList.add(sampleRate);
                                    int averageData = 0;
                                    int minData = ppgList.get(0);
                                    int maxData = ppgList.get(0);

                                    for (int j = 0; j < ppgList.size(); j++) {
                                        averageData = averageData + ppgList.get(j);
                                        if (minData > ppgList.get(j)) {
                                            minData = ppgList.get(j);
                                        }
                                        if (maxData < ppgList.get(j)) {
                                            maxData = ppgList.get(j);
                                        }
                                    }
                                    // Subtracts the integer mean of the window to centre the pulse
                                    // value around zero.
                                    averageData = averageData / ppgList.size();
                                    sampleRate = sampleRate - averageData;
                                    // Rescaling applies only when the processed list size is a
                                    // multiple of 750 (including 0), e.g. a range of 14000 then
                                    // turns a value of 2000 into 1000.
                                    if (ppgHandledList.size() % 750 == 0) {
                                        if (maxData - minData >= 7000) {
                                            sampleRate = sampleRate * 7000 / (maxData - minData);
                                        }
                                    }
                                    // Clamps to ±3500, then inverts the sign before the value is
                                    // stored for the chart.
                                    if (sampleRate > 3500) {
                                        sampleRate = 3500;
                                    } else if (sampleRate < -3500) {
                                        sampleRate = -3500;
                                    }
                                    sampleRate = 0 - sampleRate;
                                    ppgHandledList.add(sampleRate);
                                    ecgHandledData.append(ecgData);
                                    ecgHandledData.append(",");
                                    // Counts kept samples at 250 per second; the timer ends the
                                    // recording at 5000, which is 20 seconds.
                                    currentEcgCount ++ ;
                                }
                            }

                            // One draw message per frame, carrying its four scaled ECG values.
                            Message message = new Message();
                            message.obj = stringBuffer.toString();
                            message.what = MSG_REFRESH;
                            bleHandler.sendMessage(message);
                        }


                        // Makes each pass last at least eachDataTime ms, sleeping only for the
                        // time left after the work.
                        long diffTime = System.currentTimeMillis() - startTime;

                        LogUtils.d("diffTime  " + diffTime + "  currentTotalData  " + currentTotalData.length() + "  stringLinkedBlockingQueue " + stringLinkedBlockingQueue.size());
                        if (diffTime < eachDataTime)
                            Thread.sleep(eachDataTime - diffTime);
                    } catch (Exception e) {
                        Logger.d(TAG, "解析线程出现异常：");
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    Logger.d(TAG, "解析线程出现异常：");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * eachDataTime is the minimum length of one parse pass, in milliseconds; currentEcgCount is
     * written by the parse thread, read by the timer and the handler, and reset in startRecord.
     */
    private long eachDataTime = 15;
    private int currentEcgCount;

    /**
     * Checks isShow first, so a dialog that is already up is not shown a second time.
     */
    private synchronized void showErrorDialog() {
        if (!fenreVanDialogFragment.isShow()) {
            fenreVanDialogFragment.setSingleButton(true);
            fenreVanDialogFragment.setSingleButtonText(getString(R.string.re_measure));
            fenreVanDialogFragment.setContent(getString(R.string.measure_stop));
            fenreVanDialogFragment.setCancelable(false);
            fenreVanDialogFragment.setShow(true);
            fenreVanDialogFragment.show(getSupportFragmentManager(), fenreVanDialogFragment.getClass().getSimpleName());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onPause() {
        // When finishing, callbacks are removed here rather than in onDestroy, and hasMeasure
        // stops the parse thread and the handler early.
        if (isFinishing()) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
            hasMeasure = true;
            if (binder != null) {
                binder.removeListener(this);
            }
            if (timer != null)
                timer.cancel();
            bleHandler.removeCallbacksAndMessages(null);
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Stops the countdown before asking for a re-measure; both senders of MSG_MEASURE_ERROR send
     * it only while the dialog is not showing.
     */
    private synchronized void showDialog() {
        if (timer!= null){
            timer.cancel();
        }

        fenreVanDialogFragment.setSingleButton(true);
        fenreVanDialogFragment.setSingleButtonText(getString(R.string.re_measure));
        fenreVanDialogFragment.setContent(getString(R.string.measure_stop));
        fenreVanDialogFragment.setCancelable(false);
        fenreVanDialogFragment.setShow(true);
        fenreVanDialogFragment.show(getSupportFragmentManager(), fenreVanDialogFragment.getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Repeats the teardown for screens destroyed without finishing through onPause; the
        // isRegistered check avoids a second unregister.
        hasMeasure = true;
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        if (binder != null) {
            binder.removeListener(this);
        }
        if (timer != null)
            timer.cancel();
        if (bleHandler != null)
            bleHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Runs on the UI thread after the start confirmation: it clears the stored frames, disables
     * both buttons, resets the sample count, and starts a fresh one-second timer.
     */
    private void startRecord() {
        realTimeData.delete(0, realTimeData.length());
        tv_start.setActivated(false);
        tv_end.setActivated(false);
        if (timer != null)
            timer.cancel();
        timer = new Timer("定时器");
        count = 20;
        currentEcgCount = 0;
        tv_end.setText(count + " s");
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread right away and then every second; it sends the end
                // message once 5000 samples are reached, and that handler then cancels the timer.
                if (currentEcgCount >= 5000) {
                    bleHandler.sendEmptyMessage(MSG_TIMER_END);
                } else {
                    bleHandler.sendEmptyMessage(MSG_TIMER_REFRESH);
                }
            }
        }, 0, 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GuideStub guideStub) {
        Logger.debug(TAG, "BleErrorEvent");
        showErrorDialog();
    }

    @Override
    public void onLoadBegin() {

    }

    @Override
    public void onLoadEnd(boolean result, String errorString, String filePath) {

    }

    @Override
    public void onBpDataResponse(String recordTime, int bpSys, int bpDia) {

    }

    @Override
    public boolean onEcgDataResponse(String recordTime) {
        if (hasMeasure) {

        } else if (fenreVanDialogFragment.isShow()) {

        } else {
            receiveData.append(recordTime);
        }
        return false;
    }

    @Override
    public boolean onOxDataResponse(String recordTime, int spo2Value, int pr) {
        return false;
    }

    @Override
    public void onRecordInfoResponse(String recordInfo, String measureTime, int ecgHeartRate, int ecgResult, String ecgErrorCode) {

    }

    @Override
    public void onError(DeviceType deviceType, String errorString) {
        // A device error shows the dialog through the handler, unless measuring has ended or the
        // dialog is already up.
        if (hasMeasure) {

        } else if (fenreVanDialogFragment.isShow()) {

        } else {
            Logger.debug(TAG, "onError");
            bleHandler.sendEmptyMessage(MSG_MEASURE_ERROR);
        }
    }

    @Override
    public void onCmdResponse(DeviceType type, byte[] cmdResponseBytes) {

    }

    @Override
    public void onScanTimeout(DeviceType deviceType) {

    }

    @Override
    public void onDisconnected(DeviceType deviceType) {

    }

    @Override
    public void onFoundDevice(DeviceType deviceType, String mac, String name) {

    }

    @Override
    public void onBleConnect(BluetoothGatt mBluetoothGatt) {

    }
}
