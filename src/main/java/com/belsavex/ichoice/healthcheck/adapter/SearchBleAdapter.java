/*
 * Shows a list of temperature records as rows with a time, a two-part temperature reading, a unit
 * label and a trailing view that the last row hides. Each bind calls findViews on the holder's
 * item view to point the adapter's shared view fields at that row, then writes the record into
 * them, so the lookup must come before any write. The unit comes from the "temp_unit" preference,
 * read on every bind: 1, which is also the default, shows the stored value as is, and any other
 * value converts it to Fahrenheit.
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
 * Adapter for a list of temperature records. The row views are stored on the adapter, not the
 * holder, and each bind looks them up again from the holder being bound before writing to them.
 */
public class SearchBleAdapter  extends RecyclerView.Adapter<SearchBleAdapter.Holder>{
    /**
     * Used both to inflate rows and to read the unit preference and string resources.
     */
    private Context context;
    /**
     * Public and read on every bind; a null list reports zero items.
     */
    public List<TemperatureRecord> cft308DataList;
    /**
     * This and the four fields below point at the views of whichever row findViews last visited,
     * so they are only valid for the row currently being bound.
     */
    private TextView tvStartTime;

    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;

    public SearchBleAdapter(Context context, List<TemperatureRecord> w628DataList) {
        this.context = context;
        this.cft308DataList = w628DataList;
    }


    @Override
    public int getItemCount() {

        return cft308DataList==null?0:cft308DataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        if (holder != null) {
            findViews(holder.itemView);
            TemperatureRecord record = cft308DataList.get(position);
            String startTime = record.getStartTime();
            // Keeps only the last eight characters of the start time; a start time shorter than
            // eight characters throws StringIndexOutOfBoundsException.
            tvStartTime.setText(startTime.substring(startTime.length() - 8));
            int temp_unit = PrefsUtils.get(context, "temp_unit", 1);
            if (temp_unit == 1) {
                // Splits the stored text so the final two characters go to tv2: "36.5" gives "36"
                // in tv1 and ".5" in tv2.
                textView1.setText(record.getTemperature().substring(0, record.getTemperature().length() - 2));
                textView2.setText(record.getTemperature().substring(record.getTemperature().length() - 2));
                textView3.setText(context.getString(R.string.temp_unit));
            } else {
                textView3.setText(context.getString(R.string.temp_unit1));
                // Celsius to Fahrenheit, rounded to one decimal
                String rawFahrenheit=String.valueOf(Float.parseFloat(record.getTemperature()) * 9/5+ 32);
                // The pattern "#.0" always yields exactly one decimal digit, so the two-character
                // split below puts the separator and that digit in tv2. Example: "36.5" gives 36.5
                // * 9 / 5 + 32 = 97.7, formatted as "97.7" and shown as "97" and ".7".
                DecimalFormat decimalFormat1 =new DecimalFormat("#.0");
                // English symbols with '.' keep the separator fixed whatever the device locale, so
                // the split lines up the same way as in the other branch.
                DecimalFormatSymbols decimalFormatSymbols=new DecimalFormatSymbols(Locale.ENGLISH);
                decimalFormatSymbols.setDecimalSeparator('.');
                decimalFormat1.setDecimalFormatSymbols(decimalFormatSymbols);
                // HALF_UP rounds ties away from zero instead of DecimalFormat's default HALF_EVEN.
                decimalFormat1.setRoundingMode(RoundingMode.HALF_UP);
                String formatted=decimalFormat1.format(Float.parseFloat(rawFahrenheit));
                // When the formatted text is blank, tv1 and tv2 keep whatever they held before.
                if(!StringUtils.isBlank(formatted)){
                    textView1.setText(formatted.substring(0, formatted.length() - 2));
                    textView2.setText(formatted.substring(formatted.length() - 2));
                }
            }
            // Only the last row hides tv4; every other row shows it again.
            if(!cft308DataList.isEmpty()) {
                if (cft308DataList.size() - 1 == position) {
                    textView4.setVisibility(View.INVISIBLE);
                } else {
                    textView4.setVisibility(View.VISIBLE);
                }
            }

        }

    }

    /**
     * Divides by display density, adds 0.5 and then divides by 54 before truncating: 540 px at
     * density 2.0 gives (270 + 0.5) / 54 = 5.01, returned as 5.
     */
    public static int px2dip(Context context, float pxValue) {
       float scale = context.getResources().getDisplayMetrics().density;
       return (int) (((pxValue / scale) + 0.5f) / 54);
    }


    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching, so the parent's layout params apply and
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_ble, viewGroup, false);
        SearchBleAdapter.Holder holder = new SearchBleAdapter.Holder(view);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {

        // Each position gets its own view type, so RecyclerView only reuses a holder for the
        // position it was created for.
        return position;
    }

    /**
     * Overwrites all five shared fields with the views inside the given row; called from the
     * holder constructor and again at the start of every bind.
     */
    private void findViews(View itemView) {
        tvStartTime = itemView.findViewById(R.id.time);
        textView1 = itemView.findViewById(R.id.tv1);
        textView2 = itemView.findViewById(R.id.tv2);
        textView3 = itemView.findViewById(R.id.temp_unit);
        textView4 = itemView.findViewById(R.id.tv4);
    }

    /**
     * Not static, so its constructor can reach the adapter's findViews; it keeps no view
     * references of its own.
     */
    public class Holder extends RecyclerView.ViewHolder {

        public Holder(@NonNull View itemView) {
            super(itemView);
            findViews(itemView);
        }
    }
}
