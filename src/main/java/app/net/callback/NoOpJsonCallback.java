package app.net.callback;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's JSON reply. Every hook does nothing until overridden, so a caller overrides
 * only what it needs:
 * <ul>
 * <li>onJsonResponse gets every reply that parses as JSON;</li>
 * <li>onDataReceived gets it when its Code is 0, onServiceError gets its Message otherwise;</li>
 * <li>onError (a failed request) also calls onResult and onFailure.</li>
 * </ul>
 */
public class NoOpJsonCallback extends StringCallback {

    /** The application context, for callbacks that outlive their screen. */
    public static Context appContext;

    public NoOpJsonCallback() {
        if (appContext == null) {
            appContext = Utils.getApp();
        }
    }

    @Override
    public void onSuccess(Response<String> response) {
        JSONObject json;
        try {
            json = new JSONObject(String.valueOf(response.body()));
        } catch (JSONException e) {
            onServiceError(String.valueOf(response.body()));
            return;
        }
        onJsonResponse(json);
        if (json.optInt("Code", -1) == 0) {
            try {
                onDataReceived(json);
            } catch (JSONException e) {
                e.printStackTrace();
                onServiceError(String.valueOf(e.getMessage()));
            }
        } else {
            onServiceError(json.optString("Message"));
        }
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        onResult(response);
        onFailure(response.message());
    }

    /** The whole reply of a successful call (Code 0), Data included. */
    public void onDataReceived(JSONObject data) throws JSONException {
    }

    /** The server's Message for a reply whose Code is not 0. */
    public void onServiceError(String serviceMessage) {
    }

    /** Every reply that parses as JSON, whatever its Code. */
    public void onJsonResponse(JSONObject jsonObject) {
    }

    /** A failed request. */
    public void onResult(Response<String> response) {
    }

    /** A failed request, by its message. */
    public void onFailure(String message) {
    }
}
