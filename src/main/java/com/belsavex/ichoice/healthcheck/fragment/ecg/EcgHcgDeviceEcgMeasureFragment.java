/*
 * Runs a timed ECG recording from a Bluetooth device and plots it live. Packets arrive through
 * onEcgDataResponse and go into a blocking queue. A background EcgDataParseThread takes at most
 * one packet per 88 ms, converts it with EcgAnalyzer and posts the samples to bleHandler, which
 * adds points to the LineChart on the UI thread and shows the heart rate. When the UI-side sample
 * count passes a target chosen from a saved duration preference, the thread fills the activity's
 * HealthRecord and posts a finish message; that message either saves and opens the result page or
 * first offers a blood-oxygen step. Lead-off packets, errors and a finger-out state on resume stop
 * the countdown and show a re-measure dialog, and init waits for layout, so chart scaling,
 * listener registration and the dialog exist only after the view is measured.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import butterknife.BindView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.ecg.EcgHcgCheckActivity;
import com.belsavex.ichoice.healthcheck.service.EcgHcgService;
import com.belsavex.ichoice.healthcheck.view.FenreVanView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import ecg.analysis.EcgAnalyzer;
import app.data.ecg.DeviceInfoRepo;
import fenrevan.command.BleCallback;
import fenrevan.device.DeviceType;
import app.util2.DateUtils2;
import app.util.Logger;
import app.util2.PrefsUtils;
import app.util2.DensityUtil;
import app.util2.StringUtils;
import app.util2.ToastUtils2;
import app.model.DeviceInfo;
import app.model.HealthRecord;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 心电 血氧设备的测量页面
 *
 */
public class EcgHcgDeviceEcgMeasureFragment extends BaseFragment implements BleCallback, FenreVanDialogFragment.DialogClickListener {
    /**
     * Message codes for bleHandler; the parse thread, the Bluetooth callbacks and onResume post
     * them so chart, dialog and page changes run on the handler's thread.
     */
    private static final int MSG_REFRESH = 1;
    private static final int MSG_SHOWTOAST = 2;
    private static final int MSG_MEASUREFINISH = 3;
    private static final int MSG_MEASURE_ERROR = 4;

    /**
     * Countdown labels picked by the saved position under key MD100C; init appends one to a fixed
     * date to seed the timer clock, e.g. "2:00" gives 01:02:00.
     */
    public static String[] fenreVanDeviceMeasureTime = {"0:30", "1:00", "2:00", "3:00", "4:00", "5:00"};
    private String TAG = getClass().getSimpleName();
    private EcgDataParseThread fenreVanThread;
    private boolean isVisable;
    private int viewHeight;
    private int viewWidth;
    private int middleY;
    private int maxcountX;
    private EcgHcgService.LocalBinder binder;
    private FenreVanDialogFragment fenreVanDialogFragment;
    /**
     * The parse thread sleeps so that each loop, waiting on the queue included, lasts at least
     * this long.
     */
    private long eachDataTime = 88L;//每包数据的间隔时间（毫秒）
    /**
     * Set just before the thread waits on the queue, so the measured loop time includes waiting
     * for a packet.
     */
    private long startTime;
    /**
     * Written by the parse thread from each packet, shown by the UI on refresh and stored in the
     * record as its decoded bpm.
     */
    private int heartRate;
    /**
     * Samples to collect before finishing; init sets 7500 for 0:30 and 15000 per minute for the
     * longer choices.
     */
    private int toatalEcgLength;
    /**
     * Clock shown by the timer; only its time of day is read back.
     */
    private Calendar calendar = Calendar.getInstance();
    @BindView(R.id.ecg_chart)
    public LineChart ecg_chart;
    /**
     * Seconds counted by the timer when it counts up.
     */
    public int count = 0;
    /**
     * Index into fenreVanDeviceMeasureTime, read from preferences in init.
     */
    public int measureTimePosition = 0;
    private Timer timer;

    @BindView(R.id.ecg_ox_view)
    public FenreVanView ecg_ox_view;
    @BindView(R.id.ecg_measure_heart)
    public TextView ecg_measure_heart;
    @BindView(R.id.ecg_measure_time)
    public TextView ecg_measure_time;

