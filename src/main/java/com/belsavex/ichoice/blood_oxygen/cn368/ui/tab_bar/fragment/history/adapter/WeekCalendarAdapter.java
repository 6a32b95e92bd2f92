/*
 * Feeds a banner of week pages, each built from one timestamp that is its first day. It tracks one
 * selected day as a pair: the page position and the day index 0-6 within it. A click on one of the
 * seven day cells sets the index and reports it to the listener. setSelectPosition then redraws
 * the pages whose highlight changed. Binding a page highlights the selected cell, writes seven
 * consecutive day numbers, and colours each one by whether it lies after noon today.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.viewholder.CalendarDataHolder;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import app.bean.timestamp.TimestampBean;
import com.blankj.utilcode.util.LogUtils;

import java.util.Calendar;
import java.util.List;

public class WeekCalendarAdapter extends BannerAdapter<TimestampBean, RecyclerView.ViewHolder> implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // The previous index is kept so setSelectPosition can tell whether only the day within the
        // same page changed.
        lastSelectIndex = selectIndex;
        // Cell ids map in order to indices 0 to 6; any other id leaves the index as it was.
        switch (v.getId()) {
            case R.id.ll1:
                selectIndex = 0;
                break;
            case R.id.ll2:
                selectIndex = 1;
                break;
            case R.id.ll3:
                selectIndex = 2;
                break;
            case R.id.ll4:
                selectIndex = 3;
                break;
            case R.id.ll5:
                selectIndex = 4;
                break;
            case R.id.ll6:
                selectIndex = 5;
                break;
            case R.id.ll7:
                selectIndex = 6;
                break;
        }
        // Called without a check, so the listener must be set before any click. The index is only
        // stored here, and no page is redrawn until setSelectPosition runs.
        listener.choice(selectIndex);
    }

    public interface WeekSelectListener {
        void choice(int selectIndex);
    }


    private WeekSelectListener listener;

    public void setListener(WeekSelectListener listener) {
        this.listener = listener;
    }

    private Context context;
    /**
     * Index before the latest click, compared in setSelectPosition.
     */
    private int lastSelectIndex;
    private int selectIndex;
    /**
     * Previously selected page, redrawn to clear its highlight; -1 before any move.
     */
    private int lastSelectPosition = -1;
    /**
     * Page that holds the selected day, or -1 for none; selectIndex only counts on this page.
     */
    private int selectPosition = -1;

    /**
     * Starts with the given page and day already selected; no listener is set yet.
     */
    public WeekCalendarAdapter(Context context, List<TimestampBean> mDatas, int selectPosition, int selectIndex) {
        super(mDatas);
        this.context = context;
        this.selectPosition = selectPosition;
        this.selectIndex = selectIndex;
    }

    public WeekSelectListener getListener() {
        return listener;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        // Stores the index without redrawing any page.
        this.selectIndex = selectIndex;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        // Moving to another page redraws both the old page, to clear its highlight, and the new
        // one. Staying on the same page redraws it only when the last click changed the day index.
        if (this.selectPosition != selectPosition) {
            lastSelectPosition = this.selectPosition;
            notifyItemChanged(lastSelectPosition);
            this.selectPosition = selectPosition;
            notifyItemChanged(this.selectPosition);
        } else {
            if (lastSelectIndex != selectIndex) {
                notifyItemChanged(this.selectPosition);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new CalendarDataHolder(BannerUtils.getView(parent, R.layout.banner_calendar_data));
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, TimestampBean data, int position, int size) {
        LogUtils.d("onBindView  " + data.getDate() + "  position " + position + " selectIndex " + selectIndex);
        long start = System.currentTimeMillis();
        CalendarDataHolder calendarDataHolder = (CalendarDataHolder) holder;
        // A cell is active only on the selected page and at the selected index, so every other
        // page binds all its cells and labels as inactive.
        calendarDataHolder.ll1.setActivated(selectPosition == position && selectIndex == 0);
        calendarDataHolder.ll2.setActivated(selectPosition == position && selectIndex == 1);
        calendarDataHolder.ll3.setActivated(selectPosition == position && selectIndex == 2);
        calendarDataHolder.ll4.setActivated(selectPosition == position && selectIndex == 3);
        calendarDataHolder.ll5.setActivated(selectPosition == position && selectIndex == 4);
        calendarDataHolder.ll6.setActivated(selectPosition == position && selectIndex == 5);
        calendarDataHolder.ll7.setActivated(selectPosition == position && selectIndex == 6);

        // Each day has two text views that share its cell's active state.
        calendarDataHolder.tv1.setActivated(selectPosition == position && selectIndex == 0);
        calendarDataHolder.tv11.setActivated(selectPosition == position && selectIndex == 0);
        calendarDataHolder.tv2.setActivated(selectPosition == position && selectIndex == 1);
        calendarDataHolder.tv22.setActivated(selectPosition == position && selectIndex == 1);
        calendarDataHolder.tv3.setActivated(selectPosition == position && selectIndex == 2);
        calendarDataHolder.tv33.setActivated(selectPosition == position && selectIndex == 2);
        calendarDataHolder.tv4.setActivated(selectPosition == position && selectIndex == 3);
        calendarDataHolder.tv44.setActivated(selectPosition == position && selectIndex == 3);
        calendarDataHolder.tv5.setActivated(selectPosition == position && selectIndex == 4);
        calendarDataHolder.tv55.setActivated(selectPosition == position && selectIndex == 4);
        calendarDataHolder.tv6.setActivated(selectPosition == position && selectIndex == 5);
        calendarDataHolder.tv66.setActivated(selectPosition == position && selectIndex == 5);
        calendarDataHolder.tv7.setActivated(selectPosition == position && selectIndex == 6);
        calendarDataHolder.tv77.setActivated(selectPosition == position && selectIndex == 6);

        Calendar calendar = Calendar.getInstance();
        // The page's timestamp is its first day, and later cells add one day at a time. A page
        // starting on the 30th of a 31-day month shows 30, 31, 1, 2, 3, 4, 5.
        calendar.setTimeInMillis(data.getDate());
        calendarDataHolder.tv1.setText("" + calendar.get(Calendar.DATE));

        // 晚于今天中午的日期置灰
        Calendar today = Calendar.getInstance();
        // A cell counts as future when its timestamp, which keeps the start timestamp's time of
        // day, is later than 12:00:00 today. A cell at 00:00 today stays dark; one at 00:00
        // tomorrow turns grey.
        today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE), 12, 0, 0);
        // An active cell is white; the grey or dark choice applies only to inactive ones.
        if (!calendarDataHolder.tv1.isActivated()) {
            if (calendar.after(today)) {
                calendarDataHolder.tv1.setTextColor(context.getResources().getColor(R.color.color_b9c6d2));
            } else {
                calendarDataHolder.tv1.setTextColor(context.getResources().getColor(R.color.color_333333));
            }
        } else {
            calendarDataHolder.tv1.setTextColor(context.getResources().getColor(R.color.white));
        }

        // Same colouring for the next day. The calendar is moved forward in place, so the order of
        // these blocks fixes which cell gets which day.
        calendar.add(Calendar.DATE, 1);
        calendarDataHolder.tv2.setText("" + calendar.get(Calendar.DATE));
        if (!calendarDataHolder.tv2.isActivated()) {
            if (calendar.after(today)) {
                calendarDataHolder.tv2.setTextColor(context.getResources().getColor(R.color.color_b9c6d2));
            } else {
                calendarDataHolder.tv2.setTextColor(context.getResources().getColor(R.color.color_333333));
            }
        } else {
            calendarDataHolder.tv2.setTextColor(context.getResources().getColor(R.color.white));
        }

        calendar.add(Calendar.DATE, 1);
        calendarDataHolder.tv3.setText("" + calendar.get(Calendar.DATE));
        if (!calendarDataHolder.tv3.isActivated()) {
            if (calendar.after(today)) {
                calendarDataHolder.tv3.setTextColor(context.getResources().getColor(R.color.color_b9c6d2));
            } else {
                calendarDataHolder.tv3.setTextColor(context.getResources().getColor(R.color.color_333333));
            }
        } else {
            calendarDataHolder.tv3.setTextColor(context.getResources().getColor(R.color.white));
        }

        calendar.add(Calendar.DATE, 1);
        calendarDataHolder.tv4.setText("" + calendar.get(Calendar.DATE));
        if (!calendarDataHolder.tv4.isActivated()) {
            if (calendar.after(today)) {
                calendarDataHolder.tv4.setTextColor(context.getResources().getColor(R.color.color_b9c6d2));
            } else {
                calendarDataHolder.tv4.setTextColor(context.getResources().getColor(R.color.color_333333));
            }
        } else {
            calendarDataHolder.tv4.setTextColor(context.getResources().getColor(R.color.white));
        }


        calendar.add(Calendar.DATE, 1);
        calendarDataHolder.tv5.setText("" + calendar.get(Calendar.DATE));
        if (!calendarDataHolder.tv5.isActivated()) {
            if (calendar.after(today)) {
                calendarDataHolder.tv5.setTextColor(context.getResources().getColor(R.color.color_b9c6d2));
            } else {
                calendarDataHolder.tv5.setTextColor(context.getResources().getColor(R.color.color_333333));
            }
        } else {
            calendarDataHolder.tv5.setTextColor(context.getResources().getColor(R.color.white));
        }

        calendar.add(Calendar.DATE, 1);
        calendarDataHolder.tv6.setText("" + calendar.get(Calendar.DATE));
        if (!calendarDataHolder.tv6.isActivated()) {
            if (calendar.after(today)) {
                calendarDataHolder.tv6.setTextColor(context.getResources().getColor(R.color.color_b9c6d2));
            } else {
                calendarDataHolder.tv6.setTextColor(context.getResources().getColor(R.color.color_333333));
            }
        } else {
            calendarDataHolder.tv6.setTextColor(context.getResources().getColor(R.color.white));
        }


        calendar.add(Calendar.DATE, 1);
        calendarDataHolder.tv7.setText("" + calendar.get(Calendar.DATE));
        if (!calendarDataHolder.tv7.isActivated()) {
            if (calendar.after(today)) {
                calendarDataHolder.tv7.setTextColor(context.getResources().getColor(R.color.color_b9c6d2));
            } else {
                calendarDataHolder.tv7.setTextColor(context.getResources().getColor(R.color.color_333333));
            }
        } else {
            calendarDataHolder.tv7.setTextColor(context.getResources().getColor(R.color.white));
        }

        // Listeners are attached again on every bind because views are recycled across pages;
        // onClick tells the cells apart by view id.
        calendarDataHolder.ll1.setOnClickListener(this);
        calendarDataHolder.ll2.setOnClickListener(this);
        calendarDataHolder.ll3.setOnClickListener(this);
        calendarDataHolder.ll4.setOnClickListener(this);
        calendarDataHolder.ll5.setOnClickListener(this);
        calendarDataHolder.ll6.setOnClickListener(this);
        calendarDataHolder.ll7.setOnClickListener(this);
        LogUtils.d("onBindView  time diff  " + (System.currentTimeMillis() - start));
    }
}
