/*
 * Lets a RecyclerView size itself to its whole content when its length along the scroll axis is
 * not fixed. onMeasure measures every item in turn with no limit along that axis, sums their
 * lengths with margins and padding, and takes the widest item as the cross size unless that side
 * is exact.
 */
package com.belsavex.ichoice.healthcheck.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager for lists inside a scroll view: a list not bounded along its orientation
 * measures every item and takes their full size, so the outer view scrolls the whole list.
 */
public class FullLinearLayoutManager extends LinearLayoutManager {

    public FullLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        boolean vertical = getOrientation() == VERTICAL;
        int mode = View.MeasureSpec.getMode(vertical ? heightSpec : widthSpec);
        // An exact length or an empty list uses the normal measuring.
        if (mode == View.MeasureSpec.EXACTLY || state.getItemCount() == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        int total = 0;
        int cross = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            // Binds each item in turn; it is recycled after measuring, so no view stays attached.
            View child = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Along the orientation the item gets no limit; across, the parent's spec minus
            // padding.
            int childWidthSpec = vertical
                    ? getChildMeasureSpec(View.MeasureSpec.getSize(widthSpec), View.MeasureSpec.getMode(widthSpec), getPaddingLeft() + getPaddingRight(), lp.width, true)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int childHeightSpec = vertical
                    ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    : getChildMeasureSpec(View.MeasureSpec.getSize(heightSpec), View.MeasureSpec.getMode(heightSpec), getPaddingTop() + getPaddingBottom(), lp.height, true);
            child.measure(childWidthSpec, childHeightSpec);
            if (vertical) {
                // Example: three 40px items with 4px top and bottom margins give 144; with 8px
                // padding top and bottom the list is 160px tall.
                total += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                cross = Math.max(cross, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            } else {
                total += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                cross = Math.max(cross, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
            recycler.recycleView(child);
        }
        if (vertical) {
            // An exact width is kept; otherwise the widest item plus margins and padding.
            int width = View.MeasureSpec.getMode(widthSpec) == View.MeasureSpec.EXACTLY ? View.MeasureSpec.getSize(widthSpec) : cross + getPaddingLeft() + getPaddingRight();
            setMeasuredDimension(width, total + getPaddingTop() + getPaddingBottom());
        } else {
            int height = View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY ? View.MeasureSpec.getSize(heightSpec) : cross + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(total + getPaddingLeft() + getPaddingRight(), height);
        }
    }
}
