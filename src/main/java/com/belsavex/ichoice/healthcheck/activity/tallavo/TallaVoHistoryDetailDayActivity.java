/*
 * Shows one pill's summary and its history entries for a time range given in the launching Intent.
 * initialize reads the pill ID and the start and end time strings from the extras. It loads the
 * summary row for that ID to fill the name, state and date views. It then queries history rows for
 * the same ID inside the range and hands them, oldest first, to a RecyclerView adapter. The
 * @BindView fields must already point at inflated views when initialize runs, since every step
 * writes to them directly.
 */
package com.belsavex.ichoice.healthcheck.activity.tallavo;

import android.content.Intent;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.healthcheck.adapter.TallaVoHistoryDayDetailAdapter;
import com.belsavex.ichoice.healthcheck.view.FullLinearLayoutManager;
import com.belsavex.ichoice.healthcheck.view.ListViewItemDecoration;

import app.device.util.PageKeys;
import app.data.ecg.BaseDao;
import app.model.DeviceInfo3;
import app.model.OxygenConcentratorSummary;
import app.util2.ActivityUtils;
import app.util2.DateUtils2;
import app.util2.DensityUtil;
import app.util2.PrefsUtils;
import app.util2.StringUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import pro.belsavex.datalib.TallaVoPillHistoryDataDao;

public class TallaVoHistoryDetailDayActivity extends BaseActivty {
    public static final String TAG = "TallaVoHistoryDetailDayActivity";

    @BindView(R.id.tv_pill_name)
    public TextView tvPillName;
    @BindView(R.id.tv_pill_state)
    public TextView tvPillState;
    @BindView(R.id.tv_start_time)
    public TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    public TextView tvEndTime;
    @BindView(R.id.tv_count)
    public TextView tvCount;
    @BindView(R.id.rv_history_day_detail_list)
    public RecyclerView rvHistoryDayDetailList;
    private TallaVoHistoryDayDetailAdapter tallaVoHistoryDayDetailAdapter;

    @BindView(R.id.sv_fullview)
    public ScrollView svFullview;

    @Override
    public int contentViewID() {
        return R.layout.activity_tallavo_history_detail_day;
    }

