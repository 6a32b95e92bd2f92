/*
 * Requests a shareable health report from the server and, depending on a flag, either hands back
 * the path the server returns or downloads the PDF into an app cache folder while reporting
 * progress as a percentage. uploadReport stores the caller's ReportCallback in a field before
 * starting the request. Every later handler, including those of the download started from the
 * response, reads that field through getResponseCallback when its event fires. A later
 * uploadReport call therefore replaces the callback that earlier in-flight requests report to, and
 * downloadPdf used before any uploadReport reports to no one. buildPdfFileName names the
 * downloaded file from the user profile and the report type.
 */
package app.health.upload;

import android.content.Context;
import android.os.Environment;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;

import app.api.config.ApiRequests;
import app.device.util.PageKeys;
import app.device.util.ResponseLogger;
import app.model.UserInfo;
import app.net.callback.NoOpJsonCallback;
import app.text.AppUtils;
import app.util.Logger;
import app.util2.FileUtils;
import app.util2.PrefsUtils;
import app.util2.StringUtils;
import app.util2.UuidUtils;

import com.blankj.utilcode.util.PathUtils;

import java.io.File;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主要是从服务器获取pdf报告，并下载到本地，可返回进度
 */

public class PdfReportManager {

    /**
     * Used as the OkGo request tag, as the resource source for file name labels, for reading
     * preferences and for every ApiRequests call.
     */
    private Context context;

    /**
     * Null until uploadReport runs; every handler below checks it for null before each use, so
     * events that arrive without a callback are dropped silently.
     */
    private ReportCallback responseCallBack;

    public PdfReportManager(Context context) {
        this.context = context;
    }

    // 内部类或外部类的方法访问 responseCallBack 属性
    public static ReportCallback getResponseCallback(PdfReportManager reportManager) {
        // Reads the field of the given manager; the manager itself must not be null.
        return reportManager.responseCallBack;
    }


