/*
 * Shows an ECG recording as consecutive segments, one row per int array. Each row pairs a scale
 * view, labelled with its time span, with a bar view that holds the samples. The rendering mode
 * and plot coefficient come from one EcgData and apply to every row. Each getView call inflates a
 * fresh row and leaves its two views in the public scaleView and barView fields.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.view.EcgScaleViewSplit;
import com.belsavex.ichoice.healthcheck.view.EcgViewSplit;

import java.util.List;

import app.model.EcgData;

public class EcgSplitAdapter extends BaseAdapter {

    private Context context;
    public List<int[]> dataList;
    public EcgScaleViewSplit scaleView;
    public EcgViewSplit barView;
    private EcgData measureData;

    public EcgSplitAdapter(Context context, List<int[]> list, EcgData measureData) {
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
        View view = View.inflate(context, R.layout.ecg_chart_item1, null);
        scaleView = view.findViewById(R.id.home_vEcgScaleView1);
        barView = view.findViewById(R.id.home_vEcgBarView1);
        // Row n is labelled from n*10 to (n+1)*10 seconds, so position 2 reads "20-30s".
        scaleView.setText(position * 10 + "-" + (position + 1) * 10 + "s");
        // Both views receive the same mode so the scale and the trace draw alike; the rule is
        // "A12" anywhere, ignoring case, or exactly "MD100A1-F".
        if (measureData.getEquipmentType().toUpperCase().contains("A12") || measureData.getEquipmentType().equals("MD100A1-F")) {
            scaleView.setType("A12");
            barView.setType("A12");
        } else {
            scaleView.setType("P10");
            barView.setType("P10");
        }
        // The coefficient is set before the samples, in the same order as the other adapters.
        barView.setPlotCoefficient(measureData.getPlotCoefficient());
        barView.setEcgData(dataList.get(position));
        return view;
    }
}