    @Override
    public void initialize() {
        setTopTitle(getResources().getString(R.string.tallavo_see_history), true);
        setLeftBtnFinish();
        Intent getIntent=getIntent();
        // The start and end extras become the inclusive bounds of the history query below.
        String currentPillID=getIntent.getStringExtra("currentPillID");
        String currentStartTime=getIntent.getStringExtra("currentStartTime");
        String currentEndTime=getIntent.getStringExtra("currentEndTime");
            // Turns on sharing for this page and passes the pill ID and date type 1 to the base
            // class before any data is loaded.
            setShareBtn(true, PageKeys.SMART_PILL_BOX);
            sendShareLinkId(currentPillID);
            sendShareDateType(1);

        // A null result, such as for an unknown ID, skips the whole header block, so name, state
        // and dates keep their layout text; the history list below is still queried.
        OxygenConcentratorSummary tallaVoPillSummaryData = BaseDao.getDaoSession(TallaVoHistoryDetailDayActivity.this).getTallaVoPillSummaryDataDao().load(currentPillID);
        if(tallaVoPillSummaryData!=null){
            tvPillName.setText(tallaVoPillSummaryData.getPillName());

            Date date = Calendar.getInstance().getTime();
            String nowDate = DateUtils2.format(date,"yyyy-MM-dd HH:mm:ss");
            // Both strings use the zero-padded "yyyy-MM-dd HH:mm:ss" pattern, so text order
            // matches time order. An end time at or before the current second marks the pill
            // finished, while a blank or later end time means it is still being taken.
            if (!StringUtils.isBlank(tallaVoPillSummaryData.getEndTime()) && tallaVoPillSummaryData.getEndTime().compareTo(nowDate) <= 0){
                tvPillState.setText(getString(R.string.pill_histroy_take_ed));
            }else{
                tvPillState.setText(getString(R.string.pill_histroy_take_ing));
            }

            // The start time is parsed without a blank check. The end time may be blank, in which
            // case a dash placeholder of the same shape is shown instead.
            Date startDate = DateUtils2.parse(tallaVoPillSummaryData.getStartTime(),"yyyy-MM-dd HH:mm:ss");
            String endDate=tallaVoPillSummaryData.getEndTime();
            // Uses year-first dates for a Chinese locale and month-first dates otherwise.
            if(ActivityUtils.isChinese()){
                String startDateStr = DateUtils2.format(startDate,"yyyy/MM/dd");
                String endDateStr = "----/--/--";
                if (!StringUtils.isBlank(endDate)){
                    endDateStr = DateUtils2.format(DateUtils2.parse(endDate,"yyyy-MM-dd HH:mm:ss"),"yyyy/MM/dd");
                }
                tvStartTime.setText(startDateStr);
                tvEndTime.setText(endDateStr);
            }else{
                String startDateStr = DateUtils2.format(startDate,"MM/dd/yyyy");
                String endDateStr = "--/--/----";
                if (!StringUtils.isBlank(endDate)){
                    endDateStr = DateUtils2.format(DateUtils2.parse(endDate,"yyyy-MM-dd HH:mm:ss"),"MM/dd/yyyy");
                }
                tvStartTime.setText(startDateStr);
                tvEndTime.setText(endDateStr);
            }
            // Runs after the locale branch and sets both date views again, so the stored
            // "switch_zh_en" preference decides the final format. "1" gives year-first; any other
            // value, including the empty default, gives month-first.
            String selIn = PrefsUtils.get(TallaVoHistoryDetailDayActivity.this, "switch_zh_en","");
            if(selIn.equals("1")){
                //中文
                String startDateStr = DateUtils2.format(startDate,"yyyy/MM/dd");
                String endDateStr = "----/--/--";
                if (!StringUtils.isBlank(endDate)){
                    endDateStr = DateUtils2.format(DateUtils2.parse(endDate,"yyyy-MM-dd HH:mm:ss"),"yyyy/MM/dd");
                }
                tvStartTime.setText(startDateStr);
                tvEndTime.setText(endDateStr);
            }else{
                //英文
                String startDateStr = DateUtils2.format(startDate,"MM/dd/yyyy");
                String endDateStr = "--/--/----";
                if (!StringUtils.isBlank(endDate)){
                    endDateStr = DateUtils2.format(DateUtils2.parse(endDate,"yyyy-MM-dd HH:mm:ss"),"MM/dd/yyyy");
                }
                tvStartTime.setText(startDateStr);
                tvEndTime.setText(endDateStr);
            }

        }

        // history records of this pill within the given time range, ordered by time
        QueryBuilder<DeviceInfo3> qb =  BaseDao.getDaoSession(TallaVoHistoryDetailDayActivity.this).getTallaVoPillHistoryDataDao().queryBuilder();
        // Both range bounds are inclusive, so records stamped exactly at the start or end time are
        // listed.
        qb =  qb.where(TallaVoPillHistoryDataDao.Properties.PillId.eq(currentPillID) , TallaVoPillHistoryDataDao.Properties.Time.ge(currentStartTime), TallaVoPillHistoryDataDao.Properties.Time.le(currentEndTime));
        qb.orderAsc(TallaVoPillHistoryDataDao.Properties.Time);
        List<DeviceInfo3> tallaVoPillHistoryDatas =  qb.list();
        // The record count both selects the plural form and fills in the number, so 1 record and 3
        // records can use different wording.
        tvCount.setText(getResources().getQuantityString(R.plurals.count_with_number, tallaVoPillHistoryDatas.size(), tallaVoPillHistoryDatas.size()));

        rvHistoryDayDetailList.setLayoutManager(new FullLinearLayoutManager(TallaVoHistoryDetailDayActivity.this, RecyclerView.VERTICAL, false));
        // Spacing between rows is 15 dp, converted to pixels for the current screen density.
        rvHistoryDayDetailList.addItemDecoration(new ListViewItemDecoration(DensityUtil.dp2px(mContext, 15)));
        tallaVoHistoryDayDetailAdapter = new TallaVoHistoryDayDetailAdapter(TallaVoHistoryDetailDayActivity.this, tallaVoPillHistoryDatas);
        rvHistoryDayDetailList.setAdapter(tallaVoHistoryDayDetailAdapter);
    }

    /**
     * These lifecycle overrides only delegate to the base class.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
