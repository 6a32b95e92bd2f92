/*
 * Shows the records synced from the measuring device as two lists, one for ECG and one for blood
 * oxygen, each grouped by day. initialize() takes both day-keyed maps from the host
 * EcgHcgCheckActivity, sorts each map's day keys newest first, and concatenates the records day by
 * day in that order into a flat list; each adapter gets the key list, the flat list and the map. A
 * click on an ECG row stores its position, and the ECG button later opens the pro analysis for the
 * record at that index. The other buttons move on to the upload fragment or expand one list by
 * hiding the other.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.ecg.EcgHcgCheckActivity;
import com.belsavex.ichoice.healthcheck.adapter.EcgSyncDataHistoryAdapter;
import com.belsavex.ichoice.healthcheck.adapter.OxSyncDataHistoryAdapter;

import app.util.Logger;
import ecg.analysis.EcgAnalyzer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.HealthRecord;

/**
 * Registers itself as the ECG adapter's item listener so that row clicks reach onItemViewClick.
 */
public class EcgHcgSyncDataInfoFragment extends BaseFragment implements EcgSyncDataHistoryAdapter.ItemClickListener {

    private String TAG = getClass().getSimpleName();

    /**
     * The view binding assigns these fields directly, so they must not be private.
     */
    @BindView(R.id.rl_ecg_data)
    public RecyclerView rl_ecg_data;
    @BindView(R.id.rl_ox_data)
    public RecyclerView rl_ox_data;
    @BindView(R.id.cardview_ecg_data)
    public CardView cardview_ecg_data;
    @BindView(R.id.cardview_ox_data)
    public CardView cardview_ox_data;
    @BindView(R.id.ll_ok)
    public LinearLayout ll_ok;
    @BindView(R.id.tv_ox_is_open)
    public TextView tv_ox_is_open;
    @BindView(R.id.tv_ecg_is_open)
    public TextView tv_ecg_is_open;
    @BindView(R.id.iv_ecg_info)
    public ImageView iv_ecg_info;
    @BindView(R.id.iv_ox_info)
    public ImageView iv_ox_info;
    @BindView(R.id.ll_ecg_open)
    public LinearLayout ll_ecg_open;

    private List<String> ecgMeasureTimeList=new ArrayList<>(); //心电文件按时间分类数组
    private List<String> oxMeasureTimeList=new ArrayList<>();  //血氧文件按时间分类数组
    private List<HealthRecord> oxMeasureDataList=new ArrayList<>();//血氧数据源
    private List<HealthRecord> ecgMeasureDataList=new ArrayList<>();//心电数据源

    private EcgSyncDataHistoryAdapter ecgSyncDataHistoryAdapter;
    private OxSyncDataHistoryAdapter oxSyncDataHistoryAdapter;

    private Map<String, ArrayList<HealthRecord>> ecgMap=new HashMap<>();//心电文件
    private Map<String, ArrayList<HealthRecord>> oxMap=new HashMap<>(); //血氧文件

    /**
     * Starts at 0, so pressing the ECG button before any row is clicked analyses the first record
     * of the newest day.
     */
    private int ecgClickPosition; //心电item点击位置

    /**
     * The two expand flags are toggled independently, by clicks on ll_ecg_open and ll_ox.
     */
    private boolean isFullEcgDataShow; //心电列表是否全屏展开
    private boolean isFullOxDataShow; //血氧列表是否全屏展开

