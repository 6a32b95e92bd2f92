package com.belsavex.ichoice.healthcheck.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Surrounds every cell of a grid with half the given space (in pixels), so neighbouring cells
 * stand the whole space apart.
 */
public class GridViewItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public GridViewItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int half = space / 2;
        outRect.set(half, half, half, half);
    }
}
