/*
 * Lists the records from a finished sync. initialize reads the id list from the arguments and
 * loads each record from EcgAndOxDataRepository for the current user id. It shows them in a
 * vertical RecyclerView through MD100SSyncResultAdapter, in the same order as the ids. The finish
 * button gives the host MD100SDeviceActivity a new MD100SDeviceFragment.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecgbp;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.ecgbp.MD100SDeviceActivity;
import com.belsavex.ichoice.healthcheck.adapter.MD100SSyncResultAdapter;

import app.data.ecg.EcgAndOxDataRepository;
import app.util.Logger;
import app.model.HealthRecord;

import java.util.ArrayList;
import java.util.List;

public class MD100SSyncResultFragment extends BaseFragment {
    @BindView(R.id.rv_sync_result)
    public RecyclerView rv_sync_result;
    private String TAG = this.getClass().getSimpleName();
    private List<HealthRecord> ecgAndOxDataList = new ArrayList<>();
    /**
     * Replaced by the argument list in initialize. If the key is missing,
     * Bundle.getStringArrayList returns null and the loop below throws NullPointerException.
     */
    private ArrayList<String> ids = new ArrayList<>();
    private MD100SSyncResultAdapter md100SSyncResultAdapter;


    @Override
    public int contentViewID() {
        return R.layout.fragment_md100s_sync_result;
    }

    /**
     * LinearLayout.VERTICAL is passed where RecyclerView expects its own orientation constant;
     * both equal 1, and the annotation silences the lint check for that.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void initialize() {
        Logger.log(TAG, "initialize");
        EcgAndOxDataRepository ecgAndOxDataRepository = new EcgAndOxDataRepository(getActivity());
        Bundle extras = getArguments();
        // With no arguments, the list stays empty and no adapter is attached.
        if (extras != null) {
            ids = extras.getStringArrayList("sync_result_id_list");
            for (String uuid: ids) {
                // One repository lookup per id, each result added as returned, so two ids give two
                // entries even if the ids are equal.
                ecgAndOxDataList.add(ecgAndOxDataRepository.getOxDataByUuid(IchoiceApplication.getInstance().userProfileInfo.getUserId(), uuid));
            }
        }

        // An empty list leaves the RecyclerView without an adapter or layout manager, so it shows
        // nothing.
        if (ecgAndOxDataList.size() > 0) {
            md100SSyncResultAdapter = new MD100SSyncResultAdapter(getActivity(), ecgAndOxDataList);
            rv_sync_result.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false));
            rv_sync_result.setAdapter(md100SSyncResultAdapter);
        }
    }

    @OnClick({R.id.tv_finish})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_finish) {
            ((MD100SDeviceActivity) getActivity()).switchFragment(new MD100SDeviceFragment());
        }
    }

    /**
     * The lifecycle overrides below only call the superclass, and most also log the step under
     * TAG.
     */
    @Override
    public void onStart() {
        super.onStart();
        Logger.log(TAG, "  onStart ");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log(TAG, "  onResume ");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.log(TAG, "  onStop ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(TAG, "  onDestroy ");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
