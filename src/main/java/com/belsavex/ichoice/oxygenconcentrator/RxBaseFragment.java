package com.belsavex.ichoice.oxygenconcentrator;

import androidx.databinding.ViewDataBinding;

import me.goldze.mvvmhabit.base.BaseFragment;
import me.goldze.mvvmhabit.base.BaseViewModel;

/**
 * Base of the oxygen concentrator's data-bound fragments: the layout, its ViewModel variable and the
 * ViewModel come from the subclass, and the ViewModel's UI events are carried out here.
 */
public abstract class RxBaseFragment<V extends ViewDataBinding, VM extends BaseViewModel> extends BaseFragment<V, VM> {
}
