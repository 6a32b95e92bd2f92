/*
 * Shows an ECG record full screen in landscape. The record comes in as the serializable "Data"
 * extra, and its comma-separated samples are parsed into ints and split into 2500-sample chunks
 * for a grid adapter. For MD100S-B equipment a shorter last chunk is kept; for other equipment
 * only full chunks are shown. The amplify button closes the page, and getResources applies
 * AutoSize density scaling on the main thread.
 */
package com.belsavex.ichoice.healthcheck.activity.ecg;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;

import app.ui.adapter.Md100bEcgSplitAdapter;

import app.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import app.model.EcgData;

import me.jessyan.autosize.AutoSizeCompat;

/**
 * 趋势图详情页，横屏
 */
public class MD100BEcgInfoBiggerActivity extends BaseActivty {
    @BindView(R.id.gridView)
    public GridView gridView;
    private int[] ecgData;
    private Md100bEcgSplitAdapter historyAdapter;//适配器
    private List<int[]> list = new ArrayList<>();

    @Override
    public int contentViewID() {
        return R.layout.activity_ecginfobigger;
    }

    /**
     * On the main thread, the global density is adjusted by AutoSize before the resources are
     * returned; calls from other threads get the resources unchanged.
     */
    @Override
    public Resources getResources() {
        if (ThreadUtils.isMainThread())
            AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources());
        return super.getResources();
    }

    @Override
    public void initialize() {
        // Forces landscape and hides the status bar before the grid is filled.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setTopTitle("", false);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Assumes the intent has extras; a missing "Data" extra gives null and the page stays
        // empty.
        EcgData ecgRecord = (EcgData) getIntent().getExtras().getSerializable("Data");

        if(ecgRecord == null) return ;
        String[] strs = ecgRecord.getEcgData().split(",");
        ecgData = new int[strs.length];
        for (int i = 0; i < strs.length; i++) {
            ecgData[i] = Integer.parseInt(strs[i]);
        }
        // Other equipment keeps only whole chunks: 6200 samples give 6200 / 2500 = 2 chunks, and
        // the last 1200 samples are not shown.
        if(!ecgRecord.getEquipmentType().equals("MD100S-B")){
            for (int i = 0; i < this.ecgData.length / 2500; i++) {
                final int[] data = new int[2500];
                System.arraycopy(this.ecgData, i * 2500, data, 0, 2500);
                list.add(data);
            }
        }else{
            // MD100S-B rounds up instead: 6200 samples give 3 chunks of 2500, 2500 and 1200.
            int count = ((ecgData.length % 2500) == 0 ? (ecgData.length / 2500) : (ecgData.length / 2500 + 1));
            for (int i = 0; i < count; i++) {
                final int[] data;
                if (i == count - 1) {
                    data = new int[ecgData.length - i * 2500];
                    System.arraycopy(ecgData, i * 2500, data, 0, ecgData.length - i * 2500);
                } else {
                    data = new int[2500];
                    System.arraycopy(ecgData, i * 2500, data, 0, 2500);
                }
                list.add(data);
            }
        }

        //列表适配器
            historyAdapter = new Md100bEcgSplitAdapter(MD100BEcgInfoBiggerActivity.this, list,ecgRecord);
        gridView.setAdapter(historyAdapter);
    }

    @OnClick({R.id.home_imb_amplify})
    public void onClick(View view) {
        switch (view.getId()) {
            // The amplify button is the only bound click, and it closes the page.
            case R.id.home_imb_amplify:
                finish();
                break;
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
