/*
 * Shows medication history for today, this week, this month or this year, read through
 * TallaVoDataManager. initialize wires three adapters and the data manager, then calls
 * refreshData. refreshData turns currentType into a begin/end pair in time and fills either the
 * day list or the two grids of taking and completed pills; range tabs and onResume call it again.
 * Item clicks open a detail screen with the range as extras. An edit click toggles a stored record
 * on a background worker, reloads today's list and posts it to TallaVoHistoryHandler, which swaps
 * it into the day adapter and closes the progress dialog.
 */
package com.belsavex.ichoice.healthcheck.fragment.tallavo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.tallavo.TallaVoHistoryDetailActivity;
import com.belsavex.ichoice.healthcheck.activity.tallavo.TallaVoHistoryDetailDayActivity;
import com.belsavex.ichoice.healthcheck.adapter.TallaVoDayHistoryAdapter;
import com.belsavex.ichoice.healthcheck.adapter.TallaVoHistoryAdapter;
import com.belsavex.ichoice.healthcheck.entity.TallaVoDayHistoryPill;
import com.belsavex.ichoice.healthcheck.entity.TallaVoHistoryPill;
import com.belsavex.ichoice.healthcheck.view.GridViewItemDecoration;

import app.text.AppUtils;
import app.util2.BackgroundWorker;
import app.util2.DateUtils;
import app.util2.DensityUtil;
import app.data.ecg.BaseDao;
import app.data.ecg.TallaVoDataManager;
import app.health.upload.HealthUploader;
import app.ui.dialog.DialogHelper;
import app.model.DeviceInfo3;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TallaVoHistoryFragment extends BaseFragment implements TallaVoHistoryAdapter.TallaVoHistoryListener, TallaVoDayHistoryAdapter.TallaVoDayHistoryListener {

    /**
     * Message code sent by editClicked's worker and checked in handleMessage; msg.obj carries the
     * reloaded day list.
     */
    private static final int MSG_REFRESH = 1;
    @BindView(R.id.ll_day)
    public LinearLayout llDay;
    @BindView(R.id.ll_week)
    public LinearLayout llWeek;
    @BindView(R.id.ll_month)
    public LinearLayout llMonth;
    @BindView(R.id.ll_year)
    public LinearLayout llYear;
    @BindView(R.id.view_day)
    public View viewDay;
    @BindView(R.id.view_week)
    public View viewWeek;
    @BindView(R.id.view_month)
    public View viewMonth;
    @BindView(R.id.view_year)
    public View viewYear;
    @BindView(R.id.rv_taking_pills)
    public RecyclerView rvTakingPills;
    @BindView(R.id.rv_complete_pills)
    public RecyclerView rvCompletePills;
    @BindView(R.id.ll_complete)
    public LinearLayout llComplete;
    @BindView(R.id.ll_taking)
    public LinearLayout llTaking;
    @BindView(R.id.sl_list)
    public ScrollView slList;
    @BindView(R.id.rl_day_list)
    public RelativeLayout rlDayList;
    @BindView(R.id.rv_day_list)
    public RecyclerView rvDayList;
    private String TAG = getClass().getSimpleName();
    private List<TallaVoDayHistoryPill> dayPillList = new ArrayList<>();
    private List<TallaVoHistoryPill> takingPillList = new ArrayList<>();
    private List<TallaVoHistoryPill> completePillList = new ArrayList<>();
    /**
     * Selected range: 1 day, 2 week, 3 month, 4 year. It starts at 1, so the day list is shown
     * first, and it also decides which detail activity historyItemClick opens.
     */
    private int currentType = 1;
    /**
     * Created in initialize; used by refreshData on the main thread and by editClicked's
     * background worker.
     */
    private TallaVoDataManager tallaVoOperation;
    /**
     * Begin and end bounds of the last range refreshData computed, formatted as date plus "
     * 00:00:00" or " 23:59:59". historyItemClick forwards them to the detail screen.
     */
    private String[] time = new String[]{"", ""};
    private TallaVoHistoryAdapter takingHistoryAdapter;
    private TallaVoHistoryAdapter completeHistoryAdapter;
    private TallaVoDayHistoryAdapter tallaVoDayHistoryAdapter;

    /**
     * Holds the fragment only weakly, so a message still queued after editClicked does not keep
     * the fragment reachable.
     */
    private TallaVoHistoryHandler mHandler = new TallaVoHistoryHandler(this);

    /**
     * Resets all four tab underlines to grey, so onClick can then highlight only the chosen tab.
     */
    private void clearViewBg() {
        viewDay.setBackground(getResources().getDrawable(R.color.color_d8d8d8));
        viewWeek.setBackground(getResources().getDrawable(R.color.color_d8d8d8));
        viewMonth.setBackground(getResources().getDrawable(R.color.color_d8d8d8));
        viewYear.setBackground(getResources().getDrawable(R.color.color_d8d8d8));
    }

    /**
     * Today's date with " 00:00:00" as the start and " 23:59:59" as the end, so the query covers
     * the whole current day.
     */
    private String[] getDayBeginAndEndTime() {
        String[] dates = new String[]{"", ""};
        String curtentDay = AppUtils.formatCurrentDate("yyyy-MM-dd");
        dates[0] = AppUtils.concatTwoStrings(curtentDay, " 00:00:00");
        dates[1] = AppUtils.concatTwoStrings(curtentDay, " 23:59:59");
        return dates;
    }

    private String[] getMonthBeginAndEndTime() {
        String[] dates = new String[]{"", ""};
        Calendar calendar = Calendar.getInstance();
        // getActualMinimum of DAY_OF_MONTH is the first day of the current month.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        //本月第一个日期
        String firstDay = DateUtils.formatMillis(calendar.getTimeInMillis(), "yyyy-MM-dd");

        // getActualMaximum follows the month's real length, so a 30-day month ends on day 30 and a
        // 28-day February ends on day 28.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        //本月最后一个日期
        String lastDay = DateUtils.formatMillis(calendar.getTimeInMillis(), "yyyy-MM-dd");
        dates[0] = AppUtils.concatTwoStrings(firstDay, " 00:00:00");
        dates[1] = AppUtils.concatTwoStrings(lastDay, " 23:59:59");
        return dates;
    }

    private String[] getWeekBeginAndEndTime() {
        String[] dates = new String[]{"", ""};
        Calendar calendar = Calendar.getInstance();
        // With Sunday as the first weekday, setting DAY_OF_WEEK to SUNDAY moves back to this
        // week's Sunday. Adding 6 days then lands on Saturday, even across a month or year
        // boundary. For example, on a Wednesday the range runs from 3 days back to 3 days ahead.
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        //本周第一个日期
        String firstDay = DateUtils.formatMillis(calendar.getTimeInMillis(), "yyyy-MM-dd");

        calendar.add(Calendar.DAY_OF_WEEK, 6);
        //本周最后一个日期
        String lastDay = DateUtils.formatMillis(calendar.getTimeInMillis(), "yyyy-MM-dd");
        dates[0] = AppUtils.concatTwoStrings(firstDay, " 00:00:00");
        dates[1] = AppUtils.concatTwoStrings(lastDay, " 23:59:59");
        return dates;
    }

    /**
     * Uses only the current year number, so the range is always 01-01 00:00:00 to 12-31 23:59:59
     * of that year.
     */
    private String[] getYearBeginAndEndTime() {
        String[] dates = new String[]{"", ""};
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        //本年第一个日期
        String firstDay = AppUtils.concatIntString(year, "-01-01 00:00:00");

        //本年最后一个日期
        String lastDay = AppUtils.concatIntString(year, "-12-31 23:59:59");
        dates[0] = firstDay;
        dates[1] = lastDay;
        return dates;
    }

    /**
     * Reloads the selected range and toggles between the day list and the two grids. It needs
     * tallaVoOperation and all three adapters to exist already.
     */
    private void refreshData() {
        // A currentType outside 1–4 leaves time at its previous value.
        if (currentType == 1) {
            time = getDayBeginAndEndTime();
        } else if (currentType == 2) {
            time = getWeekBeginAndEndTime();
        } else if (currentType == 3) {
            time = getMonthBeginAndEndTime();
        } else if (currentType == 4) {
            time = getYearBeginAndEndTime();
        }
        // The day view hides the scrolling grids and shows only the day RecyclerView container.
        if (currentType == 1) {
            slList.setVisibility(View.GONE);
            // An empty bound clears the list instead of querying the data manager.
            if (time[0].equals("") || time[1].equals("")) {
                dayPillList.clear();
            } else {
                // This replaces dayPillList with the list object returned by the data manager,
                // which is why the adapter has to be given the new reference below.
                dayPillList = tallaVoOperation.getDayHistoryPills(time[0], time[1]);
            }
            if (dayPillList.size() != 0) {
                // Sets the first flag only on the earliest entry with state 1. The next loop does
                // the same for state 0, and later entries of either state are left as returned.
                for (TallaVoDayHistoryPill tallaVoDayHistoryPill : dayPillList) {
                    if (tallaVoDayHistoryPill.getState() == 1) {
                        tallaVoDayHistoryPill.setFirst(true);
                        break;
                    }
                }
                for (TallaVoDayHistoryPill tallaVoDayHistoryPill : dayPillList) {
                    if (tallaVoDayHistoryPill.getState() == 0) {
                        tallaVoDayHistoryPill.setFirst(true);
                        break;
                    }
                }
                // setData is needed because dayPillList now refers to a different list than the
                // one the adapter was built with.
                tallaVoDayHistoryAdapter.setData(dayPillList);
                tallaVoDayHistoryAdapter.notifyDataSetChanged();
                rlDayList.setVisibility(View.VISIBLE);
            } else {
                // With no entries for today, the whole day container is hidden.
                rlDayList.setVisibility(View.GONE);
            }
        } else {
            // For week, month and year, both grids inside the ScrollView are filled from separate
            // taking and completed queries over the same bounds.
            slList.setVisibility(View.VISIBLE);
            rlDayList.setVisibility(View.GONE);
            if (time[0].equals("") || time[1].equals("")) {
                takingPillList.clear();
                completePillList.clear();
            } else {
                takingPillList = tallaVoOperation.getTakingPills(time[0], time[1]);
                completePillList = tallaVoOperation.getCompletePills(time[0], time[1]);
            }
            // The fields now point to new lists from the data manager, so each adapter is handed
            // its list again before the notify call.
            takingHistoryAdapter.setPillList(takingPillList);
            rvTakingPills.setAdapter(takingHistoryAdapter);
            takingHistoryAdapter.notifyDataSetChanged();
            completeHistoryAdapter.setPillList(completePillList);
            rvCompletePills.setAdapter(completeHistoryAdapter);
            completeHistoryAdapter.notifyDataSetChanged();
            // Each section is shown only when its list has at least one pill, so an empty range
            // shows neither heading.
            if (takingPillList.size() > 0) {
                llTaking.setVisibility(View.VISIBLE);
            } else {
                llTaking.setVisibility(View.GONE);
            }
            if (completePillList.size() > 0) {
                llComplete.setVisibility(View.VISIBLE);
            } else {
                llComplete.setVisibility(View.GONE);
            }
            // Returns to the top after each reload, so switching ranges does not keep the old
            // scroll offset.
            slList.scrollTo(0, 0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public int contentViewID() {
        return R.layout.fragment_pill_box_history;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void initialize() {
        // All adapters and tallaVoOperation must exist before the refreshData call at the end of
        // this method.
        rvDayList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        tallaVoDayHistoryAdapter = new TallaVoDayHistoryAdapter(getActivity(), dayPillList);
        rvDayList.setAdapter(tallaVoDayHistoryAdapter);
        tallaVoDayHistoryAdapter.setTallaVoDayHistoryListener(this);

        // Both grids use two columns, with a 5dp item decoration converted to pixels for the
        // current screen density.
        rvTakingPills.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rvTakingPills.addItemDecoration(new GridViewItemDecoration(DensityUtil.dpToPx(getActivity(), 5f)));
        takingHistoryAdapter = new TallaVoHistoryAdapter(getActivity(), takingPillList);
        rvTakingPills.setAdapter(takingHistoryAdapter);
        takingHistoryAdapter.setTallaVoHistoryListener(this);

        rvCompletePills.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rvCompletePills.addItemDecoration(new GridViewItemDecoration(DensityUtil.dpToPx(getActivity(), 5f)));
        completeHistoryAdapter = new TallaVoHistoryAdapter(getActivity(), completePillList);
        rvCompletePills.setAdapter(completeHistoryAdapter);
        completeHistoryAdapter.setTallaVoHistoryListener(this);
        // Created last but before refreshData, which queries through it.
        tallaVoOperation = new TallaVoDataManager(getActivity());
        refreshData();
    }

    /**
     * A range tab reloads only when it is not already selected, so tapping the active tab does
     * nothing. The two tip icons open an explanatory dialog.
     */
    @OnClick({R.id.ll_day, R.id.ll_week, R.id.ll_month, R.id.ll_year, R.id.iv_taking_tip, R.id.iv_complete_tip})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_day:
                if (currentType != 1) {
                    clearViewBg();
                    currentType = 1;
                    viewDay.setBackground(getResources().getDrawable(R.color.color_00b9d3));
                    refreshData();
                }
                break;
            case R.id.ll_week:
                if (currentType != 2) {
                    clearViewBg();
                    currentType = 2;
                    viewWeek.setBackground(getResources().getDrawable(R.color.color_00b9d3));
                    refreshData();
                }
                break;
            case R.id.ll_month:
                if (currentType != 3) {
                    clearViewBg();
                    currentType = 3;
                    viewMonth.setBackground(getResources().getDrawable(R.color.color_00b9d3));
                    refreshData();
                }
                break;
            case R.id.ll_year:
                if (currentType != 4) {
                    clearViewBg();
                    currentType = 4;
                    viewYear.setBackground(getResources().getDrawable(R.color.color_00b9d3));
                    refreshData();
                }
                break;
            case R.id.iv_taking_tip:
                showTip(getString(R.string.tallavo_taking_tip_title), getString(R.string.tallavo_taking_tip_msg));
                break;
            case R.id.iv_complete_tip:
                showTip(getString(R.string.tallavo_complete_tip_title), getString(R.string.tallavo_complete_tip_msg));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the current range every time the fragment resumes, so the lists reflect records
        // changed elsewhere.
        refreshData();
    }

    /**
     * Builds the tip dialog from a custom layout with the given title and message and a single
     * button that dismisses it.
     */
    private void showTip(String title, String message) {
        View tipDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.tip_dialog_tallavo_history, null);
        TextView tvTitle = tipDialogView.findViewById(R.id.tv_title);
        TextView tvMessage = tipDialogView.findViewById(R.id.tv_tip_message);
        tvTitle.setText(title);
        tvMessage.setText(message);
        TextView btConfim = tipDialogView.findViewById(R.id.bt_confirm);
        btConfim.setText(getString(R.string.tallavo_tip_ok));

        final Dialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        Window window = dialog.getWindow();
        // The window background is made transparent and its width is set to the dp_270 dimension.
        WindowManager.LayoutParams lp = AppUtils.setWindowBackgroundAndGetAttributes(Color.TRANSPARENT, window);
        lp.width = (int) getResources().getDimension(R.dimen.dp_270);
        window.setAttributes(lp);
        dialog.getWindow().setContentView(tipDialogView);   //自定义布局应该在这里添加，要在dialog.show()的后面
        btConfim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The day range opens the day detail activity and the other ranges open the general one. Both
     * receive the range type, the pill ID and the same begin/end strings used for the list.
     */
    @Override
    public void historyItemClick(String pillID) {
        Intent intent;
        if (currentType == 1) {
            intent = new Intent(getActivity(), TallaVoHistoryDetailDayActivity.class);
        } else {
            intent = new Intent(getActivity(), TallaVoHistoryDetailActivity.class);
        }
        intent.putExtra("currentType", currentType);
        intent.putExtra("currentPillID", pillID);
        intent.putExtra("currentStartTime", time[0]);
        intent.putExtra("currentEndTime", time[1]);
        startActivity(intent);
    }

    @Override
    public void tipClicked(int state) {
        // State 1 shows the on-time tip; any other state shows the missed tip.
        if (state == 1) {
            showTip(getString(R.string.tallavo_tip_ontime_title), getString(R.string.tallavo_tip_ontime_msg));
        } else {
            showTip(getString(R.string.tallavo_tip_missed_title), getString(R.string.tallavo_tip_missed_msg));
        }
    }

    /**
     * position indexes the current dayPillList. The progress dialog shown here is closed only by
     * TallaVoHistoryHandler when MSG_REFRESH arrives.
     */
    @Override
    public void editClicked(final int position) {
        DialogHelper.getInstance().showProgress(getActivity());
        // The activity is read here, on the calling thread, and the worker uses this captured
        // reference to open the DAO session.
        final Activity activity = getActivity();
        final TallaVoDayHistoryPill editedPill = dayPillList.get(position);
        BackgroundWorker.execute(new Runnable() {
            @Override
            public void run() {
                // The record is taken at click time, before the list can be reloaded.
                DeviceInfo3 deviceInfo = BaseDao.getDaoSession(activity).getTallaVoPillHistoryDataDao().load(editedPill.getUuid());
                if (deviceInfo != null) {
                    // toggle between 0 and 1
                    deviceInfo.setDuration(deviceInfo.getDuration() == 0 ? 1 : 0);
                    BaseDao.getDaoSession(activity).getTallaVoPillHistoryDataDao().update(deviceInfo);
                    // An upload of medication records is scheduled only when the stored record was
                    // found and updated.
                    HealthUploader uploader = new HealthUploader(IchoiceApplication.getInstance());
                    uploader.scheduleMedicationRecord();
                }
                // Always reloads today's range, whatever currentType is, since edits come from the
                // day list.
                String[] dayTime = getDayBeginAndEndTime();
                List<TallaVoDayHistoryPill> newDayList = tallaVoOperation.getDayHistoryPills(dayTime[0], dayTime[1]);
                // This repeats refreshData's marking: the first state-1 entry, then the first
                // state-0 entry, get the first flag.
                for (TallaVoDayHistoryPill tallaVoDayHistoryPill : newDayList) {
                    if (tallaVoDayHistoryPill.getState() == 1) {
                        tallaVoDayHistoryPill.setFirst(true);
                        break;
                    }
                }
                for (TallaVoDayHistoryPill tallaVoDayHistoryPill : newDayList) {
                    if (tallaVoDayHistoryPill.getState() == 0) {
                        tallaVoDayHistoryPill.setFirst(true);
                        break;
                    }
                }
                // The new list is delivered 100 ms later through the handler, and dayPillList is
                // replaced only when that message is handled.
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_REFRESH, newDayList), 100);
            }
        });
    }

    /**
     * Applies a reloaded day list to the fragment, if the fragment is still reachable, then closes
     * the progress dialog.
     */
    public static class TallaVoHistoryHandler extends Handler {
        private WeakReference<TallaVoHistoryFragment> fragmentRef;

        private TallaVoHistoryHandler(TallaVoHistoryFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            TallaVoHistoryFragment fragment = fragmentRef.get();
            super.handleMessage(msg);
            // The progress dialog is dismissed even when the fragment has already been collected,
            // so it never stays open.
            if (msg.what == MSG_REFRESH) {
                if (fragment != null) {
                    fragment.dayPillList = (List<TallaVoDayHistoryPill>) msg.obj;
                    fragment.tallaVoDayHistoryAdapter.setData(fragment.dayPillList);
                    fragment.tallaVoDayHistoryAdapter.notifyDataSetChanged();
                }
                DialogHelper.getInstance().dismissProgress();
            }
        }
    }
}
