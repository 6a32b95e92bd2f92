/*
 * Looks up the cells and labels of one week row once, when the holder is created, so the adapter
 * can fill them through fields on every bind without searching the view tree again.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;

/**
 * Holder for banner_calendar_data: one week of seven day cells. llN is the N-th day's cell, tvN
 * its day of month and tvNN its weekday label. Fields are public because the adapter writes to
 * them directly.
 */
public class CalendarDataHolder extends RecyclerView.ViewHolder {
    public LinearLayout ll1;
    public LinearLayout ll2;
    public LinearLayout ll3;
    public LinearLayout ll4;
    public LinearLayout ll5;
    public LinearLayout ll6;
    public LinearLayout ll7;
    public TextView tv1;
    public TextView tv11;
    public TextView tv2;
    public TextView tv22;
    public TextView tv3;
    public TextView tv33;
    public TextView tv4;
    public TextView tv44;
    public TextView tv5;
    public TextView tv55;
    public TextView tv6;
    public TextView tv66;
    public TextView tv7;
    public TextView tv77;

    /**
     * Each id must exist in the inflated item. findViewById returns null for a missing id, and the
     * adapter's first write through that field would then fail.
     */
    public CalendarDataHolder(@NonNull View itemView) {
        super(itemView);
        ll1 = itemView.findViewById(R.id.ll1);
        ll2 = itemView.findViewById(R.id.ll2);
        ll3 = itemView.findViewById(R.id.ll3);
        ll4 = itemView.findViewById(R.id.ll4);
        ll5 = itemView.findViewById(R.id.ll5);
        ll6 = itemView.findViewById(R.id.ll6);
        ll7 = itemView.findViewById(R.id.ll7);
        // The text views are looked up in pairs, the date view before its label. The doubled digit
        // marks the label, not an eleventh or later day.
        tv1 = itemView.findViewById(R.id.tv1);
        tv11 = itemView.findViewById(R.id.tv11);
        tv2 = itemView.findViewById(R.id.tv2);
        tv22 = itemView.findViewById(R.id.tv22);
        tv3 = itemView.findViewById(R.id.tv3);
        tv33 = itemView.findViewById(R.id.tv33);
        tv4 = itemView.findViewById(R.id.tv4);
        tv44 = itemView.findViewById(R.id.tv44);
        tv5 = itemView.findViewById(R.id.tv5);
        tv55 = itemView.findViewById(R.id.tv55);
        tv6 = itemView.findViewById(R.id.tv6);
        tv66 = itemView.findViewById(R.id.tv66);
        tv7 = itemView.findViewById(R.id.tv7);
        tv77 = itemView.findViewById(R.id.tv77);
    }
}
