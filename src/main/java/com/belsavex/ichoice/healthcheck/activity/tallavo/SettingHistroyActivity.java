/*
 * Shows the signed-in user's pill-history records for one calendar day, split into a before-noon
 * list and a from-noon list. On setup it binds two adapters to lists the activity owns and takes
 * the user's oldest record as the first day that can be shown. It then loads and labels the
 * current day. The day changes one step at a time through the left and right arrows, or through a
 * "CalenderSelect" broadcast carrying year, month and day; each change requeries the database and
 * redraws the date labels and arrow icons. When an adapter reports an edit, an upload is scheduled
 * and the same day is reloaded.
 */
package com.belsavex.ichoice.healthcheck.activity.tallavo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.healthcheck.activity.CalenderSelectActivity;
import com.belsavex.ichoice.healthcheck.adapter.TallaVoSettingHistoryAdapter;
import com.belsavex.ichoice.healthcheck.view.FullLinearLayoutManager;
import com.belsavex.ichoice.healthcheck.view.ListViewItemDecoration;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.data.ecg.BaseDao;
import app.health.upload.HealthUploader;
import app.util2.DateUtils;
import app.util2.DateUtils2;
import app.util2.DensityUtil;
import app.util2.PrefsUtils;
import app.text.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.model.DeviceInfo3;

import pro.belsavex.datalib.TallaVoPillHistoryDataDao;

/**
 * Registers itself with both adapters as their history listener, so an edit in either list reaches
 * historyChange.
 */
public class SettingHistroyActivity extends BaseActivty implements TallaVoSettingHistoryAdapter.HistoryListener{
	public static final String TAG = SettingHistroyActivity.class.getSimpleName();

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
	@BindView(R.id.ll_historical_list)
	public LinearLayout llHistoricalList;
	@BindView(R.id.rv_pill_time_morning)
	public RecyclerView rvPillTimeMorning;//早上
	@BindView(R.id.rv_pill_time_afternoon)
	public RecyclerView rvPillTimeAfternoon;//下午

	private TallaVoSettingHistoryAdapter morningAdapter;
	private TallaVoSettingHistoryAdapter afternoonAdapter;

	/**
	 * These two list objects are handed to the adapters in initList, and refreshdata clears and
	 * refills them in place rather than assigning new lists.
	 */
	private List<DeviceInfo3> morningList = new ArrayList<>(); //保存查询结果
	private List<DeviceInfo3> afternoonList = new ArrayList<>(); //保存查询结果

	/**
	 * The day being displayed: created as the current moment in initialize, then moved by the
	 * arrows or the receiver while keeping its time-of-day fields.
	 */
	private Calendar calendar;
	/**
	 * Static, so every instance shares it and the static isBegin can read it; set to the current
	 * time at class load and overwritten in initList, then parsed as a date-time by
	 * DateUtils.parseCalendar.
	 */
	private static String beginDate = AppUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss");
	@Override
	public int contentViewID() {
		return R.layout.activity_setting_history;
	}


	@Override
	public void initialize() {
		setTopTitle(getResources().getString(R.string.history_adjustment_title),true);
		setLeftBtnFinish();
		// Order matters: initList must run before refreshdata, which fills its lists and views,
		// and before setTextDate, whose arrow logic reads the beginDate that initList sets.
		calendar = Calendar.getInstance();
		initList();
		initReceiver();
		refreshdata(calendar);
		setTextDate();
	}

	private void initList() {
		// Both lists get the same layout manager and a 40 dp item decoration; adapter type 1 goes
		// with the morning list and type 2 with the afternoon list.
		rvPillTimeMorning.setLayoutManager(new FullLinearLayoutManager(this,LinearLayout.VERTICAL,false));
		rvPillTimeMorning.addItemDecoration(new ListViewItemDecoration(DensityUtil.dpToPx(mContext,40)));
		morningAdapter = new TallaVoSettingHistoryAdapter(this,morningList,1);
		morningAdapter.setTallaVoHistoryListener(this);
		rvPillTimeMorning.setAdapter(morningAdapter);

		rvPillTimeAfternoon.setLayoutManager(new FullLinearLayoutManager(this,LinearLayout.VERTICAL,false));
		rvPillTimeAfternoon.addItemDecoration(new ListViewItemDecoration(DensityUtil.dpToPx(mContext,40)));
		afternoonAdapter = new TallaVoSettingHistoryAdapter(this,afternoonList,2);
		afternoonAdapter.setTallaVoHistoryListener(this);
		rvPillTimeAfternoon.setAdapter(afternoonAdapter);

		// Sorted by Time ascending, so the first element is the user's oldest record and marks the
		// earliest day the left arrow can reach.
		List<DeviceInfo3> list = BaseDao.getDaoSession(this).getPillHistoryDao().queryBuilder()
				.where(TallaVoPillHistoryDataDao.Properties.UserId.eq(IchoiceApplication.getInstance().userProfileInfo.getUserId()))
				.orderAsc(TallaVoPillHistoryDataDao.Properties.Time).list();
		// With no history for this user, beginDate is reset to the current time.
		if (list.size()>0) {
			beginDate = list.get(0).getSeries();
		} else {
			beginDate = AppUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss");
		}
	}

