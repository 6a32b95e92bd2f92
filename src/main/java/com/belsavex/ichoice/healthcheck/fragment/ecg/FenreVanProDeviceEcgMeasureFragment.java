/*
 * Shows a live ECG trace while a device measures and assembles the finished recording into the
 * activity's HealthRecord. BLE callbacks queue raw packets. EcgDataParseThread takes them one at a
 * time, paces them at least 88 ms apart and posts the parsed comma-separated samples to
 * bleHandler. On the UI thread, the handler appends them to entryList and scrolls the chart. Once
 * more samples have been plotted than toatalEcgLength, the thread fills in the record and sends
 * MSG_MEASUREFINISH. Device errors, detachment packets and NaN chart ranges lead to a stop dialog,
 * and the isVisable, hasMeasure and dialog isShow flags decide which messages are still sent.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import butterknife.BindView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.ecg.FenreVanProCheckActivity;
import com.belsavex.ichoice.healthcheck.service.FenreVanProService;
import com.belsavex.ichoice.healthcheck.view.FenreVanView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import app.model.DeviceInfo;
import app.model.HealthRecord;
import app.data.ecg.DeviceInfoRepo;
import app.util2.DateUtils2;
import app.util.Logger;
import app.util2.StringUtils;
import app.util2.ToastUtils2;
import ecg.analysis.EcgAnalyzer;
import fenrevan.command.BleCallback;
import fenrevan.device.DeviceType;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 测量等待结果页面
 */
public class FenreVanProDeviceEcgMeasureFragment extends BaseFragment implements BleCallback, FenreVanDialogFragment.DialogClickListener {
    String TAG = this.getClass().getSimpleName();

    Calendar calendar = Calendar.getInstance();
    @BindView(R.id.ecg_ox_view)
    public FenreVanView ecg_ox_view;
    int viewWidth;
    int viewHeight;
    int middleY;
    /**
     * Horizontal spacing in dp between consecutive samples; together with maxcountX it sets the
     * window width in ChartSetupRunnable.
     */
    private float scale = 0.5f;
    int maxcountX;
    @BindView(R.id.ecg_chart)
    public LineChart ecg_chart;
    public List<Entry> entryList = new LinkedList<>();
    public LineDataSet lineDataSet;
    /**
     * Elapsed seconds in count-up mode, read and advanced by CountdownUiUpdateRunnable.
     */
    public int count = 0;
    public LineData splineData;
    private static final int MSG_REFRESH = 1;
    private static final int MSG_SHOWTOAST = 2;
    private static final int MSG_MEASUREFINISH = 3;
    private static final int MSG_MEASURE_ERROR = 4;
    private EcgDataParseThread fenreVanThread;
    @BindView(R.id.ecg_measure_time)
    public TextView ecg_measure_time;
    @BindView(R.id.ecg_measure_heart)
    public TextView ecg_measure_heart;
    private long startTime;
    /**
     * Minimum time per packet in ms: a packet parsed in 20 ms is followed by a 68 ms sleep.
     */
    private long eachDataTime = 88;
    private boolean isVisable = false;
    /**
     * Samples plotted so far; it is incremented on the UI thread by MSG_REFRESH and read by the
     * parse thread for its completion test.
     */
    private int currentTotalCount;
    /**
     * Raw packets from onEcgDataResponse wait here for the parse thread; built without a capacity,
     * the queue is effectively unbounded.
     */
    private LinkedBlockingQueue<String> stringLinkedBlockingQueue = new LinkedBlockingQueue();
    ;
    /**
     * Every parsed sample string is appended here for the final record, independent of which
     * points the chart still holds.
     */
    private StringBuffer mRespString = new StringBuffer();
    Timer timer;
    FenreVanProService.LocalBinder binder;
    FenreVanDialogFragment fenreVanDialogFragment;
    /**
     * Set once the parse thread has enough samples; after that, packets are no longer queued,
     * error dialogs are suppressed and onResume runs the finish step.
     */
    private boolean hasMeasure;
    /**
     * Written by the parse thread from each packet and shown at the next refresh.
     */
    private int heartRate;
    int toatalEcgLength;
    /**
     * Countdown start values, indexed by the stored setting 0 to 5 and appended to "01:0" to build
     * the clock.
     */
    public static String[] fenreVanDeviceMeasureTime = {"0:30", "1:00", "2:00", "3:00", "4:00", "5:00"};


