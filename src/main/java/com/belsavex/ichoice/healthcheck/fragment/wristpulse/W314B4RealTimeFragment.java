/*
 * Drives the live view of a wrist oximeter through a bound service and two broadcast actions.
 * initialize sets up both charts, registers the receiver, binds the service and, when Bluetooth
 * can be used, asks for the live stream. Binding completes later, so that request is usually held
 * in connectPending and issued from onServiceConnected. Each broadcast updates one number and
 * appends one point to its own chart, with its own x counter. onDestroy unregisters the receiver,
 * calls closeGatt on the binder if it is bound, and unbinds.
 */
package com.belsavex.ichoice.healthcheck.fragment.wristpulse;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.wristpulse.ResultWpoW314Activity;
import com.belsavex.ichoice.healthcheck.service.W314BleConService;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import app.device.util.DialogHelper;
import app.util.Logger;

import java.util.ArrayList;

/**
 * Live SpO2 and pulse rate from the W314B4: connects through W314BleConService and shows each
 * value the device streams, as a number and on a rolling chart of the last minute.
 */
public class W314B4RealTimeFragment extends BaseFragment {
    public static final String TAG = "W314B4RealTimeFragment";
    /** Points kept in view: about one minute at one value a second. */
    private static final int VISIBLE_POINTS = 60;

    /**
     * Read by initialize and by the receiver without null checks, so they must be set before
     * initialize runs.
     */
    public TextView tvSpo2;
    public TextView tvPlusRate;
    public LineChart spo2Chart;
    public LineChart pluseRateChart;

    /**
     * Null until onServiceConnected and again after onServiceDisconnected; startConnectBle and
     * onDestroy check it before use.
     */
    private W314BleConService.BleBinder binder;
    /**
     * Set when startConnectBle runs while unbound. onServiceConnected clears it before calling
     * startLive, so each pending request starts the stream once.
     */
    private boolean connectPending;
    /**
     * Next x for the SpO2 chart; it starts at 0 and rises by one per received value, so x counts
     * values, not seconds. Example: the fifth SpO2 value is plotted at x=4.
     */
    private int spo2X;
    /**
     * Next x for the pulse-rate chart, kept apart from spo2X so each chart advances only with its
     * own stream.
     */
    private int prX;

    private final ServiceConnection bleService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (W314BleConService.BleBinder) service;
            // A connect asked for before the service was bound runs now.
            if (connectPending) {
                connectPending = false;
                binder.startLive();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            binder = null;
        }
    };

    private final BroadcastReceiver realTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("W314BleConService:realTimeSpoData".equals(intent.getAction())) {
                // A broadcast without the extra shows 0 and plots 0, which lies below the SpO2
                // axis minimum of 70.
                int spo2 = intent.getIntExtra("realTimeSpoData", 0);
                tvSpo2.setText(String.valueOf(spo2));
                // Post-increment: the point uses the current x, and the counter then moves on for
                // the next value.
                addPoint(spo2Chart, spo2X++, spo2);
            } else if ("W314BleConService:realTimePRData".equals(intent.getAction())) {
                int pr = intent.getIntExtra("realTimePRData", 0);
                tvPlusRate.setText(String.valueOf(pr));
                addPoint(pluseRateChart, prX++, pr);
            }
        }
    };

    @Override
    public int contentViewID() {
        return R.layout.fragment_w314b4_real_time;
    }

    @Override
    public void initialize() {
        // Axis limits are fixed per measure, so the charts do not rescale as values arrive.
        initChart(spo2Chart, 70, 100);
        initChart(pluseRateChart, 30, 250);
        IntentFilter filter = new IntentFilter("W314BleConService:realTimeSpoData");
        filter.addAction("W314BleConService:realTimePRData");
        // Registered before the connect below, so values streamed once the link is up reach the
        // views.
        getActivity().registerReceiver(realTimeReceiver, filter);
        // The binding lasts until onDestroy; onServiceConnected usually runs after initialize
        // returns, so the startConnectBle call below normally takes the pending path.
        getActivity().bindService(new Intent(getContext(), W314BleConService.class), bleService, Context.BIND_AUTO_CREATE);
        // Connects at once when Bluetooth may be used; otherwise the host asks for permission or
        // for Bluetooth to be switched on, and calls startConnectBle when granted.
        if (PermissionUtil.hasBluetoothPermissions()) {
            if (PermissionUtil.isBluetoothReady()) {
                startConnectBle();
            } else if (getActivity() instanceof ResultWpoW314Activity && ((ResultWpoW314Activity) getActivity()).isNeedRequestOpenBle()) {
                PermissionUtil.startEnableBluetoothActivity();
            }
        } else if (getActivity() instanceof ResultWpoW314Activity && ((ResultWpoW314Activity) getActivity()).isNeedRequestBlePermission()) {
            PermissionUtil.requestBlePermissions();
        }
    }

    private void initChart(LineChart chart, float min, float max) {
        chart.setBackgroundColor(Color.WHITE);
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setTouchEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.getAxisLeft().setAxisMinimum(min);
        chart.getAxisLeft().setAxisMaximum(max);
        // The single empty data set at index 0 is what addPoint appends to, so it has to exist
        // before the first broadcast.
        LineDataSet set = new LineDataSet(new ArrayList<Entry>(), "");
        set.setDrawCircles(false);
        set.setDrawValues(false);
        set.setColor(getResources().getColor(R.color.color_04d9b4));
        set.setLineWidth(2f);
        chart.setData(new LineData(set));
    }

    /** Appends a value and keeps the last minute in view. */
    private void addPoint(LineChart chart, int x, float value) {
        LineData data = chart.getData();
        ((LineDataSet) data.getDataSetByIndex(0)).addEntry(new Entry(x, value));
        data.notifyDataChanged();
        // The data and the chart are notified before the range and scroll calls, so those use
        // bounds that include the new point.
        chart.notifyDataSetChanged();
        chart.setVisibleXRangeMaximum(VISIBLE_POINTS);
        chart.moveViewToX(x);
    }

    /** Connects to the bound W314B4, which then streams its live values. */
    public void startConnectBle() {
        Logger.log(TAG, "startConnectBle");
        if (binder != null) {
            binder.startLive();
        } else {
            connectPending = true;
        }
    }

    /** The info icons explain their measure. */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_spo2:
                DialogHelper.showPopup(getActivity(), getString(R.string.tips_spo2));
                break;
            case R.id.iv_pr:
                DialogHelper.showPopup(getActivity(), getString(R.string.tips_pr));
                break;
            case R.id.iv_pi:
                DialogHelper.showPopup(getActivity(), getString(R.string.tips_pi));
                break;
            case R.id.iv_rr:
                DialogHelper.showPopup(getActivity(), getString(R.string.tips_rr));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is removed first, so no broadcast updates views while the link and binding
        // are torn down.
        getActivity().unregisterReceiver(realTimeReceiver);
        if (binder != null) {
            binder.closeGatt();
        }
        getActivity().unbindService(bleService);
    }
}
