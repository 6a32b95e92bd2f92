/*
 * Shows each ImageItem as a card labelled with the item's name, with a background image chosen by
 * matching that name against localized string resources. The adapter keeps a reference to the list
 * passed in rather than a copy, so anything that reorders that list, such as CardItemTouchHelper
 * given the same list, changes what is bound here once it notifies the adapter. Views for each
 * card are looked up once in MyHolder and reused on every bind.
 */
package com.belsavex.ichoice.initalization.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.List;

public class EditCardAdapter extends RecyclerView.Adapter<EditCardAdapter.MyHolder> {

    /**
     * Public and held by reference, so the item count and bindings always reflect the list's
     * current contents; changes made elsewhere need a matching notify call to redraw.
     */
    public List<ImageItem> imageItemList;
    public Context context;

    public EditCardAdapter(Context context,List<ImageItem> imageItemList) {
        this.context = context;
        this.imageItemList = imageItemList;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both report zero items, so the adapter can be built before
        // any data exists.
        return imageItemList!=null && imageItemList.size()!=0 ? imageItemList.size():0;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // The item's name must not be null, since equals is called on it in the checks below.
        if (imageItemList != null && imageItemList.size()>0){
            holder.name.setText(imageItemList.get(position).name);
            // A name that matches none of these gets no background, so a recycled holder does not
            // keep the previous card's background.
            if (imageItemList.get(position).name.equals(context.getResources().getString(R.string.main_page_sugar))){
                holder.layout_bg.setBackground(context.getResources().getDrawable(R.mipmap.bg_glc));
            }else if (imageItemList.get(position).name.equals(context.getResources().getString(R.string.main_page_bp))){
                holder.layout_bg.setBackground(context.getResources().getDrawable(R.mipmap.bg_bp));
            }else if (imageItemList.get(position).name.equals(context.getResources().getString(R.string.main_page_ox))){
                holder.layout_bg.setBackground(context.getResources().getDrawable(R.mipmap.bg_spo));
            }else if (imageItemList.get(position).name.equals(context.getResources().getString(R.string.main_page_temp))){
                holder.layout_bg.setBackground(context.getResources().getDrawable(R.mipmap.bg_temp));
            }else if (imageItemList.get(position).name.equals(context.getResources().getString(R.string.main_page_pill))){
                holder.layout_bg.setBackground(context.getResources().getDrawable(R.mipmap.bg_drug));
            }else if (imageItemList.get(position).name.equals(context.getResources().getString(R.string.main_page_ecg))){
                holder.layout_bg.setBackground(context.getResources().getDrawable(R.mipmap.bg_ecg));
            }else if (imageItemList.get(position).name.equals(context.getResources().getString(R.string.main_page_sleep))){
                holder.layout_bg.setBackground(context.getResources().getDrawable(R.mipmap.bg_sleep));
            }else if (imageItemList.get(position).name.equals(context.getResources().getString(R.string.main_page_fat))){
                holder.layout_bg.setBackground(context.getResources().getDrawable(R.mipmap.bg_body));
            }else if (imageItemList.get(position).name.equals(context.getResources().getString(R.string.main_page_oxygen_concentrator))){
                holder.layout_bg.setBackground(context.getResources().getDrawable(R.mipmap.bg_make_spo));
            }else if (imageItemList.get(position).name.equals(context.getResources().getString(R.string.main_page_watch))){
                holder.layout_bg.setBackground(context.getResources().getDrawable(R.mipmap.bg_edit_card_watch));
            }else if (imageItemList.get(position).name.equals(context.getResources().getString(R.string.main_page_6mwt))){
                holder.layout_bg.setBackground(context.getResources().getDrawable(R.mipmap.bg_6mwt));
            }else if (imageItemList.get(position).name.equals(context.getResources().getString(R.string.watch_hr))){
                holder.layout_bg.setBackground(context.getResources().getDrawable(R.mipmap.bg_heartrate));
            }else if (imageItemList.get(position).name.equals(context.getResources().getString(R.string.watch_sport))){
                holder.layout_bg.setBackground(context.getResources().getDrawable(R.mipmap.bg_step));
            }else if (imageItemList.get(position).name.equals(context.getResources().getString(R.string.watch_relax))){
                holder.layout_bg.setBackground(context.getResources().getDrawable(R.mipmap.bg_relax));
            }else {
                holder.layout_bg.setBackground(null);
            }
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent without attaching lets the inflated card take layout params from the
        // RecyclerView, which adds the view itself.
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_card, parent, false));
    }

    /**
     * Caches the label and background views so each bind sets them directly instead of searching
     * the layout again.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public RelativeLayout layout_bg;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            // Both views must exist in item_card; a missing id leaves the field null and binding
            // that card would then fail.
            name = itemView.findViewById(R.id.name);
            layout_bg = itemView.findViewById(R.id.layout_bg);
        }
    }
}
