package com.dorvidex.taxitracker.network;

import com.dorvidex.taxitracker.domain.event.ForbidenEvent;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * A 403 means the server refuses this device: ForbidenEvent tells the shown screen.
 */
class ForbiddenIntefceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.code() == 403) {
            EventBus.getDefault().post(new ForbidenEvent());
        }
        return response;
    }
}
