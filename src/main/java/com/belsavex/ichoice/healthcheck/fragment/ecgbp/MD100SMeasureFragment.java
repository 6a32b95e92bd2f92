/*
 * Runs a live 30-second combined ECG, blood-oxygen and blood-pressure measurement screen: raw hex
 * packets arrive through onDataResponse and are queued, and a background DataParseThread splits,
 * validates and decodes them. That thread filters the ECG samples natively and collects the vitals
 * and text buffers. Each accepted packet is then posted to MeasureHandler on the main thread,
 * which draws the scrolling ECG line, pulse wave, pulse column, countdown and values, and raises
 * failure dialogs. The parse thread and handler share the vitals, the stopMeasure flag and
 * pulseWaveData, the last guarded by its own lock. initialize must run first to build the handler,
 * register with the service binder and start the thread; completion calls saveData, which stores
 * and syncs the record and opens the result fragment.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecgbp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.ecgbp.MD100SDeviceActivity;
import com.belsavex.ichoice.healthcheck.service.MD100SService;
import com.belsavex.ichoice.healthcheck.view.CountDownCircleProgress;
import com.belsavex.ichoice.healthcheck.view.MD100SPulseWaveChart;
import com.belsavex.ichoice.healthcheck.view.Md100SBView;
import com.belsavex.ichoice.utils.NDKUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import app.util2.HexCodec;
import app.util.Logger;
import app.util2.UuidUtils;
import app.device.util.HealthDataUtils;
import app.data.ecg.EcgAndOxDataRepository;
import app.data.ecg.RecentMeasureSync;
import device.connection.listener.ConnectionListener;
import ecg.analysis.EcgAnalyzer;
import app.model.HealthRecord;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;

import java.lang.ref.WeakReference;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Implements ConnectionListener so the service binder delivers packets and disconnect events
 * straight to this fragment; the listener is registered in initialize and removed in onDestroy.
 */
public class MD100SMeasureFragment extends BaseFragment implements ConnectionListener {
    /**
     * Message codes: MSG_REFRESH carries one packet's comma-joined filtered ECG samples in obj,
     * while MSG_INTERRUPT has no payload and opens the interruption dialog.
     */
    private static final int MSG_REFRESH = 1;
    private static final int MSG_INTERRUPT = 3;

    @BindView(R.id.ecg_chart)
    public LineChart ecg_chart;
    @BindView(R.id.iv)
    public ImageView iv;
    @BindView(R.id.tv_count)
    public TextView tv_count;
    @BindView(R.id.pulse_wave_chart)
    public MD100SPulseWaveChart pulse_wave_chart;
    @BindView(R.id.cp)
    public CountDownCircleProgress countDownCircleProgress;
    @BindView(R.id.ecg_ox_view)
    public Md100SBView ecg_ox_view;
    @BindView(R.id.rl)
    public RelativeLayout rl;
    @BindView(R.id.pulse_column)
    public LinearLayout pulseColumn;
    @BindView(R.id.ll_plusewave_container)
    public LinearLayout ll_plusewave_container;
    @BindView(R.id.tv_signal_weak)
    public TextView tv_signal_weak;
    @BindView(R.id.tv_spo2)
    public TextView tv_spo2;
    @BindView(R.id.tv_hr)
    public TextView tv_hr;
    @BindView(R.id.tv_sys)
    public TextView tv_sys;
    @BindView(R.id.tv_dia)
    public TextView tv_dia;
    @BindView(R.id.tv_sys_unit)
    public TextView tv_sys_unit;
    @BindView(R.id.tv_dia_unit)
    public TextView tv_dia_unit;
    @BindView(R.id.ll_time_container)
    public LinearLayout ll_time_container;
    @BindView(R.id.ll_wait_container)
    public LinearLayout ll_wait_container;
    @BindView(R.id.tv_measuring_waiting)
    public TextView tv_measuring_waiting;


    private String TAG = getClass().getSimpleName();
    private Dialog disconnectDialog;
    private Dialog errorDialog;
    private String language;
    /**
     * Samples received so far, raised by 20 per decoded packet on the parse thread and compared
     * against totalEcgLength to decide completion.
     */
    private int currentTotalCount;
    /**
     * Samples drawn so far, raised on the main thread once per ECG point; divided by 250 and
     * rounded, it gives the elapsed-seconds count used by the timing rules on both threads.
     */
    private int currentDrawEcgCount;
    private int viewWidth;
    private int viewHeight;
    /**
     * Horizontal pixels per sample, computed in initChart; zero until layout has been measured.
     */
    private float perDataXSpace;
    /**
     * Volatile because the parse thread, the handler and onDestroy all set it and the parse loop
     * polls it; once true the loop exits and nothing restarts it.
     */
    private volatile boolean stopMeasure;
    private HealthRecord ecgAndOxData = new HealthRecord();
    private MD100SService.ServiceBinder binder;
    private DataParseThread fenreVanThread;
    /**
     * Chart points for the ECG line, kept index-aligned with ecgEntryColor so each point has one
     * color; both lists are only touched by the handler on the main thread.
     */
    public List<Entry> entryList = new LinkedList<>();
    public List<Integer> ecgEntryColor = new LinkedList<>();
    /**
     * Colors for the pulse wave, index-aligned with pulseWaveData; appended on the parse thread
     * and trimmed on the main thread, both inside the pulseWaveData lock.
     */
    public List<Integer> pulseWaveColor = new LinkedList<>();
    public LineDataSet lineDataSet;
    private int spo2;
    private int pulseRate;
    private int sys;
    private int dia;
    private int heartRate;
    private int avrHeartRate;
    private MeasureHandler myHandler;
    /**
     * Sample capacity of the ECG chart width and of the pulse chart, one fifth of it; zero until
     * initChart's posted runnables run, and the handler does no trimming while the ECG capacity is
     * zero.
     */
    private int maxEcgWaveInScreen;
    private int maxPulseWaveInScreen;
    private int pulseWaveMaxHeight;

