package com.belsavex.ichoice.oxygenconcentrator.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Base of the record and calendar list adapters: keeps the context's inflater for the rows, and
 * each adapter takes its new rows through notifyDataSetChanged(list).
 */
public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Context context;
    private final LayoutInflater inflater;

    public BaseAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return context;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    /**
     * Replaces the adapter's rows with the given list and redraws them.
     */
    public abstract <T> void notifyDataSetChanged(List<T> list);
}
