/*
 * Shows a non-cancelable sheet offering two payment channels for a product, reading every input
 * (product id, price, pay method, repair card count, clear-record flag, gift id) from the fragment
 * arguments. Tapping a channel requests a pre-pay order through PayApi, and the success handler
 * hands the result to submitPayment, which starts WXPayEntryHelperActivity with a PayType plus the
 * argument extras and then dismisses. Each channel has its own in-flight flag, so repeat taps are
 * ignored until that request finishes. Both subscriptions go into getDisposables(), which
 * onDestroy disposes. Errors only show a toast and leave the dialog open.
 */
package com.dratevan.dev.ui.check;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratevan.dev.R;
import com.dratevan.dev.network.api.PayApi;
import com.dratevan.dev.network.bean.LNResponseError;
import com.dratevan.dev.network.bean.PrePayOrder;
import com.dratevan.dev.safewebviewbridge.Type.PayType;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.common.BaseDialogFragment;
import com.dratevan.dev.wxapi.WXPayEntryHelperActivity;

public class PayMethodChooseDialog extends BaseDialogFragment implements View.OnClickListener {

    public static final String KEY_PRODUCT_ID = "key_product_id";
    public static final String KEY_PAY_METHOD = "key_pay_method";
    public static final String KEY_REPAIR_CARD = "key_repair_card";
    public static final String KEY_PRICE = "key_price";
    public static final String KEY_IS_CLEAR_RECORD = "key_is_clear_record";
    public static final String KEY_GIFT_ID = "key_gift_id";

    /**
     * Fallbacks used when a key is missing or the arguments bundle is null; a pay method of 0
     * later stops the payment activity from being launched.
     */
    private static final int DEFAULT_PRODUCT_ID = -1;
    private static final int DEFAULT_PAY_METHOD = 0;
    private static final int DEFAULT_REPAIR_CARD = 0;
    private static final int DEFAULT_GIFT_ID = -1;
    private static final boolean DEFAULT_IS_CLEAR_RECORD = false;

