/*
 * Shows one day's oxygen records under a pager of weeks. Each banner page is one week start from
 * the view model's calendar list. Tapping a day calls choice, which adds the day offset to the
 * page's week start and asks the view model to query that yyyy-MM-dd day. The records LiveData
 * then refills the swipe list, whose rows open a detail screen and whose right menu deletes
 * through the view model. selectPosition (the week page) and selectIndex (the day in it) live in
 * the view model and are written from both sides. The observers use fields that initData creates,
 * so initData has to have run first.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history;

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
import com.belsavex.ichoice.blood_oxygen.cn368.adapter.CN368HistoryDataAdapter;
import com.belsavex.ichoice.blood_oxygen.cn368.config.CN368ViewModelFactory;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.base.CN368BaseFragment;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.adapter.WeekCalendarAdapter;
import com.belsavex.ichoice.databinding.FragmentHistoryBinding;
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
import app.cn368.model.Cn368Constants;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import app.bean.timestamp.TimestampBean;
import app.ui.title.MonthTitleAnimator;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.model.OxRealTimeData;

public class HistoryFragment extends CN368BaseFragment<FragmentHistoryBinding, HistoryFragmentViewModelCN368> implements WeekCalendarAdapter.WeekSelectListener {

    private MonthTitleAnimator titleChanger;

    private CN368HistoryDataAdapter adapter;

    /**
     * Last month shown in the title, as yyyy-MM of a week's first day; null until a page is
     * selected or a reset arrives.
     */
    private String currentMonth;

    /**
     * Week starts handed over by the view model, one per banner page, so a banner position is an
     * index into this list.
     */
    private List<TimestampBean> calendarDataList;

    private WeekCalendarAdapter weekCalendarAdapter;

    /**
     * Called by the week adapter with the tapped day's offset from the week's first day. In a week
     * starting on a Sunday, an offset of 3 queries that Wednesday. The week start is read through
     * viewModel.selectPosition, which onPageSelected keeps equal to the visible page.
     */
    @Override
    public void choice(int dayPosition) {
        LogUtils.d(" binding.banner.getCurrentItem()  " + binding.banner.getCurrentItem());

        viewModel.selectIndex = dayPosition;
        weekCalendarAdapter.setSelectPosition(binding.banner.getCurrentItem() );

        long currentTimeMillis = calendarDataList.get(viewModel.selectPosition).getDate();
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(currentTimeMillis);
        // Adding whole days with Calendar.DATE keeps local midnight even when a daylight-saving
        // change falls inside the week.
        currentCalendar.add(Calendar.DATE, viewModel.selectIndex);
        viewModel.searchRecord(TimeUtils.millis2String(currentCalendar.getTimeInMillis(), "yyyy-MM-dd"));
    }

    @Override
    public void initData() {
        viewModel.setLeftIconVisible(View.INVISIBLE);
        viewModel.setTitleText(getString(R.string.history));

        binding.recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerview.addItemDecoration(new DefaultItemDecoration(ColorUtils.getColor(R.color.color_f0f0f0), ConvertUtils.dp2px(1), ConvertUtils.dp2px(10)));
        binding.recyclerview.setSwipeMenuCreator(mSwipeMenuCreator);
        // A row tap sends the whole record to the detail screen, which runs in a container
        // activity; putSerializable needs the record type to be Serializable.
        binding.recyclerview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int adapterPosition) {
                OxRealTimeData realTimeData = adapter.getmDataList().get(adapterPosition);
                realTimeData.getStartTime();
                realTimeData.getEndTime();
                Bundle arguments = new Bundle();
                arguments.putSerializable(Cn368Constants.RECORD_DATA_KEY, realTimeData);
                startContainerActivity(HistoryDetailFragment.class.getCanonicalName(), arguments);

            }
        });
        // Swipe-menu taps go to the view model, which removes the row and marks the record
        // deleted.
        binding.recyclerview.setOnItemMenuClickListener(viewModel.mItemMenuClickListener);

        // Starts empty; rows arrive through the records observer.
        adapter = new CN368HistoryDataAdapter(getContext());
        binding.recyclerview.setAdapter(adapter);

        // initCalendarData also sets selectPosition and selectIndex to today's week and day, so it
        // must run before they are read below.
        this.calendarDataList = viewModel.initCalendarData();
        viewModel.setCalendarDataList(calendarDataList);
        //        设置bannder
        weekCalendarAdapter = new WeekCalendarAdapter(getActivity(), calendarDataList, viewModel.selectPosition,viewModel.selectIndex);
        weekCalendarAdapter.setListener(this);
        binding.banner.setAdapter(weekCalendarAdapter, false);
        CircleIndicator circleIndicator = new CircleIndicator(getActivity());
        binding.banner.setIndicator(circleIndicator,false);

        // Auto loop is off, so the pager stays on the chosen week.
        binding.banner.isAutoLoop(false);
        binding.banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
        binding.banner.setIndicatorMargins(new IndicatorConfig.Margins(0, 0, BannerConfig.INDICATOR_MARGIN, BannerUtils.dp2px(12)));
        binding.banner.addBannerLifecycleObserver(this);

        titleChanger = new MonthTitleAnimator(binding.tvTitle);
        binding.banner.addOnPageChangeListener(pageChangeListener);

        // Opens on the week that contains today, as found by initCalendarData.
        binding.banner.setCurrentItem(viewModel.selectPosition,false);

    }


    public OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps selectPosition equal to the visible page, so choice reads the week shown. The
            // title takes its month from the week's first day, so a week running across two months
            // is labelled with its start month.
            viewModel.selectPosition = position;
            titleChanger.setDisplayedMonth(currentMonth);
            currentMonth = TimeUtils.millis2String(calendarDataList.get(position).getDate(), "yyyy-MM");
            titleChanger.updateMonth(currentMonth);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void initViewObservable() {
        // searchRecord and the delete handler both set records, and each new list is handed to the
        // adapter.
        viewModel.records.observe(this, new Observer<List<OxRealTimeData>>() {
            @Override
            public void onChanged(List<OxRealTimeData> records) {
                adapter.notifyDataSetChanged(records);
            }
        });
        // Uses the same yyyy-MM-dd form as choice and the repository query.
        String todayDate = TimeUtils.date2String(new Date(), "yyyy-MM-dd");
        viewModel.searchRecord(todayDate);

        
        // The view model's arrow commands post here: true moves to the next week and false to the
        // previous one.
        viewModel.isAddWeek.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isAdd) {
                // The arrows step one week, except forward from the last week or back from the
                // first week.
                int current = binding.banner.getCurrentItem();
                if (isAdd ? current < calendarDataList.size() - 1 : current > 0) {
                    if (isAdd) {
                        binding.banner.setCurrentItem(binding.banner.getCurrentItem() + 1, true);
                    } else {
                        binding.banner.setCurrentItem(binding.banner.getCurrentItem() - 1, true);
                    }
                }
            }
        });
        
        // The view model posts this after another screen sends a date, once selectPosition and
        // selectIndex already point at that week and day. Here the adapter's selection, the page
        // and the month title are brought in line with them.
        viewModel.resetWeekCalendar.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isRecheck) {
                if (isRecheck){
                    weekCalendarAdapter.setSelectIndex(viewModel.selectIndex);
                    weekCalendarAdapter.setSelectPosition(viewModel.selectPosition);
                    binding.banner.setCurrentItem(viewModel.selectPosition,false);
                    titleChanger.setDisplayedMonth(currentMonth);
                    currentMonth = TimeUtils.millis2String(calendarDataList.get(viewModel.selectPosition).getDate(), "yyyy-MM");
                    titleChanger.updateMonth(currentMonth);

                }
            }
        });
    }
    @Override
    public HistoryFragmentViewModelCN368 initViewModel() {
        // The factory supplies the repository that the view model's constructor needs. Scoping the
        // view model to this fragment keeps selectPosition and selectIndex across configuration
        // changes.
        return ViewModelProviders.of(this, CN368ViewModelFactory.getInstance(getActivity().getApplication())).get(HistoryFragmentViewModelCN368.class);
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_history;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }


    /**
     * Every row gets the same single right-side delete item. setTextColor(-1) is the color int
     * 0xFFFFFFFF, opaque white, and a height of -1 has the value of
     * ViewGroup.LayoutParams.MATCH_PARENT.
     */
    public SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {

            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.bg_delete)
                    .setImage(R.mipmap.icon_delete)
                    .setText(R.string.delete)
                    .setTextColor(-1)
                    .setWidth(ConvertUtils.dp2px(73))
                    .setHeight(-1);
            rightMenu.addMenuItem(deleteItem);

        }
    };
}
