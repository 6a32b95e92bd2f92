/*
 * Fragment that lists synced ECG and oximeter history, each as records grouped under
 * measurement-time keys taken from the host activity's maps. initialize() copies the keys, sorts
 * them newest first, flattens the record lists in that order and gives keys, records and map to
 * one adapter per RecyclerView. When the activity's static cantainsOx flag is false, the oximeter
 * card and the ECG card's expand toggle are hidden. Otherwise each card header toggles between
 * expanded, with the other card and ll_ok hidden, and normal. ECG item clicks store a position
 * that bt_ecg uses to choose the record to analyse, and btn_finish moves on to the upload screen
 * in the fl_ecg container.
 */
package com.belsavex.ichoice.healthcheck.activity.ecg;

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
import com.belsavex.ichoice.healthcheck.adapter.EcgSyncDataHistoryAdapter;
import com.belsavex.ichoice.healthcheck.adapter.OxSyncDataHistoryAdapter;
import com.belsavex.ichoice.healthcheck.fragment.ecg.FenreVanUploadDataFragment;

import app.util.Logger;
import ecg.analysis.EcgAnalyzer;

import app.model.HealthRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the synced ECG and oximeter history data.
 */
public class FenreVanSyncDataInfoFragment extends BaseFragment implements EcgSyncDataHistoryAdapter.ItemClickListener {

    @BindView(R.id.rl_ecg_data)
    public RecyclerView rl_ecg_data;
    @BindView(R.id.rl_ox_data)
    public RecyclerView rl_ox_data;
    @BindView(R.id.cardview_ecg_data)
    public CardView cardview_ecg_data;
    @BindView(R.id.cardview_ox_data)
    public CardView cardview_ox_data;
    /**
     * Hidden whenever either card is expanded and shown again when it collapses.
     */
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
    /**
     * Bound as a field, unlike the Pro variant, so initialize() can hide it when there is no
     * oximeter data.
     */
    @BindView(R.id.ll_ecg_open)
    public LinearLayout ll_ecg_open;

    private EcgSyncDataHistoryAdapter ecgSyncDataHistoryAdapter;
    private OxSyncDataHistoryAdapter oxSyncDataHistoryAdapter;
    private String TAG = this.getClass().getSimpleName();
    /**
     * True while the ECG card is expanded, so the oximeter card and ll_ok are hidden; only
     * ll_ecg_open clicks flip it.
     */
    private boolean isFullEcgDataShow;
    /**
     * Mirror of isFullEcgDataShow for the oximeter card, flipped only by ll_ox clicks.
     */
    private boolean isFullOxDataShow;

    /**
     * Keys of ecgMap, sorted newest first by ListSort in initialize().
     */
    private List<String> ecgMeasureTimeList = new ArrayList<>();
    private List<String> oxMeasureTimeList = new ArrayList<>();
    private List<HealthRecord> oxMeasureDataList = new ArrayList<>();
    /**
     * All ECG records, appended group by group in the order of ecgMeasureTimeList;
     * ecgClickPosition indexes this list.
     */
    private List<HealthRecord> ecgMeasureDataList = new ArrayList<>();
    private Map<String, ArrayList<HealthRecord>> ecgMap = new HashMap<>();
    private Map<String, ArrayList<HealthRecord>> oxMap = new HashMap<>();
    /**
     * Starts at 0, so bt_ecg analyses the first flattened record until an item click sets another
     * position.
     */
    private int ecgClickPosition;

