/*
 * Bottom sheet that sells check-in products. onCreateView wires the views, hides the product area
 * and asks the server for a ticket discount. When that call ends, two zipped requests fetch the
 * products, which show as selectable LNCheckPayContainer rows. If an on-sale product's discount
 * started inside the two-hour window, a Timer posts ticks through a Handler to run a countdown;
 * when it finishes, the discount is requested again and the rows are rebuilt. Pressing pay hands
 * the chosen product to PayMethodChooseDialog and closes this sheet; onDestroy disposes the
 * requests and cancels the timer.
 */
package com.dratevan.dev.ui.check;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratevan.dev.R;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.network.api.CheckChallengeApi;
import com.dratevan.dev.network.api.PayApi;
import com.dratevan.dev.network.bean.LNResponseError;
import com.dratevan.dev.network.bean.LNZip2Response;
import com.dratevan.dev.network.bean.PayProductInfo;
import com.dratevan.dev.network.bean.PayProductInfos;
import com.dratevan.dev.network.bean.TicketDiscountResponse;
import com.dratevan.dev.ui.common.BaseDialogFragment;
import com.dratevan.dev.ui.start.register.CountdownClock;
import com.dratevan.dev.ui.widget.AgreementSpan;
import com.dratevan.dev.ui.widget.LNCheckPayContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Explanation: 优惠券支付弹窗
 */
public class CheckPayTicketDialog extends BaseDialogFragment implements View.OnClickListener
{
    /**
     * Fires every 100 ms while a countdown runs; created lazily in startCountdown and cancelled
     * and nulled by stopCountdown, so each countdown gets a new Timer.
     */
    private Timer timer;
    /**
     * Moves ticks from the Timer thread onto the Looper that was current when it was first
     * created, where the countdown views are updated; created once and reused.
     */
    private Handler handler;
    private TextView countdownText;
    private TextView countdownHintText;
    private Context context;
    private TextView termsText;
    private LinearLayout productContainer;
    private ViewGroup ticketContainer;
    private ProgressBar loadingBar;

