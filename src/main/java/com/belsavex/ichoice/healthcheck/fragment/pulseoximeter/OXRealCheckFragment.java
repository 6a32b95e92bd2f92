/*
 * Shows live pulse-oximeter readings for SpO2, pulse rate and a value keyed "rr", both as numbers
 * and as three scrolling line charts fed by broadcasts from inside the app. A "beginSaveAndChart"
 * broadcast clears the series and restarts a six-minute timer. Each "onOxRealtimeData" broadcast
 * goes through refreshData, which appends the reading to per-series value and timestamp lists,
 * rebuilds the chart entries from them and redraws. Once the timer fires, each new reading evicts
 * the oldest one, so the window slides. initialize sets the start time, registers the receiver and
 * builds the data sets that refreshData writes into, and onDestroy unregisters the receiver.
 */
package com.belsavex.ichoice.healthcheck.fragment.pulseoximeter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import app.text.AppUtils;
import app.ui.chart.formatter.PercentFormatter;
import app.ui.chart.formatter.TimeFormatter;
import app.util2.DateUtils;
import app.util.Logger;
import app.device.util.DialogHelper;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OXRealCheckFragment extends BaseFragment {

  public static String TAG = OXRealCheckFragment.class.getSimpleName();

  @BindView(R.id.ox_pr)
  public TextView ox_pr;
  @BindView(R.id.ox_sp02)
  public TextView ox_sp02;
  @BindView(R.id.ox_pi)
  public TextView ox_pi;
  @BindView(R.id.ox_rr)
  public TextView ox_rr;
  @BindView(R.id.ox_rr1)
  public TextView ox_rr1;
  @BindView(R.id.spo2_chart)
  public LineChart spo2Chart;
  @BindView(R.id.pluse_rate_chart)
  public LineChart pluseRateChart;
  @BindView(R.id.rr_chart)
  public LineChart rrChart;

  /**
   * Tiles whose visibility refreshData swaps depending on whether a pi value is present.
   */
  @BindView(R.id.rl_pi)
  public RelativeLayout rl_pi;
  @BindView(R.id.rl_rr)
  public RelativeLayout rl_rr;
  @BindView(R.id.rl_rr1)
  public RelativeLayout rl_rr1;

  /**
   * Scratch values for the x position of the point being built. They are static, so every instance
   * of this fragment shares them, but each one is written and read within a single loop pass.
   */
  private static float spcount = 0;
  private static float prcount = 0;
  private static float rrcount = 0;

  /**
   * Stays false until six minutes after the last "beginSaveAndChart". While it is false the series
   * only grow; once it is true each new reading replaces the oldest one.
   */
  private boolean isMoreScreen;

  /**
   * Timestamp of the broadcast being handled. It is replaced with a fresh Calendar instance on
   * every broadcast, so the instances stored in the calendar lists are never shared between
   * readings. At setup it is also the start time given to each x-axis formatter.
   */
  public Calendar mCalendar;

  /**
   * Chart points, rebuilt from scratch out of the matching data and calendar lists after each
   * reading.
   */
  public List<Entry> spEntries = new ArrayList<>();
  public List<Entry> prEntries = new ArrayList<>();
  public List<Entry> rrEntries = new ArrayList<>();

  /**
   * Receive times of the readings, index-aligned with the data lists below; element 0 is the
   * origin of the x axis.
   */
  public List<Calendar> spCalendars = new ArrayList<>();
  public List<Calendar> prCalendars = new ArrayList<>();
  public List<Calendar> rrCalendars = new ArrayList<>();

  /**
   * Raw readings; a reading of 0 is never added.
   */
  public List<Integer> spData = new ArrayList<>();
  public List<Integer> prData = new ArrayList<>();
  public List<Integer> rrData = new ArrayList<>();

  public LineDataSet spSet;
  public LineDataSet prSet;
  public LineDataSet rrSet;

  /** handle flowing chart */
  private Handler mHandler = new Handler();

  /**
   * Only flips isMoreScreen. It is posted by the "beginSaveAndChart" branch and removed in
   * onDestroy.
   */
  private Runnable mRunnable =
      new Runnable() {
        @Override
        public void run() {
          isMoreScreen = true;
        }
      };

  public BroadcastReceiver broadcastReceiver =
      new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

          // Taken before the action check, so the time stamped on a reading is the moment its
          // broadcast arrived.
          mCalendar = Calendar.getInstance();

          if (intent.getAction().equals("beginSaveAndChart")) {
            Logger.log(TAG, "beginSaveAndChart");

            isMoreScreen = false;
            // Removing any pending run first means a repeated start restarts the full six minutes,
            // instead of leaving an earlier timer to fire early.
            mHandler.removeCallbacks(mRunnable);
            // the charts start scrolling once six minutes of data are shown
            mHandler.postDelayed(mRunnable, 1000 * 60 * 6);

            // clear chart data and reset the time axis
            spo2Chart.getXAxis().setValueFormatter(new TimeFormatter(mCalendar));
            // Only the value and time lists are cleared. The entry lists and charts keep their old
            // points until the next reading rebuilds them from these emptied lists.
            spData.clear();
            spCalendars.clear();

            rrChart.getXAxis().setValueFormatter(new TimeFormatter(mCalendar));
            rrData.clear();
            rrCalendars.clear();

            pluseRateChart.getXAxis().setValueFormatter(new TimeFormatter(mCalendar));
            prData.clear();
            prCalendars.clear();

          } else if (intent.getAction().equals("onOxRealtimeData")) {
            // Any exception while reading or drawing, for example when the intent carries no
            // extras, is printed and that reading is dropped; the receiver stays registered.
            try {
              refreshData(intent);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      };

  private void initChart() {

    setSpO2Chart();
    setPluseRateChart();
    setRRChart();
  }

  private void initReceiver() {

    // The receiver is not exported, so broadcasts with these actions sent by other apps are not
    // delivered. The same receiver handles both actions.
    IntentFilter filter = new IntentFilter("onOxRealtimeData");
    filter.addAction("beginSaveAndChart");

    getActivity().registerReceiver(
        broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
  }

  /**
   * Reads one reading from the intent's extras, where 0 means the value is absent: a zero shows
   * "--" and leaves that chart untouched. Each non-zero series follows the same steps: update the
   * text, append the point (or slide the window once isMoreScreen is set), rebuild the entries,
   * push them into the data set and redraw.
   */
  private void refreshData(Intent intent) {
    int sp02Rate = intent.getExtras().getInt("spo2", 0);
    int pulseRate = intent.getExtras().getInt("pr", 0);
    int spo2RR = intent.getExtras().getInt("rr", 0);

    Logger.log(TAG, "pr" + pulseRate);

    float pi = intent.getExtras().getFloat("pi", 0);

    // deal spo2 data
    if (sp02Rate != 0) {
      AppUtils.setIntText(sp02Rate, "", ox_sp02);

      // once the chart is full, drop the oldest point for each new one
      if (isMoreScreen && !spCalendars.isEmpty()) {
        spCalendars.remove(0);
        spData.remove(0);
        spCalendars.add(mCalendar);
        spData.add(sp02Rate);
        spo2Chart.getXAxis().setValueFormatter(new TimeFormatter(spCalendars.get(0)));
      } else {
        spCalendars.add(mCalendar);
        spData.add(sp02Rate);
      }
      setSpEntries();
      spSet.setValues(spEntries);
      // The data and then the chart are told of the change so their ranges are recomputed before
      // invalidate redraws.
      spo2Chart.getData().notifyDataChanged();
      spo2Chart.notifyDataSetChanged();
      spo2Chart.invalidate();

    } else {
      ox_sp02.setText("--");
    }

    // deal rr data
    if (spo2RR != 0) {
      // The same value goes to both rr labels, because which of their two layouts is visible
      // depends on pi below.
      AppUtils.setIntText(spo2RR, "", ox_rr1);
      AppUtils.setIntText(spo2RR, "", ox_rr);

      if (isMoreScreen && !rrCalendars.isEmpty()) {
        rrCalendars.remove(0);
        rrData.remove(0);
        rrCalendars.add(mCalendar);
        rrData.add(spo2RR);
        rrChart.getXAxis().setValueFormatter(new TimeFormatter(rrCalendars.get(0)));
      } else {
        rrCalendars.add(mCalendar);
        rrData.add(spo2RR);
      }
      setRREntries();
      rrSet.setValues(rrEntries);
      rrChart.getData().notifyDataChanged();
      rrChart.notifyDataSetChanged();
      rrChart.invalidate();

    } else {

      ox_rr.setText("--");
      ox_rr1.setText("--");
    }

    // deal PR data
    if (pulseRate != 0) {
      AppUtils.setIntText(pulseRate, "", ox_pr);

      if (isMoreScreen && !prCalendars.isEmpty()) {
        prCalendars.remove(0);
        prData.remove(0);
        prCalendars.add(mCalendar);
        prData.add(pulseRate);
        pluseRateChart.getXAxis().setValueFormatter(new TimeFormatter(prCalendars.get(0)));
        setPrEntries();
      } else {
        prCalendars.add(mCalendar);
        prData.add(pulseRate);
        setPrEntries();
      }
      prSet.setValues(prEntries);
      pluseRateChart.getData().notifyDataChanged();
      pluseRateChart.notifyDataSetChanged();
      pluseRateChart.invalidate();
    } else {
      ox_pr.setText("--");
    }

    // deal pi data
    if (pi != 0) {

      // A non-zero pi shows the pi tile and rl_rr and hides rl_rr1; a zero pi does the reverse.
      rl_pi.setVisibility(View.VISIBLE);
      rl_rr1.setVisibility(View.GONE);
      rl_rr.setVisibility(View.VISIBLE);

      // The float is shown as Java prints it, so 2.5 becomes "2.5".
      ox_pi.setText(pi + "");
    } else {
      rl_rr1.setVisibility(View.VISIBLE);
      rl_rr.setVisibility(View.GONE);
      rl_pi.setVisibility(View.GONE);
      ox_pi.setText("--");
    }
  }
  // pr
  private void setPluseRateChart() {

    // Sets up the pulse-rate chart once: white background, no description, right axis off, no
    // touch or zoom, x axis fixed to 0..3 with three labels and times relative to mCalendar, and
    // one line data set drawn without circles or value labels. The SpO2 and rr setups follow the
    // same pattern with other left-axis ranges.
    pluseRateChart.setBackgroundColor(Color.WHITE);
    pluseRateChart.setDrawGridBackground(true);
    pluseRateChart.setDrawBorders(false);
    pluseRateChart.setGridBackgroundColor(Color.WHITE);

    pluseRateChart.getDescription().setEnabled(false);

    // Resets any zoom, so the fixed axis ranges below are what is shown.
    pluseRateChart.fitScreen();
    // zoom
    pluseRateChart.setScaleEnabled(false);

    YAxis axisRight = pluseRateChart.getAxisRight();
    axisRight.setEnabled(false);

    pluseRateChart.setTouchEnabled(false);

    AppUtils.configureLeftAxis(pluseRateChart, 120f, 50f, 7);

    XAxis xAxis = pluseRateChart.getXAxis();
    xAxis.setTextSize(8f);
    // Entries use x = time offset / 120, so this 0..3 range holds 360 units of
    // DateUtils.secondsBetween. Read as seconds, that is the six minutes after which the window
    // starts sliding.
    xAxis.setAxisMaximum(3f);
    xAxis.setAxisMinimum(0f);
    xAxis.setLabelCount(3);
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.setValueFormatter(new TimeFormatter(mCalendar));

    // The data set wraps prEntries, and refreshData hands prEntries back to it through setValues
    // after every rebuild.
    prSet = new LineDataSet(prEntries, getString(R.string.pulse_rate));
    prSet.setColor(Color.rgb(0x8a, 0x2b, 0xe2));
    prSet.setDrawCircles(false);
    prSet.setDrawValues(false);

    LineData data = new LineData(prSet);
    pluseRateChart.setData(data);
  }

  /**
   * Rebuilds prEntries. Each point's x is the offset of its time from the first stored time
   * divided by 120, so an offset of 240 gives x = 2. setPrYRange runs for every point and each
   * call resets the axis, so only the last reading decides the range.
   */
  private void setPrEntries() {
    prEntries.clear();
    for (int i = 0; i < prData.size(); i++) {

      setPrYRange(prData.get(i));

      prcount = DateUtils.secondsBetween(prCalendars.get(0), prCalendars.get(i));
      prEntries.add(new Entry(prcount / 120, prData.get(i)));
    }
  }

  /**
   * Picks a pulse-rate axis band from the reading. 30–49, 50–119, 120–199 and 200–249 each map to
   * a fixed band. Anything else, including values below 30, gets a 20-wide band whose bottom is
   * the reading rounded down to a multiple of 20.
   */
  private void setPrYRange(Integer intValue) {
    YAxis leftAxis = pluseRateChart.getAxisLeft();
    leftAxis.resetAxisMaximum();
    leftAxis.resetAxisMinimum();

    if (intValue >= 30 && intValue < 50) {

      AppUtils.configureAxis(leftAxis, 50f, 30f, 2);

    } else if (intValue >= 50 && intValue < 120) {

      AppUtils.configureAxis(leftAxis, 120f, 50f, 7);
    } else if (intValue >= 120 && intValue < 200) {

      AppUtils.configureAxis(leftAxis, 200f, 120f, 8);
    } else if (intValue >= 200 && intValue < 250) {

      AppUtils.configureAxis(leftAxis, 250f, 200f, 5);
    } else {
      // Integer division rounds down: 260 / 20 = 13, so top is 280 and the axis spans 260..280; a
      // reading of 25 gives top 40 and a span of 20..40.
      float top = (float) (intValue / 20 + 1) * 20;

      leftAxis.setAxisMaximum(top);
      leftAxis.setAxisMinimum(top - 20f);
      leftAxis.setLabelCount(5);
    }
  }

  // rr
  private void setRRChart() {

    rrChart.setBackgroundColor(Color.WHITE);
    rrChart.setDrawGridBackground(true);
    rrChart.setDrawBorders(false);
    rrChart.setGridBackgroundColor(Color.WHITE);

    rrChart.getDescription().setEnabled(false);

    rrChart.fitScreen();
    // 放大缩小
    rrChart.setScaleEnabled(false);

    YAxis axisRight = rrChart.getAxisRight();
    axisRight.setEnabled(false);

    rrChart.setTouchEnabled(false);

    // Nothing rescales this axis later; setRREntries leaves the left axis as configured here.
    AppUtils.configureLeftAxis(rrChart, 80f, 0f, 8);

    XAxis xAxis = rrChart.getXAxis();
    xAxis.setTextSize(8f);
    xAxis.setAxisMaximum(3f);
    xAxis.setAxisMinimum(0f);
    xAxis.setLabelCount(3);
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.setValueFormatter(new TimeFormatter(mCalendar));

    rrSet = new LineDataSet(rrEntries, getString(R.string.rr));
    rrSet.setColor(Color.rgb(0x8a, 0x2b, 0xe2));

    rrSet.setDrawCircles(false);
    rrSet.setDrawValues(false);

    LineData data = new LineData(rrSet);
    rrChart.setData(data);
  }

  /**
   * Uses the same x mapping as setPrEntries, without any axis rescaling.
   */
  private void setRREntries() {
    rrEntries.clear();
    for (int i = 0; i < rrData.size(); i++) {

      rrcount = DateUtils.secondsBetween(rrCalendars.get(0), rrCalendars.get(i));
      rrEntries.add(new Entry(rrcount / 120, rrData.get(i)));
    }
  }

  // spo2
  private void setSpEntries() {
    // Uses the same x mapping as setPrEntries. setSpYRange runs per point, so the last reading
    // sets the axis.
    spEntries.clear();
    for (int i = 0; i < spData.size(); i++) {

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
    // 放大缩小
    spo2Chart.setScaleEnabled(false);

    YAxis axisRight = spo2Chart.getAxisRight();
    axisRight.setEnabled(false);

    spo2Chart.setTouchEnabled(false);

    YAxis leftAxis = spo2Chart.getAxisLeft();

    // Starting band of 90..100 with percent labels; setSpYRange replaces these bounds once the
    // first reading is charted.
    leftAxis.setAxisMaximum(100);
    leftAxis.setAxisMinimum(90f);
    leftAxis.setLabelCount(5);
    leftAxis.setValueFormatter(new PercentFormatter());

    XAxis xAxis = spo2Chart.getXAxis();
    xAxis.setTextSize(8f);
    xAxis.setAxisMaximum(3f);
    xAxis.setAxisMinimum(0f);
    xAxis.setLabelCount(3);
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.setValueFormatter(new TimeFormatter(mCalendar));

    spSet = new LineDataSet(spEntries, getString(R.string.spo2));
    spSet.setColor(Color.rgb(0x8a, 0x2b, 0xe2));
    spSet.setDrawCircles(false);
    spSet.setDrawValues(false);

    LineData data = new LineData(spSet);
    spo2Chart.setData(data);
  }

  private void setSpYRange(Integer intValue) {
    YAxis leftAxis = spo2Chart.getAxisLeft();

    leftAxis.resetAxisMinimum();
    leftAxis.resetAxisMaximum();

    int calculateRate = intValue;

    // Rounds down to a multiple of 10 and adds 10: 97 gives top 100 and an axis of 90..100, while
    // 100 gives top 110 and an axis of 100..110, so a full reading sits on the bottom line.
    float top = (float) (calculateRate / 10 + 1) * 10;

    leftAxis.setAxisMaximum(top);
    leftAxis.setAxisMinimum(top - 10f);
  }

  @Override
  public void initialize() {
    // Set before initChart, because each chart's x-axis formatter is built from it.
    mCalendar = Calendar.getInstance();
    initReceiver();
    initChart();
  }

  @Override
  public int contentViewID() {
    return R.layout.fragment_ox_real_check;
  }

  @OnClick({
    R.id.rl_pr,
    R.id.rl_pi,
    R.id.rl_spo2,
    R.id.rl_rr,
  })
  public void onClick(View view) {
    // Each tile opens a popup with its own tip text.
    switch (view.getId()) {
      case R.id.rl_pr:
        DialogHelper.showPopup(getActivity(), getResources().getString(R.string.tips_pr));
        break;
      case R.id.rl_pi:
        DialogHelper.showPopup(getActivity(), getResources().getString(R.string.tips_pi));

        break;
      case R.id.rl_spo2:
        DialogHelper.showPopup(getActivity(), getResources().getString(R.string.tips_spo2));

        break;
      case R.id.rl_rr:
        DialogHelper.showPopup(getActivity(), getResources().getString(R.string.tips_rr));

        break;
      default:
        break;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // stop the broadcast
    getActivity().unregisterReceiver(broadcastReceiver);
    // The pending timer is removed as well, so isMoreScreen is not set after the fragment is
    // destroyed.
    mHandler.removeCallbacks(mRunnable);
  }
}
