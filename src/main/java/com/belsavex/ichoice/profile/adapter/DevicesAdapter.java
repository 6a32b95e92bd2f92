/*
 * Binds each DevicesEntity to one cell_item_device_view row, showing its name and its icon.
 */
package com.belsavex.ichoice.profile.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.entity.DevicesEntity;

import java.util.List;

public class DevicesAdapter extends BaseQuickAdapter<DevicesEntity, BaseViewHolder> {

    public DevicesAdapter(@Nullable List<DevicesEntity> data) {
        super(R.layout.cell_item_device_view, data);
    }

    @Override
    public void convert(BaseViewHolder helper, DevicesEntity item) {
        helper.setText(R.id.tv_devices, item.getName());
        helper.setImageResource(R.id.img_devices, item.getImageResId());
        // The next-arrow is chosen by the icon resource, not by any type field: only rows whose
        // icon is one of these three mipmaps show it. Every other row hides it explicitly, because
        // a recycled holder may still carry the previous row's visibility.
        if (item.getImageResId() == R.mipmap.pulse_oximeter || item.getImageResId() == R.mipmap.ecg_bp_icon || item.getImageResId() == R.mipmap.watch_icon) {
            helper.setVisible(R.id.iv_next, true);
        } else {
            helper.setVisible(R.id.iv_next, false);
        }
    }
}
