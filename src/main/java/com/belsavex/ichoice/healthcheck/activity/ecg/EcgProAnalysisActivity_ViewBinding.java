/*
 * Connects an EcgProAnalysisActivity to the views in its layout. The constructor looks up each
 * view by resource id under a root view and stores it in a field of the activity. It also wires
 * twelve clickable views to the activity's single onClick method through DebouncingOnClickListener
 * instances. Those twelve views are kept in this object's own fields so that unbind can detach
 * their listeners later. Binding happens once, in the constructor. The first unbind clears both
 * sides of the link, and any later unbind throws.
 */
package com.belsavex.ichoice.healthcheck.activity.ecg;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.view.EcgView;

public class EcgProAnalysisActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It stays non-null from construction until the first unbind, and
   * unbind uses its null state to reject a second call.
   */
  private EcgProAnalysisActivity target;

  /**
   * Each of the twelve View fields below holds one view that received a click listener. Only three
   * of those views are also stored on the activity. Even those three fields are nulled before the
   * listeners are removed, so unbind relies on these references to reach every listener.
   */
  private View viewLlSupraventricularPrematureBeatsAndEctopy1;

  private View viewBradycardia;

  private View viewLlAfib;

  private View viewLlTachycardia;

  private View viewIvHr;

  private View viewIvPrTips;

  private View viewIvSdnn;

  private View viewIvRr;

  private View viewIvSpo2Tips;

  private View viewLlFullEcg;

  private View viewLlFirstDegreeAvb1;

  private View viewLlPrematureVentricularContraction1;

  /**
   * Binds against the whole window, using the decor view as the search root. The activity's
   * content view must already be set, or every required lookup below fails for lack of a matching
   * id.
   */
  @UiThread
  public EcgProAnalysisActivity_ViewBinding(EcgProAnalysisActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds target's fields to views found under source. findRequiredViewAsType both finds and casts
   * each view. Its string argument is used only to name the failing field in the error raised when
   * the id is absent or the type does not match.
   */
  @UiThread
  public EcgProAnalysisActivity_ViewBinding(final EcgProAnalysisActivity target, View source) {
    this.target = target;

    // A scratch variable reused for each clickable view: it is found once, optionally cast into an
    // activity field, saved into a listener field, and then given its listener.
    View view;
    // Fifty-six activity fields are assigned in total: fifty-three by plain lookups and three by
    // the find-then-cast steps. unbind nulls the same fifty-six.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_height = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tv_height'", TextView.class);
    target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
    target.tv_duration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tv_duration'", TextView.class);
    target.ll_fibrillation = Utils.findRequiredViewAsType(source, R.id.ll_fibrillation, "field 'll_fibrillation'", LinearLayout.class);
    target.tv_atrial_fibrillation = Utils.findRequiredViewAsType(source, R.id.tv_atrial_fibrillation, "field 'tv_atrial_fibrillation'", TextView.class);
    target.ll_premature = Utils.findRequiredViewAsType(source, R.id.ll_premature, "field 'll_premature'", LinearLayout.class);
    target.tv_premature1 = Utils.findRequiredViewAsType(source, R.id.tv_premature1, "field 'tv_premature1'", TextView.class);
    target.tv_premature = Utils.findRequiredViewAsType(source, R.id.tv_premature, "field 'tv_premature'", TextView.class);
    target.tv_bradycardia = Utils.findRequiredViewAsType(source, R.id.tv_bradycardia, "field 'tv_bradycardia'", TextView.class);
    target.ll_bradycardia = Utils.findRequiredViewAsType(source, R.id.ll_bradycardia, "field 'll_bradycardia'", LinearLayout.class);
    target.tv_tachycardia = Utils.findRequiredViewAsType(source, R.id.tv_tachycardia, "field 'tv_tachycardia'", TextView.class);
    target.ll_tach = Utils.findRequiredViewAsType(source, R.id.ll_tach, "field 'll_tach'", LinearLayout.class);
    target.txv_other = Utils.findRequiredViewAsType(source, R.id.txv_other, "field 'txv_other'", TextView.class);
    target.tv_supraventricular_premature_beats_and_ectopy1 = Utils.findRequiredViewAsType(source, R.id.tv_supraventricular_premature_beats_and_ectopy1, "field 'tv_supraventricular_premature_beats_and_ectopy1'", TextView.class);
    target.tv_supraventricular_premature_beats_and_ectopy = Utils.findRequiredViewAsType(source, R.id.tv_supraventricular_premature_beats_and_ectopy, "field 'tv_supraventricular_premature_beats_and_ectopy'", TextView.class);
    target.ll_supraventricular_premature_beats_and_ectopy = Utils.findRequiredViewAsType(source, R.id.ll_supraventricular_premature_beats_and_ectopy, "field 'll_supraventricular_premature_beats_and_ectopy'", LinearLayout.class);
    target.tv_premature_ventricular_contraction1 = Utils.findRequiredViewAsType(source, R.id.tv_premature_ventricular_contraction1, "field 'tv_premature_ventricular_contraction1'", TextView.class);
    target.tv_premature_ventricular_contraction = Utils.findRequiredViewAsType(source, R.id.tv_premature_ventricular_contraction, "field 'tv_premature_ventricular_contraction'", TextView.class);
    target.ll_premature_ventricular_contraction = Utils.findRequiredViewAsType(source, R.id.ll_premature_ventricular_contraction, "field 'll_premature_ventricular_contraction'", LinearLayout.class);
    target.tv_first_degree_avb1 = Utils.findRequiredViewAsType(source, R.id.tv_first_degree_avb1, "field 'tv_first_degree_avb1'", TextView.class);
    target.tv_first_degree_avb = Utils.findRequiredViewAsType(source, R.id.tv_first_degree_avb, "field 'tv_first_degree_avb'", TextView.class);
    target.ll_first_degree_avb = Utils.findRequiredViewAsType(source, R.id.ll_first_degree_avb, "field 'll_first_degree_avb'", LinearLayout.class);
    target.tv_avg_hr = Utils.findRequiredViewAsType(source, R.id.tv_avg_hr, "field 'tv_avg_hr'", TextView.class);
    target.ll_slowest_hr = Utils.findRequiredViewAsType(source, R.id.ll_slowest_hr, "field 'll_slowest_hr'", LinearLayout.class);
    target.ll_fast_hr = Utils.findRequiredViewAsType(source, R.id.ll_fast_hr, "field 'll_fast_hr'", LinearLayout.class);
    target.tv_slow_hr = Utils.findRequiredViewAsType(source, R.id.tv_slow_hr, "field 'tv_slow_hr'", TextView.class);
    target.tv_fast_hr = Utils.findRequiredViewAsType(source, R.id.tv_fast_hr, "field 'tv_fast_hr'", TextView.class);
    target.tv_avg_rr_interval = Utils.findRequiredViewAsType(source, R.id.tv_avg_rr_interval, "field 'tv_avg_rr_interval'", TextView.class);
    target.tv_max_rr_interval = Utils.findRequiredViewAsType(source, R.id.tv_max_rr_interval, "field 'tv_max_rr_interval'", TextView.class);
    target.tv_aix_rr_interval = Utils.findRequiredViewAsType(source, R.id.tv_aix_rr_interval, "field 'tv_aix_rr_interval'", TextView.class);
    target.tv_sdnn = Utils.findRequiredViewAsType(source, R.id.tv_sdnn, "field 'tv_sdnn'", TextView.class);
    // ll_afib is both a field and a click target. It is first found as a plain View, with a
    // description naming both roles, then cast to LinearLayout, so a type mismatch reports the
    // field name.
    view = Utils.findRequiredView(source, R.id.ll_afib, "field 'll_afib' and method 'onClick'");
    target.ll_afib = Utils.castView(view, R.id.ll_afib, "field 'll_afib'", LinearLayout.class);
    viewLlAfib = view;
    // Every listener forwards the clicked view to the same target.onClick. The activity must tell
    // the twelve sources apart by the view's id. The debouncing base class filters repeated rapid
    // clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        // target is the final constructor parameter captured by this anonymous class. The listener
        // therefore keeps the activity reachable for as long as the view keeps the listener, which
        // is why unbind removes it.
        target.onClick(source);
      }
    });
    target.tv_afib = Utils.findRequiredViewAsType(source, R.id.tv_afib, "field 'tv_afib'", TextView.class);
    // The id bradycardia, unlike its neighbours, has no ll_ prefix. It is bound to a separate
    // LinearLayout from ll_bradycardia, which is looked up earlier without a listener.
    view = Utils.findRequiredView(source, R.id.bradycardia, "field 'bradycardia' and method 'onClick'");
    target.bradycardia = Utils.castView(view, R.id.bradycardia, "field 'bradycardia'", LinearLayout.class);
    viewBradycardia = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    target.tv_bradycardia1 = Utils.findRequiredViewAsType(source, R.id.tv_bradycardia1, "field 'tv_bradycardia1'", TextView.class);
    // ll_tachycardia is distinct from ll_tach, which is bound earlier as a plain field. Only
    // ll_tachycardia receives clicks.
    view = Utils.findRequiredView(source, R.id.ll_tachycardia, "field 'll_tachycardia' and method 'onClick'");
    target.ll_tachycardia = Utils.castView(view, R.id.ll_tachycardia, "field 'll_tachycardia'", LinearLayout.class);
    viewLlTachycardia = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    target.tv_tachycardia1 = Utils.findRequiredViewAsType(source, R.id.tv_tachycardia1, "field 'tv_tachycardia1'", TextView.class);
    target.tv_avg_hr1 = Utils.findRequiredViewAsType(source, R.id.tv_avg_hr1, "field 'tv_avg_hr1'", TextView.class);
    target.card_ecg_result = Utils.findRequiredViewAsType(source, R.id.card_ecg_result, "field 'card_ecg_result'", CardView.class);
    target.ll_1 = Utils.findRequiredViewAsType(source, R.id.ll_1, "field 'll_1'", LinearLayout.class);
    // home_vEcgBarView is the one custom view type bound here. The lookup fails unless the view
    // with that id is an EcgView.
    target.home_vEcgBarView = Utils.findRequiredViewAsType(source, R.id.home_vEcgBarView, "field 'home_vEcgBarView'", EcgView.class);
    target.ll_ox = Utils.findRequiredViewAsType(source, R.id.ll_ox, "field 'll_ox'", LinearLayout.class);
    target.tv_measure_result = Utils.findRequiredViewAsType(source, R.id.tv_measure_result, "field 'tv_measure_result'", TextView.class);
    target.tv_spo2 = Utils.findRequiredViewAsType(source, R.id.tv_spo2, "field 'tv_spo2'", TextView.class);
    target.tv_pr = Utils.findRequiredViewAsType(source, R.id.tv_pr, "field 'tv_pr'", TextView.class);
    target.ll_ox_result = Utils.findRequiredViewAsType(source, R.id.ll_ox_result, "field 'll_ox_result'", LinearLayout.class);
    target.tv_spo2_result = Utils.findRequiredViewAsType(source, R.id.tv_spo2_result, "field 'tv_spo2_result'", TextView.class);
    target.tv_xinlv = Utils.findRequiredViewAsType(source, R.id.tv_xinlv, "field 'tv_xinlv'", TextView.class);
    target.card_ecg_face = Utils.findRequiredViewAsType(source, R.id.card_ecg_face, "field 'card_ecg_face'", CardView.class);
    target.tv_ecg_normal = Utils.findRequiredViewAsType(source, R.id.tv_ecg_normal, "field 'tv_ecg_normal'", TextView.class);
    target.tv_ecg_ill = Utils.findRequiredViewAsType(source, R.id.tv_ecg_ill, "field 'tv_ecg_ill'", TextView.class);
    target.iv_face = Utils.findRequiredViewAsType(source, R.id.iv_face, "field 'iv_face'", ImageView.class);
    target.tv_ecg_tips = Utils.findRequiredViewAsType(source, R.id.tv_ecg_tips, "field 'tv_ecg_tips'", TextView.class);
    // From here on, the views are bound only for clicks: the activity has no field for them. The
    // listener field is the only reference this object holds to each one, so it is what unbind
    // uses to detach the listener.
    view = Utils.findRequiredView(source, R.id.ll_full_ecg, "method 'onClick'");
    viewLlFullEcg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    // iv_hr, iv_rr, iv_sdnn, iv_spo2_tips and iv_pr_tips follow the same pattern. Each is a
    // required view, so removing any of these ids from the layout makes construction throw, even
    // though the activity never reads them directly.
    view = Utils.findRequiredView(source, R.id.iv_hr, "method 'onClick'");
    viewIvHr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_rr, "method 'onClick'");
    viewIvRr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sdnn, "method 'onClick'");
    viewIvSdnn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_spo2_tips, "method 'onClick'");
    viewIvSpo2Tips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pr_tips, "method 'onClick'");
    viewIvPrTips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    // The "1"-suffixed layout rows are the click targets. Their unsuffixed ll_ counterparts, such
    // as ll_first_degree_avb, are bound earlier as plain fields.
    view = Utils.findRequiredView(source, R.id.ll_first_degree_avb1, "method 'onClick'");
    viewLlFirstDegreeAvb1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_premature_ventricular_contraction1, "method 'onClick'");
    viewLlPrematureVentricularContraction1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_supraventricular_premature_beats_and_ectopy1, "method 'onClick'");
    viewLlSupraventricularPrematureBeatsAndEctopy1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
  }

  /**
   * Releases the binding. Call it at most once, and only while the views are no longer needed:
   * every bound field on the activity becomes null afterwards. Because of CallSuper, any subclass
   * override must still run this body.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local, checked and cleared before any other work, so a repeated
    // call fails immediately with IllegalStateException instead of partly unbinding again.
    EcgProAnalysisActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These lines null the same fifty-six fields the constructor assigned. The activity then holds
    // no references into the view hierarchy, and any activity code that reads these fields after
    // unbinding sees null.
    target.tv_name = null;
    target.tv_sex = null;
    target.tv_time = null;
    target.tv_height = null;
    target.tv_weight = null;
    target.tv_duration = null;
    target.ll_fibrillation = null;
    target.tv_atrial_fibrillation = null;
    target.ll_premature = null;
    target.tv_premature1 = null;
    target.tv_premature = null;
    target.tv_bradycardia = null;
    target.ll_bradycardia = null;
    target.tv_tachycardia = null;
    target.ll_tach = null;
    target.txv_other = null;
    target.tv_supraventricular_premature_beats_and_ectopy1 = null;
    target.tv_supraventricular_premature_beats_and_ectopy = null;
    target.ll_supraventricular_premature_beats_and_ectopy = null;
    target.tv_premature_ventricular_contraction1 = null;
    target.tv_premature_ventricular_contraction = null;
    target.ll_premature_ventricular_contraction = null;
    target.tv_first_degree_avb1 = null;
    target.tv_first_degree_avb = null;
    target.ll_first_degree_avb = null;
    target.tv_avg_hr = null;
    target.ll_slowest_hr = null;
    target.ll_fast_hr = null;
    target.tv_slow_hr = null;
    target.tv_fast_hr = null;
    target.tv_avg_rr_interval = null;
    target.tv_max_rr_interval = null;
    target.tv_aix_rr_interval = null;
    target.tv_sdnn = null;
    target.ll_afib = null;
    target.tv_afib = null;
    target.bradycardia = null;
    target.tv_bradycardia1 = null;
    target.ll_tachycardia = null;
    target.tv_tachycardia1 = null;
    target.tv_avg_hr1 = null;
    target.card_ecg_result = null;
    target.ll_1 = null;
    target.home_vEcgBarView = null;
    target.ll_ox = null;
    target.tv_measure_result = null;
    target.tv_spo2 = null;
    target.tv_pr = null;
    target.ll_ox_result = null;
    target.tv_spo2_result = null;
    target.tv_xinlv = null;
    target.card_ecg_face = null;
    target.tv_ecg_normal = null;
    target.tv_ecg_ill = null;
    target.iv_face = null;
    target.tv_ecg_tips = null;

    // Removing each listener stops clicks from reaching target.onClick after unbinding. It also
    // drops the captured activity reference held by each listener. Each view field is nulled right
    // after its listener is removed.
    viewLlAfib.setOnClickListener(null);
    viewLlAfib = null;
    viewBradycardia.setOnClickListener(null);
    viewBradycardia = null;
    viewLlTachycardia.setOnClickListener(null);
    viewLlTachycardia = null;
    viewLlFullEcg.setOnClickListener(null);
    viewLlFullEcg = null;
    viewIvHr.setOnClickListener(null);
    viewIvHr = null;
    viewIvRr.setOnClickListener(null);
    viewIvRr = null;
    viewIvSdnn.setOnClickListener(null);
    viewIvSdnn = null;
    viewIvSpo2Tips.setOnClickListener(null);
    viewIvSpo2Tips = null;
    viewIvPrTips.setOnClickListener(null);
    viewIvPrTips = null;
    viewLlFirstDegreeAvb1.setOnClickListener(null);
    viewLlFirstDegreeAvb1 = null;
    viewLlPrematureVentricularContraction1.setOnClickListener(null);
    viewLlPrematureVentricularContraction1 = null;
    // This is the last of the twelve listener fields. All of them are non-null here because the
    // constructor either assigned every one or threw before an instance existed.
    viewLlSupraventricularPrematureBeatsAndEctopy1.setOnClickListener(null);
    viewLlSupraventricularPrematureBeatsAndEctopy1 = null;
  }
}
