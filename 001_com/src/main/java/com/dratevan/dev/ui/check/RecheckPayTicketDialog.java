/*
 * Shows a full-screen ticket dialog that lists purchasable products and routes each choice to
 * PayMethodChooseDialog. When the view is created, the dialog zips two product queries and
 * registers on the EventBus. Until the lists arrive, only a loading bar is visible. Loaded
 * products become LNCheckPayContainer rows whose clicks come back to onClick, which reads the
 * product id, repair-card count and price from the row. The dialog closes itself on a close tap,
 * on the clear-record path (which opens a confirmation dialog), on a load failure, or when an
 * OpenEvent is posted. onDestroy disposes the requests, releases ImmersionBar and unregisters from
 * the bus.
 */
package com.dratevan.dev.ui.check;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentManager;

import com.gyf.barlibrary.ImmersionBar;
import com.dratevan.dev.R;
import com.dratevan.dev.event.OpenEvent;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.network.api.PayApi;
import com.dratevan.dev.network.bean.LNResponseError;
import com.dratevan.dev.network.bean.LNZip2Response;
import com.dratevan.dev.network.bean.PayProductInfo;
import com.dratevan.dev.network.bean.PayProductInfos;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.common.BaseDialogFragment;
import com.dratevan.dev.ui.dialog.TwoChoicesDialog;
import com.dratevan.dev.ui.widget.LNCheckPayContainer;

import io.reactivex.Maybe;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecheckPayTicketDialog extends BaseDialogFragment implements View.OnClickListener {
//region variables
    private Group contentContainer;
    private TextView clearTv;
    private LinearLayout containerLayout;

    private ImageView closeIv;

    private ProgressBar loadingBar;

    private ImmersionBar immersionBar;

    /**
     * Saved in onAttach and used as the Context for each LNCheckPayContainer built in
     * showProducts.
     */
    private Context context;
//endregion

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any exception from ImmersionBar setup is printed, so the dialog still shows without the
        // status-bar styling.
        try {
            immersionBar = ImmersionBar.with(this);
            initImmersionBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initImmersionBar() {
        if (null == immersionBar) {
            immersionBar = ImmersionBar.with(this);
        }

        immersionBar.transparentStatusBar()
                .statusBarDarkFont(true)
                .supportActionBar(true)
                .fitsSystemWindows(false)
                .keyboardEnable(true)
                .init();
    }

    /**
     * Builds a dialog with no arguments and shows it under the tag "reCheckPayTicketDialog".
     */
    public static void show2(FragmentManager fragmentManager) {
        RecheckPayTicketDialog dialog = new RecheckPayTicketDialog();
        dialog.show(fragmentManager, "reCheckPayTicketDialog");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.ln_recheck_pay_ticket_dialog, container, false);

        initViews(view);
        // Loading starts before EventBus registration. onDestroy undoes that registration.
        loadProducts();

        EventBus.getDefault().register(this);

        return view;
    }

    private void initViews(View v) {
        this.contentContainer = v.findViewById(R.id.ln_recheck_pay_content_container);
        this.clearTv = v.findViewById(R.id.ln_recheck_pay_ticket_dialog_clear_tv);
        this.containerLayout = v.findViewById(R.id.ln_recheck_pay_container);

        this.closeIv = v.findViewById(R.id.ln_recheck_pay_dialog_close_iv);

        this.loadingBar = v.findViewById(R.id.ln_recheck_pay_ticket_dialog_loading);

        clearTv.setOnClickListener(this);
        closeIv.setOnClickListener(this);

        contentContainer.setVisibility(View.INVISIBLE);
        closeIv.setVisibility(View.INVISIBLE);
    }

    //清空当前打卡记录
    private void showClearConfirm() {
        // The tracking event is sent before the confirmation dialog opens, so it is recorded even
        // if that show throws.
        EventTracker.INSTANCE.track("7_challenge_again_clear");

        try {
            TwoChoicesDialog.show(getFragmentManager(), "breakCheck1",
                    "提示", buildClearWarningText(), "取消", "确认", false);

            // This dialog dismisses itself once the confirmation dialog is shown, and the
            // confirmation dialog takes over from there. If the show throws, the dismiss is
            // skipped and this dialog stays open.
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private CharSequence buildClearWarningText() {
        String prefix = "确认后所有打卡记录";
        String highlight = "（包括已有的补签卡）";
        String postfix = "将被清除，可重新支付门票参与打卡活动！";

        // The three parts have 9, 10 and 19 characters. indexOf therefore gives index1 = 9, and
        // index2 = 9 + 10 = 19, out of a total length of 38.
        String value = prefix + highlight + postfix;
        int index1 = value.indexOf(highlight);
        int index2 = index1 + highlight.length();

        SpannableString sp = new SpannableString(value);
        // The text before and after the bracketed part is grey (#999999), and the bracketed part
        // from index1 to index2 uses #FD536E. EXCLUSIVE_EXCLUSIVE keeps the spans from growing if
        // text is inserted at their edges.
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, index1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FD536E")), index1, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), index2, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sp;
    }

    private void loadProducts() {
        requestProductInfos();
    }

    private void requestProductInfos() {
        // The two queries differ only in their first argument. Both pass 1 as the second.
        Maybe<PayProductInfos> componentA = PayApi.getProductInfo(1, 1);
        Maybe<PayProductInfos> componentB = PayApi.getProductInfo(2, 1);

        // zip emits only when both Maybes succeed. An error from either one goes to onLoadError.
        // If either completes empty, zip completes with no value, neither consumer runs, and the
        // loading bar stays.
        Maybe<LNZip2Response> zipped = Maybe.zip(componentA, componentB, new BiFunction<PayProductInfos, PayProductInfos, LNZip2Response>() {
            @Override
            public LNZip2Response apply(PayProductInfos payProductInfos, PayProductInfos payProductInfos2) throws Exception {
                return new LNZip2Response(payProductInfos, payProductInfos2);
            }
        });

        getDisposables().add(zipped.subscribe(new Consumer<LNZip2Response>() {
            @Override
            public void accept(LNZip2Response zip) throws Exception {
                onProductsLoaded(zip);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                onLoadError(throwable);
            }
        }));
    }

    private void onProductsLoaded(LNZip2Response zip) throws Exception {
        List<PayProductInfo> productInfos = null;
        if (null != zip) {
            PayProductInfos payProductInfos1 = (PayProductInfos) zip.getComponentA();
            PayProductInfos payProductInfos2 = (PayProductInfos) zip.getComponentB();

            productInfos = new ArrayList<>();
            // The rows keep this order: every product of the second response comes first. The code
            // checks both the response and its list for null.
            if (null != payProductInfos2 && null != payProductInfos2.getProducts()) {
                productInfos.addAll(payProductInfos2.getProducts());
            }

            // The first response adds at most one row, its first product, placed after the others.
            if (null != payProductInfos1) {
                List<PayProductInfo> list = payProductInfos1.getProducts();
                if (null != list && list.size() > 0) {
                    productInfos.add(list.get(0));
                }
            }
        }

        // A combined list that is still empty is treated like a failed load: a toast is shown and
        // the dialog closes.
        if (null == productInfos || productInfos.size() == 0) {
            ToastHelper.show("商品信息查询错误");
            dismiss();
            return;
        }

        loadingBar.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);
        closeIv.setVisibility(View.VISIBLE);
        showProducts(productInfos);
    }

    private void onLoadError(Throwable throwable) throws Exception {
        // Server-side errors show their own message. Any other throwable gets the generic retry
        // message.
        if (throwable instanceof LNResponseError) {
            ToastHelper.show(((LNResponseError) throwable).getError());
        } else {
            ToastHelper.show("网络错误，请重试");
        }

        dismiss();
    }

    private void showProducts(List<PayProductInfo> payProductInfos) {
        // Old rows are cleared, so repeated calls never duplicate the product list.
        if (containerLayout.getChildCount() > 0) {
            containerLayout.removeAllViews();
        }

        for (PayProductInfo item : payProductInfos) {
            // Each row gets this fragment as its click listener, so taps land in onClick's
            // LNCheckPayContainer branch.
            LNCheckPayContainer container = new LNCheckPayContainer(context, true);
            container.setOnClickListener(this);
            container.setData(item);
            containerLayout.addView(container);
        }
    }

//region override base
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a theme argument of -1, setStyle keeps the default theme and only removes the
        // title.
        setStyle(STYLE_NO_TITLE, -1);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (null != dialog.getWindow()) {
            // 0x80 alpha over black gives a half-transparent dark backdrop, and the window is
            // stretched to the full screen.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Together with the key listener below, this leaves the close icon, the clear action, a
        // product choice, a load failure or an OpenEvent as the only ways out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // The listener returns true for every back-key event, so the system never sees the back
        // press.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return isBackKey(dialog, keyCode, event);
            }
        });

        return dialog;
    }
