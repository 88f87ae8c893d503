/*
 * Starts a fetch of the server font list by building a ServerFontsRequest and driving its steps in
 * a fixed order.
 */
package com.torberio.fontsdk.net;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.torberio.fontsdk.callback.IHttpCallback;

/**
 * Http请求框架封装 HttpManager.java
 */
public class HttpManager {


    /**
     * 从服务器获取字体列表
     *
     * @param url           请求的URL
     * @param requestMethod http请求类型
     * @param callback      获取网络数据传递数据的回调, 由具体的实现类给出
     * @param requestParams http的参数信息
     */
    public static void getFontsFromServer(String url, HttpRequest.HttpMethod requestMethod, IHttpCallback callback,
                                          RequestParams requestParams, Context ctx) {

        ServerFontsRequest request = new ServerFontsRequest(url, requestMethod, callback, ctx);
        // Params must be set before configRequest, because configRequest adds the "time" body
        // parameter to them; sendRequest then replays the cache and sends.
        request.setParams(requestParams);
        request.configRequest();
        request.sendRequest();
    }
}
