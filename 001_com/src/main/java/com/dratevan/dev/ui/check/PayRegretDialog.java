/*
 * Shows a purchase dialog for one product and starts payment for it. When the view is inflated,
 * initViews requests the product list using the pay-method code chosen by the Huawei-pay argument.
 * It stores the first product's id and shows its price, either in the Huawei group or in the
 * WeChat and Alipay group. A tap on a payment container creates a pre-pay order for the stored
 * productId and the user id from the arguments. A successful order is wrapped in a PayType and
 * handed to WXPayEntryHelperActivity. Every Rx subscription goes into getDisposables(), which
 * onDestroy disposes.
 */
package com.dratevan.dev.ui.check;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.dratevan.dev.R;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.network.api.PayApi;
import com.dratevan.dev.network.bean.PayProductInfo;
import com.dratevan.dev.network.bean.PayProductInfos;
import com.dratevan.dev.network.bean.PrePayOrder;
import com.dratevan.dev.safewebviewbridge.Type.PayType;
import com.dratevan.dev.ui.common.ActivityLauncher;
import com.dratevan.dev.ui.common.BaseDialogFragment;
import com.dratevan.dev.wxapi.WXPayEntryHelperActivity;

import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.List;

public class PayRegretDialog extends BaseDialogFragment implements View.OnClickListener {
//region const value
    public static final String ARG_KEY = "arg_key";
    /**
     * This key and the Huawei key are read from the nested Bundle stored under ARG_KEY, not from
     * the fragment arguments themselves, so a caller must put both inside that inner bundle.
     */
    public static final String USER_ID_KEY = "user_id_key";
    public static final String USE_HUAWEI_PAY_KEY = "use_huawei_pay_key";
//endregion

//region variables
    private Group otherPayGroup;
    private Group huaweiPayGroup;

    private TextView titleTv;
    private TextView aliPriceTv;
    private TextView wxPriceTv;
    private TextView huaweiPriceTv;

    private ProgressBar loadingBar;

