/*
 * Displays a fixed, read-only list of nine measurement explanations in a vertical RecyclerView.
 * initialize sets the title, builds title/content pairs from string resources, and then creates
 * the adapter over that list and attaches it. The list must be built first, because the adapter is
 * constructed with descList. rvMeasureDesc is filled in by MeasurementDescActivity_ViewBinding, so
 * it must already be assigned when initialize runs, or setLayoutManager is called on null.
 */
package com.belsavex.ichoice.profile.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.profile.adapter.MeasureDescAdapter;
import com.belsavex.ichoice.profile.entity.MeasureDescEntity;

import java.util.ArrayList;
import java.util.List;

public class MeasurementDescActivity extends BaseActivty {
    /**
     * The field is public and non-final so the binding class can assign it directly.
     */
    @BindView(R.id.rv_measure_desc)
    public RecyclerView rvMeasureDesc;

    private MeasureDescAdapter descAdapter;
    /**
     * Holds the entries in display order: index 0 is title1/content1, and so on up to index 8 for
     * title9/content9.
     */
    private List<MeasureDescEntity> descList;

    /**
     * 初始化数据
     */
    private void initMeasureDescList(){
        // A new list is created on each call, so running this again replaces the entries instead
        // of appending a second set of nine.
        descList = new ArrayList<>();
        descList.add(new MeasureDescEntity(getResources().getString(R.string.measure_title1), getResources().getString(R.string.measure_content1)));
        descList.add(new MeasureDescEntity(getResources().getString(R.string.measure_title2), getResources().getString(R.string.measure_content2)));
        descList.add(new MeasureDescEntity(getResources().getString(R.string.measure_title3), getResources().getString(R.string.measure_content3)));
        descList.add(new MeasureDescEntity(getResources().getString(R.string.measure_title4), getResources().getString(R.string.measure_content4)));
        descList.add(new MeasureDescEntity(getResources().getString(R.string.measure_title5), getResources().getString(R.string.measure_content5)));
        descList.add(new MeasureDescEntity(getResources().getString(R.string.measure_title6), getResources().getString(R.string.measure_content6)));
        descList.add(new MeasureDescEntity(getResources().getString(R.string.measure_title7), getResources().getString(R.string.measure_content7)));
        descList.add(new MeasureDescEntity(getResources().getString(R.string.measure_title8), getResources().getString(R.string.measure_content8)));
        descList.add(new MeasureDescEntity(getResources().getString(R.string.measure_title9), getResources().getString(R.string.measure_content9)));
    }
    /**
     * 初始化适配器
     */
    private void initRecycleView(){
        // The adapter is given descList and the cell_item_measure_desc row layout, which it uses
        // for each entry.
        descAdapter = new MeasureDescAdapter(R.layout.cell_item_measure_desc, descList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Vertical orientation stacks the nine entries from top to bottom in list order.
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvMeasureDesc.setLayoutManager(layoutManager);
        rvMeasureDesc.setAdapter(descAdapter);

    }

    @Override
    public void initialize() {
        setTopTitle(getResources().getString(R.string.measure_desc), true);
        setLeftBtnFinish();
        initMeasureDescList();
        initRecycleView();
    }

    @Override
    public int contentViewID() {
        return R.layout.activity_measure_index_desc;
    }
}
