package com.torberio.fontsdk.net;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.torberio.fontsdk.callback.IHttpCallback;

/**
 * Use the XUtils for Http Request AbsHttpRequest.java
 */
public abstract class AbsHttpRequest {
    protected String url;
    protected HttpRequest.HttpMethod httpMethod;
    protected RequestParams params;
    protected IHttpCallback callback;
    protected Context ctx;

    /**
     * Set by subclasses once cached data has been delivered. onFailed reads it to decide whether a
     * failure is still worth reporting.
     */
    protected boolean hasReadLocal = false;

    /**
     * @param url           the request url
     * @param requestMethod the http method like POST GET
     * @param callback      the callback to deal return data
     * @param ctx           the context used for the cache directory
     */
    public AbsHttpRequest(String url, HttpRequest.HttpMethod requestMethod, IHttpCallback callback, Context ctx) {
        this.url = url;
        this.httpMethod = requestMethod;
        this.callback = callback;
        this.ctx = ctx;
    }

    /**
     * set the http request params
     *
     * @param params
     */
    public void setParams(RequestParams params) {
        this.params = params;
    }

    public abstract void configRequest();

    public abstract void readLocalCache();

    public abstract void saveLocalCache(String jsonStr);

    public abstract void onSuccess(String jsonStr);

    public abstract void onFailed(HttpException error, String errorMsg);

    /**
     * The local cache is read first, on the calling thread. The callback can therefore get
     * onSuccess twice: once from the cache and once from the network.
     */
    public void sendRequest() {
        readLocalCache();
        HttpUtils http = new HttpUtils();
        http.send(httpMethod, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        onFailed(error, msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // A response that is not JSON is reported through onFailed. Any other
                        // reaches onSuccess before its shape is checked, and only one that
                        // parses to a JSON array is handed to saveLocalCache.
                        JsonElement jsonElement;
                        try {
                            jsonElement = new JsonParser().parse(responseInfo.result);
                        } catch (JsonParseException e) {
                            onFailed(new HttpException(e), e.getMessage());
                            return;
                        }
                        AbsHttpRequest.this.onSuccess(responseInfo.result);

                        if (jsonElement.isJsonArray()) {
                            saveLocalCache(responseInfo.result);
                        }
                    }

                });
    }
}
