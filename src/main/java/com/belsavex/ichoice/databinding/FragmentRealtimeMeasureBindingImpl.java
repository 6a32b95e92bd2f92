/*
 * Keeps the realtime-measure fragment's views in step with a RealTimeMeasureFragmentViewModelCN368
 * through the AndroidX data binding runtime. The constructor locates fourteen view slots, clears
 * their tags and marks everything dirty. setViewModel and changes reported by the observed
 * DeviceRealTimeData set bits in mDirtyFlags under the object lock, and requestRebind schedules
 * executeBindings. That pass takes and clears the bits and reads SpO2, pulse rate, respiration
 * rate, perfusion index and the first error message. It picks a number or a no-data string for
 * each reading, then writes the texts, the error panel's visibility and five click commands to the
 * views.
 */
package com.belsavex.ichoice.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belsavex.ichoice.BR;
import com.belsavex.ichoice.R;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime.banner.bean.DeviceRealTimeData;

public class FragmentRealtimeMeasureBindingImpl extends FragmentRealtimeMeasureBinding  {

    /**
     * No included layouts, so mapBindings only walks this view tree.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds views that have an id but no binding tag; each put maps an id to its slot in the
     * bindings array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The banner and the ll_data container take slots 12 and 13, after the tagged slots 0 to
        // 11. They are only handed to the superclass and are never written here.
        sViewsWithIds.put(R.id.banner, 12);
        sViewsWithIds.put(R.id.ll_data, 13);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView1;
    /**
     * The cards in slots 3, 5 and 7, like the one in slot 1 above, only receive click commands:
     * pulse rate, respiration rate and perfusion index in that order.
     */
    @NonNull
    private final androidx.cardview.widget.CardView mboundView3;
    @NonNull
    private final androidx.cardview.widget.CardView mboundView5;
    @NonNull
    private final androidx.cardview.widget.CardView mboundView7;
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * mapBindings walks root and returns an array of 14 slots. Tagged views land at their tag
     * index, and the ids in sViewsWithIds land at 12 and 13.
     */
    public FragmentRealtimeMeasureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentRealtimeMeasureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields: only slot 0, viewModel.realTimeData, is
        // watched through updateRegistration. The casts fix the slot order the base constructor
        // expects, so a layout change that moves a tag must keep them in agreement or a
        // ClassCastException follows.
        super(bindingComponent, root, 1
            , (com.youth.banner.Banner) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tag that mapBindings used to find each bound view. Slots 12 and 13 had no
        // binding tag, so they are skipped.
        this.btRecord.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.cardview.widget.CardView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (androidx.cardview.widget.CardView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (androidx.cardview.widget.CardView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (androidx.cardview.widget.CardView) bindings[7];
        this.mboundView7.setTag(null);
        this.rlError.setTag(null);
        this.tvError.setTag(null);
        this.tvPi.setTag(null);
        this.tvPr.setTag(null);
        this.tvRr.setTag(null);
        this.tvSpo2.setTag(null);
        // Stores this binding on the root so the static bind helpers can find it again for the
        // same view.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings writes every view, even before a
        // view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Uses assignment, not OR. Flag 0x4 alone is enough because every section of
        // executeBindings tests mask 0x6 or 0x7, and both include it.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts. executeBindings clears all of them when it takes its snapshot.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel variable is known; any other id returns false so the caller can tell
        // the variable was not taken. A value of the wrong class fails the cast with
        // ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime.RealTimeMeasureFragmentViewModelCN368) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime.RealTimeMeasureFragmentViewModelCN368 ViewModel) {
        // The field is written before the flag so the pass started by requestRebind reads the new
        // model. Flag 0x2 makes that pass re-read the click commands and realTimeData; a null
        // model is accepted and blanks the readings.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the DeviceRealTimeData registered in executeBindings. The constructor
        // declared a single local field, so no other id reaches here.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelRealTimeData((DeviceRealTimeData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelRealTimeData(DeviceRealTimeData ViewModelRealTimeData, int fieldId) {
        // Only fieldId 0, the whole-object change id, sets flag 0x1. A notification for a single
        // property id returns false and starts no rebind.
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
        long dirtyFlags = 0;
        // Takes the snapshot and clears the flags under the lock. A flag set by another thread
        // during this pass therefore survives and causes a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelPiStrAppendString = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelRealTimeDataSpo2 = 0;
        java.lang.String viewModelRrStrAppendString = null;
        boolean viewModelSpo2IsZeroJavaLangStringViewModelRealTimeDataSpo2 = false;
        boolean viewModelPiIsZeroViewModelRealTimeDataPi = false;
        boolean viewModelRrIsZeroViewModelRealTimeDataRr = false;
        int viewModelSpo20ViewPrJavaLangObjectNULLVISIBLEVIEWGONE = 0;
        com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime.RealTimeMeasureFragmentViewModelCN368 viewModel = mViewModel;
        float androidxDatabindingViewDataBindingSafeUnboxViewModelRealTimeDataPi = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelRealTimeDataPr = 0;
        java.lang.String viewModelSpo2StrAppendString = null;
        java.lang.String viewModelRealTimeDataPiFirstErrorMessage = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelRealTimeDataRr = 0;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelPrOnClickCommand = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelRrOnClickCommand = null;
        boolean viewModelRealTimeDataPiFirstErrorMessageIsNull0 = false;
        java.lang.String viewModelPrStrAppendString = null;
        DeviceRealTimeData viewModelRealTimeData;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelSpo2OnClickCommand = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelPiOnClickCommand = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelStartRecordOnClickCommand = null;

        // Mask 0x7 covers realTimeData, viewModel and invalidateAll, so any of the three
        // recomputes every reading.
        if ((dirtyFlags & 0x7L) != 0) {

                // Click commands depend only on the view model, so a realTimeData change alone
                // (0x1) skips these reads and leaves the bound commands in place.
                if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
                    // read viewModel.piOnClickCommand
                    viewModelPiOnClickCommand = viewModel.piOnClickCommand;
                    // read viewModel.startRecordOnClickCommand
                    viewModelStartRecordOnClickCommand = viewModel.startRecordOnClickCommand;
                    // read viewModel.prOnClickCommand
                    viewModelPrOnClickCommand = viewModel.prOnClickCommand;
                    // read viewModel.spo2OnClickCommand
                    viewModelSpo2OnClickCommand = viewModel.spo2OnClickCommand;
                    // read viewModel.rrOnClickCommand
                    viewModelRrOnClickCommand = viewModel.rrOnClickCommand;
                }

                if (viewModel != null) {
                    // read viewModel.realTimeData
                    viewModelRealTimeData = viewModel.realTimeData;
                }
                else {
                    viewModelRealTimeData = null;
                }

                // Moves the slot-0 observer to the current DeviceRealTimeData. Passing null drops
                // the registration, so a replaced or cleared data object no longer reaches
                // onFieldChange.
                updateRegistration(0, viewModelRealTimeData);


                // With no data object the readings keep their default of 0 and the message stays
                // null. Every reading then shows its no-data text, and the error panel is
                // INVISIBLE.
                if (viewModelRealTimeData != null) {
                    // read viewModel.realTimeData.pr
                    androidxDatabindingViewDataBindingSafeUnboxViewModelRealTimeDataPr = viewModelRealTimeData.getPr();
                    // read viewModel.realTimeData.spo2
                    androidxDatabindingViewDataBindingSafeUnboxViewModelRealTimeDataSpo2 = viewModelRealTimeData.getSpo2();
                    // read viewModel.realTimeData.rr
                    androidxDatabindingViewDataBindingSafeUnboxViewModelRealTimeDataRr = viewModelRealTimeData.getRr();
                    // read viewModel.realTimeData.pi
                    androidxDatabindingViewDataBindingSafeUnboxViewModelRealTimeDataPi = viewModelRealTimeData.getPi();
                    // read viewModel.realTimeData.firstErrorMessage
                    viewModelRealTimeDataPiFirstErrorMessage = viewModelRealTimeData.getFirstErrorMessage();
                }

                // read viewModel.realTimeData.spo2 == 0
                viewModelSpo2IsZeroJavaLangStringViewModelRealTimeDataSpo2 = androidxDatabindingViewDataBindingSafeUnboxViewModelRealTimeDataSpo2 == 0;
                // read viewModel.realTimeData.pi == 0.0f
                viewModelPiIsZeroViewModelRealTimeDataPi = androidxDatabindingViewDataBindingSafeUnboxViewModelRealTimeDataPi == 0.0f;
                // read viewModel.realTimeData.rr == 0
                viewModelRrIsZeroViewModelRealTimeDataRr = androidxDatabindingViewDataBindingSafeUnboxViewModelRealTimeDataRr == 0;
                // read viewModel.realTimeData.firstErrorMessage != null
                viewModelRealTimeDataPiFirstErrorMessageIsNull0 = viewModelRealTimeDataPiFirstErrorMessage != null;
            // Each derived bit records which branch below applies: pr = 72 sets 0x20, pr = 0 sets
            // 0x40. The two branches exclude each other, so exactly one bit of each pair is set
            // whenever 0x7 is.
            if((dirtyFlags & 0x7L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelRealTimeDataPr== (0)) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelSpo2IsZeroJavaLangStringViewModelRealTimeDataSpo2) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelRrIsZeroViewModelRealTimeDataRr) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            // The float comparison also treats -0.0f as zero, while NaN counts as nonzero and
            // takes the number route.
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelPiIsZeroViewModelRealTimeDataPi) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                // A non-null message, even an empty one, sets 0x400 and later makes rlError
                // VISIBLE.
                if(viewModelRealTimeDataPiFirstErrorMessageIsNull0) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }


