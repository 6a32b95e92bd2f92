/*
 * Runs a timed recording screen for single-lead ECG, pulse oximetry and blood pressure, fed by a
 * Bluetooth device service. The device callback appends hex text to a shared buffer. A worker
 * thread cuts fixed-length packets out of that buffer and decodes SpO2, pulse, pressure and eight
 * PPG/ECG sample pairs per packet, running the ECG through native filter routines. It posts every
 * other sample to a main-thread handler, which updates the labels, the scrolling ECG line chart,
 * the pulse-wave view and the elapsed-time text. The volatile hasMeasure flag is set once, through
 * markMeasured or on destroy, and stops both the worker and the handler. Data is saved
 * automatically after 30000 kept samples, or from the finish button once 7500 exist; an error
 * dialog halts data intake and offers a restart.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.bluetooth.BluetoothGatt;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.ecg.FenreVanBpWaveActivity;
import com.belsavex.ichoice.healthcheck.activity.ecg.MD100BCheckActivity;
import com.belsavex.ichoice.healthcheck.service.MD100BService;
import com.belsavex.ichoice.healthcheck.view.Md100SBView;
import com.belsavex.ichoice.healthcheck.view.RealTimePulseWaveChart;
import com.belsavex.ichoice.utils.NDKUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import app.util2.PrefsUtils;
import app.util.ThreadUtils;
import app.data.ecg.DeviceInfoRepo;
import app.data.ecg.EcgAndOxDataRepository;
import app.model.DeviceInfo;
import app.model.HealthRecord;
import app.util2.BackgroundWorker;
import app.util2.DateUtils2;
import app.util2.HexCodec;
import app.util.Logger;
import app.util2.ToastUtils2;
import app.util2.UuidUtils;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import fenrevan.command.BleCallback;
import fenrevan.device.DeviceType;

import java.lang.ref.WeakReference;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;

public class MD100BDeviceEcgMeasureFragment extends BaseFragment implements BleCallback, FenreVanDialogFragment.DialogClickListener {

    @BindView(R.id.btn_finish)
    public TextView btn_finish;
    @BindView(R.id.ecg_measure_time)
    public TextView ecg_measure_time;
    @BindView(R.id.tv_spo2)
    public TextView tv_spo2;
    @BindView(R.id.tv_pr)
    public TextView tv_pr;
    @BindView(R.id.tv_bp)
    public TextView tv_bp;

    /**
     * Volatile because it is read by the worker thread, the BLE callbacks and the main-thread
     * handler. Once true it is never reset, so every loop and handler message stops for good.
     */
    private volatile boolean hasMeasure;
    /**
     * Guards only markMeasured, so the automatic save and the finish button cannot both claim the
     * measurement.
     */
    private final Object measureLock = new Object();
    /**
     * Record that saveData fills and stores. init sets its identity and device fields before any
     * sample arrives.
     */
    private HealthRecord ecgAndOxData = new HealthRecord();
    private Calendar calendar = Calendar.getInstance();
    @BindView(R.id.ecg_chart)
    public LineChart ecg_chart;
    /**
     * Backing list of the ECG chart's data set. The handler appends to it and trims its head to
     * keep one screen of points.
     */
    public List<Entry> entryList = new LinkedList();


    public LineDataSet lineDataSet;
    private int totalEcgLength;
    private int viewHeight;
    private float perDataXSpace;
    private int viewWidth;
    /**
     * Number of ECG points that fit across the view at perDataXSpace pixels each. Both charts use
     * it as their scroll window.
     */
    private int maxPulseWaveInScreen;
    /**
     * Counts ECG points handed to the chart. It drives the x position, the scrolling and the
     * elapsed-time label.
     */
    private int currentDrawEcgCount;
    /**
     * Counts kept samples, one per two device samples. It gates the finish button at 7500 and the
     * automatic save at totalEcgLength.
     */
    private int currentTotalCount;
    @BindView(R.id.pulse_wave_chart)
    public RealTimePulseWaveChart pulse_wave_chart;
    private long start;
    @BindView(R.id.ecg_ox_view)
    public Md100SBView ecg_ox_view;
    /**
     * Rolling window of raw PPG values, capped at 750, used to find the current mean and swing.
     */
    private List<Integer> ppgList = new ArrayList<>();
    private List<Integer> ppgHandledList = new ArrayList<>();
    /**
     * Comma-terminated text lists of the processed PPG and ECG values that saveData stores.
     */
    private StringBuffer handledPPG = new StringBuffer();
    /**
     * Raw hex text from onEcgDataResponse. The parser only deletes from the front, so indexes
     * found in a snapshot stay valid while new text is appended at the end.
     */
    private StringBuffer receiveData = new StringBuffer();
    /**
     * Complete 120-character packets waiting to be decoded. The parser thread is both producer and
     * consumer.
     */
    private LinkedBlockingQueue<String> stringLinkedBlockingQueue = new LinkedBlockingQueue<>();
    private String TAG = getClass().getSimpleName();
    private MeasureHandler bleHandler;
    private DataReceiveThread parseThread;
    private EcgDataThread fenreVanThread;
    /**
     * Concatenation of every accepted packet, stored as the record's original data.
     */
    private StringBuffer realTimeData = new StringBuffer();
    private int Spo2;
    private int Pr;
    private int Hr;
    private StringBuffer ecgHandledData = new StringBuffer();
    private MD100BService.MD100BServiceBinder binder;
    private long startTime;
    private int Sys;
    private int Dia;
    /**
     * Target period in milliseconds of each parser loop pass. The pass sleeps for whatever part of
     * it is left.
     */
    private long eachDataTime = 15;


    private static final int MSG_REFRESH = 1;

    private static final int MSG_SHOWTOAST = 2;
    private static final int MSG_MEASUREFINISH = 3;
    private static final int MSG_MEASURE_ERROR = 4;
    private FenreVanDialogFragment fenreVanDialogFragment;
    /**
     * Set by the pressure-check button. While true, the parser also looks for the 55aa09 and
     * 55aa06 frames.
     */
    private boolean isCheckCmd;
    /**
     * Last non-zero values seen, so a trailing zero reading does not overwrite a good result when
     * saving.
     */
    private int lastSpo2;
    private int lastPr;
    private int lastHr;
    private int lastSys;
    private int lastDia;


    /**
     * Posts to the UI thread because callers such as okClick may run elsewhere. It does nothing
     * once the fragment is detached.
     */
    private void gotoStartMeasureFragment() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switchFragment(new MD100BStartMeasureFragment(), R.id.fl_ecg);
                    Logger.info(TAG, "跳转到准备测量页面 ");
                }
            });
        }
    }

    @Override
    public void okClick() {
        gotoStartMeasureFragment();
    }

    @Override
    public void cancelClick() {

    }

    @Override
    public int contentViewID() {
        return R.layout.fragment_100sb_measure;
    }

    /**
     * Fills the record's fixed fields right away, but defers chart setup and binder registration
     * until the layout is measured. Until that post runs, fenreVanDialogFragment and binder are
     * still null.
     */
    private void init() {

        ecgAndOxData.setUuid(UuidUtils.generateUuid());
        ecgAndOxData.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        ecgAndOxData.setSamplingRate("250");
        ecgAndOxData.setCoordinate(0);
        // Casts the host activity, so this fragment only works inside MD100BCheckActivity.
        ecgAndOxData.setCalibrationParameter(((MD100BCheckActivity) getActivity()).getCheckData());
        DeviceInfoRepo deviceInfoRepo = new DeviceInfoRepo(IchoiceApplication.getContext());
        // Takes the first stored device of type 2 for this user. An empty list throws here.
        List<DeviceInfo> deviceInfos = deviceInfoRepo.listAllByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 2);
        ecgAndOxData.setDeviceName("MD100S-B");
        ecgAndOxData.setEquipmentType(deviceInfos.get(0).getEquipmentType());
        ecgAndOxData.setPlotCoefficient(264);
        ecgAndOxData.setDeviceId(deviceInfos.get(0).getDeviceId());
        // post() defers this until after layout, so the measured view sizes are non-zero.
        ecg_ox_view.post(new Runnable() {
            @Override
            public void run() {
                viewHeight = ecg_ox_view.getMeasuredHeight();
                viewWidth = ecg_ox_view.getMeasuredWidth();
                // Each row's height is split into 5*20 sample steps. Example: height 800 with 8
                // rows gives 800/800 = 1.0 px per sample; a width of 1080 then fits 1080 points.
                perDataXSpace = viewHeight * 1.0f / (ecg_ox_view.getMaxRowCount() * 5 * 20f);

                maxPulseWaveInScreen = (int) (viewWidth / (perDataXSpace));

                Logger.log(" viewHeight  " + viewHeight + "    scale " + perDataXSpace + "  maxPulseWaveInScreen " + maxPulseWaveInScreen);
                pulse_wave_chart.setMaxPulseWaveInScreen(maxPulseWaveInScreen);
                pulse_wave_chart.setPerDataXSpace(perDataXSpace);
                ecg_chart.setDescription(null);
                ecg_chart.setNoDataText("");  //没有设置数据
                ecg_chart.setTouchEnabled(false); //设置是否可以触摸
                ecg_chart.setDragYEnabled(false);// y轴不可滑动
                ecg_chart.setDragXEnabled(false);
                ecg_chart.setScaleEnabled(false);
                ecg_chart.setDrawGridBackground(false);
                ecg_chart.setDragDecelerationEnabled(true);
                ecg_chart.getAxisRight().setEnabled(false);
                //如果一致，即只想在一个方向上进行缩放的话，设置属性为false，这样x轴和y轴会单独缩放
                ecg_chart.setPinchZoom(false);
                ecg_chart.setBackgroundColor(Color.TRANSPARENT);//设置背景不为灰色

                Legend l = ecg_chart.getLegend();
                //设置形状(矩形、圆形、线)
                l.setForm(Legend.LegendForm.LINE);
                l.setEnabled(false);

                XAxis xAxis = ecg_chart.getXAxis();
                // The x axis has no upper bound because x keeps growing with the sample count.
                // moveViewToX does the scrolling.
                xAxis.setAxisMaximum(Float.MAX_VALUE);
                xAxis.setAxisMinimum(0);
                //x轴在底部
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setDrawLabels(false);
                xAxis.setDrawGridLines(false);
                xAxis.setDrawAxisLine(false);
                YAxis leftAxis = ecg_chart.getAxisLeft();
                //设置y轴字体颜色
                leftAxis.setTextColor(Color.BLACK);
                // Centres the y range on the 2048 baseline used for ecgValue. Example: with 8 rows
                // the range is 2048 ± 528, that is 1520 to 2576.
                leftAxis.setAxisMaximum(2048f + ecg_ox_view.getMaxRowCount() * 1.0f / 4.0f * 264.0f);
                leftAxis.setAxisMinimum(2048f - ecg_ox_view.getMaxRowCount() * 1.0f / 4.0f * 264.0f);
                Logger.info(TAG, "leftAxis.getAxisMaximum() " + " " + leftAxis.getAxisMaximum() + " leftAxis.getAxisMinimum() " + " " + leftAxis.getAxisMinimum());
                leftAxis.setDrawGridLines(false);//不设置网格线
                leftAxis.setDrawLabels(false);
                leftAxis.setDrawAxisLine(false);
                // The data set wraps entryList itself, so the handler's edits to that list show
                // after notifyDataSetChanged.
                lineDataSet = new LineDataSet(entryList, "");//构建数据对象
                lineDataSet.setColor(getResources().getColor(R.color.color_000000));   //设置线条颜色
                lineDataSet.setDrawCircles(false); //不显示小圆圈
                lineDataSet.setDrawValues(false);//不显示数值
                LineData lineData = new LineData(lineDataSet);
                ecg_chart.setData(lineData);//设置图标数据源
                // Zero offsets make chart x units map straight to view pixels, matching
                // perDataXSpace.
                ecg_chart.setViewPortOffsets(0, 0, 0, 0);


                // Fixing the visible range to the view width in x units shows about
                // maxPulseWaveInScreen points at once.
                ecg_chart.setVisibleXRangeMaximum(viewWidth);
                ecg_chart.setVisibleXRangeMinimum(viewWidth);
                // 120 seconds of kept samples at 250 per second. Reaching this count triggers the
                // automatic save.
                totalEcgLength = 250 * 120;
                // Registers for BLE callbacks only after the chart and dialog state are being
                // prepared. onEcgDataResponse and onError both depend on the dialog.
                binder = ((MD100BCheckActivity) getActivity()).getBinder();
                if (binder != null) {
                    binder.addListener(MD100BDeviceEcgMeasureFragment.this);
                    binder.stopEcgTest();
                }
                ((MD100BCheckActivity) getActivity()).setEcgMeasureFragment(MD100BDeviceEcgMeasureFragment.this);
                // Created here, so the dialog's isShow state can gate data intake. Its OK button
                // restarts via okClick.
                fenreVanDialogFragment = new FenreVanDialogFragment();
                fenreVanDialogFragment.setClickListener(MD100BDeviceEcgMeasureFragment.this);
            }
        });

    }

    /**
     * Static, holding the fragment only weakly, so queued messages do not keep a destroyed
     * fragment alive. It runs on the looper of the thread that built it, which is the main thread
     * in initialize.
     */
    public static class MeasureHandler extends Handler {

        private WeakReference<MD100BDeviceEcgMeasureFragment> fragmentRef;

        public MeasureHandler(MD100BDeviceEcgMeasureFragment fragment) {
            this.fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MD100BDeviceEcgMeasureFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Stops all UI updates once the measurement is saved or the fragment is destroyed.
                if(fragment.hasMeasure){
                    return;
                }
                switch (msg.what) {
                    case MSG_REFRESH: {
                        // A zero reading shows as "--". Blood pressure needs both values non-zero.
                        fragment.tv_spo2.setText(fragment.Spo2 == 0 ? "--" : fragment.Spo2 + "");
                        fragment.tv_pr.setText(fragment.Pr == 0 ? "--" : fragment.Pr + "");
                        fragment.tv_bp.setText(fragment.Sys == 0 || fragment.Dia == 0 ? "--" : fragment.Sys + "/" + fragment.Dia);

                        // Hands the whole processed PPG list to the pulse chart on each refresh.
                        fragment.pulse_wave_chart.setData(fragment.ppgHandledList);

                        // msg.obj is a comma-terminated list of up to four ECG values, so the last
                        // character is cut before splitting.
                        String ecg = (String) msg.obj;
                        ecg = ecg.substring(0, ecg.length() - 1);
                        String[] split = ecg.split(",");
                        for (int i = 0; i < split.length; i++) {
                            fragment.currentDrawEcgCount++;
                            if (fragment.currentDrawEcgCount == 1) {
                                Logger.info(fragment.TAG, "收到第一包数   ");
                            }
                            // Once the screen is full, each new point drops the oldest one,
                            // keeping the list at about maxPulseWaveInScreen entries.
                            if (fragment.currentDrawEcgCount >= fragment.maxPulseWaveInScreen) {
                                fragment.entryList.remove(0);
                            }
                            // X is in pixels: for example, point 500 at 1.0 px per step sits at x
                            // = 500.
                            fragment.entryList.add(new Entry(fragment.currentDrawEcgCount * fragment.perDataXSpace, Integer.parseInt(split[i])));
                        }
                        // Redraws while the dialog is up or while the chart reports a valid
                        // visible x range. A NaN range is treated as a failure and raises the stop
                        // dialog.
                        if (fragment.hasMeasure || fragment.fenreVanDialogFragment.isShow() || !(Float.isNaN(fragment.ecg_chart.getLowestVisibleX()) || Float.isNaN(fragment.ecg_chart.getHighestVisibleX()))) {
                            fragment.ecg_chart.notifyDataSetChanged();
                            fragment.ecg_chart.invalidate();
                            if (fragment.currentDrawEcgCount >= fragment.maxPulseWaveInScreen) {
                                // Scrolls so the newest point sits at the right edge. Example:
                                // count 1200 with 1080 on screen and 1.0 px moves the view to x =
                                // 120.
                                fragment.ecg_chart.moveViewToX((fragment.currentDrawEcgCount - fragment.maxPulseWaveInScreen) * fragment.perDataXSpace);
                            }
                        } else {
                            Logger.info(fragment.TAG, "onError ecg_chart.getVisibleX()  isNaN ");
                            // Each new message re-runs this check, so a lasting NaN range can
                            // request the dialog again on every refresh.
                            fragment.bleHandler.sendEmptyMessage(MSG_MEASURE_ERROR);
                        }
                        // 250 * 30 kept samples means 30 seconds. Until then the finish button
                        // only shows a toast.
                        if (!fragment.btn_finish.isActivated() && fragment.currentTotalCount >= 250 * 30) {
                            fragment.btn_finish.setActivated(true);
                        }
                        // Builds the elapsed-time label by adding whole seconds to a fixed clock
                        // time and keeping characters from index 15, which gives M:SS. Example:
                        // 2125 points / 250 = 8.5, rounded half-up to 9, gives 01:00:09 and the
                        // label 0:09; 120 s gives 2:00.
                        fragment.calendar.setTime(DateUtils2.parse("2000-01-01 01:00:00", "yyyy-MM-dd HH:mm:ss"));
                        DecimalFormat decimalFormat = new DecimalFormat("#", new DecimalFormatSymbols(Locale.ENGLISH));
                        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
                        int seconds = Integer.parseInt(decimalFormat.format(fragment.currentDrawEcgCount * 1.0f / 250f));
                        fragment.calendar.add(Calendar.SECOND, seconds);
                        String time = DateUtils2.format(fragment.calendar.getTime(), "yyyy-MM-dd HH:mm:ss").substring(15);
                        fragment.ecg_measure_time.setText(time);
                    }
                    break;
                    case MSG_SHOWTOAST: {
                        // arg1 holds a string resource id. -1 means the text is in obj instead.
                        int id = msg.arg1;
                        if (id != -1) {
                            ToastUtils2.showLongStringToast(fragment.getActivity(), fragment.getString(id));
                        } else {
                            String text = (String) msg.obj;
                            ToastUtils2.showLongStringToast(fragment.getActivity(), text);
                        }
                    }
                    break;
                    // Raised by onError or by the NaN chart check. It shows the non-cancelable
                    // restart dialog.
                    case MSG_MEASURE_ERROR: {
                        fragment.showDialog();
                    }
                }
            }
        }
    }

    public class DataReceiveThread extends Thread {
        private DataReceiveThread() {
        }

        @Override
        public void run() {
            while (true) {
                int from = 0;
                int to = 0;
                try {
                    if (hasMeasure) {
                        break;
                    }
                    start = System.currentTimeMillis();
                    String currentTotalData = receiveData.toString();
                    if (isCheckCmd && currentTotalData.contains("55aa09") && currentTotalData.length() >= currentTotalData.indexOf("55aa09") + 6) {
                        Logger.log("currentTotalData.length() " + currentTotalData.length() + "  " + currentTotalData.substring(Math.max(0, currentTotalData.indexOf("55aa09") - 140)));
                        from = currentTotalData.indexOf("55aa09");
                        to = from + 6;
                        if (binder != null){
                            binder.stopMeasure();
                        }
                    } else if (isCheckCmd && currentTotalData.contains("55aa06") && currentTotalData.length() >= currentTotalData.indexOf("55aa06") + 6) {
                            from = currentTotalData.indexOf("55aa06");
                            to = from + 6;
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startActivity(FenreVanBpWaveActivity.class);
                                    switchFragment(new MD100BStartMeasureFragment(), R.id.fl_ecg);
                                }
                            });
                    } else if (currentTotalData.contains("55aa0737") && currentTotalData.length() >= currentTotalData.indexOf("55aa0737") + 120) {
                        from = currentTotalData.indexOf("55aa0737");
                        to = from + 120;
                        String errorString = currentTotalData.substring(from + 8, to);
                        if (!errorString.contains("55aa0737")) {
                            if (!hasMeasure && !fenreVanDialogFragment.isShow()) {
                                try {
                                    stringLinkedBlockingQueue.offer(currentTotalData.substring(from, to));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // incomplete packet: only drop its header
                            to = from + 8;
                            Logger.log("errorString   " + errorString);
                        }
                    }
                } catch (Exception e) {
                    continue;
                }
                if (from >= 0 && to > from) {
                    try {
                        receiveData.delete(from, to);
                    }catch (Exception e){

                    }
                }
                try {
                    long endTime = System.currentTimeMillis();
                    if (endTime - start < eachDataTime) {
                        Thread.sleep(eachDataTime - (endTime - start));
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Started by initialize. It is the parser and decoder, running until hasMeasure is set.
     */
    public class EcgDataThread extends Thread {
        private EcgDataThread() {
        }

        @Override
        public void run() {
            while (true) {
                try {
                // This check sits inside the try block, so the loop still ends even if an earlier
                // pass threw.
                if (hasMeasure) {
                    break;
                }
                startTime = System.currentTimeMillis();
                // Works on a snapshot. Only one frame is removed per pass, so a backlog is drained
                // at one packet per 15 ms at best.
                String currentTotalData = receiveData.toString();
                    int from = 0;
                    int to = 0;
                // After the check button, a 55aa09 frame makes the service stop measuring. Only
                // its 6 header characters are removed.
                if (isCheckCmd && currentTotalData.contains("55aa09") && currentTotalData.length() >= currentTotalData.indexOf("55aa09") + 6) {
                    Logger.log("currentTotalData.length() " + currentTotalData.length() + "  " + currentTotalData.substring(Math.max(0, currentTotalData.indexOf("55aa09") - 140)));
                    from = currentTotalData.indexOf("55aa09");
                    to = from + 6;
                    if (binder != null) {
                        binder.stopMeasure();
                    }
                } else if (isCheckCmd && currentTotalData.contains("55aa06") && currentTotalData.length() >= currentTotalData.indexOf("55aa06") + 6) {
                    from = currentTotalData.indexOf("55aa06");
                    to = from + 6;
                    // Fragment and activity changes must run on the UI thread.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(FenreVanBpWaveActivity.class);
                            switchFragment(new MD100BStartMeasureFragment(), R.id.fl_ecg);
                        }
                    });
                } else if (currentTotalData.contains("55aa0737") && currentTotalData.length() >= currentTotalData.indexOf("55aa0737") + 120) {
                    from = currentTotalData.indexOf("55aa0737");
                    to = from + 120;
                    // If the header shows up again inside the body, the first header starts a
                    // short packet. In that case only those 8 characters are dropped, so the next
                    // pass resyncs on the later header.
                    String errorString = currentTotalData.substring(from + 8, to);
                    if (!errorString.contains("55aa0737")) {
                        // Packets are discarded, though still removed from the buffer, once
                        // measurement ended or the dialog is shown.
                        if (!hasMeasure && !fenreVanDialogFragment.isShow()) {
                            try {
                                stringLinkedBlockingQueue.offer(currentTotalData.substring(from, to));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // incomplete packet: only drop its header
                        to = from + 8;
                        Logger.log("errorString   " + errorString);
                    }
                }
                        // from and to stay 0 when nothing matched, so this deletes nothing in that
                        // case.
                        if (from >= 0 && to > from) {
                            try {
                                receiveData.delete(from, to);
                            } catch (Exception e) {

                            }
                        }
                        // take() is only reached after a non-empty check, and this thread is the
                        // only consumer, so it does not block.
                        if (!stringLinkedBlockingQueue.isEmpty()) {
                          // Uses the fragment's monitor, shared with saveData and showDialog. A
                          // save started from the finish button waits for the current packet to
                          // finish, and afterwards this block sees hasMeasure and exits.
                          synchronized (MD100BDeviceEcgMeasureFragment.this) {
                            if (hasMeasure) {
                                break;
                            }
                            String ecgString = stringLinkedBlockingQueue.take();
                            realTimeData.append(ecgString);
                            // Fields are two hex characters each. Pressure uses three hex digits:
                            // character 19 (or 18) is the high digit ahead of a two-character
                            // pair. Example: "78", "50", '0', '0' at characters 14 to 19 give Sys
                            // 0x078 = 120 and Dia 0x050 = 80.
                            Spo2 = Integer.parseInt(ecgString.substring(8, 10), 16);
                            Pr = Integer.parseInt(ecgString.substring(10, 12), 16);
                            Sys = Integer.parseInt(ecgString.substring(19, 20) + ecgString.substring(14, 16), 16);
                            Dia = Integer.parseInt(ecgString.substring(18, 19) + ecgString.substring(16, 18), 16);
                            if (Spo2 != 0) {
                                lastSpo2 = Spo2;
                            }
                            if (Pr != 0) {
                                lastPr = Pr;
                            }
                            if (Sys != 0) {
                                lastSys = Sys;
                            }
                            if (Dia != 0) {
                                lastDia = Dia;
                            }
                            StringBuffer stringBuffer = new StringBuffer();
                            // 8 samples per packet, 12 hex chars each: 6 for PPG, 6 for ECG
                            for (int a = 0; a < 8; a++) {
                                // Sample a starts at character 20 + 12a. Example: a = 3 reads PPG
                                // from 56 to 62 and ECG from 62 to 68.
                                int currentPPGData = Integer.parseInt(ecgString.substring(20 + a * 12, 20 + a * 12 + 6), 16);
                                int k = Integer.parseInt(HexCodec.hexToBinary(ecgString.substring(20 + a * 12 + 6, 20 + a * 12 + 12)), 2);
                                // negative value: convert from two's complement
                                if ((k & 0X200000) != 0) {
                                    // Bit 21 marks a negative value. Subtracting one and inverting
                                    // the bits gives the magnitude. Example: 0x3FFFF0 becomes
                                    // 0x3FFFEF, which inverts to 16, so k = -16.
                                    k = k - 1;
                                    k = 0 - Integer.parseInt(parse(Integer.toBinaryString(k)), 2);
                                }
                                // Every device sample goes through the native filter, which must
                                // have been set up by SingleLeadECG_Init in initialize. Only every
                                // second output is kept below.
                                NDKUtils.SingleLeadECG_PushData(k);
                                int ecg = NDKUtils.SingleLeadECG_GetFilteredData();
                                Hr = NDKUtils.SingleLeadECG_GetRealtimeHR();
                                if (Hr != 0) {
                                    lastHr = Hr;
                                }
                                // Keeps samples 0, 2, 4 and 6, so each packet adds four points to
                                // the chart and the record.
                                if (a % 2 == 0) {
                                    // Scales the filtered value with the same 264 used as the plot
                                    // coefficient and the 3495 passed to the filter init, around
                                    // the 2048 baseline. Example: 3495 becomes 2312, -3495 becomes
                                    // 1784. The result is clamped to 0..4096.
                                    int ecgValue = 2048 + (ecg * 264 / 3495);
                                    if (ecgValue < 0) {
                                        ecgValue = 0;
                                    } else if (ecgValue > 4096) {
                                        ecgValue = 4096;
                                    }
                                    stringBuffer.append(ecgValue + ",");
                                    // PPG baseline window of 750 kept samples.
                                    int verticallineCount = 15 * 50;
                                    if (ppgList.size() >= verticallineCount) {
                                        ppgList.remove(0);
                                    }
                                    ppgList.add(currentPPGData);
                                    int max = ppgList.get(0);
                                    int min = ppgList.get(0);
                                    int sum = 0;
                                    for (int i = 0; i < ppgList.size(); i++) {
                                        sum = sum + ppgList.get(i);
                                        if (min > ppgList.get(i)) {
                                            min = ppgList.get(i);
                                        }
                                        if (max < ppgList.get(i)) {
                                            max = ppgList.get(i);
                                        }
                                    }
                                    // Centres the current PPG value on the window mean.
                                    int average = sum / ppgList.size();
                                    int difference = currentPPGData - average;
                                    // Rescales to a 7000 swing only when the processed count is a
                                    // multiple of 750 and the window swings at least 7000.
                                    // Example: a difference of 2000 with a swing of 14000 becomes
                                    // 1000.
                                    if (ppgHandledList.size() % verticallineCount == 0 && (max - min) >= (200 * 35)) {
                                        int diff = max - min;
                                        difference = (difference * (200 * 35)) / diff;
                                    }
                                    // Clamps to ±3500, then flips the sign before storing the
                                    // value for display and saving.
                                    int regfix = 3500;
                                    if (difference > regfix) {
                                        difference = regfix;
                                    } else if (difference < -regfix) {
                                        difference = -regfix;
                                    }
                                    difference = 0 - difference;
                                    ppgHandledList.add(difference);
                                    handledPPG.append(difference + ",");
                                    ecgHandledData.append(ecgValue + ",");
                                    // Each increment is one kept sample, matching one ECG value in
                                    // ecgHandledData.
                                    currentTotalCount++;
                                }
                            }
                            // Sends this packet's ECG values plus the latest vitals to the
                            // main-thread handler.
                            Message message = new Message();
                            message.obj = stringBuffer.toString();
                            message.what = MSG_REFRESH;
                            bleHandler.sendMessage(message);
                            if (currentTotalCount >= totalEcgLength) {
                                // If the finish button already claimed the measurement, this
                                // thread leaves without saving a second time.
                                if (!markMeasured()) {
                                    break;
                                }
                                Logger.info(TAG, "心电数据收集完整");
                                // Saves on this worker thread. The DB insert and the fragment
                                // switch follow from here.
                                saveData();
                                break;
                            }
                          }
                        }
                        long endTime = System.currentTimeMillis();
                        if (endTime - startTime < eachDataTime) {
                            Thread.sleep(eachDataTime - (endTime - startTime));
                        }

                } catch (Exception error) {
                    Logger.error(TAG, "解析线程出现异常：" + error.getMessage());
                    error.printStackTrace();
                }
            }
        }
    }

    // sets hasMeasure once; returns false if it was already set
    private boolean markMeasured() {
        // measureLock is separate from the fragment monitor, so the finish button can claim the
        // measurement without waiting for the parser's packet block.
        synchronized (measureLock) {
            if (hasMeasure) {
                return false;
            }
            hasMeasure = true;
            return true;
        }
    }

    // inverts every bit of a binary string
    private String parse(String value) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int k = 0; k < value.length(); k++) {
            String number = value.substring(k, k + 1);
            // Characters other than 0 and 1 are dropped.
            switch (number) {
                case "0":
                    stringBuffer.append("1");
                    break;
                case "1":
                    stringBuffer.append("0");
                    break;
            }
        }
        return stringBuffer.toString();
    }

    @Override
    public void initialize() {
        Logger.info(TAG, "initialize");
        init();
        // The handler is built here, on the main thread. init only posts its chart setup, so the
        // handler exists before any refresh can be sent.
        bleHandler = new MeasureHandler(this);
        btn_finish.setActivated(false);
        // Initialises the native filter before the worker pushes any sample into it.
        NDKUtils.SingleLeadECG_Init(500, 3495, 0, 1);
        fenreVanThread = new EcgDataThread();

        try {
            // 10 is Thread.MAX_PRIORITY. A failure is only logged and the thread still starts.
            fenreVanThread.setPriority(10);
        } catch (Exception e) {
            Logger.log("设置线程优先级失败ecgOxThread " + e.getMessage());
        }
        fenreVanThread.start();
    }

    /**
     * Synchronized on the fragment, so it cannot interleave with the parser's packet block. It
     * runs off the UI thread, from the parser or from BackgroundWorker.
     */
    private synchronized void saveData() {
        long start = System.currentTimeMillis();
        // Trims the trailing comma, then truncates to at most totalEcgLength values. For example,
        // 30003 values keep the first 30000.
        if (ecgHandledData.toString().endsWith(",")) {
            ecgHandledData.delete(ecgHandledData.length() - 1, ecgHandledData.length());
        }

        String[] ecgdata = ecgHandledData.toString().split(",");
        if (ecgdata.length > totalEcgLength) {
            ecgHandledData.delete(0, ecgHandledData.length());
            for (int i = 0; i < totalEcgLength; i++) {
                ecgHandledData.append(ecgdata[i] + ",");
            }
        }
        if (ecgHandledData.toString().endsWith(",")) {
            ecgHandledData.delete(ecgHandledData.length() - 1, ecgHandledData.length());
        }
        if (handledPPG.toString().endsWith(",")) {
            handledPPG.substring(0, handledPPG.length() - 1);
        }
        String[] ppgdata = handledPPG.toString().split(",");
        // split drops a trailing empty string, so the comma left at the end of handledPPG does not
        // add a value.
        if (ppgdata.length > totalEcgLength) {
            handledPPG.delete(0, handledPPG.length());
            for (int i = 0; i < totalEcgLength; i++) {
                handledPPG.append(ppgdata[i] + ",");
            }
        }
        if (handledPPG.toString().endsWith(",")) {
            handledPPG.delete(handledPPG.length() - 1, handledPPG.length());
        }
        String measureTime = DateUtils2.format(new Date(), "yyyy-MM-dd HH:mm:ss");
        // Vital fields use the last non-zero readings. Each measure time is set only when its pair
        // of values is non-zero.
        ecgAndOxData.setOriginalData(realTimeData.toString());
        ecgAndOxData.setSys(lastSys);
        ecgAndOxData.setDia(lastDia);
        ecgAndOxData.setDecodeBpm(lastHr);
        ecgAndOxData.setBloodOxygen(lastSpo2);
        ecgAndOxData.setPulseRate(lastPr);
        if (lastSpo2 != 0 && lastPr != 0) {
            ecgAndOxData.setOxMeasureTime(measureTime);
        }
        if ((lastSys != 0) && (lastDia != 0)) {
            ecgAndOxData.setBpMeasureTime(measureTime);
        }
        // Whole seconds by integer division. Example: 7600 samples give 30.
        ecgAndOxData.setDuration(currentTotalCount / 250);
        ecgAndOxData.setEcgData(ecgHandledData.toString());
        ecgAndOxData.setPpg(handledPPG.toString());
        ecgAndOxData.setEcgMeasureTime(measureTime);
        ecgAndOxData.setMeasureTime(measureTime);

        ecgAndOxData.setBaseLine(2048);
        ecgAndOxData.setCalibrationData(PrefsUtils.getInstance().getString("checkString"));
        EcgAndOxDataRepository ecgAndOxDataRepository = new EcgAndOxDataRepository(getActivity());
        // Stores the record before leaving the screen.
        ecgAndOxDataRepository.insertOrReplaceGetId(ecgAndOxData);
        // The result fragment replaces this one on the UI thread.
        ThreadUtils.runOnUiThread(() -> switchFragment(new MD100BRealMeasureResultFragment(), R.id.fl_ecg));
    }


    @Override
    public void onBleConnect(BluetoothGatt gatt) {
    }

    @Override
    public void onDisconnected(DeviceType deviceType) {

    }


    @Override
    public void onPause() {
        super.onPause();
        Logger.info(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(TAG, "onResume");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onFoundDevice(DeviceType deviceType, String macAddress, String type) {

    }

    @Override
    public void onScanTimeout(DeviceType deviceType) {

    }

    @Override
    public void onLoadBegin() {

    }

    @Override
    public void onLoadEnd(boolean isSuccess, String responseStr, String url) {

    }

    @Override
    public void onError(DeviceType deviceType, String message) {
        // Ignored once the measurement is done or the dialog is already up, so repeated errors do
        // not stack dialogs.
        if (!hasMeasure && !fenreVanDialogFragment.isShow()) {
            Logger.info(TAG, "onError");
            bleHandler.sendEmptyMessage(MSG_MEASURE_ERROR);
        }
    }

    @Override
    public void onCmdResponse(DeviceType deviceType, byte[] data) {

    }

    @Override
    public boolean onOxDataResponse(String time, int spO2, int pr) {
        return false;
    }

    @Override
    public boolean onEcgDataResponse(String data) {
        // Buffers incoming hex text only while measuring and while no dialog is shown. It always
        // reports the data as handled.
        if (!hasMeasure && !fenreVanDialogFragment.isShow()) {
                receiveData.append(data);
        }
        return true;
    }

    @Override
    public void onRecordInfoResponse(String recordInfo, String measureTime, int ecgHeartRate, int ecgResult, String ecgErrorCode) {

    }

    @Override
    public void onBpDataResponse(String measureTime, int systolic, int Diastolic) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the flag ends both worker loops and makes the handler ignore any queued message.
        hasMeasure = true;
        if (binder != null) {
            binder.removeListener(MD100BDeviceEcgMeasureFragment.this);
            // The check button already sent stopWave when isCheckCmd is set.
            if (!isCheckCmd) {
                binder.stopWave();
            }
        }
        // Drops pending refresh and dialog messages.
        bleHandler.removeCallbacksAndMessages(null);
        Logger.info(TAG, "  onDestroy ");
    }


    @OnClick({R.id.btn_check_bp, R.id.btn_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_check_bp:
                if (binder != null) {
                    if (hasMeasure) return;
                    // Makes the parser watch for the 55aa09 and 55aa06 replies to this request.
                    // The click is ignored without a binder or after the measurement ended.
                    isCheckCmd = true;
                    binder.stopWave();
                }
                break;
            case R.id.btn_finish:
                // Activated by the handler after 30 seconds of kept samples.
                if (!btn_finish.isActivated()) {
                    ToastUtils.showShort(getString(R.string.need_more_then_30sec));
                } else {
                    // Claims the measurement first, which stops the parser and the handler before
                    // saving.
                    if (!markMeasured()) return;
                    isCheckCmd = false;
                    // Runs saveData off the UI thread because it writes to the database.
                    BackgroundWorker.execute2(new Runnable() {
                        @Override
                        public void run() {
                            saveData();
                        }
                    });
                }
                break;
        }

    }

    /**
     * Shares the fragment monitor with saveData and the parser block, so it waits for those to
     * finish.
     */
    private synchronized void showDialog() {
        fenreVanDialogFragment.setSingleButton(true);
        fenreVanDialogFragment.setSingleButtonText(getString(R.string.re_measure));
        fenreVanDialogFragment.setContent(getString(R.string.measure_stop));
        fenreVanDialogFragment.setCancelable(false);
        // Set before showing, so the isShow checks in the parser and callbacks stop accepting data
        // right away.
        fenreVanDialogFragment.setShow(true);
        fenreVanDialogFragment.show(getFragmentManager(), fenreVanDialogFragment.getClass().getSimpleName());
    }

}