    public LineData splineData;
    public LineDataSet lineDataSet;
    /**
     * Each sample moves X forward by half a dp, which gives two points per dp of screen width.
     */
    private float scale = 0.5f;
    public List<Entry> entryList = new LinkedList<>();//用来存放最新的 屏幕宽度的心电数据


    /**
     * Raw hex packets passed from the Bluetooth callback to the parse thread; the default capacity
     * is unbounded, so offer does not wait.
     */
    private LinkedBlockingQueue<String> stringLinkedBlockingQueue = new LinkedBlockingQueue<>();
    /**
     * Collects every parsed packet for the whole measurement; it is cut down to toatalEcgLength
     * samples when the record is built.
     */
    private StringBuffer mRespString = new StringBuffer();
    /**
     * Samples plotted so far; only the UI thread changes it, while the parse thread reads it to
     * decide when the measurement is complete.
     */
    private int currentTotalCount;
    /**
     * Set once the record is built; after that, packets, errors and lead-off no longer open the
     * error dialog.
     */
    private boolean hasMeasure;

    @SuppressLint("HandlerLeak")
    private Handler bleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH: {
                    if (isVisable) {
                        Logger.info(TAG, "MSG_REFRESH   start");
                        // The payload is one packet's samples as text; its last character is
                        // dropped before splitting on commas, and each value becomes an int Y.
                        String fragmentData = (String) msg.obj;
                        String subFragmentData = fragmentData.substring(0, fragmentData.length() - 1);
                        String[] subFragmentDatas = subFragmentData.split(",");
                        for (int m = 0; m < subFragmentDatas.length; m++) {
                            currentTotalCount += 1;
                            if (currentTotalCount == 1) {
                                Logger.info(TAG, "收到第一包数   ");
                            }
                            if (currentTotalCount == maxcountX) {//数据点达到屏幕宽度时移除第一个数据
                                entryList.remove(0);
                            }
                            // X is the dp offset count*0.5 converted to px: on a density-3 screen,
                            // sample 100 sits at 50*3+0.5 = 150.5.
                            entryList.add(new Entry(dpTopx(getContext(), currentTotalCount * scale), Integer.parseInt(subFragmentDatas[m])));
                        }
                        ecg_measure_heart.setText(heartRate + "");
                        // NaN visible bounds count as a failed chart state: while no result exists
                        // and no dialog is up, the error dialog is requested and this batch is not
                        // drawn.
                        if (!hasMeasure && !fenreVanDialogFragment.isShow() && (Float.isNaN(ecg_chart.getLowestVisibleX()) || Float.isNaN(ecg_chart.getHighestVisibleX()))) {
                            Logger.info(TAG, "onError ecg_chart.getVisibleX()  isNaN ");
                            bleHandler.sendEmptyMessage(EcgHcgDeviceEcgMeasureFragment.MSG_MEASURE_ERROR);
                            return;
                        }

                        ecg_chart.notifyDataSetChanged();
                        ecg_chart.invalidate();

                        // Once there are more samples than maxcountX, the left edge of the view
                        // follows the newest sample, e.g. with maxcountX 704 and count 800 the
                        // left edge is 48 dp in px.
                        if (currentTotalCount >= maxcountX) {//需要右移
                            ecg_chart.moveViewToX(dpTopx(getContext(), (currentTotalCount - maxcountX) * scale));
                        }
                        Logger.info(TAG, "MSG_REFRESH   end");
                    }
                }
                break;
                case MSG_SHOWTOAST: {
                    // arg1 holds a string resource id, or -1 when obj carries the text itself.
                    int error = msg.arg1;
                    if (error != -1) {
                        ToastUtils2.showLongStringToast(getActivity(), getString(error));
                    } else {
                        String result = (String) msg.obj;
                        ToastUtils2.showLongStringToast(getActivity(), result);
                    }
                }
                break;
                case MSG_MEASURE_ERROR:
                    // showDialog ignores the request while the dialog is up, so repeated error
                    // messages open a single dialog.
                    EcgHcgDeviceEcgMeasureFragment.this.showDialog();
                    break;

