/*
 * Shows live and saved pulse-oximeter readings and plots SpO2, pulse rate and RR over time. A
 * broadcast receiver registered in initialize dispatches on action strings. Real-time samples are
 * appended to per-metric value and timestamp lists, and each list is rebuilt into chart segments
 * on every sample. Other actions update the battery, weak-signal and finger-out indicators or
 * reload the last stored spot result. A one-second Handler loop started in onResume checks whether
 * the stored device MAC is among the connected GATT devices, while two timers track whether
 * samples are still flowing (2 s) and whether the six-minute chart window is full. onDestroy
 * unregisters the receiver and cancels all three runnables.
 */
package com.belsavex.ichoice.healthcheck.activity.pulseoximeter.reflexbloodoxygen;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.framework.widget.FingerOutCenterPopupView;
import com.belsavex.ichoice.healthcheck.activity.pulseoximeter.OxInputActivity;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.OXRealCheckFragment;
import com.belsavex.ichoice.healthcheck.view.MediumBoldTextView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.LogUtils;
import app.util2.DateUtils;
import app.util.Logger;
import app.util2.StringUtils;
import app.device.util.DialogHelper;
import app.ui.chart.formatter.PercentFormatter;
import app.ui.chart.formatter.TimeFormatter;
import app.data.ecg.DeviceInfoRepo;
import app.data.ecg.OxSpotDataRepository;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import app.model.OxSpotData;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.model.DeviceInfo;

public class ReflexBloodOxygenMeasureFragment extends BaseFragment {
    public static String TAG = OXRealCheckFragment.class.getSimpleName();
    @BindView(R.id.tv_ox_spo2)
    public TextView tv_ox_spo2;
    @BindView(R.id.spo2_chart)
    public LineChart spo2Chart;
    @BindView(R.id.pluse_rate_chart)
    public LineChart pluseRateChart;
    @BindView(R.id.tv_ox_pr)
    public TextView tv_ox_pr;
    @BindView(R.id.rr_chart)
    public LineChart rrChart;
    @BindView(R.id.tv_ox_rr)
    public TextView tv_ox_rr;
    @BindView(R.id.tv_ble_state)
    public TextView tv_ble_state;

    @BindView(R.id.ll_chart_container)
    public LinearLayout ll_chart_container;

