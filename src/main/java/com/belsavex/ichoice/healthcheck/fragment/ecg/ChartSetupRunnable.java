/*
 * Configures the ECG line chart and starts a measurement once the fragment's view has been laid
 * out. It derives chart sizes from the measured view and writes them back into the owning
 * fragment. It also stores the data set, the sample limit, the start clock and the timer there,
 * and the refresh handler, BLE callbacks and parse thread read these later. A stored setting
 * selects countdown or count-up mode, a one-second CountdownTimerTask is scheduled, and the
 * fragment is registered with the activity's binder and the dialog it creates.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.graphics.Color;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.activity.ecg.FenreVanProCheckActivity;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import app.util2.DateUtils2;
import app.util2.DensityUtil;
import app.util.Logger;
import app.util2.PrefsUtils;

import java.util.Timer;

class ChartSetupRunnable implements Runnable {
    final FenreVanProDeviceEcgMeasureFragment owner;

    ChartSetupRunnable(FenreVanProDeviceEcgMeasureFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.viewHeight = owner.ecg_ox_view.getMeasuredHeight();
        owner.viewWidth = owner.ecg_ox_view.getMeasuredWidth();
        // middleY is the height in dp divided by 50, then halved rounding up: an 800 px view at
        // density 2 gives 400.5 dp, 8 after the division, then 4, while a quotient of 9 would give
        // 5.
        owner.middleY = (int) (owner.pxTodp(owner.getContext(), owner.viewHeight) / 50);
        if (owner.middleY % 2 != 0) {
            owner.middleY = (owner.middleY + 1) / 2;
        } else {
            owner.middleY = owner.middleY / 2;
        }
        // maxcountX is twice the width in dp, cut down to a multiple of 22: 1080 px at density 3
        // gives 360.5 dp, then 721, then 721 - 17 = 704. It is both the number of samples in view
        // and the scroll threshold used by the refresh handler.
        owner.maxcountX = (int) (owner.pxTodp(owner.getContext(), owner.viewWidth) * 2);
        owner.maxcountX = owner.maxcountX - owner.maxcountX % 22;//取整，保证心电图从0到右边界
        owner.ecg_chart.setDescription(null);
        owner.ecg_chart.setNoDataText("");
        owner.ecg_chart.setTouchEnabled(false);
        owner.ecg_chart.setDragYEnabled(false);
        owner.ecg_chart.setDragXEnabled(false);
        owner.ecg_chart.setScaleEnabled(false);
        owner.ecg_chart.setDrawGridBackground(false);//关闭图形背景色
        owner.ecg_chart.setDragDecelerationEnabled(true);//拖拽图形后，抬手之后图形可以继续滚
        owner.ecg_chart.getAxisRight().setEnabled(false);
        owner.ecg_chart.setPinchZoom(false);
        owner.ecg_chart.setBackgroundColor(Color.TRANSPARENT);//图形背景颜色
        Legend l = owner.ecg_chart.getLegend();
        l.setForm(Legend.LegendForm.LINE);//图例显示线图
        l.setEnabled(false);
        XAxis xAxis = owner.ecg_chart.getXAxis();//X轴
        xAxis.setAxisMaximum(Float.MAX_VALUE);
        xAxis.setAxisMinimum(0f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);//X轴不绘制竖线
        YAxis leftAxis = owner.ecg_chart.getAxisLeft();//Y轴
        leftAxis.setTextColor(Color.BLACK);
        float gridCount = DensityUtil.dpToPx(owner.getContext(), 10);//一个小格表示几个像素
        // Evaluated in int arithmetic before widening: with middleY 4 the top is 2048 + 4 * 264 /
        // 2 = 2576.
        leftAxis.setAxisMaximum(2048 + owner.middleY * 264 / 2);
        leftAxis.setAxisMinimum(2048 - (int) ((owner.viewHeight / gridCount - owner.middleY * 5) * 26.4));
        Logger.info(owner.TAG, "leftAxis.getAxisMaximum()  " + leftAxis.getAxisMaximum() + " leftAxis.getAxisMinimum()  " + leftAxis.getAxisMinimum());
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawAxisLine(false);//删除横线

        //设置1折线的样式
        owner.lineDataSet = new LineDataSet(owner.entryList, "");//对应一条线段，可以添加多条
        owner.lineDataSet.setColor(owner.getResources().getColor(R.color.color_000000));// 设置线条的颜色，和格子相同

        owner.lineDataSet.setDrawCircles(false);//设置线条弧状
        owner.lineDataSet.setDrawValues(false);//设置折线上点画成圆弧
        LineData lineData = new LineData(owner.lineDataSet);
        owner.ecg_chart.setData(lineData);
        owner.ecg_chart.setViewPortOffsets(0, 0, 0, 0);
        // Samples are spaced scale = 0.5 dp apart, so a window of maxcountX / 2 dp, converted to
        // px like the entry x values, holds exactly maxcountX samples. Setting equal min and max
        // fixes the window width.
        owner.ecg_chart.setVisibleXRangeMaximum(owner.dpTopx(owner.getContext(), owner.maxcountX / 2));
        owner.ecg_chart.setVisibleXRangeMinimum(owner.dpTopx(owner.getContext(), owner.maxcountX / 2));
        // A stored value above 5 selects count-up mode with no sample limit; 0 to 5 index
        // fenreVanDeviceMeasureTime for a countdown.
        int diffTime = (int) PrefsUtils.get(owner.getContext(), "MD100C", 0);
        if (diffTime > 5) {
            owner.ecg_measure_time.setText("");
            // Integer.MAX_VALUE keeps the parse thread's completion test from firing, and the
            // clock starts at midnight so elapsed time can be read from its fields.
            owner.toatalEcgLength = Integer.MAX_VALUE;
            owner.calendar.setTime(DateUtils2.parse("2000-01-01 00:00:00", "yyyy-MM-dd HH:mm:ss"));
        } else {
            if (diffTime == 0) {//这是指包数
                owner.toatalEcgLength = 7500;
            } else {
                // Setting 2 gives 2 * 2 * 30 * 250 = 30000 samples.
                owner.toatalEcgLength = diffTime * 2 * 30 * 250;
            }
            // The hour is fixed at 01, so appending "2:00" yields 01:02:00, and the countdown
            // shows "0:00" when it reaches 01:00:00.
            owner.calendar.setTime(DateUtils2.parse("2000-01-01 01:0" + FenreVanProDeviceEcgMeasureFragment.fenreVanDeviceMeasureTime[diffTime], "yyyy-MM-dd HH:mm:ss"));
        }
        owner.timer = new Timer("定时器");
        // The first tick is immediate, then one follows every second; the task carries diffTime so
        // it can choose count-up or countdown.
        owner.timer.schedule(new CountdownTimerTask(this, diffTime), 0L, 1000);
        // The fragment receives BLE callbacks only if the activity already holds a binder.
        owner.binder = ((FenreVanProCheckActivity) owner.getActivity()).getBinder();
        if (owner.binder != null) {
            owner.binder.addListener(owner);
        }
        ((FenreVanProCheckActivity) owner.getActivity()).setEcgMeasureFragment(owner);
        // Callbacks and lifecycle methods call isShow on this dialog, so they expect this setup to
        // have run first.
        owner.fenreVanDialogFragment = new FenreVanDialogFragment();
        owner.fenreVanDialogFragment.setClickListener(owner);
    }
}
