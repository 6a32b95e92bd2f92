/*
 * Binds FailureActivity's sibling screen, DevicesSelectActivity, to its layout using ButterKnife
 * helpers. The constructor finds fifteen container views and stores them in the activity's fields,
 * then attaches a listener to twenty-one more views, each forwarding to the activity's single
 * onClick. Those clicked views are kept in this object's fields so unbind can detach their
 * listeners later. Construction runs on the UI thread once the activity's content view exists, and
 * unbind may be called only once.
 */
package com.belsavex.ichoice.devicemanager.adddevice;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class DevicesSelectActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields this binding fills; unbind sets it to null, which is how a second
   * unbind call is detected.
   */
  private DevicesSelectActivity target;

  /**
   * Each click field holds the view found for one clickable id; it is kept only here, not in the
   * activity, so unbind can remove the listener that captures the activity.
   */
  private View clickW314b4;

  private View clickW628;

  private View clickW6mwt;

  private View clickTemperature;

  private View clickCbp111;

  private View clickCbp1k1;

  private View clickEcgA12;

  private View clickEcgP10;

  private View clickEcgP10New;

  private View clickScale;

  private View clickFenreVan1;

  private View clickOxygenerator;

  private View clickFenreVanPro;

  private View clickBloodSugar;

  private View clickPb118218;

  private View clickMd100sB;

  private View clickHcg;

  private View clickWatch;

  private View clickEcgBp;

  private View clickEcgMd100a1F;

  private View clickWatch2;

  @UiThread
  public DevicesSelectActivity_ViewBinding(DevicesSelectActivity target) {
    // Searches from the window's decor view, so any view in the activity's window can be found,
    // including ones outside the content layout.
    this(target, target.getWindow().getDecorView());
  }

  @CallSuper
  @Override
  public void unbind() {
    DevicesSelectActivity target = this.target;
    // A second unbind fails here instead of calling setOnClickListener on fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the remaining steps so the guard above rejects any later call, even if a step
    // below throws.
    this.target = null;

    // Nulling the activity's fields stops it from holding views after unbinding; the activity must
    // not touch these fields afterwards.
    target.rl_wrist_pluse_oximeter = null;
    target.rl_6mwt = null;
    target.rl_temperature = null;
    target.rl_bp = null;
    target.ll_ecg = null;
    target.ll_a12 = null;
    target.ll_md100a1_f = null;
    target.rlScale = null;
    target.rl_oxygenerator = null;
    target.rl_blood_sugar = null;
    target.rl_tallavo = null;
    target.rl_watch = null;
    target.ll_hcg = null;
    target.rl_ecgbp = null;
    target.rl_watch2 = null;

    // Removing each listener drops the anonymous class that captures target, so the views no
    // longer reference the activity. None of these fields can be null here, because the
    // constructor throws before finishing if any view is missing.
    clickW314b4.setOnClickListener(null);
    clickW314b4 = null;
    clickW628.setOnClickListener(null);
    clickW628 = null;
    clickW6mwt.setOnClickListener(null);
    clickW6mwt = null;
    clickTemperature.setOnClickListener(null);
    clickTemperature = null;
    clickCbp111.setOnClickListener(null);
    clickCbp111 = null;
    clickCbp1k1.setOnClickListener(null);
    clickCbp1k1 = null;
    clickEcgA12.setOnClickListener(null);
    clickEcgA12 = null;
    clickEcgP10.setOnClickListener(null);
    clickEcgP10 = null;
    clickEcgP10New.setOnClickListener(null);
    clickEcgP10New = null;
    clickScale.setOnClickListener(null);
    clickScale = null;
    clickFenreVan1.setOnClickListener(null);
    clickFenreVan1 = null;
    clickOxygenerator.setOnClickListener(null);
    clickOxygenerator = null;
    clickFenreVanPro.setOnClickListener(null);
    clickFenreVanPro = null;
    clickBloodSugar.setOnClickListener(null);
    clickBloodSugar = null;
    clickPb118218.setOnClickListener(null);
    clickPb118218 = null;
    clickMd100sB.setOnClickListener(null);
    clickMd100sB = null;
    clickHcg.setOnClickListener(null);
    clickHcg = null;
    clickWatch.setOnClickListener(null);
    clickWatch = null;
    clickEcgBp.setOnClickListener(null);
    clickEcgBp = null;
    clickEcgMd100a1F.setOnClickListener(null);
    clickEcgMd100a1F = null;
    clickWatch2.setOnClickListener(null);
    clickWatch2 = null;
  }

  @UiThread
  public DevicesSelectActivity_ViewBinding(final DevicesSelectActivity target, View source) {
    // Stored first so unbind can reach the activity, even though the lookups below may still
    // throw.
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not a
    // RelativeLayout; the quoted text only names the field in that error message.
    target.rl_wrist_pluse_oximeter = Utils.findRequiredViewAsType(source, R.id.rl_wrist_pluse_oximeter, "field 'rl_wrist_pluse_oximeter'", RelativeLayout.class);
    target.rl_6mwt = Utils.findRequiredViewAsType(source, R.id.rl_6mwt, "field 'rl_6mwt'", RelativeLayout.class);
    target.rl_temperature = Utils.findRequiredViewAsType(source, R.id.rl_temperature, "field 'rl_temperature'", RelativeLayout.class);
    target.rl_bp = Utils.findRequiredViewAsType(source, R.id.rl_bp, "field 'rl_bp'", RelativeLayout.class);
    target.ll_ecg = Utils.findRequiredViewAsType(source, R.id.ll_ecg, "field 'll_ecg'", LinearLayout.class);
    target.ll_a12 = Utils.findRequiredViewAsType(source, R.id.ll_a12, "field 'll_a12'", LinearLayout.class);
    target.ll_md100a1_f = Utils.findRequiredViewAsType(source, R.id.ll_md100a1_f, "field 'll_md100a1_f'", LinearLayout.class);
    // The field name rlScale does not match the id rl_scale; renaming either one requires changing
    // this lookup.
    target.rlScale = Utils.findRequiredViewAsType(source, R.id.rl_scale, "field 'rlScale'", RelativeLayout.class);
    target.rl_oxygenerator = Utils.findRequiredViewAsType(source, R.id.rl_oxygenerator, "field 'rl_oxygenerator'", RelativeLayout.class);
    target.rl_blood_sugar = Utils.findRequiredViewAsType(source, R.id.rl_blood_sugar, "field 'rl_blood_sugar'", RelativeLayout.class);
    target.rl_tallavo = Utils.findRequiredViewAsType(source, R.id.rl_tallavo, "field 'rl_tallavo'", RelativeLayout.class);
    target.rl_watch = Utils.findRequiredViewAsType(source, R.id.rl_watch, "field 'rl_watch'", RelativeLayout.class);
    // The field ll_hcg is looked up by the id ll_ecg_hcg, not ll_hcg.
    target.ll_hcg = Utils.findRequiredViewAsType(source, R.id.ll_ecg_hcg, "field 'll_hcg'", LinearLayout.class);
    target.rl_ecgbp = Utils.findRequiredViewAsType(source, R.id.rl_ecgbp, "field 'rl_ecgbp'", RelativeLayout.class);
    target.rl_watch2 = Utils.findRequiredViewAsType(source, R.id.rl_watch2, "field 'rl_watch2'", RelativeLayout.class);

    // One local variable is reused for every lookup; the lasting reference is the matching click
    // field assigned right after each lookup.
    View view;
    // findRequiredView throws if the id is missing, so any id removed from the layout has to be
    // removed here too.
    view = Utils.findRequiredView(source, R.id.w314b4, "method 'onClick'");
    clickW314b4 = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread
    // re-enables it, so a fast double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // Every listener calls the same onClick, so the activity has to tell devices apart by the
        // clicked view's id.
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.w628, "method 'onClick'");
    clickW628 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The id w628_6mwt is stored in clickW6mwt; the field and id names differ.
    view = Utils.findRequiredView(source, R.id.w628_6mwt, "method 'onClick'");
    clickW6mwt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_temperature, "method 'onClick'");
    clickTemperature = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.cbp111, "method 'onClick'");
    clickCbp111 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.cbp1K1, "method 'onClick'");
    clickCbp1k1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ecg_a12, "method 'onClick'");
    clickEcgA12 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ecg_p10, "method 'onClick'");
    clickEcgP10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ecg_p10_new, "method 'onClick'");
    clickEcgP10New = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_scale, "method 'onClick'");
    clickScale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The id fl_ecg_ox1 is stored in clickFenreVan1.
    view = Utils.findRequiredView(source, R.id.fl_ecg_ox1, "method 'onClick'");
    clickFenreVan1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_oxygenerator, "method 'onClick'");
    clickOxygenerator = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_ecg_ox_pro, "method 'onClick'");
    clickFenreVanPro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_blood_sugar, "method 'onClick'");
    clickBloodSugar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_pb118_218, "method 'onClick'");
    clickPb118218 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_md100s_b, "method 'onClick'");
    clickMd100sB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_hcg, "method 'onClick'");
    clickHcg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_watch, "method 'onClick'");
    clickWatch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_ecgbp, "method 'onClick'");
    clickEcgBp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ecg_md100a1_f, "method 'onClick'");
    clickEcgMd100a1F = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Last binding; if any earlier lookup throws, none of the later listeners are attached.
    view = Utils.findRequiredView(source, R.id.fl_watch2, "method 'onClick'");
    clickWatch2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }
}