                case MSG_MEASUREFINISH: {
                    // Finishing is held back while paused; onResume posts this message again.
                    if (!isVisable) {
                        return;
                    }
                    // When the check also covers blood oxygen and none is recorded, the user is
                    // asked whether to continue. The shared dialog's yes runs okClick, which goes
                    // back to the start page, and no runs cancelClick, which saves and shows the
                    // results.
                    if (EcgHcgCheckActivity.cantainsOx && ((EcgHcgCheckActivity) getActivity()).getCurrentMeasureData().getBloodOxygen() == 0) {//血氧未测量完成
                        if (EcgHcgCheckActivity.cantainsOx && !fenreVanDialogFragment.isShow()) {
                            Logger.info(TAG, "继续测量血氧 ");
                            fenreVanDialogFragment.setContent(getString(R.string.continue_measure_ox));
                            fenreVanDialogFragment.setBt_cancel(getString(R.string.no));
                            fenreVanDialogFragment.setBt_ok(getString(R.string.yes));
                            fenreVanDialogFragment.setCancelable(false);
                            fenreVanDialogFragment.setShow(true);
                            fenreVanDialogFragment.show(getFragmentManager(), fenreVanDialogFragment.getClass().getSimpleName());
                        }
                    } else {
                        ((EcgHcgCheckActivity) getActivity()).saveMeasureData();
                        // After saving, the fragment's own teardown stops the timer, clears
                        // messages, drops the listener and interrupts the parse thread before the
                        // result page replaces it.
                        onDestroy();
                        switchFragment(new EcgHcgRealMeasureResultFragment(), R.id.fl_ecg);
                        Logger.info(TAG, "跳转到检测结果页面 ");
                    }
                }
            }
        }
    };

    /**
     * Both navigation helpers run switchFragment through runOnUiThread, so their callers need not
     * be on the UI thread.
     */
    private void gotoStartMeasureFragment() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switchFragment(new EcgHcGStartMeasureFragment(), R.id.fl_ecg);
                Logger.info(TAG, "跳转到准备测量页面 ");
            }
        });
    }


    private void gotoRealMeasureResultFragment() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switchFragment(new EcgHcgRealMeasureResultFragment(), R.id.fl_ecg);
                Logger.info(TAG, "跳转到检测结果页面 ");
            }
        });
    }

    @Override
    public int contentViewID() {
        return R.layout.fragment_ecg_ox_ecg_measure;
    }

    /**
     * All setup runs in a post to ecg_ox_view, after layout, because it needs the measured size;
     * until it runs, maxcountX is 0 and binder, dialog and timer are null.
     */
    private void init() {
        ecg_ox_view.post(new Runnable() {
            @Override
            public void run() {
                viewHeight = ecg_ox_view.getMeasuredHeight();
                viewWidth = ecg_ox_view.getMeasuredWidth();
                // middleY is half the number of 50 dp bands in the view height, rounded up: a 600
                // px view at density 2 is 300.5 dp, which is 6 bands, so middleY is 3; 7 bands
                // would give 4.
                middleY = (int) (pxTodp(getContext(), viewHeight) / 50f);
                if (middleY % 2 != 0) {
                    middleY = (middleY + 1) / 2;
                } else {
                    middleY = middleY / 2;
                }
                // Two samples per dp of width, cut down to a multiple of 22: 1080 px at density 3
                // is 360.5 dp, which gives 721 samples, trimmed to 704.
                maxcountX = (int) (pxTodp(getContext(), viewWidth) * 2);
                maxcountX = maxcountX - maxcountX % 22;//取22的整数倍
                ecg_chart.setDescription(null);// 设置图表的描述
                ecg_chart.setNoDataText(""); //没有数据的描述
                ecg_chart.setTouchEnabled(false);// 设置是否可以触摸

                ecg_chart.setDragYEnabled(false);// 是否可以拖动
                ecg_chart.setDragXEnabled(false);
                ecg_chart.setScaleEnabled(false);// 是否可以缩放

                ecg_chart.setDrawGridBackground(false);//设置是否显示表格颜色
                ecg_chart.setDragDecelerationEnabled(true);
                ecg_chart.getAxisRight().setEnabled(false);
                ecg_chart.setPinchZoom(false);//设置x轴和y轴能否同时缩放。默认是否,false为可以分别设置x轴和y轴的缩放
                ecg_chart.setBackgroundColor(Color.TRANSPARENT);// 设置背景颜色

                Legend mLegend = ecg_chart.getLegend(); // 设置比例图标示，就是那个一组y的value的
                mLegend.setForm(Legend.LegendForm.LINE);// 样式
                mLegend.setEnabled(false);

                XAxis xAxis = ecg_chart.getXAxis();// 底部 X轴属性
                // X has no practical upper bound, so the view can keep scrolling right as samples
                // arrive.
                xAxis.setAxisMaximum(Float.MAX_VALUE);
                xAxis.setAxisMinimum(0f);
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setDrawLabels(false);
                xAxis.setDrawGridLines(false);
                xAxis.setDrawAxisLine(false);


                YAxis leftAxis = ecg_chart.getAxisLeft();// 左边y轴属性

                leftAxis.setTextColor(Color.BLACK);
                // The Y range puts the value 2048 at middleY*50 dp below the top and uses 26.4
                // units per 10 dp on both sides, which is 132 per 50 dp. With middleY 3 the top is
                // 2444, and a height of 30 ten-dp units gives a bottom of 2048 - 15*26.4 = 1652.
                float dp10 = DensityUtil.dpToPx(getContext(), 10f);
                leftAxis.setAxisMaximum(middleY * 264 / 2 + 2048);
                leftAxis.setAxisMinimum(2048 - (int) ((viewHeight / dp10 - middleY * 5) * 26.4));
                Logger.info(TAG, "leftAxis.getAxisMaximum()  " + leftAxis.getAxisMaximum() + " leftAxis.getAxisMinimum()  " + leftAxis.getAxisMinimum());
                leftAxis.setDrawGridLines(false);
                leftAxis.setDrawLabels(false);
                leftAxis.setDrawAxisLine(false);

                lineDataSet = new LineDataSet(entryList, "");// 折线
                lineDataSet.setColor(getResources().getColor(R.color.color_000000));
                lineDataSet.setDrawCircles(false);
                lineDataSet.setDrawValues(false);


                LineData lineData = new LineData(lineDataSet);

                ecg_chart.setData(lineData);
                ecg_chart.setViewPortOffsets(0, 0, 0, 0);
                // Setting the minimum and maximum visible range to the same maxcountX/2 dp keeps
                // the window exactly one screen of samples wide.
                ecg_chart.setVisibleXRangeMaximum(dpTopx(getContext(), maxcountX / 2));
                ecg_chart.setVisibleXRangeMinimum(dpTopx(getContext(), maxcountX / 2));
                // The stored position sets both the sample target and the countdown start.
                measureTimePosition = PrefsUtils.get(getContext(), "MD100C", 0);
                // Positions above 5 would index past the six entries of fenreVanDeviceMeasureTime, so
                // they fall back to 0 and the stored preference is reset.
                if (measureTimePosition > 5) {
                    measureTimePosition = 0;
                    PrefsUtils.put(getActivity(), "MD100C", 0);
                    toatalEcgLength = 250 * 30;//第一个页面半分钟的数据
                    calendar.setTime(DateUtils2.parseDate("2000-01-01 01:0" + fenreVanDeviceMeasureTime[0], "yyyy-MM-dd HH:mm:ss"));
                } else {
                    if (measureTimePosition == 0) {
                        toatalEcgLength = 250 * 30;//第一个页面半分钟的数据
                    } else {
                        // Each minute adds 15000 samples: position 2 ("2:00") needs 2*2*30*250 =
                        // 30000, four times the 0:30 target.
                        toatalEcgLength = measureTimePosition * 2 * 30 * 250;
                    }
                    // Putting the label after the fixed 01:0 prefix turns m:ss into a full time,
                    // e.g. "5:00" becomes 01:05:00; substring(15) of the formatted time later
                    // reads back the m:ss part.
                    calendar.setTime(DateUtils2.parseDate("2000-01-01 01:0" + fenreVanDeviceMeasureTime[measureTimePosition], "yyyy-MM-dd HH:mm:ss"));
                }
                timer = new Timer("定时器");//参数为线程名字
                // Ticks every second, starting now; each tick moves to the UI thread because it
                // changes views and the shared calendar.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (measureTimePosition > 5) {
                                    String time = "";
                                    // When counting up, the slice of the formatted time grows with
                                    // count in seconds. Index 15 gives m:ss, 14 gives mm:ss past
                                    // 10 minutes, 12 gives h:mm:ss past an hour, and 11 gives
                                    // hh:mm:ss past ten hours.
                                    if (count >= 600 && count < 3600) {
                                        time = DateUtils2.formatDate(calendar.getTime(), "yyyy-MM-dd HH:mm:ss").substring(14);
                                    } else if (count >= 3600 && count < 3600 * 10) {
                                        time = DateUtils2.formatDate(calendar.getTime(), "yyyy-MM-dd HH:mm:ss").substring(12);
                                    } else if (count >= 3600 * 10) {
                                        time = DateUtils2.formatDate(calendar.getTime(), "yyyy-MM-dd HH:mm:ss").substring(11);
                                    } else if (count < 600) {
                                        time = DateUtils2.formatDate(calendar.getTime(), "yyyy-MM-dd HH:mm:ss").substring(15);
                                    }
                                    ecg_measure_time.setText(time);
                                    calendar.add(Calendar.SECOND, 1);
                                    count++;
                                } else {
                                    // When counting down, the label is shown first and the clock
                                    // then steps back one second, so "0:30" shows 31 labels before
                                    // the timer cancels itself at "0:00".
                                    String time = DateUtils2.formatDate(calendar.getTime(), "yyyy-MM-dd HH:mm:ss").substring(15);
                                    ecg_measure_time.setText(time);
                                    if (time.equals("0:00")) {
                                        Logger.info(TAG, "倒计时结束");
                                        timer.cancel();
                                    } else {
                                        calendar.add(Calendar.SECOND, -1);
                                    }
                                }
                            }
                        });

                    }
                }, 0, 1000);


                // The listener is registered only if the activity already holds a service binder;
                // without one, no packets reach this fragment.
                binder = ((EcgHcgCheckActivity) getActivity()).getBinder();
                if (binder != null) {
                    binder.addListener(EcgHcgDeviceEcgMeasureFragment.this);
                }

                ((EcgHcgCheckActivity) getActivity()).setEcgMeasureFragment(EcgHcgDeviceEcgMeasureFragment.this);


                // One dialog instance serves both the error prompt and the blood-oxygen prompt,
                // and its show flag is what the other checks read.
                fenreVanDialogFragment = new FenreVanDialogFragment();
                fenreVanDialogFragment.setClickListener(EcgHcgDeviceEcgMeasureFragment.this);
            }
        });

    }


    @Override
    public void initialize() {
        Logger.info(TAG, "initialize");
        init();
        isVisable = true;
        fenreVanThread = new EcgDataParseThread();
        fenreVanThread.start();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "  onDestroy ");
        if (timer != null) {
            timer.cancel();
        }
        bleHandler.removeCallbacksAndMessages(null);
        if (binder != null) {
            binder.removeListener(this);
        }
        if (fenreVanThread != null) {
            fenreVanThread.interrupt();
        }
    }


    /**
     * Consumer side of the packet queue; it runs until the record is built or the fragment is no
     * longer visible.
     */
    public class EcgDataParseThread extends Thread {

        private EcgDataParseThread() {
        }

        @Override
        public void run() {
            // 出现异常后重新开始解析
            while (true) {
                // An interrupt raised inside take or sleep is caught like any other exception; the
                // outer loop then checks isVisable again and returns when it is false.
                try {
                    while (isVisable) {
                        Logger.info(TAG, "stringLinkedBlockingQueue size()   " + stringLinkedBlockingQueue.size());
                        startTime = System.currentTimeMillis();
                        String ecgReceivedCode = stringLinkedBlockingQueue.take();
                        String oxEcgData = EcgAnalyzer.parseEcgHexKeepTail(ecgReceivedCode);
                        mRespString.append(oxEcgData);
                        // The heart rate is the hex byte just before the packet's last byte: a
                        // packet ending in 3C1A gives 0x3C = 60.
                        heartRate = Integer.parseInt(ecgReceivedCode.substring(ecgReceivedCode.length() - 4, ecgReceivedCode.length() - 2), 16);
                        Message message = new Message();
                        message.obj = oxEcgData;
                        message.what = EcgHcgDeviceEcgMeasureFragment.MSG_REFRESH;
                        // The parsed text goes to the UI thread, which counts and plots the
                        // samples.
                        bleHandler.sendMessage( message);

                        // Completion is checked against the UI count, which can lag this thread by
                        // the packets still waiting in the handler.
                        if (currentTotalCount > toatalEcgLength) {
                            hasMeasure = true;
                            Logger.info(TAG, "心电数据收集完整");
                            if (mRespString.toString().endsWith(",")) {
                                mRespString.substring(0, mRespString.length() - 1);
                            }
                            String[] allSubString = mRespString.toString().split(",");
                            // The buffer is emptied and then refilled from the split values, so
                            // afterwards it holds only the trimmed record.
                            mRespString.delete(0, mRespString.length());

                            // The UI thread increments currentTotalCount only after this thread
                            // has appended the packet, so the split holds more than
                            // toatalEcgLength values here. The record keeps exactly the first
                            // toatalEcgLength samples, separated by commas.
                            if (allSubString.length > toatalEcgLength) {
                                for (int i = 0; i < toatalEcgLength; i++) {
                                    mRespString.append(allSubString[i] + ",");
                                }
                            }

                            // Drops the comma left after the final sample.
                            if (mRespString.toString().endsWith(",")) {
                                mRespString.setLength(mRespString.length() - 1);
                            }
                            // The activity's current record is filled here and handed back through
                            // setCurrentMeasureData.
                            HealthRecord healthRecord = ((EcgHcgCheckActivity) getActivity()).getCurrentMeasureData();

                            // One timestamp serves as the ECG time and, if the record has no
                            // measure time yet, as that too.
                            String date = DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                            healthRecord.setEcgData(mRespString.toString());
                            healthRecord.setEcgMeasureTime(date);

                            DeviceInfoRepo deviceInfoRepo = new DeviceInfoRepo(IchoiceApplication.getContext());
                            // The first type-2 device of the user, if there is one, names the record.
                            List<DeviceInfo> deviceInfoList = deviceInfoRepo.listAllByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 2);
                            if (deviceInfoList != null && !deviceInfoList.isEmpty()) {
                                healthRecord.setDeviceName(deviceInfoList.get(0).getDeviceName());
                                healthRecord.setEquipmentType(deviceInfoList.get(0).getEquipmentType());
                            }
                            // Matches the Y scale in init, where 132 units, half of 264, span 50
                            // dp.
                            healthRecord.setPlotCoefficient(264);
                            if (StringUtils.isBlank(healthRecord.getMeasureTime())) {
                                healthRecord.setMeasureTime(date);
                            }
                            healthRecord.setDecodeBpm(heartRate);
                            healthRecord.setAiDiagnosisSoftVersionCode(4);
                            // The analysis JSON is built from the record after all other fields
                            // are set.
                            healthRecord.setAiDiagnosisResult(EcgAnalyzer.buildAnalysisJson(getActivity(), healthRecord));
                            ((EcgHcgCheckActivity) getActivity()).setCurrentMeasureData(healthRecord);

                            // The finish message is dropped if the fragment is paused by the time
                            // it runs; onResume sends it again because hasMeasure is now true.
                            bleHandler.sendEmptyMessage(MSG_MEASUREFINISH);

                            return;
                        }
                        // Pads each loop to eachDataTime: if a loop took 30 ms the thread sleeps
                        // 58 ms, which paces plotting at about 11 packets per second.
                        long diffTime = System.currentTimeMillis() - startTime;
                        Logger.error(TAG, "diffTime  ：" + diffTime);
                        if (diffTime < eachDataTime) {
                            Thread.sleep(eachDataTime - diffTime);
                        }
                    }
                    return;
                } catch (Exception e) {
                    Logger.error(TAG, "解析线程出现异常：");
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onScanTimeout(DeviceType deviceType) {

    }

    @Override
    public void onFoundDevice(DeviceType deviceType, String address, String deviceName) {

    }

    @Override
    public void onDisconnected(DeviceType deviceType) {

    }

    @Override
    public void onError(DeviceType deviceType, String errorMsg) {
        if (!hasMeasure && !fenreVanDialogFragment.isShow()) {
            Logger.info(TAG, "onError");
            bleHandler.sendEmptyMessage(MSG_MEASURE_ERROR);
        }
    }

    @Override
    public void onBpDataResponse(String measureTime, int sys, int dia) {

    }

    @Override
    public boolean onOxDataResponse(String measureTime, int spo2, int heartRate) {
        return false;
    }

    @Override
    public void onRecordInfoResponse(String recordInfo, String measureTime, int ecgHeartRate, int ecgResult, String ecgErrorCode) {
    }

    @Override
    public boolean onEcgDataResponse(String ecgData) {
        if (ecgData.equals("55aa240200010128") || ecgData.equals("55aa240200010027")) {
            if (hasMeasure || fenreVanDialogFragment.isShow()) {
                return true;
            }
            Logger.info(TAG, "导联脱落");
            if (binder != null) {
                binder.updateFingerOut(true);
            }
            if (isVisable) {
                bleHandler.sendEmptyMessage(MSG_MEASURE_ERROR);
            }
        } else if (ecgData.startsWith("55aa22") && ecgData.length() == 80) {//收到心电波形数据
            if (hasMeasure || fenreVanDialogFragment.isShow()) {
                return true;
            }

            if (binder == null || binder.isFingerOut()) {
                return true;
            }
            try {
                stringLinkedBlockingQueue.offer(ecgData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisable = false;
        if (timer != null) {
            timer.cancel();
        }
        bleHandler.removeCallbacksAndMessages(null);
        if (binder != null) {//监测数据未完成 暂停测量
            binder.updateFingerOut(true);
            binder.removeListener(this);
        }
        Logger.info(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(TAG, "onResume");
        isVisable = true;

        if (true && hasMeasure && !fenreVanDialogFragment.isShow()) {
            bleHandler.sendEmptyMessage(MSG_MEASUREFINISH);
            return;
        }

        if (isVisable && hasMeasure) {
            return;
        }
        if (isVisable && binder != null && binder.isFingerOut() && !fenreVanDialogFragment.isShow()) {
            bleHandler.sendEmptyMessage(MSG_MEASURE_ERROR);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onCmdResponse(DeviceType deviceType, byte[] result) {

    }

    @Override
    public void onBleConnect(BluetoothGatt gatt) {

    }


    /**
     * Both converters add 0.5 so a later int cast rounds to nearest; the float results keep that
     * 0.5 when used directly as chart X values.
     */
    private float pxTodp(Context mContext, float pxValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (pxValue / scale + 0.5f);
    }

    private float dpTopx(Context mContext, float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (dpValue * scale + 0.5f);
    }

    /**
     * Synchronized and guarded by the dialog's show flag so only one re-measure dialog opens;
     * cancelling the timer freezes the time label at its last value.
     */
    private synchronized void showDialog() {
        if (fenreVanDialogFragment.isShow()) {
            return;
        }
        if (timer != null) {
            timer.cancel();
        }
        fenreVanDialogFragment.setSingleButton(true);
        fenreVanDialogFragment.setSingleButtonText(getString(R.string.re_measure));
        fenreVanDialogFragment.setContent(getString(R.string.measure_stop));
        fenreVanDialogFragment.setCancelable(false);
        fenreVanDialogFragment.setShow(true);
        fenreVanDialogFragment.show(getFragmentManager(), fenreVanDialogFragment.getClass().getSimpleName());
    }

    @Override
    public void okClick() {
        gotoStartMeasureFragment();
    }

    @Override
    public void cancelClick() {
        ((EcgHcgCheckActivity) getActivity()).saveMeasureData();
        gotoRealMeasureResultFragment();
    }

    @Override
    public void onLoadBegin() {

    }

    @Override
    public void onLoadEnd(boolean success, String errorMsg, String type) {

    }


}
