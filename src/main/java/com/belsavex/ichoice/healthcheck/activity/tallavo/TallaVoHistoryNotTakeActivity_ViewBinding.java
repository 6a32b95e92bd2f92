/*
 * Assigns the not-taken history activity's three header text views and its list from the view tree
 * by ID, and unbind clears them again. Without an explicit source, the window's decor view is
 * searched, and a missing or wrongly typed view makes the lookup fail at once.
 */
package com.belsavex.ichoice.healthcheck.activity.tallavo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class TallaVoHistoryNotTakeActivity_ViewBinding implements Unbinder {
    private TallaVoHistoryNotTakeActivity target;

    @UiThread
    public TallaVoHistoryNotTakeActivity_ViewBinding(TallaVoHistoryNotTakeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TallaVoHistoryNotTakeActivity_ViewBinding(TallaVoHistoryNotTakeActivity target, View source) {
        this.target = target;

        // The first three IDs must resolve to TextView instances and the list ID to a
        // RecyclerView.
        target.tvTime1 = Utils.findRequiredViewAsType(source, R.id.tv_time1, "field 'tvTime1'", TextView.class);
        target.tvTime2 = Utils.findRequiredViewAsType(source, R.id.tv_time2, "field 'tvTime2'", TextView.class);
        target.tvTime3 = Utils.findRequiredViewAsType(source, R.id.tv_time3, "field 'tvTime3'", TextView.class);
        target.rvHistoryNotTakelList = Utils.findRequiredViewAsType(source, R.id.rv_history_not_take_list, "field 'rvHistoryNotTakelList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TallaVoHistoryNotTakeActivity target = this.target;
        // A second unbind call throws here because target has already been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTime1 = null;
        target.tvTime2 = null;
        target.tvTime3 = null;
        target.rvHistoryNotTakelList = null;
    }
}
