// Stand-in for lzy okgo's Request: URL, tag and fields of one call, sent through OkHttp 3.
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;

import okhttp3.Call;

/**
 * execute runs the call on OkHttp's threads and hands every step to the callback on the main
 * thread. A call cancelled through OkGo reports nothing more.
 */
public abstract class Request<T, R extends Request> {

    protected String url;
    protected Object tag;
    protected final HttpParams params = new HttpParams();

    public Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public HttpParams getParams() {
        return params;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, int value) {
        params.put(key, String.valueOf(value));
        return (R) this;
    }

    /** The OkHttp request this call sends. */
    public abstract okhttp3.Request generateRequest();

    public void execute(final Callback<T> callback) {
        final Handler delivery = OkGo.getInstance().getDelivery();
        final Request<T, R> self = this;
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(self);
            }
        });
        okhttp3.Request request;
        try {
            request = generateRequest();
        } catch (RuntimeException e) {
            deliverError(delivery, callback, null, null, e);
            return;
        }
        final Call call = OkGo.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (c.isCanceled()) return;
                deliverError(delivery, callback, c, null, e);
            }

            @Override
            public void onResponse(Call c, okhttp3.Response response) {
                // Any status outside 2xx becomes onError here; the library sends only 404 and 5xx
                // codes to onError and converts the others as a success.
                if (!response.isSuccessful()) {
                    response.close();
                    deliverError(delivery, callback, c, response,
                            new IOException("HTTP " + response.code() + " " + response.message()));
                    return;
                }
                final T body;
                try {
                    body = callback.convertResponse(response);
                } catch (Throwable t) {
                    deliverError(delivery, callback, c, response, t);
                    return;
                }
                if (c.isCanceled()) return;
                final com.lzy.okgo.model.Response<T> success =
                        com.lzy.okgo.model.Response.success(body, c, response);
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(success);
                        callback.onFinish();
                    }
                });
            }
        });
    }

    private void deliverError(Handler delivery, final Callback<T> callback, Call call,
                              okhttp3.Response raw, Throwable t) {
        final com.lzy.okgo.model.Response<T> error = com.lzy.okgo.model.Response.error(call, raw, t);
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
                callback.onFinish();
            }
        });
    }
}
