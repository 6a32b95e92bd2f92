/*
 * Binds the fragment_webview layout: a root LinearLayout that includes layout_toolbar and holds a
 * WebView. The only bound value is the view model's toolbarViewModel, which is handed to the
 * included LayoutToolbarBinding. Invalidation, the pending check, the lifecycle owner and every
 * rebind pass are forwarded to that child so the two stay in step.
 */
package com.belsavex.ichoice.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.belsavex.ichoice.BR;
import com.belsavex.ichoice.R;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.setting.help.WebViewViewModel;

public class FragmentWebviewBindingImpl extends FragmentWebviewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Three slots: the root in 0, the included toolbar in 1 and the WebView in 2. setIncludes
    // records that the view in slot 0 contains layout_toolbar, whose binding goes in slot 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(3);
    sIncludes.setIncludes(0, 
        new String[] {"layout_toolbar"},
        new int[] {1},
        new int[] {R.layout.layout_toolbar});
    sViewsWithIds = new SparseIntArray();
    // The WebView has an id but no bound expression, so it is found by id and placed in slot 2.
    sViewsWithIds.put(R.id.web_view, 2);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  public FragmentWebviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private FragmentWebviewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 1 declares one local field, which the included binding takes up.
    super(bindingComponent, root, 1
        , (com.belsavex.ichoice.databinding.LayoutToolbarBinding) bindings[1]
        , (WebView) bindings[2]
        );
    // Registers the included binding as local field 0, so its changes reach onFieldChange.
    setContainedBinding(this.include);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            mDirtyFlags = 0x4L;
    }
    // The child is invalidated as well, so a first or forced pass also rewrites the toolbar's own
    // views.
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
    // Pending work in the toolbar counts as pending here, even when this binding's own flags are
    // clear.
    if (include.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setViewModel((WebViewViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable WebViewViewModel Model) {
    this.mViewModel = Model;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwarded so the toolbar binding uses the same lifecycle owner as this one.
    include.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeInclude((LayoutToolbarBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeInclude(LayoutToolbarBinding Include, int fieldId) {
    // Only fieldId 0 sets flag 0x1. That bit matches neither 0x6 check in executeBindings, so such
    // a pass only runs the toolbar's own bindings.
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
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.belsavex.ichoice.oxygenconcentrator.ui.history.ToolbarViewModel viewModelToolbarViewModel = null;
    com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.setting.help.WebViewViewModel viewModel = mViewModel;

    // Mask 0x6 means viewModel or invalidateAll. A null view model passes null to the toolbar.
    if ((dirtyFlags & 0x6L) != 0) {



        if (viewModel != null) {
            // read viewModel.toolbarViewModel
            viewModelToolbarViewModel = viewModel.toolbarViewModel;
        }
    }
    if ((dirtyFlags & 0x6L) != 0) {
        this.include.setToolbarViewModel(viewModelToolbarViewModel);
    }
    // Runs the child's pending bindings on every pass, after its variable has been set above.
    executeBindingsOn(include);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): include
      flag 1 (0x2L): viewModel
      flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
