/*
 * Binds the history tab layout's views to a HistoryFragmentViewModelCN368. The views are looked up
 * once, and a single long holds the dirty bits. On each pass it copies three click commands from
 * the view model onto the two side images and the llTitle row. setViewModel and invalidateAll only
 * set bits and request a rebind; executeBindings later reads and clears those bits under the same
 * lock and applies the commands. The constructor calls invalidateAll last, so the first pass runs
 * even if no view model is ever set.
 */
package com.belsavex.ichoice.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belsavex.ichoice.BR;
import com.belsavex.ichoice.R;

public class FragmentHistoryBindingImpl extends FragmentHistoryBinding  {

    /**
     * No included layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no expressions get fixed slots 4 to 6, after the root in slot 0
        // and the tagged views in slots 1 to 3; the constructor reads them back by these same
        // indexes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.banner, 5);
        sViewsWithIds.put(R.id.recyclerview, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentHistoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 7 slots, one per index used in the private constructor, so
        // this count must grow with any new slot.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentHistoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are tracked here, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (com.youth.banner.Banner) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (com.yanzhenjie.recyclerview.SwipeRecyclerView) bindings[6]
            , (android.widget.TextView) bindings[4]
            );
        // The layout tags served only to locate these views during mapping; clearing them leaves
        // the views without a leftover tag.
        this.ivLeft.setTag(null);
        this.ivRight.setTag(null);
        this.llTitle.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root so a later lookup from that view returns this instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: the full-rebind bit 0x2 replaces any earlier bits,
                // which is harmless because executeBindings tests both bits with the same mask
                // 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including the full-rebind bit, means executeBindings still has work
            // to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel id is accepted; any other id returns false so the caller knows
        // nothing was set. A value of the wrong type fails at the cast.
        if (BR.viewModel == variableId) {
            setViewModel((com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.HistoryFragmentViewModelCN368) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.HistoryFragmentViewModelCN368 ViewModel) {
        // The field is written before the bit is raised, and executeBindings reads mViewModel only
        // after clearing the bits, so that pass sees this value.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Bits are copied and cleared under the lock, so a setViewModel that races with this pass
        // raises a fresh bit for the next pass instead of being lost. Example: after construction
        // and then setViewModel, the flags are 0x2|0x1 = 0x3; 0x3 & 0x3 is nonzero, so both blocks
        // below run.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.HistoryFragmentViewModelCN368 viewModel = mViewModel;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelLeftClickCommand = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelRightClickCommand = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelShowMonthCalendarClickCommand = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null view model leaves all three commands null, and the adapters below are
                // still called with those nulls.
                if (viewModel != null) {
                    // read viewModel.leftClickCommand
                    viewModelLeftClickCommand = viewModel.leftClickCommand;
                    // read viewModel.rightClickCommand
                    viewModelRightClickCommand = viewModel.rightClickCommand;
                    // read viewModel.showMonthCalendarClickCommand
                    viewModelShowMonthCalendarClickCommand = viewModel.showMonthCalendarClickCommand;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The left image uses the plain click adapter, while the right image and the title row
            // use adapters that take an extra false argument.
            app.image.ViewBindingAdapters.bindClickCommand(this.ivLeft, viewModelLeftClickCommand);
            app.image.ViewBindingAdapters.bindThrottledClickCommand(this.ivRight, viewModelRightClickCommand, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.llTitle, viewModelShowMonthCalendarClickCommand, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
