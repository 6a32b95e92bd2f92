/*
 * Presenter that asks the server, through ApiRequests.sendVerificationCode, to send a code for an
 * account and code type, then reports to an attached LoadCallback. A failed request yields onError
 * with the localized not_net text and the raw response is logged; a server error passes its
 * message to onError.
 */
package e.l.d.k.b.impl;

import android.content.Context;

import com.belsavex.ichoice.R;

import app.api.config.ApiRequests;
import app.device.util.ResponseLogger;
import app.mvp.BasePresenter;
import app.net.callback.NoOpJsonCallback;
import app.ui.callback.LoadCallback;
import e.l.d.k.callback.SendCodePresenter;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class SendCodePresenterImpl extends BasePresenter<LoadCallback>implements SendCodePresenter
{
    private Context context;

    public SendCodePresenterImpl(Context context, LoadCallback iLoadView) {
        this.context = context;
        attachView(iLoadView);
    }

    @Override
    public void sendCode(String Account,String Type) {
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
                // The reply body is ignored; reaching this handler alone means success.
                view.onSuccess();
            }
        };
        ApiRequests.sendVerificationCode(context, Account, Type, callback);
    }
}
