/*
 * Butter Knife binding for MD100SSyncResultFragment. The constructor stores the required
 * RecyclerView in the fragment and routes tv_finish clicks through a DebouncingOnClickListener to
 * its onClick. unbind clears both and may run only once.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecgbp;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class MD100SSyncResultFragment_ViewBinding implements Unbinder {
    private MD100SSyncResultFragment target;

    /**
     * Kept so that unbind can remove the click listener from the finish view.
     */
    private View finishView;

    @UiThread
    public MD100SSyncResultFragment_ViewBinding(final MD100SSyncResultFragment target, View view) {
        this.target = target;

        target.rv_sync_result = Utils.findRequiredViewAsType(view, R.id.rv_sync_result, "field 'rv_sync_result'", RecyclerView.class);
        finishView = Utils.findRequiredView(view, R.id.tv_finish, "method 'onClick'");
        finishView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MD100SSyncResultFragment target = this.target;
        // Nulling target first makes a second unbind throw instead of repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.rv_sync_result = null;

        finishView.setOnClickListener(null);
        finishView = null;
    }
}
