/*
 * Binds the my-record history layout to a MyHistoryFragmentViewModelCN368, including a nested
 * layout_toolbar binding held in include. Three dirty bits track the include, the view model and a
 * full rebind. setViewModel, invalidateAll and onChangeInclude only set bits and request a rebind;
 * executeBindings later clears them under the lock, pushes the toolbar view model and three click
 * commands, then runs the include's own pass. invalidateAll, hasPendingBindings and
 * setLifecycleOwner each forward to the include as well, keeping the two bindings in step.
 */
package com.belsavex.ichoice.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.belsavex.ichoice.BR;
import com.belsavex.ichoice.R;

public class FragmentHistoryMyRecordBindingImpl extends FragmentHistoryMyRecordBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot count 8 matches mapBindings below. The call records that the root, index 0, holds
        // one layout_toolbar include stored in slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0
            , new String[] {"layout_toolbar"}
            , new int[] {4}
            , new int[] {com.belsavex.ichoice.R.layout.layout_toolbar});
        // Ids without expressions get slots 5 to 7, after the root in 0, the tagged views in 1 to
        // 3 and the include in 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.banner, 6);
        sViewsWithIds.put(R.id.recyclerview, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentHistoryMyRecordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentHistoryMyRecordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: slot 0 is the include, matching flag 0x1 and the only case in
        // onFieldChange.
        super(bindingComponent, root, 1
            , (com.youth.banner.Banner) bindings[6]
            , (com.belsavex.ichoice.databinding.LayoutToolbarBinding) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (com.yanzhenjie.recyclerview.SwipeRecyclerView) bindings[7]
            , (android.widget.TextView) bindings[5]
            );
        // Links the include to this binding as a child; this has to come after super, because that
        // is where include is assigned.
        setContainedBinding(this.include);
        this.ivLeft.setTag(null);
        this.ivRight.setTag(null);
        this.llTitle.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Resets to the full-rebind bit 0x4 alone, then also invalidates the include,
                // whose views are rebound only by its own executeBindings.
                mDirtyFlags = 0x4L;
        }
        this.include.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work if either this binding or the nested one has any.
        if (this.include.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.myrecord.MyHistoryFragmentViewModelCN368) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.myrecord.MyHistoryFragmentViewModelCN368 ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the include runs under the same lifecycle owner as this binding.
        this.include.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the include, is tracked; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeInclude((com.belsavex.ichoice.databinding.LayoutToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInclude(com.belsavex.ichoice.databinding.LayoutToolbarBinding Include, int fieldId) {
        // Only field id 0 raises bit 0x1; other field ids return false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Example: when only the include changed, the flags are 0x1, and 0x1 & 0x6 is zero. The
        // view model reads and adapter calls are then skipped, and only executeBindingsOn(include)
        // runs. After a setViewModel, the flags contain 0x2, so both blocks run.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.myrecord.MyHistoryFragmentViewModelCN368 viewModel = mViewModel;
        com.belsavex.ichoice.oxygenconcentrator.ui.history.ToolbarViewModel viewModelToolbarViewModel = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelLeftClickCommand = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelRightClickCommand = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelShowMonthCalendarClickCommand = null;

        if ((dirtyFlags & 0x6L) != 0) {



                // With a null view model, the include gets a null toolbar view model and the three
                // adapters get null commands.
                if (viewModel != null) {
                    // read viewModel.toolbarViewModel
                    viewModelToolbarViewModel = viewModel.toolbarViewModel;
                    // read viewModel.leftClickCommand
                    viewModelLeftClickCommand = viewModel.leftClickCommand;
                    // read viewModel.rightClickCommand
                    viewModelRightClickCommand = viewModel.rightClickCommand;
                    // read viewModel.showMonthCalendarClickCommand
                    viewModelShowMonthCalendarClickCommand = viewModel.showMonthCalendarClickCommand;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Here both images use the throttled adapter, unlike the history tab binding, where
            // the left image uses the plain one.
            this.include.setToolbarViewModel(viewModelToolbarViewModel);
            app.image.ViewBindingAdapters.bindThrottledClickCommand(this.ivLeft, viewModelLeftClickCommand, false);
            app.image.ViewBindingAdapters.bindThrottledClickCommand(this.ivRight, viewModelRightClickCommand, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.llTitle, viewModelShowMonthCalendarClickCommand, false);
        }
        // Runs after this binding's own adapters, so the toolbar view model set above is applied
        // within the same pass.
        executeBindingsOn(include);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): include
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
