/*
 * Shows a two-column grid of supported pulse-oximeter models and, when one is tapped, opens
 * DeviceConnectTipActivity with the chosen DeviceItem as an extra. initialize fills the list only
 * when the "titleId" extra selects the pulse-oximeter entry, hands it to recycleViewAdapter with
 * this activity as the click listener, and then shows a supported-devices popup. Each DeviceItem
 * carries a model name and three image resources: a base icon and its "_positive" and "_connect"
 * variants.
 */
package com.belsavex.ichoice.devicemanager.adddevice.ox;

import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.healthcheck.adapter.recycleViewAdapter;

import app.core.feature.model.device.vo.DeviceItem;
import app.device.util.DialogHelper;

import java.util.ArrayList;

/**
 * The adapter reports a tapped cell through onItemClick, which is why the activity passes itself
 * as the adapter's second argument.
 */
public class DeviceSelectActivity extends BaseActivty implements com.belsavex.ichoice.healthcheck.adapter.recycleViewAdapter.OnDeviceClickListener {
    /**
     * Assigned in initialize, so it is null before that method runs.
     */
    public RecyclerView recyclerView;
    @Override
    public int contentViewID() {
        return R.layout.activity_select_device;
    }

    @Override
    public void initialize() {
        setTopTitle(getResources().getString(R.string.pulse_oximeter), true);
        setLeftBtnFinish();
        ArrayList<DeviceItem> deviceIconvoList = new ArrayList<>();
        // The default is the same id as the one checked below, so a launch without the "titleId"
        // extra still lists every model. Any other value leaves the list and the grid empty.
        int titleId = getIntent().getIntExtra("titleId", R.id.rl_add_devices_pulse_oximeter);
        if (titleId == R.id.rl_add_devices_pulse_oximeter) {
            // The arguments are the model name, the base icon, the "_positive" image and the
            // "_connect" image. The name string is matched literally later on:
            // SearchReflexOxygenActivity compares its "device" extra with "S108 Lite" and checks
            // it for an "MDR" suffix.
            deviceIconvoList.add(new DeviceItem("MD300CI218", R.mipmap.add_device_pulse_oximeter_md300ci218,
                    R.mipmap.add_device_pulse_oximeter_md300ci218_positive,
                    R.mipmap.add_device_pulse_oximeter_md300ci218_connect));
            // This model reuses the MD300CI218 images, and the later MDR entries likewise reuse
            // the images of their S models. Only the name tells these models apart.
            deviceIconvoList.add(new DeviceItem("MD300CI218R", R.mipmap.add_device_pulse_oximeter_md300ci218,
                    R.mipmap.add_device_pulse_oximeter_md300ci218_positive,
                    R.mipmap.add_device_pulse_oximeter_md300ci218_connect));
            deviceIconvoList.add(new DeviceItem("OX200", R.mipmap.add_device_pulse_oximeter_ox200,
                    R.mipmap.add_device_pulse_oximeter_ox200_positive, R.mipmap.add_device_pulse_oximeter_ox200_connect));
            deviceIconvoList.add(new DeviceItem("MD300C208", R.mipmap.add_device_pulse_oximeter_md300c208,
                    R.mipmap.add_device_pulse_oximeter_md300c208_positive, R.mipmap.add_device_pulse_oximeter_md300c208_connect));
            deviceIconvoList.add(new DeviceItem("MD300C208S", R.mipmap.add_device_pulse_oximeter_md300c208s,
                    R.mipmap.add_device_pulse_oximeter_md300c208s_positive, R.mipmap.add_device_pulse_oximeter_md300c208s_connect));
            deviceIconvoList.add(new DeviceItem("MD300C208MDR", R.mipmap.add_device_pulse_oximeter_md300c208s,
                    R.mipmap.add_device_pulse_oximeter_md300c208s_positive, R.mipmap.add_device_pulse_oximeter_md300c208s_connect));
            deviceIconvoList.add(new DeviceItem("MD300C228", R.mipmap.add_device_pulse_oximeter_md300c228,
                    R.mipmap.add_device_pulse_oximeter_md300c228_positive, R.mipmap.add_device_pulse_oximeter_md300c228_connect));
            deviceIconvoList.add(new DeviceItem("MD300C228S", R.mipmap.add_device_pulse_oximeter_md300c228s,
                    R.mipmap.add_device_pulse_oximeter_md300c228s_positive, R.mipmap.add_device_pulse_oximeter_md300c228s_connect));
            deviceIconvoList.add(new DeviceItem("MD300C228MDR", R.mipmap.add_device_pulse_oximeter_md300c228s,
                    R.mipmap.add_device_pulse_oximeter_md300c228s_positive, R.mipmap.add_device_pulse_oximeter_md300c228s_connect));
            deviceIconvoList.add(new DeviceItem("MD300C298MDR", R.mipmap.add_device_pulse_oximeter_md300c298mdr,
                    R.mipmap.add_device_pulse_oximeter_md300c298mdr_positive, R.mipmap.add_device_pulse_oximeter_md300c298mdr_connect));
            deviceIconvoList.add(new DeviceItem("MD300I-G",  R.mipmap.add_device_pulse_oximeter_md300i_g,
                    R.mipmap.add_device_pulse_oximeter_md300i_g_positive, R.mipmap.add_device_pulse_oximeter_md300i_g_connect));
            // The last two models use image sets that follow a different naming pattern from the
            // MD300 entries above.
            deviceIconvoList.add(new DeviceItem("MD300CN368R-mibest", R.mipmap.icon_connect_cn368,R.mipmap.icon_connect_cn3681,R.mipmap.icon_connect_cn368_big));
            deviceIconvoList.add(new DeviceItem("S108 Lite", R.mipmap.reflex_ox,R.mipmap.reflex_ox_search,R.mipmap.reflex_ox_big));
        }
        recycleViewAdapter mAdapter = new recycleViewAdapter(deviceIconvoList, this);
        recyclerView = findViewById(R.id.select_device_recyclerView);
        // Two columns split the 13 listed models into 7 rows, so the last row holds a single cell.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this,2);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);
        // The popup opens each time initialize runs, on top of the grid that is already built.
        DialogHelper.showPopup(this,getResources().getString(R.string.support_devices));
    }

    @Override
    public void onItemClick(DeviceItem deviceIconvo) {
        // Each tap starts a new DeviceConnectTipActivity without finishing this one, so going back
        // returns to the grid.
        Intent intent = new Intent(this, DeviceConnectTipActivity.class);
        // putExtra with an object compiles only if DeviceItem is Serializable or Parcelable.
        intent.putExtra("deviceIconvo",deviceIconvo);
        startActivity(intent);
    }
}
