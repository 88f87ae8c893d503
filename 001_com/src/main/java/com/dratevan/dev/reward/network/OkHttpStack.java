/*
 * Carries the ad SDK's HTTP traffic over OkHttp. performRequest turns an SDK request into an
 * OkHttp request, runs it synchronously and wraps the response in the SDK's HttpResponse. Along
 * the way it copies the request headers and any extra headers, maps the SDK's integer method code
 * to an HTTP method, and applies the request's own timeout. The base client is left unchanged;
 * each call derives its own copy.
 */
package com.dratevan.dev.reward.network;

import android.text.TextUtils;

import com.bytedance.sdk.adnet.core.Header;
import com.bytedance.sdk.adnet.core.HttpResponse;
import com.bytedance.sdk.adnet.err.VAdError;
import com.bytedance.sdk.adnet.face.IHttpStack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpStack implements IHttpStack {

    private final OkHttpClient client;

    /**
     * Create a OkHttpStack with default OkHttpClient.
     */
    public OkHttpStack() {
        this(new OkHttpClient());
    }

    /**
     * Create a OkHttpStack with a custom OkHttpClient
     * @param client to be used for request.
     */
    public OkHttpStack(OkHttpClient client) {
        this.client = client;
    }

    /**
     * Maps -1 and 0 to GET, 1 to POST, 2 to PUT, 3 to DELETE, 4 to HEAD, 5 to OPTIONS, 6 to TRACE
     * and 7 to PATCH. Any other code throws IllegalStateException, which escapes performRequest
     * unchecked.
     */
    private static void applyMethod(Request.Builder builder, com.bytedance.sdk.adnet.core.Request<?> request) throws IOException {
        switch (request.getMethod()) {
            case -1:
            case 0:
                builder.get();
                break;
            case 3:
                builder.delete();
                break;
            case 1:
                // buildRequestBody never returns null, since OkHttp rejects POST, PUT and PATCH
                // without a body.
                builder.post(buildRequestBody(request));
                break;
            case 2:
                builder.put(buildRequestBody(request));
                break;
            case 4:
                builder.head();
                break;
            case 5:
                builder.method("OPTIONS", null);
                break;
            case 6:
                builder.method("TRACE", null);
                break;
            case 7:
                builder.patch(buildRequestBody(request));
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    /**
     * A code of -1 becomes an IOException. The content length, -1 when OkHttp does not know it, is
     * narrowed to int. The body stream is passed on open, so reading and closing it falls to
     * whoever consumes the HttpResponse.
     */
    private HttpResponse toHttpResponse(Response okHttpResponse) throws IOException {
        int code = okHttpResponse.code();
        if (code == -1) {
            throw new IOException("response code error from okhttp.");
        }
        Long length = okHttpResponse.body().contentLength();
        int contentLength = length.intValue();
        Headers responseHeaders = okHttpResponse.headers();
        List<Header> headers = new ArrayList<>();
        if (responseHeaders != null) {
            for (int i = 0, len = responseHeaders.size(); i < len; i++) {
                final String name = responseHeaders.name(i), value = responseHeaders.value(i);
                // Headers with a null name are skipped; a repeated name stays as separate entries
                // in its original order.
                if (name != null) {
                    headers.add(new Header(name, value));
                }
            }
        }
        HttpResponse response = new HttpResponse(code, headers, contentLength, okHttpResponse.body().byteStream());
        return response;
    }

    /**
     * Create an {@link RequestBody} for a given {@link com.bytedance.sdk.adnet.core.Request} suitable for use with a
     * {@link Request.Builder}.
     *
     * @param request low-level request to be applied
     * @return a new {@link RequestBody}, empty if request has no body
     */
    private static RequestBody buildRequestBody(com.bytedance.sdk.adnet.core.Request<?> request) {
        byte[] body = null;
        try {
            // An exception while reading the body is printed and then treated like a null body.
            body = request.getBody();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (body == null) {
            return RequestBody.create(null, new byte[0]);
        }

        // MediaType.parse returns null for a malformed content type, and the body is then sent
        // without a type.
        RequestBody requestBody = RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
        return requestBody;
    }

    @Override
    public HttpResponse performRequest(com.bytedance.sdk.adnet.core.Request<?> request, Map<String, String> additionalHeaders) throws IOException, VAdError {
        // The single timeout applies to connect, read and write separately, so one call can take
        // longer than it in total.
        int timeoutMs = request.getTimeoutMs();
        OkHttpClient client = this.client.newBuilder()
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build();
        Request.Builder okhttpRequest = new Request.Builder();

        okhttpRequest.url(request.getUrl());

        // Request headers are added before the extra ones, and both skip empty names or values.
        // addHeader keeps duplicates, so a name present in both is sent twice.
        if (request.getHeaders() != null && request.getHeaders().size() > 0) {
            for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
                String key = entry.getKey();
                String value =  entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    okhttpRequest.addHeader(key, value);
                }
            }
        }
        if (additionalHeaders != null && additionalHeaders.size() > 0) {
            for (Map.Entry<String, String> entry : additionalHeaders.entrySet()) {
                String key = entry.getKey();
                String value =  entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    okhttpRequest.addHeader(key, value);
                }
            }
        }

        applyMethod(okhttpRequest, request);

        // execute() blocks the calling thread until the response arrives or the call fails with an
        // IOException.
        return toHttpResponse(client.newCall(okhttpRequest.build()).execute());
    }
}
