/*
 * Scales the remote-control screen's text and several containers to the size of a drawn circle,
 * and reacts to Bluetooth connection changes reported by the ViewModel. initData derives one
 * factor from getCircleRadius and applies it to every text size and to a few layout params.
 * initViewObservable watches bleConnect: it raises a disconnect popup and requests a time sync,
 * while receiveTimeCmd is only logged. The permission and enable-Bluetooth flags live in the
 * ViewModel, and this fragment reads and writes them through pass-through getters and setters so a
 * host screen can query them here.
 */
package com.belsavex.ichoice.oxygenconcentrator.ui.remote;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.belsavex.ichoice.BR;
import com.belsavex.ichoice.R;
import com.belsavex.ichoice.databinding.FragmentOxygenconcentratorRemoteBinding;
import com.belsavex.ichoice.oxygenconcentrator.OxygenConcentratorViewModelFactory;
import com.belsavex.ichoice.oxygenconcentrator.RxBaseFragment;
import com.belsavex.ichoice.oxygenconcentrator.widget.AlertPopup;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.lxj.xpopup.XPopup;

public class OxygenConcentratorRemoteFragment extends RxBaseFragment<FragmentOxygenconcentratorRemoteBinding, OxygenConcentratorRemoteFragmentViewModel> {

    /**
     * Asks the ViewModel to connect, passing 1 unchanged; nothing here waits for or checks the
     * outcome.
     */
    public void connectBle() {
        viewModel.connect(1);
    }

    @Override
    public void initData() {
        // The factor compares the radius in dp against 208, so the design sizes below hold at a
        // 208 dp radius; for example, a radius of 156 dp gives 0.75, which turns the 60 sp hour
        // digits into 45 sp.
        float factor = ConvertUtils.px2dp(binding.cp.getCircleRadius()) / 208F;
        LogUtils.d("factor " + factor + "   binding.tvTimeH.getTextSize() " + binding.tvTimeH.getTextSize());

        // setTextSize(float) takes scaled pixels, so each value is a design size in sp multiplied
        // by the factor.
        binding.tvTimeH.setTextSize(factor * 60F);
        binding.tvTimeL.setTextSize(factor * 60F);
        binding.tvTimerHUnit.setTextSize(factor * 18F);
        binding.tvTimeM.setTextSize(factor * 18F);
        binding.tvBle.setTextSize(factor * 12F);


        // The cast assumes ivWarn sits in a LinearLayout; the compound *= on the int fields
        // truncates, so at factor 0.75 a 40 px width becomes 30 and a 50 px width becomes 37.
        LinearLayout.LayoutParams ivWarnLayoutParams = (LinearLayout.LayoutParams) binding.ivWarn.getLayoutParams();
        ivWarnLayoutParams.height *= factor;
        ivWarnLayoutParams.width *= factor;
        binding.ivWarn.setLayoutParams(ivWarnLayoutParams);


        binding.tvSpo2Top.setTextSize(factor * 18F);
        binding.tvSpo2Model.setTextSize(factor * 30F);
        binding.tvSpo2Bottom.setTextSize(factor * 12F);

        binding.remoteO2UnitTop.setTextSize(factor * 12F);
        binding.remoteO2.setTextSize(factor * 24F);
        binding.tvO2.setTextSize(factor * 12F);

        binding.remoteFlowUnitTop.setTextSize(factor * 12F);
        binding.remoteFlow.setTextSize(factor * 24F);
        binding.tvFlow.setTextSize(factor * 12F);

        binding.tvPrTop.setTextSize(factor * 18F);
        binding.tvPrModel.setTextSize(factor * 30F);
        binding.tvPrBottom.setTextSize(factor * 12F);

        // Only the width of the two side columns is scaled; their heights keep their layout
        // values. Each run multiplies the current params, so a second call to initData would apply
        // the factor to them again.
        LinearLayout.LayoutParams llSpo2LayoutParams = (LinearLayout.LayoutParams) binding.llSpo2.getLayoutParams();
        llSpo2LayoutParams.width *= factor;
        binding.llSpo2.setLayoutParams(llSpo2LayoutParams);

        LinearLayout.LayoutParams llPrLayoutParams = (LinearLayout.LayoutParams) binding.llPr.getLayoutParams();
        llPrLayoutParams.width *= factor;
        binding.llPr.setLayoutParams(llPrLayoutParams);

        // rlTime has both dimensions scaled, so the time block keeps its proportions at any
        // factor.
        LinearLayout.LayoutParams rlTimeLayoutParams = (LinearLayout.LayoutParams) binding.rlTime.getLayoutParams();
        rlTimeLayoutParams.width *= factor;
        rlTimeLayoutParams.height *= factor;
        binding.rlTime.setLayoutParams(rlTimeLayoutParams);
    }

    @Override
    public void initViewObservable() {
        viewModel.bleConnect.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                LogUtils.d("onChanged " + aBoolean);
                // The popup appears only on a drop from connected to disconnected: a last value of
                // true followed by false shows it, while false followed by false does not, so
                // repeated disconnect values do not stack popups.
                if (viewModel.isLastBleConnect() && !aBoolean) {
                    LogUtils.d("show ble disconnect");
                    AlertPopup alertPopup = new AlertPopup(getActivity(), AlertPopup.AlertType.BLE_DISCONNECT);
                    new XPopup.Builder(getActivity())
                            .dismissOnTouchOutside(true)
                            .asCustom(alertPopup)
                            .show();
                }
                // Every connected value, including a repeated true, asks the device to sync its
                // time.
                if (aBoolean) {
                    viewModel.sendCmd(OxygenConcentratorRemoteFragmentViewModel.CommandType.SYNC_TIME);
                }
                // The last state is stored only after the check above, which needs the previous
                // value; if this line ran earlier, the test would compare against the new value
                // and could never be true.
                viewModel.setLastBleConnect(aBoolean);
            }
        });

        // The time-sync reply is only logged; nothing else here depends on it.
        viewModel.receiveTimeCmd.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                LogUtils.d("同步时间响应  " + aBoolean);
            }
        });
    }

    /**
     * These four methods expose the ViewModel's Bluetooth request flags, so callers outside the
     * fragment read and change the ViewModel's copy rather than fragment state.
     */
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
    public int initVariableId() {
        // Binds the ViewModel to the layout's viewModel variable.
        return BR.viewModel;
    }

    @Override
    public OxygenConcentratorRemoteFragmentViewModel initViewModel() {
        //使用自定义的ViewModelFactory来创建ViewModel
        OxygenConcentratorViewModelFactory factory = OxygenConcentratorViewModelFactory.getInstance(getActivity().getApplication());
        // The factory is built from the Application, and the ViewModel is scoped to this fragment,
        // so it is not shared with the activity or with sibling fragments.
        return ViewModelProviders.of(this, factory).get(OxygenConcentratorRemoteFragmentViewModel.class);
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_oxygenconcentrator_remote;
    }
}
