/*
 * Keeps the watch screen's views in step with a WatchActivityViewModel. Setters and change
 * callbacks set bits in mDirtyFlags, and executeBindings later takes and clears those bits and
 * writes only the affected values into the views. The view model's bleConnect LiveData drives the
 * connection label and the sync button background. Its realTimeData object drives eight reading
 * texts and three measurement times, and its commands are wired as click handlers. A zero reading
 * is shown as the no-data string and blanks its matching time. The included toolbar binding is
 * invalidated, given the lifecycle owner and executed together with this one.
 */
package com.belsavex.ichoice.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.belsavex.ichoice.BR;
import com.belsavex.ichoice.R;
import com.belsavex.ichoice.oxygenconcentrator.ui.history.ToolbarViewModel;
import com.belsavex.ichoice.watch.ui.WatchActivityViewModel;
import com.belsavex.ichoice.watch.ui.bean.WatchLastMeasureData;

import app.text.AppUtils;

import app.image.ViewBindingAdapters;

import me.goldze.mvvmhabit.binding.command.BindingCommand;

public class WatchActivityBindingImpl extends WatchActivityBinding  {

    /**
     * Describes the one included layout: layout_toolbar sits inside root view 0, and its binding
     * lands in slot 17 of the 18-entry bindings array.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(0, 
            new String[] {"layout_toolbar"},
            new int[] {17},
            new int[] {com.belsavex.ichoice.R.layout.layout_toolbar});
        // Null, so mapBindings collects only the tagged views and the include, and no further
        // views are kept by id.
        sViewsWithIds = null;
    }
    /**
     * The mboundView fields are views bound only in this class. 0 is the root and 1 shows the
     * connection text. 2, 7 and 13 take the blood pressure, oxygen and ECG history clicks, and 3,
     * 8 and 14 show the matching measurement times.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.belsavex.ichoice.healthcheck.view.MediumBoldTextView mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView13;
    @NonNull
    private final android.widget.TextView mboundView14;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;

    /**
     * Maps the inflated root into an 18-slot array, and the private constructor then picks each
     * view out by its slot.
     */
    public WatchActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private WatchActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the count of observed local fields, whose ids onFieldChange uses: 0 is
        // bleConnect, 1 is realTimeData and 2 is the toolbar include.
        super(bindingComponent, root, 3
            , (com.belsavex.ichoice.databinding.LayoutToolbarBinding) bindings[17]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            );
        // Registers the toolbar binding as a child of this binding.
        setContainedBinding(this.include);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Each binding tag is cleared once its view is held in a field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.belsavex.ichoice.healthcheck.view.MediumBoldTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView13 = (android.widget.LinearLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.tvDia.setTag(null);
        this.tvHr.setTag(null);
        this.tvOk.setTag(null);
        this.tvPi.setTag(null);
        this.tvPr.setTag(null);
        this.tvPr1.setTag(null);
        this.tvRr.setTag(null);
        this.tvSpo2.setTag(null);
        this.tvSys.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // Sets the full-refresh bit so that the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites the bits rather than ORing them, because 0x10 alone is enough.
                // Each group mask in executeBindings (0x1b, 0x18, 0x19 and 0x1a) contains 0x10.
                mDirtyFlags = 0x10L;
        }
        // Invalidates the toolbar as well, so a full refresh also reaches the included layout.
        include.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit left by a setter or a change callback means a pass is pending; pending work
            // in the toolbar also counts.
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
        // Only the viewModel variable belongs to this layout. Any other id returns false, telling
        // the caller that nothing was applied.
        if (BR.viewModel == variableId) {
            setViewModel((com.belsavex.ichoice.watch.ui.WatchActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.belsavex.ichoice.watch.ui.WatchActivityViewModel ViewModel) {
        // Bit 0x8 makes executeBindings reread the commands, the toolbar model, bleConnect and
        // realTimeData from the new object. notifyPropertyChanged then informs observers of the
        // Bindable field.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on to the toolbar binding so that LiveData inside it is observed under
        // the same lifecycle.
        include.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The ids match the registrations in executeBindings: 0 comes from
        // updateLiveDataRegistration for bleConnect, 1 from updateRegistration for realTimeData,
        // and 2 is the toolbar include. Unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelBleConnect((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelRealTimeData((com.belsavex.ichoice.watch.ui.bean.WatchLastMeasureData) object, fieldId);
            case 2 :
                return onChangeInclude((com.belsavex.ichoice.databinding.LayoutToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelBleConnect(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelBleConnect, int fieldId) {
        // Only a BR._all notification marks bit 0x1; any other field id returns false and queues
        // no work.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRealTimeData(com.belsavex.ichoice.watch.ui.bean.WatchLastMeasureData ViewModelRealTimeData, int fieldId) {
        // realTimeData is watched as a whole: only BR._all sets 0x2, so a change reported for a
        // single property queues nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInclude(com.belsavex.ichoice.databinding.LayoutToolbarBinding Include, int fieldId) {
        // Sets 0x4, a bit that no mask in executeBindings tests, so this only makes
        // hasPendingBindings report true until the next pass.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits under the lock, so changes that arrive during this pass set
        // fresh bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once per pass. With a null view model every local keeps its default: commands are
        // passed as null, bleConnect counts as false, and all readings are 0 and show the no-data
        // text.
        WatchActivityViewModel viewModel = mViewModel;
        BindingCommand viewModelWatchBpHistoryOnClickCommand = null;
        BindingCommand viewModelWatchEcgHistoryOnClickCommand = null;
        BindingCommand viewModelWatchOxHistoryOnClickCommand = null;
        ToolbarViewModel viewModelToolbarViewModel = null;
        BindingCommand viewModelSyncOnClickCommand = null;
        String viewModelBleConnectText = null;
        int viewModelBleConnectBackground = 0;
        WatchLastMeasureData viewModelRealTimeData = null;
        int viewModelRealTimeDataPr = 0;
        int viewModelRealTimeDataDia = 0;
        int viewModelRealTimeDataSpo2 = 0;
        int viewModelRealTimeDataHr = 0;
        int viewModelRealTimeDataSys = 0;
        int viewModelRealTimeDataRr = 0;
        float viewModelRealTimeDataPi = 0.0F;
        int viewModelRealTimeDataBpPr = 0;
        boolean viewModelRealTimeDataPrInt0 = false;
        boolean viewModelRealTimeDataDiaInt0 = false;
        boolean viewModelRealTimeDataSpo2Int0 = false;
        boolean viewModelRealTimeDataHrInt0 = false;
        boolean viewModelRealTimeDataSysInt0 = false;
        boolean viewModelRealTimeDataRrInt0 = false;
        boolean viewModelRealTimeDataPiInt0 = false;
        boolean viewModelRealTimeDataBpPrInt0 = false;

        // 0x1b joins the bits for bleConnect (0x1), realTimeData (0x2), a new view model (0x8) and
        // a full refresh (0x10); the toolbar bit 0x4 is left out.
        if ((dirtyFlags & 0x1bL) != 0) {
            // The commands and the toolbar model are plain fields, reread only when the view model
            // itself changed (0x8) or on a full refresh (0x10).
            if ((dirtyFlags & 0x18L) != 0 && viewModel != null) {
                viewModelWatchBpHistoryOnClickCommand = viewModel.WatchBpHistoryOnClickCommand;
                viewModelWatchEcgHistoryOnClickCommand = viewModel.WatchEcgHistoryOnClickCommand;
                viewModelWatchOxHistoryOnClickCommand = viewModel.WatchOxHistoryOnClickCommand;
                viewModelToolbarViewModel = viewModel.toolbarViewModel;
                viewModelSyncOnClickCommand = viewModel.SyncOnClickCommand;
            }
            if ((dirtyFlags & 0x19L) != 0) {
                LiveData<Boolean> viewModelBleConnect = null;
                if (viewModel != null) {
                    // read viewModel.bleConnect
                    viewModelBleConnect = viewModel.bleConnect;
                }
                // Re-registers slot 0 on the current LiveData, so that later changes to it come
                // back through onFieldChange with id 0.
                updateLiveDataRegistration(0, viewModelBleConnect);

                // read viewModel.bleConnect.getValue()
                boolean viewModelBleConnectValue = ViewDataBinding.safeUnbox(viewModelBleConnect != null ? viewModelBleConnect.getValue() : null);
                if (viewModelBleConnectValue) {
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x4000000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x2000000L;
                }

                // For example, true gives watch_connected with bg_watch_normal, while false or
                // null gives watch_disconnect with bg_watch_grey.
                viewModelBleConnectText = viewModelBleConnectValue ? mboundView1.getResources().getString(R.string.watch_connected) : mboundView1.getResources().getString(R.string.watch_disconnect);
                viewModelBleConnectBackground = viewModelBleConnectValue ? R.drawable.bg_watch_normal : R.drawable.bg_watch_grey;
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                if (viewModel != null) {
                    // read viewModel.realTimeData
                    viewModelRealTimeData = viewModel.realTimeData;
                }
                // Observes realTimeData as slot 1 so its notifications reach
                // onChangeViewModelRealTimeData.
                updateRegistration(1, viewModelRealTimeData);

                // With no data object every reading stays 0, so all eight readings later show as
                // no data.
                if (viewModelRealTimeData != null) {
                    viewModelRealTimeDataPr = viewModelRealTimeData.getPr();
                    viewModelRealTimeDataDia = viewModelRealTimeData.getDia();
                    viewModelRealTimeDataSpo2 = viewModelRealTimeData.getSpo2();
                    viewModelRealTimeDataHr = viewModelRealTimeData.getHr();
                    viewModelRealTimeDataSys = viewModelRealTimeData.getSys();
                    viewModelRealTimeDataRr = viewModelRealTimeData.getRr();
                    viewModelRealTimeDataPi = viewModelRealTimeData.getPi();
                    viewModelRealTimeDataBpPr = viewModelRealTimeData.getBpPr();
                }

                // Each zero test selects one of two bits, and only the nonzero bit is tested again
                // later. For hr, the nonzero bit 0x80 allows its text to be built. pi is compared
                // exactly with 0.0F, so a value such as 0.01 counts as a reading.
                viewModelRealTimeDataPrInt0 = viewModelRealTimeDataPr == 0;
                viewModelRealTimeDataDiaInt0 = viewModelRealTimeDataDia == 0;
                viewModelRealTimeDataSpo2Int0 = viewModelRealTimeDataSpo2 == 0;
                viewModelRealTimeDataHrInt0 = viewModelRealTimeDataHr == 0;
                viewModelRealTimeDataSysInt0 = viewModelRealTimeDataSys == 0;
                viewModelRealTimeDataRrInt0 = viewModelRealTimeDataRr == 0;
                viewModelRealTimeDataPiInt0 = viewModelRealTimeDataPi == 0.0F;
                viewModelRealTimeDataBpPrInt0 = viewModelRealTimeDataBpPr == 0;

                // pr feeds tvPr1, while bpPr (tested last) feeds tvPr.
                if (viewModelRealTimeDataPrInt0) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
                if (viewModelRealTimeDataDiaInt0) {
                        dirtyFlags |= 0x40000000L;
                }
                else {
                        dirtyFlags |= 0x20000000L;
                }
                if (viewModelRealTimeDataSpo2Int0) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x800000L;
                }
                if (viewModelRealTimeDataHrInt0) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x20000L;
                }
                if (viewModelRealTimeDataSysInt0) {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x80000L;
                }
                if (viewModelRealTimeDataRrInt0) {
                        dirtyFlags |= 0x10000000L;
                }
                else {
                        dirtyFlags |= 0x8000000L;
                }
                if (viewModelRealTimeDataPiInt0) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
                if (viewModelRealTimeDataBpPrInt0) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
        }

        // measurement times are only read when the matching value is present
        String viewModelRealTimeDataOxTime = null;
        // The oxygen time follows spo2 (bit 0x800000), the blood pressure time follows sys
        // (0x80000), and the ECG time follows hr (0x20000); dia, rr, pi and both pr values have no
        // time.
        if ((dirtyFlags & 0x800000L) != 0 && viewModelRealTimeData != null) {
            viewModelRealTimeDataOxTime = viewModelRealTimeData.getOxTime();
        }
        String viewModelRealTimeDataHrText = null;
        if ((dirtyFlags & 0x80L) != 0) {
            // Worked case: hr 72 set 0x80, so AppUtils.appendResourceString builds the text from
            // 72 and the is_null string. With hr 0 this step is skipped and the no-data override
            // below supplies the text.
            viewModelRealTimeDataHrText = AppUtils.appendResourceString(tvHr, R.string.is_null, AppUtils.newBuilderFromInt(viewModelRealTimeDataHr));
        }
        String viewModelRealTimeDataSysText = null;
        if ((dirtyFlags & 0x800L) != 0) {
            viewModelRealTimeDataSysText = AppUtils.appendResourceString(tvSys, R.string.is_null, AppUtils.newBuilderFromInt(viewModelRealTimeDataSys));
        }
        String viewModelRealTimeDataPiText = null;
        if ((dirtyFlags & 0x2000L) != 0) {
            // pi is a float, so it goes through a plain StringBuilder append rather than
            // newBuilderFromInt.
            viewModelRealTimeDataPiText = AppUtils.appendResourceString(tvPi, R.string.is_null, new StringBuilder().append(viewModelRealTimeDataPi));
        }
        String viewModelRealTimeDataSpo2Text = null;
        if ((dirtyFlags & 0x20L) != 0) {
            viewModelRealTimeDataSpo2Text = AppUtils.appendResourceString(tvSpo2, R.string.is_null, AppUtils.newBuilderFromInt(viewModelRealTimeDataSpo2));
        }
        String viewModelRealTimeDataPrText = null;
        if ((dirtyFlags & 0x200000L) != 0) {
            viewModelRealTimeDataPrText = AppUtils.appendResourceString(tvPr1, R.string.is_null, AppUtils.newBuilderFromInt(viewModelRealTimeDataPr));
        }
        String viewModelRealTimeDataBpTime = null;
        if ((dirtyFlags & 0x80000L) != 0 && viewModelRealTimeData != null) {
            viewModelRealTimeDataBpTime = viewModelRealTimeData.getBpTime();
        }
        String viewModelRealTimeDataRrText = null;
        if ((dirtyFlags & 0x8000000L) != 0) {
            viewModelRealTimeDataRrText = AppUtils.appendResourceString(tvRr, R.string.is_null, AppUtils.newBuilderFromInt(viewModelRealTimeDataRr));
        }
        String viewModelRealTimeDataEcgTime = null;
        if ((dirtyFlags & 0x20000L) != 0 && viewModelRealTimeData != null) {
            viewModelRealTimeDataEcgTime = viewModelRealTimeData.getEcgTime();
        }
        String viewModelRealTimeDataBpPrText = null;
        if ((dirtyFlags & 0x200L) != 0) {
            viewModelRealTimeDataBpPrText = AppUtils.appendResourceString(tvPr, R.string.is_null, AppUtils.newBuilderFromInt(viewModelRealTimeDataBpPr));
        }
        String viewModelRealTimeDataDiaText = null;
        if ((dirtyFlags & 0x20000000L) != 0) {
            viewModelRealTimeDataDiaText = AppUtils.appendResourceString(tvDia, R.string.is_null, AppUtils.newBuilderFromInt(viewModelRealTimeDataDia));
        }

        // a zero reading shows the no-data text instead of the value
        if ((dirtyFlags & 0x1aL) != 0) {
            // These overrides run under the same 0x1a mask that computed the zero flags, so the
            // flags are current whenever this block runs. Readings get no_data_cn368 and times get
            // is_null; for example sys 0 sets both tvSys and the blood pressure time.
            if (viewModelRealTimeDataSpo2Int0) {
                viewModelRealTimeDataSpo2Text = tvSpo2.getResources().getString(R.string.no_data_cn368);
            }
            if (viewModelRealTimeDataHrInt0) {
                viewModelRealTimeDataHrText = tvHr.getResources().getString(R.string.no_data_cn368);
            }
            if (viewModelRealTimeDataBpPrInt0) {
                viewModelRealTimeDataBpPrText = tvPr.getResources().getString(R.string.no_data_cn368);
            }
            if (viewModelRealTimeDataSysInt0) {
                viewModelRealTimeDataSysText = tvSys.getResources().getString(R.string.no_data_cn368);
            }
            if (viewModelRealTimeDataPiInt0) {
                viewModelRealTimeDataPiText = tvPi.getResources().getString(R.string.no_data_cn368);
            }
            if (viewModelRealTimeDataHrInt0) {
                viewModelRealTimeDataEcgTime = mboundView14.getResources().getString(R.string.is_null);
            }
            if (viewModelRealTimeDataSysInt0) {
                viewModelRealTimeDataBpTime = mboundView3.getResources().getString(R.string.is_null);
            }
            if (viewModelRealTimeDataPrInt0) {
                viewModelRealTimeDataPrText = tvPr1.getResources().getString(R.string.no_data_cn368);
            }
            if (viewModelRealTimeDataSpo2Int0) {
                viewModelRealTimeDataOxTime = mboundView8.getResources().getString(R.string.is_null);
            }
            if (viewModelRealTimeDataRrInt0) {
                viewModelRealTimeDataRrText = tvRr.getResources().getString(R.string.no_data_cn368);
            }
            if (viewModelRealTimeDataDiaInt0) {
                viewModelRealTimeDataDiaText = tvDia.getResources().getString(R.string.no_data_cn368);
            }
        }

        // On a new view model or a full refresh, the toolbar model and the four click commands are
        // rebound; without a view model they are all passed as null.
        if ((dirtyFlags & 0x18L) != 0) {
            this.include.setToolbarViewModel(viewModelToolbarViewModel);
            ViewBindingAdapters.bindClickCommand(this.mboundView13, viewModelWatchEcgHistoryOnClickCommand);
            ViewBindingAdapters.bindClickCommand(this.mboundView2, viewModelWatchBpHistoryOnClickCommand);
            ViewBindingAdapters.bindClickCommand(this.mboundView7, viewModelWatchOxHistoryOnClickCommand);
            ViewBindingAdapters.bindClickCommand(this.tvOk, viewModelSyncOnClickCommand);
        }
        // The connection text goes on mboundView1, and the matching background goes on tvOk, the
        // sync button.
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, viewModelBleConnectText);
            this.tvOk.setBackgroundResource(viewModelBleConnectBackground);
        }
        // All three times and eight readings are written together whenever realTimeData or the
        // view model changed, even if only one of the values differs.
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView14, viewModelRealTimeDataEcgTime);
            TextViewBindingAdapter.setText(this.mboundView3, viewModelRealTimeDataBpTime);
            TextViewBindingAdapter.setText(this.mboundView8, viewModelRealTimeDataOxTime);
            TextViewBindingAdapter.setText(this.tvDia, viewModelRealTimeDataDiaText);
            TextViewBindingAdapter.setText(this.tvHr, viewModelRealTimeDataHrText);
            TextViewBindingAdapter.setText(this.tvPi, viewModelRealTimeDataPiText);
            TextViewBindingAdapter.setText(this.tvPr, viewModelRealTimeDataBpPrText);
            TextViewBindingAdapter.setText(this.tvPr1, viewModelRealTimeDataPrText);
            TextViewBindingAdapter.setText(this.tvRr, viewModelRealTimeDataRrText);
            TextViewBindingAdapter.setText(this.tvSpo2, viewModelRealTimeDataSpo2Text);
            TextViewBindingAdapter.setText(this.tvSys, viewModelRealTimeDataSysText);
        }
        // Runs the toolbar's own pending bindings last, after its view model may have been set
        // above.
        executeBindingsOn(include);
    }
    /**
     * Starts with every bit set, and the constructor's invalidateAll then replaces this with 0x10.
     * Every read and write happens inside synchronized(this).
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
