/*
 * Implements the trend binding. Four slots hold the root LinearLayout, a title TextView, the
 * included toolbar, and the chart found by id. Two local fields are observed: the view model's
 * titleText with id 0 and the toolbar binding with id 1. Their changes, setViewModel and a full
 * reset each set a bit in mDirtyFlags. executeBindings reads titleText and the toolbar view model,
 * puts the title into the TextView and the toolbar model into the include, and installs a text
 * watcher on reset. It then runs the include. The watcher copies edits back into titleText, which
 * makes the title two-way.
 */
package com.belsavex.ichoice.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belsavex.ichoice.BR;

public class FragmentEachMeasureTrendBindingImpl extends FragmentEachMeasureTrendBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four slots. Index 2 receives the included toolbar and index 3 the chart, which is found
        // through sViewsWithIds instead of a binding tag.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"layout_toolbar"},
            new int[] {2},
            new int[] {com.belsavex.ichoice.R.layout.layout_toolbar});
        sViewsWithIds = new android.util.SparseIntArray();
        // R.id.chart maps to slot 3, which the private constructor casts to EachParamChart.
        sViewsWithIds.put(com.belsavex.ichoice.R.id.chart, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener mboundView1androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.titleText.get()
            //         is viewModel.titleText.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView1);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.titleText != null
            boolean viewModelTitleTextJavaLangObjectNull = false;
            // viewModel
            com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime.EachMeasurementTrendFragmentViewModelCN368 viewModel = mViewModel;
            // viewModel.titleText
            androidx.databinding.ObservableField<java.lang.String> viewModelTitleText = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelTitleText = viewModel.titleText;

                viewModelTitleTextJavaLangObjectNull = (viewModelTitleText) != (null);
                if (viewModelTitleTextJavaLangObjectNull) {
                    // set notifies observers, including this binding through local field 0, so a
                    // rebind follows. TextViewBindingAdapter.setText leaves the view alone when
                    // the text is unchanged.
                    viewModelTitleText.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    public FragmentEachMeasureTrendBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentEachMeasureTrendBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed local fields, 0 for titleText and 1 for the include, which match the cases
        // in onFieldChange.
        super(bindingComponent, root, 2
            , (com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime.view.EachParamChart) bindings[3]
            , (com.belsavex.ichoice.databinding.LayoutToolbarBinding) bindings[2]
            );
        setContainedBinding(this.include);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x8. This bit passes the 0xd and 0xc masks, and it alone enters the
                // 0x8 branch that installs the text watcher.
                mDirtyFlags = 0x8L;
        }
        include.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (include.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime.EachMeasurementTrendFragmentViewModelCN368) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime.EachMeasurementTrendFragmentViewModelCN368 ViewModel) {
        // Example: with flags at 0x4, 0x4 & 0xd and 0x4 & 0xc are non-zero but 0x4 & 0x8 is 0. The
        // title and toolbar are re-read, but the watcher is not installed again.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included toolbar binding uses the same lifecycle owner.
        include.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Both handlers react only to BR._all, which is the id an ObservableField reports from
        // set.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitleText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeInclude((com.belsavex.ichoice.databinding.LayoutToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitleText(androidx.databinding.ObservableField<java.lang.String> ViewModelTitleText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInclude(com.belsavex.ichoice.databinding.LayoutToolbarBinding include, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel.titleText
        androidx.databinding.ObservableField<java.lang.String> viewModelTitleText = null;
        com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime.EachMeasurementTrendFragmentViewModelCN368 viewModel = mViewModel;
        // viewModel.titleText.get()
        java.lang.String viewModelTitleTextGet = null;
        com.belsavex.ichoice.oxygenconcentrator.ui.history.ToolbarViewModel viewModelToolbarViewModel = null;

        // 0xd is titleText (0x1), viewModel (0x4) or reset (0x8). A toolbar-only pass (0x2) skips
        // these reads.
        if ((dirtyFlags & 0xdL) != 0) {


                if (viewModel != null) {
                    // read viewModel.titleText
                    viewModelTitleText = viewModel.titleText;
                    // read viewModel.toolbarViewModel
                    viewModelToolbarViewModel = viewModel.toolbarViewModel;
                }
                // Registers titleText as local field 0 even when it is null. This drops the
                // observer on any previous ObservableField, so an old view model stops causing
                // rebinds.
                updateRegistration(0, viewModelTitleText);


                if (viewModelTitleText != null) {
                    // read viewModel.titleText.get()
                    viewModelTitleTextGet = viewModelTitleText.get();
                }
        }
        // 0xc leaves out the titleText bit, so a title change alone does not push the toolbar
        // model again.
        if ((dirtyFlags & 0xcL) != 0) {

            this.include.setToolbarViewModel(viewModelToolbarViewModel);
        }
        // A null titleText or view model sets the TextView text to null.
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelTitleTextGet);
        }
        // Installed only on a full reset, meaning the first bind and any later invalidateAll. The
        // three plain callbacks are null, and only the inverse listener is passed.
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView1, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView1androidTextAttrChanged);
        }
        // Runs the toolbar's pending bindings on every pass, including passes where only 0x2 was
        // set.
        executeBindingsOn(include);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.titleText
        flag 1 (0x2L): include
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