    private boolean bpmmhgUnit;
    /**
     * Elapsed-seconds count that must be exceeded before the heart rate is shown, so the first
     * seconds display no value.
     */
    private int showHrTimeDelay = 3;

    /**
     * Comma-terminated text buffers holding natively filtered ECG, raw ECG from the packet header
     * and pulse wave points; all grow for the whole session and saveData trims them to the final
     * window.
     */
    private StringBuffer ecgData = new StringBuffer();
    private StringBuffer originalEcgData = new StringBuffer();
    private StringBuffer ppgData = new StringBuffer();

    /**
     * Pulse points waiting to be drawn; the list itself is the lock object shared by the parse
     * thread and the handler.
     */
    private ArrayList<Integer> pulseWaveData = new ArrayList<>();

    /**
     * Set from bits 0 and 1 of byte 5 of each valid pulse packet, true when the bit is clear.
     * While ecgWaveStable is false after six seconds and a vital is still missing, ECG points and
     * pulse wave are drawn red and the weak-signal hint is shown.
     */
    public boolean ecgWaveStable = true;
    public boolean bpStable = true;
    /**
     * Target period of one parse iteration: 20 samples at 250 per second last 80 ms, so packets
     * are consumed at the rate they are recorded.
     */
    private long eachDataTime = 80;//每次间隔80ms；
    private long startTime;
    /**
     * Samples in a complete recording: 7500 / 250 = 30 seconds, or 375 packets of 20; the saved
     * pulse data keeps one fifth of this, 1500 points.
     */
    private long totalEcgLength = 7500;

    /**
     * Hands packets from the connection callback to the parse thread; it is unbounded, so packets
     * pile up if parsing falls behind.
     */
    private LinkedBlockingQueue<String> stringLinkedBlockingQueue = new LinkedBlockingQueue<>();

    @Override
    public int contentViewID() {
        return R.layout.fragment_md100s_measure;
    }

    /**
     * Sets up the screen for locale, arguments and units, binds to the service, fills the constant
     * fields of the record and then starts parsing; the handler is created before the thread
     * because the thread posts to it.
     */
    @Override
    public void initialize() {
        Logger.debug(TAG, "initialize");

        language = Locale.getDefault().getLanguage();
        // Chinese-language locales show the 30-second countdown; others hide it and show the
        // waiting container with its text hidden.
        if (language.contains("zh")) {
            ll_time_container.setVisibility(View.VISIBLE);
            ll_wait_container.setVisibility(View.GONE);
        } else {
            ll_time_container.setVisibility(View.GONE);
            ll_wait_container.setVisibility(View.VISIBLE);
            tv_measuring_waiting.setVisibility(View.GONE);
        }
        Bundle bundle = getArguments();
        // Without arguments the pulse wave container keeps the visibility set in the layout.
        if (bundle != null) {
            boolean hasPlusewave = bundle.getBoolean("has_pulse_wave");
            if (hasPlusewave) {
                ll_plusewave_container.setVisibility(View.VISIBLE);
            } else {
                ll_plusewave_container.setVisibility(View.GONE);
            }
        }

        // Read once per session; when kPa is chosen the handler converts each blood pressure value
        // with HealthDataUtils.
        bpmmhgUnit = IchoiceApplication.getInstance().userProfileInfo.isBpUnitMmHg();
        if (bpmmhgUnit) {
            tv_sys_unit.setText("mmHg");
            tv_dia_unit.setText("mmHg");
        } else {
            tv_sys_unit.setText(getString(R.string.kPa));
            tv_dia_unit.setText(getString(R.string.kPa));
        }

        myHandler = new MeasureHandler(this);

        // Casts the host to the device activity, so this fragment works only inside it; a null
        // binder leaves the fragment without packet delivery.
        binder = ((MD100SDeviceActivity) getActivity()).getBinder();
        if (binder != null) {
            binder.addListener(this);
        }
        ecgAndOxData.setDeviceName("MD100S");
        ecgAndOxData.setDeviceType("MD100S");
        ecgAndOxData.setUuid(UuidUtils.generateUuid());
        ecgAndOxData.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        // Gain 264 and baseline 2048 are the same constants that scale the chart's y-axis in
        // initChart.
        ecgAndOxData.setGain(264);
        ecgAndOxData.setBaseline(2048);
        ecgAndOxData.setSampleRate("250");
        ecgAndOxData.setStatus(0);
        ecgAndOxData.setDuration(30);

        initChart();

        // Started last so that the handler and binder are ready before any packet is decoded.
        fenreVanThread = new DataParseThread();
        fenreVanThread.start();
    }