    // 折扣持续时间限制
    private static final long discountWindowSeconds = 60 * 60 * 2L;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Kept for building product rows and the terms link span; onAttach runs before
        // onCreateView, where both are used.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.ln_check_pay_ticket_dialog, container, false);
        bindViews(rootView);
        requestDiscount();
        return rootView;
    }

    /**
     * 初始化控件
     */
    private void bindViews(View rootView)
    {
        ticketContainer = rootView.findViewById(R.id.ln_pay_ticket_dialog_container);
        termsText = rootView.findViewById(R.id.ln_pay_check_ticket_dialog_terms_tv);
        productContainer = rootView.findViewById(R.id.ln_check_pay_container);
        rootView.findViewById(R.id.ln_pay_check_ticket_pay_btn).setOnClickListener(this);
        loadingBar = rootView.findViewById(R.id.ln_pay_ticket_dialog_loading);
        countdownText = rootView.findViewById(R.id.ln_pay_check_ticket_pay_btn_content1);
        countdownHintText = rootView.findViewById(R.id.ln_pay_check_ticket_pay_btn_content2);
        setupTermsLink();
        // The product area starts hidden and only handleProducts shows it once products arrive;
        // the loading bar stays up until then.
        ticketContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * 查询折扣后的商品信息
     */
    private void requestDiscount()
    {
        // doFinally calls loadProducts once the discount call ends, whether it succeeds or fails;
        // onDiscountResponse ignores the discount result itself.
        getDisposables().add(CheckChallengeApi
                .postTicketDiscount()
                .doFinally(this::reloadProducts)
                .subscribe(CheckPayTicketDialog::onDiscountResponse));
    }

    /**
     * Adapter giving loadProducts the throwing signature that doFinally's Action needs.
     */
    private void reloadProducts() throws Exception
    {
        loadProducts();
    }

    private void loadProducts()
    {
        io.reactivex.Maybe<PayProductInfos> obs1 = PayApi.getProductInfo(1, 1);
        io.reactivex.Maybe<PayProductInfos> obs2 = PayApi.getProductInfo(2, 1);
        // zip calls handleProducts only when both requests succeed. An error from either goes to
        // handleProductError, and if either completes empty, neither handler runs.
        getDisposables().add(io.reactivex.Maybe.zip(obs1, obs2, LNZip2Response::new).subscribe(this::handleProducts, this::handleProductError));
    }

    private void handleProducts(LNZip2Response zipResponse) throws Exception
    {
        List<PayProductInfo> productInfos = null;
        if (zipResponse != null)
        {
            // Component A holds the first request's result and B the second's, matching the order
            // passed to zip.
            PayProductInfos ticketResponse = (PayProductInfos) zipResponse.getComponentA();
            PayProductInfos productResponse = (PayProductInfos) zipResponse.getComponentB();
            // Example: with 1 product in the first response and 3 in the second, the list is 4
            // long with the first response's item on top.
            productInfos = new ArrayList<>();
            if (ticketResponse != null)
            {
                List<PayProductInfo> tempList = ticketResponse.getProducts();
                if (tempList != null && tempList.size() > 0)
                {
                    // 只取第一个商品
                    productInfos.add(tempList.get(0));
                }
            }

            if (productResponse != null)
            {
                List<PayProductInfo> tempList = productResponse.getProducts();
                if (tempList != null)
                {
                    productInfos.addAll(tempList);
                }
            }
        }

        // A null zip result or an empty product list counts as a failure: a toast, then dismiss.
        if (productInfos == null || productInfos.size() == 0)
        {
            ToastHelper.show("商品信息查询错误");
            dismiss();
        }
        else
        {
            loadingBar.setVisibility(View.GONE);
            ticketContainer.setVisibility(View.VISIBLE);
            showProducts(productInfos);
        }
    }

    /**
     * An LNResponseError's server message is shown as is, and any other error gets the generic
     * network message; the dialog closes in both cases.
     */
    private void handleProductError(Throwable e) throws Exception
    {
        if (e instanceof LNResponseError)
        {
            ToastHelper.show(((LNResponseError) e).getError());
        }
        else
        {
            ToastHelper.show("网络错误，请重试");
        }
        dismiss();
    }

    private void showProducts(List<PayProductInfo> productInfos)
    {
        // Old rows are removed first because a finished countdown calls requestDiscount again,
        // which rebuilds the list.
        if (productContainer.getChildCount() > 0)
        {
            productContainer.removeAllViews();
        }

        long discountStartTime = -1;
        boolean isOnSale = false;
        for (PayProductInfo productInfo : productInfos)
        {
            LNCheckPayContainer container = new LNCheckPayContainer(context);
            container.setOnClickListener(this);
            container.setData(productInfo);
            productContainer.addView(container);
            // If several products are on sale, the last one's discount start time is the one used.
            if (productInfo.isOnSale())
            {
                isOnSale = true;
                discountStartTime = productInfo.getDiscountStartTime();
            }
        }

        // A start time of zero or below, or no product on sale, hides the countdown.
        if (isOnSale && discountStartTime > 0)
        {
            long curSeconds = System.currentTimeMillis() / 1000;
            // The start time is in epoch seconds, compared with the current time in seconds.
            // Example: a discount that started 1000 s ago leaves 7200 - 1000 = 6200 s; one that
            // started 7200 s or more ago leaves zero or less and the countdown hides.
            long seconds = discountWindowSeconds - (curSeconds - discountStartTime);
            if (seconds > 0)
            {
                // A start time in the future makes the remainder exceed the window, so it is
                // clamped to 7199 seconds.
                if (seconds >= discountWindowSeconds)
                {
                    seconds = discountWindowSeconds - 1;
                }
                startCountdown(new CountdownClock(seconds));
                setCountdownVisible(View.VISIBLE);
            }
            else
            {
                setCountdownVisible(View.GONE);
            }
        }
        else
        {
            setCountdownVisible(View.GONE);

        }
    }

    private void setCountdownVisible(int visible)
    {
        countdownText.setVisibility(visible);
        countdownHintText.setVisibility(visible);
    }

    private void startCountdown(final CountdownClock clock)
    {
        // Cancels any running timer first, so two timers do not tick the same views at once.
        stopCountdown();
        if (handler == null)
        {
            handler = new Handler();
        }

        if (timer == null)
        {
            timer = new Timer();
        }

        final Runnable task = () -> countdown(clock);
        // Starts at once with a 100 ms period; the TimerTask runs on the Timer's own thread, so it
        // only posts countdown to the handler instead of touching views.
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                handler.post(task);
            }
        }, 0, 100);
    }

    private void countdown(CountdownClock clock)
    {
        // On finish it hides the countdown, stops the timer and requests the discount again, which
        // leads to loadProducts and a rebuilt product list.
        if (clock.isFinished())
        {
            setCountdownVisible(View.GONE);
            stopCountdown();
            requestDiscount();
        }
        else
        {
            // Otherwise it advances the clock one tick and shows the formatted value.
            clock.tick();
            updateCountdownText(clock);
        }
    }

    private void updateCountdownText(CountdownClock clock)
    {
        countdownText.setText(clock.format());
    }

    private void stopCountdown()
    {
        try
        {
            // Nulling the field lets startCountdown create a fresh Timer, since a cancelled
            // java.util.Timer cannot schedule again.
            if (timer != null)
            {
                timer.cancel();
                timer = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 找到最后《365天打卡挑战协议》文案，设置其点击事件
     */
    private void setupTermsLink()
    {
        final String tip = termsText.getText().toString();
        SpannableString spannableString = new SpannableString(tip);
        // The span covers the final 《365天打卡挑战协议》 and leaves out the closing 。, so the text must
        // end with both because the offsets count back from its end. With a 40-character text, the
        // 13-character suffix starts the span at 27 and ends it at 39.
        spannableString.setSpan(new AgreementSpan(context),
                tip.length() - "《365天打卡挑战协议》。".length(),
                tip.length() - "。".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsText.setText(spannableString);
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the tint a LinkMovementMethod click would otherwise leave
        // on the span.
        termsText.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null)
        {
            // Window sizing is done here, once the dialog window exists: a full-width sheet that
            // wraps its content and sits at the bottom.
            dialog.getWindow()
                    .setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.ln_pay_check_ticket_dialog_bg);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onClick(View v)
    {
        // The pay button's id is checked first; a click on any product row goes to selectProduct.
        if (R.id.ln_pay_check_ticket_pay_btn == v.getId())
        {
            onPayClicked();
        }
        else if (v instanceof LNCheckPayContainer)
        {
            selectProduct((LNCheckPayContainer) v);
        }
    }

    /**
     * 选中购买的商品
     */
    private void selectProduct(LNCheckPayContainer containerView)
    {
        // Single choice: only the clicked row is marked chosen and every other row is cleared.
        int count = productContainer.getChildCount();
        View childAt;
        for (int i = 0; i < count; i++)
        {
            childAt = productContainer.getChildAt(i);
            if (childAt instanceof LNCheckPayContainer)
            {
                LNCheckPayContainer container = (LNCheckPayContainer) childAt;
                container.setChoose(container == containerView);
            }
        }
    }

    /**
     * 开始支付
     */
    private void onPayClicked()
    {
        int count = productContainer.getChildCount();
        int productId = -1;
        String price = "";
        int repairCard = 0;

        // Takes the first chosen row. If none is chosen, productId stays -1 and no pay dialog
        // opens, but this dialog still closes.
        for (int i = 0; i < count; i++)
        {
            View childAt = productContainer.getChildAt(i);
            if (childAt instanceof LNCheckPayContainer)
            {
                LNCheckPayContainer container = (LNCheckPayContainer) childAt;
                if (container.isChoose())
                {
                    productId = container.getProductId();
                    repairCard = container.getRepairCard();
                    price = container.getPrice();
                    break;
                }
            }
        }

        if (productId != -1)
        {
            // Rows with a positive repair card count use pay method 104 and pass that count; all
            // others use 103 with a count of 0.
            if (repairCard > 0)
            {
                showPayMethodDialog(productId, 104, repairCard, price);
            }
            else
            {
                showPayMethodDialog(productId, 103, 0, price);
            }
        }
        closeDialog();
    }

    /**
     * 展示支付方式选择框
     */
    private void showPayMethodDialog(int productId, int payMethod, int repairCardNum, String price)
    {
        // Product id, pay method, repair card count and price go to the next dialog in its
        // arguments bundle under these keys.
        Bundle arguments = new Bundle();
        arguments.putInt("key_product_id", productId);
        arguments.putInt("key_pay_method", payMethod);
        arguments.putInt("key_repair_card", repairCardNum);
        arguments.putString("key_price", price);

        PayMethodChooseDialog dialog = new PayMethodChooseDialog();
        dialog.setArguments(arguments);
        if (getActivity() != null)
        {
            // Shown on the activity's fragment manager rather than this fragment's, so it stays up
            // when this dialog is dismissed right after; skipped when detached.
            dialog.show(getActivity().getSupportFragmentManager(), "pay_method_choose_dialog");
        }
    }

    private void closeDialog()
    {
        dismiss();
    }

    @Override
    public void dismiss()
    {
        // Exceptions from the base dismiss are printed and dropped, so the error handlers and the
        // pay path can call it without crashing.
        try
        {
            super.dismiss();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try
        {
            // Disposing drops pending discount and product requests so their callbacks do not
            // reach the views after destroy; the timer is cancelled after that.
            getDisposables().dispose();
            stopCountdown();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Success consumer for the discount request; products are reloaded by doFinally instead,
     * whatever comes back.
     */
    private static void onDiscountResponse(TicketDiscountResponse errorResponse) throws Exception
    {
        // 结果无需处理
    }
}