    @SuppressLint("HandlerLeak")
    private Handler bleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH:
                    if (isVisable) {
                        Logger.info(TAG, "MSG_REFRESH   start");
                        String result = (String) msg.obj;
                        // The last character is cut before splitting; every remaining value must
                        // parse as a decimal int, or parseInt throws.
                        result = result.substring(0, result.length() - 1);
                        String[] dataList = result.split(",");

                        for (int i = 0; i < dataList.length; i++) {
                            currentTotalCount++;
                            if (currentTotalCount == 1) {
                                Logger.info(TAG, "收到第一包数   ");
                            }
                            if (currentTotalCount == maxcountX) {
                                entryList.remove(0);
                            }
                            // The x value of each sample is currentTotalCount * 0.5 dp converted
                            // to px: sample 10 lands at 5 dp, which is 15.5 px at density 3.
                            entryList.add(new Entry(dpTopx(getContext(), currentTotalCount * scale), Integer.parseInt(dataList[i])));
                        }

                        ecg_measure_heart.setText(heartRate + "");
                        // NaN visible bounds are treated as a failed measurement: the stop dialog
                        // is queued and the redraw is skipped, unless the recording is complete or
                        // a dialog is already up.
                        if (!hasMeasure && !fenreVanDialogFragment.isShow() && (Float.isNaN(ecg_chart.getLowestVisibleX()) || Float.isNaN(ecg_chart.getHighestVisibleX()))) {
                            Logger.info(TAG, "onError ecg_chart.getVisibleX()  isNaN ");
                            bleHandler.sendEmptyMessage(MSG_MEASURE_ERROR);
                            break;
                        }
                        ecg_chart.notifyDataSetChanged();//更新
                        ecg_chart.invalidate();;
                        // Once the trace fills the window, the left edge follows the newest
                        // maxcountX samples: at count 1000 with maxcountX 704, it sits at 148 dp.
                        if (currentTotalCount >= maxcountX) {
                            ecg_chart.moveViewToX(dpTopx(getContext(), (currentTotalCount - maxcountX) * scale));
                        }
                        Logger.info(TAG, "MSG_REFRESH   end");
                    }
                    break;
                case MSG_SHOWTOAST:
                    int resId = msg.arg1;
                    // arg1 carries a string resource id, or -1 to use the text in obj instead.
                    if (resId != -1) {
                        ToastUtils2.showLongStringToast(getActivity(), getString(resId));
                    } else {
                        String content = (String) msg.obj;
                        ToastUtils2.showLongStringToast(getActivity(), content);
                    }
                    break;
                case MSG_MEASUREFINISH:
                    if (isVisable) {
                        HealthRecord healthRecord = ((FenreVanProCheckActivity) getActivity()).getCurrentMeasureData();
                        // A non-zero blood oxygen value leads to saving and the result page;
                        // otherwise the user is asked whether to measure oxygen as well.
                        if (healthRecord.getBloodOxygen() != 0) {
                            ((FenreVanProCheckActivity) getActivity()).saveMeasureData();
                            // Called directly to cancel the timer, clear pending messages, drop
                            // the BLE listener and interrupt the parse thread before leaving.
                            onDestroy();
                            switchFragment(new FenreVanProRealMeasureResultFragment(), R.id.fl_ecg);
                            Logger.info(TAG, "跳转到检测结果页面 ");
                        } else if (!fenreVanDialogFragment.isShow()) {
                            Logger.info(TAG, "继续测量血氧 ");
                            fenreVanDialogFragment.setContent(getString(R.string.continue_measure_ox));
                            fenreVanDialogFragment.setBt_cancel(getString(R.string.no));
                            fenreVanDialogFragment.setBt_ok(getString(R.string.yes));
                            fenreVanDialogFragment.setCancelable(false);
                            fenreVanDialogFragment.setShow(true);
                            fenreVanDialogFragment.show(getFragmentManager(), fenreVanDialogFragment.getClass().getSimpleName());
                        }
                    }
                    break;
                case MSG_MEASURE_ERROR:
                    showDialog();
                    break;
            }
        }
    };

    @Override
    public boolean onOxDataResponse(String recordTime, int spo2, int heartRate) {
        return false;
    }

    @Override
    public void onBpDataResponse(String mRecordTime, int sys, int dia) {
    }

    @Override
    public boolean onEcgDataResponse(String data) {
        // Either of these two fixed packets marks the binder as finger-out, and the stop dialog
        // follows if the page is visible. The queueing check below consults binder.isFingerOut.
        if (data.equals("55aa240200010128") || data.equals("55aa240200010027")) {
            if (!hasMeasure && !fenreVanDialogFragment.isShow()) {
                Logger.info(TAG, "导联脱落");
                if (binder != null) {
                    binder.updateFingerOut(true);
                }
                if (isVisable) {
                    bleHandler.sendEmptyMessage(MSG_MEASURE_ERROR);
                }
            }
            return  true;
        } else {
            // Only 80-character packets with the 55aa22 prefix are queued, and only while the
            // recording is unfinished, no dialog is up and the finger is not reported out.
            if (data.startsWith("55aa22") && data.length() == 80 && !hasMeasure && !fenreVanDialogFragment.isShow()) {
                if (binder != null && !binder.isFingerOut()) {
                    try {
                        stringLinkedBlockingQueue.offer(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return true;
    }

    @Override
    public void onRecordInfoResponse(String recordInfo, String measureTime, int ecgHeartRate, int ecgResult, String ecgErrorCode) {
    }

    @Override
    public void onError(DeviceType deviceType, String action) {

        // A device error ends the measurement with the stop dialog, unless the recording is
        // finished or a dialog is showing.
        if (!hasMeasure && !fenreVanDialogFragment.isShow()) {
            Logger.info(TAG, "onError");
            bleHandler.sendEmptyMessage(MSG_MEASURE_ERROR);
        }

    }

    @Override
    public void onBleConnect(BluetoothGatt gatt) {

    }

    @Override
    public void onDisconnected(DeviceType deviceType) {

    }

    @Override
    public void onFoundDevice(DeviceType deviceType, String name, String address) {

    }

    @Override
    public void onScanTimeout(DeviceType deviceType) {

    }

    @Override
    public int contentViewID() {
        return R.layout.fragment_ecg_ox_pro_ecg_measure;
    }


    @Override
    public void initialize() {
        Logger.info(TAG, "initialize");
        init();
        isVisable = true;
        // The loop checks isVisable only between packets, and take() blocks. After onPause the
        // thread stays blocked until one more packet arrives or onDestroy interrupts it.
        fenreVanThread = new EcgDataParseThread();
        fenreVanThread.start();

    }

    private void init() {
        // Chart setup needs the view's measured sizes, so it is posted to the view rather than run
        // immediately.
        ecg_ox_view.post(new ChartSetupRunnable(this));
    }

    @Override
    public void onLoadBegin() {

    }

    @Override
    public void onCmdResponse(DeviceType deviceType, byte[] result) {

    }

    @Override
    public void onLoadEnd(boolean isSuccess, String result, String deviceType) {

    }


    final float dpTopx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Half a pixel is added after scaling: 10 dp at density 3 gives 30.5 px.
        return dp * scale + 0.5f;
    }

    final float pxTodp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The same half offset applies in this direction: 400 px at density 2 gives 200.5 dp.
        return px / scale + 0.5f;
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
            // The interrupt makes a blocked take() throw; with hasMeasure false the loop then
            // re-checks isVisable and ends if onPause has already cleared it.
            fenreVanThread.interrupt();
        }
    }

    //停止测量
    @Override
    public void onPause() {
        super.onPause();
        // Clearing isVisable ends the parse loop after its current packet and makes MSG_REFRESH
        // and MSG_MEASUREFINISH ignore messages. Because the finger is also marked out here,
        // onResume later shows the stop dialog unless the recording finished.
        isVisable = false;
        if (timer != null) {
            timer.cancel();
        }
        bleHandler.removeCallbacksAndMessages(null);
        if (binder != null) {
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
        boolean hasSdcard = true;
        // A recording completed while paused is finished now; otherwise a finger-out state, which
        // onPause itself sets, brings up the stop dialog.
        if (hasSdcard && hasMeasure && !fenreVanDialogFragment.isShow()) {
            bleHandler.sendEmptyMessage(MSG_MEASUREFINISH);
        } else if (isVisable && !hasMeasure && binder != null) {
            if (binder.isFingerOut() && !fenreVanDialogFragment.isShow()) {
                bleHandler.sendEmptyMessage(MSG_MEASURE_ERROR);
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void gotoStartMeasureFragment() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switchFragment(new FenreVanProStartMeasureFragment(), R.id.fl_ecg);
                    Logger.info(TAG, "跳转到准备测量页面 ");
                }
            });
        }
    }

    private void gotoRealMeasureResultFragment() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switchFragment(new FenreVanProRealMeasureResultFragment(), R.id.fl_ecg);
                Logger.info(TAG, "跳转到检测结果页面 ");
            }
        });
    }

    @Override
    public void okClick() {
        // Confirming the dialog leads back to the start-measure page.
        gotoStartMeasureFragment();
    }

    @Override
    public void cancelClick() {
        ((FenreVanProCheckActivity) getActivity()).saveMeasureData();
        gotoRealMeasureResultFragment();
    }

    private synchronized void showDialog() {
        // The countdown stops, and the shared dialog becomes a non-cancelable stop notice with a
        // single re-measure button. setShow(true) makes the isShow checks elsewhere suppress
        // further error messages.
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

    /**
     * 实时数据解析线程
     */
    public class EcgDataParseThread extends Thread {

        private EcgDataParseThread() {
        }

        @Override
        public void run() {
            // Each pass takes one packet, parses it, reads the heart rate and posts the samples to
            // bleHandler.
            while (isVisable) {
                try {
                    Logger.info(TAG, "stringLinkedBlockingQueue size()   " + stringLinkedBlockingQueue.size());
                    startTime = System.currentTimeMillis();
                    String origin = stringLinkedBlockingQueue.take();
                    String sRet = EcgAnalyzer.parseEcgHexKeepTail(origin);
                    mRespString.append(sRet);
                    // The heart rate is the hex byte just before the final byte, characters 76 and
                    // 77 of an 80-character packet, so "5A" gives 90.
                    String heartHex = origin.substring(origin.length() - 4, origin.length() - 2);
                    heartRate = Integer.parseInt(heartHex, 16);

                    Message msg = new Message();
                    msg.obj = sRet;
                    msg.what = MSG_REFRESH;
                    bleHandler.sendMessage(msg);
                    // Completion is tested against the UI thread's plotted count, so it lags
                    // parsing by whatever refresh messages are still pending.
                    if (currentTotalCount <= toatalEcgLength) {
                        long diffTime = System.currentTimeMillis() - startTime;
                        Logger.debug(TAG, "diffTime  ：" + diffTime);
                        if (diffTime < eachDataTime) {
                            Thread.sleep(eachDataTime - diffTime);
                        }
                    } else {
                        hasMeasure = true;
                        Logger.info(TAG, "心电数据收集完整");
                        if (mRespString.toString().endsWith(",")) {
                            mRespString.substring(0, (mRespString.length() - 1));
                        }
                        String[] result = mRespString.toString().split(",");
                        mRespString.delete(0, mRespString.length());
                        // The record keeps only the first toatalEcgLength values, such as 7500 for
                        // setting 0, joined by commas; the trailing comma is removed below.
                        if (result.length > toatalEcgLength) {
                            for (int i = 0; i < toatalEcgLength; i++) {
                                mRespString.append(result[i] + ",");
                            }
                        }
                        if (mRespString.toString().endsWith(",")) {
                            mRespString.setLength(mRespString.length() - 1);
                        }
                        HealthRecord currentMeasureData = ((FenreVanProCheckActivity) getActivity()).getCurrentMeasureData();
                        String ecgMeasureTime = DateUtils2.format(new Date(), "yyyy-MM-dd HH:mm:ss");
                        currentMeasureData.setEcgData(mRespString.toString());
                        currentMeasureData.setEcgMeasureTime(ecgMeasureTime);
                        DeviceInfoRepo deviceInfoRepo = new DeviceInfoRepo(IchoiceApplication.getContext());
                        // The first stored type 2 device of the user, if there is one, names the record.
                        List<DeviceInfo> userOxProDevices = deviceInfoRepo.listAllByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 2);
                        if (userOxProDevices != null && !userOxProDevices.isEmpty()) {
                            currentMeasureData.setDeviceName(userOxProDevices.get(0).getDeviceName());
                            currentMeasureData.setEquipmentType(userOxProDevices.get(0).getEquipmentType());
                        }
                        currentMeasureData.setPlotCoefficient(264);
                        if (StringUtils.isBlank(currentMeasureData.getMeasureTime())) {
                            currentMeasureData.setMeasureTime(ecgMeasureTime);
                        }
                        currentMeasureData.setDecodeBpm(heartRate);
                        currentMeasureData.setAiDiagnosisSoftVersionCode(4);
                        currentMeasureData.setAiDiagnosisResult(EcgAnalyzer.buildAnalysisJson(getActivity(), currentMeasureData));
                        ((FenreVanProCheckActivity) getActivity()).setCurrentMeasureData(currentMeasureData);
                        // The finish is handed to the UI thread and the thread ends;
                        // onEcgDataResponse stops queuing because hasMeasure is now set.
                        bleHandler.sendEmptyMessage(MSG_MEASUREFINISH);
                        break;
                    }
                } catch (Exception e) {
                    Logger.debug(TAG, "解析线程出现异常：");
                    e.printStackTrace();
                    if (hasMeasure) {
                        hasMeasure = false;
                        if (isVisable) {
                            bleHandler.sendEmptyMessage(MSG_MEASURE_ERROR);
                        }
                        break;
                    }
                }
            }
        }
    }
}
