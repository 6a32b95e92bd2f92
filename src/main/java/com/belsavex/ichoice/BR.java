package com.belsavex.ichoice;

/**
 * Ids of the data-binding variables and @Bindable properties. They match
 * DataBinderMapperImpl.InnerBrLookup and the ids the binding classes test.
 */
public class BR {
  public static final int ToolbarViewModel = 1;

  public static final int _all = 0;

  public static final int list = 2;

  public static final int viewModel = 3;
}
