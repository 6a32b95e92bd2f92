/*
 * Runs once after ecg_ox_view has been laid out and prepares everything the measuring fragment
 * needs: screen geometry, the fixed chart window, the y-axis range, the sample target and clock
 * start for the chosen duration, the one-second clock timer, the binder listener and the dialog.
 * It writes straight into the fragment's package-visible fields, so the fragment's plotting and
 * parsing depend on this run having completed.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.graphics.Color;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.activity.ecg.FenreVanCheckActivity;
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

public class LayoutInitRunnable implements Runnable {
    /**
     * The fragment whose fields this run fills in; MeasureTimerTask reaches the fragment through
     * it.
     */
    public final FenreVanDeviceEcgMeasureFragment outer;

    public LayoutInitRunnable(final FenreVanDeviceEcgMeasureFragment outer) {
        super();
        this.outer = outer;
    }
    @Override
    public void run() {
        outer.viewHeight = outer.ecg_ox_view.getMeasuredHeight();
        outer.viewWidth = outer.ecg_ox_view.getMeasuredWidth();

        // Half the number of 50 dp bands, rounded up: a 601 dp view gives 12 bands and then 6,
        // while 13 bands would give 7.
        outer.middleY = (int) (outer.pxTodp(outer.getContext(), outer.viewHeight) / 50);
        if (outer.middleY % 2 != 0) {
            outer.middleY = (outer.middleY + 1) / 2;
        } else {
            outer.middleY = outer.middleY / 2;
        }
        // Twice the width in dp, cut to a multiple of 22: a 360 dp view yields 360.5 from pxTodp,
        // then 721, then 704 samples per screen.
        outer.maxcountX = (int) (outer.pxTodp(outer.getContext(), outer.viewWidth) * 2.0f);
        outer.maxcountX = outer.maxcountX - outer.maxcountX % 22;

        outer.ecg_chart.setDescription(null);                    //设置右下方的提示
        outer.ecg_chart.setNoDataText("");
        outer.ecg_chart.setTouchEnabled(false);
        outer.ecg_chart.setDragYEnabled(false);
        outer.ecg_chart.setDragXEnabled(false);
        outer.ecg_chart.setScaleEnabled(false);
        outer.ecg_chart.setDrawGridBackground(false);       //设置为不显示表格
        outer.ecg_chart.setDragDecelerationEnabled(true);
        outer.ecg_chart.getAxisRight().setEnabled(false);
        outer.ecg_chart.setPinchZoom(false);

        outer.ecg_chart.setBackgroundColor(Color.TRANSPARENT);

        /**
         *  获取图例对象
         *  设置图例视图形式
         *  设置不显示图例视图
         */
        Legend mLegend = outer.ecg_chart.getLegend();
        mLegend.setForm(Legend.LegendForm.LINE);
        mLegend.setEnabled(false);

        /**
         * 获取x轴对象
         * 最大值设置为float型，
         * 设置最小值为0
         * 设置x轴在图标下方
         * 设置不显示x轴上的线条
         * 设置不显示x轴上的标工
         * 设置不渲染x轴上的线条
         */
        XAxis xAxis = outer.ecg_chart.getXAxis();
        // An open-ended x range lets points keep being added and scrolled to.
        xAxis.setAxisMaximum(Float.MAX_VALUE);
        xAxis.setAxisMinimum(0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);

        // 获取y轴对象
        YAxis leftAxis = outer.ecg_chart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);                         //设置y坐标值颜色
        float ySpace = DensityUtil.dpToPx(outer.getContext(), (float) 10.0);         //获取y轴上小格间距
        // Both limits use 26.4 units per 10 dp cell, since middleY × 264 / 2 covers middleY × 5
        // cells. With middleY 6, the top is 2048 + 792 = 2840, and a 60-cell view puts the bottom
        // at 2048 − (60 − 30) × 26.4 = 1256.
        leftAxis.setAxisMaximum((2048) + (((outer.middleY) * 264) / 2));     //设置y轴最大值
        leftAxis.setAxisMinimum((2048) - (int) (((outer.viewHeight / ySpace - ((outer.middleY) * 5))) * 26.4));  //设置y轴最小值
        Logger.info(outer.TAG,"leftAxis.getAxisMaximum()  "+leftAxis.getAxisMaximum()+" leftAxis.getAxisMinimum()  "+leftAxis.getAxisMinimum());

        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawAxisLine(false);

        outer.lineDataSet = new LineDataSet(outer.entryList, "");
        outer.lineDataSet.setColor(outer.getResources().getColor(R.color.color_000000));   //ecg线条颜色
        outer.lineDataSet.setDrawCircles(false);
        outer.lineDataSet.setDrawValues(false);

        LineData lineData = new LineData(outer.lineDataSet);

        outer.ecg_chart.setData(lineData);
        outer.ecg_chart.setViewPortOffsets(0f, 0, 0f, 0);
        // Equal minimum and maximum fix the visible width at maxcountX / 2 dp in px (integer
        // division), the width that maxcountX samples take at 0.5 dp each.
        outer.ecg_chart.setVisibleXRangeMaximum(outer.dpTopx(outer.getContext(), outer.maxcountX / 2));  //保证手机界面横坐标一致
        outer.ecg_chart.setVisibleXRangeMinimum(outer.dpTopx(outer.getContext(), outer.maxcountX / 2));

        // Saved duration index, defaulting to 0: values 0 to 5 index fenreVanDeviceMeasureTime,
        // and anything above 5 selects the open-ended count-up mode.
        int measureTimePosition = (int) PrefsUtils.get(outer.getContext(), "MD100C", 0);
        if (measureTimePosition > 5) {
            outer.ecg_measure_time.setText("");
            // The sample counter can never pass MAX_VALUE, so the measurement does not finish by
            // length in this mode.
            outer.toatalEcgLength = Integer.MAX_VALUE;
            outer.calendar.setTime(DateUtils2.parseDate("2000-01-01 00:00:00", "yyyy-MM-dd HH:mm:ss"));

        } else {
            // 7500 = 250 × 30 matches the 0:30 label; index 1 gives 15000 for 1:00, and index 5
            // gives 75000 for 5:00.
            if (measureTimePosition == 0) {
                outer.toatalEcgLength = 250 * 30;
            } else {
                outer.toatalEcgLength = 250 * 30 * (measureTimePosition * 2);
            }

            // Index 0 builds 2000-01-01 01:00:30, whose last four characters read 0:30; the
            // countdown starts from there.
            outer.calendar.setTime(DateUtils2.parseDate("2000-01-01 01:0" + outer.fenreVanDeviceMeasureTime[measureTimePosition], "yyyy-MM-dd HH:mm:ss"));
        }

        outer.timer = new Timer("定时器");
        // The first tick runs at once and then every second, on the Timer's own thread.
        outer.timer.schedule(new MeasureTimerTask(this,measureTimePosition), 0, 1000);
        outer.binder = ((FenreVanCheckActivity) outer.getActivity()).getBinder();
        // Without a binder, no listener is registered, and the fragment drops every sample packet.
        if (outer.binder != null)
            outer.binder.addListener(outer);
        ((FenreVanCheckActivity) outer.getActivity()).setEcgMeasureFragment(outer);
        // Callbacks and handler cases read fenreVanDialogFragment, so this run must have happened
        // before they fire.
        outer.fenreVanDialogFragment = new FenreVanDialogFragment();
        outer.fenreVanDialogFragment.setClickListener(outer);
    }
}
