/*
 * Lists one day's stored measurement records for the current user, filtered by the "watch_history"
 * type extra (Spo2, BP or ECG), and lets the user step day by day between beginDate and today. The
 * shared calendar field is the selected day. onClick arrows, the calendar-picker broadcast, the
 * second broadcast receiver and swipe-to-refresh all mutate or re-read it, then call refreshData
 * to query and swap the adapter. setTextDate updates the labels and arrow icons. initialize must
 * set hisType and calendar before the receivers are registered, because both receivers use them.
 */
package com.belsavex.ichoice.watch.ui.history;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.CalenderSelectActivity;
import com.belsavex.ichoice.watch.ui.history.adpter.WatchHistoryBpAdapter;
import com.belsavex.ichoice.watch.ui.history.adpter.WatchHistoryEcgAdapter;
import com.belsavex.ichoice.watch.ui.history.adpter.WatchHistoryOxAdapter;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.data.ecg.BaseDao;
import app.util2.DateUtils;
import app.util2.DateUtils2;
import app.text.AppUtils;

import com.blankj.utilcode.util.LogUtils;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

import pro.belsavex.datalib.WatchDataDao;

import app.model.WatchMeasureRecord;

public class WatchHistoricalFragment extends BaseFragment {
	/**
	 * Compares only year, month and day against beginDate, so time of day is ignored. For example,
	 * 08:00 and 12:00 on the begin day both return true. This method is static and reads the
	 * static beginDate.
	 */
	public static boolean isBegin(Calendar calendar) {
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		Calendar beginCalender = DateUtils.parseCalendar(beginDate);
		int beginYear = beginCalender.get(Calendar.YEAR);
		int beginMonth = beginCalender.get(Calendar.MONTH);
		int beginDay = beginCalender.get(Calendar.DAY_OF_MONTH);
		return year == beginYear && month == beginMonth && day == beginDay;
	}
	@BindView(R.id.ox_historical_list)
	public RecyclerView recyclerView;
	@BindView(R.id.tv_year)
	public TextView tv_year;
	@BindView(R.id.tv_month)
	public TextView tv_month;
	@BindView(R.id.tv_day)
	public TextView tv_day;
	
	@BindView(R.id.calendar_left)
	public ImageView calendar_left;
	@BindView(R.id.calendar_right)
	public ImageView calendar_right;
	@BindView(R.id.sr)
	public SwipeRefreshLayout refreshLayout;
	private Calendar calendar;
	
	private String hisType;
	/**
	 * Starts as the time the class was loaded and is replaced in initialize. Because it is static,
	 * it is shared by every instance.
	 */
	private static String beginDate = AppUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss");

	private List<WatchMeasureRecord> watchDataList;
	public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

			try {
				// Missing extras fall back to today's values. Any exception is printed and
				// swallowed, so a malformed broadcast cannot crash the fragment.
				int year = intent.getIntExtra("year", CalendarDay.today().getYear());
				int month = intent.getIntExtra("month", CalendarDay.today().getMonth());
				int day = intent.getIntExtra("day", CalendarDay.today().getDay());
				calendar.set(year, month, day);
				setTextDate();

				refreshData(calendar);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    };

	/**
	 * The helper receives broadcastReceiver, the CalenderSelect filter and the action name
	 * onMeasureResult. It returns the filter that broadcastReceiver2 is then registered with. Both
	 * registrations must be matched by the unregister calls in onDestroy.
	 */
	private void initReceiver() {
		//注册广播接收者，监听数据刷新
		IntentFilter intentFilter = new IntentFilter("CalenderSelect");
		IntentFilter heartBeatFilter = AppUtils.registerReceiverAndCreateFilter(getActivity(), broadcastReceiver, intentFilter, "onMeasureResult");
		getActivity().registerReceiver(broadcastReceiver2, heartBeatFilter);
	}

