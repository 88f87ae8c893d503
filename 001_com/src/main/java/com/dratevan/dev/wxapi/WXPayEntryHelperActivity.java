package com.dratevan.dev.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.sdk.app.PayTask;
import com.dratevan.dev.safewebviewbridge.Type.PayType;
import com.dratevan.dev.ui.common.ActivityArguments;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import javax.inject.Inject;

/**
 * Pays one order that the backend created (the PayType in the ARGUMENTS extra: prepay data, order number,
 * channel, action) and answers the caller with its own extras and "pay_result": success, fail, cancel, or invalid when the
 * channel's payment app is missing. "wx" pays through the WeChat app, whose answer comes back to this activity
 * under the name WeChat calls (.wxapi.WXPayEntryActivity, an alias in the manifest); "alipay" pays through the
 * Alipay SDK. Any other channel has no payment control on this device.
 */
public class WXPayEntryHelperActivity extends Activity implements IWXAPIEventHandler {
    /** The WeChat app id, the same placeholder App gives the share SDK. */
    static final String WX_APP_ID = "YOUR_WEIXIN_APP_ID";

    @Inject
    Gson gson;

    private IWXAPI wxApi;
    /** The caller's extras (gift_id, repair_card, is_clear_record ...), handed back with the result. */
    private Bundle request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        request = getIntent().getExtras();
        // WeChat's answer starts this activity again under its alias.
        if (wxApi.handleIntent(getIntent(), this)) {
            return;
        }
        PayType payType = getIntent().getParcelableExtra(ActivityArguments.ARGUMENTS);
        if (payType == null) {
            finishWith("fail");
        } else if ("wx".equals(payType.getChannel())) {
            payWithWeChat(payType.getData());
        } else if ("alipay".equals(payType.getChannel())) {
            payWithAlipay(payType.getData());
        } else {
            finishWith("invalid");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /** prepayData: the backend's JSON with WeChat's pay parameters. */
    private void payWithWeChat(String prepayData) {
        if (!wxApi.isWXAppInstalled()) {
            finishWith("invalid");
            return;
        }
        JsonObject json = gson.fromJson(prepayData, JsonObject.class);
        PayReq request = new PayReq();
        request.appId = json.get("appid").getAsString();
        request.partnerId = json.get("partnerid").getAsString();
        request.prepayId = json.get("prepayid").getAsString();
        request.nonceStr = json.get("noncestr").getAsString();
        request.timeStamp = json.get("timestamp").getAsString();
        request.packageValue = json.get("package").getAsString();
        request.sign = json.get("sign").getAsString();
        if (!wxApi.sendReq(request)) {
            finishWith("fail");
        }
    }

    /** orderInfo: the signed Alipay order string. The SDK blocks, so it runs off the main thread. */
    private void payWithAlipay(final String orderInfo) {
        new Thread(() -> {
            Map<String, String> result = new PayTask(this).payV2(orderInfo, true);
            String status = result.get("resultStatus");
            runOnUiThread(() -> finishWith("9000".equals(status) ? "success"
                    : "6001".equals(status) ? "cancel" : "fail"));
        }).start();
    }

    @Override
    public void onReq(BaseReq request) {
    }

    @Override
    public void onResp(BaseResp response) {
        finishWith(response.errCode == BaseResp.ErrCode.ERR_OK ? "success"
                : response.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "cancel" : "fail");
    }

    private void finishWith(String payResult) {
        Intent result = new Intent();
        if (request != null) result.putExtras(request);
        setResult(RESULT_OK, result.putExtra("pay_result", payResult));
        finish();
    }
}
