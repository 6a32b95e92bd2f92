/*
 * Bottom sheet dialog that lists a caller-supplied set of blood sugar readings. The heading shows
 * the first reading's month and day and its measure type. The data arrive through the two-argument
 * constructor; onCreateView fills the heading and the list, and onStart pins the window to the
 * bottom of the screen at full width.
 */
package com.belsavex.ichoice.healthcheck.fragment.bloodsugar;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.adapter.BloodSugarDetailDataAdapter;

import app.model.BloodSugarData;
import app.util.Logger;

import java.util.List;
import java.util.Locale;

/**
 * Bottom sheet listing every reading of one measure type on one day, with the date and the type as
 * heading. Opened from a cell of the blood sugar history.
 */
public class BloodSugarBottomFragment extends DialogFragment {

    private static final String TAG = "BloodSugarBottomFragment";

    /**
     * English month names, indexed by month minus 1. Used for every language except Chinese.
     */
    private String[] months = new String[]{"January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December"};

    private Context context;
    private List<BloodSugarData> bloodSugarData;

    /**
     * Leaves context and data null, so a sheet made this way shows the bare layout.
     */
    public BloodSugarBottomFragment() {
    }

    public BloodSugarBottomFragment(Context context, List<BloodSugarData> bloodSugarData) {
        this.context = context;
        this.bloodSugarData = bloodSugarData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature has to be requested before the dialog's content is set, so this runs
        // ahead of inflating.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.popup_choose_blood_sugar, container, false);
        RecyclerView rl = view.findViewById(R.id.rl);
        TextView tv1 = view.findViewById(R.id.tv1);
        TextView tv2 = view.findViewById(R.id.tv2);
        // With empty or missing data, the heading and list stay as the layout defines them and no
        // adapter is attached.
        if (bloodSugarData == null || bloodSugarData.isEmpty()) {
            return view;
        }
        // The heading comes from the first reading: "MM-dd" of its time and its measure type.
        try {
            // Characters 5 to 9 of a "yyyy-MM-dd…" time form "MM-dd". The month comes from the
            // first two characters and the day from the last two; a month of 12 picks months[11].
            String date = bloodSugarData.get(0).getMeasureTime().substring(5, 10);
            int month = Integer.parseInt(date.substring(0, 2));
            int day = Integer.parseInt(date.substring(3, 5));
            if (Locale.getDefault().getLanguage().contains("zh")) {
                tv2.setText(month + "月" + day + "日");
            } else {
                tv2.setText(months[month - 1] + " " + day);
            }
        } catch (Exception e) {
            Logger.log(TAG, "解析时间出错  " + e.toString());
        }
        // A type outside 1 to 6 leaves the type heading as the layout has it.
        switch (bloodSugarData.get(0).getMeasureType()) {
            case 1:
                tv1.setText(R.string.fasting);
                break;
            case 2:
                tv1.setText(R.string.post_bf);
                break;
            case 3:
                tv1.setText(R.string.pre_lun);
                break;
            case 4:
                tv1.setText(R.string.post_lun);
                break;
            case 5:
                tv1.setText(R.string.pre_din);
                break;
            case 6:
                tv1.setText(R.string.post_din);
                break;
        }
        rl.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Falls back to the host activity when no context was passed in.
        rl.setAdapter(new BloodSugarDetailDataAdapter(context != null ? context : getActivity(), bloodSugarData));
        return view;
    }

    /**
     * Full width along the bottom of the screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Without a window, the default dialog placement stays.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