    @OnClick({R.id.ll_ecg_open, R.id.ll_ox, R.id.bt_ecg, R.id.btn_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_ecg_open:
                // Each branch sets the flag to the opposite state and swaps the header text and
                // icon between the open and close resources.
                if (isFullEcgDataShow) {
                    isFullEcgDataShow = false;
                    cardview_ox_data.setVisibility(View.VISIBLE);
                    ll_ok.setVisibility(View.VISIBLE);
                    tv_ecg_is_open.setText(R.string.ecg_ox_open);
                    iv_ecg_info.setImageResource(R.mipmap.ecg_ox_open);
                } else {
                    isFullEcgDataShow = true;
                    cardview_ox_data.setVisibility(View.GONE);
                    ll_ok.setVisibility(View.GONE);
                    tv_ecg_is_open.setText(R.string.ecg_ox_close);
                    iv_ecg_info.setImageResource(R.mipmap.ecg_ox_close);
                }
                break;
            case R.id.ll_ox:
                if (isFullOxDataShow) {
                    isFullOxDataShow = false;
                    cardview_ecg_data.setVisibility(View.VISIBLE);
                    ll_ok.setVisibility(View.VISIBLE);
                    tv_ox_is_open.setText(R.string.ecg_ox_open);
                    iv_ox_info.setImageResource(R.mipmap.ecg_ox_open);
                } else {
                    isFullOxDataShow = true;
                    cardview_ecg_data.setVisibility(View.GONE);
                    ll_ok.setVisibility(View.GONE);
                    tv_ox_is_open.setText(R.string.ecg_ox_close);
                    iv_ox_info.setImageResource(R.mipmap.ecg_ox_close);
                }
                break;

            case R.id.bt_ecg:
                // Without this guard, get(0) on an empty list would throw
                // IndexOutOfBoundsException when no ECG data was synced.
                if (!ecgMeasureDataList.isEmpty()) {
                    HealthRecord record = ecgMeasureDataList.get(ecgClickPosition);
                    EcgAnalyzer.startEcgProAnalysis(getActivity(), record);
                }
                break;

            case R.id.btn_finish:
                // A new upload fragment is created on every click and handed to switchFragment
                // with the fl_ecg container id.
                switchFragment(new FenreVanUploadDataFragment(), R.id.fl_ecg);
                break;
        }
    }


    /**
     * 排序-按测量时间-先近后远
     */
    private void ListSort(List<String> list) {
        // Collections.sort is stable, so keys that compare equal keep the order they already had
        // in the list.
        Collections.sort(list, new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                // Only the leading date part is read: DateFormat.parse(String) ignores trailing
                // text after the pattern, so two keys from the same day compare equal.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date dt1 = dateFormat.parse(obj1);
                    Date dt2 = dateFormat.parse(obj2);
                    // Returning -1 when the first date is later puts later dates first: a key one
                    // day after another sorts ahead of it.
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

    /**
     * The host must be an FenreVanCheckActivity, or the casts throw ClassCastException.
     */
    @Override
    public void initialize() {
        Logger.log(TAG, "initialize");
        ((FenreVanCheckActivity) getActivity()).setEcgUploadHistoryDataFragment(this);
        ecgMap = ((FenreVanCheckActivity) getActivity()).getEcgMap();
        oxMap = ((FenreVanCheckActivity) getActivity()).getOxMap();

        // The list is re-sorted after every key is added, so once the loop ends it holds all keys,
        // newest first.
        for (Map.Entry<String, ArrayList<HealthRecord>> entry : ecgMap.entrySet()) {
            ecgMeasureTimeList.add(entry.getKey());
            ListSort(ecgMeasureTimeList);
        }

        for (Map.Entry<String, ArrayList<HealthRecord>> entry : oxMap.entrySet()) {
            oxMeasureTimeList.add(entry.getKey());
            ListSort(oxMeasureTimeList);
        }

        // Keys come from the same map, so each lookup returns that key's group; groups are
        // appended newest first.
        for (String data : ecgMeasureTimeList) {
            ecgMeasureDataList.addAll(ecgMap.get(data));
        }

        for (String data : oxMeasureTimeList) {
            oxMeasureDataList.addAll(oxMap.get(data));
        }

        // Vertical, not reversed, so rows appear in list order with the newest group at the top.
        rl_ecg_data.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rl_ox_data.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        ecgSyncDataHistoryAdapter = new EcgSyncDataHistoryAdapter(getContext(),
                ecgMeasureTimeList, ecgMeasureDataList, ecgMap);
        // Makes item clicks in the ECG list reach onItemViewClick; the oximeter adapter gets no
        // listener.
        ecgSyncDataHistoryAdapter.setListener(this);
        oxSyncDataHistoryAdapter = new OxSyncDataHistoryAdapter(getContext(), oxMeasureTimeList, oxMeasureDataList, oxMap);

        rl_ecg_data.setAdapter(ecgSyncDataHistoryAdapter);
        rl_ox_data.setAdapter(oxSyncDataHistoryAdapter);

        // Read from a static field of the activity, so it reflects whatever value was set there
        // before this fragment initialised.
        if(!FenreVanCheckActivity.cantainsOx){
            cardview_ox_data.setVisibility(View.GONE);
            // Hiding ll_ecg_open removes the toggle, because its only effect is to hide or show
            // the oximeter card and ll_ok.
            ll_ecg_open.setVisibility(View.GONE);
        }

    }

    @Override
    public int contentViewID() {
        return R.layout.activity_ecg_ox_sync_data_info;
    }

    @Override
    public void onItemViewClick(int position) {
        // Only records the position; the analysis starts later from the bt_ecg click.
        ecgClickPosition = position;
        Logger.log(TAG, " position " + " " + position);
    }
}
