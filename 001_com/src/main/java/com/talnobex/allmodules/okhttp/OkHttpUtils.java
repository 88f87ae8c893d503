package com.talnobex.allmodules.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.talnobex.allmodules.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The mediation's HTTP calls: a GET or a POST of a text body, sent on OkHttp's threads, with the
 * result handed to the callback on the main thread. A failed call or a status other than 2xx is
 * an error.
 */
public class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static class GetBuilder {
        protected String url;
        protected final Map<String, String> headers = new LinkedHashMap<>();

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public GetBuilder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        protected Request.Builder request() {
            Request.Builder builder = new Request.Builder().url(url);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
            return builder;
        }

        public RequestCall build() {
            return new RequestCall(request().get().build());
        }
    }

    public static class PostStringBuilder extends GetBuilder {
        private String content = "";

        @Override
        public PostStringBuilder url(String url) {
            super.url(url);
            return this;
        }

        @Override
        public PostStringBuilder addHeader(String name, String value) {
            super.addHeader(name, value);
            return this;
        }

        public PostStringBuilder content(String content) {
            this.content = content;
            return this;
        }

        @Override
        public RequestCall build() {
            String type = headers.containsKey("Content-type") ? headers.get("Content-type") : "text/plain;charset=utf-8";
            return new RequestCall(request().post(RequestBody.create(MediaType.parse(type), content)).build());
        }
    }

    public static class RequestCall {
        private final Request request;
        private long connectTimeoutMs = -1;

        RequestCall(Request request) {
            this.request = request;
        }

        public RequestCall connTimeOut(long timeoutMs) {
            this.connectTimeoutMs = timeoutMs;
            return this;
        }

        public void execute(final StringCallback callback) {
            OkHttpClient client = connectTimeoutMs < 0 ? CLIENT
                    : CLIENT.newBuilder().connectTimeout(connectTimeoutMs, TimeUnit.MILLISECONDS).build();
            final Handler main = new Handler(Looper.getMainLooper());
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    main.post(() -> callback.onError(call, e, 0));
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    try {
                        final String body = response.body() == null ? "" : response.body().string();
                        if (response.isSuccessful()) {
                            main.post(() -> callback.onResponse(body, 0));
                        } else {
                            final IOException e = new IOException("HTTP " + response.code());
                            main.post(() -> callback.onError(call, e, 0));
                        }
                    } catch (final IOException e) {
                        main.post(() -> callback.onError(call, e, 0));
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }
}
