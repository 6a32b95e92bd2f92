/*
 * Backs the record detail screen. setRecord parses the record's series into RealTimeDataBean
 * points and publishes them as ChartData through CN368PlayData for the fragment's chart. The
 * toolbar's right button starts a share flow: it shows a progress dialog, uploads the record first
 * if its syncState is 0, and on success marks it synced, saves it and requests a PDF report. A
 * report reply with Code 0 carries a URL; the file is downloaded into the app's external files
 * directory and offered to other apps through a share chooser. These steps share the record and
 * the point list, so setRecord must run before any share click.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;

import androidx.annotation.NonNull;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.bean.CN368PlayData;
import com.belsavex.ichoice.blood_oxygen.cn368.utils.dialog.CN368AlertPopup;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.oxygenconcentrator.ui.history.ToolbarViewModel;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.UriUtils;

import app.util2.PrefsUtils;
import app.bean.realtime.RealTimeDataBean;
import app.cn368.model.Cn368Constants;
import app.cn368.repository.Cn368Repository;
import app.model.chart.ChartData;
import app.net.http.ApiResponse;
import app.net.error.ErrorMapper;
import app.net.http.RxSchedulers;
import app.model.OxRealTimeData;
import app.model.UserInfo;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import me.goldze.mvvmhabit.http.DownLoadManager;
import me.goldze.mvvmhabit.http.ResponseThrowable;
import me.goldze.mvvmhabit.http.download.ProgressCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class HistoryDetailFragmentViewModelCN368 extends ToolbarViewModel<Cn368Repository> {
    /**
     * Points parsed from the record; setRecord appends to this list without clearing it.
     */
    private List<RealTimeDataBean> realTimeData;
    public CN368PlayData CN368PlayData;
    /**
     * Set by setRecord and read by the share flow; the upload step updates this same object's
     * syncState.
     */
    public OxRealTimeData record;

    public HistoryDetailFragmentViewModelCN368(@NonNull Application application, Cn368Repository model) {
        super(application, model);

        realTimeData = new ArrayList<>();
        CN368PlayData = new CN368PlayData();
    }

    /**
     * The fragment shows a share icon on this button.
     */
    @Override
    public void rightIconOnClick() {
        getPDFUrl();
    }

    /**
     * Whichever step ends the flow closes the progress dialog shown here: a non-zero reply, a
     * request error, or the download finishing or failing.
     */
    private void getPDFUrl() {
        showDialog(getApplication().getString(R.string.pdf_gening));
        // records not yet synced are uploaded before the report is requested
        if (record.getSyncState() == 0) {
            startUploadRecord(record);
        } else
            getSharePdf();

    }

    /**
     * Gives ChartData a new list holding the same beans, so later additions to realTimeData don't
     * change the list the chart received.
     */
    private void initTrendLine() {

        ArrayList<RealTimeDataBean> realDataArray = new ArrayList<>();
        for (int i = 0; i < realTimeData.size(); i++) {
            realDataArray.add(realTimeData.get(i));
        }
        CN368PlayData.setRealTimeData(new ChartData(realDataArray,false));


    }

    /**
     * Returns the live list, not a copy.
     */
    public List<RealTimeDataBean> getRealTimeData() {
        return realTimeData;
    }

    /**
     * The watermark text is the first and last name of the single stored user.
     * queryBuilder().unique() gives null when no user is stored, and then the fixed fallback
     * values are sent instead. The language comes from the "switch_zh_en" preference, with "1" as
     * its default.
     */
    private void getSharePdf() {
        String watermarkContent1 = null, watermarkContent2 = null, languageSelect = null;
        UserInfo user = (UserInfo) IchoiceApplication.getInstance().getDaoSession().getUserInfoDao().queryBuilder().unique();
        if (user != null) {
            watermarkContent1 = user.getFirstName();
            watermarkContent2 = user.getLastName();
        } else {
            watermarkContent1 = "1";
            watermarkContent2 = "1";

        }
        languageSelect = (String) PrefsUtils.get(IchoiceApplication.getInstance(), "switch_zh_en", "1");
        // The error consumer below reads code from a ResponseThrowable, so errors reaching it must
        // be of that type. bindToLifecycle ties the request to the lifecycle provider.
        addSubscribe(model.updateSettings(IchoiceApplication.getInstance().user.getToken(), Cn368Constants.SPO2_SERIES_REPORT, "en",
                record.getId(), watermarkContent1, watermarkContent2, languageSelect)
                .compose(RxSchedulers.schedulersTransformer())
                .compose(RxSchedulers.exceptionTransformer())
                .compose(RxSchedulers.bindToLifecycle(getLifecycleProvider()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribe(new Consumer<ApiResponse>() {
                    @Override
                    public void accept(ApiResponse apiResponse) {

                        LogUtils.d("accept  " + apiResponse.toString());
                        if (apiResponse.getCode() == 0) {
                            // With Code 0, the reply's data is the report's download URL, read
                            // through toString().
                            String loadUrl = apiResponse.getData().toString();
                            LogUtils.d("loadUrl " + loadUrl);
                            // The file lands in the app's external files directory under one fixed
                            // name, so each share overwrites the previous report. onCompleted
                            // rebuilds the same path, so the directory and name here and there
                            // must stay in step.
                            File filePath = new File(getApplication().getExternalFilesDir("").getAbsolutePath());
                            String name = "Oximeter Trend.pdf";
                            DownLoadManager.getInstance().load(loadUrl, new ProgressCallBack<ResponseBody>(filePath.getAbsolutePath(), name) {
                                @Override
                                public void onCompleted() {
                                    LogUtils.d("下载pdf  onCompleted");
                                    dismissDialog();

                                    String filePath = getApplication().getExternalFilesDir("").getAbsolutePath();
                                    String fileName = "Oximeter Trend.pdf";
                                    File pdf_file = new File(filePath + File.separator + fileName);
                                    // UriUtils converts the file into a Uri for the share intent;
                                    // the read-grant flag below lets the receiving app open it.
                                    Uri contentUri = UriUtils.file2Uri(pdf_file);
                                    try {
                                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                        StrictMode.setVmPolicy(builder.build());
                                        builder.detectFileUriExposure();
                                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                        shareIntent.putExtra(Intent.EXTRA_EMAIL, "");
                                        shareIntent.setType("application/pdf");
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                                        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        com.blankj.utilcode.util.ActivityUtils.startActivity(Intent.createChooser(shareIntent, getApplication().getString(R.string.app_name)));

                                    } catch (Exception ex) {
                                        // A failure to start the chooser is only logged; the
                                        // dialog is already closed by then.
                                        LogUtils.d("分享失败  " + ex.getMessage());
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    LogUtils.d("下载pdf  onError " + e.getMessage());
                                    dismissDialog();
                                }

                                @Override
                                public void onStart() {
                                    LogUtils.d("下载pdf  onStart");
                                }

                                @Override
                                public void progress(final long progress, final long total) {
                                    LogUtils.d("下载pdf  " + "progress " + progress + "  total  " + total);
                                }

                                // Only logs; the sharing itself happens in onCompleted.
                                @Override
                                public void onSuccess(ResponseBody responseBody) {
                                    LogUtils.d("下载pdf  onSuccess");
                                }
                            });

                        } else {
                            // A non-zero code closes the dialog without any message to the user.
                            dismissDialog();
                        }
                    }
                }, (Consumer) new Consumer<ResponseThrowable>() {
                    // Only TIMEOUT and HTTP_ERROR show the network-error popup; other codes just
                    // close the dialog. The popup is attached to the top activity, because the
                    // view model holds no activity, and neither back nor an outside touch can
                    // dismiss it.
                    @Override
                    public void accept(ResponseThrowable throwable) {
                        dismissDialog();
                        LogUtils.d("Exception  " + throwable.code + "  " + throwable.getMessage());
                        switch (throwable.code) {
                            case ErrorMapper.ErrorCode.TIMEOUT:
                            case ErrorMapper.ErrorCode.HTTP_ERROR:


                                LogUtils.d("showShort  ");

                                new com.lxj.xpopup.XPopup.Builder(com.blankj.utilcode.util.ActivityUtils.getTopActivity())
                                        .dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(false)
                                        .asCustom(new CN368AlertPopup(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), CN368AlertPopup.AlertType.NET_ERROR))
                                        .show();
                                break;
                            default:
                                break;
                        }
                    }
                }));
    }

    /**
     * Sends every summary field as a string built with + "", so each is written the way Java
     * prints that number. The sampling rate is cast to int first, so a rate of 25.0 is sent as
     * "25". The record id is passed twice, as the first and fourth arguments.
     */
    private void startUploadRecord(OxRealTimeData record) {
        addSubscribe(model.uploadRecord(record.getId(), IchoiceApplication.getInstance().user.getToken(), record.getUserId(), record.getId(), "",
                record.getDeviceName(), record.getLogDateTime(), record.getMeasureDateEndTime(), record.getMeasureDateStartTime(), (int) record.getSamplingRate() + "",
                record.getSeries(), record.getDelState() + "", record.getMaxSpo2() + "", record.getMinSpo2() + "", record.getMinPr() + "", record.getMaxPr() + "", record.getMinRr() + "", record.getMaxRr() + "", record.getMinPi() + "", record.getMaxPi() + "", record.getAvgRr() + "", record.getAvgPr() + "", record.getAvgSpo2() + "", record.getAvgPi() + "")
                .compose(RxSchedulers.schedulersTransformer())
                .compose(RxSchedulers.exceptionTransformer())
                .compose(RxSchedulers.bindToLifecycle(getLifecycleProvider()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribe(new Consumer<ApiResponse>() {
                    @Override
                    public void accept(ApiResponse apiResponse) throws Exception {
                        LogUtils.d("accept  " + apiResponse.toString());
                        // With Code 0, the same record object gets syncState 1 and is saved as a
                        // one-item list, so a later share click skips the upload. The report is
                        // then requested, and from that point that step owns the dialog.
                        if (apiResponse.getCode() == 0) {

                            LogUtils.d("上传数据成功  ");
                            List<OxRealTimeData> cn368Records = new ArrayList<>();
                            record.setSyncState(1);
                            cn368Records.add(record);
                            model.saveRecords(cn368Records);

                            getSharePdf();
                        } else {
                            dismissDialog();
                        }
                    }
                }, (Consumer) new Consumer<ResponseThrowable>() {
                    // Same error handling as getSharePdf: the dialog closes, and only TIMEOUT and
                    // HTTP_ERROR show the popup.
                    @Override
                    public void accept(ResponseThrowable throwable) {
                        dismissDialog();

                        LogUtils.d("Exception  " + throwable.code + "  " + throwable.getMessage());
                        switch (throwable.code) {
                            case ErrorMapper.ErrorCode.TIMEOUT:
                            case ErrorMapper.ErrorCode.HTTP_ERROR:


                                LogUtils.d("showShort  ");

                                new com.lxj.xpopup.XPopup.Builder(com.blankj.utilcode.util.ActivityUtils.getTopActivity())
                                        .dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(false)
                                        .asCustom(new CN368AlertPopup(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), CN368AlertPopup.AlertType.NET_ERROR))
                                        .show();
                                break;
                            default:
                                break;
                        }
                    }
                }));
    }

    /**
     * Each item needs at least five comma-separated fields, with numbers at positions 1 to 4;
     * field 0 is never read. For example, the item "a,97,72,5.2,16" at position 0 becomes spo2 97,
     * pr 72, pi 5.2, rr 16 and count 1. A shorter item or a non-numeric field throws and stops the
     * parse.
     */
    public void setRecord(OxRealTimeData record) {
        this.record = record;
        LogUtils.d(record.toString());
        String series = record.getSeries();

        // each "|"-separated item holds comma-separated values: spo2 at 1, pr at 2, pi at 3, rr at 4
        String newSeries[] = series.split("\\|");
        for (int i = 0; i < newSeries.length; i++) {
            String dataItem[] = newSeries[i].split(",");
            RealTimeDataBean rtDetailBean = new RealTimeDataBean();
            rtDetailBean.setSpo2(Integer.parseInt(dataItem[1]));
            rtDetailBean.setPr(Integer.parseInt(dataItem[2]));
            rtDetailBean.setPi(Float.parseFloat(dataItem[3]));
            rtDetailBean.setRr(Integer.parseInt(dataItem[4]));
            // Counts from 1, so the count equals the point's place in the series.
            rtDetailBean.setRealDataCount(i + 1);
            realTimeData.add(rtDetailBean);
        }
        // Publishes only after every item is parsed, so the chart receives the whole series in a
        // single update.
        initTrendLine();
    }

    public OxRealTimeData getRecord() {
        return record;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void test() {
        realTimeData.clear();
        for (int i = 0; i < 700; i++) {
            RealTimeDataBean rtDetailBean = new RealTimeDataBean();
            rtDetailBean.setSpo2(96);
            rtDetailBean.setPr(72);
            rtDetailBean.setPi(8.1f);
            rtDetailBean.setRr(24);
            rtDetailBean.setRealDataCount(i + 1);
            realTimeData.add(rtDetailBean);
        }
    }
}
