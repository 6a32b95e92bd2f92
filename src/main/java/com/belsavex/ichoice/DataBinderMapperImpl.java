/*
 * Maps layout resource ids and view tags to generated data-binding classes for this app module,
 * and supplies the mappers of the binding libraries it depends on. Two lookups drive it: a sparse
 * table from resource layout id to a small local id, and a hash map from the tag string that a
 * bound layout's root carries back to the resource id. When a binding is requested, the resource
 * id is first turned into a local id, then the root view's tag is checked against the one tag that
 * layout must have before the matching binding class is built. Layouts it does not know give null
 * or 0, which leaves them to the dependency mappers.
 */
package com.belsavex.ichoice;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.text.AppUtils;

import com.belsavex.ichoice.databinding.FragmentCn368SettingBindingImpl;
import com.belsavex.ichoice.databinding.FragmentEachMeasureTrendBindingImpl;
import com.belsavex.ichoice.databinding.FragmentHistoryBindingImpl;
import com.belsavex.ichoice.databinding.FragmentHistoryDetailBindingImpl;
import com.belsavex.ichoice.databinding.FragmentHistoryMyRecordBindingImpl;
import com.belsavex.ichoice.databinding.FragmentMonthCalendarBindingImpl;
import com.belsavex.ichoice.databinding.FragmentMonthCalendarCn368BindingImpl;
import com.belsavex.ichoice.databinding.FragmentMyRecordBindingImpl;
import com.belsavex.ichoice.databinding.FragmentOxygenConcentratorHistoryBindingImpl;
import com.belsavex.ichoice.databinding.FragmentOxygenconcentratorRemoteBindingImpl;
import com.belsavex.ichoice.databinding.FragmentRealtimeMeasureBindingImpl;
import com.belsavex.ichoice.databinding.FragmentWebviewBindingImpl;
import com.belsavex.ichoice.databinding.LayoutAlertBindingImpl;
import com.belsavex.ichoice.databinding.LayoutAlertCn368BindingImpl;
import com.belsavex.ichoice.databinding.LayoutDownloadSuperBindingImpl;
import com.belsavex.ichoice.databinding.LayoutToolbarBindingImpl;
import com.belsavex.ichoice.databinding.WatchActivityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each lookup is built in a static initializer and is only read afterwards, so one instance can be
 * shared without extra setup.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 on purpose, since SparseIntArray.get returns 0 for a missing key and the
   * binder methods treat 0 as "not one of ours".
   */
  private static final int LAYOUT_FRAGMENTCN368SETTING = 1;

  private static final int LAYOUT_FRAGMENTEACHMEASURETREND = 2;

  private static final int LAYOUT_FRAGMENTHISTORY = 3;

  private static final int LAYOUT_FRAGMENTHISTORYDETAIL = 4;

  private static final int LAYOUT_FRAGMENTHISTORYMYRECORD = 5;

  private static final int LAYOUT_FRAGMENTMONTHCALENDAR = 6;

  private static final int LAYOUT_FRAGMENTMONTHCALENDARCN368 = 7;

  private static final int LAYOUT_FRAGMENTMYRECORD = 8;

  private static final int LAYOUT_FRAGMENTOXYGENCONCENTRATORHISTORY = 9;

  private static final int LAYOUT_FRAGMENTOXYGENCONCENTRATORREMOTE = 10;

  private static final int LAYOUT_FRAGMENTREALTIMEMEASURE = 11;

  private static final int LAYOUT_FRAGMENTWEBVIEW = 12;

  private static final int LAYOUT_LAYOUTALERT = 13;

  private static final int LAYOUT_LAYOUTALERTCN368 = 14;

  private static final int LAYOUT_LAYOUTDOWNLOADSUPER = 15;

  private static final int LAYOUT_LAYOUTTOOLBAR = 16;

  private static final int LAYOUT_WATCHACTIVITY = 17;

  /**
   * Resource layout id to local id, sized for the 17 layouts; the switch in getDataBinder is keyed
   * on these local values, so a new layout needs a constant, an entry here, a switch case and a
   * tag entry in InnerLayoutIdLookup.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(17);

  static {
    // Resource ids are only known at run time, so they are the keys, and the compact constants are
    // the values.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belsavex.ichoice.R.layout.fragment_cn368_setting, LAYOUT_FRAGMENTCN368SETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belsavex.ichoice.R.layout.fragment_each_measure_trend, LAYOUT_FRAGMENTEACHMEASURETREND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belsavex.ichoice.R.layout.fragment_history, LAYOUT_FRAGMENTHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belsavex.ichoice.R.layout.fragment_history_detail, LAYOUT_FRAGMENTHISTORYDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belsavex.ichoice.R.layout.fragment_history_my_record, LAYOUT_FRAGMENTHISTORYMYRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belsavex.ichoice.R.layout.fragment_month_calendar, LAYOUT_FRAGMENTMONTHCALENDAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belsavex.ichoice.R.layout.fragment_month_calendar_cn368, LAYOUT_FRAGMENTMONTHCALENDARCN368);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belsavex.ichoice.R.layout.fragment_my_record, LAYOUT_FRAGMENTMYRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belsavex.ichoice.R.layout.fragment_oxygen_concentrator_history, LAYOUT_FRAGMENTOXYGENCONCENTRATORHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belsavex.ichoice.R.layout.fragment_oxygenconcentrator_remote, LAYOUT_FRAGMENTOXYGENCONCENTRATORREMOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belsavex.ichoice.R.layout.fragment_realtime_measure, LAYOUT_FRAGMENTREALTIMEMEASURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belsavex.ichoice.R.layout.fragment_webview, LAYOUT_FRAGMENTWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belsavex.ichoice.R.layout.layout_alert, LAYOUT_LAYOUTALERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belsavex.ichoice.R.layout.layout_alert_cn368, LAYOUT_LAYOUTALERTCN368);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belsavex.ichoice.R.layout.layout_download_super, LAYOUT_LAYOUTDOWNLOADSUPER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belsavex.ichoice.R.layout.layout_toolbar, LAYOUT_LAYOUTTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belsavex.ichoice.R.layout.watch_activity, LAYOUT_WATCHACTIVITY);
  }

  /**
   * The returned mappers cover layouts and binding ids that live in library modules; the
   * data-binding runtime consults them alongside this mapper when it finds nothing here.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 6 equals the number of mappers added below, so the list never grows; a new
    // dependency means raising it or accepting one resize.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new me.goldze.mvvmhabit.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.recyclerview.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.viewpager2.DataBinderMapperImpl());
    result.add(new pro.belsavex.datalib.DataBinderMapperImpl());
    return result;
  }

  /**
   * Turns a binding variable id into its name, e.g. 3 gives "viewModel" and 1 gives
   * "ToolbarViewModel".
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id it does not hold, so any id above 3 or below 0 yields
    // null rather than an exception.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Builds the binding for a single-root layout, or returns null when the layout id belongs to
   * another module.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout not registered here gives 0, which skips straight to the null return at the end
    // without touching the view.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is what proves the inflated view came from the expected layout file, so an
      // untagged root is a hard error, not a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag, e.g. layoutId fragment_history maps to local 3, and
      // only a root tagged "layout/fragment_history_0" produces a FragmentHistoryBindingImpl; any
      // other tag throws.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTCN368SETTING: {
          // Calling equals on the literal keeps the comparison to exact string content; a tag of
          // another type or with a different suffix fails and falls to the throw.
          if("layout/fragment_cn368_setting_0".equals(tag)) {
            return new FragmentCn368SettingBindingImpl(component, view);
          }
          // The message includes the received tag, so a mismatch between the view and the
          // requested layout is visible in the stack trace.
          throw new IllegalArgumentException(AppUtils.concatObject("The tag for fragment_cn368_setting is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTEACHMEASURETREND: {
          if("layout/fragment_each_measure_trend_0".equals(tag)) {
            return new FragmentEachMeasureTrendBindingImpl(component, view);
          }
          throw new IllegalArgumentException(AppUtils.concatObject("The tag for fragment_each_measure_trend is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTHISTORY: {
          if("layout/fragment_history_0".equals(tag)) {
            return new FragmentHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException(AppUtils.concatObject("The tag for fragment_history is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTHISTORYDETAIL: {
          if("layout/fragment_history_detail_0".equals(tag)) {
            return new FragmentHistoryDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException(AppUtils.concatObject("The tag for fragment_history_detail is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTHISTORYMYRECORD: {
          if("layout/fragment_history_my_record_0".equals(tag)) {
            return new FragmentHistoryMyRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException(AppUtils.concatObject("The tag for fragment_history_my_record is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTMONTHCALENDAR: {
          if("layout/fragment_month_calendar_0".equals(tag)) {
            return new FragmentMonthCalendarBindingImpl(component, view);
          }
          throw new IllegalArgumentException(AppUtils.concatObject("The tag for fragment_month_calendar is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTMONTHCALENDARCN368: {
          if("layout/fragment_month_calendar_cn368_0".equals(tag)) {
            return new FragmentMonthCalendarCn368BindingImpl(component, view);
          }
          throw new IllegalArgumentException(AppUtils.concatObject("The tag for fragment_month_calendar_cn368 is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTMYRECORD: {
          if("layout/fragment_my_record_0".equals(tag)) {
            return new FragmentMyRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException(AppUtils.concatObject("The tag for fragment_my_record is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTOXYGENCONCENTRATORHISTORY: {
          if("layout/fragment_oxygen_concentrator_history_0".equals(tag)) {
            return new FragmentOxygenConcentratorHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException(AppUtils.concatObject("The tag for fragment_oxygen_concentrator_history is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTOXYGENCONCENTRATORREMOTE: {
          if("layout/fragment_oxygenconcentrator_remote_0".equals(tag)) {
            return new FragmentOxygenconcentratorRemoteBindingImpl(component, view);
          }
          throw new IllegalArgumentException(AppUtils.concatObject("The tag for fragment_oxygenconcentrator_remote is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTREALTIMEMEASURE: {
          if("layout/fragment_realtime_measure_0".equals(tag)) {
            return new FragmentRealtimeMeasureBindingImpl(component, view);
          }
          throw new IllegalArgumentException(AppUtils.concatObject("The tag for fragment_realtime_measure is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTWEBVIEW: {
          if("layout/fragment_webview_0".equals(tag)) {
            return new FragmentWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException(AppUtils.concatObject("The tag for fragment_webview is invalid. Received: ", tag));
        }
        case  LAYOUT_LAYOUTALERT: {
          if("layout/layout_alert_0".equals(tag)) {
            return new LayoutAlertBindingImpl(component, view);
          }
          throw new IllegalArgumentException(AppUtils.concatObject("The tag for layout_alert is invalid. Received: ", tag));
        }
        case  LAYOUT_LAYOUTALERTCN368: {
          if("layout/layout_alert_cn368_0".equals(tag)) {
            return new LayoutAlertCn368BindingImpl(component, view);
          }
          throw new IllegalArgumentException(AppUtils.concatObject("The tag for layout_alert_cn368 is invalid. Received: ", tag));
        }
        case  LAYOUT_LAYOUTDOWNLOADSUPER: {
          if("layout/layout_download_super_0".equals(tag)) {
            return new LayoutDownloadSuperBindingImpl(component, view);
          }
          throw new IllegalArgumentException(AppUtils.concatObject("The tag for layout_download_super is invalid. Received: ", tag));
        }
        case  LAYOUT_LAYOUTTOOLBAR: {
          if("layout/layout_toolbar_0".equals(tag)) {
            return new LayoutToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException(AppUtils.concatObject("The tag for layout_toolbar is invalid. Received: ", tag));
        }
        case  LAYOUT_WATCHACTIVITY: {
          if("layout/watch_activity_0".equals(tag)) {
            return new WatchActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException(AppUtils.concatObject("The tag for watch_activity is invalid. Received: ", tag));
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP; every known id either
    // returns a binding or throws above.
    return null;
  }

  /**
   * Reverse lookup from a root view's tag to the resource layout id, using the same tag strings
   * the switch above checks.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag is answered with 0 before the HashMap lookup, giving it the same result as an
    // unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check must come before unboxing, since an unknown tag gives a null Integer; 0 is
    // the "not found" value for callers.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Variant for layouts inflated as several root views, where only the first view's tag is
   * examined.
   */
  @Override
  public ViewDataBinding getDataBinder(
      DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array has no root to inspect, so it is answered with null and no exception.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a layout registered here, an untagged first view still throws, matching the single-view
    // method.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No layout in this module is handled in multi-root form, so every path that does not throw
    // ends here with null.
    return null;
  }

  /**
   * Index-to-name table for binding variable ids, read only by convertBrIdToString; index 0,
   * "_all", is the slot used when every variable is meant.
   */
  public static class InnerBrLookup {
    /**
     * Capacity 4 matches the four ids put below.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "ToolbarViewModel");
      sKeys.put(2, "list");
      sKeys.put(3, "viewModel");
    }

    /**
     * Private constructor keeps the class a static holder only.
     */
    private InnerBrLookup() {}
  }

  /**
   * Tag-to-resource-id table behind getLayoutId; each key must equal the literal accepted for the
   * same layout in getDataBinder, or the two directions of lookup disagree.
   */
  public static class InnerLayoutIdLookup {
    /**
     * Capacity 17 matches the number of layouts, the same count as INTERNAL_LAYOUT_ID_LOOKUP.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(17);

    static {
      // The trailing "_0" is part of the tag string and must match the root tag exactly, e.g.
      // "layout/fragment_cn368_setting_0".
      sKeys.put("layout/fragment_cn368_setting_0", com.belsavex.ichoice.R.layout.fragment_cn368_setting);
      sKeys.put("layout/fragment_each_measure_trend_0", com.belsavex.ichoice.R.layout.fragment_each_measure_trend);
      sKeys.put("layout/fragment_history_0", com.belsavex.ichoice.R.layout.fragment_history);
      sKeys.put("layout/fragment_history_detail_0", com.belsavex.ichoice.R.layout.fragment_history_detail);
      sKeys.put("layout/fragment_history_my_record_0", com.belsavex.ichoice.R.layout.fragment_history_my_record);
      sKeys.put("layout/fragment_month_calendar_0", com.belsavex.ichoice.R.layout.fragment_month_calendar);
      sKeys.put("layout/fragment_month_calendar_cn368_0", com.belsavex.ichoice.R.layout.fragment_month_calendar_cn368);
      sKeys.put("layout/fragment_my_record_0", com.belsavex.ichoice.R.layout.fragment_my_record);
      sKeys.put("layout/fragment_oxygen_concentrator_history_0", com.belsavex.ichoice.R.layout.fragment_oxygen_concentrator_history);
      sKeys.put("layout/fragment_oxygenconcentrator_remote_0", com.belsavex.ichoice.R.layout.fragment_oxygenconcentrator_remote);
      sKeys.put("layout/fragment_realtime_measure_0", com.belsavex.ichoice.R.layout.fragment_realtime_measure);
      sKeys.put("layout/fragment_webview_0", com.belsavex.ichoice.R.layout.fragment_webview);
      sKeys.put("layout/layout_alert_0", com.belsavex.ichoice.R.layout.layout_alert);
      sKeys.put("layout/layout_alert_cn368_0", com.belsavex.ichoice.R.layout.layout_alert_cn368);
      sKeys.put("layout/layout_download_super_0", com.belsavex.ichoice.R.layout.layout_download_super);
      sKeys.put("layout/layout_toolbar_0", com.belsavex.ichoice.R.layout.layout_toolbar);
      sKeys.put("layout/watch_activity_0", com.belsavex.ichoice.R.layout.watch_activity);
    }

    /**
     * Private constructor keeps the class a static holder only.
     */
    private InnerLayoutIdLookup() {}
  }
}