	public BroadcastReceiver broadcastReceiver2 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Reloads the currently selected day, keeping the date unchanged.
				refreshData(calendar);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Formats the day as yyyy-MM-dd and matches it with LIKE %day% against the stored time text,
	 * so any stored time string containing that day matches whatever its time part. Each branch
	 * also requires a nonzero type-specific column, sorts by measure time and installs a fresh
	 * adapter. A null hisType makes the String switch throw NullPointerException, and unknown
	 * values do nothing.
	 */
	private void refreshData(Calendar calendar2) {
		String timeDate = DateUtils2.formatDate(calendar2.getTime(), "yyyy-MM-dd");
		LogUtils.d(new Object[]{AppUtils.concatTwoStrings("查询日期 ", timeDate)});
		switch (hisType) {
			case "Spo2": {
				QueryBuilder<WatchMeasureRecord> qb = BaseDao.getDaoSession(IchoiceApplication.getContext()).getWatchDataDao().queryBuilder();
				Property measureDateTime = WatchDataDao.Properties.MeasureDateTime;
				watchDataList = AppUtils.listOrderedBy(qb.where(WatchDataDao.Properties.UserId.eq(IchoiceApplication.getInstance().userProfileInfo.getUserId()),
								measureDateTime.like("%" + timeDate + "%"), WatchDataDao.Properties.Spo2.notEq(0)), new Property[]{measureDateTime});

				WatchHistoryOxAdapter watchHistoryOxAdapter = new WatchHistoryOxAdapter(getActivity(), watchDataList,false);
				recyclerView.setAdapter(watchHistoryOxAdapter);
				break;
			}
			case "BP": {
				QueryBuilder<WatchMeasureRecord> qb = BaseDao.getDaoSession(IchoiceApplication.getContext()).getWatchDataDao().queryBuilder();
				Property measureDateTime = WatchDataDao.Properties.MeasureDateTime;
				watchDataList = AppUtils.listOrderedBy(qb.where(WatchDataDao.Properties.UserId.eq(IchoiceApplication.getInstance().userProfileInfo.getUserId()),
						measureDateTime.like("%" + timeDate + "%"), WatchDataDao.Properties.Sys.notEq(0)), new Property[]{measureDateTime});

				WatchHistoryBpAdapter watchHistoryBpAdapter = new WatchHistoryBpAdapter(getActivity(), watchDataList);
				recyclerView.setAdapter(watchHistoryBpAdapter);
				break;
			}
			case "ECG": {
				QueryBuilder<WatchMeasureRecord> qb = BaseDao.getDaoSession(IchoiceApplication.getContext()).getWatchDataDao().queryBuilder();
				Property measureDateTime = WatchDataDao.Properties.MeasureDateTime;
				watchDataList = AppUtils.listOrderedBy(qb.where(WatchDataDao.Properties.UserId.eq(IchoiceApplication.getInstance().userProfileInfo.getUserId()),
						measureDateTime.like("%" + timeDate + "%"), WatchDataDao.Properties.Hr.notEq(0)), new Property[]{measureDateTime});

				WatchHistoryEcgAdapter watchHistoryEcgAdapter = new WatchHistoryEcgAdapter(getActivity(), watchDataList, false);
				recyclerView.setAdapter(watchHistoryEcgAdapter);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Skips while the fragment is not user-visible. onFragmentVisibleChange calls it again when
	 * the fragment is shown.
	 */
	private void setShareDate() {
		if(!getUserVisibleHint()){
			return;
		}
		BaseActivty activty = (BaseActivty) getActivity();
		AppUtils.shareFormattedDate(calendar,"yyyy-MM-dd HH:mm:ss",activty);
	}

	private void setTextDate() {
		// The month is written with an offset of 1 because Calendar.MONTH counts from 0. The month
		// goes into tv_year, the day of month into tv_month and the year into tv_day.
		AppUtils.setCalendarFieldOffsetText(calendar, Calendar.MONTH, 1, new StringBuilder(), "", tv_year);
		AppUtils.setCalendarFieldText(calendar, Calendar.DAY_OF_MONTH, new StringBuilder(), "", tv_month);
		AppUtils.setCalendarFieldText(calendar, Calendar.YEAR, new StringBuilder(), "", tv_day);
		changeArrowImage(calendar);
		setShareDate();
	}
	
	/**
	 * The checks run in order and later ones can overwrite earlier icons. If today is the begin
	 * day, both arrows turn grey and the method returns. If the shown day is today, left is blue
	 * and right grey; the middle check then fails because today is after the end of yesterday.
	 * Days strictly between beginDate and the end of yesterday get both arrows blue. The begin day
	 * itself gets grey left and blue right.
	 */
	public void changeArrowImage(Calendar calendar) {
		Calendar beginCalender = DateUtils.parseCalendar(beginDate);
		if (isBegin(Calendar.getInstance())) {
			calendar_left.setImageResource(R.mipmap.icon_left_grey);
			calendar_right.setImageResource(R.mipmap.icon_right_grey);
			return;
		} else if (DateUtils.isToday(calendar)) {
			calendar_left.setImageResource(R.mipmap.icon_left_blue);
			calendar_right.setImageResource(R.mipmap.icon_right_grey);
		}
		
		// End of yesterday at 23:59:59.999 is the upper bound for days that can still move
		// forward.
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		yesterday.set(Calendar.HOUR_OF_DAY, 23);
		yesterday.set(Calendar.MINUTE, 59);
		yesterday.set(Calendar.SECOND, 59);
		yesterday.set(Calendar.MILLISECOND, 999);
		
		if (calendar.after(beginCalender) && calendar.before(yesterday)) {
			calendar_left.setImageResource(R.mipmap.icon_left_blue);
			calendar_right.setImageResource(R.mipmap.icon_right_blue);
		}
		if(isBegin(calendar)) {
			calendar_left.setImageResource(R.mipmap.icon_left_grey);
			calendar_right.setImageResource(R.mipmap.icon_right_blue);
		}
	}
	
	@OnClick({R.id.calendar_left,R.id.calendar_right,R.id.calender_select})
	public void onClick(View view) {
		switch (view.getId()) {
		// Opens the picker with type 3 and a bottom slide-in animation. The chosen day comes back
		// through the CalenderSelect broadcast.
		case R.id.calender_select:
			Bundle bundle = new Bundle();
			bundle.putInt("type", 3);
			startActivity(CalenderSelectActivity.class, bundle);
			getActivity().overridePendingTransition(R.anim.bottom_in,R.anim.bottom_silent);
			break;
		case R.id.calendar_left:
			Calendar beginCalender = DateUtils.parseCalendar(beginDate);
			// Steps back only while the day is not before beginDate and is not the begin day, so
			// the earliest reachable day is the begin day.
			if (!calendar.before(beginCalender) && !isBegin(calendar)) {
				calendar.add(Calendar.DAY_OF_MONTH, -1);
				refreshData(calendar);
				setTextDate();
			}
			
			break;
		case R.id.calendar_right:
			// Steps forward only while the day is not after now and is not today, so today is the
			// last reachable day.
			if (!calendar.after(Calendar.getInstance()) && !DateUtils.isToday(calendar)) {
				calendar.add(Calendar.DAY_OF_MONTH, 1);
				refreshData(calendar);
				setTextDate();
			}
			
			
			break;
		default:
			break;
		}
	}

	@Override
	public void initialize() {
		// Throws if the host activity has no extras. The value selects the branch in refreshData.
		hisType = getActivity().getIntent().getExtras().getString("watch_history");
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
		calendar = Calendar.getInstance();

		try{
			String birthday = IchoiceApplication.getInstance().userProfileInfo.getBirthday();
			// strip the wrapper around the millisecond value
			beginDate = DateUtils.formatMillis(Long.parseLong(birthday.substring(6,birthday.length() - 2)), "yyyy-MM-dd HH:mm:ss");
		}catch (Exception e){
			beginDate = "2000-01-01 12:00:00";
		}
		// Receivers are registered only after hisType and calendar exist, because both receivers
		// use them.
		initReceiver();
		refreshData(calendar);
		setTextDate();

		refreshLayout.setColorSchemeColors(getResources().getColor(R.color.pulse_oximeter_blue));
		refreshLayout.setOnRefreshListener(
				new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// The query runs synchronously, so the spinner can be cleared immediately
						// afterwards.
						refreshData(calendar);
						refreshLayout.setRefreshing(false);
					}
				}
		);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both receivers were registered in initReceiver, and each must be unregistered here to
		// avoid leaking the fragment.
		getActivity().unregisterReceiver(broadcastReceiver);
		getActivity().unregisterReceiver(broadcastReceiver2);
	}

	@Override
	public void onFragmentVisibleChange(boolean isVisible) {
		super.onFragmentVisibleChange(isVisible);
		if(isVisible) {
			setShareDate();
		}
	}

	@Override
	public int contentViewID() {
		return R.layout.fragment_watch_historical_results;
	}
}
