/*
 * Supplies a list with one ECG chart row per int array, all drawn with the device type and plot
 * coefficient of a single EcgData record. Each getView call inflates a new row and configures its
 * EcgView. The view configured last stays in the public ecgView field.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.view.EcgView;

import java.util.List;

import app.model.EcgData;

public class EcgAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is kept by reference, so the caller's later edits change getCount and the rows
     * shown.
     */
    public List<int[]> dataList;
    public EcgView ecgView;
    private EcgData measureData;

    public EcgAdapter(Context context, List<int[]> list, EcgData measureData) {
        super();
        this.context = context;
        this.dataList = list;
        this.measureData = measureData;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // convertView is never reused, so every call inflates a fresh layout.
        View view = View.inflate(context, R.layout.ecg_chart_item, null);
        ecgView = view.findViewById(R.id.ecg_chart);
        // Equipment types containing "A12" in any letter case, or exactly "MD100A1-F", draw in A12
        // mode; anything else, such as "P10B", uses P10. A null equipment type throws here.
        if (measureData.getEquipmentType().toUpperCase().contains("A12") || measureData.getEquipmentType().equals("MD100A1-F")) {
            ecgView.setType("A12");
        } else {
            ecgView.setType("P10");
        }
        ecgView.setmP10bDefaultWidth(0.2f);
        ecgView.setmDefaultWidth(0.2f);
        ecgView.setPlotCoefficient(measureData.getPlotCoefficient());
        ecgView.setEcgData(dataList.get(position));
        return view;
    }

}