	private void initReceiver() {
		// Registered here and unregistered in onDestroy, so the two calls must stay paired.
		IntentFilter filter = new IntentFilter("CalenderSelect");
		registerReceiver(broadcastReceiver, filter);

	}

	public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// A missing extra falls back to today's field, so an intent with no extras moves
				// the view to today; set leaves the calendar's time of day unchanged.
				int year = intent.getIntExtra("year", CalendarDay.today().getYear());
				int month = intent.getIntExtra("month", CalendarDay.today().getMonth());
				int day = intent.getIntExtra("day", CalendarDay.today().getDay());
				calendar.set(year, month, day);
				setTextDate();
				refreshdata(calendar);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	};
	/**
	 * Compares only the year, month and day of date against the parsed beginDate, ignoring time; a
	 * calendar at 18:00 matches a begin string at 08:00 on the same day.
	 */
	public static boolean isBegin(Calendar date) {
		boolean isBegin = false;
		int year = date.get(Calendar.YEAR);
		int month = date.get(Calendar.MONTH);
		int day = date.get(Calendar.DATE);
		Calendar cal = DateUtils.parseCalendar(beginDate);
		int beginyear = cal.get(Calendar.YEAR);
		int beginmonth = cal.get(Calendar.MONTH);
		int beginday = cal.get(Calendar.DATE);
		if(year == beginyear && month == beginmonth && day == beginday) {
			return true;
		}
		return isBegin;
	}

	private void refreshdata(Calendar calendar){
		// The query applies LIKE to the Time column with this yyyy-MM-dd text, so any record whose
		// Time contains that day matches.
		String nowTime = DateUtils2.formatDate(calendar.getTime(), "yyyy-MM-dd");
        List<DeviceInfo3> list = BaseDao.getDaoSession(this).getPillHistoryDao().queryBuilder().where(TallaVoPillHistoryDataDao.Properties.Time.like("%"+nowTime+"%"),TallaVoPillHistoryDataDao.Properties.UserId.eq(IchoiceApplication.getInstance().userProfileInfo.getUserId()))
                .orderAsc(TallaVoPillHistoryDataDao.Properties.Time).list();
        morningList.clear();
        afternoonList.clear();
        if(list.size()>0){
            for (DeviceInfo3 info:list) {
                String timeStr = info.getSeries();
                // Expects the series in yyyy-MM-dd HH:mm:ss form: index 11 up to three characters
                // before the end gives HH:mm, so a value ending in " 13:05:00" yields "13:05".
                String secondStr = timeStr.substring(11,timeStr.length()-3);//xx:xx
                // Zero-padded HH:mm strings sort like times, so "11:59" goes to the morning list
                // and "12:00" or "13:05" to the afternoon list.
                if(secondStr.compareTo("12:00")<0){
                    morningList.add(info);
                }else{
                    afternoonList.add(info);
                }
            }
            // With at least one record the list area is shown and both adapters are reattached and
            // notified; with none the whole area is hidden, although both lists were already
            // cleared.
            llHistoricalList.setVisibility(View.VISIBLE);
            rvPillTimeMorning.setAdapter(morningAdapter);
            morningAdapter.notifyDataSetChanged();
            rvPillTimeAfternoon.setAdapter(afternoonAdapter);
            afternoonAdapter.notifyDataSetChanged();
        }else{
            llHistoricalList.setVisibility(View.GONE);
        }
	}

	private void setTextDate() {
		// The value "1" writes year, month and day into tv_year, tv_month and tv_day; any other
		// value, including the empty default, writes month, day and year into those same views in
		// that order.
		if(PrefsUtils.get(mContext, "switch_zh_en","").equals("1")){
			AppUtils.setCalendarFieldText(calendar, Calendar.YEAR, new StringBuilder(), "", tv_year);
			// Calendar months start at 0, hence the +1; values below 10 get a leading zero, so
			// March shows "03".
			int month = calendar.get(Calendar.MONTH)+ 1;
			StringBuilder sa = new StringBuilder();
			if((month) > 9) {
				sa.append(month).append("");
			}else {
				sa.append("0").append(month);
			}
			tv_month.setText(sa.toString());
			int c_day = calendar.get(Calendar.DAY_OF_MONTH);

			tv_day.setText(c_day > 9 ? AppUtils.concatIntString(c_day, "") : AppUtils.concatStringInt("0", c_day));
		}else {
			int month = calendar.get(Calendar.MONTH)+ 1;
			StringBuilder sa = new StringBuilder();
			if((month) > 9) {
				sa.append(month).append("");
			}else {
				sa.append("0").append(month);
			}
			tv_year.setText(sa.toString());
			int c_day = calendar.get(Calendar.DAY_OF_MONTH);

			StringBuilder sb = new StringBuilder();
			if(c_day > 9) {
				sb.append(c_day).append("");
			}else {
				sb.append("0").append(c_day);
			}
			tv_month.setText(sb.toString());
			AppUtils.setCalendarFieldText(calendar, Calendar.YEAR, new StringBuilder(), "", tv_day);
		}
		changeArrowImage(calendar);
	}

	private void uploadPillHistoryData() {
		// Each call builds a new HealthUploader on the application context and asks it to schedule
		// the medication-record upload.
		HealthUploader mHealthUploader = new HealthUploader(IchoiceApplication.getContext());
		mHealthUploader.scheduleMedicationRecord();
	}

	/**
	 * Icons are set by checks run in sequence, with later ones overwriting earlier ones. If today
	 * is itself the begin day, both arrows go grey and nothing else runs. Today gets left blue and
	 * right grey. A day after the parsed begin time and before this moment minus one day gets both
	 * blue. A day on the begin date gets left grey and right blue.
	 */
	public void changeArrowImage(Calendar cal) {
		Calendar beginDate = null;
		beginDate = DateUtils.parseCalendar(this.beginDate);

		if(isBegin(Calendar.getInstance())) {
			this.calendar_left.setImageResource(R.mipmap.icon_left_grey);
			this.calendar_right.setImageResource(R.mipmap.icon_right_grey);
			return;
		}

		if(DateUtils.isToday(cal)) {
			this.calendar_left.setImageResource(R.mipmap.icon_left_blue);
			this.calendar_right.setImageResource(R.mipmap.icon_right_grey);
		}

		Calendar today = Calendar.getInstance();
		// This is the current moment minus 24 hours, compared with cal as a full timestamp, so the
		// both-blue case covers days earlier than yesterday's current time.
		today.add(Calendar.DATE, -1);
		// 大于起始天，且小于当天
		if(cal.after(beginDate) && cal.before(today)) {
			this.calendar_left.setImageResource(R.mipmap.icon_left_blue);
			this.calendar_right.setImageResource(R.mipmap.icon_right_blue);
		}

		// 如果刚好是起始天，最左边箭头变灰，右边则可点
		if(isBegin(cal)) {
			this.calendar_left.setImageResource(R.mipmap.icon_left_grey);
			this.calendar_right.setImageResource(R.mipmap.icon_right_blue);
		}
	}

	@OnClick({R.id.calendar_left, R.id.calendar_right,R.id.calender_select})
	public void onClick(View view){
		switch (view.getId()){
			case R.id.calender_select:
				Bundle bundle = new Bundle();
				bundle.putInt("type", 10);
				startActivity(CalenderSelectActivity.class,bundle);
				overridePendingTransition(R.anim.bottom_in,R.anim.bottom_silent);
				break;
			case R.id.calendar_left:
				Calendar beginDate = null;
				beginDate = DateUtils.parseCalendar(this.beginDate);
				// Stops at the first day that can be shown: a day before the begin time, or on the
				// begin date, does not step back further.
				if(calendar.before(beginDate) || isBegin(calendar)) {
					return;
				}
				calendar.add(Calendar.DATE, -1);
				// After the one-day shift the day is reloaded and the labels and arrows are
				// redrawn.
				refreshdata(calendar);
				setTextDate();
				break;
			case R.id.calendar_right:
				// Stops at today: a day after this moment, or equal to today, does not step
				// forward.
				if(calendar.after(Calendar.getInstance()) ||
						DateUtils.isToday(calendar)) {
					return;
				}
				calendar.add(Calendar.DATE, 1);
				refreshdata(calendar);
				setTextDate();
				break;
			default:
				break;
		}

	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initReceiver.
		unregisterReceiver(broadcastReceiver);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void historyChange() {
		//分享到cloud
		uploadPillHistoryData();
		refreshdata(calendar);
	}
}
