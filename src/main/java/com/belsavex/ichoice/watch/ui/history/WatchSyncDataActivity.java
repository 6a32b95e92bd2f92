/*
 * Shows a watch's synced measurement history as three grouped lists: blood pressure, blood oxygen
 * and ECG. initialize reads a WatchHistory from the launching intent's extras and buckets each
 * record by calendar day into one of three maps. It then sorts the day keys newest first, sorts
 * each day's records newest first, and flattens them into per-type record lists. Each type has a
 * pair of RecyclerViews sharing one adapter built from the day keys, the flattened list and the
 * map. onClick toggles which list of a pair is visible and updates that section's label and icon.
 */
package com.belsavex.ichoice.watch.ui.history;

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
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.watch.ui.history.adpter.WatchBpSyncDataHistoryAdapter;
import com.belsavex.ichoice.watch.ui.history.adpter.WatchEcgDataHistoryAdapter;
import com.belsavex.ichoice.watch.ui.history.adpter.WatchOxSyncDataHistoryAdapter;

import app.util2.DateUtils2;
import watch.history.WatchHistory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.WatchMeasureRecord;

public class WatchSyncDataActivity extends BaseActivty {

    private String TAG = getClass().getSimpleName();

    /**
     * One adapter per measurement type; initialize attaches each one to both RecyclerViews of its
     * pair.
     */
    private WatchEcgDataHistoryAdapter watchEcgDataHistoryAdapter;
    private WatchOxSyncDataHistoryAdapter oxSyncDataHistoryAdapter;
    private WatchBpSyncDataHistoryAdapter bpSyncDataHistoryAdapter;


    /**
     * Distinct "MM/dd/yyyy" day keys that have ECG records, ordered newest first by ListSort; the
     * ox and bp key lists below follow the same rule for their maps.
     */
    private List<String> ecgMeasureTimeList = new ArrayList<>();

    private List<String> oxMeasureTimeList = new ArrayList<>();

    private List<String> bpMeasureTimeList = new ArrayList<>();


    /**
     * Every record of one type, concatenated day by day in the order of the matching day-key list,
     * with each day's block itself newest first.
     */
    private List<WatchMeasureRecord> oxMeasureDataList = new ArrayList<>();
    private List<WatchMeasureRecord> ecgMeasureDataList = new ArrayList<>();
    private List<WatchMeasureRecord> bpMeasureDataList = new ArrayList<>();

    /**
     * Maps a day key to that day's records. ListSortData sorts these lists in place, so an adapter
     * sees the same order whether it reads the map or the flattened list.
     */
    private Map<String, ArrayList<WatchMeasureRecord>> ecgMap = new HashMap<>();
    private Map<String, ArrayList<WatchMeasureRecord>> oxMap = new HashMap<>();
    private Map<String, ArrayList<WatchMeasureRecord>> bpMap = new HashMap<>();

    /**
     * Replaced in initialize by the list carried in the intent's WatchHistory.
     */
    private List<WatchMeasureRecord> historyList = new ArrayList<>();

    @BindView(R.id.rl_ecg_data)
    public RecyclerView rl_ecg_data;

    @BindView(R.id.rl_ox_data)
    public RecyclerView rl_ox_data;


    @BindView(R.id.rl_bp_data)
    public RecyclerView rl_bp_data;


    @BindView(R.id.rl_ecg_data1)
    public RecyclerView rl_ecg_data1;

    @BindView(R.id.rl_ox_data1)
    public RecyclerView rl_ox_data1;

    @BindView(R.id.rl_bp_data1)
    public RecyclerView rl_bp_data1;

    @BindView(R.id.cardview_ecg_data)
    public CardView cardview_ecg_data;

    @BindView(R.id.cardview_ox_data)
    public CardView cardview_ox_data;

    @BindView(R.id.cardview_bp_data)
    public CardView cardview_bp_data;

    @BindView(R.id.ll_ok)
    public LinearLayout ll_ok;

    @BindView(R.id.tv_ox_is_open)
    public TextView tv_ox_is_open;

    @BindView(R.id.tv_ecg_is_open)
    public TextView tv_ecg_is_open;

