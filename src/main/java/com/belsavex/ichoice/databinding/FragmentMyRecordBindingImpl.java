/*
 * Connects the my-record layout, a root LinearLayout with a Button and an included toolbar, to a
 * MyRecordViewModelCN368. setViewModel and invalidateAll set bits in mDirtyFlags and request a
 * rebind. When the view-model bit or the invalidate bit is set, executeBindings reads the view
 * model's toolbarViewModel and MyRecordOnClickCommand, hands the first to the toolbar binding, and
 * attaches the second to the button through ViewAdapter.onClickCommand. The toolbar binding's
 * invalidation, pending state and lifecycle owner are all kept in step with this binding.
 */
package com.belsavex.ichoice.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsavex.ichoice.BR;
import com.belsavex.ichoice.R;

import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter;

public class FragmentMyRecordBindingImpl extends FragmentMyRecordBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three slots: the root at slot 0, the button at slot 1, and the included toolbar binding
        // at slot 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"layout_toolbar"},
            new int[] {2},
            new int[] {R.layout.layout_toolbar});
        // No view here is located by id; the button is found by its binding tag, so no id table is
        // needed.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.Button mboundView1;

    public FragmentMyRecordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns the three slots in one walk of the view tree.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentMyRecordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, the toolbar binding with local id 0, read from slot 2 rather
        // than slot 1.
        super(bindingComponent, root, 1
            , (com.belsavex.ichoice.databinding.LayoutToolbarBinding) bindings[2]
            );
        // Registers the toolbar as a child so its changes arrive at onFieldChange with local id 0.
        setContainedBinding(this.include);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.Button) bindings[1];
        // Clears the lookup tags on the root and the button now that both are held in fields.
        this.mboundView1.setTag(null);
        // Stores this binding on root so bind on that view returns this instance.
        setRootTag(root);
        // Marks everything dirty, so the first pass wires the button and toolbar even when the
        // view model is null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x4 is kept; since 0x4 & 0x6 is not zero, the next pass still rebinds both
                // the toolbar and the button.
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
        // A dirty toolbar binding also counts as pending work here.
        if (include.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.myrecord.MyRecordViewModelCN368) variable);
        }
        else {
            // Any id other than viewModel is not accepted, and the method returns false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.myrecord.MyRecordViewModelCN368 ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Example: the flags go from 0x0 to 0x2; because 0x2 & 0x6 is not zero, both the
            // toolbar view model and the click command are reapplied.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Shares the lifecycle owner so the toolbar's LiveData observers follow this fragment.
        include.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only the toolbar has local id 0; anything else returns false.
                return onChangeInclude((com.belsavex.ichoice.databinding.LayoutToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInclude(com.belsavex.ichoice.databinding.LayoutToolbarBinding Include, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0 is outside the 0x6 mask, so a toolbar-only change does not rebind
                        // the button or reread the view model.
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
            // The flags are read and zeroed in one locked step, so concurrent changes are kept for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.myrecord.MyRecordViewModelCN368 viewModel = mViewModel;
        com.belsavex.ichoice.oxygenconcentrator.ui.history.ToolbarViewModel viewModelToolbarViewModel = null;
        BindingCommand viewModelMyRecordOnClickCommand = null;

        if ((dirtyFlags & 0x6L) != 0) {



                // With a null view model, both locals stay null, and null is what gets bound to
                // the toolbar and the button.
                if (viewModel != null) {
                    // read viewModel.toolbarViewModel
                    viewModelToolbarViewModel = viewModel.toolbarViewModel;
                    // read viewModel.MyRecordOnClickCommand
                    viewModelMyRecordOnClickCommand = viewModel.MyRecordOnClickCommand;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            this.include.setToolbarViewModel(viewModelToolbarViewModel);
            // The command and the button are bound together under the same flag test, so a new
            // view model replaces the old command.
            ViewAdapter.onClickCommand(this.mboundView1, viewModelMyRecordOnClickCommand, false);
        }
        // Runs the toolbar binding's pending bindings in this same pass, after its view model has
        // been set.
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
