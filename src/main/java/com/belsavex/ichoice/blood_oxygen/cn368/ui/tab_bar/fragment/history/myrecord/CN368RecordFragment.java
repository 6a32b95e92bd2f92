/*
 * Shows the record page: it binds the fragment_my_record layout to a MyRecordViewModelCN368 under
 * the viewModel binding variable and sets only the title text at start-up.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.myrecord;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.belsavex.ichoice.BR;
import com.belsavex.ichoice.R;
import com.belsavex.ichoice.blood_oxygen.cn368.config.CN368ViewModelFactory;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.base.CN368BaseFragment;
import com.belsavex.ichoice.databinding.FragmentMyRecordBinding;

/**
 * 下 角 标 历 史 数 据 显 示 页 面
 */
public class CN368RecordFragment extends CN368BaseFragment<FragmentMyRecordBinding, MyRecordViewModelCN368> {
    @Override
    public void initData() {
        viewModel.setTitleText(getString(R.string.my_record));

    }

    @Override
    public MyRecordViewModelCN368 initViewModel() {
        // ViewModelProviders.of(this, ...) scopes the view model to this fragment, so it outlives
        // configuration changes but is not shared with the activity.
        return ViewModelProviders.of(this, CN368ViewModelFactory.getInstance(getActivity().getApplication())).get(MyRecordViewModelCN368.class);
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_my_record;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }


}
