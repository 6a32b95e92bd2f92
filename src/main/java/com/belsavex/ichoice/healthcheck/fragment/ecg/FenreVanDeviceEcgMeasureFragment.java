/*
 * Shows a live ECG trace while a measurement runs and turns the collected samples into a health
 * record. Device packets arrive through onEcgDataResponse, which queues the accepted ones;
 * EcgParseThread takes them one at a time, parses them, paces itself and posts each parsed line to
 * bleHandler, which plots it on ecg_chart on the UI thread. Geometry, chart setup, the clock
 * timer, the binder listener and the dialog are prepared later by LayoutInitRunnable, so callbacks
 * and handler cases depend on that run. Once the sample counter passes toatalEcgLength, the thread
 * fills in the record and the handler moves on to the results or asks about oximetry. Error
 * callbacks, two fixed packets, a pause or an empty chart range instead raise the stop dialog.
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
import com.belsavex.ichoice.healthcheck.activity.ecg.FenreVanCheckActivity;
import com.belsavex.ichoice.healthcheck.service.FenreVanService;
import com.belsavex.ichoice.healthcheck.view.FenreVanView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import fenrevan.device.DeviceType;
import fenrevan.command.BleCallback;
import app.util2.ToastUtils2;
import app.util2.DateUtils2;
import app.util.Logger;
import app.util2.StringUtils;
import app.data.ecg.DeviceInfoRepo;
import ecg.analysis.EcgAnalyzer;
import app.model.DeviceInfo;
import app.model.HealthRecord;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.LinkedBlockingQueue;

public class FenreVanDeviceEcgMeasureFragment extends BaseFragment implements BleCallback, FenreVanDialogFragment.DialogClickListener {
    String TAG = getClass().getSimpleName();

    @BindView(R.id.ecg_ox_view)
    public FenreVanView ecg_ox_view;
    @BindView(R.id.ecg_measure_time)
    public TextView ecg_measure_time;
    @BindView(R.id.ecg_measure_heart)
    public TextView ecg_measure_heart;
    @BindView(R.id.ecg_chart)
    public LineChart ecg_chart;
    int viewHeight;
    int viewWidth;
    /**
     * Half the number of 50 dp bands in the view height, rounded up; LayoutInitRunnable sets it
     * and uses it for the y-axis range.
     */
    int middleY;
    Calendar calendar = Calendar.getInstance();
    /**
     * Ticks the on-screen clock each second and is cancelled by showDialog, onPause and onDestroy;
     * a cancelled java.util.Timer accepts no new tasks, and nothing here creates a new one.
     */
    Timer timer;
    /**
     * Sample count that ends the measurement: 7500 for the 0:30 setting, 250 × 30 × 2 × index
     * otherwise, or Integer.MAX_VALUE in the open-ended mode, which an int counter can never
     * exceed.
     */
    int toatalEcgLength;

    /**
     * Message codes for bleHandler; every case runs on the main thread.
     */
    private static final int MSG_REFRESH = 1;
    private static final int MSG_SHOWTOAST = 2;
    private static final int MSG_MEASUREFINISH = 3;
    private static final int MSG_MEASURE_ERROR = 4;

    /**
     * Written by the parse thread from each packet and displayed by the MSG_REFRESH case.
     */
    private int heartRate;
    /**
     * Set once the sample target is passed; after that, incoming packets and error paths are
     * ignored, and onResume re-posts the finish message.
     */
    private boolean hasMeasure;
    /**
     * Samples plotted so far, incremented only in MSG_REFRESH on the UI thread; the parse thread
     * reads it to decide completion, so it lags behind the data already parsed.
     */
    private int currentTotalCount;

    /**
     * Cleared in onPause and set in initialize and onResume; it gates plotting, finishing, error
     * dialogs and the parse thread's loop.
     */
    private boolean isVisable;
    /**
     * Start of the current parse-thread iteration, compared after processing to pace packets.
     */
    private long startTime;
    private EcgParseThread fenreVanThread;
    /**
     * Display labels for duration indices 0 to 5; LayoutInitRunnable builds the countdown start
     * time from them.
     */
    public static String[] fenreVanDeviceMeasureTime = {
            "0:30", "1:00", "2:00", "3:00", "4:00", "5:00"
    };

    /**
     * Horizontal spacing in dp per sample: sample n is plotted at n × 0.5 dp, converted to px.
     */
    private float scale = 0.5f;
    public LineData splineData;
    /**
     * Points behind the chart's data set, which LayoutInitRunnable builds from this list;
     * MSG_REFRESH changes the list and then notifies the chart.
     */
    public List<Entry> entryList = new LinkedList<>();
    /**
     * Seconds elapsed in the open-ended mode, advanced by TimeDisplayRunnable to choose the clock
     * format.
     */
    public int count = 0;
    /**
     * Samples that fill one screen width: twice the view width in dp, rounded down to a multiple
     * of 22.
     */
    int maxcountX;
    /**
     * Unbounded queue that hands accepted packets from the device callback to EcgParseThread.
     */
    private LinkedBlockingQueue<String> stringLinkedBlockingQueue = new LinkedBlockingQueue<>();
    /**
     * All parsed sample text collected so far; on completion it is cut to exactly toatalEcgLength
     * values.
     */
    private StringBuffer mRespString = new StringBuffer();
    /**
     * One dialog serves both the stop prompt and the oximetry prompt; while its isShow flag is
     * set, further error dialogs are suppressed.
     */
    FenreVanDialogFragment fenreVanDialogFragment;
    /**
     * Obtained from the activity in LayoutInitRunnable; while it is null, onEcgDataResponse drops
     * every sample packet.
     */
    FenreVanService.FenreVanServiceBinder binder;
    public LineDataSet lineDataSet;

    /**
     * Bound to the main thread; it is the only place that plots points and shows dialogs for this
     * fragment.
     */
    @SuppressLint("HandlerLeak")
    private Handler bleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String line;
            final String toastText;
            switch (msg.what) {
                case MSG_REFRESH:
                    if (isVisable) {
                        Logger.info(TAG, "MSG_REFRESH   start");
                        line = (String) msg.obj;
                        // The final character is dropped before splitting, so a text such as
                        // 2048,2050, yields the two values 2048 and 2050, each becoming one point.
                        String[] values = line.substring(0, line.length() - 1).split(",");
                        for (int j = 0; j < values.length; j++) {
                            currentTotalCount++;
                            if (currentTotalCount == 1) {
                                Logger.info(TAG, "收到第一包数   ");
                            }

                            // The oldest point is removed once, when the counter first equals
                            // maxcountX.
                            if (currentTotalCount == maxcountX){
                                entryList.remove(0);  //删除已经画过的数据点
                            }
                            // With density 2, sample 100 lands at 50 dp, which dpTopx turns into
                            // 100.5 px.
                            entryList.add(new Entry(dpTopx(getContext(), currentTotalCount * scale), (float) Integer.parseInt(values[j])));  //增加一个数据点
                        }

                        ecg_measure_heart.setText(heartRate + "");

                        // Before completion, a NaN visible range is treated like a device error
                        // and shows the stop dialog instead of redrawing.
                        if (!hasMeasure && !fenreVanDialogFragment.isShow() && (Float.isNaN(ecg_chart.getLowestVisibleX()) || Float.isNaN(ecg_chart.getHighestVisibleX()))) {
                            Logger.info(TAG, "onError ecg_chart.getVisibleX()  isNaN ");
                            bleHandler.sendEmptyMessage(MSG_MEASURE_ERROR);
                        } else {
                            ecg_chart.notifyDataSetChanged();
                            ecg_chart.invalidate();  // 刷新数据
                            /**保证界面显示正在绘图的点，x轴数据移动*/
                            if (currentTotalCount >= maxcountX) {
                                // Once a full screen of samples exists, this scrolls so the newest
                                // point sits at the right edge; the left edge is at (count −
                                // maxcountX) × 0.5 dp.
                                ecg_chart.moveViewToX(dpTopx(getContext(), (currentTotalCount - maxcountX) * scale));
                            }

                            Logger.info(TAG, "MSG_REFRESH   end");
                        }
                    }
                    break;
                case MSG_SHOWTOAST:  //提示内容
                    // arg1 carries a string resource id; -1 means the text is in obj instead.
                    int msg_id = msg.arg1;
                    if (msg_id != -1) {
                        ToastUtils2.showLongStringToast(getActivity(), getString(msg_id));
                        return;
                    }

                    toastText = (String) msg.obj;
                    ToastUtils2.showLongStringToast(getActivity(), toastText);
                    break;
                case MSG_MEASUREFINISH:
                    if (isVisable) {
                        // Goes straight to the results when FenreVanCheckActivity.cantainsOx is
                        // false or the current record already has a nonzero oxygen value;
                        // otherwise it asks whether to continue, but only while no dialog is up.
                        if (!FenreVanCheckActivity.cantainsOx || ((FenreVanCheckActivity) getActivity()).getCurrentMeasureData().getOxValue() != 0) {  //直接进入解析界面
                            ((FenreVanCheckActivity) getActivity()).saveMeasureData();
                            // onDestroy is called directly to cancel the timer, clear pending
                            // messages, detach the listener and interrupt the parse thread before
                            // the switch.
                            onDestroy();
                            switchFragment(new FenreVanRealMeasureResultFragment(), R.id.fl_ecg);
                            Logger.info(TAG, "跳转到检测结果页面 ");
                        } else if (FenreVanCheckActivity.cantainsOx && !fenreVanDialogFragment.isShow()) {  //继续测量血氧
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
    /**
     * Minimum time in ms the parse thread spends per packet, counting the wait in take().
     */
    private long eachDataTime = 88;


    //Thread to handle parse ecg protocol
    public class EcgParseThread extends Thread {
        /**
         * Consumes queued packets on its own thread and reaches the UI only through bleHandler; it
         * stops after completion, on interrupt, or when the fragment is found not visible.
         */
        public void run() {
            while (true) {
                try {
                    // Visibility is checked only before each take(). A thread already waiting in
                    // take() keeps waiting until another packet is queued or onDestroy interrupts
                    // it.
                    if (isVisable) {
                        Logger.info(TAG, "stringLinkedBlockingQueue size()   " + stringLinkedBlockingQueue.size());
                        // Taken before take(), so time spent blocked on an empty queue counts
                        // toward the pacing interval.
                        startTime = System.currentTimeMillis();
                        String line = stringLinkedBlockingQueue.take();
                        String mylineResult = EcgAnalyzer.parseEcgHexKeepTail(line);
                        mRespString.append(mylineResult);
                        // The heart rate is the hex pair just before the last two characters; a
                        // packet ending in 4B1C would give 0x4B = 75.
                        heartRate = Integer.parseInt(line.substring(line.length() - 4, line.length() - 2), 16);
                        Message msg = new Message();
                        msg.obj = mylineResult;
                        msg.what = MSG_REFRESH;
                        // Plotting and counting happen later on the UI thread, so the check below
                        // sees the count from messages handled before this one.
                        bleHandler.sendMessage(msg);

                        // Completes when more samples than the target have been plotted; for the
                        // 0:30 setting, that means the 7501st sample.
                        if (currentTotalCount > toatalEcgLength) {
                            hasMeasure = true;
                            Logger.info(TAG, "心电数据收集完整");
                            if (mRespString.toString().endsWith(",")) {
                                mRespString = new StringBuffer(mRespString.substring(0, mRespString.length() - 1));
                            }

                            // The buffer is emptied before refilling, so it is rebuilt only when
                            // more values than the target exist, and values past toatalEcgLength
                            // are dropped.
                            String[] pp = mRespString.toString().split(",");
                            mRespString.delete(0, mRespString.length());
                            if (pp.length > toatalEcgLength) {
                                for (int i = 0; i < toatalEcgLength; i++) {
                                    mRespString.append(pp[i] + ",");
                                }
                            }

                            // Removes the comma that the loop added after the last value, leaving
                            // exactly toatalEcgLength comma-separated values.
                            if (mRespString.toString().endsWith(",")) {
                                mRespString = new StringBuffer(mRespString.substring(0, mRespString.length() - 1));
                            }

                            HealthRecord healthRecord = ((FenreVanCheckActivity) getActivity()).getCurrentMeasureData();
                            String mMeasureTime = DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                            healthRecord.setEcgData(mRespString.toString());
                            healthRecord.setEcgMeasureTime(mMeasureTime);

                            DeviceInfoRepo deviceInfoRepo = new DeviceInfoRepo(IchoiceApplication.getContext());
                            // The first type-2 device of the current user, if there is one, names the record.
                            List<DeviceInfo> deviceInfoList = deviceInfoRepo.listAllByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 2);
                            if (deviceInfoList != null && !deviceInfoList.isEmpty()) {
                                healthRecord.setDeviceName(deviceInfoList.get(0).getDeviceName());
                                healthRecord.setEquipmentType(deviceInfoList.get(0).getEquipmentType());
                            }
                            // 264 is the same scale constant that sets the y-axis range in
                            // LayoutInitRunnable.
                            healthRecord.setPlotCoefficient(264);
                            // A measure time already on the record is kept; only a blank one is
                            // replaced.
                            if (StringUtils.isBlank(healthRecord.getMeasureTime())) {
                                healthRecord.setMeasureTime(mMeasureTime);
                            }

                            healthRecord.setDecodeBpm(heartRate);
                            healthRecord.setAiDiagnosisSoftVersionCode(4);
                            // The analysis is built from the record after all the ECG fields above
                            // are set, so this call has to stay after them.
                            String result = EcgAnalyzer.buildAnalysisJson(getActivity(), healthRecord);
                            healthRecord.setAiDiagnosisResult(result);
                            ((FenreVanCheckActivity) getActivity()).setCurrentMeasureData(healthRecord);
                            bleHandler.sendEmptyMessage(MSG_MEASUREFINISH);
                            // Ends the thread right after posting the finish message, so no
                            // further packets are processed.
                            break;
                        } else {
                            // For example, an iteration that took 30 ms sleeps another 58 ms, so
                            // packets are consumed at most about once per 88 ms.
                            long diffTime = System.currentTimeMillis() - startTime;
                            Logger.debug(TAG, "diffTime  ：" + diffTime);
                            if (diffTime < eachDataTime) {
                                sleep(eachDataTime - diffTime);
                            }
                        }
                    } else {
                        // Leaves the loop when not visible; onResume sets the flag again but
                        // starts no new thread.
                        break;
                    }
                } catch (InterruptedException e) {
                    // onDestroy interrupts the thread, which ends a blocked take() or sleep()
                    // here.
                    break;
                } catch (Exception e) {
                    // Any other failure, such as a malformed number, is logged, and the loop
                    // continues with the next packet.
                    Logger.debug(TAG, "解析线程出现异常：");
                    e.printStackTrace();
                }
            }
        }
    }

    private void gotoRealMeasureResultFragment() {
        // Posts the switch to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switchFragment(new FenreVanRealMeasureResultFragment(), R.id.fl_ecg);
                Logger.info(TAG, "跳转到检测结果页面 ");
            }
        });

    }

    private void gotoStartMeasureFragment() {
        // Skips the switch if the fragment is no longer attached to an activity.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switchFragment(new FenreVanStartMeasureFragment(), R.id.fl_ecg);
                    Logger.info(TAG, "跳转到准备测量页面 ");
                }
            });
        }
    }

    @Override
    public int contentViewID() {
        return R.layout.fragment_ecg_ox_ecg_measure;
    }

    /**
     * Layout setup is posted and runs later, while the parse thread starts now; it blocks on the
     * empty queue until packets arrive, which needs the listener added in LayoutInitRunnable.
     */
    @Override
    public void initialize() {
        Logger.info(TAG, "initialize");
        init();
        isVisable = true;
        fenreVanThread = new EcgParseThread();
        fenreVanThread.start();
    }

    private void init() {
        // Posting defers setup until ecg_ox_view has been measured, so its width and height are
        // real.
        ecg_ox_view.post(new LayoutInitRunnable(this));
    }


    /**
     * px转换dp
     *
     * @param context Context
     * @param pxValue px值
     * @return dp值
     */
    final float pxTodp(Context context, float pxValue) {
        // Divides by the display density and adds 0.5 without truncating; at density 3, 900 px
        // gives 300.5.
        float scale = context.getResources().getDisplayMetrics().density;
        return (pxValue / scale + 0.5f);
    }

    /**
     * dp转换px
     *
     * @param context Context
     * @param dpValue dp值
     * @return px值
     */
    final float dpTopx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // At density 2, 50 dp gives 100.5 px; the 0.5 offset stays because the result is a float.
        return dpValue * scale + 0.5f;
    }


    @Override
    public void onError(DeviceType deviceType, String errorMsg) {
        if (!hasMeasure && !fenreVanDialogFragment.isShow()) {
            Logger.info(TAG, "onError");
            bleHandler.sendEmptyMessage(MSG_MEASURE_ERROR);
        }
    }

    @Override
    public void onFoundDevice(DeviceType deviceType, String address, String deviceName) {

    }

    @Override
    public void onBleConnect(BluetoothGatt gatt) {
    }

    @Override
    public void onDisconnected(DeviceType deviceType) {

    }

    @Override
    public void onCmdResponse(DeviceType deviceType, byte[] result) {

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
                // Because finger-out is now set, later sample packets are dropped, and onResume
                // will raise the dialog again.
                binder.setFingerOut(true);
            }
            if (isVisable) {
                bleHandler.sendEmptyMessage(MSG_MEASURE_ERROR);
            }
            return true;
        }
        if (ecgData.startsWith("55aa22") && ecgData.length() == 80) {
            if (hasMeasure || fenreVanDialogFragment.isShow()) {
                return true;
            }

            if (binder == null || binder.isFingerOut()) {
                return true;
            }

            try {
                // offer on this unbounded queue does not block the callback thread.
                stringLinkedBlockingQueue.offer(ecgData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public void onScanTimeout(DeviceType deviceType) {

    }

    @Override
    public void onLoadBegin() {

    }

    @Override
    public void onLoadEnd(boolean success, String errorMsg, String type) {

    }

    /**
     * Called both by the system and directly from the finish case; interrupting the thread
     * releases a blocked take().
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "  onDestroy ");
        if (timer != null) timer.cancel();
        bleHandler.removeCallbacksAndMessages(null);
        if (binder != null)
            binder.removeListener(this);
        if (fenreVanThread != null)
            fenreVanThread.interrupt();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marking finger-out stops sample packets from being queued and makes onResume show the
        // stop dialog if the measurement is unfinished.
        isVisable = false;
        if (timer != null) timer.cancel();
        // Pending refresh and finish messages are discarded here; onResume re-sends the finish
        // when it is needed.
        bleHandler.removeCallbacksAndMessages(null);
        if (binder != null) {
            binder.setFingerOut(true);
            binder.removeListener(this);
        }

        Logger.info(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(TAG, "onResume");
        isVisable = true;
        // Re-sends a finish message that onPause may have discarded.
        if (hasMeasure && !fenreVanDialogFragment.isShow()) {
            bleHandler.sendEmptyMessage(MSG_MEASUREFINISH);
            return;
        }

        if (isVisable && !hasMeasure && binder != null && binder.isFingerOut() && !fenreVanDialogFragment.isShow()) {
            bleHandler.sendEmptyMessage(MSG_MEASURE_ERROR);
        }
    }

    private synchronized void showDialog() {
        // Stops the clock; this timer is not restarted.
        if (timer != null) timer.cancel();
        fenreVanDialogFragment.setSingleButton(true);
        fenreVanDialogFragment.setSingleButtonText(getString(R.string.re_measure));
        fenreVanDialogFragment.setContent(getString(R.string.measure_stop));
        fenreVanDialogFragment.setCancelable(false);
        fenreVanDialogFragment.setShow(true);
        fenreVanDialogFragment.show(getFragmentManager(), fenreVanDialogFragment.getClass().getSimpleName());
    }

    /**
     * Confirming on the dialog returns to the start screen to measure again.
     */
    @Override
    public void okClick() {
        gotoStartMeasureFragment();
    }

    /**
     * Declining saves the current record and shows the results screen.
     */
    @Override
    public void cancelClick() {
        ((FenreVanCheckActivity) getActivity()).saveMeasureData();
        gotoRealMeasureResultFragment();
    }
}
