/*
 * Lists the OxygenConcentratorSummary entries belonging to one timeline row. The label comes from
 * getUuid, the amount text from getFlow and the name from getDeviceName. Items are coloured by
 * whether the parent row is the first one. The parent adapter calls setPosition and setList, then
 * notifyDataSetChanged. Row views are held in adapter-level fields rather than in the holder, so
 * findViews has to run at the start of every bind to point those fields at the row being filled.
 */
package com.belsavex.ichoice.healthcheck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;

import app.model.OxygenConcentratorSummary;
import app.text.AppUtils;

import java.util.List;

public class TallaVoInfoSubAdapter extends RecyclerView.Adapter<TallaVoInfoSubAdapter.TallaVoInfoSubHolder> {
    private Context mContext;
    /**
     * A null list is treated as zero items by getItemCount.
     */
    private List<OxygenConcentratorSummary> pillList;
    /**
     * Index of the owning timeline row; 0 selects the blue styling. It stays 0 until setPosition
     * is called.
     */
    private int parentPosition;
    /**
     * These fields point at whichever row's views were looked up last. They are valid only right
     * after findViews.
     */
    public ImageView iv_item_icon;
    public TextView tv_item_name;
    public TextView tv_item_number;
    public TextView tv_item_pill_name;
    public LinearLayout ll_pill_bg;

    public TallaVoInfoSubAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        return pillList == null ? 0 : pillList.size();
    }

    /**
     * Only assigns; the caller must notify for the change to show.
     */
    public void setList(List<OxygenConcentratorSummary> pillList) {
        this.pillList = pillList;
    }

    public void setPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull TallaVoInfoSubHolder holder, int position) {
        if (holder != null) {
            // Another holder may have been created or bound since, leaving the fields on its
            // views. For example, after holder B is created, binding A without this lookup would
            // write A's data into B.
            findViews(holder.itemView);
            String itemName;
            // getUuid values 1 to 4 select one of four label strings. Any other value leaves the
            // label empty.
            if (this.pillList.get(position).getUuid() == 1) {
                itemName = mContext.getResources().getString(R.string.tallavo_number1);
            } else if (this.pillList.get(position).getUuid() == 2) {
                itemName = mContext.getResources().getString(R.string.tallavo_number2);
            } else if (this.pillList.get(position).getUuid() == 3) {
                itemName = mContext.getResources().getString(R.string.tallavo_number3);
            } else if (this.pillList.get(position).getUuid() == 4) {
                itemName = mContext.getResources().getString(R.string.tallavo_number4);
            } else {
                itemName = "";
            }
            tv_item_name.setText(itemName);
            // Exactly 0 shows no text. A value of 1 or more is truncated to int for the plural, so
            // 2.7 shows the quantity form for 2. Anything else, including 0.5 or a negative value,
            // shows the fixed pill_take_number05 string.
            if (this.pillList.get(position).getFlow() == 0f) {
                tv_item_number.setText("");
            } else if (this.pillList.get(position).getFlow() >= 1f) {
                tv_item_number.setText(mContext.getResources().getQuantityString(R.plurals.pill_slice, (int) this.pillList.get(position).getFlow(), (int) this.pillList.get(position).getFlow()));
            } else {
                tv_item_number.setText(mContext.getResources().getString(R.string.pill_take_number05));
            }
            tv_item_pill_name.setText(this.pillList.get(position).getDeviceName());
            // The first timeline row gets the blue background, icon and text on all three labels;
            // every other row gets the dark set.
            if (parentPosition == 0) {
                ll_pill_bg.setBackground(mContext.getResources().getDrawable(R.drawable.bg_tallavo_medicine_ing));
                AppUtils.setBackgroundResource(mContext, R.mipmap.medicine_ing_icon, iv_item_icon);
                AppUtils.setTextColorResource(mContext, R.color.color_0073e5, tv_item_name);
                AppUtils.setTextColorResource(mContext, R.color.color_0073e5, tv_item_number);
                AppUtils.setTextColorResource(mContext, R.color.color_0073e5, tv_item_pill_name);
            } else {
                ll_pill_bg.setBackground(mContext.getResources().getDrawable(R.drawable.bg_tallavo_medicine_after));
                AppUtils.setBackgroundResource(mContext, R.mipmap.medicine_after_icon, iv_item_icon);
                AppUtils.setTextColorResource(mContext, R.color.color_2a2a2a, tv_item_name);
                AppUtils.setTextColorResource(mContext, R.color.color_2a2a2a, tv_item_number);
                AppUtils.setTextColorResource(mContext, R.color.color_2a2a2a, tv_item_pill_name);
            }
        }
    }

    @NonNull
    @Override
    public TallaVoInfoSubHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tallavo_sub_info, parent, false);
        return new TallaVoInfoSubHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only at the same position.
        return position;
    }

    /**
     * Writes into the shared fields, not into a holder, which is why both the holder constructor
     * and onBindViewHolder call it.
     */
    private void findViews(View itemView) {
        iv_item_icon = itemView.findViewById(R.id.iv_item_icon);
        tv_item_name = itemView.findViewById(R.id.tv_item_name);
        tv_item_number = itemView.findViewById(R.id.tv_item_number);
        tv_item_pill_name = itemView.findViewById(R.id.tv_item_pill_name);
        ll_pill_bg = itemView.findViewById(R.id.ll_pill_bg);
    }

    public class TallaVoInfoSubHolder extends RecyclerView.ViewHolder {
        public TallaVoInfoSubHolder(@NonNull View itemView) {
            super(itemView);
            findViews(itemView);
        }
    }
}
