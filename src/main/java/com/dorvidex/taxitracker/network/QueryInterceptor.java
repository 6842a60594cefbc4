/*
 * OkHttp interceptor that rebuilds each request's URL with one added query parameter and proceeds
 * with the copy.
 */
package com.dorvidex.taxitracker.network;

import android.content.Context;

import com.dorvidex.taxitracker.utils.AppUtil;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Tells the server who asks: every request carries AppUtil.getRequestData as the "data" parameter.
 */
class QueryInterceptor implements Interceptor {
    private final Context context;

    QueryInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Computed again for each request; query parameters already on the URL are kept.
        HttpUrl url = chain.request().url().newBuilder()
                .addQueryParameter("data", AppUtil.getRequestData(context))
                .build();
        return chain.proceed(chain.request().newBuilder().url(url).build());
    }
}
