/*
 * Lets the user reorder cards in a RecyclerView by dragging them in any of four directions, with
 * swiping turned off. Each drag step reorders the ImageItem list held here and then tells the
 * EditCardAdapter which positions moved, so bindList must be the same list the adapter shows for
 * rows and data to stay in step.
 */
package com.belsavex.ichoice.initalization.adapter;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.imagepicker.bean.ImageItem;

import java.util.Collections;
import java.util.List;

public class CardItemTouchHelper extends ItemTouchHelper.Callback {

    private List<ImageItem> bindList;
    private Activity activity;
    private EditCardAdapter editCardAdapter;

    public CardItemTouchHelper(List<ImageItem> bindList, Activity activity, EditCardAdapter editCardAdapter) {
        this.activity = activity;
        this.bindList = bindList;
        this.editCardAdapter = editCardAdapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // All four directions are allowed so cards can be dragged across a grid as well as up and
        // down; swipe flags of zero keep ItemTouchHelper from starting swipes, so onSwiped has
        // nothing to handle.
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Keeps the parent view from taking over the touch stream while a drag is in progress.
        recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // Shifting with adjacent swaps keeps the order of the other items; for example, moving
        // from 1 to 3 swaps (1,2) then (2,3), so the dragged item lands at 3 and the items at 2
        // and 3 each move up by one.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(bindList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(bindList, i, i - 1);
            }

        }
        // The list has already been reordered, so only the move is reported; returning true tells
        // ItemTouchHelper the move was accepted.
        editCardAdapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }

}
