/*
 * Binds the CN368 history detail screen to HistoryDetailFragmentViewModelCN368. It shows summary
 * figures from the record (minimum, average and maximum SpO2, PR, RR and PI, plus record length),
 * live playback figures, icons and times from CN368PlayData, and a player/content visibility
 * switch driven by the play data's current record count. Setters and change callbacks only OR bits
 * into mDirtyFlags and request a rebind; executeBindings later takes and clears those bits and
 * rewrites only the view groups whose mask matches. Input bits are 0x1 (record count LiveData),
 * 0x2 (play data), 0x4 (toolbar include), 0x8 (view model) and 0x10 (full invalidate). Higher bits
 * are set within a pass to choose between a formatted value and the no-data string.
 */
package com.belsavex.ichoice.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.belsavex.ichoice.BR;
import com.belsavex.ichoice.R;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.HistoryDetailFragmentViewModelCN368;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.bean.CN368PlayData;
import com.belsavex.ichoice.oxygenconcentrator.ui.history.ToolbarViewModel;

import app.text.AppUtils;
import app.image.ViewBindingAdapters;
import app.model.OxRealTimeData;

/**
 * Extends FragmentHistoryDetailBinding, which holds the named views such as tvPi and the
 * mViewModel field. This class adds the remaining bound views as mboundView fields, plus the
 * dirty-flag logic.
 */
public class FragmentHistoryDetailBindingImpl extends FragmentHistoryDetailBinding {

    /**
     * Describes the single include in the layout: under the root (index 0), the layout_toolbar
     * layout is bound at slot 25 of the bindings array. That is why bindings[25] is cast to
     * LayoutToolbarBinding in the private constructor.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 46 is the length of the bindings array. It must equal the count passed to mapBindings in
        // the public constructor, and every slot used here and in the constructors (0 to 45) must
        // lie within it.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(46);
        sIncludes.setIncludes(0, 
            new String[] {"layout_toolbar"},
            new int[] {25},
            new int[] {com.belsavex.ichoice.R.layout.layout_toolbar});
        // Maps view ids that carry no binding expression to array slots 26 to 45 so mapBindings
        // can place them by id. Moving a slot here means changing the matching cast in the private
        // constructor as well.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.belsavex.ichoice.R.id.ll, 26);
        sViewsWithIds.put(com.belsavex.ichoice.R.id.record_seek_bar, 27);
        sViewsWithIds.put(com.belsavex.ichoice.R.id.fl, 28);
        sViewsWithIds.put(com.belsavex.ichoice.R.id.chart, 29);
        sViewsWithIds.put(com.belsavex.ichoice.R.id.rl, 30);
        sViewsWithIds.put(com.belsavex.ichoice.R.id.layout_content, 31);
        sViewsWithIds.put(com.belsavex.ichoice.R.id.ll_left, 32);
        sViewsWithIds.put(com.belsavex.ichoice.R.id.iv_sun, 33);
        sViewsWithIds.put(com.belsavex.ichoice.R.id.tv_measure_time, 34);
        sViewsWithIds.put(com.belsavex.ichoice.R.id.ll_center, 35);
        sViewsWithIds.put(com.belsavex.ichoice.R.id.ll22, 36);
        sViewsWithIds.put(com.belsavex.ichoice.R.id.ll_left1, 37);
        sViewsWithIds.put(com.belsavex.ichoice.R.id.ll_center1, 38);
        sViewsWithIds.put(com.belsavex.ichoice.R.id.ll222, 39);
        sViewsWithIds.put(com.belsavex.ichoice.R.id.ll_left11, 40);
        sViewsWithIds.put(com.belsavex.ichoice.R.id.ll_center11, 41);
        sViewsWithIds.put(com.belsavex.ichoice.R.id.ll2222, 42);
        sViewsWithIds.put(com.belsavex.ichoice.R.id.ll_left111, 43);
        sViewsWithIds.put(com.belsavex.ichoice.R.id.ll_center111, 44);
        sViewsWithIds.put(com.belsavex.ichoice.R.id.ll22222, 45);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView11;
    @NonNull
    private final android.widget.TextView mboundView12;
    @NonNull
    private final android.widget.TextView mboundView13;
    @NonNull
    private final android.widget.TextView mboundView14;
    @NonNull
    private final android.widget.TextView mboundView15;
    @NonNull
    private final android.widget.TextView mboundView16;
    @NonNull
    private final android.widget.TextView mboundView17;
    @NonNull
    private final android.widget.TextView mboundView18;
    @NonNull
    private final android.widget.TextView mboundView19;
    /**
     * Row whose visibility executeBindings sets to playerVisibility: gone while the record count
     * is zero, visible otherwise.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView20;
    @NonNull
    private final android.widget.ImageView mboundView5;
    @NonNull
    private final android.widget.ImageView mboundView6;
    /**
     * Scroll container that receives contentVisibility, always the opposite of mboundView20, so
     * exactly one of the two is visible after any pass that matches mask 0x1b.
     */
    @NonNull
    private final android.widget.ScrollView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView9;

