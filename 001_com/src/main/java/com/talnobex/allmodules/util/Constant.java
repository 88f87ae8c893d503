package com.talnobex.allmodules.util;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.talnobex.allmodules.bean.GetHeadData;
import com.talnobex.allmodules.bean.HeadRequestBean;
import com.talnobex.allmodules.helper.LogUtils;
import com.talnobex.allmodules.okhttp.OkHttpUtils;
import com.talnobex.allmodules.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The ad server's addresses and the values every request to it carries. The server's base address
 * is a setting (system property "wm.ad.server"); by default it points at this machine.
 */
public class Constant {
    public static String baseApi = System.getProperty("wm.ad.server", "http://localhost:9/wm/");
    /** Path that answers how to fill an ad slot (API, SDK or both). */
    public static String getSdkOrApi = "sdkOrApi";
    /** Full address of the platform config; the caller appends "token=...". */
    public static String getConfig = baseApi + "config?";

    public static String appId;
    public static String ua;

    private static final List<String> pendingErrors = new ArrayList<>();

    public static HeadRequestBean getHeadBean(Context context, String appToken, String appSign, String adslotId) {
        return new HeadRequestBean(appToken, appSign, adslotId, ua, context.getPackageName(),
                Build.VERSION.RELEASE, Build.MODEL, System.currentTimeMillis());
    }

    public static String getAppId(GetHeadData.SdkBean sdkBean) {
        return sdkBean == null || sdkBean.getApp() == null ? "" : sdkBean.getApp().getAppId();
    }

    public static String getPosId(GetHeadData.SdkBean sdkBean) {
        return sdkBean == null || sdkBean.getAdslot() == null ? "" : sdkBean.getAdslot().getAdslotId();
    }

    /**
     * Keeps an error of the mediation's own (such as an answer it cannot read) until the next
     * request sends it.
     */
    public static void exReport(String error) {
        synchronized (pendingErrors) {
            pendingErrors.add(error);
        }
    }

    /**
     * Sends the errors kept by exReport to the ad server; those that fail to go are kept again.
     */
    public static void errorLoad(Context context, String appToken) {
        final List<String> errors;
        synchronized (pendingErrors) {
            if (pendingErrors.isEmpty()) {
                return;
            }
            errors = new ArrayList<>(pendingErrors);
            pendingErrors.clear();
        }
        Map<String, Object> body = new HashMap<>();
        body.put("token", appToken);
        body.put("package", context.getPackageName());
        body.put("errors", errors);
        OkHttpUtils.postString().addHeader("Content-type", "application/json").url(baseApi + "exReport")
                .content(new Gson().toJson(body)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.d("Constant", "errorLoad failed: " + e);
                synchronized (pendingErrors) {
                    pendingErrors.addAll(0, errors);
                }
            }

            @Override
            public void onResponse(String response, int id) {
            }
        });
    }
}
