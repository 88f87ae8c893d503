/*
 * Retrofit client decorator that rewrites each outgoing request before passing it to the wrapped
 * client. For GET and DELETE it appends access_token (when one is stored), udid and a
 * six-character udkey as query parameters, and every request gets a User-Agent header. A new
 * Request is built rather than changing the original.
 */
package com.dratevan.dev.net.api;

import android.text.TextUtils;

import com.dratevan.dev.AppData;
import com.dratevan.dev.helper.UrlHelper;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.UtilMethod;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.client.Client;
import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;

public class RetrofitRequestWrapper implements Client {
    final Client wrapped;


    public RetrofitRequestWrapper(Client wrap) {
        wrapped = wrap;
    }

    /**
     * Takes the first six characters of the MD5 string of a fixed prefix joined with the udid; the
     * result is sent as udkey.
     */
    public static String makeUdidCheckCode(String udid) {
        String raw_text = "aiya:" + "YOUR_UDID_SECRET" + "_" + udid;
        return UtilMethod.getMD5Str(raw_text).substring(0, 6);
    }

    @Override
    public Response execute(Request request) throws IOException {
        Request wrappedRequest = sign(request);
        return wrapped.execute(wrappedRequest);
    }

    private Request sign(Request oriRequest) {
        // Copied into a new list so that adding User-Agent leaves the original request's header
        // list untouched.
        List<Header> headers = new ArrayList<>(oriRequest.getHeaders());
        String url = oriRequest.getUrl();

        if ("GET".equals(oriRequest.getMethod()) || "DELETE".equals(oriRequest.getMethod())) {
            HashMap<String, String> addParamMap = new HashMap<>(3);
            String token = PrefereInfo.getInstance(AppData.getContext()).getAccessToken();
            MyLog.d("HandleRequestToken:" + (TextUtils.isEmpty(token) ? "none" : "***"));
            if (!TextUtils.isEmpty(token)) {
                addParamMap.put("access_token", token);
            }

            if (AppData.getContext() != null) {
                String udid = "android-" + UtilMethod.getIMEIID(AppData.getContext());
                addParamMap.put("udid", udid);
                addParamMap.put("udkey", makeUdidCheckCode(udid));
            }

            String addParams = UrlHelper.prepareParam(addParamMap);
            if (!TextUtils.isEmpty(addParams)) {
                // Picks the separator so that a URL with a query string, such as /a?x=1, becomes
                // /a?x=1&udid=... instead of getting a second '?'.
                if (url.contains("?")) {
                    url = url + "&" + addParams;
                } else {
                    url = url + "?" + addParams;
                }
            }
        }

        headers.add(new Header("User-Agent", UtilMethod.getUserAgent()));

        Request signedRequest = new Request(oriRequest.getMethod(), url, headers, oriRequest.getBody());
        // log the url without the appended token parameters
        MyLog.d("HandleRequest:" + oriRequest.getUrl());
        return signedRequest;
    }
}
