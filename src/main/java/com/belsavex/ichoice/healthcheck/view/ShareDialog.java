/*
 * A dialog of share targets that generates a report and passes it to the chosen target. Report
 * parameters (type, device, date, link id) arrive through a "ShareType" broadcast caught by a
 * receiver that the constructor registers. A tap on a target calls generateAndShare, which asks
 * PdfReportManager for the report and shows progress in shareToast. The returned "path" is then
 * routed by shareFileTo to the matching share call. show() picks the visible targets by locale and
 * starts the HealthUploader schedules that fit the current report type. A generating flag blocks a
 * second request until a callback clears it; show() also clears it.
 */
package com.belsavex.ichoice.healthcheck.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;

import app.util2.ToastUtils2;
import app.util.Logger;
import app.share.ShareHelper;
import app.share.ShareCallback;
import app.device.util.ShareUtil;
import app.device.util.PageKeys;
import app.common.modules.device.util.WechatShare;
import app.health.upload.PdfReportManager;
import app.health.upload.ReportCallback;
import app.health.upload.HealthUploader;

import java.io.File;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDialog extends  Dialog {


    @BindView(R.id.share_toast)
    public TextView shareToast;
    @BindView(R.id.qq_user)
    public LinearLayout qqUser;
    @BindView(R.id.facebook)
    public LinearLayout facebook;
    @BindView(R.id.en_share)
    public LinearLayout enShare;
    private Context context;
    public LinearLayout shareLayout;
    public Bitmap logoBitmap;

    /**
     * Set only by ShareReceiver; show() and the report request both read it.
     */
    private String pdfType;
    public String shareDate ;
    public int shareDateType;
    public String shareDeviceId ;
    public String shareLinkId;

    public String shareTitle;
    public String shareSubtitle;
    public String link;
    public String desc;

    public PdfReportManager pdfClient;

    private HealthUploader reportHelper;
    /**
     * True from the start of a request until onReportData or onError runs, or until show() is
     * called again.
     */
    private boolean generating=false;

    /**
     * Passed unchanged to uploadReport; 10 unless setEcgGain is called.
     */
    public int ecgGain=10;


    public ShareDialog(Context context) {
        super(context, R.style.alert_dialog);
        setCanceledOnTouchOutside(true);
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        ButterKnife.bind(this, contentView);
        setContentView(contentView);
        // The window background is transparent so that only the layout's own background shows; the
        // width matches the parent.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        pdfClient=new PdfReportManager(context);
        logoBitmap= BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon);
        // The receiver is registered on the passed context for the life of the dialog, not of each
        // show, so unregisterShareReceiver must be called when it is no longer needed.
        registerShareReceiver();
        reportHelper=new HealthUploader(context);
    }


    /**
     * Mail, QQ, WeChat and WhatsApp request offline = true, and their paths later go to calls that
     * wrap them in a File. Facebook, Skype, Twitter and WeChat Moments request offline = false and
     * pass the path directly to share or link calls.
     */
    @OnClick({R.id.mail, R.id.skype, R.id.wchat, R.id.facebook, R.id.twitter, R.id.wchat_zone, R.id.qq_user, R.id.whatsapp, R.id.cancel_share, R.id.out_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mail:
            case R.id.qq_user:
            case R.id.wchat:
            case R.id.whatsapp:
                generateAndShare(true, view.getId());
                break;
            case R.id.facebook:
            case R.id.skype:
            case R.id.twitter:
            case R.id.wchat_zone:
                generateAndShare(false, view.getId());
                break;
            case R.id.cancel_share:
            case R.id.out_view:
                dismiss();
                break;
        }
    }

    /**
     * An id not listed here shares nothing. Only the Facebook branch reports its outcome: it shows
     * a toast on success or error and stays silent on cancel.
     */
    private void shareFileTo(String path, int id) {
        switch (id) {
            case R.id.facebook:
                ShareHelper.share(context, path, context.getResources().getString(R.string.application_name), new ShareCallback() {
                    @Override
                    public void onSuccess() {
                        ToastUtils2.showLongStringToast(context, context.getResources().getString(R.string.share_success));
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError() {
                        ToastUtils2.showLongStringToast(context, context.getResources().getString(R.string.share_fail));
                    }
                });
                break;
            case R.id.whatsapp:
                ShareUtil.shareFileToPackage(context, ShareUtil.whatsappPackage, new File(path), context.getResources().getString(R.string.application_name));
                break;
            case R.id.wchat:
                ShareUtil.shareFileToPackage(context, ShareUtil.wechatPackage, new File(path), context.getResources().getString(R.string.application_name));
                break;
            case  R.id.qq_user:
                ShareUtil.shareFileToPackage(context, ShareUtil.qqPackage, new File(path), context.getResources().getString(R.string.application_name));
                break;
            case R.id.mail:
                ShareUtil.shareFileByEmail(context, new File(path), context.getResources().getString(R.string.application_name));
                break;
            case R.id.twitter:
                ShareUtil.shareLinkToPackage(context, ShareUtil.twitterPackage, context.getResources().getString(R.string.application_name), path);
                break;
            case R.id.skype:
                ShareUtil.shareLinkToPackage(context, ShareUtil.skypePackage, context.getResources().getString(R.string.application_name), path);
                break;
            case R.id.wchat_zone:
                WechatShare.getInstance(context).share(path, context.getResources().getString(R.string.application_name), null, "", 1);
                break;
        }
    }

    private void generateAndShare(boolean offline,int id){

        // Stops a second tap from starting another report while one is still pending.
        if(generating){
            return;
        }
        generating=true;

        shareToast.setText(context.getResources().getString(R.string.pdf_gening));
        shareToast.setVisibility(View.VISIBLE);
        String lang = Locale.getDefault().getLanguage();
        // The device language is reduced to "cn", "it" or "en"; any language that contains neither
        // "zh" nor "it", such as "de", becomes "en".
        lang=lang.contains("zh") ?  "cn" : (lang.contains("it") ? "it" : "en");
        // Uses the current user's token from the application singleton and the parameters last set
        // by the broadcast; all of them may still be null if no broadcast has arrived.
        pdfClient.uploadReport(IchoiceApplication.getInstance().user.getToken(), pdfType, lang, shareDate, shareDeviceId, shareDateType, shareLinkId, offline , ecgGain, new ReportCallback() {
            @Override
            public void onReportData(JSONObject message) {
                shareToast.setVisibility(View.GONE);
                Logger.log("tzc", "上传基本数据返回值***"+message);
                // The flag is cleared before parsing, so a missing "path" key still allows a
                // retry. In that case nothing is shared and the failure toast is shown.
                generating = false;
                try {
                    String path = message.getString("path");
                    shareFileTo(path, id);
                } catch (JSONException e) {
                    ToastUtils2.showLongStringToast(context, context.getResources().getString(R.string.pdf_gening_fail));
                    e.printStackTrace();
                }
            }
            @Override
            public void onProgress(int progress) {
                // Appends the raw progress number, so 45 shows as the progress text followed by
                // "45%".
                shareToast.setText(context.getResources().getString(R.string.pdf_gening_progress)+progress+"%");
            }

            @Override
            public void onError(String message) {
                generating = false;
                shareToast.setVisibility(View.GONE);
                // Only this exact message selects the no-data toast; any other error text gets the
                // generic failure toast.
                if ("The report cannot be generated because the measurement data to be shared has not been uploaded yet.".equals(message)) {
                    ToastUtils2.showLongStringToast(context, context.getResources().getString(R.string.pdf_gening_fail_no_data));
                } else {
                    ToastUtils2.showLongStringToast(context, context.getResources().getString(R.string.pdf_gening_fail));
                }
            }
        });
    }

    public BroadcastReceiver shareReceiver = null;
    /**
     * The receiver is not exported, so broadcasts sent by other apps are not delivered to it.
     */
    private void registerShareReceiver() {
        shareReceiver = new ShareDialog.ShareReceiver();
        IntentFilter filter = new IntentFilter("ShareType");
        context.registerReceiver(shareReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Each extra is copied only when present. Missing extras keep their earlier values, so the
     * fields hold whatever the latest broadcasts carried.
     */
    private class ShareReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                if (intent.hasExtra("pdfType")) {
                    pdfType = intent.getStringExtra("pdfType");
                    String payload = pdfType;
                }
                if (intent.hasExtra("shareDeviceId")) {
                    shareDeviceId = intent.getStringExtra("shareDeviceId");
                    String payload = shareDeviceId;
                }
                if (intent.hasExtra("shareDate")) {
                    shareDate = intent.getStringExtra("shareDate");
                    String payload = shareDate;
                }
                if (intent.hasExtra("shareDateType")) {
                    shareDateType = intent.getIntExtra("shareDateType",1);
                    int payload = shareDateType;
                }
                if (intent.hasExtra("shareLinkId")) {
                    shareLinkId = intent.getStringExtra("shareLinkId");
                    String payload = shareLinkId;
                }
                if (intent.hasExtra("shareTitle")) {
                    shareTitle = intent.getStringExtra("shareTitle");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The field is not cleared here, so this should run only once for each registration; Android
     * throws when a receiver that is not registered is unregistered.
     */
    public void unregisterShareReceiver() {
        if (shareReceiver != null) {
            context.unregisterReceiver(shareReceiver);
        }
    }
    @Override
    public void show() {
        super.show();
        setCanceledOnTouchOutside(true);

        shareToast.setVisibility(View.GONE);

        String language = Locale.getDefault().getLanguage();
        // enShare is always hidden. The language check here uses an exact "zh" match, unlike the
        // contains test in generateAndShare.
        enShare.setVisibility(View.GONE);
        if (language.equals("zh")) {
            facebook.setVisibility(View.GONE);
            qqUser.setVisibility(View.VISIBLE);
        }else{
            facebook.setVisibility(View.VISIBLE);
            qqUser.setVisibility(View.GONE);
        }

        // A null type starts no schedules, and so does a type that matches none of the groups
        // below.
        if(pdfType == null){
        }else if(pdfType.equals(PageKeys.BLOOD_PRESSURE_REPORT) || pdfType.equals(PageKeys.BLOOD_PRESSURE_TREND) ){
            reportHelper.scheduleBloodPressure();
        }else if(pdfType.equals(PageKeys.ECG_REPORT) || pdfType.equals(PageKeys.ECG_TREND) || pdfType.equals(PageKeys.ECG_WITH_FACE_REPORT) || pdfType.equals(PageKeys.ECG_REPORT_WITH_OX) ){
            reportHelper.scheduleHeartRate();
            reportHelper.scheduleCardEcg();
        }else if(pdfType.equals(PageKeys.ECG_CARD_BP_REPORT)){
            reportHelper.scheduleCardEcg();
        }else if(pdfType.equals(PageKeys.OXI_REPORT) || pdfType.equals(PageKeys.OXI_TREND)){
            reportHelper.scheduleBloodOxygenMeasure();
            reportHelper.scheduleBloodOxygenRealtime();
        }else if(pdfType.equals(PageKeys.SLEEP_REPORT_NEW) || pdfType.equals(PageKeys.SLEEP_OXI_TREND)  ){
            reportHelper.scheduleW314();
            reportHelper.scheduleW628();
        }else if(pdfType.equals(PageKeys.BODY_FAT_REPORT) || pdfType.equals(PageKeys.BODY_FAT_TREND) ){
            reportHelper.scheduleBodyFat();
        }else if(pdfType.equals(PageKeys.SMART_PILL_BOX)){
            reportHelper.scheduleMedicationPlan(); reportHelper.scheduleMedicationRecord();
        }
        // Clearing the flag lets the user start a new request each time the dialog opens, even if
        // an earlier callback never came.
        generating=false;
    }

    @Override
    public void dismiss() {
        // Only hides the dialog; the broadcast receiver stays registered.
        super.dismiss();
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Bitmap getLogoBitmap() {
        return logoBitmap;
    }

    public void setLogoBitmap(Bitmap logoBitmap) {
        this.logoBitmap = logoBitmap;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public int getEcgGain() {
        return ecgGain;
    }

    public void setEcgGain(int ecgGain) {
        this.ecgGain = ecgGain;
    }
}
