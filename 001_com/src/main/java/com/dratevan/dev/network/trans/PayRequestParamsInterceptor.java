package com.dratevan.dev.network.trans;

import com.dratevan.dev.network.util.InfoUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The pay and cinema services send no device header of their own: this adds the app's
 * User-Agent to each request that lacks one, as the other services pass it.
 */
public class PayRequestParamsInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.header("User-Agent") == null) {
            request = request.newBuilder().header("User-Agent", InfoUtil.getUserAgent()).build();
        }
        return chain.proceed(request);
    }
}
