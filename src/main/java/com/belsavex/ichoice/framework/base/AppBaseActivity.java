package com.belsavex.ichoice.framework.base;

import androidx.databinding.ViewDataBinding;

import me.goldze.mvvmhabit.base.BaseActivity;
import me.goldze.mvvmhabit.base.BaseViewModel;

/**
 * Base of the app's data-bound MVVM activities. A subclass names its layout (initContentView), the
 * layout variable that receives the ViewModel (initVariableId) and builds the ViewModel
 * (initViewModel); initData and initViewObservable run once the layout is bound.
 */
public abstract class AppBaseActivity<V extends ViewDataBinding, VM extends BaseViewModel> extends BaseActivity<V, VM> {
}
