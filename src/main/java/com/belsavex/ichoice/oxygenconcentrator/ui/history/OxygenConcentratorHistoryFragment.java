/*
 * Lists the oxygen concentrator history records from the view model in a RecyclerView and shows a
 * non-cancelable upload progress dialog. Progress values arrive as Integer payloads of
 * "token_upload_history" messages on the Messenger bus and go through showGetDataDialog. initData
 * creates the adapter before initViewObservable starts pushing record lists into it.
 */
package com.belsavex.ichoice.oxygenconcentrator.ui.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belsavex.ichoice.BR;
import com.belsavex.ichoice.R;
import com.belsavex.ichoice.databinding.FragmentOxygenConcentratorHistoryBinding;
import com.belsavex.ichoice.oxygenconcentrator.OxygenConcentratorViewModelFactory;
import com.belsavex.ichoice.oxygenconcentrator.RxBaseFragment;
import com.belsavex.ichoice.oxygenconcentrator.adapter.OxygenConcentratorHistoryDataAdapter;

import app.model.OxygenConcentratorData;

import app.util.Logger;
import app.util.ThreadUtils;

import me.goldze.mvvmhabit.binding.command.BindingConsumer;
import me.goldze.mvvmhabit.bus.Messenger;

import java.util.List;

public class OxygenConcentratorHistoryFragment extends RxBaseFragment<FragmentOxygenConcentratorHistoryBinding, OxygenConcentratorHistoryFragmentViewModel> {

    private OxygenConcentratorHistoryDataAdapter adapter;
    private OxygenConcentratorUploadDialogFragment uploadDialogFragment;
    private String currentMonth;


    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_oxygen_concentrator_history;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }


    @Override
    public void initData() {
        binding.rlHistory.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new OxygenConcentratorHistoryDataAdapter(getContext());
        binding.rlHistory.setAdapter(adapter);
    }


    /**
     * Does nothing once the fragment is detached from its activity. A new dialog fragment is
     * created only when there is none or the existing one has no dialog; otherwise the existing
     * one only gets the new progress value.
     */
    private void showGetDataDialog(Integer integer) {
        if (getActivity() != null) {
            if (uploadDialogFragment == null || (uploadDialogFragment != null && uploadDialogFragment.getDialog() == null)) {
                Logger.log("进度条为空，新建");
                uploadDialogFragment = new OxygenConcentratorUploadDialogFragment();
                uploadDialogFragment.setCancelable(false);
                // commitNow adds the dialog synchronously, so it is in the activity's fragment
                // manager before the progress update is scheduled.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .add(uploadDialogFragment, "tag")
                        .commitNowAllowingStateLoss();
            }

            // The progress is set through ThreadUtils with zero delay rather than called directly.
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    uploadDialogFragment.setProgress(integer);
                }
            }, 0);

        }
    }


    @Override
    public void initViewObservable() {
        Logger.log("初始化  initViewObservable  ");
        // The Integer payload is the progress value shown in the dialog.
        Messenger.getDefault().register(this, "token_upload_history", Integer.class, new BindingConsumer<Integer>() {
            @Override
            public void call(Integer integer) {
                Logger.log("收到刷新进度条命令 ");
                showGetDataDialog(integer);
            }
        });

        viewModel.records.observe(this, new Observer<List<OxygenConcentratorData>>() {
            @Override
            public void onChanged(List<OxygenConcentratorData> realTimeRecords) {
                // Each change replaces the adapter's data with the full new list.
                adapter.notifyDataSetChanged(realTimeRecords);
            }
        });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public OxygenConcentratorHistoryFragmentViewModel initViewModel() {
        // The view model is scoped to this fragment and built by the shared oxygen concentrator
        // factory from the activity's application.
        return ViewModelProviders.of(this, OxygenConcentratorViewModelFactory.getInstance(getActivity().getApplication()))
                .get(OxygenConcentratorHistoryFragmentViewModel.class);
    }
}