//endregion

    //region override View.OnClickListener
    @Override
    public void onClick(View v) {
        if (R.id.ln_recheck_pay_dialog_close_iv == v.getId()) {
            EventTracker.INSTANCE.track("7_challenge_again_cancel");

            closeDialog();
        } else if(R.id.ln_recheck_pay_ticket_dialog_clear_tv == v.getId()) {
            showClearConfirm();
        } else if(v instanceof LNCheckPayContainer) {
            LNCheckPayContainer container = (LNCheckPayContainer)v;

            int productId = container.getProductId();
            int repairCard = container.getRepairCard();
            String priceStr = container.getPrice();
            // A row with a positive repair-card count goes to the package flow with 104 and that
            // count. Any other row uses 103 with a count of 0.
            if (repairCard > 0) {
                EventTracker.INSTANCE.track("7_challenge_again_package");
                showPayMethodDialog(productId, 104, repairCard, priceStr);
            } else {
                EventTracker.INSTANCE.track("7_challenge_again_ticket");
                showPayMethodDialog(productId, 103, 0, priceStr);
            }
        }
    }
    //endregion

    private void showPayMethodDialog(int productId, int payMethod, int specCount, String priceStr) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_product_id", productId);
        bundle.putInt("key_pay_method", payMethod);
        bundle.putInt("key_repair_card", specCount);
        bundle.putString("key_price", priceStr);
        // Always true here, so PayMethodChooseDialog receives the clear-record flag from this
        // screen.
        bundle.putBoolean("key_is_clear_record", true);

        PayMethodChooseDialog dialog = new PayMethodChooseDialog();
        dialog.setArguments(bundle);

        if (null != getActivity()) {
            // This dialog stays open underneath. It is closed later by onReCheckPayEvent when an
            // OpenEvent is posted.
            dialog.show(getActivity().getSupportFragmentManager(), "pay_method_choose_dialog");
        }
    }

    private void closeDialog() {
        dismiss();
    }

    /**
     * Runs on the main thread. The dismiss is wrapped in try/catch, so an exception is printed
     * rather than thrown out of the event delivery.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReCheckPayEvent(OpenEvent event) {
        try {
            dismiss();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every dismiss path in this class goes through here, and an exception from the base dismiss
     * is printed instead of propagated.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Disposing before unregistering drops any pending product request. All three steps
            // share one try, so an exception in an earlier step skips the later ones.
            getDisposables().dispose();
            if (null != immersionBar) {
                immersionBar.destroy();
            }

            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the key code is checked, so both the down and up events of the back key are consumed.
     * Other keys return false.
     */
    private static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
