/*
 * Shows a pulse oximeter's SpO2, pulse rate, respiration rate and perfusion index as text, and for
 * some device models also as three scrolling line charts. The data arrives as in-app broadcasts. A
 * start action resets the history. Each realtime packet appends one sample per non-zero value and
 * redraws that chart. A spot-result action clears the charts and shows the latest stored spot
 * reading. Two Handler timers share state with the receiver: after six minutes the charts switch
 * to a fixed-length sliding window, and manual entry stays blocked until two seconds pass with no
 * realtime packet. A one-second poll shows whether the saved device's address is among the
 * connected GATT devices.
 */
package com.belsavex.ichoice.healthcheck.fragment.pulseoximeter;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.pulseoximeter.OxInputActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import app.text.AppUtils;
import app.util2.DateUtils;
import app.util.Logger;
import app.util2.StringUtils;
import app.device.util.DialogHelper;
import app.core.module.health.chart.SpO2ValueFormatter;
import app.ui.chart.formatter.TimeFormatter;
import app.data.ecg.DeviceInfoRepo;
import app.data.ecg.OxSpotDataRepository;
import app.model.DeviceInfo;
import app.model.OxSpotData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OXMeasureFragment extends BaseFragment {
    public static String TAG = OXRealCheckFragment.class.getSimpleName();
    @BindView(R.id.tv_ox_spo2)
    public TextView tv_ox_spo2;
    @BindView(R.id.tv_ox_pr)
    public TextView tv_ox_pr;
    @BindView(R.id.tv_ox_rr)
    public TextView tv_ox_rr;
    @BindView(R.id.tv_ox_pi)
    public TextView tv_ox_pi;
    @BindView(R.id.spo2_chart)
    public LineChart spo2Chart;
    @BindView(R.id.pluse_rate_chart)
    public LineChart pluseRateChart;
    @BindView(R.id.rr_chart)
    public LineChart rrChart;
    @BindView(R.id.ll_chart_container)
    public LinearLayout ll_chart_container;
    @BindView(R.id.tv_ble_state)
    public TextView tv_ble_state;
    /**
     * Timestamp for the sample being handled; each broadcast replaces it with a fresh Calendar
     * instance, so every stored sample keeps its own time. It must be set before the chart setup
     * runs, because each x-axis formatter is built from it.
     */
    public Calendar mCalendar;
    public List<Entry> spEntries = new ArrayList<>();
    public List<Entry> prEntries = new ArrayList<>();
    public List<Entry> rrEntries = new ArrayList<>();
    /**
     * Each calendar list is index-aligned with the data list of the same metric: both are appended
     * and trimmed together, so element i of one is the timestamp of element i of the other.
     */
    public List<Calendar> spCalendars = new ArrayList<>();
    public List<Calendar> prCalendars = new ArrayList<>();
    public List<Calendar> rrCalendars = new ArrayList<>();
    public List<Integer> spData = new ArrayList<>();
    public List<Integer> prData = new ArrayList<>();
    public List<Integer> rrData = new ArrayList<>();
    public LineDataSet spSet;
    public LineDataSet prSet;
    public LineDataSet rrSet;
    /**
     * True while realtime data is flowing. It is cleared only by mRealRunnable, two seconds after
     * the last realtime packet, and it gates the manual-input button.
     */
    public boolean isInReal = false;
    private String typeName;
    private DeviceInfo deviceInfo;

    /**
     * Empties only the entry lists and redraws; the spData/prData/rrData lists and their calendars
     * are kept, so the next realtime packet redraws from them unless beginSaveAndChart clears them
     * first. It needs the data sets built by initChart, which is why callers check the same device
     * names that initialize uses.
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

    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("onOxRealtimeData");
        filter.addAction("beginSaveAndChart");
        filter.addAction("onOxSpotMeasureResult");
        // From Android 13 the receiver is registered as not exported, so only broadcasts from
        // inside this app reach it. Older versions take no such flag. onDestroy unregisters it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(broadcastReceiver, filter);
        }
    }

    /**
     * Handles one realtime packet. A missing extras bundle makes getExtras() return null, and the
     * exception is caught and printed by the receiver.
     */
    private void refreshData(Intent intent) {
        // A metric that is absent or zero counts as no reading. It shows "--" and adds nothing to
        // that chart.
        int spo2 = intent.getExtras().getInt("spo2", 0), pr = intent.getExtras().getInt("pr", 0), rr = intent.getExtras().getInt("rr", 0);
        float pi = intent.getExtras().getFloat("pi", (float) 0.0);
        if (spo2 != 0) {
            AppUtils.setIntText(spo2, "", tv_ox_spo2);
            // Once isMoreScreen is set, the oldest sample is dropped for each new one, so the
            // history keeps the length it had after six minutes. The axis formatter is then
            // rebased to the new oldest timestamp.
            if (isMoreScreen && !spData.isEmpty()) {
                spCalendars.remove(0);
                spData.remove(0);
                spCalendars.add(mCalendar);
                spData.add(spo2);
                spo2Chart.getXAxis().setValueFormatter(new TimeFormatter(spCalendars.get(0)));
            } else {
                spCalendars.add(mCalendar);
                spData.add(spo2);
            }
            // The entries are rebuilt from the whole history on every packet, because each x value
            // is measured from the first stored timestamp, which moves when the window slides.
            setSpEntries();
            // The data set stays null when the charts are hidden and initChart never ran, so the
            // text still updates but no chart is touched.
            if (spSet != null) {
                spSet.setValues(spEntries);
                spo2Chart.getData().notifyDataChanged();
                spo2Chart.notifyDataSetChanged();
                spo2Chart.invalidate();
            }
        } else {
            tv_ox_spo2.setText("--");
        }
        if (rr != 0) {
            AppUtils.setIntText(rr, "", tv_ox_rr);
            if (isMoreScreen && !rrData.isEmpty()) {
                rrCalendars.remove(0);
                rrData.remove(0);
                rrCalendars.add(mCalendar);
                rrData.add(rr);
                rrChart.getXAxis().setValueFormatter(new TimeFormatter(rrCalendars.get(0)));
            } else {
                rrCalendars.add(mCalendar);
                rrData.add(rr);
            }
            setRREntries();
            if (rrSet != null) {
                rrSet.setValues(rrEntries);
                rrChart.getData().notifyDataChanged();
                rrChart.notifyDataSetChanged();
                rrChart.invalidate();
            }
        } else {
            tv_ox_rr.setText("--");
        }
        if (pr != 0) {
            AppUtils.setIntText(pr, "", tv_ox_pr);
            if (isMoreScreen && !prData.isEmpty()) {
                prCalendars.remove(0);
                prData.remove(0);
                prCalendars.add(mCalendar);
                prData.add(pr);
                pluseRateChart.getXAxis().setValueFormatter(new TimeFormatter(prCalendars.get(0)));
                setPrEntries();
            } else {
                prCalendars.add(mCalendar);
                prData.add(pr);
                setPrEntries();
            }
            if (prSet != null) {
                prSet.setValues(prEntries);
                pluseRateChart.getData().notifyDataChanged();
                pluseRateChart.notifyDataSetChanged();
                pluseRateChart.invalidate();
            }
        } else {
            tv_ox_pr.setText("--");
        }
        if (pi != 0) {
            tv_ox_pi.setText("" + pi);
        } else {
            tv_ox_pi.setText("--");
        }
    }

    /**
     * Builds the fixed look of the chart and binds prSet to prEntries. Later code refills that
     * list and notifies the chart instead of building a new data set.
     */
    private void setPluseRateChart() {
        pluseRateChart.setBackgroundColor(Color.WHITE);
        pluseRateChart.setDrawGridBackground(true);
        pluseRateChart.setDrawBorders(false);
        pluseRateChart.setGridBackgroundColor(Color.WHITE);
        pluseRateChart.getDescription().setEnabled(false);
        pluseRateChart.fitScreen();
        pluseRateChart.setScaleEnabled(false);
        pluseRateChart.getAxisRight().setEnabled(false);
        pluseRateChart.setTouchEnabled(false);
        AppUtils.configureLeftAxis(pluseRateChart, 120, 50, 7);
        XAxis xAxis = pluseRateChart.getXAxis();
        xAxis.setTextSize(8f);
        // The x range 0..3 matches the x value of seconds/120: three units are 360 seconds, the
        // same six minutes after which the window starts sliding.
        xAxis.setAxisMaximum(3f);
        xAxis.setAxisMinimum(0f);
        xAxis.setLabelCount(3);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new TimeFormatter(mCalendar));
        prSet = new LineDataSet(prEntries, getString(R.string.pulse_rate));
        prSet.setColor(Color.rgb(138, 43, 226));
        prSet.setDrawCircles(false);
        prSet.setDrawValues(false);
        LineData prLineData = new LineData(prSet);
        pluseRateChart.setData(prLineData);
    }

    /**
     * Each x value is seconds since the first stored sample divided by 120. A sample taken 90 s
     * after the first lands at 0.75.
     */
    private void setPrEntries() {
        prEntries.clear();
        for (int i = 0; i < prData.size(); i++) {
            setPrYRange(prData.get(i));
            // prcount is a float, so the division by 120 keeps the fraction.
            prcount = DateUtils.secondsBetween(prCalendars.get(0), prCalendars.get(i));
            prEntries.add(new Entry(prcount / 120, prData.get(i)));
        }
    }

    // picks a y range for the pulse rate chart that holds the value
    private void setPrYRange(Integer value) {
        // The y range is reset for each value and then set again, so after the loop in
        // setPrEntries the most recent sample decides the range.
        YAxis leftAxis = pluseRateChart.getAxisLeft();
        leftAxis.resetAxisMaximum();
        leftAxis.resetAxisMinimum();
        if (value >= 30 && value < 50) {
            AppUtils.setAxisRange(leftAxis, 50, 30, 2);
        } else if (value >= 50 && value < 120) {
            AppUtils.setAxisRange(leftAxis, 120, 50, 7);
        } else if (value >= 120 && value < 200) {
            AppUtils.setAxisRange(leftAxis, 200, 120, 8);
        } else if (value >= 200 && value < 250) {
            AppUtils.setAxisRange(leftAxis, 250, 200, 5);
        } else {
            // For values outside 30..250 the range is a 20-wide band above a multiple of 20
            // (integer division). For 260: 260/20=13, +1=14, *20=280, giving 260–280. For 25: 40,
            // giving 20–40.
            float currentHundred = (float) (value / 20 + 1) * 20;
            leftAxis.setAxisMaximum(currentHundred);
            leftAxis.setAxisMinimum(currentHundred - 20);
            leftAxis.setLabelCount(5);
        }
    }

    private void setRRChart() {
        rrChart.setBackgroundColor(Color.WHITE);
        rrChart.setDrawGridBackground(true);
        rrChart.setDrawBorders(false);
        rrChart.setGridBackgroundColor(Color.WHITE);
        rrChart.getDescription().setEnabled(false);
        rrChart.fitScreen();
        rrChart.setScaleEnabled(false);
        rrChart.getAxisRight().setEnabled(false);
        rrChart.setTouchEnabled(false);
        AppUtils.configureLeftAxis(rrChart, 80, 0, 8);
        XAxis xAxis = rrChart.getXAxis();
        xAxis.setTextSize(8f);
        xAxis.setAxisMaximum(3f);
        xAxis.setAxisMinimum(0f);
        xAxis.setLabelCount(3);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new TimeFormatter(mCalendar));
        rrSet = new LineDataSet(rrEntries, getString(R.string.rr));
        rrSet.setColor(Color.rgb(138, 43, 226));
        rrSet.setDrawCircles(false);
        rrSet.setDrawValues(false);
        LineData rrLineData = new LineData(rrSet);
        rrChart.setData(rrLineData);
    }

    /**
     * Unlike SpO2 and pulse rate, the RR y axis keeps the range set at chart setup and is not
     * adjusted per value.
     */
    private void setRREntries() {
        rrEntries.clear();
        for (int i = 0; i < rrData.size(); i++) {
            rrcount = DateUtils.secondsBetween(rrCalendars.get(0), rrCalendars.get(i));
            rrEntries.add(new Entry(rrcount / 120, rrData.get(i)));
        }
    }

    private void setSpEntries() {
        spEntries.clear();
        for (int i = 0; i < spData.size(); i++) {
            // As for pulse rate, the range is recomputed for every value, so the last sample in
            // the list sets it.
            setSpYRange(spData.get(i));
            spcount = DateUtils.secondsBetween(spCalendars.get(0), spCalendars.get(i));
            spEntries.add(new Entry(spcount / 120, spData.get(i)));
        }
    }

    private void setSpO2Chart() {
        spo2Chart.setBackgroundColor(Color.WHITE);
        spo2Chart.setDrawGridBackground(true);
        spo2Chart.setDrawBorders(false);
        spo2Chart.setGridBackgroundColor(Color.WHITE);
        spo2Chart.getDescription().setEnabled(false);
        spo2Chart.fitScreen();
        spo2Chart.setScaleEnabled(false);
        spo2Chart.getAxisRight().setEnabled(false);
        spo2Chart.setTouchEnabled(false);
        AxisBase leftAxis = spo2Chart.getAxisLeft();
        leftAxis.setAxisMaximum(100f);
        leftAxis.setAxisMinimum(90f);
        leftAxis.setLabelCount(5);
        leftAxis.setValueFormatter(new SpO2ValueFormatter());
        XAxis xAxis = spo2Chart.getXAxis();
        xAxis.setTextSize(8f);
        xAxis.setAxisMaximum(3f);
        xAxis.setAxisMinimum(0f);
        xAxis.setLabelCount(3);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new TimeFormatter(mCalendar));
        spSet = new LineDataSet(spEntries, getString(R.string.spo2));
        spSet.setColor(Color.rgb(138, 43, 226));
        spSet.setDrawCircles(false);
        spSet.setDrawValues(false);
        LineData spLineData = new LineData(spSet);
        spo2Chart.setData(spLineData);
    }

    private void setSpYRange(Integer value) {
        AxisBase leftAxis = spo2Chart.getAxisLeft();
        leftAxis.resetAxisMinimum();
        leftAxis.resetAxisMaximum();
        // A 10-wide band above a multiple of 10: 97/10=9, +1=10, *10=100, so the axis shows
        // 90–100. A reading of exactly 100 gives 100–110.
        float currentHundred = (float) (value / 10 + 1) * 10;
        leftAxis.setAxisMaximum(currentHundred);
        leftAxis.setAxisMinimum(currentHundred - 10);
    }

    /**
     * Shows the first spot record that the repository returns for the current user. The charts are
     * not touched.
     */
    private void setSpotData() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        OxSpotData spotData = new OxSpotDataRepository(getActivity()).loadFirst(IchoiceApplication.getInstance().userProfileInfo.getUserId() + "");
        // With no stored record the text views keep whatever they showed before.
        if (spotData == null) {
            return;
        }
        spotData.toString();
        IchoiceApplication.getInstance().userProfileInfo.toString();
        int spo2 = spotData.getSpo2(), pr = spotData.getPr(), rr = spotData.getRr();
        float pi = spotData.getPi();
        if (spo2 != 0) {
            AppUtils.setIntText(spo2, "", tv_ox_spo2);
        } else {
            tv_ox_spo2.setText("--");
        }
        if (pr != 0) {
            AppUtils.setIntText(pr, "", tv_ox_pr);
        } else {
            tv_ox_pr.setText("--");
        }
        if (rr != 0) {
            AppUtils.setIntText(rr, "", tv_ox_rr);
        } else {
            tv_ox_rr.setText("--");
        }
        if (pi != 0) {
            tv_ox_pi.setText("" + pi);
        } else {
            tv_ox_pi.setText("--");
        }
    }

    @Override
    public int contentViewID() {
        return R.layout.fragment_ox_measure;
    }

    @Override
    public void initialize() {
        // This must come before initChart, because the chart setup builds its time formatters from
        // mCalendar.
        mCalendar = Calendar.getInstance();
        initReceiver();
        DeviceInfoRepo deviceInfoRepo = new DeviceInfoRepo(getActivity());
        typeName = deviceInfoRepo.getNameByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 3);
        // For a blank name or one of the listed models the chart area is hidden and initChart is
        // skipped, which leaves spSet, prSet and rrSet null.
        if (StringUtils.isBlank(typeName) || "OX200".equals(typeName) || "MD300C208".equals(typeName) || "MD300C228".equals(typeName)) {
            ll_chart_container.setVisibility(View.GONE);
        } else {
            ll_chart_container.setVisibility(View.VISIBLE);
            initChart();
        }
    }

    /**
     * Set by mRunnable six minutes after beginSaveAndChart. From then on refreshData slides the
     * history window instead of growing it.
     */
    private boolean isMoreScreen = false;

    /**
     * All three runnables are posted here and removed in onDestroy, so none runs after the
     * fragment is destroyed.
     */
    private Handler mHandler = new Handler();

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            isMoreScreen = true;
        }
    };

    private Runnable mRealRunnable = new Runnable() {
        @Override
        public void run() {
            isInReal = false;
        }
    };

    /**
     * Dispatches on the action string. All three actions first stamp mCalendar with the time of
     * receipt.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mCalendar = Calendar.getInstance();
            if (intent.getAction().equals("beginSaveAndChart")) {
                // 开始绘制，设置计时
                Logger.info(TAG, "beginSaveAndChart");
                isMoreScreen = false;
                isInReal = true;
                // The callback is removed before it is posted again, so at most one six-minute
                // timer is pending, counted from the latest start.
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 360000);
                spo2Chart.getXAxis().setValueFormatter(new TimeFormatter(mCalendar));
                // The history is cleared, but the entry lists are not; the chart keeps its old
                // line until the next packet rebuilds the entries.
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
                    isInReal = true;
                    // A two-second watchdog that restarts with each packet. isInReal turns false
                    // only after a 2 s gap in realtime data.
                    mHandler.removeCallbacks(mRealRunnable);
                    mHandler.postDelayed(mRealRunnable, 2000);
                    refreshData(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (intent.getAction().equals("onOxSpotMeasureResult")) {
                try {
                    // This is the opposite of the hide test in initialize, so clearChart runs only
                    // when initChart has built the data sets.
                    if (!StringUtils.isBlank(typeName) && !"OX200".equals(typeName) && !"MD300C208".equals(typeName) && !"MD300C228".equals(typeName)) {
                        clearChart();
                    }
                    setSpotData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @OnClick({R.id.ll_spo2, R.id.ll_pr, R.id.ll_rr, R.id.ll_pi, R.id.tv_input})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_spo2:
                DialogHelper.showPopup(getActivity(), getResources().getString(R.string.tips_spo2));
                break;
            case R.id.ll_pr:
                DialogHelper.showPopup(getActivity(), getResources().getString(R.string.tips_pr));
                break;
            case R.id.ll_rr:
                DialogHelper.showPopup(getActivity(), getResources().getString(R.string.tips_rr));
                break;
            case R.id.ll_pi:
                DialogHelper.showPopup(getActivity(), getResources().getString(R.string.tips_pi));
                break;
            case R.id.tv_input:
                // Manual entry opens only when no realtime data has arrived in the last two
                // seconds.
                if (!isInReal) {
                    startActivity(OxInputActivity.class);
                }
                break;
        }
    }

    /**
     * These are static, so all instances share them. Each holds only the latest seconds offset
     * computed in its entries loop.
     */
    private static float spcount = 0, prcount = 0, rrcount = 0;

    /**
     * Sets the status text from whether the saved device's address is in the list of connected
     * GATT devices. It reposts itself after one second in both branches, so polling goes on until
     * onDestroy removes it. onResume starts it only when a device record exists.
     */
    private Runnable mBleStateRunnable = new Runnable() {
        @Override
        public void run() {
            BluetoothManager manager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
            boolean isConnnected = false;
            // Without Bluetooth permission the connected list is not queried, and the text shows
            // the searching state.
            if (PermissionUtil.hasBluetoothPermissions()) {
                List<BluetoothDevice> devices = manager.getConnectedDevices(BluetoothProfile.GATT);
                for (BluetoothDevice device : devices) {
                    if (device.getAddress().equals(deviceInfo.getAddress())) {
                        isConnnected = true;
                    }
                }

                if (isConnnected) {
                    tv_ble_state.setText(getString(R.string.device_connected));
                } else {
                    tv_ble_state.setText(getString(R.string.searching_for_devices));
                }
                mHandler.removeCallbacks(mBleStateRunnable);
                mHandler.postDelayed(mBleStateRunnable, 1000);
            } else {
                mHandler.removeCallbacks(mBleStateRunnable);
                mHandler.postDelayed(mBleStateRunnable, 1000);
                tv_ble_state.setText(getString(R.string.searching_for_devices));
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in initialize; without it the activity would keep
        // delivering broadcasts to a destroyed fragment.
        getActivity().unregisterReceiver(broadcastReceiver);
        mHandler.removeCallbacks(mRunnable);
        mHandler.removeCallbacks(mRealRunnable);
        mHandler.removeCallbacks(mBleStateRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        DeviceInfoRepo deviceInfoRepo = new DeviceInfoRepo(getActivity());
        // The saved device is looked up again on every resume, so a device added or removed
        // elsewhere changes the status line. The latest spot reading is shown again too.
        deviceInfo = deviceInfoRepo.findByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 3);
        if (deviceInfo != null) {
            mHandler.removeCallbacks(mBleStateRunnable);
            mHandler.postDelayed(mBleStateRunnable, 1000);
            tv_ble_state.setVisibility(View.VISIBLE);
            tv_ble_state.setText(getString(R.string.searching_for_devices));
        } else {
            tv_ble_state.setVisibility(View.GONE);
        }
        setSpotData();
    }
}
