/*
 * Fills one list row with a MeasureDescEntity's title and content; the caller picks the row
 * layout.
 */
package com.belsavex.ichoice.profile.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsavex.ichoice.R;
import com.belsavex.ichoice.profile.entity.MeasureDescEntity;

import java.util.List;

public class MeasureDescAdapter extends BaseQuickAdapter<MeasureDescEntity, BaseViewHolder> {

    /**
     * layoutResId goes straight to the base adapter, so any layout works as long as it contains
     * tv_desc_title and tv_desc_content.
     */
    public MeasureDescAdapter(int layoutResId, @Nullable List<MeasureDescEntity> data) {
        super(layoutResId,data);
    }

    @Override
    public void convert(BaseViewHolder helper, MeasureDescEntity item) {
        helper.setText(R.id.tv_desc_title,item.getDescTitle());
        helper.setText(R.id.tv_desc_content,item.getDescContent());
    }
}
