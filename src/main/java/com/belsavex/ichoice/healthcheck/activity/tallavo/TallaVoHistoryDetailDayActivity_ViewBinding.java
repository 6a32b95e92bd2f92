/*
 * Links each annotated view field of the history day activity to the view with the matching ID,
 * and clears those links later. The constructors look up all seven views in the source view, by
 * default the window's decor view, and keep the activity. unbind then drops that reference and
 * nulls every field, and works only once per binding.
 */
package com.belsavex.ichoice.healthcheck.activity.tallavo;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class TallaVoHistoryDetailDayActivity_ViewBinding implements Unbinder {
    private TallaVoHistoryDetailDayActivity target;

    @UiThread
    public TallaVoHistoryDetailDayActivity_ViewBinding(TallaVoHistoryDetailDayActivity target) {
        // With no source given, the whole window's view tree is searched, so the activity's
        // content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TallaVoHistoryDetailDayActivity_ViewBinding(TallaVoHistoryDetailDayActivity target, View source) {
        this.target = target;

        // Each lookup throws if the ID is absent from the source or the view has the wrong type;
        // the quoted field name appears in that error.
        target.tvPillName = Utils.findRequiredViewAsType(source, R.id.tv_pill_name, "field 'tvPillName'", TextView.class);
        target.tvPillState = Utils.findRequiredViewAsType(source, R.id.tv_pill_state, "field 'tvPillState'", TextView.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        target.rvHistoryDayDetailList = Utils.findRequiredViewAsType(source, R.id.rv_history_day_detail_list, "field 'rvHistoryDayDetailList'", RecyclerView.class);
        target.svFullview = Utils.findRequiredViewAsType(source, R.id.sv_fullview, "field 'svFullview'", ScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TallaVoHistoryDetailDayActivity target = this.target;
        // target is cleared before the fields, so a second call fails here and does not touch the
        // activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPillName = null;
        target.tvPillState = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.tvCount = null;
        target.rvHistoryDayDetailList = null;
        target.svFullview = null;
    }
}
