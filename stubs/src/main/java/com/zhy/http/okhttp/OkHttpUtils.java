// Stand-in for the okhttputils library (com.zhy:okhttputils): only the members this project calls,
// written on okhttp3.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.RequestBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static OkHttpClient client;

    private OkHttpUtils() {
    }

    /** A form POST: the params go in the body. */
    public static RequestBuilder post() {
        return new RequestBuilder(true);
    }

    /** A GET: the params are appended to the url as a query. */
    public static RequestBuilder get() {
        return new RequestBuilder(false);
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
