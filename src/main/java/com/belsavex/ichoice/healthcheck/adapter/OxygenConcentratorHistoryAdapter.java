/*
 * Lists TemperatureRecord entries, each with its time, the temperature split into a leading part
 * and its last two characters, and a unit label. Values are shown as stored when the "temp_unit"
 * preference is 1 (also the default when it is absent); otherwise they are converted to Fahrenheit
 * and formatted to one decimal. findViews repoints adapter-level TextView fields at the holder
 * being bound, and the fourth value view is hidden on the last row only.
 */
package com.belsavex.ichoice.healthcheck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;

import app.model.TemperatureRecord;
import app.util2.PrefsUtils;
import app.util2.StringUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 *体温测量数据列表显示
 */
public class OxygenConcentratorHistoryAdapter extends RecyclerView.Adapter<OxygenConcentratorHistoryAdapter.Holder> {
    private Context context;
    /**
     * The caller's list reference is kept without copying.
     */
    public List<TemperatureRecord> cft308DataList;

    public OxygenConcentratorHistoryAdapter(Context mContext, List<TemperatureRecord> dataList) {
        this.context = mContext;
        this.cft308DataList = dataList;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cft308, parent, false);
        return new Holder(view);
    }


    /**
     * Points the shared TextView fields at the given row; they are valid only until the next
     * holder is created or bound.
     */
    private void findViews(View itemView) {
        tvStartTime = (TextView) itemView.findViewById(R.id.time);
        textView1 = (TextView) itemView.findViewById(R.id.tv1);
        textView2 = (TextView) itemView.findViewById(R.id.tv2);
        textView3 = (TextView) itemView.findViewById(R.id.temp_unit);
        textView4 = (TextView) itemView.findViewById(R.id.tv4);
    }

    public class Holder extends RecyclerView.ViewHolder {
        /**
         * The constructor only repoints the adapter's shared fields, so the holder keeps no views
         * of its own.
         */
        public Holder(@NonNull View itemView) {
            super(itemView);
            findViews(itemView);
        }


    }


    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((pxValue / scale + 0.5f) / 54);
    }


    private TextView tvStartTime;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        if (holder != null) {
            TemperatureRecord picture = cft308DataList.get(position);
            // Rebinds the shared fields to this row before any text is set.
            findViews(holder.itemView);
            final String startTimeFull = picture.getTime();
            // Shows the last 8 characters, e.g. "HH:mm:ss" from a full timestamp; the time string
            // must be at least 8 characters long.
            tvStartTime.setText(startTimeFull.substring(startTimeFull.length() - 8));
            // Preference value 1, the default when unset, shows the stored value; any other value
            // converts it.
            if (PrefsUtils.get(context, "temp_unit", 1) == 1) {
                // Splits off the last two characters, e.g. "36.5" becomes "36" and ".5".
                textView1.setText(picture.getTemperature().substring(0, picture.getTemperature().length() - 2));
                textView2.setText(picture.getTemperature().substring(picture.getTemperature().length() - 2));
                textView3.setText(context.getString(R.string.temp_unit));
            } else {
                textView3.setText(context.getString(R.string.temp_unit1));
                // Celsius to Fahrenheit: 36.5 * 9 / 5 + 32 = 97.7.
                String str = String.valueOf(Float.parseFloat(picture.getTemperature()) * 9.0f / 5.0f + 32.0f);
                DecimalFormat df = new DecimalFormat("#.0");
                // An English decimal point is forced so that the last two characters are always
                // "." and one digit, whatever the device locale.
                DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
                symbols.setDecimalSeparator('.');
                df.setDecimalFormatSymbols(symbols);
                df.setRoundingMode(RoundingMode.HALF_UP);
                // "#.0" with HALF_UP keeps one decimal, so 97.7 gives "97.7", which splits into
                // "97" and ".7".
                str = df.format(Float.parseFloat(str));
                if (!StringUtils.isBlank(str)) {
                    textView1.setText(str.substring(0, str.length() - 2));
                    textView2.setText(str.substring(str.length() - 2));
                }
            }
            if (cft308DataList != null && !cft308DataList.isEmpty()) {
                // Only the last row hides the fourth view; INVISIBLE keeps the row's layout space.
                if (cft308DataList.size() - 1 == position) { //最后一项隐藏tv4
                    textView4.setVisibility(View.INVISIBLE);
                } else {
                    textView4.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return cft308DataList == null ? 0 : cft308DataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so a holder is only reused for its own position.
        return position;
    }

}
