/*
 * Sends the account registration and verification-code requests through ApiRequests and turns each
 * reply into one call on the attached RegisterCallback. In both methods a transport failure
 * becomes the localized no-network string and the failed response is logged, a server-side error
 * message is handed on unchanged, and any data reply counts as success without its content being
 * read.
 */
package lib.core.app.account.presenter.impl;

import android.content.Context;

import com.belsavex.ichoice.R;
import com.lzy.okgo.model.Response;

import app.api.config.ApiRequests;
import app.auth.callback.RegisterCallback;
import app.device.util.ResponseLogger;
import app.mvp.BasePresenter;
import app.net.callback.NoOpJsonCallback;

import org.json.JSONObject;

/**
 * Account requests that report to a RegisterCallback.
 */
public class RegisterPresenterImpl extends BasePresenter<RegisterCallback> {

    /**
     * Used only to look up the localized error string when a request fails at the transport level.
     */
    private final Context context;

    public RegisterPresenterImpl(Context context, RegisterCallback registerCallback) {
        this.context = context;
        // The request callbacks below report through the inherited view field, so the
        // RegisterCallback is attached here, before any request can be made.
        attachView(registerCallback);
    }

    /** Creates the account with the code sent for registration (type "1"). */
    public void register(String account, String password, String code) {
        ApiRequests.registerAccount(context, account, password, code, new NoOpJsonCallback() {
            @Override
            public void onError(Response<String> response) {
                // The transport error is not shown; the user sees the generic no-network text and
                // the raw response only goes to the log.
                view.onRegisterError(context.getString(R.string.not_net));
                ResponseLogger.logResponse(response);
            }

            @Override
            public void onServiceError(String serviceMessage) {
                view.onRegisterError(serviceMessage);
            }

            @Override
            public void onDataReceived(JSONObject data) {
                // The reply body is ignored; reaching this callback is enough to report success.
                view.onRegisterSuccess();
            }
        });
    }

    /** Asks the server to send a verification code of the given type to the account. */
    public void sendValidCode(String account, String type) {
        // The same three-way mapping as register, reported through the verification-code pair of
        // view methods instead.
        ApiRequests.sendVerificationCode(context, account, type, new NoOpJsonCallback() {
            @Override
            public void onError(Response<String> response) {
                view.onValidCodeError(context.getString(R.string.not_net));
                ResponseLogger.logResponse(response);
            }

            @Override
            public void onServiceError(String serviceMessage) {
                view.onValidCodeError(serviceMessage);
            }

            @Override
            public void onDataReceived(JSONObject data) {
                view.onValidCodeSuccess();
            }
        });
    }
}