    /**
     * Defers all sizing to a post on ecg_ox_view so it runs after layout, when measured sizes are
     * known; the nested posts fill in the pulse chart capacity and the column height on later
     * passes.
     */
    private void initChart() {
        ecg_ox_view.post(new Runnable() {
            @Override
            public void run() {

                viewHeight = ecg_ox_view.getMeasuredHeight();
                viewWidth = ecg_ox_view.getMeasuredWidth();

                // Fits maxRowCount × 5 × 20 samples into the view height. For example, an 800 px
                // high view with 8 rows gives 800 / 800 = 1.0 px per sample, and a 1000 px width
                // then holds 1000 ECG samples and 200 pulse points.
                perDataXSpace = viewHeight * 1.0f / (ecg_ox_view.getMaxRowCount() * 5 * 20.0f);

                maxEcgWaveInScreen = (int) (viewWidth / perDataXSpace);

                pulse_wave_chart.post(new Runnable() {
                    @Override
                    public void run() {
                        maxPulseWaveInScreen = maxEcgWaveInScreen / 5;
                    }
                });

                rl.post(new Runnable() {
                    @Override
                    public void run() {
                        // Full height of the pulse column, reached at a pulse value of 127.
                        pulseWaveMaxHeight = rl.getMeasuredHeight();
                        LogUtils.i("pulseWaveMaxHeight " + pulseWaveMaxHeight);
                    }
                });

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
                ecg_chart.setBackgroundColor(Color.TRANSPARENT);
                //        设置图示，就是那个一组数据的标示
                Legend l = ecg_chart.getLegend();
                l.setForm(Legend.LegendForm.LINE);
                l.setEnabled(false);

                //x轴
                XAxis xAxis = ecg_chart.getXAxis();
                // The x range is open-ended because x keeps growing with currentDrawEcgCount; the
                // visible window is fixed below instead.
                xAxis.setAxisMaximum(Float.MAX_VALUE);
                xAxis.setAxisMinimum(0f);
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setDrawGridLines(false);
                xAxis.setDrawAxisLine(false);
                xAxis.setDrawLabels(false);

                //y轴
                YAxis leftAxis = ecg_chart.getAxisLeft();
                leftAxis.setTextColor(Color.BLACK);
                // Shows maxRowCount / 4 × 264 units either side of 2048; with 8 rows that is 2048
                // ± 528, so 1520 to 2576.
                leftAxis.setAxisMaximum(2048f + ecg_ox_view.getMaxRowCount() * 1.0f / 4 * (264));
                leftAxis.setAxisMinimum(2048f - ecg_ox_view.getMaxRowCount() * 1.0f / 4 * (264));
                Logger.debug(TAG, "leftAxis.getAxisMaximum()  " + leftAxis.getAxisMaximum() + " leftAxis.getAxisMinimum()  " + leftAxis.getAxisMinimum());
                leftAxis.setDrawAxisLine(false);//禁用左边y轴
                leftAxis.setDrawGridLines(false);
                leftAxis.setDrawLabels(false);

                // Wraps entryList directly, so adding to or removing from the list changes the
                // data set without rebuilding it.
                lineDataSet = new LineDataSet(entryList, "");
                lineDataSet.setColor(getResources().getColor(R.color.color_000000));
                lineDataSet.setDrawCircles(false);
                lineDataSet.setDrawValues(false);

                LineData mmChartData = new LineData(lineDataSet);
                // 将LineData放到mChart中
                ecg_chart.setData(mmChartData);

                ecg_chart.setViewPortOffsets(0f, 0.0f, 0f, 0.0f);

                // Equal minimum and maximum keep exactly viewWidth x units visible; since each
                // sample moves x by perDataXSpace, this matches maxEcgWaveInScreen samples.
                ecg_chart.setVisibleXRangeMaximum(viewWidth);
                ecg_chart.setVisibleXRangeMinimum(viewWidth);

            }
        });
    }

    @Override
    public void onConnectSuccess() {

    }

    @Override
    public void onConnectFail() {

    }

    /**
     * Shows the disconnect dialog only when it is not already on screen, so repeated disconnect
     * events do not stack dialogs.
     */
    @Override
    public void onDisConnected() {
        if (disconnectDialog == null || (disconnectDialog != null && !disconnectDialog.isShowing())) {
            showDisconnectDialog();
        }
    }

    /**
     * Queues only strings starting with 55aa22 and drops the rest; a pulse packet starting with
     * 55aa23 can follow in the same string and is split off by the parse thread.
     */
    @Override
    public void onDataResponse(String data) {
        if (data.startsWith("55aa22")) {
            stringLinkedBlockingQueue.offer(data);
        }
    }

    /**
     * Takes at most one queued packet per iteration until stopMeasure is set, writing the shared
     * vitals and buffers and posting one MSG_REFRESH per accepted packet.
     */
    public class DataParseThread extends Thread {

        private DataParseThread() {
        }

