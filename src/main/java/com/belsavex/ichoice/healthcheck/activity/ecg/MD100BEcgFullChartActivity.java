/*
 * Shows a stored ECG record as a full report: it loads the record by the "uuid" extra, parses its
 * comma-separated samples into ints, splits them into chunks for a grid adapter and fills a header
 * with the user's profile data. initialize builds the grid, calls initData, then schedules loadPic
 * 500 ms later. loadPic retries every 500 ms until the chart layout has been measured, then
 * renders it to a bitmap. saveBitmap writes that bitmap to a JPEG in the cache directory, shows it
 * in a zoomable LargeImageView and dismisses the progress dialog. The right-hand settings button
 * opens DeviceSettingDiagnosisActivity, and onStart picks its icon from the doctor diagnosis
 * extras and a stored per-record flag.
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

import app.util2.FileUtils;
import app.util.Logger;
import app.device.util.HealthDataUtils;
import app.device.util.PageKeys;
import app.ui.adapter.Md100bEcgAdapter;
import app.data.ecg.EcgAndOxDataRepository;
import ecg.analysis.EcgAnalyzer;
import e.l.d.k.constants.Constants;
import app.util2.PrefsUtils;
import app.util2.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.model.HealthRecord;
import app.model.EcgData;
import app.model.UserInfo;

/**
 * 趋势图检测详情页
 */
public class MD100BEcgFullChartActivity extends BaseActivty {
    private String TAG = getClass().getSimpleName();
    @BindView(R.id.gridView)
    public GridView gridView;
    @BindView(R.id.ll_parent)
    public LinearLayout ll_parent;
    /**
     * Bound to R.id.scroll: the chart container that loadPic draws into a bitmap and then hides,
     * so only the saved image stays on screen.
     */
    @BindView(R.id.scroll)
    public LinearLayout layout;
    @BindView(R.id.scrollview)
    public ScrollView scrollView;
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
    @BindView(R.id.imageView)
    public LargeImageView imageView;
    private UserInfo userProfileInfo;
    private String ecgMeasureData;
    private String measureTime, measureUUid;
    /**
     * Not used for drawing here; it is copied into the EcgData item handed to the adapter.
     */
    private int plotCoefficient;
    private int[] ecgData;
    private Md100bEcgAdapter historyAdapter;//适配器
    /**
     * Chunks of at most 1500 samples, in order; the grid adapter reads this list.
     */
    private List<int[]> list = new ArrayList<>();
    private int decodeBpm;
    private String equipmentType;
    private String ecgResult;

    private boolean needShare = true;
    public ProgressDialog dialog;
    /**
     * Shown in tv_duration; it is replaced only when the record takes the HealthRecord branch, so
     * an EcgData record keeps 30.
     */
    private int during=30;
    @Override
    public int contentViewID() {
        return R.layout.activity_ecg_full_chart_md100b;
    }

