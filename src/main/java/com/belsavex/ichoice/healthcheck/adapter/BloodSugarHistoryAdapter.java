/*
 * Renders a day-by-day blood sugar table where each row is one day, with six columns for reading
 * types 1 to 6. For a row, eachDayList supplies the value shown for each type. eachDayAllDataList,
 * at the same index, supplies every reading of that type for the day, so it needs an entry at each
 * index of eachDayList. Binding first clears all six columns and then fills only the types
 * present. A column becomes tappable when its type has more than one reading that day. Taps go to
 * the OnItemClickListener with the row position and the type.
 */
package com.belsavex.ichoice.healthcheck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;

import app.model.BloodSugarData;
import app.util2.DateUtils2;
import app.util.Logger;

import java.util.List;
import java.util.Map;

public class BloodSugarHistoryAdapter extends RecyclerView.Adapter<BloodSugarHistoryAdapter.Holder> {
    private static final String TAG = "BloodSugarHistoryAdapter";
    private int selectPostion = -1;

    private Context context;
    /**
     * One map per day, keyed by reading type, holding the single reading shown in that type's
     * column.
     */
    private List<Map<Integer, BloodSugarData>> eachDayList;
    /**
     * Parallel to eachDayList, so the same index is the same day. Each type maps to all of that
     * day's readings of that type, and the list sizes decide which columns show their rl view.
     */
    private List<Map<Integer, List<BloodSugarData>>> eachDayAllDataList;
    private int selectMode = -1;

    public BloodSugarHistoryAdapter(Context context, List<Map<Integer, BloodSugarData>> eachDayList, List<Map<Integer, List<BloodSugarData>>> eachDayAllDataList) {
        this.context = context;
        this.eachDayList = eachDayList;
        this.eachDayAllDataList = eachDayAllDataList;
    }

    @Override
    public int getItemCount() {
        // The row count follows eachDayList only; eachDayAllDataList is simply read at the same
        // positions.
        return eachDayList == null ? 0 : eachDayList.size();
    }

