/*
 * Sends the edited profile through ApiRequests.updateUserInfo and reports the outcome to the
 * attached LoadCallback. A network failure becomes the app's generic message, while a server error
 * passes its own message through. Any data in a success reply is ignored.
 */
package com.app.main.user.info.presenter;

import android.content.Context;

import com.belsavex.ichoice.R;
import com.lzy.okgo.model.Response;

import app.api.config.ApiRequests;
import app.device.util.ResponseLogger;
import app.mvp.BasePresenter;
import app.net.callback.NoOpJsonCallback;
import app.ui.callback.LoadCallback;

import org.json.JSONObject;

/**
 * Sends the user's profile. The unit flags are true for feet and inches and for pounds; they are
 * sent as the app's unit screens write them, 2 (imperial) or 1 (metric).
 */
public class PersonalInfoPresenter extends BasePresenter<LoadCallback> {

    private final Context context;

    public PersonalInfoPresenter(Context context, LoadCallback loadCallback) {
        this.context = context;
        attachView(loadCallback);
    }

    public void savePersonalInfo(String token, String gender, String birthday, String height, boolean heightImperial,
                                 String weight, boolean weightImperial, String firstName, String familyName) {
        // Each flag maps to a unit code. For example, heightImperial true and weightImperial false
        // send 2 for height and 1 for weight; the strings are sent as given.
        ApiRequests.updateUserInfo(context, token, gender, birthday, height, heightImperial ? 2 : 1, weight,
                weightImperial ? 2 : 1, firstName, familyName, new NoOpJsonCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        // The user sees only the app's own string, and the raw response goes only
                        // to the log.
                        view.onError(context.getString(R.string.not_net));
                        ResponseLogger.logResponse(response);
                    }

                    @Override
                    public void onServiceError(String serviceMessage) {
                        view.onError(serviceMessage);
                    }

                    @Override
                    public void onDataReceived(JSONObject data) {
                        view.onSuccess();
                    }
                });
    }
}