                // read android.view.View.VISIBLE : android.view.View.INVISIBLE
                viewModelSpo20ViewPrJavaLangObjectNULLVISIBLEVIEWGONE = ((viewModelRealTimeDataPiFirstErrorMessageIsNull0) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // Only the nonzero branch builds the number followed by the is_null string; pr = 72 gives
        // "72" plus that text. With pr = 0 this string stays null.
        if ((dirtyFlags & 0x20L) != 0) {
                // read viewModel.realTimeData.pr + @string/is_null
                viewModelPrStrAppendString = androidxDatabindingViewDataBindingSafeUnboxViewModelRealTimeDataPr + tvPr.getResources().getString(com.belsavex.ichoice.R.string.is_null);
        }
        // String concatenation formats the float with Float.toString, so pi = 1.5f yields "1.5"
        // and 2.0f yields "2.0" ahead of the resource text.
        if ((dirtyFlags & 0x80L) != 0) {
                // read viewModel.realTimeData.pi + @string/is_null
                viewModelPiStrAppendString = androidxDatabindingViewDataBindingSafeUnboxViewModelRealTimeDataPi + tvPi.getResources().getString(com.belsavex.ichoice.R.string.is_null);
        }
        if ((dirtyFlags & 0x8L) != 0) {
                // read viewModel.realTimeData.spo2 + @string/is_null
                viewModelSpo2StrAppendString = androidxDatabindingViewDataBindingSafeUnboxViewModelRealTimeDataSpo2 + tvSpo2.getResources().getString(com.belsavex.ichoice.R.string.is_null);
        }
        if ((dirtyFlags & 0x800L) != 0) {
                // read viewModel.realTimeData.rr + @string/is_null
                viewModelRrStrAppendString = androidxDatabindingViewDataBindingSafeUnboxViewModelRealTimeDataRr + tvRr.getResources().getString(com.belsavex.ichoice.R.string.is_null);
        }
        java.lang.String viewModelPrStrAppendStringTvPrAndroidStringNoDataCN368 = null;
        java.lang.String viewModelSpo2StrAppendStringTvSpo2AndroidStringNoDataCN368 = null;
        java.lang.String viewModelRrStrAppendStringTvRrAndroidStringNoDataCN368 = null;

        // Substitutes the no-data text for zero readings. Perfusion index uses no_point_data and
        // overwrites its own string. SpO2, pulse rate and respiration rate use no_data_cn368 and
        // store the result in the separate NoDataCN368 variables.
        if ((dirtyFlags & 0x7L) != 0) {
            if(viewModelPiIsZeroViewModelRealTimeDataPi) {
                    viewModelPiStrAppendString = tvPi.getResources().getString(com.belsavex.ichoice.R.string.no_point_data);
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelSpo2IsZeroJavaLangStringViewModelRealTimeDataSpo2) {
                    viewModelSpo2StrAppendStringTvSpo2AndroidStringNoDataCN368 = tvSpo2.getResources().getString(
                            com.belsavex.ichoice.R.string.no_data_cn368);
                }
                else {
                    viewModelSpo2StrAppendStringTvSpo2AndroidStringNoDataCN368 = viewModelSpo2StrAppendString;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelRealTimeDataPr == (0)) {
                    viewModelPrStrAppendStringTvPrAndroidStringNoDataCN368 = tvPr.getResources().getString(
                            com.belsavex.ichoice.R.string.no_data_cn368);
                }
                else {
                    viewModelPrStrAppendStringTvPrAndroidStringNoDataCN368 = viewModelPrStrAppendString;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelRrIsZeroViewModelRealTimeDataRr) {
                    viewModelRrStrAppendStringTvRrAndroidStringNoDataCN368 = tvRr.getResources().getString(
                            com.belsavex.ichoice.R.string.no_data_cn368);
                }
                else {
                    viewModelRrStrAppendStringTvRrAndroidStringNoDataCN368 = viewModelRrStrAppendString;
                }
            }
        }
        // Rebinds clicks only when the view model or everything changed. With a null view model,
        // each command is null and is passed to ViewAdapter.onClickCommand as null.
        if ((dirtyFlags & 0x6L) != 0) {
                me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.btRecord, viewModelStartRecordOnClickCommand, false);
                me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView1, viewModelSpo2OnClickCommand, false);
                me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView3, viewModelPrOnClickCommand, false);
                me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView5, viewModelRrOnClickCommand, false);
                me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView7, viewModelPiOnClickCommand, false);
        }
        // Text and visibility are written on any data, model or full invalidation. A change to one
        // reading therefore rewrites all five TextViews and the error panel.
        if ((dirtyFlags & 0x7L) != 0) {
                // INVISIBLE rather than GONE keeps the panel's space in the layout when there is
                // no message.
                this.rlError.setVisibility(viewModelSpo20ViewPrJavaLangObjectNULLVISIBLEVIEWGONE);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvError, viewModelRealTimeDataPiFirstErrorMessage);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPi, viewModelPiStrAppendString);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPr, viewModelPrStrAppendStringTvPrAndroidStringNoDataCN368);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRr, viewModelRrStrAppendStringTvRrAndroidStringNoDataCN368);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSpo2, viewModelSpo2StrAppendStringTvSpo2AndroidStringNoDataCN368);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.realTimeData
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): invalidateAll
        flag 3 (0x8L): viewModel.realTimeData.spo2 != 0
        flag 4 (0x10L): viewModel.realTimeData.spo2 == 0
        flag 5 (0x20L): viewModel.realTimeData.pr != 0
        flag 6 (0x40L): viewModel.realTimeData.pr == 0
        flag 7 (0x80L): viewModel.realTimeData.pi != 0.0f
        flag 8 (0x100L): viewModel.realTimeData.pi == 0.0f
        flag 9 (0x200L): viewModel.realTimeData.firstErrorMessage == null
        flag 10 (0x400L): viewModel.realTimeData.firstErrorMessage != null
        flag 11 (0x800L): viewModel.realTimeData.rr != 0
        flag 12 (0x1000L): viewModel.realTimeData.rr == 0
    flag mapping end*/
}
