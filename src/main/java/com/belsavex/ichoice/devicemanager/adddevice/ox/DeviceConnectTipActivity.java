package com.belsavex.ichoice.devicemanager.adddevice.ox;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;

import app.core.feature.model.device.vo.DeviceItem;

/**
 * How to get the chosen pulse oximeter ready ("deviceIconvo" extra from DeviceSelectActivity);
 * the button opens the oximeter search screen with the model under "device".
 */
public class DeviceConnectTipActivity extends BaseActivty {
    private DeviceItem deviceIconvo;

    @Override
    public int contentViewID() {
        return R.layout.activity_device_connect_tip;
    }

    @Override
    public void initialize() {
        deviceIconvo = (DeviceItem) getIntent().getSerializableExtra("deviceIconvo");
        setTopTitle(deviceIconvo.getName(), true);
        setLeftBtnFinish();
        ImageView imageView = findViewById(R.id.activity_device_connect_tip_imageView);
        imageView.setImageResource(deviceIconvo.getConnectRes());
    }

    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("device", deviceIconvo.getName());
        startActivity(SearchReflexOxygenActivity.class, bundle);
    }
}
