/*
 * Writes a response's status code, message and body to the error log, passing getException as the
 * throwable so its stack trace follows; a null response logs a fixed note instead.
 */
package app.device.util;

import android.util.Log;

import com.lzy.okgo.model.Response;

/**
 * Logs a failed request: its HTTP status, message and cause.
 */
public class ResponseLogger {

    private static final String TAG = "ResponseLogger";

    public static void logResponse(Response<String> response) {
        if (response == null) {
            Log.e(TAG, "no response");
            return;
        }
        Log.e(TAG, "code " + response.code() + " message " + response.message() + " body " + response.body(),
                response.getException());
    }
}
