/*
 * Binds TallaVoInfoFragment's views from its inflated layout into the fragment's fields and routes
 * taps on six of them to the fragment's onClick. The constructor assigns every required view,
 * throwing on a missing id or wrong type, and keeps the six clickable views in private fields.
 * unbind reverses both steps: it nulls every fragment field, then removes the six listeners. It
 * can be called only once.
 */
package com.belsavex.ichoice.healthcheck.fragment.tallavo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class TallaVoInfoFragment_ViewBinding implements Unbinder {
  private TallaVoInfoFragment target;

  /**
   * These six private references duplicate views also held in target fields; they exist because
   * unbind nulls the target fields before it removes listeners.
   */
  private View tallavoLeft1View;

  private View tallavoLeft2View;

  private View editMedicine4View;

  private View editMedicine3View;

  private View editMedicine2View;

  private View editMedicine1View;

  /**
   * Must run on the UI thread; the fragment fields it fills stay non-null from here until unbind.
   */
  @UiThread
  public TallaVoInfoFragment_ViewBinding(final TallaVoInfoFragment target, View source) {
    this.target = target;

    View view;
    // For views that are both a field and a click target, findRequiredView finds the view once and
    // castView then checks its type, so a single lookup serves the field, the listener and the
    // private copy. The description string lists both uses for the error message.
    view = Utils.findRequiredView(source, R.id.rl_tallavo_left1, "field 'rlTallavoLeft1' and method 'onClick'");
    target.rlTallavoLeft1 = Utils.castView(view, R.id.rl_tallavo_left1, "field 'rlTallavoLeft1'", RelativeLayout.class);
    tallavoLeft1View = view;
    // The listener passes the tapped view on unchanged, so onClick must tell the six sources apart
    // by getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tallavo_left2, "field 'rlTallavoLeft2' and method 'onClick'");
    target.rlTallavoLeft2 = Utils.castView(view, R.id.rl_tallavo_left2, "field 'rlTallavoLeft2'", RelativeLayout.class);
    tallavoLeft2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views used only as fields are found and type-checked in one call; a RelativeLayout where a
    // LinearLayout is expected, for example, makes construction throw rather than fail later in
    // the fragment.
    target.llTakeMedicine = Utils.findRequiredViewAsType(source, R.id.ll_take_medicine, "field 'llTakeMedicine'", LinearLayout.class);
    target.rvTakeMedicine = Utils.findRequiredViewAsType(source, R.id.rv_take_medicine, "field 'rvTakeMedicine'", RecyclerView.class);
    target.llNoTakeMedicine = Utils.findRequiredViewAsType(source, R.id.ll_no_take_medicine, "field 'llNoTakeMedicine'", LinearLayout.class);
    target.tvNoTakeTime1 = Utils.findRequiredViewAsType(source, R.id.tv_no_take_time1, "field 'tvNoTakeTime1'", TextView.class);
    target.tvNoTakeTime2 = Utils.findRequiredViewAsType(source, R.id.tv_no_take_time2, "field 'tvNoTakeTime2'", TextView.class);
    target.llEditMedicine = Utils.findRequiredViewAsType(source, R.id.ll_edit_medicine, "field 'llEditMedicine'", LinearLayout.class);
    // The four medicine-edit rows are bound from 4 down to 1; each pairs a plain RelativeLayout
    // field with a clickable TextView, and the order does not change the result because every
    // lookup is independent.
    target.rlEditMedicine4 = Utils.findRequiredViewAsType(source, R.id.rl_edit_medicine4, "field 'rlEditMedicine4'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_edit_medicine4, "field 'tvEditMedicine4' and method 'onClick'");
    target.tvEditMedicine4 = Utils.castView(view, R.id.tv_edit_medicine4, "field 'tvEditMedicine4'", TextView.class);
    editMedicine4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlEditMedicine3 = Utils.findRequiredViewAsType(source, R.id.rl_edit_medicine3, "field 'rlEditMedicine3'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_edit_medicine3, "field 'tvEditMedicine3' and method 'onClick'");
    target.tvEditMedicine3 = Utils.castView(view, R.id.tv_edit_medicine3, "field 'tvEditMedicine3'", TextView.class);
    editMedicine3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlEditMedicine2 = Utils.findRequiredViewAsType(source, R.id.rl_edit_medicine2, "field 'rlEditMedicine2'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_edit_medicine2, "field 'tvEditMedicine2' and method 'onClick'");
    target.tvEditMedicine2 = Utils.castView(view, R.id.tv_edit_medicine2, "field 'tvEditMedicine2'", TextView.class);
    editMedicine2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlEditMedicine1 = Utils.findRequiredViewAsType(source, R.id.rl_edit_medicine1, "field 'rlEditMedicine1'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_edit_medicine1, "field 'tvEditMedicine1' and method 'onClick'");
    target.tvEditMedicine1 = Utils.castView(view, R.id.tv_edit_medicine1, "field 'tvEditMedicine1'", TextView.class);
    editMedicine1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here to the end of the constructor the views are fields only, with no listeners, so
    // unbind needs no private copies for them.
    target.tvTallavoNumber1 = Utils.findRequiredViewAsType(source, R.id.tv_tallavo_number1, "field 'tvTallavoNumber1'", TextView.class);
    target.tvTallavoNumber2 = Utils.findRequiredViewAsType(source, R.id.tv_tallavo_number2, "field 'tvTallavoNumber2'", TextView.class);
    target.tvTallavoNumber3 = Utils.findRequiredViewAsType(source, R.id.tv_tallavo_number3, "field 'tvTallavoNumber3'", TextView.class);
    target.tvTallavoNumber4 = Utils.findRequiredViewAsType(source, R.id.tv_tallavo_number4, "field 'tvTallavoNumber4'", TextView.class);
    target.ivLight1 = Utils.findRequiredViewAsType(source, R.id.iv_light1, "field 'ivLight1'", ImageView.class);
    target.ivLight2 = Utils.findRequiredViewAsType(source, R.id.iv_light2, "field 'ivLight2'", ImageView.class);
    target.ivLight3 = Utils.findRequiredViewAsType(source, R.id.iv_light3, "field 'ivLight3'", ImageView.class);
    target.ivLight4 = Utils.findRequiredViewAsType(source, R.id.iv_light4, "field 'ivLight4'", ImageView.class);
    target.rlGuide = Utils.findRequiredViewAsType(source, R.id.rl_guide, "field 'rlGuide'", RelativeLayout.class);
    target.ivWave1 = Utils.findRequiredViewAsType(source, R.id.iv_wave1, "field 'ivWave1'", ImageView.class);
    target.ivWave2 = Utils.findRequiredViewAsType(source, R.id.iv_wave2, "field 'ivWave2'", ImageView.class);
    target.ivLowBattery1 = Utils.findRequiredViewAsType(source, R.id.iv_low_battery1, "field 'ivLowBattery1'", ImageView.class);
    target.ivLowBattery2 = Utils.findRequiredViewAsType(source, R.id.iv_low_battery2, "field 'ivLowBattery2'", ImageView.class);
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", LinearLayout.class);
    target.lately_time = Utils.findRequiredViewAsType(source, R.id.lately_time, "field 'lately_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the method keep clearing the fragment's fields after this.target is set
    // to null, and the null check makes a second unbind throw instead of clearing twice.
    TallaVoInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field drops the fragment's references to the old view tree; fragment
    // code that reads these fields after unbind gets null.
    target.rlTallavoLeft1 = null;
    target.rlTallavoLeft2 = null;
    target.llTakeMedicine = null;
    target.rvTakeMedicine = null;
    target.llNoTakeMedicine = null;
    target.tvNoTakeTime1 = null;
    target.tvNoTakeTime2 = null;
    target.llEditMedicine = null;
    target.rlEditMedicine4 = null;
    target.tvEditMedicine4 = null;
    target.rlEditMedicine3 = null;
    target.tvEditMedicine3 = null;
    target.rlEditMedicine2 = null;
    target.tvEditMedicine2 = null;
    target.rlEditMedicine1 = null;
    target.tvEditMedicine1 = null;
    target.tvTallavoNumber1 = null;
    target.tvTallavoNumber2 = null;
    target.tvTallavoNumber3 = null;
    target.tvTallavoNumber4 = null;
    target.ivLight1 = null;
    target.ivLight2 = null;
    target.ivLight3 = null;
    target.ivLight4 = null;
    target.rlGuide = null;
    target.ivWave1 = null;
    target.ivWave2 = null;
    target.ivLowBattery1 = null;
    target.ivLowBattery2 = null;
    target.llBg = null;
    target.lately_time = null;

    // Listeners are removed through the private copies, since the matching target fields were
    // nulled above; removing them releases the anonymous listeners, which hold the fragment as
    // target.
    tallavoLeft1View.setOnClickListener(null);
    tallavoLeft1View = null;
    tallavoLeft2View.setOnClickListener(null);
    tallavoLeft2View = null;
    editMedicine4View.setOnClickListener(null);
    editMedicine4View = null;
    editMedicine3View.setOnClickListener(null);
    editMedicine3View = null;
    editMedicine2View.setOnClickListener(null);
    editMedicine2View = null;
    editMedicine1View.setOnClickListener(null);
    editMedicine1View = null;
  }
}
