/*
 * Connects the month-calendar fragment layout, a root LinearLayout that holds an included toolbar
 * and a SwipeRecyclerView, to a MonthCalendarFragmentViewModel. Setting the view model or
 * invalidating sets bits in mDirtyFlags and asks for a rebind. executeBindings then takes and
 * clears those bits under the lock, passes the view model's toolbarViewModel to the included
 * toolbar binding, and runs that binding's own pass. The toolbar binding is handled as part of
 * this one: invalidation, pending-work checks and the lifecycle owner are all forwarded to it.
 */
package com.belsavex.ichoice.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsavex.ichoice.BR;
import com.belsavex.ichoice.R;

public class FragmentMonthCalendarBindingImpl extends FragmentMonthCalendarBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three binding slots are used; the root at slot 0 includes layout_toolbar, and its
        // binding goes in slot 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"layout_toolbar"},
            new int[] {1},
            new int[] {R.layout.layout_toolbar});
        // The recycler view is found by its id and stored in slot 2; the private constructor reads
        // slots 0 to 2 with these same indices.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.recyclerview, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentMonthCalendarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated view tree once and returns the three slots filled as the
        // static block describes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentMonthCalendarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; the only one is the included toolbar
        // binding, which has local id 0.
        super(bindingComponent, root, 1
            , (com.belsavex.ichoice.databinding.LayoutToolbarBinding) bindings[1]
            , (com.yanzhenjie.recyclerview.SwipeRecyclerView) bindings[2]
            );
        // Registers the toolbar binding as a child, so its changes reach onFieldChange with local
        // id 0.
        setContainedBinding(this.include);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that let mapBindings find the root layout.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so a later bind call on the same view gets this
        // instance back.
        setRootTag(root);
        // Starts fully dirty, so the first pass pushes a toolbar view model even if setViewModel
        // is never called; in that case the value pushed is null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 2 (0x4) means "everything". Plain assignment drops any other bits, but the
                // 0x6 mask in executeBindings already covers this bit, and the toolbar is
                // invalidated directly on the next line.
                mDirtyFlags = 0x4L;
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
        // Reports pending work even when only the included toolbar binding is dirty.
        if (include.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.belsavex.ichoice.oxygenconcentrator.ui.history.MonthCalendarFragmentViewModel) variable);
        }
        else {
            // Any id other than viewModel returns false, which tells the caller this layout has no
            // such variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.belsavex.ichoice.oxygenconcentrator.ui.history.MonthCalendarFragmentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Example: with nothing else pending, the flags become 0x2. Since 0x2 & 0x6 is not
            // zero, the next executeBindings hands over the new toolbar view model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The toolbar binding gets the same lifecycle owner, so any LiveData it observes follows
        // this fragment's lifecycle.
        include.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeInclude((com.belsavex.ichoice.databinding.LayoutToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInclude(com.belsavex.ichoice.databinding.LayoutToolbarBinding Include, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // This sets only bit 0, which the 0x6 mask leaves out. A toolbar-only
                        // change therefore skips the hand-off below and is handled by
                        // executeBindingsOn(include).
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and reset inside the lock, so a change made during this pass
            // sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.belsavex.ichoice.oxygenconcentrator.ui.history.ToolbarViewModel viewModelToolbarViewModel = null;
        com.belsavex.ichoice.oxygenconcentrator.ui.history.MonthCalendarFragmentViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x6L) != 0) {



                // A null view model leaves viewModelToolbarViewModel null, and that null is still
                // passed on to the toolbar.
                if (viewModel != null) {
                    // read viewModel.toolbarViewModel
                    viewModelToolbarViewModel = viewModel.toolbarViewModel;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            this.include.setToolbarViewModel(viewModelToolbarViewModel);
        }
        // Runs the toolbar binding's pending work in this same pass, after it has received its
        // view model.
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
