/*
 * Binds a ToolbarViewModel to the toolbar's icons and texts. Six observables on the model (left
 * icon resource and visibility, right icon visibility, title, right text and its visibility) each
 * own one registration slot and one dirty bit. Bit 6 marks a new model and bit 7 a full
 * invalidate. onFieldChange and setToolbarViewModel only set bits and schedule a rebind.
 * executeBindings then snapshots and clears the bits, re-reads and re-registers just the
 * observables whose masks match, and finally pushes the read values into visibility, image, text
 * and click handlers. Because 0xc0 is part of every mask, a new model or invalidateAll refreshes
 * everything.
 */
package com.belsavex.ichoice.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belsavex.ichoice.BR;
import com.belsavex.ichoice.oxygenconcentrator.ui.history.ToolbarViewModel;

import app.image.ViewBindingAdapters;

import me.goldze.mvvmhabit.binding.command.BindingCommand;

import me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter;

public class LayoutToolbarBindingImpl extends LayoutToolbarBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id table, the five slots are the root toolbar plus the four views that each
        // appear in at least one expression below.
        sViewsWithIds = null;
    }

    public LayoutToolbarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots, as the constructor's casts read them: 0 toolbar, 1 ivBack, 2 tvTitle, 3
        // tvRightText, 4 ivRightIcon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutToolbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six observable slots, numbered 0 to 5. They match the updateRegistration calls and the
        // cases in onFieldChange.
        super(bindingComponent, root, 6
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Each view's tag is reset so it no longer holds its mapping marker; setRootTag then
        // places this binding on the root toolbar.
        this.ivBack.setTag(null);
        this.ivRightIcon.setTag(null);
        this.toolbar.setTag(null);
        this.tvRightText.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Sets bit 7, so the first pass reads every expression even if no model is ever set. With
        // a null model the views get the local defaults: visibility 0 (View.VISIBLE), null text,
        // resource 0 and null commands.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x80 replaces all other bits. Every mask in executeBindings includes 0x80, so the
            // next pass runs every read and write block.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any leftover bit, including one set by an observable between passes, counts as
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the ToolbarViewModel id is accepted, and the cast throws ClassCastException for any
        // other type. Other ids leave the binding untouched and return false.
        if (BR.ToolbarViewModel == variableId) {
            setToolbarViewModel((ToolbarViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setToolbarViewModel(@Nullable ToolbarViewModel ToolbarViewModel) {
        // The model is stored first, then bit 6 (0x40) is set. executeBindings reads the field
        // after taking the flags, so a pass that sees 0x40 uses this model.
        this.mToolbarViewModel = ToolbarViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        // Notifies listeners of this binding's own bindable property. requestRebind then schedules
        // executeBindings instead of running it at once.
        notifyPropertyChanged(BR.ToolbarViewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration. Each case casts to the type
        // registered in that slot, and its helper answers whether a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbarViewModelRightIconVisibleObservable((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeToolbarViewModelLeftIconResource((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeToolbarViewModelTitleText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeToolbarViewModelRightTextVisibleObservable((androidx.databinding.ObservableInt) object, fieldId);
            case 4 :
                return onChangeToolbarViewModelLeftIconVisibleObservable((androidx.databinding.ObservableInt) object, fieldId);
            case 5 :
                return onChangeToolbarViewModelRightText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbarViewModelRightIconVisibleObservable(androidx.databinding.ObservableInt ToolbarViewModelRightIconVisibleObservable, int fieldId) {
        // Only BR._all counts, which is the id an ObservableInt or ObservableField sends when
        // set() replaces its value. Any other id returns false and triggers nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0 later selects the 0xc1 blocks, which re-read the right icon visibility
                    // and apply it to ivRightIcon.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbarViewModelLeftIconResource(androidx.databinding.ObservableInt ToolbarViewModelLeftIconResource, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 1 selects the 0xc2 blocks, which reload the back icon image from the new
                    // resource.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbarViewModelTitleText(androidx.databinding.ObservableField<java.lang.String> ToolbarViewModelTitleText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 2 selects the 0xc4 blocks. Example: titleText.set("Settings") sends
                    // BR._all and sets 0x4. On the next pass, 0x4 & 0xc4 is nonzero, so tvTitle
                    // gets the new text while every other block is skipped.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbarViewModelRightTextVisibleObservable(androidx.databinding.ObservableInt ToolbarViewModelRightTextVisibleObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 3 selects the 0xc8 blocks, which set tvRightText's visibility.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbarViewModelLeftIconVisibleObservable(androidx.databinding.ObservableInt ToolbarViewModelLeftIconVisibleObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 4 selects the 0xd0 blocks, which set ivBack's visibility.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbarViewModelRightText(androidx.databinding.ObservableField<java.lang.String> ToolbarViewModelRightText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 5 selects the 0xe0 blocks, which set tvRightText's text.
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Each local keeps its default of 0 or null whenever the model or its observable is null,
        // and that default is what reaches the view.
        long dirtyFlags = 0;
        int toolbarViewModelRightIconVisibleObservableViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableInt toolbarViewModelRightIconVisibleObservable = null;
        androidx.databinding.ObservableInt toolbarViewModelLeftIconResource = null;
        androidx.databinding.ObservableField<java.lang.String> toolbarViewModelTitleText = null;
        java.lang.String toolbarViewModelTitleTextGet = null;
        int toolbarViewModelRightTextVisibleObservableViewVISIBLEViewGONE = 0;
        BindingCommand toolbarViewModelRightIconOnClick = null;
        int toolbarViewModelRightIconResource = 0;
        BindingCommand toolbarViewModelRightTextOnClick = null;
        int toolbarViewModelLeftIconVisibleObservableViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableField<java.lang.String> toolbarViewModelRightText = null;
        androidx.databinding.ObservableInt toolbarViewModelRightTextVisibleObservable = null;
        java.lang.String toolbarViewModelRightTextGet = null;
        androidx.databinding.ObservableInt toolbarViewModelLeftIconVisibleObservable = null;
        int toolbarViewModelLeftIconResourceViewBGLeftIconResource = 0;
        BindingCommand toolbarViewModelBackOnClick = null;

        synchronized(this) {
            // Flags are snapshotted and cleared under the lock. A change arriving during this pass
            // sets new bits in mDirtyFlags and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so every block in this pass sees the same model even if setToolbarViewModel
        // runs meanwhile.
        com.belsavex.ichoice.oxygenconcentrator.ui.history.ToolbarViewModel toolbarViewModel = mToolbarViewModel;

        if ((dirtyFlags & 0xc1L) != 0) {


                if (toolbarViewModel != null) {
                    // read toolbarViewModel.rightIconVisibleObservable
                    toolbarViewModelRightIconVisibleObservable = toolbarViewModel.rightIconVisibleObservable;
                }
                // Points slot 0 at the current observable and drops the listener on any previous
                // one. A null value simply releases the slot.
                updateRegistration(0, toolbarViewModelRightIconVisibleObservable);


                // The raw int goes straight to setVisibility, so the model must hold View.VISIBLE,
                // INVISIBLE or GONE.
                if (toolbarViewModelRightIconVisibleObservable != null) {
                    // read toolbarViewModel.rightIconVisibleObservable.get()
                    toolbarViewModelRightIconVisibleObservableViewVISIBLEViewGONE = toolbarViewModelRightIconVisibleObservable.get();
                }
        }
        // These four values are plain fields and a getter, not observables. They are re-read only
        // on bit 6 or 7, so changing them on a live model shows nothing until setToolbarViewModel
        // or invalidateAll runs.
        if ((dirtyFlags & 0xc0L) != 0) {


                if (toolbarViewModel != null) {
                    // read the click commands and the right icon resource
                    toolbarViewModelBackOnClick = toolbarViewModel.backOnClick;
                    toolbarViewModelRightTextOnClick = toolbarViewModel.rightTextOnClick;
                    toolbarViewModelRightIconResource = toolbarViewModel.getRightIconResource();
                    toolbarViewModelRightIconOnClick = toolbarViewModel.rightIconOnClick;
                }
        }
        if ((dirtyFlags & 0xc2L) != 0) {


                if (toolbarViewModel != null) {
                    // read toolbarViewModel.LeftIconResource
                    toolbarViewModelLeftIconResource = toolbarViewModel.LeftIconResource;
                }
                updateRegistration(1, toolbarViewModelLeftIconResource);


                // The int is handed unchanged to bindImageSrc for ivBack.
                if (toolbarViewModelLeftIconResource != null) {
                    // read toolbarViewModel.LeftIconResource.get()
                    toolbarViewModelLeftIconResourceViewBGLeftIconResource = toolbarViewModelLeftIconResource.get();
                }
        }
        if ((dirtyFlags & 0xc4L) != 0) {


                if (toolbarViewModel != null) {
                    // read toolbarViewModel.titleText
                    toolbarViewModelTitleText = toolbarViewModel.titleText;
                }
                // Slot 2 tracks titleText. Its String may be null, and that null is passed on to
                // setText.
                updateRegistration(2, toolbarViewModelTitleText);


                if (toolbarViewModelTitleText != null) {
                    // read toolbarViewModel.titleText.get()
                    toolbarViewModelTitleTextGet = toolbarViewModelTitleText.get();
                }
        }
        if ((dirtyFlags & 0xc8L) != 0) {


                if (toolbarViewModel != null) {
                    // read toolbarViewModel.rightTextVisibleObservable
                    toolbarViewModelRightTextVisibleObservable = toolbarViewModel.rightTextVisibleObservable;
                }
                // Slot 3 tracks the right text's visibility, which carries the same raw-int rule
                // as the icons.
                updateRegistration(3, toolbarViewModelRightTextVisibleObservable);


                if (toolbarViewModelRightTextVisibleObservable != null) {
                    // read toolbarViewModel.rightTextVisibleObservable.get()
                    toolbarViewModelRightTextVisibleObservableViewVISIBLEViewGONE = toolbarViewModelRightTextVisibleObservable.get();
                }
        }
        if ((dirtyFlags & 0xd0L) != 0) {


                if (toolbarViewModel != null) {
                    // read toolbarViewModel.leftIconVisibleObservable
                    toolbarViewModelLeftIconVisibleObservable = toolbarViewModel.leftIconVisibleObservable;
                }
                // Slot 4 tracks the back icon's visibility.
                updateRegistration(4, toolbarViewModelLeftIconVisibleObservable);


                if (toolbarViewModelLeftIconVisibleObservable != null) {
                    // read toolbarViewModel.leftIconVisibleObservable.get()
                    toolbarViewModelLeftIconVisibleObservableViewVISIBLEViewGONE = toolbarViewModelLeftIconVisibleObservable.get();
                }
        }
        if ((dirtyFlags & 0xe0L) != 0) {


                if (toolbarViewModel != null) {
                    // read toolbarViewModel.rightText
                    toolbarViewModelRightText = toolbarViewModel.rightText;
                }
                // Slot 5 tracks rightText, whose value feeds tvRightText's text.
                updateRegistration(5, toolbarViewModelRightText);


                if (toolbarViewModelRightText != null) {
                    // read toolbarViewModel.rightText.get()
                    toolbarViewModelRightTextGet = toolbarViewModelRightText.get();
                }
        }
        // Writes start only after all reads, so every view update in one pass uses values from the
        // same snapshot.
        if ((dirtyFlags & 0xc1L) != 0) {

            this.ivRightIcon.setVisibility(toolbarViewModelRightIconVisibleObservableViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            // ivBack is touched by three separate blocks: image on 0xc2, visibility on 0xd0 and
            // click on 0xc0. An observable change therefore updates only its own property.
            ViewBindingAdapters.bindImageSrc(this.ivBack, toolbarViewModelLeftIconResourceViewBGLeftIconResource);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            this.ivBack.setVisibility(toolbarViewModelLeftIconVisibleObservableViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            // The adapter leaves tvTitle alone when the new text equals the current one.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, toolbarViewModelTitleTextGet);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            // All three commands are bound with false as the last argument. Null commands are
            // passed when the model is null.
            ViewAdapter.onClickCommand(this.ivBack, toolbarViewModelBackOnClick, false);
            ViewBindingAdapters.bindImageSrc(this.ivRightIcon, toolbarViewModelRightIconResource);
            ViewAdapter.onClickCommand(this.ivRightIcon, toolbarViewModelRightIconOnClick, false);
            ViewAdapter.onClickCommand(this.tvRightText, toolbarViewModelRightTextOnClick, false);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            // The value must be a View visibility constant, since it is applied without
            // conversion.
            this.tvRightText.setVisibility(toolbarViewModelRightTextVisibleObservableViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRightText, toolbarViewModelRightTextGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbarViewModel.rightIconVisibleObservable
        flag 1 (0x2L): toolbarViewModel.LeftIconResource
        flag 2 (0x4L): toolbarViewModel.titleText
        flag 3 (0x8L): toolbarViewModel.rightTextVisibleObservable
        flag 4 (0x10L): toolbarViewModel.leftIconVisibleObservable
        flag 5 (0x20L): toolbarViewModel.rightText
        flag 6 (0x40L): toolbarViewModel
        flag 7 (0x80L): null
    flag mapping end*/
}
