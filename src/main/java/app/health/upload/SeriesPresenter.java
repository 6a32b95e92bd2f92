/*
 * Uploads one sleep series on behalf of the attached view and, on success, marks the record
 * uploaded in a store chosen by mode: 0 uses W314B4Store and any other value uses SleepStore.
 */
package app.health.upload;

import android.content.Context;

import app.api.config.ApiRequests;
import app.data.ecg.SleepStore;
import app.data.ecg.W314B4Store;
import app.device.info.DeviceDataCallback;
import app.device.util.ResponseLogger;
import app.mvp.BasePresenter;
import app.net.callback.NoOpJsonCallback;
import app.text.AppUtils;
import app.ui.callback.LoadCallback;

import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * Acts as the DeviceDataCallback receiver, so callers trigger uploads through onDataReceived. The
 * view is attached in the constructor, before any upload can report to it.
 */
public class SeriesPresenter extends BasePresenter<LoadCallback> implements DeviceDataCallback {
    private Context context;

    public SeriesPresenter(Context context, LoadCallback iBaseView) {
        this.context = context;
        attachView(iBaseView);
    }

    @Override
    public void onDataReceived(String accountKey, final String uuId, String startDate, String endDate, String series, final int mode) {
        NoOpJsonCallback respCallback = new NoOpJsonCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Logs the reply and tells the view.
                ResponseLogger.logResponse(response);
                // Prefers the exception's message when there is one and falls back to the response
                // message otherwise.
                SeriesPresenter.this.view.onError(response.getException() != null ? response.getException().getMessage() : response.message());
            }

            @Override
            public void onServiceError(String errorMsg) {
                SeriesPresenter.this.view.onError(errorMsg);
            }

            @Override
            public void onDataReceived(JSONObject json) {
                AppUtils.logJsonConcatenated("上传基本数据返回值***", json, "gxz");
                // The view is told of success before the record is marked. Marking uses the shared
                // app context rather than the presenter's own context.
                SeriesPresenter.this.view.onSuccess();
                if(mode==0) {
                    new W314B4Store(NoOpJsonCallback.appContext).markUploaded(uuId);
                } else {
                    new SleepStore(NoOpJsonCallback.appContext).markUploaded(uuId);
                }
            }

        };

        ApiRequests.uploadSleep(context, accountKey, uuId, startDate, endDate,  series, mode, respCallback);
    }
}
