/*
 * Presenter for the logout flow that sends an access token and a verification code through
 * ApiRequests.verifyValidCode and reports the result to an attached LoadCallback. A failed request
 * yields onError with the localized not_net text and the raw response is logged; a server error
 * passes its own message to onError.
 */
package e.l.d.k.b.impl;

import android.content.Context;

import com.belsavex.ichoice.R;

import app.api.config.ApiRequests;
import app.device.util.ResponseLogger;
import app.mvp.BasePresenter;
import app.net.callback.NoOpJsonCallback;
import app.ui.callback.LoadCallback;
import com.blankj.utilcode.util.LogUtils;
import e.l.d.k.callback.LogoutPresenter;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class LogoutPresenterImpl extends BasePresenter<LoadCallback> implements LogoutPresenter
{
    private static final String tag ="ClosePresenterImpl";
    private Context context;

    public LogoutPresenterImpl(Context context, LoadCallback loadCallback) {
        this.context = context;
        attachView(loadCallback);
    }

    @Override
    public void logout(String AccessTokenKey,String VerificationCode) {
        NoOpJsonCallback callback = new NoOpJsonCallback() {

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
            public void onDataReceived(JSONObject data) {
                LogUtils.d("注销账号 返回 "+data);
                // The reply is logged but not inspected; any data reaching this handler counts as
                // success.
                view.onSuccess();
            }
        };
        ApiRequests.verifyValidCode(context,AccessTokenKey,VerificationCode,callback);
    }
}
