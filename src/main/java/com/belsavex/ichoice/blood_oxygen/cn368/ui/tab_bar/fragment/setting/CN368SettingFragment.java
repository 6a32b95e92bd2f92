/*
 * Sets up the CN368 settings tab by binding its view model to the layout, fixing the title and
 * turning each alert request from the view model into a modal popup. The view model's commands set
 * `alertType`, the observer here shows a CN368AlertPopup for that type, and a confirm in that
 * popup goes back to the view model through the shared Messenger.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.belsavex.ichoice.BR;
import com.belsavex.ichoice.R;
import com.belsavex.ichoice.blood_oxygen.cn368.config.CN368ViewModelFactory;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.base.CN368BaseFragment;
import com.belsavex.ichoice.blood_oxygen.cn368.utils.dialog.CN368AlertPopup;
import com.belsavex.ichoice.databinding.FragmentCn368SettingBinding;

import com.lxj.xpopup.XPopup;

public class CN368SettingFragment extends CN368BaseFragment<FragmentCn368SettingBinding, CN368SettingFragmentViewModel> {

    @Override
    public void initData() {
        viewModel.setTitleText("Set up");
    }

    @Override
    public void initViewObservable() {
        // `alertType` is a one-shot event, so each command click opens one popup and this method
        // only forwards the value.
        viewModel.alertType.observe(this, new Observer<CN368AlertPopup.AlertType>() {
            @Override
            public void onChanged(CN368AlertPopup.AlertType alertType) {
                showDialog(alertType);
            }
        });

    }

    @Override
    public CN368SettingFragmentViewModel initViewModel() {
        // The CN368 factory builds the view model with the application and a repository, which its
        // constructor needs. This needs the fragment to be attached, because `getActivity()` is
        // called.
        return ViewModelProviders.of(this, CN368ViewModelFactory.getInstance(getActivity().getApplication()))
                .get(CN368SettingFragmentViewModel.class);
    }


    /**
     * Touching outside the popup and pressing back are both turned off, so the popup closes only
     * through its own buttons or its own timer.
     */
    private void showDialog(CN368AlertPopup.AlertType alertType) {
        new XPopup.Builder(getActivity())
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(new CN368AlertPopup(getActivity(), alertType)).show();

    }


    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_cn368_setting;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

}
