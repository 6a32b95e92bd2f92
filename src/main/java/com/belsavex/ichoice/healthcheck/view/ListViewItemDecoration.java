package com.belsavex.ichoice.healthcheck.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the given space (in pixels) between the rows of a vertical list: above every row but the
 * first.
 */
public class ListViewItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public ListViewItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = space;
        }
    }
}
