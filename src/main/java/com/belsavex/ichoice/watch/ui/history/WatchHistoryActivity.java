package com.belsavex.ichoice.watch.ui.history;

import androidx.fragment.app.FragmentTransaction;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;

/**
 * One type of the watch's stored measurements by day: SpO2, BP or ECG, told by the
 * "watch_history" extra, which WatchHistoricalFragment reads from this screen's intent.
 */
public class WatchHistoryActivity extends BaseActivty {

    @Override
    public int contentViewID() {
        return R.layout.activity_watch_history;
    }

    @Override
    public void initialize() {
        String type = getIntent().getStringExtra("watch_history");
        int title = R.string.watch_history_spo2;
        if ("BP".equals(type)) {
            title = R.string.watch_history_bp;
        } else if ("ECG".equals(type)) {
            title = R.string.watch_history_ecg;
        }
        setTopTitle(getString(title), true);
        setLeftBtnFinish();
        if (getSupportFragmentManager().findFragmentById(R.id.fl_watch_history) == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fl_watch_history, new WatchHistoricalFragment());
            transaction.commitAllowingStateLoss();
        }
    }
}