    @BindView(R.id.tv_ox_pi)
    public TextView tv_ox_pi;
    @BindView(R.id.iv_signal_weak)
    public ImageView iv_signal_weak;
    @BindView(R.id.iv_power)
    public ImageView iv_power;
    @BindView(R.id.tv_power_little)
    public MediumBoldTextView tv_power_little;
    /**
     * Reset to the current time at the start of every broadcast, so it is both the timestamp of
     * the sample being handled and the x-axis origin when a recording session begins.
     */
    public Calendar mCalendar;
    public LineData spLineData ,prLineData,rrLineData;
    public LineDataSet spSet,prSet,rrSet;
    /**
     * Each inner list is one connected run of non-zero samples; a zero reading closes the run, so
     * the chart shows a gap there instead of a line.
     */
    public List<List<Entry>> spLines = new ArrayList<>();
    public List<List<Entry>> prLines = new ArrayList<>();
    public List<List<Entry>> rrLines = new ArrayList<>();
    public List<Entry> spEntries = new ArrayList<>();
    public List<Entry> prEntries = new ArrayList<>();
    public List<Entry> rrEntries = new ArrayList<>();
    /**
     * Parallel to spData, prData and rrData: index i of a calendar list and of its data list
     * describe the same sample, and index 0 is the origin that x offsets are measured from.
     */
    public List<Calendar> spCalendars = new ArrayList<>();
    public List<Calendar> prCalendars = new ArrayList<>();
    public List<Calendar> rrCalendars = new ArrayList<>();
    /**
     * Raw values in arrival order, zeros included; zeros are kept so they can mark gaps rather
     * than points.
     */
    public List<Integer> spData = new ArrayList<>();
    public List<Integer> prData= new ArrayList<>();
    public List<Integer> rrData = new ArrayList<>();
    /**
     * Last computed offset in seconds from the first kept sample; these are static, so every
     * instance of this fragment shares them.
     */
    private static float spcount = 0f,prcount = 0f,rrcount = 0f;
    /**
     * Turns true six minutes after beginSaveAndChart; from then on each new sample drops the
     * oldest one, so the lists slide instead of growing.
     */
    private boolean isMoreScreen ;
    private Handler mHandler = new Handler();
    private String typeName;
    /**
     * True while real-time samples keep arriving or right after a recording starts; onClick checks
     * it before opening manual entry.
     */
    public boolean isInReal =false;
    private DeviceInfo deviceInfo;
    //实时界面超过6分钟逻辑处理
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // 60000*6 ms is 360 s, the same span as the x axis: its maximum of 3 times the
            // 120-second divisor used for entries.
            isMoreScreen = true;
        }
    };
    private Runnable mRealRunnable = new Runnable() {
        @Override
        public void run() {
            // Only runs if no real-time sample arrived for 2 s, because each sample removes and
            // reposts this runnable.
            isInReal = false;
        }
    };
    /**
     * Polls once per second: every branch removes and reposts itself, so at most one copy is
     * pending at a time.
     */
    private Runnable mBleStateRunnable = new Runnable() {
        @Override
        public void run() {
            BluetoothManager bluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
            // Without Bluetooth permission the connected-device list is not read; the label stays
            // at searching and the check retries a second later.
            if (!PermissionUtil.hasBluetoothPermissions()) {
                mHandler.removeCallbacks(mBleStateRunnable);
                mHandler.postDelayed(mBleStateRunnable, 1000);
                tv_ble_state.setText(getString(R.string.searching_for_devices));
            } else {
                List<BluetoothDevice> devices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
                boolean connected = false;
                // Counts as connected only if one GATT-connected device has the same address as
                // the MAC stored for this user's device with type code 3, loaded in onResume.
                for (BluetoothDevice device : devices) {
                    if (device.getAddress().equals(deviceInfo.getMacAddress())) {
                        connected = true;
                    }
                }
                if (connected) {
                    tv_ble_state.setText(getString(R.string.device_connected));
                }else {
                    // On disconnect the battery, low-battery and weak-signal indicators are hidden
                    // and any finger-out popup is closed.
                    tv_ble_state.setText(getString(R.string.searching_for_devices));
                    tv_power_little.setVisibility(View.INVISIBLE);
                    iv_power.setVisibility(View.INVISIBLE);
                    iv_signal_weak.setVisibility(View.INVISIBLE);
                    if (fingerOutCenterPopupView != null){
                        fingerOutCenterPopupView.dismiss();
                    }
                }
                mHandler.removeCallbacks(mBleStateRunnable);
                mHandler.postDelayed(mBleStateRunnable, 1000);
            }
        }
    };

    /**
     * Registered without a handler, so onReceive runs on the main thread and can update views
     * directly.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Taken before the action is checked, so every action moves this timestamp, not only
            // sample data.
            mCalendar = Calendar.getInstance();
            if (intent.getAction().equals("beginSaveAndChart")) {
                Logger.log(TAG, "beginSaveAndChart");
                // Starts a fresh recording: sliding mode is switched off, the six-minute timer
                // restarts, each chart's time labels are anchored at now and stored samples are
                // discarded. The charts are not redrawn here; the next real-time sample rebuilds
                // them from the emptied lists.
                isMoreScreen = false;
                isInReal =true;
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 60000*6);
                spo2Chart.getXAxis().setValueFormatter(new TimeFormatter(mCalendar));
                spData.clear();
                spCalendars.clear();
                rrChart.getXAxis().setValueFormatter(new TimeFormatter(mCalendar));
                rrData.clear();
                rrCalendars.clear();
                pluseRateChart.getXAxis().setValueFormatter(new TimeFormatter(mCalendar));
                prData.clear();
                prCalendars.clear();
            } else if (intent.getAction().equals("onOxRealtimeData")) {
                try {
                    // Each sample re-arms the 2-second timeout that clears isInReal.
                    isInReal =true;
                    mHandler.removeCallbacks(mRealRunnable);
                    mHandler.postDelayed(mRealRunnable, 2000);
                    // Any exception, such as from missing extras, is printed and only this sample
                    // is dropped.
                    refreshData(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (intent.getAction().equals("onOxSpotMeasureResult")) {
                try {
                    // Reloads the latest stored spot result; the broadcast's own extras are not
                    // read.
                    setSpotData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }  else if (intent.getAction().equals("devicePower")) {
                try {
                    int power = intent.getExtras().getInt("power");
                    // Hidden first so that only the lowest battery band leaves the low-battery
                    // text visible.
                    tv_power_little.setVisibility(View.INVISIBLE);
                    int imgRes;
                    // Bands: up to 23 gives icon 1 plus the text, 24-50 icon 2, 51-75 icon 3,
                    // above 75 icon 4. For example, 40 picks icon 2 and keeps the text hidden.
                    if (power <= 23) {  //0~23%
                        imgRes = R.mipmap.reflex_ox_battery1;
                        tv_power_little.setVisibility(View.VISIBLE);
                    } else if (power <= 50) { //24~50%
                        imgRes = R.mipmap.reflex_ox_battery2;
                    } else if (power <= 75) { //51~75%
                        imgRes = R.mipmap.reflex_ox_battery3;
                    } else { //76~100%
                        imgRes = R.mipmap.reflex_ox_battery4;
                    }
                    iv_power.setBackground(getResources().getDrawable(imgRes));
                    iv_power.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (intent.getAction().equals("deviceStatus")) {
                try {
                    // Both flags default to false when absent, which hides the weak-signal icon
                    // and dismisses the finger-out popup.
                    boolean signalWeak = intent.getExtras().getBoolean("signalWeak", false);
                    boolean fingerOut = intent.getExtras().getBoolean("fingerOut", false);
                    iv_signal_weak.setVisibility(signalWeak ? View.VISIBLE : View.INVISIBLE);
                    LogUtils.d("顶层fragment "+ FragmentUtils.getTop( getActivity().getSupportFragmentManager()).getClass().getSimpleName());
                    if (fingerOut ) {
                        // The popup is built and shown through XPopup only the first time, then
                        // reused with show and dismiss on later status changes.
                        if(fingerOutCenterPopupView ==null){
                            fingerOutCenterPopupView = new FingerOutCenterPopupView(context);
                            new XPopup.Builder(context)
                                    .asCustom(fingerOutCenterPopupView)
                                    .show();
                        }else {
                            fingerOutCenterPopupView.show();
                        }
                    } else {
                        if(fingerOutCenterPopupView !=null){
                            fingerOutCenterPopupView.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };
    /**
     * Created on the first finger-out status and kept for reuse; it stays null until then, which
     * each caller checks.
     */
    public FingerOutCenterPopupView fingerOutCenterPopupView;

    /**
     * Empties the three original data sets and redraws; spSet, rrSet, prSet and their chart data
     * must exist, which holds only after initChart ran.
     */
    private void clearChart() {
        spEntries.clear();
        spSet.setValues(spEntries);
        spo2Chart.getData().notifyDataChanged();
        spo2Chart.notifyDataSetChanged();
        spo2Chart.invalidate();

        rrEntries.clear();
        rrSet.setValues(rrEntries);
        rrChart.getData().notifyDataChanged();
        rrChart.notifyDataSetChanged();
        rrChart.invalidate();

        prEntries.clear();
        prSet.setValues(prEntries);
        pluseRateChart.getData().notifyDataChanged();
        pluseRateChart.notifyDataSetChanged();
        pluseRateChart.invalidate();
    }

    private void initChart() {
        setSpO2Chart();
        setPluseRateChart();
        setRRChart();
    }


    /**
     * Actions are plain strings matched in onReceive; the receiver is registered on the activity
     * and onDestroy unregisters it there.
     */
    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("onOxRealtimeData");
        filter.addAction("beginSaveAndChart");
        filter.addAction("onOxSpotMeasureResult");
        filter.addAction("devicePower");
        filter.addAction("deviceStatus");
        getActivity().registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void initialize() {
        // Set before the charts are built because each x-axis formatter is anchored to it.
        mCalendar = Calendar.getInstance();
        initReceiver();
        DeviceInfoRepo deviceInfoRepo = new DeviceInfoRepo(getActivity());
        // Looks up the stored device type name for this user with type code 3, the same code
        // onResume uses for the device info.
        typeName = deviceInfoRepo.getDeviceTypeName(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 3);
        // Charts appear only for a non-blank type name that is not one of the three listed models;
        // otherwise the container is removed and the chart objects stay null, which refreshData
        // checks before drawing.
        if (!StringUtils.isBlank(typeName) && !"OX200".equals(typeName) &&!"MD300C208".equals(typeName) &&!"MD300C228".equals(typeName)) {
            ll_chart_container.setVisibility(View.VISIBLE);
            initChart();
        } else {
            ll_chart_container.setVisibility(View.GONE);
        }
    }

    private void refreshData(Intent intent) {
        // Missing extras read as 0 (0f for pi), which the labels show as "--" and the charts treat
        // as a gap.
        int spo2 = intent.getExtras().getInt("spo2", 0);
        int pr = intent.getExtras().getInt("pr", 0);
        int rr = intent.getExtras().getInt("rr", 0);
        float pi = intent.getExtras().getFloat("pi", 0);
        tv_ox_spo2.setText(spo2 == 0 ? "--" : spo2 + "");
        // Once the window is full, the oldest sample is dropped and the new one appended, so the
        // count stays fixed and the time labels are re-anchored at the new first sample; before
        // that, samples only accumulate.
        if (isMoreScreen && !spCalendars.isEmpty()) {
            spCalendars.remove(0);
            spData.remove(0);
            // The same mCalendar object is appended to all three calendar lists for this sample.
            spCalendars.add(mCalendar);
            spData.add(spo2);
            spo2Chart.getXAxis().setValueFormatter(new TimeFormatter(spCalendars.get(0)));
        } else {
            spCalendars.add(mCalendar);
            spData.add(spo2);
        }
        // spLineData is null when initialize hid the charts; values are still collected but not
        // drawn.
        if (spLineData != null) {
            setSpEntries();
            spo2Chart.getData().notifyDataChanged();
            spo2Chart.notifyDataSetChanged();
            spo2Chart.invalidate();
        }

        tv_ox_rr.setText(rr == 0 ? "--" : rr + "");
        if (isMoreScreen && !rrCalendars.isEmpty()) {
            rrCalendars.remove(0);
            rrData.remove(0);
            rrCalendars.add(mCalendar);
            rrData.add(rr);
            rrChart.getXAxis().setValueFormatter(new TimeFormatter(spCalendars.get(0)));
        } else {
            rrCalendars.add(mCalendar);
            rrData.add(rr);
        }
        if (rrLineData != null) {
            setRREntries();
            rrChart.getData().notifyDataChanged();
            rrChart.notifyDataSetChanged();
            rrChart.invalidate();
        }

        tv_ox_pr.setText(pr == 0 ? "--" : pr + "");
        if (isMoreScreen && !prCalendars.isEmpty()) {
            prCalendars.remove(0);
            prData.remove(0);
            prCalendars.add(mCalendar);
            prData.add(pr);
            pluseRateChart.getXAxis().setValueFormatter(new TimeFormatter(prCalendars.get(0)));
        } else {
            prCalendars.add(mCalendar);
            prData.add(pr);
        }
        if (prLineData != null) {
            setPrEntries();
            pluseRateChart.getData().notifyDataChanged();
            pluseRateChart.notifyDataSetChanged();
            pluseRateChart.invalidate();
        }

        // PI is shown as text only; it has no chart or history list.
        tv_ox_pi.setText(pi == 0 ? "--" : pi + "");
    }

    /**
     * Configures the pulse-rate chart once: static and not touchable, left axis only at 50-120 bpm
     * with 7 labels, x from 0 to 3 with three time labels, and one purple data set bound to
     * prEntries.
     */
    private void setPluseRateChart() {
        pluseRateChart.setBackgroundColor(Color.WHITE);
        pluseRateChart.setDrawGridBackground(true);
        pluseRateChart.setDrawBorders(false);
        pluseRateChart.setGridBackgroundColor(Color.WHITE);
        // no description text
        pluseRateChart.getDescription().setEnabled(false);
        pluseRateChart.fitScreen();
        // disable scaling
        pluseRateChart.setScaleEnabled(false);

        pluseRateChart.getAxisRight().setEnabled(false);

        pluseRateChart.setTouchEnabled(false);
        //自定义y轴
        YAxis leftAxis = pluseRateChart.getAxisLeft();
        leftAxis.setAxisMaximum(120f);
        leftAxis.setAxisMinimum(50);
        leftAxis.setLabelCount(7);

        //自定义x轴
        XAxis xAxis = pluseRateChart.getXAxis();
        xAxis.setTextSize(8f);
        // Entries are placed at seconds/120, so x 3 covers 360 s, the six-minute window.
        xAxis.setAxisMaximum(3f);
        xAxis.setAxisMinimum(0);
        xAxis.setLabelCount(3);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new TimeFormatter(mCalendar));
        //创建属性集
        prSet = new LineDataSet(prEntries, getString(R.string.pulse_rate));
        prSet.setColor(Color.rgb(138, 43, 226));
        prSet.setDrawCircles(false);
        prSet.setDrawValues(false);

        pluseRateChart.getLegend().setEnabled(false);

        prLineData = new LineData(prSet);
        pluseRateChart.setData(prLineData);

    }

    /**
     * Rebuilds every pulse-rate segment from scratch on each call. Example: prData 70, 72, 0, 75
     * at 0, 2, 4 and 6 s gives two sets, (0, 70) (0.0167, 72) and (0.05, 75), with no line across
     * the zero.
     */
    private void setPrEntries() {
        prLines.clear();
        boolean isBreak = true;
        for (int i = 0; i < prData.size(); i++) {
            // Called for every sample in order, so the y range ends up fitted to the last non-zero
            // value.
            setPrYRange(prData.get(i));
            if (prData.get(i) != 0) {
                // Measured from the first kept sample, not the first non-zero one, so leading
                // zeros still push later points to the right.
                prcount = DateUtils.secondsBetween(prCalendars.get(0),prCalendars.get(i));
                if(isBreak){
                    List<Entry> entryList = new ArrayList<>();
                    entryList.add(new Entry(prcount/120,prData.get(i)));
                    prLines.add(entryList);
                    isBreak =false;
                }else {
                    if(!prLines.isEmpty()){
                        List<Entry> entryList = prLines.get(prLines.size() - 1);
                        entryList.add(new Entry(prcount/120,prData.get(i)));
                    }
                }
            } else {
                //断开数据chart连线
                isBreak =true;
            }
        }
        // Removes every data set, including the original prSet, before adding the rebuilt segments
        // in the same colour and style.
        prLineData.clearValues();
        for (int i=0;i<prLines.size();i++){
            LineDataSet set = new LineDataSet(prLines.get(i),"");
            set.setColor(Color.rgb(138, 43, 226));
            set.setDrawCircles(false);
            set.setDrawValues(false);
            prLineData.addDataSet(set);
        }
    }

    /**
     * Fixed bands cover 30-250 bpm; other non-zero values get a 20-wide band by integer division,
     * e.g. 260 gives 260/20 = 13, (13+1)*20 = 280, so 260-280, and 25 gives 20-40. A value on a
     * boundary, such as 120, falls into the higher band.
     */
    private void setPrYRange(Integer value) {
        if (value == 0) return;
        YAxis leftAxis = pluseRateChart.getAxisLeft();
        // Clears the previous band before the new limits are set.
        leftAxis.resetAxisMaximum();
        leftAxis.resetAxisMinimum();
        if (value >= 30 && value < 50) {
            leftAxis.setAxisMaximum(50f);
            leftAxis.setAxisMinimum(30);
            leftAxis.setLabelCount(2);
        } else if (value >= 50 && value < 120) {
            leftAxis.setAxisMaximum(120f);
            leftAxis.setAxisMinimum(50);
            leftAxis.setLabelCount(7);
        } else if (value >= 120 && value < 200) {
            leftAxis.setAxisMaximum(200f);
            leftAxis.setAxisMinimum(120);
            leftAxis.setLabelCount(8);
        } else if (value >= 200 && value < 250) {
            leftAxis.setAxisMaximum(250f);
            leftAxis.setAxisMinimum(200);
            leftAxis.setLabelCount(5);
        } else {
            float maxY = (value / 20 + 1) * 20;
            float minY = maxY - 20;
            leftAxis.setAxisMaximum(maxY);
            leftAxis.setAxisMinimum(minY);
            leftAxis.setLabelCount(5);
        }
    }

    /**
     * Configured like the pulse-rate chart, but its y axis is fixed at 0-80 with 8 labels;
     * setRREntries does not change it.
     */
    private void setRRChart() {
        rrChart.setBackgroundColor(Color.WHITE);
        rrChart.setDrawGridBackground(true);
        rrChart.setDrawBorders(false);
        rrChart.setGridBackgroundColor(Color.WHITE);
        // no description text
        rrChart.getDescription().setEnabled(false);
        rrChart.fitScreen();
        // disable scaling
        rrChart.setScaleEnabled(false);

        rrChart.getAxisRight().setEnabled(false);

        rrChart.setTouchEnabled(false);
        //自定义y轴
        YAxis leftAxis = rrChart.getAxisLeft();
        leftAxis.setAxisMaximum(80);
        leftAxis.setAxisMinimum(0);
        leftAxis.setLabelCount(8);
        //自定义x轴
        XAxis xAxis = rrChart.getXAxis();
        xAxis.setTextSize(8f);
        xAxis.setAxisMaximum(3f);
        xAxis.setAxisMinimum(0);
        xAxis.setLabelCount(3);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new TimeFormatter(mCalendar));

        //创建属性集
        rrSet = new LineDataSet(rrEntries,getString(R.string.rr));
        rrSet.setColor(Color.rgb(138, 43, 226));
        rrSet.setDrawCircles(false);
        rrSet.setDrawValues(false);
        rrLineData = new LineData(rrSet);
        rrChart.getLegend().setEnabled(false);

        rrChart.setData(rrLineData);
    }

    /**
     * Same segmenting as setPrEntries: zeros split the line, x is seconds from the first kept
     * sample divided by 120, and there is no y-range update.
     */
    private void setRREntries() {
        rrLines.clear();
        boolean isBreak = true;
        for (int i = 0; i < rrData.size(); i++) {
            if (rrData.get(i) != 0) {
                rrcount = DateUtils.secondsBetween(rrCalendars.get(0),rrCalendars.get(i));
                if(isBreak){
                    List<Entry> entryList = new ArrayList<>();
                    entryList.add(new Entry(rrcount/120,rrData.get(i)));
                    rrLines.add(entryList);
                    isBreak =false;
                }else {
                    if(!rrLines.isEmpty()){
                        List<Entry> entryList = rrLines.get(rrLines.size() - 1);
                        entryList.add(new Entry(rrcount/120,rrData.get(i)));
                    }
                }
            } else {
                //断开数据chart连线
                isBreak =true;
            }
        }
        rrLineData.clearValues();
        for (int i=0;i<rrLines.size();i++){
            LineDataSet set = new LineDataSet(rrLines.get(i),"");
            set.setColor(Color.rgb(138, 43, 226));
            set.setDrawCircles(false);
            set.setDrawValues(false);
            rrLineData.addDataSet(set);
        }
    }

    /**
     * Same segmenting as the other two charts; spcount is computed the same way in both branches.
     */
    private void setSpEntries() {
        spLines.clear();
        boolean isBreak = true;
        for (int i = 0; i < spData.size(); i++) {
            // Runs per sample, so the last non-zero SpO2 value decides the visible band.
            setSpYRange(spData.get(i));
            if (spData.get(i) != 0) {
                if(isBreak){
                    List<Entry> entryList = new ArrayList<>();
                    spcount = DateUtils.secondsBetween(spCalendars.get(0),spCalendars.get(i));
                    entryList.add(new Entry(spcount/120,spData.get(i)));
                    spLines.add(entryList);
                    isBreak =false;
                }else {
                    if(!spLines.isEmpty()){
                        spcount = DateUtils.secondsBetween(spCalendars.get(0),spCalendars.get(i));
                        List<Entry> entryList = spLines.get(spLines.size() - 1);
                        entryList.add(new Entry(spcount/120,spData.get(i)));
                    }
                }
            } else {
                //断开数据chart连线
                isBreak =true;
            }
        }
        spLineData.clearValues();
        for (int i=0;i<spLines.size();i++){
            LineDataSet set = new LineDataSet(spLines.get(i),"");
            set.setColor(Color.rgb(138, 43, 226));
            set.setDrawCircles(false);
            set.setDrawValues(false);
            spLineData.addDataSet(set);
        }
    }

    /**
     * Starts at 90-100 with percent labels and 5 label positions; setSpYRange moves this window as
     * data arrives.
     */
    private void setSpO2Chart() {
        spo2Chart.setBackgroundColor(Color.WHITE);
        spo2Chart.setDrawGridBackground(true);
        spo2Chart.setDrawBorders(false);
        spo2Chart.setGridBackgroundColor(Color.WHITE);
        // no description text
        spo2Chart.getDescription().setEnabled(false);
        spo2Chart.fitScreen();
        // disable scaling
        spo2Chart.setScaleEnabled(false);

        spo2Chart.getAxisRight().setEnabled(false);

        spo2Chart.setTouchEnabled(false);
        //自定义y轴
        AxisBase leftAxis = spo2Chart.getAxisLeft();
        leftAxis.setAxisMaximum(100f);
        leftAxis.setAxisMinimum(90f);
        leftAxis.setLabelCount(5);
        leftAxis.setValueFormatter(new PercentFormatter());
        //自定义x轴
        XAxis xAxis = spo2Chart.getXAxis();
        xAxis.setTextSize(8f);
        xAxis.setAxisMaximum(3f);
        xAxis.setAxisMinimum(0);
        xAxis.setLabelCount(3);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new TimeFormatter(mCalendar));
        //创建属性集
        spSet = new LineDataSet(spEntries, getString(R.string.spo2));
        spSet.setColor(Color.rgb(138, 43, 226));

        spSet.setDrawCircles(false);
        spSet.setDrawValues(false);

        spo2Chart.getLegend().setEnabled(false);

        spLineData = new LineData(spSet);
        spo2Chart.setData(spLineData);

    }

    /**
     * Picks a 10-point window just above the value, capped at 100, using integer division: 97
     * gives 97/10 = 9, (9+1)*10 = 100, window 90-100; 85 gives 80-90; 100 gives 110, capped to
     * 100, window 90-100.
     */
    private void setSpYRange(Integer maxValue) {
        if (maxValue == 0) return;
        AxisBase leftAxis = spo2Chart.getAxisLeft();
        leftAxis.resetAxisMinimum();
        leftAxis.resetAxisMaximum();
        float maxY = (maxValue / 10 + 1) * 10;
        if (maxY > 100) {
            maxY = 100;
        } else {
            maxY = (maxValue / 10 + 1) * 10;
        }
        leftAxis.setAxisMaximum(maxY);
        leftAxis.setAxisMinimum(maxY - 10);

    }

    /**
     * Reads the stored spot record for the current user, whose id is turned into a string key; if
     * none exists the labels keep their text, and each zero field shows "--". The charts are not
     * touched.
     */
    private void setSpotData() {
        Date date = new Date();
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(date);
        OxSpotDataRepository repo = new OxSpotDataRepository(getActivity());
        OxSpotData dbData = repo.findByUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId() + "");
        if (dbData == null) return;
        LogUtils.d("setViewData: " + dbData.toString()+"   "+IchoiceApplication.getInstance().userProfileInfo.toString());
        int spo2 = dbData.getSpo2();
        int pulse_rate = dbData.getPr();
        int rr = dbData.getRr();
        float pi = dbData.getPi();

        if (spo2 != 0) {
            tv_ox_spo2.setText(spo2 + "");
        } else {
            tv_ox_spo2.setText("--");
        }
        if (pulse_rate != 0) {
            tv_ox_pr.setText(pulse_rate + "");
        } else {
            tv_ox_pr.setText("--");
        }
        if (rr != 0) {
            tv_ox_rr.setText(rr + "");
        } else {
            tv_ox_rr.setText("--");
        }
        if (pi != 0) {
            tv_ox_pi.setText(pi + "");
        } else {
            tv_ox_pi.setText("--");
        }
    }


    /**
     * The four metric rows open tip dialogs; the input button opens OxInputActivity only while
     * isInReal is false.
     */
    @OnClick({R.id.ll_spo2, R.id.ll_pr, R.id.ll_rr, R.id.ll_pi,R.id.tv_input})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_spo2:
                DialogHelper.showTips(getActivity(), getResources().getString(R.string.tips_spo2));
                break;
            case R.id.ll_pr:
                DialogHelper.showTips(getActivity(), getResources().getString(R.string.tips_pr));
                break;
            case R.id.ll_rr:
                DialogHelper.showTips(getActivity(), getResources().getString(R.string.tips_rr));
                break;
            case R.id.ll_pi:
                DialogHelper.showTips(getActivity(), getResources().getString(R.string.tips_pi));
                break;
            case R.id.tv_input:
                if (!isInReal) {
                    startActivity(OxInputActivity.class);
                }
                break;
        }
    }

    @Override
    public int contentViewID() {
        return R.layout.fragment_reflex_ox_measure;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(fingerOutCenterPopupView != null){
            fingerOutCenterPopupView.destroy();
        }
        getActivity().unregisterReceiver(broadcastReceiver);
        mHandler.removeCallbacks(mRunnable);
        mHandler.removeCallbacks(mRealRunnable);
        mHandler.removeCallbacks(mBleStateRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        Locale locale = Locale.getDefault();
        if (locale.getLanguage().contains("zh")) {
            tv_ble_state.setTextSize(18);
        } else {
            tv_ble_state.setTextSize(14);
        }
        deviceInfo = new DeviceInfoRepo(getActivity()).getDeviceInfo(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 3);
        if (deviceInfo != null) {
            mHandler.removeCallbacks(mBleStateRunnable);
            // First check after 1 s; the runnable then keeps rescheduling itself until removed
            // here or in onDestroy.
            mHandler.postDelayed(mBleStateRunnable, 1000);
            tv_ble_state.setVisibility(View.VISIBLE);
            tv_ble_state.setText(getString(R.string.searching_for_devices));
        } else {
            mHandler.removeCallbacks(mBleStateRunnable);
            tv_ble_state.setVisibility(View.GONE);
        }
        setSpotData();
    }


}
