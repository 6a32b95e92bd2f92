/*
 * Drives the password-reset screen. resetPassword posts the account, the code and the new password
 * through ApiRequests.resetPassword. It turns each of the callback's three outcomes into one call
 * on the LoadCallback view attached in the constructor.
 */
package app.account.presenter;

import android.content.Context;

import com.belsavex.ichoice.R;
import com.lzy.okgo.model.Response;

import app.api.config.ApiRequests;
import app.device.util.ResponseLogger;
import app.mvp.BasePresenter;
import app.net.callback.NoOpJsonCallback;
import app.ui.callback.LoadCallback;
import e.l.d.k.callback.ResetPasswordPresenter;

import org.json.JSONObject;

/**
 * Sets a new password with the code the server sent for a reset (type "2").
 */
public class ForgetPasswordPresenter extends BasePresenter<LoadCallback> implements ResetPasswordPresenter {

    private final Context context;

    public ForgetPasswordPresenter(Context context, LoadCallback loadCallback) {
        this.context = context;
        attachView(loadCallback);
    }

    @Override
    public void resetPassword(String account, String code, String password) {
        // The call is tagged with this context, so it is tied to the screen that created the
        // presenter.
        ApiRequests.resetPassword(context, account, code, password, new NoOpJsonCallback() {
            @Override
            public void onError(Response<String> response) {
                // A transport failure shows the generic no-network text, whatever the real cause,
                // and logs the raw response.
                view.onError(context.getString(R.string.not_net));
                ResponseLogger.logResponse(response);
            }

            @Override
            public void onServiceError(String serviceMessage) {
                // A refusal from the server reaches the view in the server's own wording.
                view.onError(serviceMessage);
            }

            @Override
            public void onDataReceived(JSONObject data) {
                // The reply data is not read; success only means the server accepted the request.
                view.onSuccess();
            }
        });
    }
}
