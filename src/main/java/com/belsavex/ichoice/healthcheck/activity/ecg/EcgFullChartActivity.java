/*
 * Shows an ECG report. It reads a record from the intent extras, parses its comma-separated
 * samples into ints, splits them into 1500-sample pages that a grid adapter draws, and fills the
 * patient details from the single stored user profile. After layout, loadPic captures the chart
 * container as a bitmap, writes it as a JPEG in the cache directory, hides the container and shows
 * the file in a zoomable large-image view. The loading dialog opened in initialize is closed
 * either on empty data or once that image is shown. The right title-bar button opens a diagnosis
 * settings screen, and onStart picks its icon from stored diagnosis flags.
 */
package com.belsavex.ichoice.healthcheck.activity.ecg;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.shizhefei.view.largeimage.LargeImageView;
import com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory;

import app.core.health.config.constants.UnitID;
import app.device.util.HealthDataUtils;
import app.device.util.PageKeys;
import app.ui.adapter.EcgAdapter;
import ecg.analysis.EcgAnalyzer;
import app.util2.FileUtils;
import app.util.Logger;
import app.util2.StringUtils;
import app.model.EcgData;
import app.model.HealthRecord;
import app.model.UserInfo;
import com.blankj.utilcode.util.SPUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EcgFullChartActivity extends BaseActivty {

  private String TAG = getClass().getSimpleName();

  @BindView(R.id.gridView)
  public GridView gridView;
  @BindView(R.id.scroll)
  public LinearLayout layout;
  @BindView(R.id.ll_parent)
  public LinearLayout ll_parent;
  @BindView(R.id.scrollview)
  public ScrollView scrollView;
  @BindView(R.id.imageView)
  public LargeImageView imageView;

  private UserInfo userProfileInfo;

  private String ecgMeasureData;
  private String measureTime;
  private String measureUUid;
  private String equipmentType;
  /**
   * Reported duration: it stays 30 unless the equipment type matches one of the device names
   * checked in initialize.
   */
  private int during = 30;
  private int plotCoefficient;
  private int[] ecgData;
  private EcgAdapter historyAdapter;
  private List<int[]> list = new ArrayList<>();
  public ProgressDialog dialog;
  private boolean needShare = true;

  @BindView(R.id.tv_name)
  public TextView tv_name;
  @BindView(R.id.tv_sex)
  public TextView tv_sex;
  @BindView(R.id.tv_time)
  public TextView tv_time;
  @BindView(R.id.tv_height)
  public TextView tv_height;
  @BindView(R.id.tv_weight)
  public TextView tv_weight;
  @BindView(R.id.tv_duration)
  public TextView tv_duration;
  @BindView(R.id.tv_age)
  public TextView tv_age;
  @BindView(R.id.tv_avg_hr1)
  public TextView tv_avg_hr1;
  private int decodeBpm;
  private String ecgResult;


  @Override
  public int contentViewID() {
    return R.layout.activity_ecg_full_chart;
  }

  @Override
  public void initialize() {
    dialog = new ProgressDialog(this);
    dialog.setTitle(null);
    dialog.setIndeterminate(true);
    dialog.setMessage(getResources().getString(R.string.loading));
    dialog.setCancelable(false);
    dialog.show();
    setTopTitle(getString(R.string.ecg_diagnosis_report), true);
    setLeftBtnFinish();

    Bundle bundle = getIntent().getExtras();
    Serializable serializable = bundle.getSerializable("Data");
    // Both accepted record types supply the same seven values; any other payload leaves them null
    // or zero.
    if (serializable instanceof EcgData) {
      EcgData ecgRecord = ((EcgData) serializable);
      ecgMeasureData = ecgRecord.getEcgData();
      plotCoefficient = ecgRecord.getPlotCoefficient();
      measureTime = ecgRecord.getMeasureTime();
      measureUUid = ecgRecord.getUuid();
      decodeBpm = ecgRecord.getDecodeBpm();
      equipmentType = ecgRecord.getEquipmentType();
      ecgResult = ecgRecord.getAiDiagnosisResult();
    } else if (serializable instanceof HealthRecord) {
      HealthRecord ecgRecord = ((HealthRecord) serializable);
      ecgMeasureData = ecgRecord.getEcgData();
      plotCoefficient = ecgRecord.getPlotCoefficient();
      measureTime = ecgRecord.getMeasureTime();
      measureUUid = ecgRecord.getUuid();
      decodeBpm = ecgRecord.getDecodeBpm();
      equipmentType = ecgRecord.getEquipmentType();
      ecgResult = ecgRecord.getAiDiagnosisResult();
    }

    // With no samples the activity stays empty: the dialog closes and no grid, details or snapshot
    // are set up.
    if (StringUtils.isEmpty(ecgMeasureData)) {
      dialog.dismiss();
      return;
    }
    String[] split = ecgMeasureData.split(",");
    ecgData = new int[split.length];
    // Every comma-separated field must be a plain integer, or parseInt throws and initialize
    // aborts.
    for (int i = 0; i < split.length; i++) {
      ecgData[i] = Integer.parseInt(split[i]);
    }
    // equipmentType is dereferenced here, so the record must carry one whenever sample data is
    // present.
    if (equipmentType.toUpperCase().contains("P10") || equipmentType.toUpperCase().contains("MD100C") || equipmentType.toUpperCase().contains("MD500D10") || equipmentType.contains("MD100C Pro")) {
      // Integer division truncates at each step: 22500 samples give 22500/2500=9, 9/3=3, 3*30=90;
      // anything under 7500 samples gives 0.
      during = split.length / 2500 / 3 * 30;
    }
    // split the samples into chunks of 1500 for the grid
    for (int i = 0; i < ecgData.length / 1500; i++) {
      // Only whole chunks are made: 4000 samples give two arrays of 1500, and the last 1000
      // samples are not shown.
      int[] arr = new int[1500];
      System.arraycopy(ecgData, i * 1500, arr, 0, 1500);
      list.add(arr);
    }
    Logger.log(TAG, "list.size " + list.size());
    // The adapter receives only the chunks plus a fresh record carrying the equipment type and
    // plot coefficient.
    EcgData ecgRecord = new EcgData();
    ecgRecord.setEquipmentType(equipmentType);
    ecgRecord.setPlotCoefficient(plotCoefficient);
    historyAdapter = new EcgAdapter(this, list, ecgRecord);
    gridView.setAdapter(historyAdapter);
    initData();
    // The capture waits so the grid can lay out; loadPic keeps re-posting itself every 500 ms
    // until the container has a measured height.
    layout.postDelayed(() -> loadPic(), 500);
    initShare(R.mipmap.shezhi);
  }

  private void initData() {
    String language = Locale.getDefault().getLanguage();
    // unique returns null when no profile row exists, and then none of the detail fields are
    // filled.
    userProfileInfo = IchoiceApplication.getInstance().getDaoSession().getUserInfoDao().queryBuilder().unique();
    IchoiceApplication.getInstance().userProfileInfo = userProfileInfo;

    if (userProfileInfo != null) {
      if (!StringUtils.isEmpty(userProfileInfo.getFirstName()) && !StringUtils.isEmpty(userProfileInfo.getLastName())) {
        // Chinese locales join last and first name with no separator; others show first·last with
        // a middle dot.
        if (language.contains("zh")) {
          tv_name.setText(userProfileInfo.getLastName() + userProfileInfo.getFirstName());
        } else {
          tv_name.setText(userProfileInfo.getFirstName() + "\u00B7" + userProfileInfo.getLastName());
        }
      }
      // Only the code "2" maps to male; every other value shows female.
      if (userProfileInfo.getGender().equals("2")) {
        tv_sex.setText(getResources().getString(R.string.male));
      } else {
        tv_sex.setText(getResources().getString(R.string.female));
      }
      tv_time.setText(measureTime);
      String heightValue = HealthDataUtils.formatHeight(userProfileInfo.getHeight(), UnitID.CM);

      tv_height.setText(heightValue);
      tv_weight.setText(userProfileInfo.getWeight());
      tv_duration.setText(during + "");

      tv_avg_hr1.setText(decodeBpm + "");
      // Age comes from the birthday on the profile just stored in the application singleton.
      tv_age.setText(EcgAnalyzer.calculateAge(IchoiceApplication.getInstance().userProfileInfo.getBirthday()) + "");
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // The plain icon is used when this measurement's uuid is flagged true in the
    // ecg_doctor_diagnosis store, or when the diagnosis content is empty or the literal "null";
    // otherwise the red icon is shown.
    if (SPUtils.getInstance("ecg_doctor_diagnosis").getBoolean(measureUUid)
        || StringUtils.isEmpty(getIntent().getExtras().getString("diagnosis_content"))
        || "null".equals(getIntent().getExtras().getString("diagnosis_content"))) {
      initShare(R.mipmap.shezhi);
    } else {
      initShare(R.mipmap.icon_red_setting);
    }
  }

  private void initShare(int resourceId) {
    setRightBtn(true, resourceId, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The diagnosis extras are forwarded unchanged, together with this measurement's time,
        // uuid and ECG flags.
        Bundle bundle = new Bundle();
        bundle.putString("diagnosis_content", getIntent().getExtras().getString("diagnosis_content"));
        bundle.putString("diagnosis_doctor", getIntent().getExtras().getString("diagnosis_doctor"));
        bundle.putString(PageKeys.MEASURE_TIME, measureTime);
        bundle.putString(PageKeys.MEASURE_UUID, measureUUid);
        bundle.putString(PageKeys.TYPE, PageKeys.ECG_TREND);
        bundle.putBoolean(PageKeys.SET_ECG_GAIN, true);
        bundle.putBoolean("is_ecg_diagnosis", true);
        startActivity(DeviceSettingDiagnosisActivity.class, bundle);
      }
    });
  }

  /**
   * 返回一个View的bitmap
   */
  private Bitmap loadBitmapFromView(Context context, View v) {
    // Before layout the measured height is 0, and returning null tells loadPic to retry later.
    if (v.getMeasuredHeight() <= 0) {
      return null;
    }
    Logger.log(TAG, "v.getMeasuredHeight()  " + v.getMeasuredHeight());
    // The bitmap covers the full measured size at 4 bytes per pixel, e.g. 1080×6000 is about 25.9
    // MB.
    Bitmap bmp = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
    Canvas c = new Canvas(bmp);

    // Gives transparent parts of the view a solid background before JPEG encoding, which has no
    // alpha channel.
    c.drawColor(getResources().getColor(R.color.color_eeeeee));

    //生成bitmap
    v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    // Re-lays the view at the origin with its current size so that draw paints it from the
    // bitmap's top-left.
    v.layout(0, 0, v.getWidth(), v.getHeight());
    v.draw(c);
    return bmp;
  }

  private void loadPic() {
    Bitmap bitmap = loadBitmapFromView(this, layout);
    if (bitmap == null) {
      layout.postDelayed(() -> loadPic(), 500);
      return;
    }
    // The container is hidden once captured, and the large-image view takes its place.
    layout.setVisibility(View.GONE);

    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
    try {
      baos.flush();
      baos.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    saveBitmap(bitmap);
  }

  private void saveBitmap(Bitmap bitmap) {
    // Every report reuses the same cache file, replacing the previous one.
    File file = new File(FileUtils.getCachePath(this) + "ecg.jpg");
    if (file.exists()) {
      file.delete();
    }
    try {
      FileOutputStream out = new FileOutputStream(file);
      // Write failures are only printed, and the image view is still pointed at the file
      // afterwards.
      bitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);
      out.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The bitmap can be recycled here because the view decodes from the saved file, not from this
    // bitmap.
    bitmap.recycle();
    //加载大图
    imageView.setVisibility(View.VISIBLE);
    // Zoom is limited to between 1x and 3x, whatever the image dimensions.
    imageView.setCriticalScaleValueHook(new LargeImageView.CriticalScaleValueHook() {
      @Override
      public float getMaxScale(LargeImageView view, int width, int height, float initCriticalScaleValue) {
        return 3f;
      }

      @Override
      public float getMinScale(LargeImageView view, int width, int height,
          float minScale) {
        return 1.0f;
      }
    });
    imageView.setImage(new FileBitmapDecoderFactory(file));
    // The loading dialog opened in initialize is dismissed here once the snapshot is shown.
    dialog.dismiss();
  }

}