    /**
     * Per-channel guards, set before a request is sent, so a second tap on the same channel during
     * a request does nothing; the two flags are independent, so both channels can have a request
     * running at once.
     */
    private boolean aliPaying;
    private boolean wechatPaying;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ln_pay_method_choose_dialog, container, false);
        bindViews(root);
        return root;
    }

    /**
     * When no price is given (missing key, null bundle or empty string), both channel containers
     * are hidden and only the close icon can be used; otherwise both show the same price text
     * exactly as passed, with no formatting.
     */
    private void bindViews(View root) {
        root.findViewById(R.id.ln_pay_method_choose_dialog_close_iv).setOnClickListener(this);
        root.findViewById(R.id.ln_pay_method_choose_dialog_ali_container).setOnClickListener(this);
        root.findViewById(R.id.ln_pay_method_choose_dialog_wechat_container).setOnClickListener(this);

        View aliContainer = root.findViewById(R.id.ln_pay_method_choose_dialog_ali_container);
        View wechatContainer = root.findViewById(R.id.ln_pay_method_choose_dialog_wechat_container);

        String price = getPrice();
        if (TextUtils.isEmpty(price)) {
            aliContainer.setVisibility(View.GONE);
            wechatContainer.setVisibility(View.GONE);
        } else {
            aliContainer.setVisibility(View.VISIBLE);
            wechatContainer.setVisibility(View.VISIBLE);

            TextView aliPriceTv = root.findViewById(R.id.ln_pay_method_choose_dialog_ali_price);
            TextView wechatPriceTv = root.findViewById(R.id.ln_pay_method_choose_dialog_wechat_price);
            aliPriceTv.setText(price);
            wechatPriceTv.setText(price);
        }
    }

    /**
     * Returns an empty string rather than null when absent, which bindViews treats as "no price".
     */
    private String getPrice() {
        Bundle bundle = getArguments();
        return null != bundle ? bundle.getString(KEY_PRICE, "") : "";
    }

    private int getProductId() {
        Bundle bundle = getArguments();
        return null != bundle ? bundle.getInt(KEY_PRODUCT_ID, DEFAULT_PRODUCT_ID) : DEFAULT_PRODUCT_ID;
    }

    private int getPayMethod() {
        Bundle bundle = getArguments();
        return null != bundle ? bundle.getInt(KEY_PAY_METHOD, DEFAULT_PAY_METHOD) : DEFAULT_PAY_METHOD;
    }

    private int getRepairCard() {
        Bundle bundle = getArguments();
        return null != bundle ? bundle.getInt(KEY_REPAIR_CARD, DEFAULT_REPAIR_CARD) : DEFAULT_REPAIR_CARD;
    }

    private boolean isClearRecord() {
        Bundle bundle = getArguments();
        return null != bundle ? bundle.getBoolean(KEY_IS_CLEAR_RECORD, DEFAULT_IS_CLEAR_RECORD) : DEFAULT_IS_CLEAR_RECORD;
    }

    private int getGiftId() {
        Bundle bundle = getArguments();
        return null != bundle ? bundle.getInt(KEY_GIFT_ID, DEFAULT_GIFT_ID) : DEFAULT_GIFT_ID;
    }

    /**
     * Removes the title bar and makes the window background transparent so only the inflated
     * layout shows; back presses and outside touches do not dismiss, leaving the close icon and
     * launchPayActivity as the ways this class dismisses itself.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (null != dialog.getWindow()) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ln_pay_method_choose_dialog_close_iv) {
            EventTracker.INSTANCE.trackEvent("6_challenge_pay_cancel");
            closeDialog();
        } else if (id == R.id.ln_pay_method_choose_dialog_ali_container) {
            payByAlipay();
        } else if (id == R.id.ln_pay_method_choose_dialog_wechat_container) {
            payByWechat();
        }
    }

    private void payByAlipay() {
        if (!aliPaying) {
            aliPaying = true;
            // The flag stays set until resetAliFlag runs through doFinally. The third createPrePayOrder
            // argument is 2 here and 1 for WeChat, matching the "alipay" and "wx" channel names
            // passed on later.
            getDisposables().add(PayApi.createPrePayOrder(getProductId(), 1, 2).doFinally(this :: resetAliFlag).subscribe(this :: onAliPrepayOrder, PayMethodChooseDialog :: onAliError));
        }
    }

    /**
     * doFinally fires after success, after error and on disposal, so the guard is cleared in each
     * of those cases.
     */
    private void resetAliFlag() throws Exception {
        aliPaying = false;
    }

    private void onAliPrepayOrder(PrePayOrder prePayOrder) throws Exception {
        submitPayment(prePayOrder.getPrePayData(), prePayOrder.getOrderInfo(), "alipay");
    }

    /**
     * A server-side LNResponseError shows its own message; any other throwable shows a generic
     * "network error, please retry" toast. The dialog stays open so the user can tap again.
     */
    private static void onAliError(Throwable throwable) throws Exception {
        if (throwable instanceof LNResponseError) {
            ToastHelper.show(((LNResponseError) throwable).getError());
        } else {
            ToastHelper.show("网络错误，请重试");
        }
    }

    /**
     * Same flow as payByAlipay with its own guard, ending in the "wx" channel.
     */
    private void payByWechat() {
        if (!wechatPaying) {
            wechatPaying = true;
            getDisposables().add(PayApi.createPrePayOrder(getProductId(), 1, 1).doFinally(this :: resetWechatFlag).subscribe(this :: onWechatPrepayOrder, PayMethodChooseDialog :: onWechatError));
        }
    }

    private void resetWechatFlag() throws Exception {
        wechatPaying = false;
    }

    private void onWechatPrepayOrder(PrePayOrder prePayOrder) throws Exception {
        submitPayment(prePayOrder.getPrePayData(), prePayOrder.getOrderInfo(), "wx");
    }

    /**
     * Same handling as onAliError.
     */
    private static void onWechatError(Throwable throwable) throws Exception {
        if (throwable instanceof LNResponseError) {
            ToastHelper.show(((LNResponseError) throwable).getError());
        } else {
            ToastHelper.show("网络错误，请重试");
        }
    }

    /**
     * Payment starts only when both order parts exist and the pre-pay data string and order number
     * are non-empty; otherwise nothing happens, no toast is shown and the dialog stays open.
     */
    private void submitPayment(PrePayOrder.PrePayData prePayData, PrePayOrder.OrderInfo orderInfo, String channel) {
        if (null != prePayData && null != orderInfo && !TextUtils.isEmpty(prePayData.getData()) && !TextUtils.isEmpty(orderInfo.getOrderNum())) {
            launchPayActivity(prePayData.getData(), orderInfo.getOrderNum(), channel);
        }
    }

    /**
     * The result is delivered to the host activity, not to this fragment, because
     * startActivityForResult is called on getActivity(). The dialog is dismissed whether or not
     * the activity was started, so with pay method 0 or no activity it simply closes.
     */
    private void launchPayActivity(String prePayData, String orderNum, String channel) {
        PayType payType = new PayType(prePayData, orderNum, channel, "native");
        // the pay method doubles as the request code; 0 means no result is expected
        if (null != getActivity() && 0 != getPayMethod()) {
            Intent intent = new Intent(getActivity(), WXPayEntryHelperActivity.class);
            intent.putExtra("ARGUMENTS", (android.os.Parcelable) payType);
            intent.putExtra("repair_card", getRepairCard());
            intent.putExtra("is_clear_record", isClearRecord());
            intent.putExtra("gift_id", getGiftId());
            getActivity().startActivityForResult(intent, getPayMethod());
        }
        closeDialog();
    }

    private void closeDialog() {
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // An exception from getDisposables().add() is printed rather than thrown out of
            // onDestroy, after the base teardown has already run.
            getDisposables().dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
