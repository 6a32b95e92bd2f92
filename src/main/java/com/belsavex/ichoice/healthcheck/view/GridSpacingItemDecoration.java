/*
 * Sets item offsets for a RecyclerView grid so that columns get even spacing, with or without
 * spacing on the outer edges. When hasBindDevice is true, adapter position 0 is treated as a
 * header with offsets of its own. The remaining items are then counted from position 1, so the
 * column and first-row tests ignore the header.
 */
package com.belsavex.ichoice.healthcheck.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean hasBindDevice;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge,boolean hasBindDevice) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.hasBindDevice = hasBindDevice;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Offsets that are not assigned below keep the zero value RecyclerView passes in.
        int position = parent.getChildAdapterPosition(view); // item position
        // With a header, position 0 gets spacing on the left, right and top but none at the
        // bottom, and every later position moves down by one so the header takes no grid column.
        if (hasBindDevice) {
            //设置了头部布局的处理
            if (position == 0){
                //第一个特殊处理，保持和其他item同样的间距
                outRect.left = spacing;
                outRect.right = spacing;
                outRect.top = spacing;
            }else {
                //布局中去掉第一个头部元素的影响
                int newPosition = position - 1;
                // newPosition 0 is the first grid item, so with spanCount 3 the adapter positions
                // 1, 2 and 3 form the first row.
                int column = newPosition % spanCount; // item column
                if (includeEdge) {
                    // A column's left offset and the next column's right offset add up to spacing.
                    // With spanCount 3 and spacing 30, columns get left/right offsets of 30/10,
                    // 20/20 and 10/30, so every gap and both edges are 30. Integer division can be
                    // a pixel off when spacing is not a multiple of spanCount.
                    outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                    outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
                    // Only the first row gets top spacing, while every row gets bottom spacing, so
                    // rows end up exactly spacing apart.
                    if (newPosition < spanCount) { // top edge
                        outRect.top = spacing;
                    }
                    outRect.bottom = spacing; // item bottom
                    LogUtils.e("outRect "+outRect.toString() + "   position  "+newPosition);
                } else {
                    // Without edges, the same three columns at spacing 30 get 0/20, 10/10 and
                    // 20/0, keeping inner gaps at 30 and outer edges at 0.
                    outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                    outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                    // Top spacing goes on every row after the first, separating rows without
                    // adding a top edge.
                    if (newPosition >= spanCount) {
                        outRect.top = spacing; // item top
                    }

                }
            }

        } else {
            //没有设置头部布局的处理
            int column = position % spanCount ; // item column
            // Without a header, the adapter position is the grid index itself, using the same
            // formulas as above.
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }


    }

    /**
     * The new value applies the next time item offsets are computed; offsets already computed are
     * not changed here.
     */
    public void setHasBindDevice(boolean hasBindDevice){
        this.hasBindDevice = hasBindDevice;
    }
}
