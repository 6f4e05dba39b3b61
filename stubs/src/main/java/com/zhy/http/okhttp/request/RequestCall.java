// Stand-in for the okhttputils library's RequestCall: only the members this project calls.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Unlike the library's RequestCall, which hands each callback the id set on the request builder
 * and swaps a null callback for a default one, this stub always hands id 0 and uses the given
 * callback as it is.
 */
public class RequestCall {
    private final boolean post;
    private final String url;
    private final Map<String, String> params;

    public RequestCall(boolean post, String url, Map<String, String> params) {
        this.post = post;
        this.url = url;
        this.params = params;
    }

    /**
     * Sends the request off the main thread; onResponse / onError arrive on the main looper.
     * A non-2xx answer is an error.
     */
    public <T> void execute(final Callback<T> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        OkHttpUtils.getClient().newCall(buildRequest()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(handler, callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        postError(handler, callback, call, new IOException("request failed, response's code is : " + response.code()));
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, 0);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, 0);
                        }
                    });
                } catch (Exception e) {
                    postError(handler, callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private Request buildRequest() {
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            return new Request.Builder().url(url).post(form.build()).build();
        }
        HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            httpUrl.addQueryParameter(e.getKey(), e.getValue());
        }
        return new Request.Builder().url(httpUrl.build()).get().build();
    }

    private static void postError(Handler handler, final Callback<?> callback, final Call call, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, 0);
            }
        });
    }
}
