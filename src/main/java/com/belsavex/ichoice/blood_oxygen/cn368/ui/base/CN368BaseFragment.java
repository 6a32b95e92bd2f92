/*
 * Overrides startContainerActivity so that pages opened by these fragments, or by their
 * ViewModels, go to CN368ContainerActivity. The intent carries the fragment's canonical name and
 * any arguments under the container's FRAGMENT and BUNDLE keys.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.ui.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.ViewDataBinding;

import com.belsavex.ichoice.blood_oxygen.cn368.ui.CN368ContainerActivity;

import me.goldze.mvvmhabit.base.BaseFragment;
import me.goldze.mvvmhabit.base.BaseViewModel;

/**
 * Base of the CN368 data-bound fragments. Pages they or their ViewModels open through
 * startContainerActivity are shown in CN368ContainerActivity.
 */
public abstract class CN368BaseFragment<V extends ViewDataBinding, VM extends BaseViewModel> extends BaseFragment<V, VM> {

    @Override
    public void startContainerActivity(String canonicalName, Bundle bundle) {
        Intent intent = new Intent(getContext(), CN368ContainerActivity.class);
        intent.putExtra(CN368ContainerActivity.FRAGMENT, canonicalName);
        // A null bundle leaves the BUNDLE extra off the intent instead of storing a null.
        if (bundle != null) {
            intent.putExtra(CN368ContainerActivity.BUNDLE, bundle);
        }
        startActivity(intent);
    }
}
