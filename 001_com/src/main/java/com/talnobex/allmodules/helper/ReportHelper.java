package com.talnobex.allmodules.helper;

import com.google.gson.Gson;
import com.talnobex.allmodules.bean.GetHeadData;
import com.talnobex.allmodules.okhttp.OkHttpUtils;
import com.talnobex.allmodules.okhttp.callback.StringCallback;
import com.talnobex.allmodules.util.Constant;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Reports what became of one ad request to the ad server: shown, clicked or failed, with which
 * SDK entry (its order in the answer and its index) and whether it was the last source tried
 * (isOver "1") or another one follows ("0").
 */
public class ReportHelper {
    private static final String TAG = "ReportHelper";
    private final GetHeadData headData;
    private final String adslotId;
    private final long startRequestTime;
    private final long responseTime;

    public ReportHelper(GetHeadData headData, String adslotId, long startRequestTime, long responseTime) {
        this.headData = headData;
        this.adslotId = adslotId;
        this.startRequestTime = startRequestTime;
        this.responseTime = responseTime;
    }

    public void showAd(String isOver, String order, String index, String appId, String posId) {
        send(report("show", isOver, order, index, appId, posId));
    }

    public void errorAd(String isOver, String order, String index, String appId, String posId) {
        send(report("error", isOver, order, index, appId, posId));
    }

    public void ClickAd(String requestId) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("type", "click");
        body.put("requestId", requestId);
        body.put("adslotId", adslotId);
        send(body);
    }

    private Map<String, Object> report(String type, String isOver, String order, String index, String appId, String posId) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("type", type);
        body.put("requestId", headData == null ? null : headData.getRequestId());
        body.put("adslotId", adslotId);
        body.put("isOver", isOver);
        body.put("order", order);
        body.put("index", index);
        body.put("appId", appId);
        body.put("posId", posId);
        body.put("requestTime", startRequestTime);
        body.put("responseTime", responseTime);
        return body;
    }

    private void send(Map<String, Object> body) {
        final String json = new Gson().toJson(body);
        OkHttpUtils.postString().addHeader("Content-type", "application/json").url(Constant.baseApi + "report")
                .content(json).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.d(TAG, "report not sent: " + json + " " + e);
            }

            @Override
            public void onResponse(String response, int id) {
            }
        });
    }
}
