/*
 * Real-time measurement screen. It shows a two-page banner that does not loop automatically, and a
 * record button. initData builds the banner adapter and starts a record sync. initViewObservable
 * then sends the view model's readings, pulse-wave data and BLE connection state to the adapter,
 * switches the record button between start and end, and shows a download popup when asked to. The
 * host reaches the view model's BLE permission and enable flags, and connectBle, through the
 * public pass-through methods.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime;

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
import com.belsavex.ichoice.blood_oxygen.cn368.ui.base.CN368BaseFragment;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime.banner.adpter.RealTimeBannerAdapter;
import com.belsavex.ichoice.blood_oxygen.cn368.utils.dialog.CN368DownloadSuperPopup;
import com.belsavex.ichoice.databinding.FragmentRealtimeMeasureBinding;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.youth.banner.config.BannerConfig;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.util.BannerUtils;

import app.cn368.model.Cn368Constants;
import app.bean.realtime.RealTimeDataBean;
import com.lxj.xpopup.XPopup;
import app.util.Logger;
import app.util2.DensityUtil;

import me.goldze.mvvmhabit.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class RealTimeMeasureFragment extends CN368BaseFragment<FragmentRealtimeMeasureBinding, RealTimeMeasureFragmentViewModelCN368> {

    private List<RealTimeDataBean> realTimeDataBeans;
    private RealTimeBannerAdapter realTimeBannerAdapter;

    /**
     * Builds one empty bean per banner page, with view types 1 and 2, so the adapter knows which
     * page layout to use.
     */
    private List<RealTimeDataBean> initMeasureData() {
        List<RealTimeDataBean> realTimeDataBeans = new ArrayList<>();
        for (int index = 1; index <= 2; index++) {
            RealTimeDataBean bean = new RealTimeDataBean();
            bean.setViewType(index);
            realTimeDataBeans.add(bean);
        }

        return realTimeDataBeans;
    }

    public void connectBle() {
        // Passes the connect request straight to the view model.
        viewModel.connect(1);
    }

    @Override
    public void initData() {
        viewModel.setLeftIconVisible(View.INVISIBLE);
        viewModel.setTitleText(getString(R.string.real_time));
        realTimeDataBeans = initMeasureData();
        realTimeBannerAdapter = new RealTimeBannerAdapter(getActivity(), realTimeDataBeans);
        // The guest flag is given to the adapter before it is attached to the banner.
        realTimeBannerAdapter.setGuestLogin(viewModel.isGuestLogin());
        binding.banner.setAdapter(realTimeBannerAdapter, false);
        binding.banner.setIndicator(new CircleIndicator(getActivity()));
        binding.banner.setIndicatorSelectedColorRes(R.color.color_026BB5);
        binding.banner.setIndicatorNormalColorRes(R.color.color_d8d8d8);
        binding.banner.setIndicatorSpace(DensityUtil.dpToPx(9));
        binding.banner.setIndicatorWidth(DensityUtil.dpToPx(7), DensityUtil.dpToPx(7));
        binding.banner.isAutoLoop(false);
        binding.banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
        binding.banner.setIndicatorMargins(new IndicatorConfig.Margins(0, 0,
                BannerConfig.INDICATOR_MARGIN, BannerUtils.dp2px(12)));
        // Ties the banner to this fragment's lifecycle.
        binding.banner.addBannerLifecycleObserver(this);
        viewModel.syncRecords();
    }


    @Override
    public void initViewObservable() {
        //banner notify adapter tab view init
        realTimeBannerAdapter.initTrendData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean init) {
                // Runs once the adapter reports its trend pages are ready. It pushes the latest
                // readings, which may have arrived before the pages existed; getValue can still be
                // null if none have come in.
                if (init) {
                    realTimeBannerAdapter.setRealTimeData(viewModel.realTimeDataBeans.getValue());
                }
            }
        });
        viewModel.realTimeDataBeans.observe(this, new Observer<List<RealTimeDataBean>>() {
            @Override
            public void onChanged(List<RealTimeDataBean> CN368BaseBeans) {
                realTimeBannerAdapter.setRealTimeData(CN368BaseBeans);
            }
        });

        viewModel.pulseWavesDataBeans.observe(this, new Observer<List<RealTimeDataBean>>() {
            @Override
            public void onChanged(List<RealTimeDataBean> CN368BaseBeans) {
                realTimeBannerAdapter.setPulseWaveData(CN368BaseBeans);
            }
        });

        viewModel.bleConnect.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bleConnect) {
                realTimeBannerAdapter.setBleConnectState(bleConnect);
                // Shows the disconnect notice only on a change from connected to disconnected. The
                // previous state has to be read before setPreBleConnect stores the new one.
                if (!bleConnect && viewModel.preBleConnect()) {
                    Logger.log("showShortBleDisconnect");
                    viewModel.showShortBleDisconnect();
                }
                viewModel.setPreBleConnect(bleConnect);
            }
        });

        viewModel.isRecording.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The activated state and the label both follow the recording flag: "end" while
                // recording and "start" otherwise.
                binding.btRecord.setActivated(aBoolean);
                binding.btRecord.setText(aBoolean ? R.string.end_measure : R.string.start_measure);
            }
        });
        viewModel.needDownlodSuperOxygen.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    // Stores false for this user under the download-preference file before showing
                    // the popup.
                    String userId = IchoiceApplication.getInstance().userProfileInfo.getUserId();
                    SPUtils.getInstance(Cn368Constants.KEY_SHOW_DOWNLOAD_SPO2).put(userId, false);
                    new XPopup.Builder(getActivity())
                            .dismissOnBackPressed(true)
                            .dismissOnTouchOutside(true)
                            .asCustom(new CN368DownloadSuperPopup(getActivity()))
                            .show();
                }
            }
        });
    }

    public boolean isNeedRequestBlePermission() {
        return viewModel.isNeedRequestBlePermission();
    }

    public boolean isNeedRequestOpenBle() {
        return viewModel.isNeedRequestOpenBle();
    }

    public void setNeedRequestBlePermission(boolean needRequestBlePermission) {
        viewModel.setNeedRequestBlePermission(needRequestBlePermission);
    }

    public void setNeedRequestOpenBle(boolean needRequestOpenBle) {
        viewModel.setNeedRequestOpenBle(needRequestOpenBle);
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_realtime_measure;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public RealTimeMeasureFragmentViewModelCN368 initViewModel() {
        // The shared factory supplies the view model's dependencies; the instance is scoped to
        // this fragment.
        CN368ViewModelFactory factory = CN368ViewModelFactory.getInstance(getActivity().getApplication());
        return ViewModelProviders.of(this, factory).get(RealTimeMeasureFragmentViewModelCN368.class);
    }

}
