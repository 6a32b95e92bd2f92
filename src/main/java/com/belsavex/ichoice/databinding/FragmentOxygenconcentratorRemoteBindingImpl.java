/*
 * Binds an oxygen concentrator remote-control screen to its view model. It caches the layout's
 * views and watches the view model's bleConnect LiveData and realTimeData object. When these
 * change, it rewrites view text, colors, icons, backgrounds and click commands. Changes are kept
 * as bits in two long dirty-flag words: setViewModel, invalidateAll and the two field-change
 * callbacks set bits and request a rebind, and executeBindings later snapshots and clears the
 * words. That pass derives the display values and writes only the view groups whose mask bits are
 * set. The Bluetooth label, the click commands and the real-time readings form three separate
 * groups, so a change to one source leaves the other groups' views untouched.
 */
package com.belsavex.ichoice.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.belsavex.ichoice.BR;
import com.belsavex.ichoice.R;
import com.belsavex.ichoice.oxygenconcentrator.bean.OxygenConcentratorRealTimeData;
import com.belsavex.ichoice.oxygenconcentrator.ui.remote.OxygenConcentratorRemoteFragmentViewModel;
import com.belsavex.ichoice.oxygenconcentrator.view.OxygenConcentratorCircleProgress;

import app.image.ViewBindingAdapters;

import me.goldze.mvvmhabit.binding.command.BindingCommand;

import java.util.List;

/**
 * Fills the view fields declared by FragmentOxygenconcentratorRemoteBinding and adds private
 * references to the bound views that no superclass field receives.
 */
public class FragmentOxygenconcentratorRemoteBindingImpl extends FragmentOxygenconcentratorRemoteBinding  {

    /**
     * Null here means the layout pulls in no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 29 to 37 of the bindings array, so mapBindings can find these
        // views by id rather than by a binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll, 29);
        sViewsWithIds.put(R.id.rl_timer_spo2_pr, 30);
        sViewsWithIds.put(R.id.tv_timerH_unit, 31);
        sViewsWithIds.put(R.id.tv_timeM, 32);
        sViewsWithIds.put(R.id.tv_spo2_top, 33);
        sViewsWithIds.put(R.id.tv_spo2_bottom, 34);
        sViewsWithIds.put(R.id.tv_pr_top, 35);
        sViewsWithIds.put(R.id.tv_pr_bottom, 36);
        sViewsWithIds.put(R.id.rl_power, 37);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Receives panelBackground, as does mboundView6, so both panels switch between bg_o2_nomal and
     * bg_o2_press together.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView2;
    /**
     * mboundView23 to mboundView26 are the SOS, smart switch, baby lock and mute toggles; each
     * gets an icon, a text color, a selected state and a click command.
     */
    @NonNull
    private final android.widget.TextView mboundView23;
    @NonNull
    private final android.widget.TextView mboundView24;
    @NonNull
    private final android.widget.TextView mboundView25;
    @NonNull
    private final android.widget.TextView mboundView26;
    /**
     * Shown or hidden through controlsVisibility, so it is only visible while controlsEnabled is
     * true.
     */
    @NonNull
    private final android.widget.ImageView mboundView28;
    @NonNull
    private final android.widget.LinearLayout mboundView6;
    @NonNull
    private final android.widget.ImageView mboundView7;