    @BindView(R.id.tv_bp_is_open)
    public TextView tv_bp_is_open;

    @BindView(R.id.iv_ecg_info)
    public ImageView iv_ecg_info;

    @BindView(R.id.iv_bp_info)
    public ImageView iv_bp_info;

    @BindView(R.id.iv_ox_info)
    public ImageView iv_ox_info;


    /**
     * Tracks which list of the pair onClick last made visible: true means rl_bp_data1 is shown and
     * rl_bp_data is hidden; the two flags below do the same for ECG and ox.
     */
    private boolean isFullBpDataShow;


    private boolean isFullEcgDataShow;


    private boolean isFullOxDataShow;
    @BindView(R.id.ll_sys)
    public LinearLayout ll_sys;

    @BindView(R.id.ll_spo2)
    public LinearLayout ll_spo2;

    @BindView(R.id.ll_hr)
    public LinearLayout ll_hr;

    /**
     * Vertical managers with vertical scrolling switched off, so a list never scrolls on its own.
     * RecyclerView rejects a LayoutManager that is already attached elsewhere, which is why each
     * of the six lists gets its own instance.
     */
    public LinearLayoutManager ecgLinearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
        @Override
        public boolean canScrollVertically() {
            return false;
        }
    };

    public LinearLayoutManager ecgLinearLayoutManager1 = new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
        @Override
        public boolean canScrollVertically() {
            return false;
        }
    };


    public LinearLayoutManager oxLinearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
        @Override
        public boolean canScrollVertically() {
            return false;
        }
    };


    public LinearLayoutManager oxLinearLayoutManager1 = new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
        @Override
        public boolean canScrollVertically() {
            return false;
        }
    };


    public LinearLayoutManager bpLinearLayoutManager1 = new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
        @Override
        public boolean canScrollVertically() {
            return false;
        }
    };

    public LinearLayoutManager bpLinearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
        @Override
        public boolean canScrollVertically() {
            return false;
        }
    };


    // Sorts the "MM/dd/yyyy" day keys newest first.
    private void ListSort(List<String> list) {
        // A new SimpleDateFormat is made for each comparison. If either key fails to parse, the
        // stack trace is printed and the pair counts as equal, so Collections.sort, being stable,
        // keeps their existing order.
        Collections.sort(list, new Comparator<String>() {

            @Override
            public int compare(String o1, String o2) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");
                try {
                    Date date1 = simpleDateFormat.parse(o1);
                    Date date2 = simpleDateFormat.parse(o2);


                    // The larger epoch value is the later day and returns -1, so it sorts ahead;
                    // two equal days return 0.
                    if (date1.getTime() > date2.getTime()) {
                        return -1;
                    } else if (date1.getTime() < date2.getTime()) {
                        return 1;
                    } else {
                        return 0;
                    }

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return 0;
            }

        });
    }


    // Sorts the records of one day by measure time, newest first.
    private void ListSortData(List<WatchMeasureRecord> list) {
        Collections.sort(list, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {

                // Uses the same "yyyy-MM-dd HH:mm:ss" pattern initialize uses to read
                // getMeasureTime. For example, a record at 10:30:00 sorts ahead of one at 09:15:00
                // on the same day, and a time that fails to parse compares equal to anything.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date date1 = simpleDateFormat.parse(((WatchMeasureRecord) o1).getMeasureTime());
                    Date date2 = simpleDateFormat.parse(((WatchMeasureRecord) o2).getMeasureTime());


                    if (date1.getTime() > date2.getTime()) {
                        return -1;
                    } else if (date1.getTime() < date2.getTime()) {
                        return 1;
                    } else {
                        return 0;
                    }

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return 0;
            }

        });
    }


    @Override
    public int contentViewID() {
        return R.layout.activity_watch_sync_data_info;
    }

    @Override
    public void initialize() {
        setTopTitle(getString(R.string.watch), true);
        setLeftBtnFinish();

        // Expects the intent to carry a Serializable WatchHistory under "watch_history"; the whole
        // screen is built from its list.
        WatchHistory watch_history = (WatchHistory) getIntent().getExtras().getSerializable("watch_history");
        historyList = watch_history.getList();
        for (WatchMeasureRecord watchMeasureRecord : historyList) {
            // Reduces the full timestamp to a day key, so all records from one calendar day fall
            // into the same bucket whatever their time of day.
            String measureTime = DateUtils2.formatDate(DateUtils2.parseDate(watchMeasureRecord.getMeasureTime(), "yyyy-MM-dd HH:mm:ss"), "MM/dd/yyyy");


            // The type checks are ordered. A record with a non-zero bp type counts as blood
            // pressure even if its ox or ECG type is also set, ox wins over ECG, and a record
            // whose three types are all zero goes into no map.
            if (watchMeasureRecord.getBpType() != 0) {

                // The first record of a day creates that day's list; later records of the same day
                // append to it.
                if (!bpMap.containsKey(measureTime)) {
                    ArrayList<WatchMeasureRecord> list = new ArrayList<>();
                    list.add(watchMeasureRecord);
                    bpMap.put(measureTime, list);
                } else {
                    bpMap.get(measureTime).add(watchMeasureRecord);
                }


            } else if (watchMeasureRecord.getOxType() != 0) {

                if (!oxMap.containsKey(measureTime)) {
                    ArrayList<WatchMeasureRecord> list = new ArrayList<>();
                    list.add(watchMeasureRecord);
                    oxMap.put(measureTime, list);
                } else {

                    oxMap.get(measureTime).add(watchMeasureRecord);

                }

            } else if (watchMeasureRecord.getEcgType() != 0) {
                if (!ecgMap.containsKey(measureTime)) {
                    ArrayList<WatchMeasureRecord> list = new ArrayList<>();
                    list.add(watchMeasureRecord);
                    ecgMap.put(measureTime, list);
                } else {
                    ecgMap.get(measureTime).add(watchMeasureRecord);
                }
            }

        }


        // HashMap iteration order is unspecified, so the key list becomes newest first only
        // through ListSort. After the loop, the list holds each map key exactly once.
        for (Map.Entry<String, ArrayList<WatchMeasureRecord>> entry : ecgMap.entrySet()) {
            ecgMeasureTimeList.add(entry.getKey());
            ListSort(ecgMeasureTimeList);
        }


        for (Map.Entry<String, ArrayList<WatchMeasureRecord>> entry : oxMap.entrySet()) {
            oxMeasureTimeList.add(entry.getKey());
            ListSort(oxMeasureTimeList);
        }


        for (Map.Entry<String, ArrayList<WatchMeasureRecord>> entry : bpMap.entrySet()) {
            bpMeasureTimeList.add(entry.getKey());
            ListSort(bpMeasureTimeList);
        }


        // Walking the sorted day keys and appending each sorted day gives a flat list ordered
        // newest day first, and newest record first within a day.
        for (String day : ecgMeasureTimeList) {
            List<WatchMeasureRecord> dayRecords = ecgMap.get(day);
            ListSortData(dayRecords);
            ecgMeasureDataList.addAll(dayRecords);
        }


        for (String day : oxMeasureTimeList) {
            List<WatchMeasureRecord> dayRecords = oxMap.get(day);
            ListSortData(dayRecords);
            oxMeasureDataList.addAll(dayRecords);
        }

        for (String day : bpMeasureTimeList) {
            List<WatchMeasureRecord> dayRecords = bpMap.get(day);
            ListSortData(dayRecords);
            bpMeasureDataList.addAll(dayRecords);
        }


        // Each manager is used exactly once.
        rl_ecg_data.setLayoutManager(ecgLinearLayoutManager);

        rl_ox_data.setLayoutManager(oxLinearLayoutManager);

        rl_bp_data.setLayoutManager(bpLinearLayoutManager);


        rl_ecg_data1.setLayoutManager(ecgLinearLayoutManager1);

        rl_ox_data1.setLayoutManager(oxLinearLayoutManager1);

        rl_bp_data1.setLayoutManager(bpLinearLayoutManager1);


        // Each adapter receives the very list and map objects built above, so they must be
        // complete before this point; initialize does not rebuild them afterwards.
        watchEcgDataHistoryAdapter = new WatchEcgDataHistoryAdapter(this, ecgMeasureTimeList, ecgMeasureDataList, ecgMap);

        oxSyncDataHistoryAdapter = new WatchOxSyncDataHistoryAdapter(this, oxMeasureTimeList, oxMeasureDataList, oxMap);

        bpSyncDataHistoryAdapter = new WatchBpSyncDataHistoryAdapter(this, bpMeasureTimeList, bpMeasureDataList, bpMap);


        // Both lists of a pair show the same data through one adapter; onClick only switches which
        // of the two is visible.
        rl_ecg_data.setAdapter(watchEcgDataHistoryAdapter);
        rl_ox_data.setAdapter(oxSyncDataHistoryAdapter);
        rl_bp_data.setAdapter(bpSyncDataHistoryAdapter);


        rl_ecg_data1.setAdapter(watchEcgDataHistoryAdapter);
        rl_ox_data1.setAdapter(oxSyncDataHistoryAdapter);
        rl_bp_data1.setAdapter(bpSyncDataHistoryAdapter);


    }

    @OnClick({R.id.ll_ox, R.id.ll_ecg_open, R.id.ll_bp, R.id.btn_finish})
    public void onClick(View view) {
        // All three sections behave alike: the flag records which list of the pair is on screen,
        // and the label text and icon change together with it.
        switch (view.getId()) {

            case R.id.btn_finish:
                // btn_finish simply closes the screen.
                finish();
                break;
            case R.id.ll_ox:

                // A true flag means rl_ox_data1 is showing, so this branch switches back to
                // rl_ox_data and sets the "Fold" label with the open icon.
                if (isFullOxDataShow) {
                    isFullOxDataShow = false;
                    tv_ox_is_open.setText("Fold");
                    iv_ox_info.setImageResource(R.mipmap.ecg_ox_open);


                    rl_ox_data.setVisibility(View.VISIBLE);
                    rl_ox_data1.setVisibility(View.GONE);

                } else {
                    // Reached while the flag is false, including the first tap, since the flag
                    // starts false. It hides rl_ox_data and shows rl_ox_data1.
                    isFullOxDataShow = true;
                    rl_ox_data.setVisibility(View.GONE);
                    rl_ox_data1.setVisibility(View.VISIBLE);

                    tv_ox_is_open.setText("unfold");
                    iv_ox_info.setImageResource(R.mipmap.ecg_ox_close);
                }

                break;
            case R.id.ll_ecg_open:

                // Same toggle as the ox section, applied to the ECG pair.
                if (isFullEcgDataShow) {
                    isFullEcgDataShow = false;

                    tv_ecg_is_open.setText("Fold");
                    rl_ecg_data.setVisibility(View.VISIBLE);
                    rl_ecg_data1.setVisibility(View.GONE);
                    iv_ecg_info.setImageResource(R.mipmap.ecg_ox_open);

                } else {
                    isFullEcgDataShow = true;
                    rl_ecg_data.setVisibility(View.GONE);
                    rl_ecg_data1.setVisibility(View.VISIBLE);


                    tv_ecg_is_open.setText("unfold");
                    iv_ecg_info.setImageResource(R.mipmap.ecg_ox_close);
                }

                break;


            case R.id.ll_bp:

                // Same toggle as the ox section, applied to the blood-pressure pair.
                if (isFullBpDataShow) {
                    isFullBpDataShow = false;
                    rl_bp_data.setVisibility(View.VISIBLE);
                    rl_bp_data1.setVisibility(View.GONE);
                    tv_bp_is_open.setText("Fold");
                    iv_bp_info.setImageResource(R.mipmap.ecg_ox_open);
                } else {
                    isFullBpDataShow = true;
                    rl_bp_data.setVisibility(View.GONE);
                    rl_bp_data1.setVisibility(View.VISIBLE);
                    tv_bp_is_open.setText("unfold");
                    iv_bp_info.setImageResource(R.mipmap.ecg_ox_close);
                }

                break;
        }
    }


    /**
     * These lifecycle overrides only delegate to the superclass.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
