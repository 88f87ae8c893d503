/*
 * Full-screen dialog that offers to restore history at a price fetched from the payment API.
 * onCreateView binds the buttons and starts loading product info. The first product returned sets
 * productId and the discounted price shown on the confirm button; an empty list or an error closes
 * the dialog. Both buttons log an event to EventTracker. Once a product has loaded, confirm opens
 * PayMethodChooseDialog with the product id, the price and a pay-method code, then closes this
 * dialog.
 */
package com.dratevan.dev.ui.start.login;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratevan.dev.R;
import com.dratevan.dev.network.api.PayApi;
import com.dratevan.dev.network.bean.PayProductInfo;
import com.dratevan.dev.network.bean.PayProductInfos;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.check.PayMethodChooseDialog;
import com.dratevan.dev.ui.common.BaseDialogFragment;
import com.dratevan.dev.ui.widget.DashedRoundRectDrawable;

import java.text.DecimalFormat;
import java.util.List;

public class RestoreHistoryDialog extends BaseDialogFragment implements View.OnClickListener {

    //购买产品ID
    private int productId;
    //商品价格
    private String price;
    //Btn
    private Button confirmButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, -1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ln_restore_history_dialog, container, false);
        bindViews(view);
        // Loading starts only after bindViews, so confirmButton is already bound when
        // onProductsLoaded sets its text.
        loadProductData2();
        return view;
    }

    private void bindViews(View view) {

        view.findViewById(R.id.restore_history_dialog_cancel_tv).setOnClickListener(this);

        confirmButton = view.findViewById(R.id.restore_history_dialog_confirm_tv);

        View cv = view.findViewById(R.id.restore_history_dialog_container);
        // The container's dashed rounded border comes from a DashedRoundRectDrawable set in code.
        cv.setBackground(new DashedRoundRectDrawable());

        confirmButton.setOnClickListener(this);
    }

    private void loadProductData2() {
        timber.log.Timber.d("loadProductData() called");
        // The subscription is kept in getDisposables(). No scheduler is applied here, so callbacks
        // run on whatever thread getProductInfo delivers on.
        getDisposables().add(
                PayApi.getProductInfo(18, 1)
                        .subscribe(this::onProductsLoaded, this::onLoadError));
    }

    private void onProductsLoaded(PayProductInfos productInfos) throws Exception {
        List<PayProductInfo> products = productInfos.getProducts();

        if (products != null && !products.isEmpty()) {
            // Only the first product is used; any others are ignored.
            PayProductInfo product = products.get(0);
            productId = product.getId();
            // The shown price is the list price minus the discount, both in cents. For example,
            // 1990 - 1000 = 990 becomes "9.90", and the button reads "9.90元恢复".
            price = formatPrice(product.getPrice() - product.getDiscountPrice());
            confirmButton.setText(String.format("%s元恢复", price));
        } else {
            // With nothing to sell, the dialog closes instead of showing a button without a price.
            dismiss();
        }
    }

    /**
     * Any load error closes the dialog; the throwable is not logged.
     */
    private void onLoadError(Throwable throwable) throws Exception {
        dismiss();
    }

    /**
     * 分转元
     * eg. 123 => 1.23
     */
    private String formatPrice(int price) {
        // Whole-yuan amounts print without decimals, so 1200 gives "12". Other amounts keep two
        // places, so 1250 gives "12.50".
        if (price % 100 == 0) {
            return String.format("%s", price / 100);
        }
        return new DecimalFormat("0.00").format(price / 100F);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.restore_history_dialog_cancel_tv) {
            EventTracker.INSTANCE.track("7_main_restore_later");
            dismiss();

        } else if (i == R.id.restore_history_dialog_confirm_tv) {
            EventTracker.INSTANCE.track("7_main_restore_buy");
            onConfirmRestore();
        }
    }

    private void onConfirmRestore() {
        // Confirm does nothing until onProductsLoaded has set a positive id and a non-empty price.
        if (productId <= 0 || TextUtils.isEmpty(price)) {
            return;
        }

        //选择支付方式
        showPayMethodDialog(productId, price);
    }

    private void showPayMethodDialog(int productId, String price) {
        Bundle arguments = new Bundle();
        arguments.putInt("key_product_id", productId);
        arguments.putInt("key_pay_method", 102);
        arguments.putString("key_price", price);

        PayMethodChooseDialog payMethodChooseDialog = new PayMethodChooseDialog();
        payMethodChooseDialog.setArguments(arguments);

        // Without a fragment manager, the payment dialog does not open and this dialog stays open.
        if (getFragmentManager() != null) {
            payMethodChooseDialog.show(getFragmentManager(), "pay_method_choose_dialog");
            dismiss();
        }

    }
}
