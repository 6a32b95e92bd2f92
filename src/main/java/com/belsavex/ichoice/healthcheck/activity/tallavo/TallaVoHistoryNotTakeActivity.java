/*
 * Lists one pill's history entries within a time range where State equals 0, under three column
 * headers whose order follows a language setting. initialize sets the headers, reads the pill ID
 * and the start and end times from the launching Intent, and runs the filtered query. It hands the
 * result, with no explicit ordering, to a RecyclerView adapter. The header text is written twice,
 * first by locale and then by showTime from a stored preference, and the second write is the one
 * that stays.
 */
package com.belsavex.ichoice.healthcheck.activity.tallavo;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.healthcheck.adapter.TallaVoHistoryNotTakeAdapter;
import com.belsavex.ichoice.healthcheck.view.FullLinearLayoutManager;
import com.belsavex.ichoice.healthcheck.view.ListViewItemDecoration;

import app.data.ecg.BaseDao;
import app.model.DeviceInfo3;
import app.util2.ActivityUtils;
import app.util2.DensityUtil;
import app.util2.PrefsUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import pro.belsavex.datalib.TallaVoPillHistoryDataDao;

public class TallaVoHistoryNotTakeActivity extends BaseActivty {
    public static final String TAG = "TallaVoHistoryDetailDayActivity";


    @BindView(R.id.tv_time1)
    public TextView tvTime1;
    @BindView(R.id.tv_time2)
    public TextView tvTime2;
    @BindView(R.id.tv_time3)
    public TextView tvTime3;
    @BindView(R.id.rv_history_not_take_list)
    public RecyclerView rvHistoryNotTakelList;
    private TallaVoHistoryNotTakeAdapter tallaVoHistoryNotTakeAdapter;

    @Override
    public int contentViewID() {
        return R.layout.activity_tallavo_history_not_take;
    }

    @Override
    public void initialize() {
        setTopTitle(getResources().getString(R.string.tallavo_history_not_take_list), true);
        setLeftBtnFinish();

        // Chinese locales get year, month, day headers; all others get month, day, year.
        if(ActivityUtils.isChinese()){
            tvTime1.setText(getString(R.string.tallavo_year));
            tvTime2.setText(getString(R.string.tallavo_month));
            tvTime3.setText(getString(R.string.tallavo_day));
        }else{
            tvTime1.setText(getString(R.string.tallavo_month));
            tvTime2.setText(getString(R.string.tallavo_day));
            tvTime3.setText(getString(R.string.tallavo_year));
        }
        // showTime replaces the headers chosen above, so the saved preference wins over the device
        // locale.
        showTime();


        Intent getIntent=getIntent();
        String currentPillID=getIntent.getStringExtra("currentPillID");
        String currentStartTime=getIntent.getStringExtra("currentStartTime");
        String currentEndTime=getIntent.getStringExtra("currentEndTime");

        // history records of this pill within the given time range whose state is 0
        QueryBuilder<DeviceInfo3> qb =  BaseDao.getDaoSession(TallaVoHistoryNotTakeActivity.this).getTallaVoPillHistoryDataDao().queryBuilder();
        // The range bounds are inclusive and only rows with State 0 are kept. With no ordering
        // clause, the list comes back in whatever order the database returns.
        qb =  qb.where(TallaVoPillHistoryDataDao.Properties.PillId.eq(currentPillID) , TallaVoPillHistoryDataDao.Properties.Time.ge(currentStartTime), TallaVoPillHistoryDataDao.Properties.Time.le(currentEndTime),TallaVoPillHistoryDataDao.Properties.State.eq(0));
        List<DeviceInfo3> tallavoPillHistory =  qb.list();


        rvHistoryNotTakelList.setLayoutManager(new FullLinearLayoutManager(TallaVoHistoryNotTakeActivity.this, RecyclerView.VERTICAL, false));
        // Row spacing here is 5 dp, converted to pixels.
        rvHistoryNotTakelList.addItemDecoration(new ListViewItemDecoration(DensityUtil.dp2px(mContext, 5)));
        tallaVoHistoryNotTakeAdapter = new TallaVoHistoryNotTakeAdapter(TallaVoHistoryNotTakeActivity.this, tallavoPillHistory);
        rvHistoryNotTakelList.setAdapter(tallaVoHistoryNotTakeAdapter);

    }

    /**
     * These lifecycle overrides add nothing beyond the base class calls.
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

    /**
     * Reads the "switch_zh_en" preference. "1" gives year, month, day; any other value, including
     * the empty default when unset, gives month, day, year.
     */
    public void showTime() {
        String selIn = PrefsUtils.get(TallaVoHistoryNotTakeActivity.this, "switch_zh_en","");
        if(selIn.equals("1")){
            //中文
            tvTime1.setText(getString(R.string.tallavo_year));
            tvTime2.setText(getString(R.string.tallavo_month));
            tvTime3.setText(getString(R.string.tallavo_day));

        }else{
            //英文
            tvTime1.setText(getString(R.string.tallavo_month));
            tvTime2.setText(getString(R.string.tallavo_day));
            tvTime3.setText(getString(R.string.tallavo_year));
        }
    }



}