        @Override
        public void run() {
            while (!stopMeasure) {
                try {
                    // Start of the iteration, used at its end to sleep off the rest of the 80 ms
                    // period; an idle pass with an empty queue also waits 80 ms.
                    startTime = System.currentTimeMillis();

                    String originWaveData;
                    String pulseWaveData = "";
                    if (!stringLinkedBlockingQueue.isEmpty()) {
                        // take does not block here, since the queue was just seen non-empty and
                        // only this thread removes from it.
                        originWaveData = stringLinkedBlockingQueue.take();
                        if (originWaveData.contains("55aa23")) {
                            // Splits at the first 55aa23: the tail becomes the pulse packet and
                            // the head the ECG packet.
                            pulseWaveData = originWaveData.substring(originWaveData.indexOf("55aa23"));
                            originWaveData = originWaveData.substring(0, originWaveData.indexOf("55aa23"));
                        }

                        //检测测量是否中断
                        if ((HexCodec.hexToBytes(originWaveData)[43] & 0xFF) == 1 ||
                                (HexCodec.hexToBytes(originWaveData)[44] & 0xFF) == 1) {
                            // A value of 1 in byte 43 or 44 ends the session: the flag stops this
                            // loop and the handler shows the interruption dialog. continue skips
                            // the rest of the packet and the sleep.
                            stopMeasure = true;
                            myHandler.sendEmptyMessage(MSG_INTERRUPT);
                            continue;
                        }

                        //校验心电数据包
                        if (!EcgAnalyzer.isValidPacket(HexCodec.hexToBytes(originWaveData))) {
                            LogUtils.e("心电数据校验出错 ");
                            continue;
                        }

                        // The last character of this text is dropped before splitting below, so it
                        // is expected to end with a separator; it is also appended raw to
                        // originalEcgData.
                        String ecgHex = EcgAnalyzer.parseEcgHexHeader(originWaveData);

                        if (!StringUtils.isEmpty(pulseWaveData)) {
                            // An invalid pulse packet is only logged; the ECG part of the same
                            // string is still processed.
                            if (!EcgAnalyzer.isValidPacket(HexCodec.hexToBytes(pulseWaveData))) {
                                LogUtils.e("脉搏波数据校验出错 ");
                            } else {
                                ecgWaveStable = (HexCodec.hexToBytes(pulseWaveData)[5] & 0x01) == 0;
                                bpStable = (HexCodec.hexToBytes(pulseWaveData)[5] & 0x02) == 0;

                                DecimalFormat df = new DecimalFormat("#");
                                df.setRoundingMode(RoundingMode.HALF_UP);
                                // Elapsed seconds computed the same way as in the handler, rounded
                                // half up: 1625 drawn samples give 6.5, which formats as 7.
                                int count = Integer.parseInt(df.format(currentDrawEcgCount * 1.0f / 250));
                                synchronized (MD100SMeasureFragment.this.pulseWaveData) {
                                // Bytes 6 to 9 give four pulse points per packet, each 0 to 255
                                // after masking.
                                for (int i = 6; i < 10; i++) {
                                    int pulseWaveDotData = HexCodec.hexToBytes(pulseWaveData)[i] & 0xFF;
                                    MD100SMeasureFragment.this.pulseWaveData.add(pulseWaveDotData);

                                    int pulseWaveColorValue;

                                    // Black unless the signal is unstable past six seconds with a
                                    // vital still missing; once spo2, sys and dia are all known
                                    // the wave stays black.
                                    if (ecgWaveStable || count <= 6 || (spo2 != 0 && sys != 0 && dia != 0)) {
                                        pulseWaveColorValue = IchoiceApplication.getContext().getResources().getColor(R.color.color_000000);
                                    } else {
                                        pulseWaveColorValue = IchoiceApplication.getContext().getResources().getColor(R.color.red_fa5d5c);
                                    }
                                    pulseWaveColor.add(pulseWaveColorValue);
                                    if (pulseWaveColorValue == IchoiceApplication.getContext().getResources().getColor(R.color.red_fa5d5c)) {
                                        LogUtils.e("脉搏波红色");
                                    }

                                    ppgData.append(pulseWaveDotData + ",");
                                }
                                }

                            }
                        }

                        // Counted before the vitals are read, so the completion check below
                        // already includes this packet.
                        currentTotalCount = currentTotalCount + 20;

                        // Each vital overwrites the stored value only when positive, so a zero in
                        // a later packet keeps the last reading. Two-byte values are high byte
                        // first: 0x00 then 0x78 gives 120.
                        if ((HexCodec.hexToBytes(originWaveData)[35] & 0xFF) > 0) {
                            spo2 = HexCodec.hexToBytes(originWaveData)[35] & 0xFF;
                        }
                        if ((HexCodec.hexToBytes(originWaveData)[36] & 0xFF) > 0) {
                            pulseRate = HexCodec.hexToBytes(originWaveData)[36] & 0xFF;
                        }

                        if (((HexCodec.hexToBytes(originWaveData)[37] & 0xFF) << 8) + (HexCodec.hexToBytes(originWaveData)[38] & 0xFF) > 0) {
                            sys = ((HexCodec.hexToBytes(originWaveData)[37] & 0xFF) << 8) + (HexCodec.hexToBytes(originWaveData)[38] & 0xFF);
                        }
                        if (((HexCodec.hexToBytes(originWaveData)[39] & 0xFF) << 8) + (HexCodec.hexToBytes(originWaveData)[40] & 0xFF) > 0) {
                            dia = ((HexCodec.hexToBytes(originWaveData)[39] & 0xFF) << 8) + (HexCodec.hexToBytes(originWaveData)[40] & 0xFF);
                        }
                        if (((HexCodec.hexToBytes(originWaveData)[41] & 0xFF) << 8) + (HexCodec.hexToBytes(originWaveData)[42] & 0xFF) > 0) {
                            heartRate = ((HexCodec.hexToBytes(originWaveData)[41] & 0xFF) << 8) + (HexCodec.hexToBytes(originWaveData)[42] & 0xFF);
                        }
                        // The average heart rate is read only from packets longer than 46 bytes.
                        if (HexCodec.hexToBytes(originWaveData).length > 46) {
                            if (((HexCodec.hexToBytes(originWaveData)[45] & 0xFF) << 8) + (HexCodec.hexToBytes(originWaveData)[46] & 0xFF) > 0) {
                                avrHeartRate = ((HexCodec.hexToBytes(originWaveData)[45] & 0xFF) << 8) + (HexCodec.hexToBytes(originWaveData)[46] & 0xFF);
                            }
                        }

                        // Raw samples are stored as received and filtered ones go to ecgData, so
                        // the two buffers grow in step.
                        originalEcgData.append(ecgHex);
                        StringBuffer feedBack = new StringBuffer();

                        String[] ecgHexSplit = ecgHex.substring(0, ecgHex.length() - 1).split(",");

                        for (int i = 0; i < ecgHexSplit.length; i++) {
                            // Each raw sample is pushed into the native filter along with the
                            // current heart rate and one filtered value is read back, so feedBack
                            // holds as many values as the packet had samples.
                            NDKUtils.SingleLeadECG_PushData(Integer.valueOf(ecgHexSplit[i]));
                            NDKUtils.SingleLeadECG_SetRealtimeHR(heartRate);
                            feedBack.append("" + NDKUtils.SingleLeadECG_GetFilteredData());
                            feedBack.append(",");
                        }

                        ecgData.append(feedBack);

                        // Completion needs both 7500 counted samples and positive spo2, sys and
                        // dia; without those vitals the session runs on until the handler's
                        // 60-second failure rule. saveData runs on this thread.
                        if (currentTotalCount >= totalEcgLength && spo2 > 0 && sys > 0 && dia > 0) {
                            stopMeasure = true;
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    countDownCircleProgress.setValue(100f);
                                }
                            });
                            saveData();
                        }

                        // Posted even for the final packet so its samples are drawn; the trailing
                        // comma is cut so the handler can split the text straight into sample
                        // values.
                        Message msg = new Message();
                        //ECG feedback
                        msg.obj = feedBack.substring(0, feedBack.length() - 1);
                        msg.what = MSG_REFRESH;
                        myHandler.sendMessage(msg);
                    }

