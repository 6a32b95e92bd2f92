/*
 * Shows the chart for one measurement parameter. initData reads the parameter name, a real-time
 * flag and optional initial ChartData from the fragment arguments, then sets the title, the
 * chart's parameter type and any initial items. initViewObservable then passes later ChartData
 * from the view model to the chart. Only data whose real-time flag equals this fragment's mode is
 * used, so a real-time instance and a history instance ignore each other's updates.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.belsavex.ichoice.BR;
import com.belsavex.ichoice.R;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.base.CN368BaseFragment;
import com.belsavex.ichoice.databinding.FragmentEachMeasureTrendBinding;

import app.cn368.model.Cn368Constants;
import app.model.chart.ChartData;

public class EachMeasurementTrendFragment extends CN368BaseFragment<FragmentEachMeasureTrendBinding, EachMeasurementTrendFragmentViewModelCN368> {
    private String measureParam;
    private boolean isRealTimeMode;

    @Override
    public void initData() {
        // The arguments bundle must be present; the fragment depends on these keys being set.
        measureParam = getArguments().getString(Cn368Constants.MEASUREMENT_PARAMETER_KEY);
        isRealTimeMode = getArguments().getBoolean(Cn368Constants.REALTIME_MODEL_KEY);
        viewModel.setTitleText(measureParam);
        binding.chart.setParamType(measureParam);
        // The initial data is optional; without it the chart stays empty until the first matching
        // update arrives.
        ChartData CN368RealTimeData = (ChartData) getArguments().getSerializable(Cn368Constants.INITIAL_DATA_KEY);
        if (CN368RealTimeData != null) {
            binding.chart.setData(CN368RealTimeData.getItems());
        }
    }

    @Override
    public void initViewObservable() {
        viewModel.realTimeDataMutableLiveData.observe(this, new Observer<ChartData>() {
            @Override
            public void onChanged(ChartData CN368RealTimeData) {
                // Null updates and updates from the other mode are dropped.
                if (CN368RealTimeData != null && CN368RealTimeData.isRealTimeData() == isRealTimeMode)
                    binding.chart.setData(CN368RealTimeData.getItems());
            }
        });
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_each_measure_trend;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

}