    /**
     * mapBindings walks the root view and fills a 38-slot array (indices 0 to 37), using binding
     * tags and sViewsWithIds to place each view at its slot.
     */
    public FragmentOxygenconcentratorRemoteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }
    private FragmentOxygenconcentratorRemoteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed local fields, matching slot 0 (bleConnect) and slot 1
        // (realTimeData) used by onFieldChange and the registrations in executeBindings.
        super(bindingComponent, root, 2
            , (com.belsavex.ichoice.oxygenconcentrator.view.OxygenConcentratorCircleProgress) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[37]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[30]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[31]
            );
        // Each bound view's lookup tag is cleared once its reference is held, since the tag was
        // only needed by mapBindings.
        this.cp.setTag(null);
        this.ivWarn.setTag(null);
        this.llPr.setTag(null);
        this.llSpo2.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView23 = (android.widget.TextView) bindings[23];
        this.mboundView23.setTag(null);
        this.mboundView24 = (android.widget.TextView) bindings[24];
        this.mboundView24.setTag(null);
        this.mboundView25 = (android.widget.TextView) bindings[25];
        this.mboundView25.setTag(null);
        this.mboundView26 = (android.widget.TextView) bindings[26];
        this.mboundView26.setTag(null);
        this.mboundView28 = (android.widget.ImageView) bindings[28];
        this.mboundView28.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.remoteFlow.setTag(null);
        this.remoteFlowUnitTop.setTag(null);
        this.remoteO2.setTag(null);
        this.remoteO2UnitTop.setTag(null);
        this.rlTime.setTag(null);
        this.timerDown.setTag(null);
        this.timerUp.setTag(null);
        this.tvBle.setTag(null);
        this.tvFlow.setTag(null);
        this.tvO2.setTag(null);
        this.tvPrModel.setTag(null);
        this.tvRemotePower.setTag(null);
        this.tvSpo2Model.setTag(null);
        this.tvTimeH.setTag(null);
        this.tvTimeL.setTag(null);
        // Ties this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // Schedules the first full bind, so views are filled even before a view model is set.
        invalidateAll();
    }

    /**
     * Bit 0x10 lies inside every mask executeBindings tests (0x18, 0x19, 0x1a and 0x1b), so the
     * next pass refreshes all three view groups. mDirtyFlags_1 is reset because its bits are only
     * meaningful as locals derived within a pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
                mDirtyFlags_1 = 0x0L;
        }
        requestRebind();
    }

    /**
     * Reports true if either dirty word still has any bit set, that is, a rebind is queued but
     * executeBindings has not yet consumed it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            if (mDirtyFlags_1 != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable by its BR id. Unknown ids return false and change nothing. A value of the
     * wrong type makes the unchecked cast throw ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.list == variableId) {
            setList((java.util.List<java.lang.String>) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((OxygenConcentratorRemoteFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the reference: no dirty bit is set and no rebind is requested.
     */
    @Override
    public void setList(@Nullable java.util.List<java.lang.String> List) {
        this.mList = List;
    }
    /**
     * Bit 0x8 is part of the 0x18, 0x19 and 0x1a masks, so replacing the view model re-reads
     * commands, bleConnect and realTimeData in one pass.
     */
    @Override
    public void setViewModel(@Nullable OxygenConcentratorRemoteFragmentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot passed to updateLiveDataRegistration (0) or updateRegistration (1)
     * in executeBindings. A true result makes the framework request a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelBleConnect((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelRealTimeData((OxygenConcentratorRealTimeData) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-value change (BR._all) marks bit 0x1; any other fieldId returns false and
     * schedules nothing.
     */
    private boolean onChangeViewModelBleConnect(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelBleConnect, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 is set only for BR._all. A notification for a single property of realTimeData
     * returns false, so it triggers no rebind.
     */
    private boolean onChangeViewModelRealTimeData(OxygenConcentratorRealTimeData ViewModelRealTimeData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in three stages. It first derives values and extra branch bits from the snapshot, then
     * applies overrides for the disabled or no-data states, and finally writes each view group
     * whose mask matches.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        long dirtyFlags_1 = 0;
        // The snapshot and clear happen under the lock. A change that arrives during the pass
        // therefore sets fresh bits and queues another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
            dirtyFlags_1 = mDirtyFlags_1;
            mDirtyFlags_1 = 0;
        }
        // The view model is read once into a local, so the whole pass uses a single instance even
        // if setViewModel runs meanwhile.
        OxygenConcentratorRemoteFragmentViewModel viewModel = mViewModel;
        OxygenConcentratorRealTimeData realTimeData = null;
        BindingCommand timerOffCommand = null;
        BindingCommand babyLockCommand = null;
        BindingCommand sosCommand = null;
        BindingCommand muteCommand = null;
        BindingCommand powerCommand = null;
        BindingCommand timerUpCommand = null;
        BindingCommand smartSwitchCommand = null;
        int bleBackground = 0;
        int bleTextColor = 0;
        String bleText = null;
        int pr = 0;
        boolean warning = false;
        String timerH = null;
        int oxygen = 0;
        float timerProgress = 0.0f;
        String timerL = null;
        float flow = 0.0f;
        int sosOn = 0;
        boolean hasReceiveData = false;
        int smartSwitchOn = 0;
        int babyLockOn = 0;
        int spo2 = 0;
        int muteOn = 0;
        boolean powerOn = false;
        boolean prEmpty = false;
        boolean oxygenEmpty = false;
        boolean flowEmpty = false;
        boolean spo2Empty = false;
        boolean controlsEnabled = false;
        int warningVisibility = 0;
        int sosColor = 0;
        int smartSwitchColor = 0;
        int babyLockColor = 0;
        int muteColor = 0;
        int powerColor = 0;
        int timerHColor = 0;
        int timerLColor = 0;
        int spo2Color = 0;
        int prColor = 0;
        int flowLabelColor = 0;
        int flowColor = 0;
        int flowUnitColor = 0;
        int o2UnitColor = 0;
        int flowIcon = 0;
        int o2Icon = 0;
        int timerDownImage = 0;
        int timerUpImage = 0;
        int timerBackground = 0;
        int spo2PrBackground = 0;
        int panelBackground = 0;
        int controlsVisibility = 0;

        // 0x1b is 0x1 | 0x2 | 0x8 | 0x10. For example, a lone setViewModel leaves 0x8, which
        // enters here and then takes the 0x18, 0x19 and 0x1a branches.
        if ((dirtyFlags & 0x1bL) != 0) {

            // Commands are re-read only when the view model is replaced or everything is
            // invalidated; a bleConnect or realTimeData change alone skips this.
            if ((dirtyFlags & 0x18L) != 0) {
                if (viewModel != null) {
                    // read viewModel click commands
                    timerOffCommand = viewModel.TimerOffOnClickCommand;
                    babyLockCommand = viewModel.BabyLockOnClickCommand;
                    sosCommand = viewModel.SosOnClickCommand;
                    muteCommand = viewModel.MuteOnClickCommand;
                    powerCommand = viewModel.PowerOnClickCommand;
                    timerUpCommand = viewModel.TimerUpOnClickCommand;
                    smartSwitchCommand = viewModel.SmartSwitchOnClickCommand;
                }
            }
            // 0x19 covers a bleConnect change (0x1), a new view model (0x8) and invalidateAll
            // (0x10).
            if ((dirtyFlags & 0x19L) != 0) {
                LiveData<Boolean> viewModelBleConnect = null;
                if (viewModel != null) {
                    // read viewModel.bleConnect
                    viewModelBleConnect = viewModel.bleConnect;
                }
                // Registering slot 0 on each pass moves the observer to a replaced view model's
                // LiveData; passing null drops the observation.
                updateLiveDataRegistration(0, viewModelBleConnect);
                // read viewModel.bleConnect.getValue()
                boolean bleConnected = ViewDataBinding.safeUnbox(viewModelBleConnect != null ? viewModelBleConnect.getValue() : null);
                if ((dirtyFlags & 0x19L) != 0) {
                    if (bleConnected) {
                        dirtyFlags = dirtyFlags | 0x10000000000L | 0x400000000000000L;
                        dirtyFlags_1 |= 0x4000L;
                    }
                    else {
                        dirtyFlags = dirtyFlags | 0x8000000000L | 0x200000000000000L;
                        dirtyFlags_1 |= 0x2000L;
                    }
                }
                // Example: when connected, tvBle gets bg_ble_textview, text_575757 and the
                // remote_connected string; otherwise it gets the disconnect background,
                // color_b5b5b5 and dialog_disconnect.
                bleBackground = bleConnected ? R.mipmap.bg_ble_textview : R.mipmap.bg_ble_disconnect_textview;
                bleTextColor = getColorFromResource(tvBle, bleConnected ? R.color.text_575757 : R.color.color_b5b5b5);
                bleText = tvBle.getResources().getString(bleConnected ? R.string.remote_connected : R.string.dialog_disconnect);
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                if (viewModel != null) {
                    // read viewModel.realTimeData
                    realTimeData = viewModel.realTimeData;
                }
                // Slot 1 re-targets the observation onto the current realTimeData object, or drops
                // it when that is null.
                updateRegistration(1, realTimeData);
                // With no realTimeData, every local keeps its default of 0, false or null. The
                // readings then fall to ox_no_data, the timer text to null, and controlsEnabled to
                // false.
                if (realTimeData != null) {
                    pr = realTimeData.getPr();
                    warning = realTimeData.isWarning();
                    timerH = realTimeData.getTimerH();
                    oxygen = realTimeData.getOxygen();
                    timerProgress = realTimeData.getTimerProgress();
                    timerL = realTimeData.getTimerL();
                    flow = realTimeData.getFlow();
                    // The toggle states are kept as 0/1 ints, the form passed to
                    // ViewBindingAdapters.setSelected when the views are written.
                    sosOn = realTimeData.isSosOn() ? 1 : 0;
                    hasReceiveData = realTimeData.isHasReceiveData();
                    smartSwitchOn = realTimeData.isSmartSwitchOn() ? 1 : 0;
                    babyLockOn = realTimeData.isBabyLockOn() ? 1 : 0;
                    spo2 = realTimeData.getSpo2();
                    muteOn = realTimeData.isMuteOn() ? 1 : 0;
                    powerOn = realTimeData.isPowerOn();
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                    dirtyFlags |= warning ? 0x40000000000L : 0x20000000000L;
                }
                if ((dirtyFlags_1 & 0x4L) != 0) {
                    if (sosOn != 0) {
                        dirtyFlags |= 0x100000L;
                    }
                    else {
                        dirtyFlags |= 0x80000L;
                    }
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                    dirtyFlags_1 |= sosOn != 0 ? 0x40L : 0x20L;
                }
                // These bits gate later choices. dirtyFlags 0x4000000000 gates the power text,
                // dirtyFlags_1 0x1 gates the power background, and dirtyFlags_1 0x4 gates the SOS
                // icon, all of which are set only when hasReceiveData is true.
                if ((dirtyFlags & 0x1aL) != 0) {
                    if (hasReceiveData) {
                        dirtyFlags = dirtyFlags | 0x400L | 0x1000000L | 0x4000000000L | 0x10000000000000L;
                        dirtyFlags_1 = dirtyFlags_1 | 0x1L | 0x4L | 0x40000L | 0x4000000000L;
                    }
                    else {
                        dirtyFlags = dirtyFlags | 0x200L | 0x800000L | 0x2000000000L | 0x8000000000000L
                                | 0x8000000000000000L;
                        dirtyFlags_1 = dirtyFlags_1 | 0x2L | 0x20000L | 0x2000000000L;
                    }
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                    dirtyFlags |= smartSwitchOn != 0 ? 0x100L : 0x80L;
                }
                if ((dirtyFlags & 0x40000000L) != 0) {
                    dirtyFlags |= smartSwitchOn != 0 ? 0x400000L : 0x200000L;
                }
                if ((dirtyFlags_1 & 0x10L) != 0) {
                    if (babyLockOn != 0) {
                        dirtyFlags |= 0x100000000L;
                    }
                    else {
                        dirtyFlags |= 0x80000000L;
                    }
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                    dirtyFlags_1 |= babyLockOn != 0 ? 0x100L : 0x80L;
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                    dirtyFlags |= muteOn != 0 ? 0x40L : 0x20L;
                }
                if ((dirtyFlags & 0x40000000000000L) != 0) {
                    dirtyFlags |= muteOn != 0 ? 0x4000000000000000L : 0x2000000000000000L;
                }
                if ((dirtyFlags & 0x4000000000L) != 0) {
                    dirtyFlags |= powerOn ? 0x4000L : 0x2000L;
                }
                if ((dirtyFlags_1 & 0x1L) != 0) {
                    dirtyFlags |= powerOn ? 0x100000000000000L : 0x80000000000000L;
                }
                // A reading of exactly zero counts as empty. pr, oxygen and spo2 are compared as
                // ints and flow as a float against 0.0f.
                prEmpty = pr == 0;
                warningVisibility = warning ? View.VISIBLE : View.GONE;
                oxygenEmpty = oxygen == 0;
                flowEmpty = flow == 0.0f;
                // These label colors follow hasReceiveData alone, regardless of powerOn: the four
                // toggles use color_b5b5b5 with data and text_575757 without, and the power label
                // uses color_ffffff with data and color_b5b5b5 without.
                babyLockColor = getColorFromResource(this.mboundView25, hasReceiveData ? R.color.color_b5b5b5 : R.color.text_575757);
                smartSwitchColor = getColorFromResource(this.mboundView24, hasReceiveData ? R.color.color_b5b5b5 : R.color.text_575757);
                muteColor = getColorFromResource(this.mboundView26, hasReceiveData ? R.color.color_b5b5b5 : R.color.text_575757);
                powerColor = getColorFromResource(this.tvRemotePower, hasReceiveData ? R.color.color_ffffff : R.color.color_b5b5b5);
                sosColor = getColorFromResource(this.mboundView23, hasReceiveData ? R.color.color_b5b5b5 : R.color.text_575757);
                spo2Empty = spo2 == 0;
                // controls are only active while data arrives and the device is powered on
                controlsEnabled = hasReceiveData & powerOn;
                // The empty flags pick branch bits. For example, a nonzero oxygen sets
                // dirtyFlags_1 0x80000, which gates building oxygenText below, while zero sets
                // 0x100000 instead.
                if ((dirtyFlags & 0x1aL) != 0) {
                    dirtyFlags_1 |= prEmpty ? 0x400000L : 0x200000L;
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                    if (oxygenEmpty) {
                        dirtyFlags_1 |= 0x100000L;
                    }
                    else {
                        dirtyFlags_1 |= 0x80000L;
                    }
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                    if (flowEmpty) {
                        dirtyFlags_1 |= 0x10000000L;
                    }
                    else {
                        dirtyFlags_1 |= 0x8000000L;
                    }
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                    dirtyFlags_1 |= spo2Empty ? 0x1000000000L : 0x800000000L;
                }
                // The bits set when enabled gate the color and icon lookups below. dirtyFlags
                // 0x10000 and dirtyFlags_1 0x100000000 gate the oxygen colors, 0x40000000 gates
                // the smart switch icon, dirtyFlags_1 0x10 gates the baby lock icon, and
                // 0x40000000000000 gates the mute icon.
                if ((dirtyFlags & 0x1aL) != 0) {
                    if (controlsEnabled) {
                        dirtyFlags = dirtyFlags | 0x1000L | 0x10000L | 0x40000L | 0x4000000L | 0x10000000L
                                | 0x40000000L | 0x1000000000L | 0x100000000000L | 0x400000000000L | 0x1000000000000L
                                | 0x4000000000000L | 0x40000000000000L | 0x1000000000000000L;
                        dirtyFlags_1 = dirtyFlags_1 | 0x10L | 0x400L | 0x1000L | 0x10000L | 0x1000000L | 0x4000000L
                                | 0x100000000L | 0x400000000L;
                    }
                    else {
                        dirtyFlags = dirtyFlags | 0x800L | 0x8000L | 0x20000L | 0x2000000L | 0x8000000L
                                | 0x20000000L | 0x800000000L | 0x80000000000L | 0x200000000000L | 0x800000000000L
                                | 0x2000000000000L | 0x20000000000000L | 0x800000000000000L;
                        dirtyFlags_1 = dirtyFlags_1 | 0x8L | 0x200L | 0x800L | 0x8000L | 0x800000L | 0x2000000L
                                | 0x80000000L | 0x200000000L;
                    }
                }
                // Example: with hasReceiveData true but powerOn false, controlsEnabled is false.
                // The timer and flow texts then turn color_b5b5b5, the icons use their dark
                // variants, the panels take bg_o2_press, and controlsVisibility becomes GONE.
                timerHColor = getColorFromResource(this.tvTimeH, controlsEnabled ? R.color.color_000000 : R.color.color_b5b5b5);
                spo2Color = getColorFromResource(this.tvSpo2Model, controlsEnabled ? R.color.text_575757 : R.color.color_b5b5b5);
                flowLabelColor = getColorFromResource(this.tvFlow, controlsEnabled ? R.color.color_000000 : R.color.color_b5b5b5);
                flowIcon = controlsEnabled ? R.mipmap.icon_oxygenconcentrator_flow_blue : R.mipmap.icon_oxygenconcentrator_flow_dark;
                o2UnitColor = getColorFromResource(this.remoteO2UnitTop, controlsEnabled ? R.color.text_575757 : R.color.color_b5b5b5);
                o2Icon = controlsEnabled ? R.mipmap.icon_oxygenconcentrator_o2_blue : R.mipmap.icon_oxygenconcentrator_o2_dark;
                timerDownImage = controlsEnabled ? R.mipmap.bg_remote_timer_plus_blue : R.mipmap.bg_remote_timer_plus_dark;
                flowColor = getColorFromResource(this.remoteFlow, controlsEnabled ? R.color.color_000000 : R.color.color_b5b5b5);
                spo2PrBackground = controlsEnabled ? R.mipmap.remote_spo2_blue : R.mipmap.remote_spo2_dark;
                timerBackground = controlsEnabled ? R.mipmap.bg_remote_timer_blue : R.mipmap.bg_remote_timer_dark;
                flowUnitColor = getColorFromResource(this.remoteFlowUnitTop, controlsEnabled ? R.color.text_575757 : R.color.color_b5b5b5);
                timerUpImage = controlsEnabled ? R.mipmap.bg_remote_timer_add_blue : R.mipmap.bg_remote_timer_add_dark;
                panelBackground = controlsEnabled ? R.drawable.bg_o2_nomal : R.drawable.bg_o2_press;
                prColor = getColorFromResource(this.tvPrModel, controlsEnabled ? R.color.text_575757 : R.color.color_b5b5b5);
                controlsVisibility = controlsEnabled ? View.VISIBLE : View.GONE;
                timerLColor = getColorFromResource(this.tvTimeL, controlsEnabled ? R.color.color_000000 : R.color.color_b5b5b5);
            }
        }

        String oxygenText = null;
        // Example: oxygen 93 gives the text "93" followed by the is_null string resource. A zero
        // reading never reaches here, because its gate bit is not set.
        if ((dirtyFlags_1 & 0x80000L) != 0) {
            oxygenText = oxygen + this.remoteO2.getResources().getString(R.string.is_null);
        }
        String powerText = null;
        // When data is present, powerOn true selects the is_null string and false selects
        // power_on. The no-data case is overwritten later with power_on.
        if ((dirtyFlags & 0x4000000000L) != 0) {
            powerText = this.tvRemotePower.getResources().getString(powerOn ? R.string.is_null : R.string.power_on);
        }
        // Each icon stays 0 when its gate bit is clear. For example, the SOS gate dirtyFlags_1 0x4
        // is set only when hasReceiveData is true.
        int sosIcon = (dirtyFlags_1 & 0x4L) != 0
                ? sosOn != 0 ? R.mipmap.remote_sos_selected : R.mipmap.remote_sos_unselect : 0;
        int smartSwitchIcon = (dirtyFlags & 0x40000000L) != 0
                ? smartSwitchOn != 0 ? R.mipmap.remote_smartswitch_selected : R.mipmap.remote_smartswitch_unselect : 0;
        int babyLockIcon = (dirtyFlags_1 & 0x10L) != 0
                ? babyLockOn != 0 ? R.mipmap.remote_baby_selected : R.mipmap.remote_babylock_unselect : 0;
        // Uses float string conversion, so a flow of 2.5 becomes "2.5" followed by the is_null
        // string.
        String flowText = null;
        if ((dirtyFlags_1 & 0x8000000L) != 0) {
            flowText = flow + this.remoteFlow.getResources().getString(R.string.is_null);
        }
        String spo2Text = null;
        if ((dirtyFlags_1 & 0x800000000L) != 0) {
            spo2Text = spo2 + this.tvSpo2Model.getResources().getString(R.string.is_null);
        }
        String prText = null;
        if ((dirtyFlags_1 & 0x200000L) != 0) {
            prText = pr + this.tvPrModel.getResources().getString(R.string.is_null);
        }
        // The gate dirtyFlags_1 0x1 is set only with received data; powerOn picks between
        // icon_remote_power_bg and bg_remote_power.
        int powerBackground = 0;
        if ((dirtyFlags_1 & 0x1L) != 0) {
            powerBackground = powerOn ? R.mipmap.icon_remote_power_bg : R.mipmap.bg_remote_power;
        }
        int muteIcon = 0;
        if ((dirtyFlags & 0x40000000000000L) != 0) {
            muteIcon = muteOn != 0 ? R.mipmap.remote_mute_selected : R.mipmap.remote_mute_unselect;
        }
        int remoteO2Color = 0;
        int tvO2Color = 0;
        // Both gates are set only when controlsEnabled is true. A null realTimeData leaves
        // warningType at 0, which selects color_000000.
        if ((dirtyFlags & 0x10000L) != 0 || (dirtyFlags_1 & 0x100000000L) != 0) {
            int warningType = 0;
            if (realTimeData != null) {
                warningType = realTimeData.getWarningType();
            }
            // warning type 3 highlights the oxygen values in red
            boolean oxygenWarning = warningType == 3;
            if ((dirtyFlags & 0x10000L) != 0) {
                dirtyFlags |= oxygenWarning ? 0x400000000L : 0x200000000L;
            }
            if ((dirtyFlags_1 & 0x100000000L) != 0) {
                dirtyFlags_1 |= oxygenWarning ? 0x40000000L : 0x20000000L;
            }
            if ((dirtyFlags & 0x10000L) != 0) {
                remoteO2Color = getColorFromResource(this.remoteO2, oxygenWarning ? R.color.red_fa5d5c : R.color.color_000000);
            }
            if ((dirtyFlags_1 & 0x100000000L) != 0) {
                tvO2Color = getColorFromResource(this.tvO2, oxygenWarning ? R.color.red_fa5d5c : R.color.color_000000);
            }
        }
        String oxygenDisplayText;
        int muteDisplayIcon;
        // Applies the disabled and no-data overrides after the normal values, so the dark icons
        // and grey colors win. For example, with controlsEnabled false the smart switch icon is
        // remote_smartswitch_dark whatever smartSwitchOn holds.
        if ((dirtyFlags & 0x1aL) != 0) {
            if (!controlsEnabled) {
                remoteO2Color = getColorFromResource(this.remoteO2, R.color.color_b5b5b5);
            }
            if (!controlsEnabled) {
                smartSwitchIcon = R.mipmap.remote_smartswitch_dark;
            }
            if (!hasReceiveData) {
                powerText = this.tvRemotePower.getResources().getString(R.string.power_on);
            }
            // muteIcon was only computed when enabled, so the disabled case substitutes
            // remote_mute_dark here rather than relying on that value.
            muteDisplayIcon = controlsEnabled ? muteIcon : R.mipmap.remote_mute_dark;
            if (!hasReceiveData) {
                powerBackground = R.mipmap.remote_power_on_dark;
            }
            if (!hasReceiveData) {
                sosIcon = R.mipmap.remote_sos_dark;
            }
            if (!controlsEnabled) {
                babyLockIcon = R.mipmap.remote_babylock_dark;
            }
            // Empty readings show ox_no_data in place of the number. For example, oxygen 0 shows
            // ox_no_data, while oxygen 93 keeps oxygenText.
            oxygenDisplayText = oxygenEmpty ? this.remoteO2.getResources().getString(R.string.ox_no_data) : oxygenText;
            if (prEmpty) {
                prText = this.tvPrModel.getResources().getString(R.string.ox_no_data);
            }
            if (flowEmpty) {
                flowText = this.remoteFlow.getResources().getString(R.string.ox_no_data);
            }
            if (!controlsEnabled) {
                tvO2Color = getColorFromResource(this.tvO2, R.color.color_b5b5b5);
            }
            if (spo2Empty) {
                spo2Text = this.tvSpo2Model.getResources().getString(R.string.ox_no_data);
            }
        }
        else {
            tvO2Color = 0;
            flowText = null;
            oxygenDisplayText = null;
            prText = null;
            powerText = null;
            spo2Text = null;
            smartSwitchIcon = 0;
            sosIcon = 0;
            babyLockIcon = 0;
            remoteO2Color = 0;
            muteDisplayIcon = 0;
            powerBackground = 0;
        }

        // Writes the real-time group when realTimeData changed (0x2), the view model was replaced
        // (0x8) or everything was invalidated (0x10).
        if ((dirtyFlags & 0x1aL) != 0) {
            ViewBindingAdapters.bindOxygenProgress(this.cp, timerProgress);
            this.ivWarn.setVisibility(warningVisibility);
            this.llPr.setBackgroundResource(spo2PrBackground);
            this.llSpo2.setBackgroundResource(spo2PrBackground);
            this.mboundView1.setBackgroundResource(panelBackground);
            ViewBindingAdapters.bindImageSrc(this.mboundView2, o2Icon);
            // The icon, text color, selected state and click command for each toggle are set
            // separately, so one toggle can look disabled while its command stays bound.
            ViewBindingAdapters.setDrawableResource(this.mboundView23, sosIcon);
            this.mboundView23.setTextColor(sosColor);
            ViewBindingAdapters.setSelected(this.mboundView23, sosOn);
            ViewBindingAdapters.setDrawableResource(this.mboundView24, smartSwitchIcon);
            this.mboundView24.setTextColor(smartSwitchColor);
            ViewBindingAdapters.setSelected(this.mboundView24, smartSwitchOn);
            ViewBindingAdapters.setDrawableResource(this.mboundView25, babyLockIcon);
            this.mboundView25.setTextColor(babyLockColor);
            ViewBindingAdapters.setSelected(this.mboundView25, babyLockOn);
            ViewBindingAdapters.setDrawableResource(this.mboundView26, muteDisplayIcon);
            this.mboundView26.setTextColor(muteColor);
            ViewBindingAdapters.setSelected(this.mboundView26, muteOn);
            this.mboundView28.setVisibility(controlsVisibility);
            this.mboundView6.setBackgroundResource(panelBackground);
            ViewBindingAdapters.bindImageSrc(this.mboundView7, flowIcon);
            TextViewBindingAdapter.setText(this.remoteFlow, flowText);
            this.remoteFlow.setTextColor(flowColor);
            this.remoteFlowUnitTop.setTextColor(flowUnitColor);
            TextViewBindingAdapter.setText(this.remoteO2, oxygenDisplayText);
            this.remoteO2.setTextColor(remoteO2Color);
            this.remoteO2UnitTop.setTextColor(o2UnitColor);
            this.rlTime.setBackgroundResource(timerBackground);
            ViewBindingAdapters.bindImageSrc(this.timerDown, timerDownImage);
            ViewBindingAdapters.bindImageSrc(this.timerUp, timerUpImage);
            this.tvFlow.setTextColor(flowLabelColor);
            this.tvO2.setTextColor(tvO2Color);
            TextViewBindingAdapter.setText(this.tvPrModel, prText);
            this.tvPrModel.setTextColor(prColor);
            this.tvRemotePower.setBackgroundResource(powerBackground);
            TextViewBindingAdapter.setText(this.tvRemotePower, powerText);
            this.tvRemotePower.setTextColor(powerColor);
            TextViewBindingAdapter.setText(this.tvSpo2Model, spo2Text);
            this.tvSpo2Model.setTextColor(spo2Color);
            TextViewBindingAdapter.setText(this.tvTimeH, timerH);
            this.tvTimeH.setTextColor(timerHColor);
            TextViewBindingAdapter.setText(this.tvTimeL, timerL);
            this.tvTimeL.setTextColor(timerLColor);
        }
        // With a null view model, the command locals stay null and each clickable view receives a
        // null command.
        if ((dirtyFlags & 0x18L) != 0) {
            ViewBindingAdapters.bindClickCommand(this.mboundView23, sosCommand);
            ViewBindingAdapters.bindClickCommand(this.mboundView24, smartSwitchCommand);
            ViewBindingAdapters.bindClickCommand(this.mboundView25, babyLockCommand);
            ViewBindingAdapters.bindClickCommand(this.mboundView26, muteCommand);
            ViewBindingAdapters.bindClickCommand(this.timerDown, timerOffCommand);
            ViewBindingAdapters.bindClickCommand(this.timerUp, timerUpCommand);
            ViewBindingAdapters.bindClickCommand(this.tvRemotePower, powerCommand);
        }
        // Applies the Bluetooth values derived in the 0x19 branch, so a connection change updates
        // only tvBle.
        if ((dirtyFlags & 0x19L) != 0) {
            this.tvBle.setBackgroundResource(bleBackground);
            TextViewBindingAdapter.setText(this.tvBle, bleText);
            this.tvBle.setTextColor(bleTextColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Both words start with all bits set, but invalidateAll in the constructor replaces them with
     * 0x10 and 0 before any pass runs. The derived branch bits need more than 64 positions, so the
     * extra ones live in mDirtyFlags_1.
     */
    private  long mDirtyFlags_1 = 0xffffffffffffffffL;
}
