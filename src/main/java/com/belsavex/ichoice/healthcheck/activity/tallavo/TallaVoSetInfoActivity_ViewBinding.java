/*
 * Connects TallaVoSetInfoActivity's layout to the activity. The constructor looks up each required
 * view by id under a root view and stores the typed views in the activity's fields. Each clickable
 * view gets a debouncing listener that calls the activity's onClick(View), which tells the views
 * apart by the view passed in. References to the clickable views are also kept here, because
 * unbind() needs them to detach the listeners. Construction must run on the UI thread after the
 * layout is set, or the lookups throw. unbind() reverses both steps.
 */
package com.belsavex.ichoice.healthcheck.activity.tallavo;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

/**
 * Binds TallaVoSetInfoActivity's views into the activity's fields and routes every clickable view
 * to the activity's single onClick(View). One instance serves one activity, and unbind() undoes
 * all of it exactly once.
 */
public class TallaVoSetInfoActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It stays non-null from construction until unbind(), and its null value is
   * what marks the bindings as already cleared.
   */
  private TallaVoSetInfoActivity activity;

  /**
   * Each View field below holds a view that received a click listener. It is kept so unbind() can
   * call setOnClickListener(null) on it after the activity's own fields are nulled.
   */
  private View stopTakeView;
  private View startTakeView;

  private View pillName1View;

  private View pillName2View;

  private View pillName3View;

  private View pillName4View;

  private View pillName5View;

  private View pillName6View;

  private View pillCount1View;

  private View pillCount2View;

  private View pillCount3View;

  private View pillCountOtherView;

  private View sameWithOtherLayoutView;

  private View howManyCountLayoutView;

  private View takeFrequencyLayoutView;

  private View takePeriodNumberLayoutView;

  private View takePeriodUnitLayoutView;

  /**
   * addCountView and moreSetView exist only for their click listeners. The activity gets no field
   * for either, so only this class holds them.
   */
  private View addCountView;

  private View moreSetView;

  /**
   * Uses the window's decor view as the search root, so any id in the activity's window can be
   * found. Call it only after the content view is set, or every required lookup throws.
   */
  @UiThread
  public TallaVoSetInfoActivity_ViewBinding(TallaVoSetInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id, or a view of another class than expected, throws at
   * bind time. The quoted string names the field or method in that error, so a layout change that
   * drops one of these ids fails here rather than later.
   */
  @UiThread
  public TallaVoSetInfoActivity_ViewBinding(final TallaVoSetInfoActivity target, View source) {
    activity = target;

    // Views without listeners are bound with findRequiredViewAsType, which finds and type-checks
    // in one call, because nothing else here needs the untyped reference.
    target.svScrollView = Utils.findRequiredViewAsType(source, R.id.sv_scrollView, "field 'svScrollView'", ScrollView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivLight1 = Utils.findRequiredViewAsType(source, R.id.iv_light1, "field 'ivLight1'", ImageView.class);
    target.ivLight2 = Utils.findRequiredViewAsType(source, R.id.iv_light2, "field 'ivLight2'", ImageView.class);
    target.ivLight3 = Utils.findRequiredViewAsType(source, R.id.iv_light3, "field 'ivLight3'", ImageView.class);
    target.ivLight4 = Utils.findRequiredViewAsType(source, R.id.iv_light4, "field 'ivLight4'", ImageView.class);
    // Clickable views are fetched untyped first. That way the same View object can be cast into
    // the activity's field and also kept here to carry its listener. The error text names both
    // uses.
    View stopTakeButton = Utils.findRequiredView(source, R.id.bt_stop_take, "field 'btStopTake' and method 'onClick'");
    target.btStopTake = Utils.castView(stopTakeButton, R.id.bt_stop_take, "field 'btStopTake'", Button.class);
    stopTakeView = stopTakeButton;
        // The debouncing listener calls doClick only when clicks are not being held back after a
        // recent one, so a fast double tap reaches onClick once. p0 is the clicked view, which
        // onClick uses to tell the views apart.
        stopTakeButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View startTakeButton = Utils.findRequiredView(source, R.id.bt_start_take, "field 'btStartTake' and method 'onClick'");
    target.btStartTake = Utils.castView(startTakeButton, R.id.bt_start_take, "field 'btStartTake'", Button.class);
    startTakeView = startTakeButton;
        startTakeButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvPillName is the only view here cast to EditText. If the layout puts another widget class
    // under tv_pill_name, binding throws.
    target.tvPillName = Utils.findRequiredViewAsType(source, R.id.tv_pill_name, "field 'tvPillName'", EditText.class);
    View pillName1Text = Utils.findRequiredView(source, R.id.tv_pill_name_1, "field 'tvPillName1' and method 'onClick'");
    target.tvPillName1 = Utils.castView(pillName1Text, R.id.tv_pill_name_1, "field 'tvPillName1'", TextView.class);
    pillName1View = pillName1Text;
        pillName1Text.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View pillName2Text = Utils.findRequiredView(source, R.id.tv_pill_name_2, "field 'tvPillName2' and method 'onClick'");
    target.tvPillName2 = Utils.castView(pillName2Text, R.id.tv_pill_name_2, "field 'tvPillName2'", TextView.class);
    pillName2View = pillName2Text;
        pillName2Text.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View pillName3Text = Utils.findRequiredView(source, R.id.tv_pill_name_3, "field 'tvPillName3' and method 'onClick'");
    target.tvPillName3 = Utils.castView(pillName3Text, R.id.tv_pill_name_3, "field 'tvPillName3'", TextView.class);
    pillName3View = pillName3Text;
        pillName3Text.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View pillName4Text = Utils.findRequiredView(source, R.id.tv_pill_name_4, "field 'tvPillName4' and method 'onClick'");
    target.tvPillName4 = Utils.castView(pillName4Text, R.id.tv_pill_name_4, "field 'tvPillName4'", TextView.class);
    pillName4View = pillName4Text;
        pillName4Text.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View pillName5Text = Utils.findRequiredView(source, R.id.tv_pill_name_5, "field 'tvPillName5' and method 'onClick'");
    target.tvPillName5 = Utils.castView(pillName5Text, R.id.tv_pill_name_5, "field 'tvPillName5'", TextView.class);
    pillName5View = pillName5Text;
        pillName5Text.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View pillName6Text = Utils.findRequiredView(source, R.id.tv_pill_name_6, "field 'tvPillName6' and method 'onClick'");
    target.tvPillName6 = Utils.castView(pillName6Text, R.id.tv_pill_name_6, "field 'tvPillName6'", TextView.class);
    pillName6View = pillName6Text;
        pillName6Text.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views bound without a listener get only an activity field. unbind() clears that field but
    // has nothing to detach.
    target.tvSameWithOther = Utils.findRequiredViewAsType(source, R.id.tv_same_with_other, "field 'tvSameWithOther'", TextView.class);
    target.llPillCount = Utils.findRequiredViewAsType(source, R.id.ll_pill_count, "field 'llPillCount'", LinearLayout.class);
    View pillCount1Text = Utils.findRequiredView(source, R.id.tv_pill_count_1, "field 'tvPillCount1' and method 'onClick'");
    target.tvPillCount1 = Utils.castView(pillCount1Text, R.id.tv_pill_count_1, "field 'tvPillCount1'", TextView.class);
    pillCount1View = pillCount1Text;
        pillCount1Text.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View pillCount2Text = Utils.findRequiredView(source, R.id.tv_pill_count_2, "field 'tvPillCount2' and method 'onClick'");
    target.tvPillCount2 = Utils.castView(pillCount2Text, R.id.tv_pill_count_2, "field 'tvPillCount2'", TextView.class);
    pillCount2View = pillCount2Text;
        pillCount2Text.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View pillCount3Text = Utils.findRequiredView(source, R.id.tv_pill_count_3, "field 'tvPillCount3' and method 'onClick'");
    target.tvPillCount3 = Utils.castView(pillCount3Text, R.id.tv_pill_count_3, "field 'tvPillCount3'", TextView.class);
    pillCount3View = pillCount3Text;
        pillCount3Text.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View pillCountOtherText = Utils.findRequiredView(source, R.id.tv_pill_count_other, "field 'tvPillCountOther' and method 'onClick'");
    target.tvPillCountOther = Utils.castView(pillCountOtherText, R.id.tv_pill_count_other, "field 'tvPillCountOther'", TextView.class);
    pillCountOtherView = pillCountOtherText;
        pillCountOtherText.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The layout and RecyclerView bindings below are type-checked only. They get no listeners and
    // no reference in this class.
    target.llPillCountOther = Utils.findRequiredViewAsType(source, R.id.ll_pill_count_other, "field 'llPillCountOther'", LinearLayout.class);
    target.rvPillTimeMorning = Utils.findRequiredViewAsType(source, R.id.rv_pill_time_morning, "field 'rvPillTimeMorning'", RecyclerView.class);
    target.rvPillTimeNoon = Utils.findRequiredViewAsType(source, R.id.rv_pill_time_noon, "field 'rvPillTimeNoon'", RecyclerView.class);
    target.rvPillTimeAfternoon = Utils.findRequiredViewAsType(source, R.id.rv_pill_time_afternoon, "field 'rvPillTimeAfternoon'", RecyclerView.class);
    target.llMoreSetContent = Utils.findRequiredViewAsType(source, R.id.ll_more_set_content, "field 'llMoreSetContent'", LinearLayout.class);
    target.tvHowManyCount = Utils.findRequiredViewAsType(source, R.id.tv_how_many_count, "field 'tvHowManyCount'", TextView.class);
    target.tvTakeFrequency = Utils.findRequiredViewAsType(source, R.id.tv_take_frequency, "field 'tvTakeFrequency'", TextView.class);
    target.tvTakePeriodNumber = Utils.findRequiredViewAsType(source, R.id.tv_take_period_number, "field 'tvTakePeriodNumber'", TextView.class);
    target.tvTakePeriodUnit = Utils.findRequiredViewAsType(source, R.id.tv_take_period_unit, "field 'tvTakePeriodUnit'", TextView.class);
    // Each rl_ row makes a whole RelativeLayout tappable and forwards to the same onClick as the
    // text views above.
    View sameWithOtherLayout = Utils.findRequiredView(source, R.id.rl_same_with_other, "field 'rlSameWithOther' and method 'onClick'");
    target.rlSameWithOther = Utils.castView(sameWithOtherLayout, R.id.rl_same_with_other, "field 'rlSameWithOther'", RelativeLayout.class);
    sameWithOtherLayoutView = sameWithOtherLayout;
        sameWithOtherLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View howManyCountLayout = Utils.findRequiredView(source, R.id.rl_how_many_count, "field 'rlHowManyCount' and method 'onClick'");
    target.rlHowManyCount = Utils.castView(howManyCountLayout, R.id.rl_how_many_count, "field 'rlHowManyCount'", RelativeLayout.class);
    howManyCountLayoutView = howManyCountLayout;
        howManyCountLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View takeFrequencyLayout = Utils.findRequiredView(source, R.id.rl_take_frequency, "field 'rlTakeFrequency' and method 'onClick'");
    target.rlTakeFrequency = Utils.castView(takeFrequencyLayout, R.id.rl_take_frequency, "field 'rlTakeFrequency'", RelativeLayout.class);
    takeFrequencyLayoutView = takeFrequencyLayout;
        takeFrequencyLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View takePeriodNumberLayout = Utils.findRequiredView(source, R.id.rl_take_period_number, "field 'rlTakePeriodNumber' and method 'onClick'");
    target.rlTakePeriodNumber = Utils.castView(takePeriodNumberLayout, R.id.rl_take_period_number, "field 'rlTakePeriodNumber'", RelativeLayout.class);
    takePeriodNumberLayoutView = takePeriodNumberLayout;
        takePeriodNumberLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View takePeriodUnitLayout = Utils.findRequiredView(source, R.id.rl_take_period_unit, "field 'rlTakePeriodUnit' and method 'onClick'");
    target.rlTakePeriodUnit = Utils.castView(takePeriodUnitLayout, R.id.rl_take_period_unit, "field 'rlTakePeriodUnit'", RelativeLayout.class);
    takePeriodUnitLayoutView = takePeriodUnitLayout;
        takePeriodUnitLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only the listener needs this view, so it is never cast. Any View class found under this id
    // satisfies the lookup.
    addCountView = Utils.findRequiredView(source, R.id.rv_add_count, "method 'onClick'");
      addCountView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    moreSetView = Utils.findRequiredView(source, R.id.ll_more_set, "method 'onClick'");
      moreSetView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the activity to a local and throwing when it is null makes a second unbind() fail at
    // once. Without this, it would call setOnClickListener on view fields already set to null
    // here.
    TallaVoSetInfoActivity target = activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    // Nulling the activity's view fields drops its references to the view tree. After unbind(),
    // any activity code that reads these fields gets null.
    target.svScrollView = null;
    target.tvName = null;
    target.ivLight1 = null;
    target.ivLight2 = null;
    target.ivLight3 = null;
    target.ivLight4 = null;
    target.btStopTake = null;
    target.btStartTake = null;
    target.tvPillName = null;
    target.tvPillName1 = null;
    target.tvPillName2 = null;
    target.tvPillName3 = null;
    target.tvPillName4 = null;
    target.tvPillName5 = null;
    target.tvPillName6 = null;
    target.tvSameWithOther = null;
    target.llPillCount = null;
    target.tvPillCount1 = null;
    target.tvPillCount2 = null;
    target.tvPillCount3 = null;
    target.tvPillCountOther = null;
    target.llPillCountOther = null;
    target.rvPillTimeMorning = null;
    target.rvPillTimeNoon = null;
    target.rvPillTimeAfternoon = null;
    target.llMoreSetContent = null;
    target.tvHowManyCount = null;
    target.tvTakeFrequency = null;
    target.tvTakePeriodNumber = null;
    target.tvTakePeriodUnit = null;
    target.rlSameWithOther = null;
    target.rlHowManyCount = null;
    target.rlTakeFrequency = null;
    target.rlTakePeriodNumber = null;
    target.rlTakePeriodUnit = null;

    // Each listener's anonymous class captures target, so removing the listeners cuts the path
    // from the views back to the activity. The view reference is nulled only afterwards, because
    // the call needs it.
    stopTakeView.setOnClickListener(null);
    stopTakeView = null;
    startTakeView.setOnClickListener(null);
    startTakeView = null;
    pillName1View.setOnClickListener(null);
    pillName1View = null;
    pillName2View.setOnClickListener(null);
    pillName2View = null;
    pillName3View.setOnClickListener(null);
    pillName3View = null;
    pillName4View.setOnClickListener(null);
    pillName4View = null;
    pillName5View.setOnClickListener(null);
    pillName5View = null;
    pillName6View.setOnClickListener(null);
    pillName6View = null;
    pillCount1View.setOnClickListener(null);
    pillCount1View = null;
    pillCount2View.setOnClickListener(null);
    pillCount2View = null;
    pillCount3View.setOnClickListener(null);
    pillCount3View = null;
    pillCountOtherView.setOnClickListener(null);
    pillCountOtherView = null;
    sameWithOtherLayoutView.setOnClickListener(null);
    sameWithOtherLayoutView = null;
    howManyCountLayoutView.setOnClickListener(null);
    howManyCountLayoutView = null;
    takeFrequencyLayoutView.setOnClickListener(null);
    takeFrequencyLayoutView = null;
    takePeriodNumberLayoutView.setOnClickListener(null);
    takePeriodNumberLayoutView = null;
    takePeriodUnitLayoutView.setOnClickListener(null);
    takePeriodUnitLayoutView = null;
    // The two listener-only views are cleared the same way, which leaves every stored reference
    // null.
    addCountView.setOnClickListener(null);
    addCountView = null;
    moreSetView.setOnClickListener(null);
    moreSetView = null;
  }
}
