/*
 * Sends the picture through ApiRequests.uploadAvatar and turns each outcome of NoOpJsonCallback
 * into one LoadCallback call. A failed request or a non-zero Code becomes onError, and a reply
 * that is not JSON also reaches onServiceError, with its raw body. Code 0 stores the returned
 * addresses, then reports onSuccess.
 */
package app.ui.presenter;

import android.content.Context;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.lzy.okgo.model.Response;

import app.api.config.ApiRequests;
import app.util2.PrefsUtils;
import app.device.util.ResponseLogger;
import app.mvp.BasePresenter;
import app.net.callback.NoOpJsonCallback;
import app.ui.callback.LoadCallback;

import java.io.File;

import org.json.JSONObject;

/**
 * Uploads the user's picture. The server answers with the picture's addresses, which are kept
 * with the account before the view hears of success.
 */
public class AvatarPresenter extends BasePresenter<LoadCallback> {

    private final Context context;

    public AvatarPresenter(Context context, LoadCallback loadCallback) {
        this.context = context;
        // attachView must run here, since every callback below reads view.
        attachView(loadCallback);
    }

    public void uploadAvatar(String token, File avatar) {
        ApiRequests.uploadAvatar(context, token, avatar, new NoOpJsonCallback() {
            @Override
            public void onError(Response<String> response) {
                view.onError(context.getString(R.string.not_net));
                ResponseLogger.logResponse(response);
            }

            @Override
            public void onServiceError(String serviceMessage) {
                view.onError(serviceMessage);
            }

            @Override
            public void onDataReceived(JSONObject json) {
                JSONObject data = json.optJSONObject("Data");
                // Without a Data object nothing is stored, yet the view still hears of success.
                if (data != null) {
                    PrefsUtils prefs = PrefsUtils.getInstance();
                    // optString gives "" for a missing key, so an absent size overwrites the
                    // stored address with empty text.
                    prefs.putString("headImgUrl", data.optString("Photo"));
                    prefs.putString("headImgUrl100x100", data.optString("Photo100x100"));
                    prefs.putString("headImgUrl200x200", data.optString("Photo200x200"));
                    prefs.putString("headImgUrl500x400", data.optString("Photo500x400"));
                    IchoiceApplication.getInstance().user.refresh();
                }
                view.onSuccess();
            }
        });
    }
}