                    // Sleeps only for the remainder of the period, so slow parsing is not delayed
                    // further.
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed < eachDataTime)
                        Thread.sleep(eachDataTime - elapsed);

                } catch (Exception e) {
                    // Any exception while decoding a packet is logged, and the loop goes on with
                    // the next iteration unless stopMeasure has been set.
                    Logger.error(TAG, "解析线程出现异常：" + e.getMessage());
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Bound to the looper of the thread that built it in initialize, it applies each decoded
     * packet to the views. Holding the fragment through a WeakReference lets the fragment be
     * collected while messages are still queued; such messages are then ignored.
     */
    public static class MeasureHandler extends Handler {

        private WeakReference<MD100SMeasureFragment> fragmentRef;

        public MeasureHandler(MD100SMeasureFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MD100SMeasureFragment fragment = fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    case MSG_INTERRUPT://信号中断
                        // Skipped while the disconnect dialog is up, so a disconnect takes
                        // priority over the interruption message.
                        if (fragment.disconnectDialog == null || (fragment.disconnectDialog != null && !fragment.disconnectDialog.isShowing())) {
                            fragment.showErrorDialog(fragment.getString(R.string.md100s_measure_interrupt), fragment.getString(R.string.md100s_measure_tile_interr));
                        }
                        break;
                    case MSG_REFRESH:
                        // Blood pressure is shown only once both values are known, converted to
                        // kPa when the user profile prefers it.
                        if (fragment.sys > 0 && fragment.dia > 0) {
                            if (fragment.bpmmhgUnit) {
                                fragment.tv_sys.setText(fragment.sys + "");
                                fragment.tv_dia.setText(fragment.dia + "");
                            } else {
                                fragment.tv_sys.setText(HealthDataUtils.mmHgToKPa(fragment.sys) + "");
                                fragment.tv_dia.setText(HealthDataUtils.mmHgToKPa(fragment.dia) + "");
                            }

                        }

                        if (fragment.spo2 > 0) {
                            fragment.tv_spo2.setText(fragment.spo2 + "");
                        }

                        String[] sourceStrArray = msg.obj.toString().split(",");

                        DecimalFormat df = new DecimalFormat("#");
                        df.setRoundingMode(RoundingMode.HALF_UP);
                        // Seconds elapsed before this packet's points are drawn, at 250 samples
                        // per second rounded half up; all timing rules below use this value.
                        int count = Integer.parseInt(df.format(fragment.currentDrawEcgCount * 1.0f / 250));
                        LogUtils.e("count  = " + count);

                        // After 60 seconds with spo2, sys or dia still zero the session fails:
                        // measuring stops and the weak-signal failure dialog opens, unless the
                        // disconnect dialog is showing, in which case the flag is left unchanged.
                        if (count >= 60 && (fragment.spo2 == 0 || fragment.sys == 0 || fragment.dia == 0)) {
                            if (fragment.disconnectDialog == null || (fragment.disconnectDialog != null && !fragment.disconnectDialog.isShowing())) {
                                fragment.stopMeasure = true;
                                fragment.showErrorDialog(fragment.getString(R.string.md100s_signal_weak_content), fragment.getString(R.string.md100s_measure_tile_failed));
                            }
                        }
                        //判断红色脉搏波是否有信号
                        if (!fragment.ecgWaveStable && count > 6 && (fragment.spo2 == 0 || fragment.sys == 0 || fragment.dia == 0)) {
                            fragment.tv_signal_weak.setVisibility(View.VISIBLE);
                        } else {
                            fragment.tv_signal_weak.setVisibility(View.INVISIBLE);
                        }

                        for (int i = 0; i < sourceStrArray.length; i++) {

                            fragment.currentDrawEcgCount++;
                            if (fragment.currentDrawEcgCount == 1) {
                                Logger.debug(fragment.TAG, "收到第一包数   ");
                            }
                            // Once the screen is full every new point drops the oldest, so the
                            // line scrolls with a fixed point count; before maxEcgWaveInScreen is
                            // known nothing is dropped.
                            if (fragment.maxEcgWaveInScreen > 0 && fragment.currentDrawEcgCount >= fragment.maxEcgWaveInScreen) {
                                fragment.entryList.remove(0);
                                fragment.ecgEntryColor.remove(0);
                            }
                            // x grows by perDataXSpace per sample, matching the visible range set
                            // in initChart.
                            fragment.entryList.add(new Entry(fragment.currentDrawEcgCount * fragment.perDataXSpace, Integer.parseInt(sourceStrArray[i])));

                            // Colors each point by the same rule as the weak-signal hint above.
                            if (!fragment.ecgWaveStable && count > 6 && (fragment.spo2 == 0 || fragment.sys == 0 || fragment.dia == 0)) {
                                fragment.ecgEntryColor.add(IchoiceApplication.getContext().getResources().getColor(R.color.red_fa5d5c));
                            } else {
                                fragment.ecgEntryColor.add(IchoiceApplication.getContext().getResources().getColor(R.color.color_000000));
                            }
                        }
                        synchronized (fragment.pulseWaveData) {
                        // Trims the oldest pulse points and their colors together, so the lists
                        // stay aligned and hold at most maxPulseWaveInScreen entries.
                        if (fragment.pulseWaveData.size() > fragment.maxPulseWaveInScreen) {
                            int removeCount = fragment.pulseWaveData.size() - fragment.maxPulseWaveInScreen;
                            for (int i = 0; i < removeCount; i++) {
                                fragment.pulseWaveData.remove(0);
                                fragment.pulseWaveColor.remove(0);
                            }
                        }
                        fragment.pulse_wave_chart.setPulseWaveData(fragment.pulseWaveData, fragment.maxPulseWaveInScreen, fragment.pulseWaveColor);
                        }

                        // While measuring with no error dialog up, NaN visible bounds from the
                        // chart count as an interruption: measuring stops and the interruption
                        // dialog opens unless the disconnect dialog is showing. Otherwise the new
                        // points and colors are applied and redrawn.
                        if (fragment.lineDataSet != null && fragment.stopMeasure == false && (fragment.errorDialog == null || (fragment.errorDialog != null && !fragment.errorDialog.isShowing()))
                                && (Float.isNaN(fragment.ecg_chart.getLowestVisibleX()) || Float.isNaN(fragment.ecg_chart.getHighestVisibleX()))) {
                            fragment.stopMeasure = true;
                            if (fragment.disconnectDialog == null || (fragment.disconnectDialog != null && !fragment.disconnectDialog.isShowing())) {
                                fragment.showErrorDialog(fragment.getString(R.string.md100s_measure_interrupt), fragment.getString(R.string.md100s_measure_tile_interr));
                            }
                        } else if (fragment.lineDataSet != null) {
                            fragment.lineDataSet.setColors(fragment.ecgEntryColor);
                            fragment.ecg_chart.notifyDataSetChanged();
                            fragment.ecg_chart.invalidate();

                            if (fragment.currentDrawEcgCount >= fragment.maxEcgWaveInScreen) {
                                // Scrolls so the newest point sits at the right edge: with 1200
                                // drawn, 1000 visible and 1.0 px per sample, the view starts at x
                                // = 200.
                                fragment.ecg_chart.moveViewToX((fragment.currentDrawEcgCount - fragment.maxEcgWaveInScreen) * fragment.perDataXSpace);
                            }
                        }

                        // The heart rate appears only after more than showHrTimeDelay seconds, and
                        // only once a positive value has arrived.
                        if (count > fragment.showHrTimeDelay) {
                            if (fragment.heartRate > 0) {
                                fragment.tv_hr.setText(fragment.heartRate + "");

                            }
                        }
                        // Chinese-language locales count down from 30 and fill the circle over 30
                        // seconds, so count 15 shows 15 and 50%; past 30 the countdown gives way
                        // to the waiting text. Other locales fill the circle over 70 seconds, so
                        // count 35 gives 50%.
                        if (fragment.language.contains("zh")) {
                            if (count <= 30) {
                                fragment.tv_count.setText((30 - count) + "");
                                fragment.countDownCircleProgress.resetProgress();
                                fragment.countDownCircleProgress.setValue(count * 100.0f / 30);
                            } else {
                                fragment.ll_time_container.setVisibility(View.GONE);
                                fragment.ll_wait_container.setVisibility(View.VISIBLE);
                                fragment.tv_measuring_waiting.setText(fragment.getString(R.string.measuring_waiting));
                            }
                        } else {
                            fragment.countDownCircleProgress.resetProgress();
                            fragment.countDownCircleProgress.setValue(count * 100.0f / 70);
                        }

                        // The column follows the latest non-zero pulse point while measuring;
                        // otherwise it falls to its minimum height.
                        int pulseWaveValue = 0;
                        synchronized (fragment.pulseWaveData) {
                        if (!fragment.stopMeasure&&!fragment.pulseWaveData.isEmpty() && fragment.pulseWaveData.get(fragment.pulseWaveData.size() - 1) != 0) {
                            pulseWaveValue = fragment.pulseWaveData.get(fragment.pulseWaveData.size() - 1);
                        }
                        }
                        // Height scales pulseWaveMaxHeight by value / 127, so 254 px and a value
                        // of 64 give 128 px; any height of 3 dp or less is replaced by 3 dp.
                        RelativeLayout.LayoutParams pulseColumnLp = (RelativeLayout.LayoutParams) fragment.pulseColumn.getLayoutParams();
                        // at least 3dp high
                        pulseColumnLp.height = ConvertUtils.px2dp(fragment.pulseWaveMaxHeight * pulseWaveValue / 127) > 3 ?
                                fragment.pulseWaveMaxHeight * pulseWaveValue / 127 : ConvertUtils.dp2px(3);
                        fragment.pulseColumn.setLayoutParams(pulseColumnLp);

                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Fills the record from the final vitals and buffers, analyses, stores and syncs it, stops the
     * device and opens the result fragment. It runs on the parse thread, so only the fragment
     * switch is posted to the main thread.
     */
    private void saveData() {

        // One timestamp taken at completion fills every time field.
        String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        ecgAndOxData.setMeasureTime(currentTime);
        ecgAndOxData.setStartTime(currentTime);
        ecgAndOxData.setEndTime(currentTime);
        ecgAndOxData.setCreateTime(currentTime);
        ecgAndOxData.setUpdateTime(currentTime);

        ecgAndOxData.setSpo2(spo2);
        ecgAndOxData.setPulseRate(pulseRate);
        // Prefers the device-reported average heart rate and falls back to the last real-time
        // value.
        if (avrHeartRate > 0) {
            ecgAndOxData.setHeartRate(avrHeartRate);
        } else {
            ecgAndOxData.setHeartRate(heartRate);
        }
        ecgAndOxData.setSystolic(sys);
        ecgAndOxData.setDiastolic(dia);

        // Strips the trailing separators so each split below yields no empty last element.
        if (ecgData.toString().endsWith(",")) {
            ecgData.delete(ecgData.length() - 1, ecgData.length());
        }

        if (originalEcgData.toString().endsWith(",")) {
            originalEcgData.delete(originalEcgData.length() - 1, originalEcgData.length());
        }

        if (ppgData.toString().endsWith(",")) {
            ppgData.delete(ppgData.length() - 1, ppgData.length());
        }
        //计算截取后面30稍微的数据
        String[] ecgDataArray = ecgData.toString().split(",");
        // Keeps only the last 7500 values: with 7620 collected, copying starts at index 120, and
        // the comma the loop adds after the last value is removed afterwards.
        if (ecgDataArray.length > totalEcgLength) {
            ecgData.delete(0, ecgData.length());
            for (int i = (int) (ecgDataArray.length - totalEcgLength); i < ecgDataArray.length; i++) {
                ecgData.append(ecgDataArray[i] + ",");
            }
            ecgData.delete(ecgData.length() - 1, ecgData.length());
        }

        //计算截取后两路数据
        String[] originalDataArray = originalEcgData.toString().split(",");

        // The raw ECG is trimmed to the same last 7500 samples so it lines up with the filtered
        // data.
        if (originalDataArray.length > totalEcgLength) {
            originalEcgData.delete(0, originalEcgData.length());
            for (int i = (int) (originalDataArray.length - totalEcgLength); i < originalDataArray.length; i++) {
                originalEcgData.append(originalDataArray[i] + ",");
            }
            originalEcgData.delete(originalEcgData.length() - 1, originalEcgData.length());
        }

        String[] ppgDataArray = ppgData.toString().split(",");


        // Pulse data keeps the last 7500 / 5 = 1500 points, the same 30 seconds at one fifth of
        // the ECG sample count.
        if (ppgDataArray.length > totalEcgLength / 5) {
            ppgData.delete(0, ppgData.length());
            for (int i = (int) (ppgDataArray.length - totalEcgLength / 5); i < ppgDataArray.length; i++) {
                ppgData.append(ppgDataArray[i] + ",");
            }
            ppgData.delete(ppgData.length() - 1, ppgData.length());
        }

        ecgAndOxData.setOriginalEcgData(originalEcgData.toString());
        ecgAndOxData.setEcgData(ecgData.toString());
        ecgAndOxData.setPpgData(ppgData.toString());
        ecgAndOxData.setMeasureType(5);

        // Analysis runs only after all other fields are filled, because it receives the whole
        // record.
        ecgAndOxData.setAnalysisResult(EcgAnalyzer.analyzeMd100sData(getActivity(), ecgAndOxData));

        ecgAndOxData.setUploadFlag(0);

        ArrayList<HealthRecord> dataArrayList = new ArrayList<>();
        dataArrayList.add(ecgAndOxData);

        // Stored as a one-element list for later upload, then the ECG, oxygen and blood pressure
        // syncs are started.
        new EcgAndOxDataRepository(getActivity()).saveOxDataForUpload(dataArrayList);

        RecentMeasureSync.syncEcg();

        RecentMeasureSync.syncOxygenSpot();

        RecentMeasureSync.syncBloodPressure();

        // Ends the device measurement once the data has been stored.
        if (binder != null) {
            binder.stopMeasure();
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("Data", ecgAndOxData);
        // The activity is checked again inside the posted runnable because the fragment may be
        // detached by the time it runs.
        if (getActivity() != null) {
            ThreadUtils.runOnUiThread(() -> {
                if (getActivity() != null) {
                    ((MD100SDeviceActivity) getActivity()).switchFragment(new MD100SMeasureResultFragment(), bundle);
                }
            });
        }
    }

    /**
     * Builds a single-button dialog from the shared two-button layout; the Dialog object is
     * created once and reused, with its content view replaced on each show.
     */
    private void showDisconnectDialog() {

        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tip_2_btn, null);
        ((TextView) dialogView.findViewById(R.id.tv_tip_message)).setText(getString(R.string.md100s_measure_disconnect));
        TextView bt_confirm = dialogView.findViewById(R.id.bt_confirm);
        TextView bt_cancel = dialogView.findViewById(R.id.bt_cancel);
        TextView bt_confirm_single = dialogView.findViewById(R.id.bt_confirm_single);
        TextView tv_title = dialogView.findViewById(R.id.tv_title);

        bt_confirm_single.setText(getString(R.string.ok1));
        tv_title.setText(getString(R.string.md100s_measure_tile_ble));
        bt_confirm_single.setVisibility(View.VISIBLE);
        bt_confirm.setVisibility(View.GONE);
        bt_cancel.setVisibility(View.GONE);

        if (disconnectDialog == null) {
            disconnectDialog = new AlertDialog.Builder(getActivity()).create();
        }

        // Not cancelable by back or outside touch, so the user must press the button to leave.
        disconnectDialog.setCanceledOnTouchOutside(false);
        disconnectDialog.setCancelable(false);
        disconnectDialog.show();
        Window window = disconnectDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) getResources().getDimension(R.dimen.dp_270);
        disconnectDialog.getWindow().setAttributes(params);
        disconnectDialog.getWindow().setContentView(dialogView);

        bt_confirm_single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses any open error dialog as well, since both can be showing, then returns
                // to the device fragment.
                if (errorDialog != null && errorDialog.isShowing()) {
                    errorDialog.dismiss();
                }
                disconnectDialog.dismiss();
                if (getActivity() != null) {
                    ((MD100SDeviceActivity) getActivity()).switchFragment(new MD100SDeviceFragment());
                }
            }
        });

    }

    /**
     * Stops the device measurement first, then shows a two-button dialog with the given message
     * and title: retry opens the start-measure fragment, and exit stops again and returns to the
     * device fragment. The Dialog object is created once and reused.
     */
    private void showErrorDialog(String message, String type) {

        if (binder != null) {
            binder.stopMeasure();
        }

        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tip_2_btn, null);
        ((TextView) dialogView.findViewById(R.id.tv_tip_message)).setText(message);
        TextView bt_confirm = dialogView.findViewById(R.id.bt_confirm);
        TextView bt_cancel = dialogView.findViewById(R.id.bt_cancel);
        TextView tv_title = dialogView.findViewById(R.id.tv_title);
        TextView bt_confirm_single = dialogView.findViewById(R.id.bt_confirm_single);
        bt_confirm_single.setText(getString(R.string.ok1));
        bt_confirm_single.setVisibility(View.GONE);

        bt_confirm.setVisibility(View.VISIBLE);
        bt_cancel.setVisibility(View.VISIBLE);
        bt_confirm.setText(getString(R.string.md100s_retry));
        bt_cancel.setText(getString(R.string.md100s_exit));
        tv_title.setText(type);

        if (errorDialog == null) {
            errorDialog = new AlertDialog.Builder(getActivity()).create();
        }

        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.setCancelable(false);
        errorDialog.show();
        Window window = errorDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) getResources().getDimension(R.dimen.dp_270);
        errorDialog.getWindow().setAttributes(params);
        errorDialog.getWindow().setContentView(dialogView);

        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
                if (getActivity() != null) {
                    ((MD100SDeviceActivity) getActivity()).switchFragment(new MD100SStartMeasureFragment());
                }
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
                if (binder != null) {
                    binder.stopMeasure();
                }
                if (getActivity() != null) {
                    ((MD100SDeviceActivity) getActivity()).switchFragment(new MD100SDeviceFragment());
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(TAG, "  onStart ");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "  onResume ");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(TAG, "  onStop ");
    }

    /**
     * Setting stopMeasure ends the parse loop after its current iteration; removing the listener
     * stops new packets, and clearing the handler drops refreshes queued for views being
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "  onDestroy ");
        stopMeasure = true;
        if (null != binder) {
            binder.removeListener(this);
        }
        myHandler.removeCallbacksAndMessages(null);
    }

}
