/*
 * Butter Knife binding for W628HistoricalRecordFragment that assigns its calendar widget and
 * record list from the layout when constructed, and sets both to null on unbind. Calling unbind a
 * second time throws IllegalStateException.
 */
package com.belsavex.ichoice.healthcheck.fragment.wristpulse;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class W628HistoricalRecordFragment_ViewBinding implements Unbinder {
    private W628HistoricalRecordFragment target;

    @UiThread
    public W628HistoricalRecordFragment_ViewBinding(W628HistoricalRecordFragment target, View source) {
        this.target = target;

        // Both views are required; a missing id or a wrong view type makes the lookup throw,
        // naming the field in the message.
        target.widget = Utils.findRequiredViewAsType(source, R.id.trend_materialCalendarView, "field 'widget'", MaterialCalendarView.class);
        target.historicalList = Utils.findRequiredViewAsType(source, R.id.historical_record_list, "field 'historicalList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        W628HistoricalRecordFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.widget = null;
        target.historicalList = null;
    }
}