    /**
     * Created lazily by formatPrice, and only for a price with a fractional part. After that it is
     * reused.
     */
    private DecimalFormat priceFormat;
    /**
     * Set by handleProductLoadedResult and sent with every pre-pay order, so the order uses the
     * product whose price is on screen.
     */
    private int     productId;
//endregion

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.ln_pay_regret_dialog, container, false);

        initViews(view);
        return view;
    }

    private void initViews(View v) {
        this.otherPayGroup = v.findViewById(R.id.ln_pay_regret_other_pay_group);
        this.huaweiPayGroup = v.findViewById(R.id.ln_pay_regret_huawei_pay_group);

        this.titleTv = v.findViewById(R.id.ln_pay_regret_dialog_title_tv);
        this.aliPriceTv = v.findViewById(R.id.ln_pay_regret_ali_price);
        this.wxPriceTv = v.findViewById(R.id.ln_pay_regret_wx_price);
        this.huaweiPriceTv = v.findViewById(R.id.ln_pay_regret_huawei_price);

        this.loadingBar = v.findViewById(R.id.ln_pay_regret_loading);

        v.findViewById(R.id.ln_pay_regret_ali_container).setOnClickListener(this);
        v.findViewById(R.id.ln_pay_regret_wx_container).setOnClickListener(this);
        v.findViewById(R.id.ln_pay_regret_huawei_container).setOnClickListener(this);

        // The load starts after every view field above is assigned, because its callbacks write to
        // those views.
        loadProductInfo(isUseHuaweiPay());
    }

    /**
     * Returns null when there are no arguments. Both getters below turn that null into their
     * defaults.
     */
    private Bundle getArgsBundle() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            return bundle.getBundle(ARG_KEY);
        }
        return null;
    }

    private int getUserId() {
        Bundle bundle = getArgsBundle();
        if (null != bundle) {
            // If the user id is missing, -1 is sent to createPrePayOrderWithUserId.
            return bundle.getInt(USER_ID_KEY, -1);
        }
        return -1;
    }

    private boolean isUseHuaweiPay() {
        Bundle bundle = getArgsBundle();
        if (null != bundle) {
            return bundle.getBoolean(USE_HUAWEI_PAY_KEY, false);
        }
        return false;
    }

    private void loadProductInfo(boolean useHuaweiPay) {
        // The same payMethodCode value is passed again in createPrePayOrder, so both requests use
        // the same code.
        getDisposables().add(PayApi.getProductInfo(7, payMethodCode(useHuaweiPay)).subscribe(new Consumer<PayProductInfos>() {
            @Override
            public void accept(PayProductInfos payProductInfos) throws Exception {
                handleProductLoadedResult(useHuaweiPay, payProductInfos);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleProductLoadError(throwable);
            }
        }));
    }

    private void handleProductLoadedResult(boolean useHuaweiPay, PayProductInfos payProductInfos) throws Exception {
        List<PayProductInfo> products = payProductInfos.getProducts();
        // A null or empty list gets the same toast and dismissal as a network error.
        if (null == products || products.size() <= 0) {
            ToastHelper.show("商品查询失败");
            dismiss();

            return;
        }

        // Only the first product is used. Any further products in the response are ignored.
        PayProductInfo info = products.get(0);
        this.productId = info.getId();
        showPrice(info, useHuaweiPay);
    }

    private void handleProductLoadError(Throwable throwable) throws Exception {
        ToastHelper.show("商品查询失败");
        dismiss();
    }

    private void showPrice(PayProductInfo info, boolean useHuaweiPay) {
        this.loadingBar.setVisibility(View.GONE);

        this.titleTv.setVisibility(View.VISIBLE);
        this.titleTv.setText(String.format("购买%s", info.getName()));

        // For example, a net price of 1990 cents gives "(19.90元)", and 2000 cents gives "(20元)".
        String price = String.format("(%s元)", formatPrice(info));
        // Only one group is made visible, so the Huawei container and the other two containers
        // never show together from this code.
        if (useHuaweiPay) {
            this.huaweiPayGroup.setVisibility(View.VISIBLE);
            this.huaweiPriceTv.setText(price);
        } else {
            this.otherPayGroup.setVisibility(View.VISIBLE);

            this.wxPriceTv.setText(price);
            this.aliPriceTv.setText(price);
        }
    }

    private String formatPrice(PayProductInfo info) {
        // prices are in cents
        int n = info.getPrice() - info.getDiscountPrice();
        if (n % 100 == 0) {
            return String.format("%s", n / 100);
        }

        if (null == this.priceFormat) {
            this.priceFormat = new DecimalFormat("0.00");
        }

        // The float division keeps the cents: 1990 becomes 19.9, and the "0.00" pattern renders it
        // as "19.90".
        return this.priceFormat.format((float) n / 100);
    }

    //region override base
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (null != dialog.getWindow()) {
            // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own
            // background is drawn.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }

        // Cancelable is left at its default, so the back key can still close this dialog, but a
        // touch outside it cannot.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
    //endregion

    //region override View.OnClickListener
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ln_pay_regret_ali_container:
                // These codes must match payMethodName: 2 maps to "alipay", 1 to "wx" and 4 to
                // "huawei". Any other code yields an empty name, and startPay rejects it.
                createPrePayOrder(2);

                break;
            case R.id.ln_pay_regret_wx_container:
                createPrePayOrder(1);

                break;
            case R.id.ln_pay_regret_huawei_container:
                createPrePayOrder(4);

                break;
            default:
        }
    }
    //endregion

    private void createPrePayOrder(int code) {
        // The product-query code, the chosen container's code and the user id travel together in
        // one request.
        getDisposables().add(PayApi.createPrePayOrderWithUserId(productId,
                payMethodCode(isUseHuaweiPay()), code, getUserId()).subscribe(new Consumer<PrePayOrder>() {
            @Override
            public void accept(PrePayOrder prePayOrder) throws Exception {
                handleCreateOrderResult(code, prePayOrder);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleCreateOrderError(throwable);
            }
        }));
    }

    private void handleCreateOrderResult(int code, PrePayOrder prePayOrder) throws Exception {
        startPay(prePayOrder, code);
    }

    private static void handleCreateOrderError(Throwable throwable) throws Exception {
        ToastHelper.show("创建订单失败");
    }

    private void startPay(PrePayOrder prePayOrder, int code) {
        String payMethodName = payMethodName(code);
        PrePayOrder.OrderInfo orderInfo = prePayOrder.getOrderInfo();
        PrePayOrder.PrePayData prePayData = prePayOrder.getPrePayData();

        // An unmapped code, or a response that lacks the order info or the pre-pay data, ends the
        // flow with a toast and launches nothing.
        if (TextUtils.isEmpty(payMethodName) || null == orderInfo || null == prePayData) {
            ToastHelper.show("创建订单失败");
            return;
        }

        // The pre-pay payload, the order number and the method name are bundled with the fixed
        // "native" string for the payment activity.
        PayType type = new PayType(prePayData.getData(), orderInfo.getOrderNum(), payMethodName, "native");

        if (null != getActivity()) {
            // When the fragment is detached, getActivity() is null and the launch is skipped
            // silently.
            ActivityLauncher.launch(getActivity(), WXPayEntryHelperActivity.class, type, 102);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here drops any pending product or order request, so its callbacks do not run
        // against a destroyed dialog.
        getDisposables().dispose();
    }

    /**
     * Returns 3 for Huawei pay and 1 otherwise. The code is sent as the second argument of both
     * PayApi calls.
     */
    private int payMethodCode(boolean useHuaweiPay) {
        if (useHuaweiPay) {
            return 3;
        } else {
            return 1;
        }
    }

    /**
     * Codes other than 1, 2 and 4 return the empty string, which startPay treats as a failure.
     */
    private String payMethodName(int code) {
        String str = "";
        if (code == 1) {
            str = "wx";
        } else if (code == 2) {
            str = "alipay";
        } else if (code == 4) {
            str = "huawei";
        }

        return str;
    }
}