    @Override
    public void initialize() {
        // The dialog cannot be cancelled by the user and is dismissed at the end of saveBitmap,
        // after the chart image is set, or at once when there is no sample text.
        dialog = new ProgressDialog(this);
        dialog.setTitle(null);
        dialog.setIndeterminate(true);
        dialog.setMessage(getResources().getString(R.string.loading));
        dialog.setCancelable(false);
        dialog.show();
        setTopTitle(getString(R.string.ecg_diagnosis_report), true);
        setLeftBtnFinish();

        // Assumes the intent has extras; the record is looked up by the current user's id and this
        // uuid.
        String uuid = getIntent().getExtras().getString("uuid");
        EcgAndOxDataRepository repository = new EcgAndOxDataRepository(this);
        HealthRecord healthRecord = repository.getOxDataByUuid(IchoiceApplication.getInstance().userProfileInfo.getUserId(), uuid);

        // Both branches copy the same fields, except that only the HealthRecord branch reads the
        // duration.
        if ((Object) healthRecord instanceof EcgData) {
            EcgData ecgData = (EcgData) (Object) healthRecord;
            ecgMeasureData = ecgData.getEcgData();
            plotCoefficient = ecgData.getPlotCoefficient();
            measureTime = ecgData.getMeasureTime();
            measureUUid = ecgData.getUuid();
            decodeBpm = ecgData.getDecodeBpm();
            equipmentType = ecgData.getEquipmentType();
            ecgResult = ecgData.getAiDiagnosisResult();
        } else if (healthRecord instanceof HealthRecord) {
            HealthRecord item = healthRecord;
            ecgMeasureData = item.getEcgData();
            plotCoefficient = item.getPlotCoefficient();
            measureTime = item.getMeasureTime();
            measureUUid = item.getUuid();
            decodeBpm = item.getDecodeBpm();
            equipmentType = item.getEquipmentType();
            ecgResult = item.getAiDiagnosisResult();
            during= item.getDuration();
        }
        // With no sample text the method returns before the grid, header and chart image are set
        // up, so the page stays empty apart from the title.
        if(StringUtils.isBlank(ecgMeasureData)) {
            dialog.dismiss();
            return;
        }
        // Each comma-separated token must be an integer; an empty or non-numeric token makes
        // Integer.parseInt throw.
        String[] strs = ecgMeasureData.split(",");
        ecgData = new int[strs.length];
        for (int i = 0; i < strs.length; i++) {
            ecgData[i] = Integer.parseInt(strs[i]);
        }

        //分片
        int count = ((ecgData.length % 1500) == 0 ? (ecgData.length / 1500) : (ecgData.length / 1500 + 1));
        for (int i = 0; i < count; i++) {
            int[] data;
            // The last chunk takes whatever remains, so 3200 samples split into 1500, 1500 and
            // 200; when the length is a multiple of 1500 the last chunk is also a full 1500.
            if (i == count - 1) {
                data = new int[ecgData.length - i * 1500];
                System.arraycopy(ecgData, i * 1500, data, 0, ecgData.length - i * 1500);
            } else {
                data = new int[1500];
                System.arraycopy(ecgData, i * 1500, data, 0, 1500);
            }
            list.add(data);
        }
        Logger.debug(TAG, "list.size " + list.size());
        // The adapter gets only the equipment type and plot coefficient through this item, not the
        // samples.
        EcgData item = new EcgData();
        item.setEquipmentType(equipmentType);
        item.setPlotCoefficient(plotCoefficient);
        //列表适配器
        historyAdapter = new Md100bEcgAdapter(MD100BEcgFullChartActivity.this, list, item);
        gridView.setAdapter(historyAdapter);
        initData();
        // The delay gives the grid time to lay out before it is captured; loadPic also retries on
        // its own if the layout is still unmeasured.
        layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadPic();
            }
        },500);

        initShare(R.mipmap.shezhi);
    }

    /**
     * Each click builds the bundle afresh from the intent's doctor diagnosis extras and the
     * measure time and uuid, and marks the target page as an ECG trend with gain settings enabled.
     */
    private void initShare(int resid) {
        setRightBtn(true, resid, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                mBundle.putString("diagnosis_content", getIntent().getExtras().getString("diagnosis_content")); //传递的是医生的诊断
                mBundle.putString("diagnosis_doctor", getIntent().getExtras().getString("diagnosis_doctor"));
                mBundle.putString(PageKeys.Constants_MEASURE_TIME, measureTime);
                mBundle.putString(PageKeys.Constants_MEASURE_UUID, measureUUid);
                mBundle.putString(PageKeys.TYPE, PageKeys.ECG_TREND);
                mBundle.putBoolean(PageKeys.SET_ECG_GAIN,true);
                mBundle.putBoolean("is_ecg_diagnosis",true);
                startActivity(DeviceSettingDiagnosisActivity.class, mBundle);
            }
        });
    }

    private void initData() {
        String language=Locale.getDefault().getLanguage();
        // Reads the single stored profile row and also updates the application's shared profile
        // field; if it is null, the header fields are left unset.
        userProfileInfo = IchoiceApplication.getInstance().getDaoSession().getUserProfileInfoDao().queryBuilder().unique();
        IchoiceApplication.getInstance().userProfileInfo = userProfileInfo;
        if (userProfileInfo != null) {
            // The name is shown only when both parts are non-blank: Chinese locales get last name
            // then first name with no separator, and other locales get first·last.
            if (!StringUtils.isBlank(userProfileInfo.getFirstName()) && !StringUtils.isBlank(userProfileInfo.getLastName())) {
                if (language.contains("zh")) {
                    tv_name.setText(userProfileInfo.getLastName() + userProfileInfo.getFirstName());
                } else {
                    tv_name.setText(userProfileInfo.getFirstName() + "·" +  userProfileInfo.getLastName());
                }
            }
            // Only the code "2" maps to male; any other value shows female.
            if (userProfileInfo.getGender().equals("2")) {
                tv_sex.setText(getResources().getString(R.string.male));
            } else {
                tv_sex.setText(getResources().getString(R.string.female));
            }
            tv_time.setText(measureTime);
            // Height is formatted in centimetres; weight is shown as the stored text.
            String height = HealthDataUtils.formatHeight(userProfileInfo.getHeight(), Constants.UNIT_HEIGHT_CM);
            tv_height.setText(height);
            tv_weight.setText(userProfileInfo.getWeight());
            tv_duration.setText(during + "");
            tv_avg_hr1.setText(decodeBpm + "");
            tv_age.setText(EcgAnalyzer.calculateAge(IchoiceApplication.getInstance().userProfileInfo.getBirthday()) + "");
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // The red settings icon is used when the record's flag under the "ecg_doctor_diagnosis"
        // preferences is false and the intent carries a diagnosis_content that is neither empty
        // nor the text "null"; otherwise the normal icon is used.
        if (!PrefsUtils.getInstance("ecg_doctor_diagnosis").getBoolean(measureUUid) && !StringUtils.isEmpty(getIntent().getExtras().getString("diagnosis_content")) && !"null".equals(getIntent().getExtras().getString("diagnosis_content"))){
            initShare(R.mipmap.icon_red_setting);
        }else initShare(R.mipmap.shezhi);
    }

    //布局转成bitmp
    private Bitmap loadBitmapFromView(Context context, View v) {
        if (v.getMeasuredHeight() <= 0) {
            return null;
        }
        Logger.debug(TAG,"v.getMeasuredHeight()  "+v.getMeasuredHeight());
        Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(),
                v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // The canvas is filled with the page background colour first, so transparent parts of the
        // view do not come out black in the JPEG.
        c.drawColor(getResources().getColor(R.color.color_eeeeee));
        v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Lays the view out at its current size so that draw paints it at the origin of the
        // bitmap.
        v.layout(0, 0, v.getWidth(), v.getHeight());
        v.draw(c);
        return b;
    }


    //保存生成的Bitmp图片
    private void loadPic() {
        Bitmap bitmap = loadBitmapFromView(this, layout);
        // Not yet measured: retry in 500 ms, which repeats until the layout gets a height.
        if (bitmap == null) {
            layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadPic();
                }
            }, 500);
            return;
        }
        layout.setVisibility(View.GONE);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, outputStream);
        try {
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        saveBitmap(bitmap);
    }

    //保存生成的图片
    private void saveBitmap(Bitmap bitmap) {
        // The file name is fixed, so each report overwrites the previous ecg.jpg; the name is
        // appended directly to the cache path string.
        File file = new File(FileUtils.getCachePath(this) + "ecg.jpg");
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 30 of 100 trades image detail for a smaller file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The bitmap cannot be used after recycle; the image view below reads the saved file
        // instead.
        bitmap.recycle();
        imageView.setVisibility(View.VISIBLE);
        // Zoom is limited to between 1× and 3×, whatever the image size.
        imageView.setCriticalScaleValueHook(new LargeImageView.CriticalScaleValueHook() {
            @Override
            public float getMaxScale(LargeImageView largeImageView, int originalWidth, int originalHeight, float maxScale) {
                return 3F;
            }

            @Override
            public float getMinScale(LargeImageView largeImageView, int originalWidth, int originalHeight, float minScale) {
                return 1F;
            }
        });
        FileBitmapDecoderFactory largeImage = new FileBitmapDecoderFactory( file);
        imageView.setImage(largeImage);
        dialog.dismiss();
    }
}
