/*
 * Implements the settings binding. The constructor maps seven slots into fields: the root
 * LinearLayout, four buttons, the record text view and the included toolbar. It then calls
 * invalidateAll, which marks the binding dirty and requests a rebind. mDirtyFlags records what
 * changed: setViewModel sets 0x2, a full reset sets 0x4, and a whole-object change reported by the
 * included toolbar sets 0x1. executeBindings takes and clears those bits under the object lock.
 * When 0x2 or 0x4 is set, it reads six values from mViewModel and attaches each command to its
 * view with ViewAdapter.onClickCommand. It always finishes by running the included binding.
 */
package com.belsavex.ichoice.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belsavex.ichoice.BR;
import com.belsavex.ichoice.R;

import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter;

public class FragmentCn368SettingBindingImpl extends FragmentCn368SettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seven slots. The toolbar layout included under the root (slot 0) is placed at index 6,
        // which the private constructor casts to LayoutToolbarBinding.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"layout_toolbar"},
            new int[] {6},
            new int[] {R.layout.layout_toolbar});
        // No views are mapped by id here, so the tagged views and the include fill all seven
        // slots.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.Button mboundView1;
    @NonNull
    private final android.widget.Button mboundView2;
    @NonNull
    private final android.widget.Button mboundView3;
    @NonNull
    private final android.widget.Button mboundView4;

    public FragmentCn368SettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and returns an array indexed by slot, which the private
        // constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentCn368SettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, the included toolbar binding with id 0, which matches the
        // single case in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[5]
            , (com.belsavex.ichoice.databinding.LayoutToolbarBinding) bindings[6]
            );
        this.btRecord.setTag(null);
        // Registers the include as a child, so its rebind requests go through this binding.
        setContainedBinding(this.include);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.Button) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.Button) bindings[4];
        this.mboundView4.setTag(null);
        // Stores this binding on root, so a later bind on the same view can find it.
        setRootTag(root);
        // Forces the first full bind, so the buttons get their commands as soon as the views
        // exist.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x4 alone is enough because the 0x6 mask in
                // executeBindings treats it like a view model change: 0x4 & 0x6 = 0x4.
                mDirtyFlags = 0x4L;
        }
        // Passes the reset on to the toolbar so its own views rebind as well.
        include.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work exists if this binding has dirty bits or the included toolbar has
            // changes it has not yet applied.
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
        // Only the viewModel variable is accepted. Any other id returns false and changes nothing.
        if (BR.viewModel == variableId) {
            setViewModel((com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.setting.CN368SettingFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.setting.CN368SettingFragmentViewModel ViewModel) {
        // The field is written before the rebind is requested, so the next executeBindings reads
        // the new model. A null model passes null commands and a null toolbar model to the views.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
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
        // Id 0 is the include. Any other id is ignored and reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeInclude((com.belsavex.ichoice.databinding.LayoutToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInclude(com.belsavex.ichoice.databinding.LayoutToolbarBinding include, int fieldId) {
        // Only a whole-object change (BR._all) marks the include dirty. Its bit 0x1 lies outside
        // the 0x6 mask, so it only causes executeBindingsOn(include) to run.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change made during binding sets fresh
            // bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        BindingCommand mViewModelDeleteOnClickCommand = null;
        com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.setting.CN368SettingFragmentViewModel viewModel = mViewModel;
        com.belsavex.ichoice.oxygenconcentrator.ui.history.ToolbarViewModel viewModelToolbarViewModel = null;
        BindingCommand mViewModelMyRecordOnClickCommand = null;
        BindingCommand mViewModelQuickGuideOnClickCommand = null;
        BindingCommand mViewModelHelpOnClickCommand = null;
        BindingCommand mViewModelDeleteAllRecordsOnClickCommand = null;

        // 0x6 is viewModel (0x2) or reset (0x4). An include-only pass, such as dirtyFlags = 0x1,
        // skips every read and leaves the buttons untouched.
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null view model, every local stays null.
                if (viewModel != null) {
                    // read viewModel.deleteOnClickCommand
                    mViewModelDeleteOnClickCommand = viewModel.deleteOnClickCommand;
                    // read viewModel.toolbarViewModel
                    viewModelToolbarViewModel = viewModel.toolbarViewModel;
                    // read viewModel.MyRecordOnClickCommand
                    mViewModelMyRecordOnClickCommand = viewModel.MyRecordOnClickCommand;
                    // read viewModel.QuickGuideOnClickCommand
                    mViewModelQuickGuideOnClickCommand = viewModel.QuickGuideOnClickCommand;
                    // read viewModel.HelpOnClickCommand
                    mViewModelHelpOnClickCommand = viewModel.HelpOnClickCommand;
                    // read viewModel.DeleteAllRecordsOnClickCommand
                    mViewModelDeleteAllRecordsOnClickCommand = viewModel.DeleteAllRecordsOnClickCommand;
                }


        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Uses the same mask as the reads above, so the five click commands and the toolbar
            // model are always applied together.
            ViewAdapter.onClickCommand(this.btRecord, mViewModelDeleteOnClickCommand, false);
            this.include.setToolbarViewModel(viewModelToolbarViewModel);
            ViewAdapter.onClickCommand(this.mboundView1, mViewModelMyRecordOnClickCommand, false);
            ViewAdapter.onClickCommand(this.mboundView2, mViewModelHelpOnClickCommand, false);
            ViewAdapter.onClickCommand(this.mboundView3, mViewModelDeleteAllRecordsOnClickCommand, false);
            ViewAdapter.onClickCommand(this.mboundView4, mViewModelQuickGuideOnClickCommand, false);
        }
        // Runs the toolbar's pending bindings on every pass, including passes where only its own
        // bit 0x1 was set.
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