    /**
     * Sorts date strings in place, latest day first, by parsing each one with the pattern
     * yyyy-MM-dd. Only the leading date is read, so text after it does not change the order. A key
     * that fails to parse prints its stack trace and compares as equal to the other key.
     */
    private void ListSort(List<String> l ) {
        Collections.sort(l, new Comparator<String>() {
            @Override
            public int compare(String s, String t1) {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date dt1 = f.parse(s);
                    Date dt2 = f.parse(t1);
                    if (dt1.getTime() > dt2.getTime()) {
                        return -1;
                    } else if (dt1.getTime() < dt2.getTime()) {
                        return 1;
                    } else {
                        return 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
    }


    @Override
    public int contentViewID() {
        return R.layout.activity_ecg_ox_sync_data_info;
    }


    @Override
    public void initialize() {
        // getActivity() is cast to EcgHcgCheckActivity, so this fragment works only inside that
        // activity; it registers itself there before taking the shared maps.
        Logger.log(TAG, "initialize");
        ((EcgHcgCheckActivity) getActivity()).setEcgUploadHistoryDataFragment(this);
        ecgMap = ((EcgHcgCheckActivity) getActivity()).getEcgMap();
        oxMap = ((EcgHcgCheckActivity) getActivity()).getOxMap();

        // Each day key is added and the list is sorted again, so after the loop the keys run
        // newest first; an empty map leaves the list empty.
        for (Map.Entry<String, ArrayList<HealthRecord>> entry : ecgMap.entrySet()) {
            ecgMeasureTimeList.add(entry.getKey());
            ListSort(ecgMeasureTimeList);//按时间从大到小排序
        }
        for (Map.Entry<String, ArrayList<HealthRecord>> entry : oxMap.entrySet()) {
            oxMeasureTimeList.add(entry.getKey());
            ListSort(oxMeasureTimeList);//按时间从大到小排序
        }
        // Records are appended in sorted key order, so each day's records sit together and the
        // flat index follows the same order as the keys.
        for(String s : ecgMeasureTimeList){
            ecgMeasureDataList.addAll(ecgMap.get(s));
        }
        for(String s : oxMeasureTimeList){
            oxMeasureDataList.addAll(oxMap.get(s));
        }


        rl_ecg_data.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rl_ox_data.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        ecgSyncDataHistoryAdapter = new EcgSyncDataHistoryAdapter(getContext(),ecgMeasureTimeList,ecgMeasureDataList,ecgMap);
        // Only the ECG adapter reports item clicks here; the oxygen list has no selection.
        ecgSyncDataHistoryAdapter.setListener(this);
        oxSyncDataHistoryAdapter = new OxSyncDataHistoryAdapter(getContext(),oxMeasureTimeList,oxMeasureDataList,oxMap);
        rl_ecg_data.setAdapter(ecgSyncDataHistoryAdapter);
        rl_ox_data.setAdapter(oxSyncDataHistoryAdapter);

        // Without oxygen data, both the oxygen card and the ECG expand control are hidden, leaving
        // only the ECG list.
        if (!EcgHcgCheckActivity.cantainsOx){
            cardview_ox_data.setVisibility(View.GONE);
            ll_ecg_open.setVisibility(View.GONE);
        }

    }


    @OnClick({R.id.bt_ecg, R.id.btn_finish,R.id.ll_ecg_open,R.id.ll_ox})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ecg://ECG button
                // The empty check stops an empty session from indexing the list. ecgClickPosition
                // is used as an index into the flattened ECG records, so the adapter must report
                // positions in that list.
                if (!ecgMeasureDataList.isEmpty()) {
                    HealthRecord record = ecgMeasureDataList.get(ecgClickPosition);
                    EcgAnalyzer.startEcgProAnalysis(getActivity(), record);
                }
                break;
            case R.id.btn_finish://结束按钮
                switchFragment(new EcgHcgUploadDataFragment(),R.id.fl_ecg);
                break;
            case R.id.ll_ecg_open:
                // Expanding hides the oxygen card and the ll_ok row and switches the label and
                // icon to the close state; the next click restores them.
                if (!isFullEcgDataShow){
                    isFullEcgDataShow = true;
                    cardview_ox_data.setVisibility(View.GONE);
                    ll_ok.setVisibility(View.GONE);
                    tv_ecg_is_open.setText(R.string.ecg_ox_close);
                    iv_ecg_info.setImageResource(R.mipmap.ecg_ox_close);
                }else {
                    isFullEcgDataShow = false;
                    cardview_ox_data.setVisibility(View.VISIBLE);
                    ll_ok.setVisibility(View.VISIBLE);
                    tv_ecg_is_open.setText(R.string.ecg_ox_open);
                    iv_ecg_info.setImageResource(R.mipmap.ecg_ox_open);
                }
                break;
            case R.id.ll_ox:
                if (!isFullOxDataShow){
                    isFullOxDataShow = true;
                    cardview_ecg_data.setVisibility(View.GONE);
                    ll_ok.setVisibility(View.GONE);
                    tv_ox_is_open.setText(R.string.ecg_ox_close);
                    iv_ox_info.setImageResource(R.mipmap.ecg_ox_close);
                }else {
                    isFullOxDataShow = false;
                    cardview_ecg_data.setVisibility(View.VISIBLE);
                    ll_ok.setVisibility(View.VISIBLE);
                    tv_ox_is_open.setText(R.string.ecg_ox_open);
                    iv_ox_info.setImageResource(R.mipmap.ecg_ox_open);
                }
                break;
        }

    }

    /**
     * Only records the position; nothing is analysed until the ECG button is pressed.
     */
    @Override
    public void onItemViewClick(int position) {
        ecgClickPosition = position;
        Logger.log(TAG, " position  " + position);
    }

}
