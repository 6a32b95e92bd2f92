/*
 * Binds the oxygen concentrator history screen's view model to its views: the selected date text,
 * the two calendar arrows' click commands and images, and the day label's click command. Setters
 * and LiveData callbacks only set bits in mDirtyFlags and request a rebind. executeBindings then
 * reads the view model and pushes values into only the views whose source bits are set. The arrow
 * images come from the integer selectDateState value. Each arrow is blue or grey depending on
 * whether that value is 1, 3 or 4.
 */
package com.belsavex.ichoice.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.BR;
import com.belsavex.ichoice.R;
import com.belsavex.ichoice.oxygenconcentrator.ui.history.OxygenConcentratorHistoryFragmentViewModel;

import app.image.ViewBindingAdapters;

import me.goldze.mvvmhabit.binding.command.BindingCommand;

/**
 * The four low bits of mDirtyFlags are the sources that can change: 0x1 selectDate LiveData, 0x2
 * selectDateState LiveData, 0x4 the viewModel variable, 0x8 full invalidation. Masks such as 0xd
 * (0x1|0x4|0x8) pick out the sources each view depends on.
 */
public class FragmentOxygenConcentratorHistoryBindingImpl extends FragmentOxygenConcentratorHistoryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views have ids but no bound expressions, so mapBindings only finds them. They fill
        // slots 4 and 5 of the bindings array, after the root (0) and the three bound views (1 to
        // 3).
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.calender_select, 4);
        sViewsWithIds.put(R.id.rl_history, 5);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public FragmentOxygenConcentratorHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots cover the root, three bound views and two id-only views. The indexes must
        // match the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentOxygenConcentratorHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: selectDate is id 0 and selectDateState is
        // id 1. These ids are the ones used by updateLiveDataRegistration and the onFieldChange
        // switch.
        super(bindingComponent, root, 2
            , (ImageView) bindings[1]
            , (ImageView) bindings[3]
            , (LinearLayout) bindings[4]
            , (RecyclerView) bindings[5]
            , (TextView) bindings[2]
            );
        // Clearing the tags left on the bound views lets the base class's tag lookup treat them as
        // claimed by this binding.
        this.calendarLeft.setTag(null);
        this.calendarRight.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvSelectDay.setTag(null);
        setRootTag(root);
        // The first executeBindings fills every view. Until then the field initializer's all-ones
        // value is replaced here by 0x8.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is included in every mask executeBindings tests, so a full pass recomputes
                // every view.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.viewModel is accepted. Any other id returns false so the caller knows this
        // layout has no such variable.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((OxygenConcentratorHistoryFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable OxygenConcentratorHistoryFragmentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 is part of masks 0xc, 0xd and 0xe. A new view model therefore re-reads its
            // commands and both LiveData values.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The cases follow the registration ids from executeBindings: 0 for the date
                // string and 1 for the state integer.
                return onChangeViewModelSelectDate((MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelSelectDateState((MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSelectDate(MutableLiveData<java.lang.String> ViewModelSelectDate, int fieldId) {
        // Only whole-object changes (BR._all) mark the binding dirty. A true return reports that
        // the field change needs a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectDateState(MutableLiveData<java.lang.Integer> ViewModelSelectDateState, int fieldId) {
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
            // The flags are copied and cleared under the lock. Any change that arrives while views
            // are being updated then sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData<java.lang.String> viewModelSelectDate = null;
        java.lang.String viewModelSelectDateGetValue = null;
        OxygenConcentratorHistoryFragmentViewModel viewModel = mViewModel;
        BindingCommand viewModelLeftClickCommand = null;
        BindingCommand viewModelRightClickCommand = null;
        BindingCommand viewModelShowMonthCalendarClickCommand = null;
        LiveData<java.lang.Integer> viewModelSelectDateState = null;
        java.lang.Integer viewModelSelectDateStateGetValue1 = null;
        int viewModelSelectDateStateGetValue = 0;
        boolean viewModelSelectDateStateNotEq1 = false;
        boolean viewModelSelectDateStateNotEq3 = false;
        boolean viewModelSelectDateStateNotEq4 = false;
        int viewModelSelectDateStateIconLeft = 0;
        int viewModelSelectDateStateIconRight = 0;
        int calendarLeftImage = 0;
        int calendarRightImage = 0;

        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.selectDate
                        viewModelSelectDate = viewModel.selectDate;
                    }
                    // Re-registering id 0 against the current LiveData moves observation to the
                    // new view model's selectDate. When viewModel is null, null is passed.
                    updateLiveDataRegistration(0, viewModelSelectDate);


                    if (viewModelSelectDate != null) {
                        // read viewModel.selectDate.getValue()
                        viewModelSelectDateGetValue = viewModelSelectDate.getValue();
                    }
            }
            if ((dirtyFlags & 0xcL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.leftClickCommand
                        viewModelLeftClickCommand = viewModel.leftClickCommand;
                        // read viewModel.rightClickCommand
                        viewModelRightClickCommand = viewModel.rightClickCommand;
                        // read viewModel.showMonthCalendarClickCommand
                        viewModelShowMonthCalendarClickCommand = viewModel.showMonthCalendarClickCommand;
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.selectDateState
                        viewModelSelectDateState = viewModel.selectDateState;
                    }
                    updateLiveDataRegistration(1, viewModelSelectDateState);


                    if (viewModelSelectDateState != null) {
                        // read viewModel.selectDateState.getValue()
                        viewModelSelectDateStateGetValue1 = viewModelSelectDateState.getValue();
                    }


                    // A null state unboxes to 0. That matches none of 1, 3 or 4, so both arrows
                    // end up blue.
                    viewModelSelectDateStateGetValue = ViewDataBinding.safeUnbox(viewModelSelectDateStateGetValue1);

                    viewModelSelectDateStateNotEq1 = viewModelSelectDateStateGetValue != 1;
                    viewModelSelectDateStateNotEq3 = viewModelSelectDateStateGetValue != 3;
                // These derived bits record which branch each ternary below will take. 0x80 or
                // 0x40 means state is not 1 or is 1, and 0x800 or 0x400 means state is not 3 or is
                // 3.
                if ((dirtyFlags & 0xeL) != 0) {
                    if(viewModelSelectDateStateNotEq1) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if ((dirtyFlags & 0xeL) != 0) {
                    if(viewModelSelectDateStateNotEq3) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
            }
        }
        // The not-4 test is needed only when an arrow is not already forced grey by state 1 or
        // state 3. For example, state 1 sets 0x40 and 0x800, so only the right arrow's blue or
        // grey choice is computed here.
        if ((dirtyFlags & 0x880L) != 0) {

                // For state 4, both arrows pass their 1 and 3 checks, but this is false, so both
                // resolve to the grey icons.
                viewModelSelectDateStateNotEq4 = viewModelSelectDateStateGetValue != 4;
                if ((dirtyFlags & 0x80L) != 0) {
                    if(viewModelSelectDateStateNotEq4) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                if ((dirtyFlags & 0x800L) != 0) {
                    if(viewModelSelectDateStateNotEq4) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }

                if ((dirtyFlags & 0x80L) != 0) {
                    viewModelSelectDateStateIconLeft = viewModelSelectDateStateNotEq4 ? R.mipmap.icon_left_blue : R.mipmap.icon_left_grey;
                }
                if ((dirtyFlags & 0x800L) != 0) {
                    viewModelSelectDateStateIconRight = viewModelSelectDateStateNotEq4 ? R.mipmap.icon_right_blue : R.mipmap.icon_right_grey;
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {

                // state 1 greys the left arrow, state 3 the right one, state 4 both
                calendarLeftImage = viewModelSelectDateStateNotEq1 ? viewModelSelectDateStateIconLeft : R.mipmap.icon_left_grey;
                calendarRightImage = viewModelSelectDateStateNotEq3 ? viewModelSelectDateStateIconRight : R.mipmap.icon_right_grey;
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The image is applied whenever the state or the view model changes, including when
            // the computed resource is unchanged.
            ViewBindingAdapters.bindImageSrc(this.calendarLeft, calendarLeftImage);
            ViewBindingAdapters.bindImageSrc(this.calendarRight, calendarRightImage);
        }
        // The commands depend only on the view model object, so a LiveData change alone (0x1 or
        // 0x2) does not rebind the listeners.
        if ((dirtyFlags & 0xcL) != 0) {

            ViewBindingAdapters.bindClickCommand(this.calendarLeft, viewModelLeftClickCommand);
            ViewBindingAdapters.bindClickCommand(this.calendarRight, viewModelRightClickCommand);
            ViewBindingAdapters.bindClickCommand(this.tvSelectDay, viewModelShowMonthCalendarClickCommand);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // A null date string reaches setText when viewModel or its LiveData is null.
            TextViewBindingAdapter.setText(this.tvSelectDay, viewModelSelectDateGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