    /**
     * 下载pdf文档
     */
    public void downloadPdf(String url, final String name) {
        String parentPath;
        // The target directory is the app's external cache path followed by a separator,
        // PageKeys.PDF and another separator, joined through AppUtils.appendTwoStrings.
        String externalRoot = PathUtils.getExternalAppCachePath();
        parentPath = AppUtils.appendTwoStrings(new StringBuilder().append(externalRoot).append(File.separator),
                PageKeys.PDF, File.separator);
        final File parentFile = new File(parentPath);
        // The folder is created on the first download; on later downloads the existing folder is
        // kept and emptied instead.
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        } else {
            // 删除parentPath下的所有文件
            FileUtils.deleteDirectoryContents(parentPath);
        }
        // The request is tagged with the context so OkGo can cancel it by that tag.
        com.lzy.okgo.request.GetRequest request = (com.lzy.okgo.request.GetRequest) com.lzy.okgo.OkGo.get(url)
                .tag(context);
        // FileCallback writes the response body into parentPath under the given file name.
        request.execute(new com.lzy.okgo.callback.FileCallback(parentPath, name) {
            // Set only by onError and read in onFinish, so a failed download reports an error but
            // no file path.
            private boolean failed;

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<File> response) {
                // Only logs the size; the file path is reported from onFinish, which OkGo calls
                // after onSuccess or onError.
                Logger.logDebug("下载文件成功DDDDD" + response.body().length());
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<File> response) {
                super.onError(response);
                Logger.logDebug("下载文件出错DDDDD" + response.message());
                failed = true;
                if (getResponseCallback(PdfReportManager.this) != null) {
                    getResponseCallback(PdfReportManager.this).onError(response.message());
                }
            }

            @Override
            public void onStart(com.lzy.okgo.request.base.Request<File, ? extends com.lzy.okgo.request.base.Request> request) {
                super.onStart(request);
                app.util.Logger.log("开始下载文件DDDDD");
            }

            @Override
            public void downloadProgress(com.lzy.okgo.model.Progress progress) {
                super.downloadProgress(progress);
                // fraction runs from 0 to 1 and is scaled to a percentage; for example 0.375 gives
                // 37.5, which the cast below truncates to 37.
                float complete = progress.fraction * 100;
                Logger.logDebug("文件下载的进度DDDDD" + complete);
                if (getResponseCallback(PdfReportManager.this) != null) {
                    getResponseCallback(PdfReportManager.this).onProgress((int) complete);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Logger.logDebug("下载文件完成DDDDD");
                // Reports {"path": parentPath + separator + name} only when no error occurred and
                // a callback is set.
                if (!failed && getResponseCallback(PdfReportManager.this) != null) {
                    JSONObject o = new JSONObject();
                    try {
                        o.put("path", parentPath + File.separator + name);
                        getResponseCallback(PdfReportManager.this).onReportData(o);
                    } catch (JSONException e) {
                        // A JSONException here is only printed, so the caller receives neither
                        // data nor an error.
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * 获取下载目录
     */
    public String getDownloadDirectory() {
        // Returns the shared public Downloads folder, which is a different place from the cache
        // folder downloadPdf writes into.
        File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        return downloadDir.getAbsolutePath();
    }

    /**
     * 上传pdf报告
     */
    public void uploadReport(String accessToken, String reportType, String to, String before, String deviceId, int reportType2,
                             String shareLinkId, boolean isUpload, int ecgGain,  ReportCallback responseCallback) {
        // Stored before the request starts so that the asynchronous handlers, and any download
        // started from the response, can find it.
        responseCallBack = responseCallback;
        NoOpJsonCallback callBack = new NoOpJsonCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                // Transport failures reach the caller as the response message and are then logged.
                if (getResponseCallback(PdfReportManager.this) != null) {
                    getResponseCallback(PdfReportManager.this).onError(response.message());
                }
                ResponseLogger.logResponse(response);
            }

            @Override
            public void onServiceError(String message) {
                if (getResponseCallback(PdfReportManager.this) != null) {
                    getResponseCallback(PdfReportManager.this).onError(message);
                }
            }

            @Override
            public void onDataReceived(JSONObject object) {
                AppUtils.logJsonConcatenated("上传基本数据返回值***", object, "tzc");
                try {
                    // A missing Code throws and is handled in the catch below, which reports
                    // "处理异常".
                    int code = object.getInt("Code");
                    if (code == 0) {
                        String filePath = object.getString("Data");
                        // With isUpload true the Data value is treated as a URL and downloaded
                        // under a generated name, and progress and the local path follow through
                        // downloadPdf; otherwise the server value goes back unchanged as "path".
                        if (isUpload) {
                            String name = buildPdfFileName(reportType);
                            downloadPdf(filePath, name);
                        } else {
                            if (getResponseCallback(PdfReportManager.this) != null) {
                                JSONObject o = new JSONObject();
                                o.put("path", filePath);
                                getResponseCallback(PdfReportManager.this).onReportData(o);
                            }
                        }
                    } else {
                        if (getResponseCallback(PdfReportManager.this) != null) {
                            // If Message is missing, getString throws before onError runs, so the
                            // caller gets "处理异常" from the catch instead.
                            getResponseCallback(PdfReportManager.this).onError(object.getString("Message"));
                        }
                        app.util.Logger.log("pdf文件获取失败..");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (getResponseCallback(PdfReportManager.this) != null) {
                        getResponseCallback(PdfReportManager.this).onError("处理异常");
                    }
                }
            }
        };
        // Fallback values "1" are sent when no user profile is loaded.
        String userID = "1";
        String userName = "1";
        String gender = "1";
        UserInfo userInfo = (UserInfo) IchoiceApplication.getInstance().userProfileInfo;
        if (userInfo != null) {
            userID = userInfo.getUserId();
            userName = userInfo.getUserName();
            // Gender is encoded as "1" for male and "2" otherwise.
            gender = IchoiceApplication.getInstance().userProfileInfo.isMale() ? "1" : "2";
        }
        // The stored "switch_zh_en" preference, "1" when unset, is sent as justify_switch.
        String justify_switch = (String) PrefsUtils.get(context, "switch_zh_en", "1");
        ApiRequests.fetchShareReport(context, accessToken, reportType, to, before, deviceId, reportType2, shareLinkId, ecgGain, userID, userName, justify_switch, gender, callBack);
    }

    /**
     * 生成pdf文件名
     */
    public String buildPdfFileName(String type) {
        // Only the language code decides the name order, not the country.
        String language = Locale.getDefault().getLanguage();
        StringBuffer name = new StringBuffer();
        // Without a profile, the name starts directly with "-", for example "-<label>.pdf".
        if (IchoiceApplication.getInstance().userProfileInfo == null) {
            // 无用户信息时不加姓名
        } else if (language.equals("zh")) {
            name.append(IchoiceApplication.getInstance().userProfileInfo.getLastName());
            name.append(IchoiceApplication.getInstance().userProfileInfo.getFirstName());
        } else {
            name.append(IchoiceApplication.getInstance().userProfileInfo.getFirstName());
            name.append(" ");
            name.append(IchoiceApplication.getInstance().userProfileInfo.getLastName());
        }
        name.append("-");
        // Types are compared ignoring case, except ECG_REPORT_WITH_OX, which must match exactly.
        // An unknown type adds no label, so with no profile the result is just "-.pdf".
        if (type.equalsIgnoreCase(PageKeys.BLOOD_PRESSURE_REPORT)) {
            name.append(context.getResources().getString(R.string.pdf_type_bd_report));
        } else if (type.equalsIgnoreCase(PageKeys.BLOOD_PRESSURE_TREND)) {
            name.append(context.getResources().getString(R.string.pdf_type_bd_trend));
        } else if (type.equalsIgnoreCase(PageKeys.ECG_REPORT) || type.equalsIgnoreCase(PageKeys.ECG_WITH_FACE_REPORT)) {
            name.append(context.getResources().getString(R.string.pdf_type_ecg_report));
        } else if (type.equalsIgnoreCase(PageKeys.ECG_CARD_BP_REPORT) || type.equals(PageKeys.ECG_REPORT_WITH_OX)) {
            name.append(context.getResources().getString(R.string.measurment_report));//体征报告
        } else if (type.equalsIgnoreCase(PageKeys.ECG_TREND)) {
            name.append(context.getResources().getString(R.string.pdf_type_ecg_trend));
        } else if (type.equalsIgnoreCase(PageKeys.OXI_REPORT)) {
            name.append(context.getResources().getString(R.string.pdf_type_oxi_report));
        } else if (type.equalsIgnoreCase(PageKeys.OXI_TREND)) {
            name.append(context.getResources().getString(R.string.pdf_type_oxi_trend));
        } else if (type.equalsIgnoreCase(PageKeys.SLEEP_REPORT_NEW)) {
            name.append(context.getResources().getString(R.string.pdf_type_sleep_report));
        } else if (type.equalsIgnoreCase(PageKeys.SLEEP_OXI_TREND)) {
            name.append(context.getResources().getString(R.string.pdf_type_sleep_trend));

        } else if (type.equalsIgnoreCase(PageKeys.HEALTH_REPORT)) {
            name.append(context.getResources().getString(R.string.pdf_type_report));
        } else if (type.equalsIgnoreCase(PageKeys.HEALTH_TREND)) {
            name.append(context.getResources().getString(R.string.pdf_type_trend));

        } else if (type.equalsIgnoreCase(PageKeys.BODY_FAT_REPORT)) {
            name.append(context.getResources().getString(R.string.pdf_type_bf_report));
        } else if (type.equalsIgnoreCase(PageKeys.BODY_FAT_TREND)) {
            name.append(context.getResources().getString(R.string.pdf_type_bf_trend));

        } else if (type.equalsIgnoreCase(PageKeys.TEM_REPORT)) {
            name.append(context.getResources().getString(R.string.pdf_type_temp_report));
        } else if (type.equalsIgnoreCase(PageKeys.TEM_TREND)) {
            name.append(context.getResources().getString(R.string.pdf_type_temp_trend));
        }
        name.append(".pdf");
        return name.toString();
    }

    public String getFileNameFromUrl(String fileUrl) {
        // A blank URL yields a random UUID followed by ".pdf".
        if (StringUtils.isBlank(fileUrl)) {
            // fileUrl is blank, so generate a new name
            return UuidUtils.generateUuid() + ".pdf";
        } else {

            // Keeps the text after the last "/", for example "a/b/report.pdf" gives "report.pdf".
            // Text with no "/" is returned whole, because -1 + 1 = 0, and a trailing "/" gives an
            // empty name.
            return fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
        }
    }


}
