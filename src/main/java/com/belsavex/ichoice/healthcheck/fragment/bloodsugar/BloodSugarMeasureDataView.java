/*
 * Bottom popup that lists the blood sugar readings it is given, with a header built from the first
 * reading: the day taken from its measure time and a label for its measure type. The day shows as
 * "M月D日" when the default locale's language contains "zh", and as an English month name with the
 * day otherwise. A quick swipe on the outer layout closes the popup.
 */
package com.belsavex.ichoice.healthcheck.fragment.bloodsugar;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.adapter.BloodSugarDetailDataAdapter;
import com.lxj.xpopup.core.BottomPopupView;

import app.util.Logger;
import app.lib.health.device.util.DeviceUtil;

import java.util.List;
import java.util.Locale;

import app.model.BloodSugarData;

public class BloodSugarMeasureDataView extends BottomPopupView {

  private static final String TAG = "BloodSugarMeasureDataView";
  private Context context;

  private String[] months = new String[]{"January", "February",
      "March", "April", "May", "June", "July",
      "August", "September", "October", "November",
      "December"};

  private List<BloodSugarData> bloodSugarData;

  public BloodSugarMeasureDataView(@NonNull Context context,
      List<BloodSugarData> bloodSugarData) {
    super(context);
    this.bloodSugarData = bloodSugarData;
    this.context = context;
  }

  @Override
  public int getImplLayoutId() {
    return R.layout.popup_choose_blood_sugar;
  }

  @Override
  public void initPopupContent() {
    super.initPopupContent();
    RecyclerView rl = this.findViewById(R.id.rl);
    TextView tv1 = (TextView) this.findViewById(R.id.tv1);
    TextView tv2 = (TextView) this.findViewById(R.id.tv2);
    // Reads element 0, so the list must not be empty. Every reading is taken to share this type
    // and day.
    int flag = bloodSugarData.get(0).getMeasureType();
    try {
      String time = bloodSugarData.get(0).getMeasureTime();
        // Characters 5 to 10 of "yyyy-MM-dd HH:mm:ss" give "MM-dd". For example, "07-04" yields
        // month 7 and day 4, which shows as "July 4". A malformed time is only logged and leaves
        // tv2 unchanged.
        String date = time.substring(5, 10);
        int month = Integer.parseInt(date.substring(0, 2));
        int day = Integer.parseInt(date.substring(3, 5));
        String language = Locale.getDefault().getLanguage();
        new DeviceUtil();
        if(language.contains("zh")) {
            tv2.setText(month + "月" + day + "日");
        } else {
            // The month is 1-based here, so 1 is subtracted to index months.
            tv2.setText(months[month - 1] + " " + day);
        }
    } catch (Exception e) {
      Logger.log(TAG, "解析时间出错  " + e.toString());
    }
    // Types 1 to 6 map to the meal labels; any other value leaves tv1 with its layout text.
    switch (flag) {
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
      default:
        break;
    }
    BloodSugarDetailDataAdapter bloodSugarDetailDataAdapter = new BloodSugarDetailDataAdapter(context,
        bloodSugarData);
    rl.setLayoutManager(new LinearLayoutManager(context,
        LinearLayoutManager.VERTICAL, false));
    rl.setAdapter(bloodSugarDetailDataAdapter);
    LinearLayout ll = this.findViewById(R.id.ll);
    ll.setOnTouchListener(new View.OnTouchListener() {
      // Touch state is kept across calls, so ACTION_UP sees the values from ACTION_DOWN
      private float downX = 0;
      private float downY = 0;
      private long time = 0;

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();
            time = System.currentTimeMillis();
            break;
          case MotionEvent.ACTION_UP:
            float upX = event.getX();
            float upY = event.getY();
            float moveX = upX - downX;
            float moveY = upY - downY;
            float distance = (float) Math.sqrt(Math.pow(moveX, 2) + Math.pow(moveY, 2));
            // Closes only when the finger moved any distance and was lifted within 350 ms of
            // touching down, so a plain tap does nothing.
            if (distance > 0 && (System.currentTimeMillis() - time) < 350) {
              dismiss();
            }
            break;
          default:
            break;
        }
        // Returns true so the layout receives the whole gesture, including ACTION_UP.
        return true;
      }
    });
    rl.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the list handle its own touches, such as scrolling.
        return false;
      }
    });
  }

}