    /**
     * Stays null until set. Each click handler checks for null, so running without a listener is
     * allowed.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_blood_sugar, viewGroup, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int i, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, i, payloads);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        if (null != holder) {
            Logger.debug(TAG, "刷新 i  " + position);
            // Only the first row shows the column titles and the divider. The else branch restores
            // them because a holder's views keep whatever state was last set.
            if (position != 0) {
                holder.tv_line.setVisibility(View.GONE);
                holder.ll_title.setVisibility(View.GONE);
            } else {
                holder.tv_line.setVisibility(View.VISIBLE);
                holder.ll_title.setVisibility(View.VISIBLE);
            }
            // Clearing all six columns first means a type absent from this day's map shows blank
            // and hidden. Otherwise a value or click handler from an earlier bind could remain.
            resetColumn(holder.tv1, holder.rl1);
            resetColumn(holder.tv2, holder.rl2);
            resetColumn(holder.tv3, holder.rl3);
            resetColumn(holder.tv4, holder.rl4);
            resetColumn(holder.tv5, holder.rl5);
            resetColumn(holder.tv6, holder.rl6);
            Map<Integer, BloodSugarData> map = eachDayList.get(position);
            Map<Integer, List<BloodSugarData>> mulityMap = eachDayAllDataList.get(position);
            // Each type writes only its own column, so map iteration order does not change the
            // columns. The date label is rewritten for each entry, so the last entry that parses
            // sets it.
            for (Map.Entry<Integer, BloodSugarData> entry : map.entrySet()) {
                BloodSugarData itemData = entry.getValue();
                try {
                    // The time is reformatted to "yyyy/MM/dd HH:mm", and characters 5 to 9 give
                    // the MM/dd part. A time that fails to parse only logs, and the date label
                    // keeps its previous text.
                    String dateString = DateUtils2.format(DateUtils2.parse(itemData.getTime(), "yyyy-MM-dd HH:mm:ss"), "yyyy/MM/dd HH:mm");
                    holder.tvStartTime.setText(dateString.substring(5, 10));
                } catch (Exception e) {
                    Logger.debug(TAG, "解析时间出错  " + e.toString());
                }
                // Types outside 1 to 6 fall through the switch and are not shown.
                switch (itemData.getType()) {
                    case 1:
                        // Expects mulityMap to hold an entry for this type. With more than one
                        // reading, rl1 is shown and tv1 becomes clickable. With a single reading,
                        // the column stays hidden and unclickable as resetColumn left it.
                        if (mulityMap.get(itemData.getType()).size() > 1) {
                            holder.rl1.setVisibility(View.VISIBLE);
                            holder.tv1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mOnItemClickListener != null) {
                                        // The position is captured when the row is bound, not
                                        // looked up when clicked, so it is the eachDayList index
                                        // from the last bind.
                                        int i = position;
                                        setTag(i, 1);
                                        if (i != RecyclerView.NO_POSITION) {
                                            mOnItemClickListener.onItemClick(v, i, 1);
                                        }

                                    }
                                }
                            });
                        } else {
                            holder.rl1.setVisibility(View.GONE);
                        }
                        // The column text is the value of the one reading kept for this type in
                        // eachDayList, not a count or total of mulityMap.
                        holder.tv1.setText("" + itemData.getValue());
                        break;
                    case 2:
                        // Types 2 to 6 follow the same pattern as type 1. Each is tappable only
                        // with more than one reading, and its callback mode equals the type.
                        if (mulityMap.get(itemData.getType()).size() > 1) {
                            holder.tv2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mOnItemClickListener != null) {
                                        int i = position;
                                        setTag(i, 2);
                                        if (i != RecyclerView.NO_POSITION) {
                                            mOnItemClickListener.onItemClick(v, i, 2);
                                        }

                                    }
                                }
                            });
                            holder.rl2.setVisibility(View.VISIBLE);
                        } else {
                            holder.rl2.setVisibility(View.GONE);
                        }
                        holder.tv2.setText("" + itemData.getValue());

                        break;
                    case 3:
                        if (mulityMap.get(itemData.getType()).size() > 1) {
                            holder.tv3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mOnItemClickListener != null) {
                                        int i = position;
                                        setTag(i, 3);
                                        if (i != RecyclerView.NO_POSITION) {
                                            mOnItemClickListener.onItemClick(v, i, 3);
                                        }

                                    }
                                }
                            });
                            holder.rl3.setVisibility(View.VISIBLE);
                        } else {
                            holder.rl3.setVisibility(View.GONE);
                        }
                        holder.tv3.setText("" + itemData.getValue());

                        break;
                    case 4:
                        if (mulityMap.get(itemData.getType()).size() > 1) {
                            holder.tv4.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mOnItemClickListener != null) {
                                        int i = position;
                                        setTag(i, 4);
                                        if (i != RecyclerView.NO_POSITION) {
                                            mOnItemClickListener.onItemClick(v, i, 4);
                                        }

                                    }
                                }
                            });
                            holder.rl4.setVisibility(View.VISIBLE);
                        } else {
                            holder.rl4.setVisibility(View.GONE);
                        }
                        holder.tv4.setText("" + itemData.getValue());

                        break;
                    case 5:
                        if (mulityMap.get(itemData.getType()).size() > 1) {
                            holder.tv5.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mOnItemClickListener != null) {
                                        int i = position;
                                        setTag(i, 5);
                                        if (i != RecyclerView.NO_POSITION) {
                                            mOnItemClickListener.onItemClick(v, i, 5);
                                        }

                                    }
                                }
                            });
                            holder.rl5.setVisibility(View.VISIBLE);
                        } else {
                            holder.rl5.setVisibility(View.GONE);
                        }
                        holder.tv5.setText("" + itemData.getValue());

                        break;
                    case 6:
                        if (mulityMap.get(itemData.getType()).size() > 1) {
                            holder.tv6.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mOnItemClickListener != null) {
                                        int i = position;
                                        setTag(i, 6);
                                        if (i != RecyclerView.NO_POSITION) {
                                            mOnItemClickListener.onItemClick(v, i, 6);
                                        }

                                    }
                                }
                            });
                            holder.rl6.setVisibility(View.VISIBLE);
                        } else {
                            holder.rl6.setVisibility(View.GONE);
                        }
                        holder.tv6.setText("" + itemData.getValue());
                        break;
                }
            }

        }
    }

    /**
     * Returns a column to empty, unclickable and GONE, so it takes no space. Every bind relies on
     * this running before a column is filled.
     */
    private void resetColumn(TextView tv, RelativeLayout rl) {
        tv.setText("");
        tv.setOnClickListener(null);
        rl.setVisibility(View.GONE);
    }

    private void setTag(int position, int type) {

    }

    /**
     * Each position is its own view type, so a holder is reused only for the same row, including
     * the row 0 holder that shows the header.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Holds the date label, six value views tv1 to tv6 with their paired rl1 to rl6 views, and the
     * header and divider that only row 0 shows.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private TextView tvStartTime;
        private TextView tv1, tv2, tv3, tv4, tv5, tv6;
        private RelativeLayout rl1, rl2, rl3, rl4, rl5, rl6;
        private LinearLayout ll_title;
        private TextView tv_line;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tvStartTime = itemView.findViewById(R.id.time);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
            tv4 = itemView.findViewById(R.id.tv4);
            tv5 = itemView.findViewById(R.id.tv5);
            tv6 = itemView.findViewById(R.id.tv6);
            rl1 = itemView.findViewById(R.id.rl1);
            rl2 = itemView.findViewById(R.id.rl2);
            rl3 = itemView.findViewById(R.id.rl3);
            rl4 = itemView.findViewById(R.id.rl4);
            rl5 = itemView.findViewById(R.id.rl5);
            rl6 = itemView.findViewById(R.id.rl6);
            ll_title = itemView.findViewById(R.id.ll_title);
            tv_line = itemView.findViewById(R.id.tv_line);
        }
    }

    /**
     * mode is the reading type, 1 to 6, of the tapped column, and position is the day row index.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, int mode);
    }
}
