package com.dratevan.dev.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.safewebviewbridge.Type.PayType;
import com.dratevan.dev.ui.common.ActivityLauncher;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util2.RxSchedulers2;
import com.dratevan.dev.wxapi.WXPayEntryHelperActivity;

import io.reactivex.disposables.CompositeDisposable;

public class PayDialog extends Activity {
    Button wxPayButton;
    Button alipayButton;
    Button okButton;

    private int userId;
    private int price;
    private String orderNo;
    private String payAction;
    private String successTips;

    CompositeDisposable compositeDisposable;

    private int successWaitingSeconds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_dialog_layout);
        setFinishOnTouchOutside(false);
        compositeDisposable = new CompositeDisposable();

        userId = getIntent().getIntExtra("user_id", 0);
        price = getIntent().getIntExtra("price", 0);
        orderNo = getIntent().getStringExtra("order_no");
        payAction = getIntent().getStringExtra("pay_action");
        successTips = getIntent().getStringExtra("success_tips");
        successWaitingSeconds = getIntent().getIntExtra("success_waiting", 5);

        TextView message = findViewById(R.id.message);
        message.setText("支付" + String.format("%.2f", price / 100.0) + "元");

        wxPayButton = findViewById(R.id.wxButton);
        alipayButton = findViewById(R.id.alipayButton);
        okButton = findViewById(R.id.okButton);

        wxPayButton.setOnClickListener(v -> requestPay(orderNo, "wx"));
        alipayButton.setOnClickListener(v -> requestPay(orderNo, "alipay"));
        okButton.setOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        compositeDisposable.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void requestPay(String orderNo, String payType) {
        LinkedTreeMap<String, Object> config = new LinkedTreeMap<>();
        config.put("userid", userId);
        config.put("order_no", orderNo);
        config.put("pay_type", payType);
        config.put("pay_action", payAction);

        compositeDisposable.add(
            LoveNoteApiClient.getsLoveNoteApiServiceOtherWithCustomPath("/mall/pay/do/", App.getInstance().getAppComponent().moshi())
                .postPay(config)
                .compose(RxSchedulers2.applySchedulers())
                .subscribe(type -> {
                    startPayActivity(orderNo, payType, type);
                }, PayDialog::onPayError));
    }

    private void startPayActivity(String orderNo, String payType, BaseJsonType type) throws Exception{
        String payMessage = (String) type.getData();
        if (StringUtil.isNotEmpty(payMessage)) {
            ActivityLauncher.launchForResult(this, WXPayEntryHelperActivity.class,
                    new PayType(payMessage, orderNo, payType, payAction), 102);
        }
    }

    private static void onPayError(Throwable e) throws Exception {
        ToastHelper.show("支付失败");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                if (result.equals("success")) {
                    ((TextView) findViewById(R.id.title)).setText("通知");
                    ((TextView) findViewById(R.id.message)).setText(successTips);
                    okButton.setVisibility(View.VISIBLE);
                    wxPayButton.setVisibility(View.GONE);
                    alipayButton.setVisibility(View.GONE);
                } else if (result.equals("fail")) {
                    ToastHelper.show("支付失败");
                    finish();
                } else if (result.equals("cancel")) {
                    ToastHelper.show("取消支付");
                    finish();
                } else if (result.equals("invalid")) {
                    ToastHelper.show("未安装支付控件");
                    finish();
                }
            } else if (resultCode == RESULT_CANCELED) {
                ToastHelper.show("取消支付");
                finish();
            } else {
                ToastHelper.show("支付失败");
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