    /**
     * Inflation entry point. mapBindings walks the inflated tree from root once and returns the
     * 46-slot array of views and the include binding, which the private constructor then
     * distributes.
     */
    public FragmentHistoryDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 46, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the mapped array. Slots 25 to 45 come from sIncludes and sViewsWithIds, and each
     * cast must match the view found at its slot, or construction fails with ClassCastException.
     */
    private FragmentHistoryDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 passed to the parent is the number of observed local fields, matching ids 0 to 2
        // that onFieldChange switches on; the remaining arguments hand the named views to the
        // parent by slot.
        super(bindingComponent, root, 3
            , (com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime.view.HistoryRealTimeLineChart) bindings[29]
            , (android.widget.HorizontalScrollView) bindings[28]
            , (com.belsavex.ichoice.databinding.LayoutToolbarBinding) bindings[25]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.RelativeLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.LinearLayout) bindings[42]
            , (android.widget.LinearLayout) bindings[45]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.LinearLayout) bindings[41]
            , (android.widget.LinearLayout) bindings[44]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.LinearLayout) bindings[40]
            , (android.widget.LinearLayout) bindings[43]
            , (com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.view.RecordPlaySeekbar) bindings[27]
            , (android.widget.RelativeLayout) bindings[30]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Attaches the toolbar binding to this one as its container; each pass of executeBindings
        // later runs it through executeBindingsOn(include).
        setContainedBinding(this.include);
        // Once mapped, each bound view's tag is cleared to null; from here on these views are
        // reached through fields, not by tag.
        this.ivLeft.setTag(null);
        this.ivRight.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.TextView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (android.widget.TextView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (android.widget.TextView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView20 = (android.widget.LinearLayout) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.ScrollView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.tvAvgSpo2.setTag(null);
        this.tvPi.setTag(null);
        this.tvPr.setTag(null);
        this.tvRecordLength.setTag(null);
        this.tvRr.setTag(null);
        this.tvSpo2.setTag(null);
        this.tvTimeLeft.setTag(null);
        this.tvTimeRight.setTag(null);
        // Stores this binding on the root view so it can be looked up from the root later.
        setRootTag(root);
        // Requests the first full pass. invalidateAll replaces the all-ones initial mDirtyFlags
        // with 0x10, which is part of every input mask (0x18, 0x1a, 0x1b) tested in
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs: any pending input bits are replaced by 0x10, which already
        // covers them because each mask checked in executeBindings includes 0x10.
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        // The toolbar is invalidated too, so its own bindings rerun when this binding's pass
        // reaches executeBindingsOn(include).
        include.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding has any dirty bit or the toolbar binding has pending
     * work. The lock guards only the read of mDirtyFlags; the toolbar is asked outside it.
     */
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

    /**
     * Only BR.viewModel is accepted; any other id returns false and changes nothing. A value of
     * the wrong type fails the cast with ClassCastException, while null is passed through to
     * setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.HistoryDetailFragmentViewModelCN368) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the view model, then marks bit 0x8 under the lock, so the next pass reloads record
     * values, play data and both registrations. Null is allowed: every figure, record length
     * included, then falls back to no_data_cn368, and the zero count hides the player row.
     */
    @Override
    public void setViewModel(@Nullable com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.HistoryDetailFragmentViewModelCN368 ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Notifies observers of this binding's own viewModel property before requestRebind
        // schedules the pass that reads the new bit.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Forwards the lifecycle owner to the toolbar binding as well, since LiveData registrations
     * such as the record count at local field 0 only deliver updates while an owner is set.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        include.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Routes change callbacks by local field id: 0 is the current record count LiveData, 1 is the
     * CN368PlayData object and 2 is the toolbar binding. Any other id returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCN368PlayDataCurrentRecordCount((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelCN368PlayData((com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.bean.CN368PlayData) object, fieldId);
            case 2 :
                return onChangeInclude((com.belsavex.ichoice.databinding.LayoutToolbarBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Marks bit 0x1 only for BR._all; any other fieldId returns false and marks nothing. Bit 0x1
     * alone matches only mask 0x1b, so a count change just re-reads the count and re-applies the
     * two visibilities.
     */
    private boolean onChangeViewModelCN368PlayDataCurrentRecordCount(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelCN368PlayDataCurrentRecordCount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 matches masks 0x1a and 0x1b but not 0x18, so a whole-object play-data change
     * refreshes live figures, icons, times and visibility without touching the record summary.
     */
    private boolean onChangeViewModelCN368PlayData(com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.bean.CN368PlayData ViewModelCN368PlayData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 matches none of the masks tested in executeBindings; that pass reaches the toolbar
     * only through executeBindingsOn(include).
     */
    private boolean onChangeInclude(com.belsavex.ichoice.databinding.LayoutToolbarBinding Include, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs one pass in this order: snapshot the dirty bits, then read inputs for each matching
     * mask. Next, set a choice bit for each formatted-or-no-data decision and build the texts.
     * Finally, write only the view groups whose mask matched.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits in one locked step means a change arriving during the pass
        // sets fresh bits and gets its own later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so the whole pass works on the same view model even if
        // setViewModel runs meanwhile.
        HistoryDetailFragmentViewModelCN368 viewModel = mViewModel;
        ToolbarViewModel viewModelToolbarViewModel = null;
        OxRealTimeData record = null;
        CN368PlayData viewModelCN368PlayData = null;
        LiveData<Integer> currentRecordCount = null;

        // These zero defaults matter. When the view model or its record is null they stay 0, every
        // has-flag below is false, and the views show the no-data string.
        int recordLength = 0;
        int minSpo2 = 0;
        int avgSpo2 = 0;
        int minPr = 0;
        int avgPr = 0;
        int maxPr = 0;
        int minRr = 0;
        int avgRr = 0;
        int maxRr = 0;
        float minPi = 0.0F;
        float avgPi = 0.0F;
        float maxPi = 0.0F;

        boolean hasRecordLength = false;
        boolean hasMinSpo2 = false;
        boolean hasAvgSpo2 = false;
        boolean hasMinPr = false;
        boolean hasAvgPr = false;
        boolean hasMaxPr = false;
        boolean hasMinRr = false;
        boolean hasAvgRr = false;
        boolean hasMaxRr = false;
        boolean hasMinPi = false;
        boolean hasAvgPi = false;
        boolean hasMaxPi = false;

        int currentSpo2 = 0;
        int currentPr = 0;
        int currentRr = 0;
        float currentPi = 0.0F;
        boolean hasCurrentSpo2 = false;
        boolean hasCurrentPr = false;
        boolean hasCurrentRr = false;
        boolean hasCurrentPi = false;
        java.lang.String playingTime = null;
        java.lang.String totalTime = null;

        int leftSpeedIcon = 0;
        int rightSpeedIcon = 0;
        int stopIcon = 0;
        int playIcon = 0;
        int playerVisibility = 0;
        int contentVisibility = 0;

        // Mask 0x1b covers record count (0x1), play data (0x2), view model (0x8) and full
        // invalidate (0x10); the inner blocks narrow it per source.
        if ((dirtyFlags & 0x1bL) != 0) {
            // The record summary and the toolbar view model are re-read only when the view model
            // changed or everything was invalidated (mask 0x18).
            if ((dirtyFlags & 0x18L) != 0) {
                if (viewModel != null) {
                    record = viewModel.getRecord();
                    viewModelToolbarViewModel = viewModel.toolbarViewModel;
                }
                if (record != null) {
                    recordLength = record.getRecordLength();
                    avgPr = record.getAvgPr();
                    maxPi = record.getMaxPi();
                    minRr = record.getMinRr();
                    avgPi = record.getAvgPi();
                    maxPr = record.getMaxPr();
                    minPr = record.getMinPr();
                    maxRr = record.getMaxRr();
                    avgRr = record.getAvgRr();
                    minPi = record.getMinPi();
                    avgSpo2 = record.getAvgSpo2();
                    minSpo2 = record.getMinSpo2();
                }
                // Only strictly positive values count as present. A reading of 0 or below, or 0.0F
                // or below for the PI figures, takes the no-data path.
                hasRecordLength = recordLength > 0;
                hasAvgPr = avgPr > 0;
                hasMaxPi = maxPi > 0.0F;
                hasMinRr = minRr > 0;
                hasAvgPi = avgPi > 0.0F;
                hasMaxPr = maxPr > 0;
                hasMinPr = minPr > 0;
                hasMaxRr = maxRr > 0;
                hasAvgRr = avgRr > 0;
                hasMinPi = minPi > 0.0F;
                hasAvgSpo2 = avgSpo2 > 0;
                hasMinSpo2 = minSpo2 > 0;
                // Each figure gets one of two choice bits: the higher one when present, which
                // later lets its text be built, the lower one otherwise. Example: minRr = 0 sets
                // 0x800 and not 0x1000, so minRrText stays null and is later replaced by
                // no_data_cn368. The repeated 0x18 test always passes inside this block.
                if ((dirtyFlags & 0x18L) != 0) {
                    dirtyFlags |= hasRecordLength ? 0x4000000000L : 0x2000000000L;
                }
                if ((dirtyFlags & 0x18L) != 0) {
                    dirtyFlags |= hasAvgPr ? 0x40000L : 0x20000L;
                }
                if ((dirtyFlags & 0x18L) != 0) {
                    dirtyFlags |= hasMaxPi ? 0x10000000L : 0x8000000L;
                }
                if ((dirtyFlags & 0x18L) != 0) {
                    dirtyFlags |= hasMinRr ? 0x1000L : 0x800L;
                }
                if ((dirtyFlags & 0x18L) != 0) {
                    dirtyFlags |= hasAvgPi ? 0x40000000L : 0x20000000L;
                }
                if ((dirtyFlags & 0x18L) != 0) {
                    dirtyFlags |= hasMaxPr ? 0x400000000000L : 0x200000000000L;
                }
                if ((dirtyFlags & 0x18L) != 0) {
                    dirtyFlags |= hasMinPr ? 0x10000000000L : 0x8000000000L;
                }
                if ((dirtyFlags & 0x18L) != 0) {
                    dirtyFlags |= hasMaxRr ? 0x4000000L : 0x2000000L;
                }
                if ((dirtyFlags & 0x18L) != 0) {
                    dirtyFlags |= hasAvgRr ? 0x100000000L : 0x80000000L;
                }
                if ((dirtyFlags & 0x18L) != 0) {
                    dirtyFlags |= hasMinPi ? 0x100L : 0x80L;
                }
                if ((dirtyFlags & 0x18L) != 0) {
                    dirtyFlags |= hasAvgSpo2 ? 0x100000L : 0x80000L;
                }
                if ((dirtyFlags & 0x18L) != 0) {
                    dirtyFlags |= hasMinSpo2 ? 0x4000L : 0x2000L;
                }
            }

            // The play data is fetched whenever any of the four inputs is dirty, even for a
            // count-only change, because its registration and its record count LiveData are needed
            // below.
            if (viewModel != null) {
                viewModelCN368PlayData = viewModel.CN368PlayData;
            }
            // Observes the play data object under local field id 1, the id that onFieldChange maps
            // to onChangeViewModelCN368PlayData.
            updateRegistration(1, viewModelCN368PlayData);

            // Mask 0x1a: live readings, speed, state and times reload on a play-data, view-model
            // or full invalidation, but not on a count-only change.
            if ((dirtyFlags & 0x1aL) != 0) {
                int playSpeed = 0;
                int playState = 0;
                // Without play data all readings stay 0 and both times stay null. Speed 0 then
                // keeps both speed icons non-grey, and state 0 gives icon_record_start and the
                // grey rect icon.
                if (viewModelCN368PlayData != null) {
                    playingTime = viewModelCN368PlayData.getPlayingTime();
                    playSpeed = viewModelCN368PlayData.getPlaySpeed();
                    currentPi = viewModelCN368PlayData.getCurrentPi();
                    playState = viewModelCN368PlayData.getPlayState();
                    currentPr = viewModelCN368PlayData.getCurrentPr();
                    totalTime = viewModelCN368PlayData.getTotalTime();
                    currentRr = viewModelCN368PlayData.getCurrentRr();
                    currentSpo2 = viewModelCN368PlayData.getCurrentSpo2();
                }
                // Speed 3 greys the right speed icon and speed 1 greys the left one; any other
                // speed keeps both non-grey variants. Play state 1 switches the play icon to
                // icon_record_end, and state 0 picks the grey rect icon instead of the red one.
                boolean atFastestSpeed = playSpeed == 3;
                boolean atSlowestSpeed = playSpeed == 1;
                hasCurrentPi = currentPi > 0.0F;
                boolean isPlaying = playState == 1;
                boolean isStopped = playState == 0;
                hasCurrentPr = currentPr > 0;
                hasCurrentRr = currentRr > 0;
                hasCurrentSpo2 = currentSpo2 > 0;
                if ((dirtyFlags & 0x1aL) != 0) {
                    dirtyFlags |= atFastestSpeed ? 0x1000000L : 0x800000L;
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                    dirtyFlags |= atSlowestSpeed ? 0x400000000L : 0x200000000L;
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                    dirtyFlags |= hasCurrentPi ? 0x40000000000L : 0x20000000000L;
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                    dirtyFlags |= isPlaying ? 0x1000000000L : 0x800000000L;
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                    dirtyFlags |= isStopped ? 0x100000000000L : 0x80000000000L;
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                    dirtyFlags |= hasCurrentPr ? 0x400000L : 0x200000L;
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                    dirtyFlags |= hasCurrentRr ? 0x40L : 0x20L;
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                    dirtyFlags |= hasCurrentSpo2 ? 0x1000000000000L : 0x800000000000L;
                }
                // Example: playSpeed = 3 and playState = 1 give icon_record_speed_right_grey,
                // icon_record_speed_left, icon_record_end and icon_record_rect_red.
                rightSpeedIcon = atFastestSpeed ? R.mipmap.icon_record_speed_right_grey : R.mipmap.icon_record_speed_right;
                leftSpeedIcon = atSlowestSpeed ? R.mipmap.icon_record_speed_left_grey : R.mipmap.icon_record_speed_left;
                playIcon = isPlaying ? R.mipmap.icon_record_end : R.mipmap.icon_record_start;
                stopIcon = isStopped ? R.mipmap.icon_record_rect_grey : R.mipmap.icon_record_rect_red;
            }

            // Read outside the 0x1a block so a count-only change (bit 0x1) still finds the
            // LiveData to re-register and read.
            if (viewModelCN368PlayData != null) {
                currentRecordCount = viewModelCN368PlayData.getCurrentRecordCount();
            }
            // Observed as local field 0. Its updates arrive through
            // onChangeViewModelCN368PlayDataCurrentRecordCount and set bit 0x1.
            updateLiveDataRegistration(0, currentRecordCount);
            // safeUnbox turns a missing LiveData or a null value into 0, so no play data, an unset
            // count and a count of 0 all take the same branch. Example: a value of 5 gives
            // noRecordCount false, so the player row is visible and the content is gone.
            boolean noRecordCount = ViewDataBinding.safeUnbox(currentRecordCount != null ? currentRecordCount.getValue() : null) == 0;
            if ((dirtyFlags & 0x1bL) != 0) {
                if (noRecordCount) {
                    dirtyFlags |= 0x400L | 0x10000L;
                } else {
                    dirtyFlags |= 0x200L | 0x8000L;
                }
            }
            // the player row and the scroll content are shown alternately, depending on whether the record count is zero
            playerVisibility = noRecordCount ? View.GONE : View.VISIBLE;
            contentVisibility = noRecordCount ? View.VISIBLE : View.GONE;
        }

        // Each text below is built only if its present bit was set above; otherwise it stays null
        // here and is replaced by no_data_cn368 further down. Integer figures start from
        // AppUtils.newBuilderFromInt, and the builder, the target view and R.string.is_null then
        // go to AppUtils.appendResourceString.
        java.lang.String minRrText = null;
        if ((dirtyFlags & 0x1000L) != 0) {
            StringBuilder builder = AppUtils.newBuilderFromInt(minRr);
            minRrText = AppUtils.appendResourceString(mboundView14, R.string.is_null, builder);
        }
        java.lang.String minPiText = null;
        if ((dirtyFlags & 0x100L) != 0) {
            // PI figures are floats, so a plain StringBuilder.append is used, which writes Java's
            // default float form; for example, 1.5F becomes "1.5".
            StringBuilder builder = new StringBuilder().append(minPi);
            minPiText = AppUtils.appendResourceString(mboundView17, R.string.is_null, builder);
        }
        java.lang.String avgRrText = null;
        if ((dirtyFlags & 0x100000000L) != 0) {
            StringBuilder builder = AppUtils.newBuilderFromInt(avgRr);
            avgRrText = AppUtils.appendResourceString(mboundView15, R.string.is_null, builder);
        }
        java.lang.String maxPrText = null;
        if ((dirtyFlags & 0x400000000000L) != 0) {
            StringBuilder builder = AppUtils.newBuilderFromInt(maxPr);
            maxPrText = AppUtils.appendResourceString(mboundView13, R.string.is_null, builder);
        }
        java.lang.String avgSpo2Text = null;
        if ((dirtyFlags & 0x100000L) != 0) {
            StringBuilder builder = AppUtils.newBuilderFromInt(avgSpo2);
            avgSpo2Text = AppUtils.appendResourceString(tvAvgSpo2, R.string.is_null, builder);
        }
        java.lang.String maxPiText = null;
        if ((dirtyFlags & 0x10000000L) != 0) {
            StringBuilder builder = new StringBuilder().append(maxPi);
            maxPiText = AppUtils.appendResourceString(mboundView19, R.string.is_null, builder);
        }
        java.lang.String currentRrText = null;
        if ((dirtyFlags & 0x40L) != 0) {
            StringBuilder builder = AppUtils.newBuilderFromInt(currentRr);
            currentRrText = AppUtils.appendResourceString(tvRr, R.string.is_null, builder);
        }
        java.lang.String recordLengthText = null;
        if ((dirtyFlags & 0x4000000000L) != 0) {
            StringBuilder builder = AppUtils.newBuilderFromInt(recordLength);
            recordLengthText = AppUtils.appendResourceString(tvRecordLength, R.string.is_null, builder);
        }
        java.lang.String currentPiText = null;
        if ((dirtyFlags & 0x40000000000L) != 0) {
            StringBuilder builder = new StringBuilder().append(currentPi);
            currentPiText = AppUtils.appendResourceString(tvPi, R.string.is_null, builder);
        }
        java.lang.String minPrText = null;
        if ((dirtyFlags & 0x10000000000L) != 0) {
            StringBuilder builder = AppUtils.newBuilderFromInt(minPr);
            minPrText = AppUtils.appendResourceString(mboundView11, R.string.is_null, builder);
        }
        java.lang.String minSpo2Text = null;
        if ((dirtyFlags & 0x4000L) != 0) {
            StringBuilder builder = AppUtils.newBuilderFromInt(minSpo2);
            minSpo2Text = AppUtils.appendResourceString(mboundView9, R.string.is_null, builder);
        }
        java.lang.String avgPiText = null;
        if ((dirtyFlags & 0x40000000L) != 0) {
            StringBuilder builder = new StringBuilder().append(avgPi);
            avgPiText = AppUtils.appendResourceString(mboundView18, R.string.is_null, builder);
        }
        java.lang.String avgPrText = null;
        if ((dirtyFlags & 0x40000L) != 0) {
            StringBuilder builder = AppUtils.newBuilderFromInt(avgPr);
            avgPrText = AppUtils.appendResourceString(mboundView12, R.string.is_null, builder);
        }
        java.lang.String currentSpo2Text = null;
        if ((dirtyFlags & 0x1000000000000L) != 0) {
            StringBuilder builder = AppUtils.newBuilderFromInt(currentSpo2);
            currentSpo2Text = AppUtils.appendResourceString(tvSpo2, R.string.is_null, builder);
        }
        java.lang.String maxRrText = null;
        if ((dirtyFlags & 0x4000000L) != 0) {
            StringBuilder builder = AppUtils.newBuilderFromInt(maxRr);
            maxRrText = AppUtils.appendResourceString(mboundView16, R.string.is_null, builder);
        }
        java.lang.String currentPrText = null;
        if ((dirtyFlags & 0x400000L) != 0) {
            StringBuilder builder = AppUtils.newBuilderFromInt(currentPr);
            currentPrText = AppUtils.appendResourceString(tvPr, R.string.is_null, builder);
        }

        // When mask 0x1a matched, each missing live figure shows no_data_cn368, read from the
        // resources of the view it is written to. Otherwise the texts are nulled, which never
        // reaches the screen because the setText calls for these views are guarded by the same
        // mask.
        if ((dirtyFlags & 0x1aL) != 0) {
            if (!hasCurrentRr) {
                currentRrText = tvRr.getResources().getString(R.string.no_data_cn368);
            }
            if (!hasCurrentPr) {
                currentPrText = tvPr.getResources().getString(R.string.no_data_cn368);
            }
            if (!hasCurrentPi) {
                currentPiText = tvPi.getResources().getString(R.string.no_data_cn368);
            }
            if (!hasCurrentSpo2) {
                currentSpo2Text = tvSpo2.getResources().getString(R.string.no_data_cn368);
            }
        } else {
            currentSpo2Text = null;
            currentRrText = null;
            currentPrText = null;
            currentPiText = null;
        }
        // The same rule applies to the record summary under mask 0x18. Example: a null record
        // leaves all twelve summary figures, record length included, showing no_data_cn368;
        // without the mask they are nulled but never written.
        if ((dirtyFlags & 0x18L) != 0) {
            if (!hasMinPi) {
                minPiText = mboundView17.getResources().getString(R.string.no_data_cn368);
            }
            if (!hasMinRr) {
                minRrText = mboundView14.getResources().getString(R.string.no_data_cn368);
            }
            if (!hasMinSpo2) {
                minSpo2Text = mboundView9.getResources().getString(R.string.no_data_cn368);
            }
            if (!hasAvgPr) {
                avgPrText = mboundView12.getResources().getString(R.string.no_data_cn368);
            }
            if (!hasAvgSpo2) {
                avgSpo2Text = tvAvgSpo2.getResources().getString(R.string.no_data_cn368);
            }
            if (!hasMaxRr) {
                maxRrText = mboundView16.getResources().getString(R.string.no_data_cn368);
            }
            if (!hasMaxPi) {
                maxPiText = mboundView19.getResources().getString(R.string.no_data_cn368);
            }
            if (!hasAvgPi) {
                avgPiText = mboundView18.getResources().getString(R.string.no_data_cn368);
            }
            if (!hasAvgRr) {
                avgRrText = mboundView15.getResources().getString(R.string.no_data_cn368);
            }
            if (!hasRecordLength) {
                recordLengthText = tvRecordLength.getResources().getString(R.string.no_data_cn368);
            }
            if (!hasMinPr) {
                minPrText = mboundView11.getResources().getString(R.string.no_data_cn368);
            }
            if (!hasMaxPr) {
                maxPrText = mboundView13.getResources().getString(R.string.no_data_cn368);
            }
        } else {
            minPiText = null;
            minRrText = null;
            avgRrText = null;
            minPrText = null;
            avgPrText = null;
            maxPrText = null;
            maxRrText = null;
            recordLengthText = null;
            avgPiText = null;
            minSpo2Text = null;
            avgSpo2Text = null;
            maxPiText = null;
        }

        // Writes the twelve summary views and the toolbar view model only when mask 0x18 matched,
        // so a play-data update leaves them untouched.
        if ((dirtyFlags & 0x18L) != 0) {
            // Hands the toolbar view model to the included binding; it is null whenever the view
            // model is null.
            this.include.setToolbarViewModel(viewModelToolbarViewModel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, minPrText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, avgPrText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView13, maxPrText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView14, minRrText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView15, avgRrText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView16, maxRrText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView17, minPiText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView18, avgPiText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView19, maxPiText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, minSpo2Text);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAvgSpo2, avgSpo2Text);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRecordLength, recordLengthText);
        }
        // Icons and live texts are rewritten on mask 0x1a. playingTime and totalTime are passed as
        // given, or as null when there is no play data.
        if ((dirtyFlags & 0x1aL) != 0) {
            ViewBindingAdapters.bindImageSrc(this.ivLeft, leftSpeedIcon);
            ViewBindingAdapters.bindImageSrc(this.ivRight, rightSpeedIcon);
            ViewBindingAdapters.bindImageSrc(this.mboundView5, stopIcon);
            ViewBindingAdapters.bindImageSrc(this.mboundView6, playIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPi, currentPiText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPr, currentPrText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRr, currentRrText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSpo2, currentSpo2Text);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTimeLeft, playingTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTimeRight, totalTime);
        }
        // Visibility is applied for any of the four input bits, including a count-only change.
        if ((dirtyFlags & 0x1bL) != 0) {
            this.mboundView20.setVisibility(playerVisibility);
            this.mboundView7.setVisibility(contentVisibility);
        }
        // Lets the toolbar binding run its own pending work after its view model was set above, so
        // it sees the current one in this same pass.
        executeBindingsOn(include);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
