/*
 * Shows one stored oximetry record as a chart, under a toolbar whose right button is a share icon.
 * initData sets the toolbar state, reads the record serialized under RECORD_DATA_KEY from the
 * fragment arguments and gives it to the view model, which parses it into chart points.
 * initViewObservable watches the play data's live value and passes its items to the chart view.
 * The view model is created through the CN368 factory and scoped to this fragment.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.belsavex.ichoice.BR;
import com.belsavex.ichoice.R;
import com.belsavex.ichoice.blood_oxygen.cn368.config.CN368ViewModelFactory;
import com.belsavex.ichoice.databinding.FragmentHistoryDetailBinding;
import com.belsavex.ichoice.oxygenconcentrator.RxBaseFragment;

import app.cn368.model.Cn368Constants;
import app.model.chart.ChartData;
import app.model.OxRealTimeData;

public class HistoryDetailFragment extends RxBaseFragment<FragmentHistoryDetailBinding, HistoryDetailFragmentViewModelCN368> {
    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_history_detail;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        viewModel.setLeftIconVisible(View.VISIBLE);
        viewModel.setTitleText(getString(R.string.record));
        viewModel.setRightIconResource(R.mipmap.icon_share_black);
        viewModel.setRightIconVisible(View.VISIBLE);
        // The arguments must carry this record; both the cast and setRecord depend on it.
        OxRealTimeData cn368Record = (OxRealTimeData) getArguments().getSerializable(Cn368Constants.RECORD_DATA_KEY);
        viewModel.setRecord(cn368Record);
    }

    @Override
    public HistoryDetailFragmentViewModelCN368 initViewModel() {
        //使用自定义的ViewModelFactory来创建ViewModel
        return ViewModelProviders.of(this, CN368ViewModelFactory.getInstance(getActivity().getApplication())).get(HistoryDetailFragmentViewModelCN368.class);
    }

    @Override
    public void initViewObservable() {
        // The view model's play data, which setRecord fills with the record's chart points.
        viewModel.CN368PlayData.getRealTimeData().observe(this, new Observer<ChartData>() {
            @Override
            public void onChanged(ChartData CN368DataList) {
                // The value is read again from the live data rather than from the callback
                // argument; a null value passes null to the chart instead of throwing.
                binding.chart.setData(viewModel.CN368PlayData.getRealTimeData().getValue() == null ? null : viewModel.CN368PlayData.getRealTimeData().getValue().getItems());
            }
        });
    }
}
