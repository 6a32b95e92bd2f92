/*
 * Gives one MD100BEcgView row per int array, each scaled by the shared EcgData plot coefficient.
 * It sets no A12 or P10 type on the chart. It inflates a new row on every getView call and stores
 * the latest chart in the public ecgView field.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.view.MD100BEcgView;

import java.util.List;

import app.model.EcgData;

/**
 * Md100b 心电列表适配器.
 */
public class Md100bEcgAdapter extends BaseAdapter {

    private Context context;
    public List<int[]> dataList;
    public MD100BEcgView ecgView;
    private EcgData measureData;

    public Md100bEcgAdapter(Context context, List<int[]> list, EcgData measureData) {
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
        // convertView is ignored, so each call builds a new row from ecg_chart_item3.
        View view = View.inflate(context, R.layout.ecg_chart_item3, null);
        ecgView = view.findViewById(R.id.ecg_chart);
        ecgView.setPlotCoefficient(measureData.getPlotCoefficient());
        // Each row draws only its own array, looked up by the same position the list asked for.
        ecgView.setEcgData(dataList.get(position));
        return view;
    }
}
