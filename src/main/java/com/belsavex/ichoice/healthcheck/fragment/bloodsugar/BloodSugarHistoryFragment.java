/*
 * Shows the user's blood sugar history between a start day and an end day, one list row per day.
 * initialize registers a receiver for "CalenderSelect" broadcasts, reads the account creation time
 * and zeroes both calendars to midnight, then refreshData loads the range. Tapping either date
 * opens CalenderSelectActivity, and its broadcast moves one calendar and reloads. refreshData
 * queries readings in time order, groups them by day and then by measure type, and hands the
 * adapter two parallel per-day lists: the latest reading of each type, and all readings of each
 * type. The receiver is unregistered in onDestroy.
 */
package com.belsavex.ichoice.healthcheck.fragment.bloodsugar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.CalenderSelectActivity;
import com.belsavex.ichoice.healthcheck.adapter.BloodSugarHistoryAdapter;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.text.AppUtils;
import app.util2.DateUtils;
import app.util2.DateUtils2;
import app.util.Logger;
import app.data.ecg.BaseDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.BloodSugarData;

import pro.belsavex.datalib.BloodSugarDataDao;

public class BloodSugarHistoryFragment extends BaseFragment {

  private static final String TAG = "BloodSugarHistoryFragment";
  @BindView(R.id.rl)
  public RecyclerView recyclerView;
  @BindView(R.id.tv_begin)
  public TextView tv_begin;
  @BindView(R.id.tv_end)
  public TextView tv_end;
  /**
   * Both calendars start at now and are cut to midnight in initialize; either may end up later
   * than the other, and every reader swaps them in that case.
   */
  private Calendar beginCalendar = Calendar.getInstance();
  private Calendar endCalendar = Calendar.getInstance();
  private List<BloodSugarData> sugarDataArrayList = new ArrayList<>();
  /**
   * Keys are "yyyy-MM-dd" day strings; each value holds that day's readings in ascending time
   * order.
   */
  private Map<String, ArrayList<BloodSugarData>> listMap = new HashMap<>();
  /**
   * The HashMap has no order, so this list keeps the day keys in the order first met, which is
   * ascending because the query sorts by measure time.
   */
  private List<String> measureTimeList = new ArrayList<>();
  /**
   * Static, so every instance shares it. It holds the current time until initBeginTime replaces it
   * with the account creation time, and isBegin compares days against it.
   */
  private static String beginDate;

  static {
    beginDate = AppUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss");
  }

  private BloodSugarHistoryAdapter bloodSugarHistoryAdapter;

  public BloodSugarHistoryFragment() {
  }

  public static Fragment getInstance() {
    return new BloodSugarHistoryFragment();
  }

  @Override
  public int contentViewID() {
    return R.layout.fragment_history_bloodsugar;
  }

