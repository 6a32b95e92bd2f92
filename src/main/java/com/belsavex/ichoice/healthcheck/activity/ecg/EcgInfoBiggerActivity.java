/*
 * Shows an ECG recording full-screen in landscape as a grid of fixed-length strips. initialize
 * reads an EcgData from the intent extra "Data" and parses its comma-separated sample string into
 * an int array. It then cuts the array into 2500-sample blocks and passes them, with the record,
 * to EcgSplitAdapter for the grid. Tapping home_imb_amplify closes the screen. The list and sample
 * fields are filled only inside initialize.
 */
package com.belsavex.ichoice.healthcheck.activity.ecg;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;

import app.model.EcgData;
import app.ui.adapter.EcgSplitAdapter;

import java.util.ArrayList;
import java.util.List;

public class EcgInfoBiggerActivity extends BaseActivty {

    @BindView(R.id.gridView)
    public GridView gridView;
    private EcgSplitAdapter historyAdapter;
    private List<int[]> list = new ArrayList<>();
    private int[] ecgData;

    @Override
    public int contentViewID() {
        return R.layout.activity_ecginfobigger;
    }

    @Override
    public void initialize() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setTopTitle("", false);
        BaseActivty activity = this;
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        EcgData ecgData = (EcgData) activity.getIntent().getExtras().getSerializable("Data");
        // With no "Data" record the method returns before setAdapter, so the grid stays empty.
        if (ecgData == null) return;
        String[] split = ecgData.getEcgData().split(",");
        this.ecgData = new int[split.length];
        for (int i = 0; i < split.length; i++) {
            // Every token must parse as a plain int; a token with spaces or a decimal point throws
            // NumberFormatException and initialize stops before the grid gets an adapter.
            this.ecgData[i] = Integer.parseInt(split[i]);
        }
        // Split the samples into full blocks of 2500, dropping any remainder
        for (int i = 0; i < this.ecgData.length / 2500; i++) {
            // Example: 6100 samples give 6100 / 2500 = 2 blocks, copied from offsets 0 and 2500;
            // the last 1100 samples are not shown, and fewer than 2500 samples give an empty list.
            int[] split_channel0 = new int[2500];
            System.arraycopy(this.ecgData, 2500 * i, split_channel0, 0, 2500);
            list.add(split_channel0);
        }
        // The adapter gets both the sliced blocks and the whole record, so any per-record detail
        // it shows comes from ecgData rather than the blocks.
        historyAdapter = new EcgSplitAdapter(activity, list, ecgData);
        gridView.setAdapter(historyAdapter);
    }

    @OnClick({R.id.home_imb_amplify})

    public void onClick(View v) {
        if (v.getId() == R.id.home_imb_amplify){
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
