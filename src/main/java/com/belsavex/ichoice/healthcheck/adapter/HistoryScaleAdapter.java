/*
 * Lists body-scale records as rows showing the time of day, weight, BMI, a BMI category and body
 * fat. Binding passes the record to the holder with setData and then calls refresh, which builds
 * every label from it. The weight unit follows the user profile in the application instance, and
 * labels come from the context's resources. Tapping a row opens ScaleDetailActivity with the
 * record's id.
 */
package com.belsavex.ichoice.healthcheck.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.healthcheck.activity.bodyfatscale.ScaleDetailActivity;

import app.device.util.HealthDataUtils;
import app.device.util.PageKeys;
import app.model.ScaleData;
import app.util2.DateUtils;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

/**
 * Desc:The Adapter for history scale data
 */
public class HistoryScaleAdapter extends RecyclerView.Adapter<HistoryScaleAdapter.HistoryHolder> {
    private Context mContext;
    public List<ScaleData> scaleDataList;

    public HistoryScaleAdapter(Context mContext, List<ScaleData> scaleDataList) {
        this.mContext = mContext;
        this.scaleDataList = scaleDataList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list can be set later without a crash.
        return scaleDataList == null ? 0 : scaleDataList.size();
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change when records are inserted or removed.
        return position;
    }

    public List<ScaleData> getScaleDataList() {
        return scaleDataList;
    }

    /**
     * Only swaps the reference; the list on screen changes only once the caller notifies the
     * adapter.
     */
    public void setScaleDataList(List<ScaleData> scaleDataList) {
        this.scaleDataList = scaleDataList;
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryHolder holder, int position) {
        if (holder instanceof HistoryHolder) {
            // setData must run before refresh, because refresh reads only the stored record and
            // does nothing while it is null.
            holder.setData(scaleDataList.get(position));
            holder.refresh();
        }
    }

    @NonNull
    @Override
    public HistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the parent supplies no layout params for the row root.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_scale_history, null);
        HistoryHolder rvViewHolder = new HistoryHolder(view);
        return rvViewHolder;
    }

    public class HistoryHolder extends RecyclerView.ViewHolder {
        private ScaleData scaleData;
        @BindView(R.id.time_image)
        public ImageView timeImage;
        @BindView(R.id.time_day)
        public TextView timeDay;
        @BindView(R.id.scale_time)
        public TextView scaleTime;
        @BindView(R.id.weight_value)
        public TextView weightValue;
        @BindView(R.id.bmi_value)
        public TextView bmiValue;
        @BindView(R.id.body_fat_value)
        public TextView bodyFatValue;
        @BindView(R.id.item_status)
        public TextView itemStatus;
        @BindView(R.id.weight_unit)
        public TextView weightUnit;

        public HistoryHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the annotated fields and wires the root click through the binding class.
            ButterKnife.bind(this, itemView);
        }


        public void refresh() {
            if (scaleData != null) {
                Calendar mCalendar = DateUtils.parseCalendar(scaleData.getMeasureDateTime());
                int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
                int minu = mCalendar.get(Calendar.MINUTE);
                StringBuilder numberBuilder = new StringBuilder();
                StringBuilder numberTwoBuilder = new StringBuilder();
                // Hours 18 to 23 and 0 to 5 count as night; for example 05:59 is night and 06:00
                // is day.
                if (hour >= 18 || hour < 6) {
                    timeImage.setImageResource(R.mipmap.night);
                    timeDay.setText(mContext.getResources().getString(R.string.night));
                } else {
                    timeImage.setImageResource(R.mipmap.day);
                    timeDay.setText(mContext.getResources().getString(R.string.daytime));
                }
                StringBuilder numberTimeBuilder = new StringBuilder();
                // Pads hours and minutes to two digits, so 7 and 5 give "07:05".
                if (hour < 10) {
                    numberBuilder.append("0");
                    numberBuilder.append(hour);
                } else {
                    numberBuilder.append(hour);
                    numberBuilder.append("");
                }
                numberTimeBuilder.append(numberBuilder.toString()).append(":");
                if (minu < 10) {
                    numberTwoBuilder.append("0");
                    numberTwoBuilder.append(minu);
                } else {
                    numberTwoBuilder.append(minu);
                    numberTwoBuilder.append("");
                }
                numberTimeBuilder.append(numberTwoBuilder.toString());
                scaleTime.setText(numberTimeBuilder.toString());
                // A unit of "1" shows the stored weight in kilograms; any other value converts it
                // to pounds.
                if (IchoiceApplication.getInstance().userProfileInfo.getWeightUnit().equals("1")) {
                    weightValue.setText(scaleData.getWeight() + "");
                    weightUnit.setText(mContext.getResources().getString(R.string.kg));
                } else {
                    weightValue.setText(HealthDataUtils.kgToLb(scaleData.getWeight()) + "");
                    weightUnit.setText(mContext.getResources().getString(R.string.lbs));
                }
                // BMI ranges: below 18.5, below 24, below 28, and 28 or more, each with its own
                // category text. A BMI of 24.0 is not below 24, so it falls into the third range.
                float[] bmLevel = new float[]{18.5f, 24.0f, 28.0f};
                float dataBmi = scaleData.getBmi();
                if (dataBmi < bmLevel[0]) {
                    itemStatus.setText(mContext.getResources().getString(R.string.fat_rate_1));
                } else if (dataBmi < bmLevel[1]) {
                    itemStatus.setText(mContext.getResources().getString(R.string.fat_rate_2));
                } else if (dataBmi < bmLevel[2]) {
                    itemStatus.setText(mContext.getResources().getString(R.string.fat_rate_3));
                } else {
                    itemStatus.setText(mContext.getResources().getString(R.string.fat_rate_4));
                }
                // BigDecimal of the float rounds half up to one decimal, so 22.46f becomes 22.5.
                // toPlainString avoids exponent notation.
                bmiValue.setText(new BigDecimal(scaleData.getBmi()).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString());
                bodyFatValue.setText(new BigDecimal(scaleData.getFateRate()).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString());
            }
        }

        public void setData(ScaleData data) {
            this.scaleData = data;
        }

        @OnClick(R.id.root)
        public void onClick(View view) {
            // A row that has never had data set ignores taps.
            if (scaleData != null) {
                Intent intent = new Intent(mContext, ScaleDetailActivity.class);
                // Only the record id is passed, so the detail screen looks up the record itself.
                intent.putExtra(PageKeys.INTENT_PARAMS_SCALE_ID, scaleData.getId());
                mContext.startActivity(intent);
            }
        }
    }
}