  @Override
  @RequiresApi(api = Build.VERSION_CODES.M)
  public void initialize() {

    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
        LinearLayoutManager.VERTICAL, false));
    // Registered before the creation-time check, so onDestroy always finds a registration to
    // remove even when initialize returns early.
    initReceiver();
    // With an unreadable creation time the list is never filled and the date labels keep their
    // layout text.
    if (!initBeginTime()) {
      return;
    }

    beginCalendar.set(beginCalendar.get(Calendar.YEAR), beginCalendar.get(Calendar.MONTH),
        beginCalendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
    endCalendar.set(endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH),
        endCalendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
    refreshData();

  }

  /**
   * Cuts the first six and last two characters off the profile's create time and parses the rest
   * as epoch milliseconds. Any failure, such as a null profile, a short string or non-digits, is
   * logged and returns false.
   */
  private boolean initBeginTime() {

    try {
      String create = IchoiceApplication.getInstance().userProfileInfo.getCreateTime();
      beginDate = DateUtils
          .formatMillis(Long.parseLong(create.substring(6, create.length() - 2)),
              "yyyy-MM-dd HH:mm:ss");
      return true;
    } catch (Exception e) {
      Logger.log("BloodSugarHistoryFragment", e.toString());
      return false;
    }

  }

  private void initReceiver() {
    IntentFilter intentFilter = new IntentFilter("CalenderSelect");
    getActivity().registerReceiver(broadcastReceiver, intentFilter);
  }

  @OnClick({R.id.tv_begin, R.id.tv_end})
  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public void onClick(View view) {
    Bundle bundle = new Bundle();
    bundle.putInt("type", 9);
    switch (view.getId()) {
      // The begin picker gets no bound; the end picker below receives the current begin time as
      // startTime.
      case R.id.tv_begin:
        //开始时间
        bundle.putBoolean("isBeginTime", true);
        startActivity(CalenderSelectActivity.class, bundle);
        getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
        break;
      case R.id.tv_end:
        //结束时间
        bundle.putBoolean("isBeginTime", false);
        bundle.putLong("startTime", beginCalendar.getTimeInMillis());
        Logger.log(TAG,
            "startTime " + DateUtils2
                .format(beginCalendar.getTimeInMillis(), "yyyy/MM/dd HH:mm"));
        startActivity(CalenderSelectActivity.class, bundle);
        getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
        break;
      default:
        break;
    }
  }

  /**
   * Expects "year", "month", "day" and "isBeginTime". Missing date fields fall back to values from
   * CalendarDay.today(). Month goes straight into Calendar.set, so it must be zero-based.
   */
  public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      try {
        int year = intent.getIntExtra("year",
            CalendarDay.today().getYear());
        int month = intent.getIntExtra("month",
            CalendarDay.today().getMonth());
        int dayOfMonth = intent.getIntExtra("day",
            CalendarDay.today().getDay());
        boolean isBeginTime = intent.getBooleanExtra("isBeginTime", true);
        if (isBeginTime) {
          // When begin is later than end the two are shown swapped, so endCalendar is the one on
          // the "begin" label and is the one moved; the else branch below follows the same rule
          // for the end label.
          if (beginCalendar.after(endCalendar)) {
            endCalendar.set(year, month, dayOfMonth, 0, 0, 0);
          } else {
            beginCalendar.set(year, month, dayOfMonth, 0, 0, 0);
          }
          Logger.log(TAG,
              "onReceive beginCalendar  " + DateUtils2
                  .format(beginCalendar.getTimeInMillis(), "yyyy/MM/dd HH:mm"));
        } else {
          if (beginCalendar.after(endCalendar)) {
            beginCalendar.set(year, month, dayOfMonth, 0, 0, 0);
          } else {
            endCalendar.set(year, month, dayOfMonth, 0, 0, 0);
          }
          Logger.log(TAG,
              "onReceive endCalendar " + DateUtils2
                  .format(endCalendar.getTimeInMillis(), "yyyy/MM/dd HH:mm"));
        }
        refreshData();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  };


  /**
   * Rebuilds everything on each call: the day map and day list are cleared, and a new adapter
   * replaces the old one.
   */
  private void refreshData() {
    listMap.clear();
    measureTimeList.clear();

    final String beginTime;
    String endTime;

    final List<Map<Integer, BloodSugarData>> listMaxData = new ArrayList<>();
    final List<Map<Integer, List<BloodSugarData>>> listAverageData = new ArrayList<>();

    // Whichever calendar is earlier becomes the query start. One day is added to the later one so
    // the whole of that day is covered; for example, a range of one day runs from that day's
    // 00:00:00 to the next day's 00:00:00.
    if (beginCalendar.after(endCalendar)) {
      beginTime = DateUtils2
          .format(endCalendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss");
      endTime = DateUtils2.format(beginCalendar.getTimeInMillis() + 24 * 60 * 60 * 1000L,
          "yyyy-MM-dd HH:mm:ss");
      tv_begin.setText(DateUtils2
          .format(Long.valueOf(endCalendar.getTimeInMillis()), "yyyy/MM/dd HH:mm")
          .substring(0, 10));
      tv_end.setText(DateUtils2
          .format(Long.valueOf(beginCalendar.getTimeInMillis()), "yyyy/MM/dd HH:mm")
          .substring(0, 10));
    } else {
      beginTime = DateUtils2
          .format(beginCalendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss");
      endTime = DateUtils2.format(endCalendar.getTimeInMillis() + 24 * 60 * 60 * 1000L,
          "yyyy-MM-dd HH:mm:ss");

      tv_begin.setText(DateUtils2
          .format(Long.valueOf(beginCalendar.getTimeInMillis()), "yyyy/MM/dd HH:mm")
          .substring(0, 10));
      tv_end.setText(DateUtils2
          .format(Long.valueOf(endCalendar.getTimeInMillis()), "yyyy/MM/dd HH:mm")
          .substring(0, 10));
    }

    // The times are compared as strings, which works because "yyyy-MM-dd HH:mm:ss" sorts in time
    // order. Only the current user's readings with a measure mode other than 0 are returned.
    sugarDataArrayList = BaseDao.getDaoSession(getActivity()).getBloodSugarDataDao().queryBuilder()
        .where(BloodSugarDataDao.Properties.UserId
                .eq(IchoiceApplication.getInstance().userProfileInfo.getUserId()),BloodSugarDataDao.Properties.MeasureTime
            .between(beginTime, endTime), BloodSugarDataDao.Properties.MeasureMode.notEq(0))
        .orderAsc(BloodSugarDataDao.Properties.MeasureTime).list();

    for (BloodSugarData sugarData : sugarDataArrayList) {
      final List<BloodSugarData> bloodSugars;
      // Reduces the full timestamp to its day, which becomes the grouping key.
      String measureTime = DateUtils2.formatDate(DateUtils2
          .parseDate(sugarData.getMeasureTime(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd");
      if (!listMap.containsKey(measureTime)) {
        bloodSugars = new ArrayList<>();
        bloodSugars.add(sugarData);
      } else {
        bloodSugars = listMap.get(measureTime);
        bloodSugars.add(sugarData);
      }
      if (!measureTimeList.contains(measureTime)) {
        measureTimeList.add(measureTime);
      }
      Logger.log(TAG, "measureEcgTime  " + measureTime + "    " + sugarData.toString());
      // The cast holds because every list in the map is created as an ArrayList above.
      listMap.put(measureTime, (ArrayList<BloodSugarData>) bloodSugars);
    }

    // Each day adds one entry to both lists, so index i in listMaxData and in listAverageData
    // refers to the same day and matches the adapter position.
    for (String time : measureTimeList) {
      Map<Integer, List<BloodSugarData>> mapAverageData = new HashMap<>();
      Map<Integer, BloodSugarData> hashMapMax = new HashMap<>();
      for (BloodSugarData sugarData : listMap.get(time)) {
        List<BloodSugarData> list;
        if (mapAverageData.containsKey(sugarData.getMeasureType())) {
          list = mapAverageData.get(sugarData.getMeasureType());
        } else {
          list = new ArrayList<>();
        }
        list.add(sugarData);
        mapAverageData.put(sugarData.getMeasureType(), list);
        // compare returns 0 or more when the stored reading is not later than the new one, so the
        // newer reading replaces it. For example, an 08:00 reading followed by a 09:30 reading
        // gives 1, and 09:30 is kept. Because the input is sorted, the last reading of each type
        // wins.
        if (hashMapMax.containsKey(sugarData.getMeasureType())) {
          if (compare(hashMapMax.get(sugarData.getMeasureType()).getMeasureTime(),
              sugarData.getMeasureTime()) >= 0) {
            hashMapMax.put(sugarData.getMeasureType(), sugarData);
          }
        } else {
          hashMapMax.put(sugarData.getMeasureType(), sugarData);
        }
      }


      listAverageData.add(mapAverageData);
      listMaxData.add(hashMapMax);
    }

    bloodSugarHistoryAdapter = new BloodSugarHistoryAdapter(getActivity(), listMaxData,
        listAverageData);
    recyclerView.setAdapter(bloodSugarHistoryAdapter);
    //设置监听
    bloodSugarHistoryAdapter.setOnItemClickListener(
        new BloodSugarHistoryAdapter.OnItemClickListener() {
          @Override
          public void onItemClick(View view, int position, int flag) {
            Logger
                .log(TAG, "position" + position + "mode " + flag);
            new BloodSugarBottomFragment(getContext(),
                listAverageData.get(position).get(flag)).show(
                getActivity().getFragmentManager(), TAG);
          }
        });
  }

  /**
   * Returns -1 when date1 is later, 1 when it is earlier, and 0 when the two are equal or either
   * fails to parse. A parse failure therefore counts as a replacement in refreshData.
   */
  public int compare(String date1, String date2) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    try {
      Date dt1 = sdf.parse(date1);
      Date dt2 = sdf.parse(date2);
      if (dt1.getTime() > dt2.getTime()) {
        return -1;
      }
      if (dt1.getTime() < dt2.getTime()) {
        return 1;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }

  @Override
  public void onFragmentVisibleChange(boolean isVisible) {
    super.onFragmentVisibleChange(isVisible);
  }

  /**
   * True only when the calendar falls on the same year, month and day as beginDate; the time of
   * day is ignored.
   */
  public static boolean isBegin(Calendar calendar) {
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DATE);
    Calendar cal = DateUtils.parseCalendar(beginDate);
    int a_year = cal.get(Calendar.YEAR);
    int a_month = cal.get(Calendar.MONTH);
    int a_day = cal.get(Calendar.DATE);
    return year == a_year && month == a_month && day == a_day;
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    getActivity().unregisterReceiver(broadcastReceiver);
  }
}
