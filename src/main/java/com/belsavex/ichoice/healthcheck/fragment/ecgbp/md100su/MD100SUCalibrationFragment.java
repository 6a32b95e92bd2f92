/*
 * Runs a calibration sampling screen: it listens on a service binder taken from the host activity,
 * and each hex packet string arrives in onDataResponse. Strings starting with "55aa22" are queued
 * for EcgDataThread, while one starting with "55aa02" ends sampling. The thread splits each queued
 * string at "55aa23" into an ECG part and a pulse part. It checks both, filters the ECG samples
 * through NDKUtils and posts the results to UiMessageHandler, which scrolls the ECG chart and
 * updates the progress bar, pulse column and tip text. The shared flag stopMeasure ends the thread
 * loop and makes later refresh messages do nothing. The disconnect and error dialogs each lead to
 * another fragment.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecgbp.md100su;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.ecgbp.MD100SDeviceActivity;
import com.belsavex.ichoice.healthcheck.fragment.ecgbp.MD100SDeviceFragment;
import com.belsavex.ichoice.healthcheck.service.MD100SService;
import com.belsavex.ichoice.healthcheck.view.MD100SPulseWaveChart;
import com.belsavex.ichoice.healthcheck.view.Md100SBView;
import com.belsavex.ichoice.utils.NDKUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import app.util2.HexCodec;
import app.util.Logger;
import device.connection.listener.ConnectionListener;
import ecg.analysis.EcgAnalyzer;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.lang.ref.WeakReference;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class MD100SUCalibrationFragment extends BaseFragment implements ConnectionListener {
    /**
     * Sent by EcgDataThread when byte 43 or 44 of an ECG packet is 1; the handler then stops the
     * run and shows the interrupt dialog.
     */
    private static final int MSG_INTERRUPT = 3;
    /**
     * Carries one comma-separated string of filtered ECG values, one per input sample of a packet.
     */
    private static final int MSG_REFRESH = 1;
    @BindView(R.id.ecg_chart)
    public LineChart ecg_chart;
    @BindView(R.id.ecg_ox_view)
    public Md100SBView ecg_ox_view;
    @BindView(R.id.iv_status)
    public ImageView iv_status;
    @BindView(R.id.pulse_wave_chart)
    public MD100SPulseWaveChart pulse_wave_chart;
    @BindView(R.id.rl)
    public RelativeLayout rl;

    @BindView(R.id.rl_move)
    public RelativeLayout rl_move;
    @BindView(R.id.rl_progress_container)
    public RelativeLayout rl_progress_container;

    @BindView(R.id.pulse_column)
    public LinearLayout pulseColumn;

    @BindView(R.id.tv_next)
    public TextView tv_next;
    @BindView(R.id.tv_progress)
    public TextView tv_progress;
    @BindView(R.id.tv_signal_weak)
    public TextView tv_signal_weak;
    @BindView(R.id.tv_status)
    public TextView tv_status;
    @BindView(R.id.tv_tip)
    public TextView tv_tip;
    /**
     * Built in initChart over entryList; each refresh replaces its colours with ecgEntryColor
     * before the chart is redrawn.
     */
    public LineDataSet lineDataSet;
    private String TAG = getClass().getSimpleName();
    private UiMessageHandler myHandler;
    /**
     * Measured height of rl, used as the pulse column height for a pulse sample of 127.
     */
    private int pulseWaveMaxHeight;
    /**
     * Chart x units per ECG sample, set to viewHeight / (getMaxRowCount() * 5 * 20). A view 1,000
     * px high with 10 rows gives 1000 / 1000 = 1.0.
     */
    private float perDataXSpace;
    private long startTime;
    /**
     * Set true by the finish packet, by a count above 60, by an interrupt flag, by a chart with
     * NaN visible bounds and by onDestroy. Once set, the thread loop exits at its next check and
     * MSG_REFRESH returns without drawing.
     */
    private boolean stopMeasure;
    /**
     * Pulse samples, appended on the UI thread four at a time and trimmed oldest-first.
     * pulseWaveColor must stay the same length so that index i of each list describes the same
     * sample.
     */
    private ArrayList<Integer> pulseWaveData = new ArrayList();
    /**
     * Chart entries, kept index-aligned with ecgEntryColor: each add or remove in the handler is
     * done on both lists.
     */
    public List<Entry> entryList = new LinkedList();
    public List<Integer> ecgEntryColor = new LinkedList();
    public List<Integer> pulseWaveColor = new LinkedList();
    /**
     * Total ECG samples drawn so far, incremented per point in the handler. Divided by 250 and
     * rounded half up, it gives the count that drives timeout, tip colour and progress; 1,625
     * samples give 6.5, which rounds to 7.
     */
    private int currentDrawEcgCount;
    /**
     * Last positive 16-bit value read from bytes 41 and 42 of an ECG packet, passed to the native
     * filter with every sample; a zero reading keeps the previous value.
     */
    private int heartRate;
    /**
     * Number of samples that fit across ecg_ox_view, viewWidth / perDataXSpace; 1,080 px at
     * spacing 1.0 gives 1,080.
     */
    private int maxEcgWaveInScreen;
    /**
     * A fifth of the ECG capacity; 1,080 gives 216 pulse samples on screen.
     */
    private int maxPulseWaveInScreen;
    /**
     * Full width of rl_progress_container, the starting width of rl_move before it shrinks with
     * count.
     */
    private int progressMaxWidth;
    /**
     * Cleared when bit 0 of byte 5 of a pulse packet is set; while false and count is above 6, the
     * tip and newly added ECG and pulse samples turn red. bpStable takes bit 1 of the same byte.
     */
    public boolean ecgWaveStable = true;
    public boolean bpStable = true;
    private Dialog disconnectDialog;
    private Dialog errorDialog;
    /**
     * Started in initialize; it loops until stopMeasure is true.
     */
    private EcgDataThread fenreVanThread;
    /**
     * Minimum period in milliseconds of one EcgDataThread pass, enforced by sleeping for the
     * remainder.
     */
    private long eachDataTime = 80L;
    private MD100SService.ServiceBinder binder;
    /**
     * Filled by onDataResponse and drained by EcgDataThread, which takes one string per pass.
     */
    private LinkedBlockingQueue<String> stringLinkedBlockingQueue = new LinkedBlockingQueue();
    public int count = 60;
    /**
     * Size of ecg_ox_view after layout, read inside a post so the measured values are non-zero
     * once the view is laid out.
     */
    private int viewHeight;
    private int viewWidth;

    /**
     * Defers all chart setup through ecg_ox_view.post, because spacing, capacity and visible range
     * depend on the view's measured size.
     */
    private void initChart() {
        this.ecg_ox_view.post(new Runnable() {
            public void run() {
                MD100SUCalibrationFragment.this.viewHeight = MD100SUCalibrationFragment.this.ecg_ox_view.getMeasuredHeight();
                MD100SUCalibrationFragment.this.viewWidth = MD100SUCalibrationFragment.this.ecg_ox_view.getMeasuredWidth();
                MD100SUCalibrationFragment.this.perDataXSpace = (float)MD100SUCalibrationFragment.this.viewHeight * 1.0F / (float)(MD100SUCalibrationFragment.this.ecg_ox_view.getMaxRowCount() * 5 * 20);
                MD100SUCalibrationFragment.this.maxEcgWaveInScreen = (int)((float)MD100SUCalibrationFragment.this.viewWidth / MD100SUCalibrationFragment.this.perDataXSpace);
                // Posted again so maxPulseWaveInScreen is derived from the capacity just computed
                // above.
                MD100SUCalibrationFragment.this.pulse_wave_chart.post(new Runnable() {
                    public void run() {
                        MD100SUCalibrationFragment.this.maxPulseWaveInScreen = MD100SUCalibrationFragment.this.maxEcgWaveInScreen / 5;
                    }
                });
                MD100SUCalibrationFragment.this.rl.post(new Runnable() {
                    public void run() {
                        MD100SUCalibrationFragment.this.pulseWaveMaxHeight = MD100SUCalibrationFragment.this.rl.getMeasuredHeight();
                        LogUtils.d(new StringBuilder("pulseWaveMaxHeight ").append(MD100SUCalibrationFragment.this.pulseWaveMaxHeight).toString());
                    }
                });
                MD100SUCalibrationFragment.this.ecg_chart.setDescription(null);
                MD100SUCalibrationFragment.this.ecg_chart.setNoDataText("");
                MD100SUCalibrationFragment.this.ecg_chart.setTouchEnabled(false);
                MD100SUCalibrationFragment.this.ecg_chart.setDragYEnabled(false);
                MD100SUCalibrationFragment.this.ecg_chart.setDragXEnabled(false);
                MD100SUCalibrationFragment.this.ecg_chart.setScaleEnabled(false);
                MD100SUCalibrationFragment.this.ecg_chart.setDrawGridBackground(false);
                MD100SUCalibrationFragment.this.ecg_chart.setDragDecelerationEnabled(true);
                MD100SUCalibrationFragment.this.ecg_chart.getAxisRight().setEnabled(false);
                MD100SUCalibrationFragment.this.ecg_chart.setPinchZoom(false);
                MD100SUCalibrationFragment.this.ecg_chart.setBackgroundColor(Color.TRANSPARENT);
                Legend legend = MD100SUCalibrationFragment.this.ecg_chart.getLegend();
                legend.setForm(Legend.LegendForm.LINE);
                legend.setEnabled(false);
                XAxis xAxis = MD100SUCalibrationFragment.this.ecg_chart.getXAxis();
                // The x axis is left open-ended; scrolling is done by moveViewToX in the handler
                // rather than by a moving axis range.
                xAxis.setAxisMaximum(Float.MAX_VALUE);
                xAxis.setAxisMinimum(0.0F);
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setDrawLabels(false);
                xAxis.setDrawGridLines(false);
                xAxis.setDrawAxisLine(false);
                YAxis yAxis = MD100SUCalibrationFragment.this.ecg_chart.getAxisLeft();
                yAxis.setTextColor(-16777216);
                // The y range is centred on 2048 and spreads maxRowCount / 4 * 264 units each way.
                // With 8 rows that is 2048 ± 528, so 1,520 to 2,576.
                yAxis.setAxisMaximum(2048.0F + (float)MD100SUCalibrationFragment.this.ecg_ox_view.getMaxRowCount() * 1.0F / 4.0F * 264.0F);
                yAxis.setAxisMinimum(2048.0F - (float)MD100SUCalibrationFragment.this.ecg_ox_view.getMaxRowCount() * 1.0F / 4.0F * 264.0F);
                Logger.debug(MD100SUCalibrationFragment.this.TAG, new StringBuilder("leftAxis.getAxisMaximum()  ").append(yAxis.getAxisMaximum()).append(" leftAxis.getAxisMinimum()  ").append(yAxis.getAxisMinimum()).toString());
                yAxis.setDrawGridLines(false);
                yAxis.setDrawLabels(false);
                yAxis.setDrawAxisLine(false);
                // The data set is built over entryList, which the handler edits before calling
                // notifyDataSetChanged.
                MD100SUCalibrationFragment.this.lineDataSet = new LineDataSet(MD100SUCalibrationFragment.this.entryList, "");
                MD100SUCalibrationFragment.this.lineDataSet.setColor(MD100SUCalibrationFragment.this.getResources().getColor(R.color.color_000000));
                MD100SUCalibrationFragment.this.lineDataSet.setDrawCircles(false);
                MD100SUCalibrationFragment.this.lineDataSet.setDrawValues(false);
                LineData lineData = new LineData(MD100SUCalibrationFragment.this.lineDataSet);
                MD100SUCalibrationFragment.this.ecg_chart.setData(lineData);
                // Zero offsets and a visible x range fixed at viewWidth units make the chart span
                // ecg_ox_view edge to edge with no margins.
                MD100SUCalibrationFragment.this.ecg_chart.setViewPortOffsets(0.0F, 0.0F, 0.0F, 0.0F);
                MD100SUCalibrationFragment.this.ecg_chart.setVisibleXRangeMaximum((float)MD100SUCalibrationFragment.this.viewWidth);
                MD100SUCalibrationFragment.this.ecg_chart.setVisibleXRangeMinimum((float)MD100SUCalibrationFragment.this.viewWidth);
            }
        });
    }

    /**
     * Builds a single-button dialog; pressing OK closes any open error dialog as well and returns
     * the host to MD100SDeviceFragment.
     */
    private void showDisconnectDialog() {
        View dialogView = LayoutInflater.from(this.getActivity()).inflate(R.layout.dialog_tip_2_btn, null);
        ((TextView)dialogView.findViewById(R.id.tv_tip_message)).setText(this.getString(R.string.md100s_measure_disconnect));
        // bt_confirm is held as tv_cancel and bt_cancel as tv_normal; both are hidden here so only
        // bt_confirm_single shows.
        TextView tv_cancel = (TextView)dialogView.findViewById(R.id.bt_confirm);
        TextView tv_normal = (TextView)dialogView.findViewById(R.id.bt_cancel);
        TextView tv_signal = (TextView)dialogView.findViewById(R.id.bt_confirm_single);
        TextView tv_title = (TextView)dialogView.findViewById(R.id.tv_title);
        tv_signal.setText(this.getString(R.string.ok1));
        tv_title.setText(this.getString(R.string.md100s_measure_tile_ble));
        tv_signal.setVisibility(View.VISIBLE);
        tv_cancel.setVisibility(View.GONE);
        tv_normal.setVisibility(View.GONE);
        // The dialog object is created once and reused; its content view is replaced on every
        // call.
        if (this.disconnectDialog == null) {
            this.disconnectDialog = (new AlertDialog.Builder(this.getActivity())).create();
        }

        this.disconnectDialog.setCanceledOnTouchOutside(false);
        this.disconnectDialog.setCancelable(false);
        // Window width and content are set after show(), since the layout changes are applied to
        // the window of a dialog that is already showing; the width is the dp_270 dimension on a
        // transparent background.
        this.disconnectDialog.show();
        Window window = this.disconnectDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int)this.getResources().getDimension(R.dimen.dp_270);
        window.setAttributes(layoutParams);
        this.disconnectDialog.getWindow().setContentView(dialogView);
        tv_signal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (MD100SUCalibrationFragment.this.errorDialog != null && MD100SUCalibrationFragment.this.errorDialog.isShowing()) {
                    MD100SUCalibrationFragment.this.errorDialog.dismiss();
                }

                MD100SUCalibrationFragment.this.disconnectDialog.dismiss();
                // getActivity() is checked because the fragment may already be detached when the
                // button is pressed.
                if (MD100SUCalibrationFragment.this.getActivity() != null) {
                    ((MD100SDeviceActivity)MD100SUCalibrationFragment.this.getActivity()).switchFragment(new MD100SDeviceFragment());
                }

            }
        });
    }

    /**
     * First calls startDiaCalibration on the binder, then shows a two-button dialog. Retry
     * (bt_confirm) opens MD100SUStartCalibrationFragment, and exit (bt_cancel) calls deflate
     * before returning to MD100SDeviceFragment.
     */
    private void showErrorDialog(String status, String title) {
        if (this.binder != null) {
            this.binder.startDiaCalibration();
        }

        View dialogView = LayoutInflater.from(this.getActivity()).inflate(R.layout.dialog_tip_2_btn, null);
        ((TextView)dialogView.findViewById(R.id.tv_tip_message)).setText(status);
        TextView tv_cancel = (TextView)dialogView.findViewById(R.id.bt_confirm);
        TextView tv_normal = (TextView)dialogView.findViewById(R.id.bt_cancel);
        TextView tv_title = (TextView)dialogView.findViewById(R.id.tv_title);
        TextView tv_signal = (TextView)dialogView.findViewById(R.id.bt_confirm_single);
        tv_signal.setText(this.getString(R.string.ok1));
        tv_signal.setVisibility(View.GONE);
        tv_cancel.setVisibility(View.VISIBLE);
        tv_normal.setVisibility(View.VISIBLE);
        tv_cancel.setText(this.getString(R.string.md100s_calibration_retry));
        tv_normal.setText(this.getString(R.string.md100s_exit));
        tv_title.setText(title);
        // Created once and reused like the disconnect dialog; title, message and button texts are
        // refreshed each call.
        if (this.errorDialog == null) {
            this.errorDialog = (new AlertDialog.Builder(this.getActivity())).create();
        }

        this.errorDialog.setCanceledOnTouchOutside(false);
        this.errorDialog.setCancelable(false);
        this.errorDialog.show();
        Window window = this.errorDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int)this.getResources().getDimension(R.dimen.dp_270);
        window.setAttributes(layoutParams);
        this.errorDialog.getWindow().setContentView(dialogView);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MD100SUCalibrationFragment.this.errorDialog.dismiss();
                if (MD100SUCalibrationFragment.this.getActivity() != null) {
                    ((MD100SDeviceActivity)MD100SUCalibrationFragment.this.getActivity()).switchFragment(new MD100SUStartCalibrationFragment());
                }

            }
        });
        tv_normal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MD100SUCalibrationFragment.this.errorDialog.dismiss();
                if (MD100SUCalibrationFragment.this.binder != null) {
                    MD100SUCalibrationFragment.this.binder.deflate();
                }

                if (MD100SUCalibrationFragment.this.getActivity() != null) {
                    ((MD100SDeviceActivity)MD100SUCalibrationFragment.this.getActivity()).switchFragment(new MD100SDeviceFragment());
                }

            }
        });
    }

    public int contentViewID() {
        return R.layout.fragment_md100su_calibration;
    }

    /**
     * The host must be an MD100SDeviceActivity, since it is cast without a check. The listener
     * registered here is removed in onDestroy; without a binder no packets arrive and the thread
     * just idles.
     */
    public void initialize() {
        Logger.debug(this.TAG, "initialize");
        this.myHandler = new UiMessageHandler(this);
        this.binder = ((MD100SDeviceActivity)this.getActivity()).getBinder();
        if (this.binder != null) {
            this.binder.addListener(this);
        }

        // Loops the animated calibration image from the assets until the finish packet swaps it
        // for a still image.
        RequestBuilder builder = (RequestBuilder)Glide.with(this.getActivity()).asGif().load("file:///android_asset/md100su_calibration_ing.gif").diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE);
        builder.into(this.iv_status);
        // Waits for layout so rl_move starts at the container's full width; the handler then
        // shrinks it as count grows.
        this.rl_progress_container.post(new Runnable() {
            public void run() {
                MD100SUCalibrationFragment.this.progressMaxWidth = MD100SUCalibrationFragment.this.rl_progress_container.getMeasuredWidth();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)MD100SUCalibrationFragment.this.rl_move.getLayoutParams();
                layoutParams.width = MD100SUCalibrationFragment.this.progressMaxWidth;
                MD100SUCalibrationFragment.this.rl_move.setLayoutParams(layoutParams);
            }
        });
        // The chart is set up before the thread starts, though its measurements still wait for the
        // posted runnables to run.
        this.initChart();
        this.fenreVanThread = new EcgDataThread();
        this.fenreVanThread.start();
    }

    /**
     * tv_next is enabled only when a finish packet with status 0 arrives, and it moves on to
     * MD100SUCalibrationInputTipFragment.
     */
    @OnClick({R.id.tv_next})
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.tv_next:
                if (this.getActivity() != null) {
                    ((MD100SDeviceActivity)this.getActivity()).switchFragment(new MD100SUCalibrationInputTipFragment());
                }
            default:
        }
    }

    public void onConnectFail() {
    }

    public void onConnectSuccess() {
    }

    /**
     * Takes hex strings from the binder. Only strings starting with "55aa22" or "55aa02" are
     * handled; anything else is dropped.
     */
    public void onDataResponse(String data) {
        if (data.startsWith("55aa22")) {
            this.stringLinkedBlockingQueue.offer(data);
        } else if (data.startsWith("55aa02")) {
            // stopMeasure makes the finish packet take effect once; later ones, or any after a
            // timeout or interrupt, return here.
            if (this.stopMeasure) {
                return;
            }

            this.stopMeasure = true;
            byte[] bytes = HexCodec.hexToBytes(data);
            // Byte 5 is read as unsigned; only 0 switches the screen to the finished state.
            int num = bytes[5] & 255;
            if (num == 0) {
                // The views are changed through ThreadUtils.runOnUiThread so that this callback
                // does not depend on the thread that delivers it.
                ThreadUtils.runOnUiThread(new Runnable() {
                    public void run() {
                        RequestBuilder builder = (RequestBuilder)Glide.with(MD100SUCalibrationFragment.this.getActivity()).asDrawable().load(MD100SUCalibrationFragment.this.getResources().getDrawable(R.mipmap.md100su_calibration_finish)).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE);
                        builder.into(MD100SUCalibrationFragment.this.iv_status);
                        MD100SUCalibrationFragment.this.tv_status.setText(MD100SUCalibrationFragment.this.getString(R.string.md100s_calibration_data_finish));
                        MD100SUCalibrationFragment.this.tv_tip.setTextColor(MD100SUCalibrationFragment.this.getResources().getColor(R.color.color_666666));
                        MD100SUCalibrationFragment.this.tv_tip.setText(MD100SUCalibrationFragment.this.getString(R.string.md100s_calibration_ing_tip3));
                        MD100SUCalibrationFragment.this.tv_progress.setText("100%");
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)MD100SUCalibrationFragment.this.rl_move.getLayoutParams();
                        // Collapses the progress bar to the same 32 dp floor the refresh uses,
                        // which shows it as complete next to the 100% text.
                        params.width = ConvertUtils.dp2px(32.0F);
                        MD100SUCalibrationFragment.this.rl_move.setLayoutParams(params);
                        MD100SUCalibrationFragment.this.tv_next.setTextColor(MD100SUCalibrationFragment.this.getResources().getColor(R.color.white));
                        MD100SUCalibrationFragment.this.tv_next.setBackground(MD100SUCalibrationFragment.this.getResources().getDrawable(R.drawable.btn_098bfa_r30_solid));
                        MD100SUCalibrationFragment.this.tv_next.setEnabled(true);
                    }
                });
            }
        }

    }

    /**
     * Setting stopMeasure lets the thread's loop end. Clearing the handler drops any queued
     * refreshes and posted pulse runnables, so they never touch views after destroy.
     */
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(this.TAG, "  onDestroy ");
        this.stopMeasure = true;
        if (this.binder != null) {
            this.binder.removeListener(this);
        }

        // myHandler is created in initialize, so this relies on initialize having run.
        this.myHandler.removeCallbacksAndMessages(null);
    }

    /**
     * A second disconnect while the dialog is still up shows nothing new.
     */
    public void onDisConnected() {
        if (this.disconnectDialog == null || this.disconnectDialog != null && !this.disconnectDialog.isShowing()) {
            this.showDisconnectDialog();
        }

    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        Logger.debug(this.TAG, "  onResume ");
    }

    public void onStart() {
        super.onStart();
        Logger.debug(this.TAG, "  onStart ");
    }

    public void onStop() {
        super.onStop();
        Logger.debug(this.TAG, "  onStop ");
    }

    /**
     * Holds the fragment only weakly; once it has been collected, each message is dropped.
     */
    public static class UiMessageHandler extends Handler {
        private WeakReference<MD100SUCalibrationFragment> fragmentRef;

        public UiMessageHandler(MD100SUCalibrationFragment monitorFragment) {
            this.fragmentRef = new WeakReference(monitorFragment);
        }

        public void handleMessage(Message msg) {
            MD100SUCalibrationFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                switch(msg.what) {
                    case MSG_REFRESH:
                        // After stopMeasure is set, the refresh messages still queued are ignored,
                        // and so is any message arriving later.
                        if (fragment.stopMeasure) {
                            return;
                        }

                        String pointsText = (String)msg.obj;
                        String[] points = pointsText.split(",");
                        DecimalFormat numberFormat = new DecimalFormat("#");
                        numberFormat.setRoundingMode(RoundingMode.HALF_UP);
                        // count is the drawn total before this packet is added, so it lags by one
                        // packet.
                        int count = Integer.parseInt(numberFormat.format((float)fragment.currentDrawEcgCount * 1.0F / 250.0F));
                        LogUtils.e(new Object[]{"count  = " + count});
                        // Above 60 the run fails; the rest of this message is still drawn, but
                        // stopMeasure now blocks later refreshes.
                        if (count > 60) {
                            fragment.stopMeasure = true;
                            // The error dialog is skipped while the disconnect dialog is up, but
                            // the calibration is still stopped below.
                            if (fragment.disconnectDialog == null || fragment.disconnectDialog != null && !fragment.disconnectDialog.isShowing()) {
                                fragment.showErrorDialog(fragment.getString(R.string.md100s_calibration_failed_tip), fragment.getString(R.string.md100s_sampling_failed_title));
                            }

                            if (fragment.binder != null) {
                                fragment.binder.stopSysCalibration();
                            }
                        }

                        // The unstable warning is held back until count passes 6, so early
                        // instability leaves the normal tip in grey.
                        if (!fragment.ecgWaveStable && count > 6) {
                            fragment.tv_tip.setText(fragment.getString(R.string.md100s_calibration_ing_tip2));
                            fragment.tv_tip.setTextColor(fragment.getResources().getColor(R.color.color_FF3C3C));
                        } else {
                            fragment.tv_tip.setText(fragment.getString(R.string.md100s_calibration_ing_tip1));
                            fragment.tv_tip.setTextColor(fragment.getResources().getColor(R.color.color_666666));
                        }

                        for(int i = 0; i < points.length; ++i) {
                            ++fragment.currentDrawEcgCount;
                            if (fragment.currentDrawEcgCount == 1) {
                                Logger.debug(fragment.TAG, "收到第一包数   ");
                            }

                            // From the point the count reaches capacity, one head entry is dropped
                            // per new one. With capacity 1,080 the list grows to 1,079 entries and
                            // stays there.
                            if (fragment.currentDrawEcgCount >= fragment.maxEcgWaveInScreen) {
                                fragment.entryList.remove(0);
                                fragment.ecgEntryColor.remove(0);
                            }

                            // x grows by perDataXSpace per sample, so entry n sits at n *
                            // perDataXSpace.
                            fragment.entryList.add(new Entry((float)fragment.currentDrawEcgCount * fragment.perDataXSpace, (float)Integer.parseInt(points[i])));
                            // Each sample takes the colour in force when it is added, so a stretch
                            // of red stays red as it scrolls.
                            fragment.ecgEntryColor.add(!fragment.ecgWaveStable && count > 6 ? IchoiceApplication.getInstance().getResources().getColor(R.color.red_fa5d5c) : IchoiceApplication.getInstance().getResources().getColor(R.color.color_000000));
                        }

                        // Trims both pulse lists to exactly maxPulseWaveInScreen, dropping the
                        // oldest first. With 220 samples and a capacity of 216, four are removed.
                        if (fragment.pulseWaveData.size() > fragment.maxPulseWaveInScreen) {
                            int excess = fragment.pulseWaveData.size() - fragment.maxPulseWaveInScreen;

                            for(int i = 0; i < excess; ++i) {
                                fragment.pulseWaveData.remove(0);
                                fragment.pulseWaveColor.remove(0);
                            }
                        }

                        fragment.pulse_wave_chart.setPulseWaveData(fragment.pulseWaveData, fragment.maxPulseWaveInScreen, fragment.pulseWaveColor);
                        // A NaN visible bound on the chart is handled as an interruption, but only
                        // while the run is live and no error dialog is showing.
                        if (!fragment.stopMeasure && (fragment.errorDialog == null || fragment.errorDialog != null && !fragment.errorDialog.isShowing()) && (Float.isNaN(fragment.ecg_chart.getLowestVisibleX()) || Float.isNaN(fragment.ecg_chart.getHighestVisibleX()))) {
                            fragment.stopMeasure = true;
                            if (fragment.disconnectDialog == null || fragment.disconnectDialog != null && !fragment.disconnectDialog.isShowing()) {
                                fragment.showErrorDialog(fragment.getString(R.string.md100s_calibration_interrupt_tip), fragment.getString(R.string.md100s_calibration_interrupt_title));
                            }

                            if (fragment.binder != null) {
                                fragment.binder.stopSysCalibration();
                            }
                        } else {
                            // Colours are reapplied from the whole list before redrawing, since
                            // entries and colours shift together on each removal.
                            fragment.lineDataSet.setColors(fragment.ecgEntryColor);
                            fragment.ecg_chart.notifyDataSetChanged();
                            fragment.ecg_chart.invalidate();
                            if (fragment.currentDrawEcgCount >= fragment.maxEcgWaveInScreen) {
                                // moveViewToX receives the x of the window's left edge. For example, 1,500
                                // points drawn, 1,080 on screen and a spacing of 1.0 give 420.
                                fragment.ecg_chart.moveViewToX((float)(fragment.currentDrawEcgCount - fragment.maxEcgWaveInScreen) * fragment.perDataXSpace);
                            }
                        }

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)fragment.rl_move.getLayoutParams();
                        // rl_move shrinks as count grows, on a scale of 70 rather than the 60 at
                        // which the run fails. With a 700 px container, count 35 leaves 350 px.
                        // The width is never allowed below ConvertUtils.dp2px(32.0F).
                        layoutParams.width = (70 - count) * fragment.progressMaxWidth / 70;
                        if (layoutParams.width < ConvertUtils.dp2px(32.0F)) {
                            layoutParams.width = ConvertUtils.dp2px(32.0F);
                        }

                        fragment.rl_move.setLayoutParams(layoutParams);
                        // Progress uses the same scale of 70, so count 35 shows 50% and the
                        // failure at 61 shows 87%; 100% appears only from the finish packet.
                        fragment.tv_progress.setText(count * 100 / 70 + "%");
                        // The column uses the newest pulse sample, or 0 when the run has stopped
                        // or no samples exist.
                        int dynamicPoint = !fragment.stopMeasure && !fragment.pulseWaveData.isEmpty() && fragment.pulseWaveData.get(fragment.pulseWaveData.size() - 1) != 0 ? fragment.pulseWaveData.get(fragment.pulseWaveData.size() - 1) : 0;
                        RelativeLayout.LayoutParams pulseColumnParams = (RelativeLayout.LayoutParams)fragment.pulseColumn.getLayoutParams();
                        // The latest pulse sample, an unsigned byte from 0 to 255, is scaled
                        // against 127. A sample of 127 fills pulseWaveMaxHeight and larger samples
                        // exceed it. When ConvertUtils.px2dp of the scaled height is 3 or less, or once the run
                        // has stopped, the column falls back to ConvertUtils.dp2px(3.0F).
                        pulseColumnParams.height = ConvertUtils.px2dp(fragment.pulseWaveMaxHeight * dynamicPoint / 127) > 3 ? fragment.pulseWaveMaxHeight * dynamicPoint / 127 : ConvertUtils.dp2px(3.0F);
                        fragment.pulseColumn.setLayoutParams(pulseColumnParams);
                        break;
                    // Stops the run exactly as the NaN check does, and tells the binder to stop
                    // calibration.
                    case MSG_INTERRUPT:
                        fragment.stopMeasure = true;
                        if (fragment.disconnectDialog == null || fragment.disconnectDialog != null && !fragment.disconnectDialog.isShowing()) {
                            fragment.showErrorDialog(fragment.getString(R.string.md100s_calibration_interrupt_tip), fragment.getString(R.string.md100s_calibration_interrupt_title));
                        }

                        if (fragment.binder != null) {
                            fragment.binder.stopSysCalibration();
                        }
                }
            }

        }
    }

    /**
     * Takes one queued string per pass, checks it, and sends the filtered ECG values and pulse
     * samples to the UI thread, spacing passes at least eachDataTime apart.
     */
    public class EcgDataThread extends Thread {
        private EcgDataThread() {
        }

        public void run() {
            while(!MD100SUCalibrationFragment.this.stopMeasure) {
                try {
                    MD100SUCalibrationFragment.this.startTime = System.currentTimeMillis();
                    // isEmpty is checked first, so take() never blocks, and an empty queue just
                    // waits out the pacing sleep.
                    if (!MD100SUCalibrationFragment.this.stringLinkedBlockingQueue.isEmpty()) {
                        String ecgDataHex = MD100SUCalibrationFragment.this.stringLinkedBlockingQueue.take();
                        String tempBPHex;
                        // The pulse packet, if present, starts at "55aa23" and runs to the end;
                        // everything before it is the ECG packet.
                        if (ecgDataHex.contains("55aa23")) {
                            tempBPHex = ecgDataHex.substring(ecgDataHex.indexOf("55aa23"));
                            ecgDataHex = ecgDataHex.substring(0, ecgDataHex.indexOf("55aa23"));
                        } else {
                            tempBPHex = "";
                        }

                        byte[] rawData = HexCodec.hexToBytes(ecgDataHex);
                        // a flag of 1 in byte 43 or 44 means the calibration was interrupted
                        if ((rawData[43] & 255) == 1 || (rawData[44] & 255) == 1) {
                            MD100SUCalibrationFragment.this.myHandler.sendEmptyMessage(MSG_INTERRUPT);
                        } else {
                            // An ECG packet that fails EcgAnalyzer.isValidPacket is dropped, and
                            // continue skips the pacing sleep for that pass.
                            if (!EcgAnalyzer.isValidPacket(rawData)) {
                                LogUtils.e(new Object[]{"心电数据校验出错 "});
                                continue;
                            }

                            // The result ends in one extra character, removed before splitting
                            // below.
                            String midString = EcgAnalyzer.parseEcgHexHeader(ecgDataHex);
                            // A pulse part that fails its check is logged and skipped; the ECG
                            // samples of the same string are still drawn.
                            if (!StringUtils.isEmpty(tempBPHex)) {
                                byte[] tempBP = HexCodec.hexToBytes(tempBPHex);
                                if (!EcgAnalyzer.isValidPacket(tempBP)) {
                                    LogUtils.e(new Object[]{"脉搏波数据校验出错 "});
                                } else {
                                    MD100SUCalibrationFragment.this.ecgWaveStable = (tempBP[5] & 1) == 0;
                                    MD100SUCalibrationFragment.this.bpStable = (tempBP[5] & 2) == 0;
                                    DecimalFormat numberFormat = new DecimalFormat("#");
                                    numberFormat.setRoundingMode(RoundingMode.HALF_UP);
                                    // Same rounding as the handler, so the pulse colours switch to
                                    // red at the same point as the ECG colours.
                                    int count = Integer.parseInt(numberFormat.format((float)MD100SUCalibrationFragment.this.currentDrawEcgCount * 1.0F / 250.0F));

                                    // Bytes 6 to 9 of the pulse packet give four samples read as
                                    // unsigned 0 to 255, with one colour each.
                                    final int[] newPoints = new int[4];
                                    final int[] newColors = new int[4];
                                    for(int i = 6; i < 10; ++i) {
                                        int temPoint = tempBP[i] & 255;
                                        newPoints[i - 6] = temPoint;
                                        int color = MD100SUCalibrationFragment.this.ecgWaveStable || count <= 6 ? IchoiceApplication.getInstance().getResources().getColor(R.color.color_000000) : IchoiceApplication.getInstance().getResources().getColor(R.color.red_fa5d5c);
                                        newColors[i - 6] = color;
                                        if (color == IchoiceApplication.getInstance().getResources().getColor(R.color.red_fa5d5c)) {
                                            LogUtils.e(new Object[]{"脉搏波红色"});
                                        }
                                    }

                                    // The samples are appended on the UI thread, ahead of the
                                    // refresh message that reads them.
                                    MD100SUCalibrationFragment.this.myHandler.post(new Runnable() {
                                        public void run() {
                                            for(int j = 0; j < newPoints.length; ++j) {
                                                MD100SUCalibrationFragment.this.pulseWaveData.add(newPoints[j]);
                                                MD100SUCalibrationFragment.this.pulseWaveColor.add(newColors[j]);
                                            }
                                        }
                                    });
                                }
                            }

                            // Bytes 41 and 42 form a big-endian 16-bit value; 0x00 and 0x48 give
                            // 72. Zero leaves heartRate unchanged.
                            if(((rawData[41] & 255) << 8 )+ (rawData[42] & 255) > 0) {
                                MD100SUCalibrationFragment.this.heartRate = ( ((rawData[41] & 255) << 8 )+ (rawData[42] & 255));
                            }
                            StringBuffer sb = new StringBuffer();
                            String[] ecgSplitData = midString.substring(0, midString.length() - 1).split(",");

                            // Each raw sample is pushed into the native filter, with the heart
                            // rate updated each time, and one filtered value is read back, so the
                            // output count equals the input count.
                            for(int i = 0; i < ecgSplitData.length; ++i) {
                                NDKUtils.SingleLeadECG_PushData(Integer.valueOf(ecgSplitData[i]));
                                NDKUtils.SingleLeadECG_SetRealtimeHR(MD100SUCalibrationFragment.this.heartRate);
                                sb.append(NDKUtils.SingleLeadECG_GetFilteredData() + "");
                                sb.append(",");
                            }

                            Message msg = new Message();
                            // The trailing comma is cut so the handler's split yields only
                            // numbers.
                            msg.obj = sb.substring(0, sb.length() - 1);
                            msg.what = MSG_REFRESH;
                            MD100SUCalibrationFragment.this.myHandler.sendMessage(msg);
                        }
                    }

                    // Pads each pass to eachDataTime: a pass of 30 ms sleeps 50 ms, which handles
                    // at most one string per 80 ms.
                    long elapsed = System.currentTimeMillis() - MD100SUCalibrationFragment.this.startTime;
                    if (elapsed < MD100SUCalibrationFragment.this.eachDataTime) {
                        Thread.sleep(MD100SUCalibrationFragment.this.eachDataTime - elapsed);
                    }
                } catch (Exception e) {
                    Logger.error(MD100SUCalibrationFragment.this.TAG, new StringBuilder("解析线程出现异常：").append(e.getMessage()).toString());
                    e.printStackTrace();
                }
            }
        }
    }
}
