/*
 * Shows a week calendar banner above a swipe-to-delete list of OxRealTimeData records. Each banner
 * page is one entry of calendarDataList. Paging stores the page in viewModel.selectPosition and
 * updates the month title. Tapping a day adds that day's offset to the page's base date and asks
 * the view model to search that day. The view model drives the rest through LiveData: records
 * refills the list, isMultipleMode turns selection on or off, needUpdateRecords hands the selected
 * records back and removes them, isAddWeek pages the banner, and resetWeekCalendar restores the
 * saved page and day. The observers use adapter, calendarDataList and titleChanger, which initData
 * builds.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.myrecord;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belsavex.ichoice.BR;
import com.belsavex.ichoice.R;
import com.belsavex.ichoice.blood_oxygen.cn368.adapter.CN368HistoryDataDeleteAdapter;
import com.belsavex.ichoice.blood_oxygen.cn368.config.CN368ViewModelFactory;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.base.CN368BaseFragment;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.adapter.WeekCalendarAdapter;
import com.belsavex.ichoice.databinding.FragmentHistoryMyRecordBinding;
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration;
import com.youth.banner.config.BannerConfig;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnPageChangeListener;
import com.youth.banner.util.BannerUtils;

import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import app.bean.timestamp.TimestampBean;
import app.model.OxRealTimeData;
import app.ui.title.MonthTitleAnimator;
import me.goldze.mvvmhabit.bus.Messenger;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CN368HistoryFragment extends CN368BaseFragment<FragmentHistoryMyRecordBinding, MyHistoryFragmentViewModelCN368> implements WeekCalendarAdapter.WeekSelectListener {
    private CN368HistoryDataDeleteAdapter adapter;
    /**
     * Gives every row the same single right-side delete item, 73 dp wide. Taps on it go to the
     * view model's mItemMenuClickListener, registered in initData.
     */
    public SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {

            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.bg_delete)
                    .setImage(R.mipmap.icon_delete)
                    .setText(R.string.delete)
                    .setTextColor(Color.WHITE)
                    .setWidth(ConvertUtils.dp2px(73))
                    .setHeight(-1);

            rightMenu.addMenuItem(deleteItem);
        }
    };
    public OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // selectPosition is the page index that choice later reads as its base week, so it
            // must follow every page change.
            viewModel.selectPosition = position;
            // The title animator first gets the month shown so far, then the month of the newly
            // selected page, formatted as yyyy-MM.
            titleChanger.setDisplayedMonth(currentMonth);
            currentMonth = TimeUtils.millis2String(calendarDataList.get(position).getDate(), "yyyy-MM");
            titleChanger.updateMonth(currentMonth);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    private MonthTitleAnimator titleChanger;
    private String currentMonth;
    private List<TimestampBean> calendarDataList;
    private WeekCalendarAdapter weekCalendarAdapter;

    /**
     * 选中当前周的某一天并查询该天的记录
     */
    @Override
    public void choice(int selectIndex) {
        LogUtils.d(" binding.banner.getCurrentItem()  " + binding.banner.getCurrentItem());
        viewModel.selectIndex = selectIndex;
        // The highlighted page is taken from the banner's current item, not from selectPosition.
        weekCalendarAdapter.setSelectPosition(binding.banner.getCurrentItem());
        long baseTime = calendarDataList.get(viewModel.selectPosition).getDate();
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(baseTime);
        instance.add(Calendar.DAY_OF_MONTH, viewModel.selectIndex);
        viewModel.searchRecord(TimeUtils.millis2String(instance.getTimeInMillis(), "yyyy-MM-dd"));
    }

    @Override
    public void initData() {
        viewModel.setLeftIconVisible(View.VISIBLE);
        viewModel.setRightIconVisible(View.VISIBLE);
        viewModel.setRightText("Delete");
        viewModel.setTitleText(getString(R.string.delete_my_record));
        binding.recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerview.addItemDecoration(new DefaultItemDecoration(ColorUtils.getColor(R.color.color_f0f0f0), ConvertUtils.dp2px(1), ConvertUtils.dp2px(10)));
        binding.recyclerview.setSwipeMenuCreator(mSwipeMenuCreator);
        // Menu clicks go straight to the view model; this fragment only builds the menu.
        binding.recyclerview.setOnItemMenuClickListener(viewModel.mItemMenuClickListener);
        adapter = new CN368HistoryDataDeleteAdapter(getContext());
        // A row tap toggles that row's selection only in multiple mode; otherwise it is ignored.
        binding.recyclerview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int adapterPosition) {
                if (adapter.isMultipleMode()) {
                    adapter.notifyItem(adapterPosition);
                }
            }
        });
        binding.recyclerview.setAdapter(adapter);
        // The same list is given to the view model and to the week adapter, so both index pages
        // the same way.
        calendarDataList = viewModel.initCalendarData();
        viewModel.setCalendarDataList(calendarDataList);
        // The adapter starts on the view model's stored page and day, so a recreated fragment
        // restores the previous selection.
        weekCalendarAdapter = new WeekCalendarAdapter(getActivity(), calendarDataList, viewModel.selectPosition, viewModel.selectIndex);
        weekCalendarAdapter.setListener(this);
        binding.banner.setAdapter(weekCalendarAdapter, false);
        binding.banner.setIndicator(new CircleIndicator(getActivity()), false);
        binding.banner.isAutoLoop(false);
        binding.banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
        binding.banner.setIndicatorMargins(new IndicatorConfig.Margins(0, 0, BannerConfig.INDICATOR_MARGIN, BannerUtils.dp2px(12)));
        binding.banner.addBannerLifecycleObserver(this);
        // titleChanger is created before pageChangeListener is added, because onPageSelected uses
        // it.
        titleChanger = new MonthTitleAnimator(binding.tvTitle);
        binding.banner.addOnPageChangeListener(pageChangeListener);
        // The jump to the stored page has no animation and happens after the listener is
        // registered.
        binding.banner.setCurrentItem(viewModel.selectPosition, false);
    }

    @Override
    public void initViewObservable() {
        /**
         * 添加或者删除记录
         */
        viewModel.records.observe(this, new Observer<List<OxRealTimeData>>() {
            @Override
            public void onChanged(List<OxRealTimeData> realTimeRecords) {
                // Each emission replaces the list contents with the full set of records emitted.
                adapter.notifyDataSetChanged(realTimeRecords);
            }
        });

        viewModel.isMultipleMode.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isMultipleMode) {
                adapter.setMultipleMode(isMultipleMode);
            }
        });


        viewModel.needUpdateRecords.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean needUpdateRecords) {
                if (needUpdateRecords) {
                    // The selection is read from the adapter and passed to the view model before
                    // deleteRecords removes those rows from the adapter.
                    viewModel.UpdateRecords(adapter.getSelectRecords());
                    adapter.deleteRecords();
                    //刷新历史界面
                    Messenger.getDefault().sendNoMsg("token_refresh_current_data");
                }
            }
        });

        /**
         * 查询当天的数据
         */
        String today = TimeUtils.date2String(new Date(), "yyyy-MM-dd");
        // This search runs once when the observers are set up and always uses the current day, not
        // the stored selectIndex.
        viewModel.searchRecord(today);

        //是否需要轮播下一页
        viewModel.isAddWeek.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isAdd) {
                // The banner moves one page in the requested direction. Only a move past the last
                // page (next week) or before the first page (previous week) is skipped.
                if (isAdd ? binding.banner.getCurrentItem() != calendarDataList.size() - 1 : binding.banner.getCurrentItem() != 0) {
                    // The page is moved through the banner, so selectPosition and the title are
                    // left to pageChangeListener rather than set here.
                    if (isAdd) {
                        binding.banner.setCurrentItem(binding.banner.getCurrentItem() + 1, true);
                    } else {
                        binding.banner.setCurrentItem(binding.banner.getCurrentItem() - 1, true);
                    }
                }
            }
        });


        viewModel.resetWeekCalendar.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean reset) {
                if (reset) {
                    // The adapter receives the view model's stored day and page. The banner then
                    // jumps there without animation, and the title is updated directly from the
                    // page's base date.
                    weekCalendarAdapter.setSelectIndex(viewModel.selectIndex);
                    weekCalendarAdapter.setSelectPosition(viewModel.selectPosition);
                    binding.banner.setCurrentItem(viewModel.selectPosition, false);
                    titleChanger.setDisplayedMonth(currentMonth);
                    currentMonth = TimeUtils.millis2String(calendarDataList.get(viewModel.selectPosition).getDate(), "yyyy-MM");
                    titleChanger.updateMonth(currentMonth);
                }

            }
        });
    }

    @Override
    public MyHistoryFragmentViewModelCN368 initViewModel() {
        return ViewModelProviders.of(this, CN368ViewModelFactory.getInstance(getActivity().getApplication())).get(MyHistoryFragmentViewModelCN368.class);
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_history_my_record;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }


}
