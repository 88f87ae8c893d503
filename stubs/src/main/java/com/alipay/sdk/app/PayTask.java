// Stand-in for the Alipay SDK's payment (a billing service that is not to be had here): an Alipay H5 pay page is
// recognised as an order, and every payment (app or H5) answers unpaid (resultStatus "6001", no return page) unless
// a test has called setPaid(true); then it answers paid ("9000") and an H5 payment returns to the order's return_url.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static boolean paid;

    public PayTask(Activity activity) {
    }

    /** For tests only: whether the payments that follow succeed. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /** The order of an Alipay H5 pay url, or "" for any other page. */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        return host != null && (host.equals("alipay.com") || host.endsWith(".alipay.com")) ? url : "";
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        return result;
    }

    public H5PayResultModel h5Pay(String orderInfo, boolean showLoading) {
        if (!paid) {
            return new H5PayResultModel("6001", "");
        }
        String returnUrl = Uri.parse(orderInfo).getQueryParameter("return_url");
        return new H5PayResultModel("9000", returnUrl == null ? "" : returnUrl);
    }
}
