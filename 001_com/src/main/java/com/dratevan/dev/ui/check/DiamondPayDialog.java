/*
 * Shows a non-cancelable dialog that lets the user pay a product price in diamonds, either
 * directly by product id or together with a question to be published. A factory stores the product
 * and the kind in the arguments, and the private getters read them back, with fallbacks when
 * arguments are absent. Each resume loads the balance through PayApi, which decides whether
 * confirm is enabled and records balanceDiff. Confirm builds the request for the stored kind and
 * routes success or failure to kind-specific handlers. Subscriptions go into getDisposables() and
 * are cleared in onDestroy.
 */
package com.dratevan.dev.ui.check;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.event.CodeEvent;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.net.api.ExternalLinkMaker;
import com.dratevan.dev.network.api.PayApi;
import com.dratevan.dev.network.bean.LNResponseError;
import com.dratevan.dev.network.bean.PayWithDiamondResult;
import com.dratevan.dev.network.bean.SubmitQuestionRequest;
import com.dratevan.dev.network.bean.UserAsset;
import com.dratevan.dev.network.bean.UserAssets;
import com.dratevan.dev.network.util.InfoUtil;
import com.dratevan.dev.persistence.model.AiyaUser;
import com.dratevan.dev.persistence.preferences.AiyaPreferences;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.ui.common.BaseDialogFragment;
import com.dratevan.dev.ui.question.event.QuestionSubmitSuccessEvent;
import com.dratevan.dev.util.LNJumpUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;

/**
 * @description 钻石支付对话框
 */
public class DiamondPayDialog extends BaseDialogFragment implements View.OnClickListener, HasUserInjection {

    /**
     * Argument keys shared by the two factories and the getters below; a value written under one
     * constant must be read back with the same constant.
     */
    private static final String PRODUCT_ID_KEY = "product_id_key";
    private static final String PRODUCT_NAME_KEY = "product_name_key";
    private static final String PRODUCT_PRICE_KEY = "product_price_key";
    private static final String CHECKED_DAY_KEY = "checked_day_key";
    private static final String QUESTION_DATA_KEY = "question_data_key";
    /**
     * Server error codes from LNResponseError that handlePayError treats specially: each shows its
     * own toast, posts a CodeEvent with the code and closes the dialog, while any other code only
     * shows a toast and leaves the dialog open.
     */
    private static final int ERROR_NOT_TODAY = -1015;
    private static final int ERROR_CONDITION_NOT_MET = -12;
    private static final String KIND_KEY = "kind_key";
    /**
     * Values stored under KIND_KEY; createPayRequest branches on them, and a missing kind reads
     * back as -1, which matches neither.
     */
    private static final int KIND_DIRECT = 0;
    private static final int KIND_QUESTION = 1;
    private TextView titleTv;
    private TextView priceTv;
    private TextView ownedDiamondTv;
    private TextView chargeTv;
    private TextView confirmTv;
    private ImageView enterIv;
    private ProgressBar loadingBar;
    /**
     * Balance minus price from the last balance load, passed to PaySuccessDialog after a direct
     * payment; for example 30 owned and a price of 10 gives 20.
     */
    private long balanceDiff;

    /**
     * 用户数据
     */
    @Inject
    UserPreferences userRepository;

    /**
     * Source of the current user, read in buildQuestionJson to fill the questioner id.
     */
    @Inject
    AiyaPreferences dataStore;

    /**
     * Used by buildQuestionJson to reach the injected fields, which stay package-visible so the
     * members injector can assign them.
     */
    public UserPreferences getUserRepository() {
        return userRepository;
    }

    public AiyaPreferences getDataStore() {
        return dataStore;
    }

    /**
     * Builds a direct-kind dialog; day is kept only to be handed to PaySuccessDialog after a
     * successful payment.
     */
    public static DiamondPayDialog newInstance(int productId, String productName, int productPrice, String day) {

        Bundle args = new Bundle();
        args.putInt(PRODUCT_ID_KEY, productId);
        args.putString(PRODUCT_NAME_KEY, productName);
        args.putInt(PRODUCT_PRICE_KEY, productPrice);
        args.putString(CHECKED_DAY_KEY, day);
        args.putInt(KIND_KEY, KIND_DIRECT);

        DiamondPayDialog fragment = new DiamondPayDialog();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Question info
     * <p>
     * 付支定问题用
     */
    public static DiamondPayDialog newQuestionInstance(int productId, String productName, int productPrice, Bundle questionData) {

        // questionData must carry "content_key", "reward_key" and "anonymity_key", which
        // buildQuestionJson reads; no check day is stored, so getCheckedDay falls back to its
        // default for this kind.
        Bundle args = new Bundle();
        args.putInt(PRODUCT_ID_KEY, productId);
        args.putString(PRODUCT_NAME_KEY, productName);
        args.putInt(PRODUCT_PRICE_KEY, productPrice);
        args.putBundle(QUESTION_DATA_KEY, questionData);
        args.putInt(KIND_KEY, KIND_QUESTION);

        DiamondPayDialog fragment = new DiamondPayDialog();
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Views are found and product info shown here, before onResume starts the balance load, so
        // the balance handlers find their views set.
        View view = inflater.inflate(R.layout.ln_diamond_pay_dialog, container, false);
        bindViews(view);

        return view;
    }

    private void bindViews(View view) {

        titleTv = (TextView) view.findViewById(R.id.ln_diamond_pay_dialog_title_tv);
        priceTv = (TextView) view.findViewById(R.id.ln_diamond_pay_dialog_price_tv);
        ownedDiamondTv = (TextView) view.findViewById(R.id.ln_diamond_pay_dialog_owned_diamond_tv);
        chargeTv = (TextView) view.findViewById(R.id.ln_diamond_pay_dialog_charge_tv);
        confirmTv = (TextView) view.findViewById(R.id.ln_diamond_pay_dialog_confirm_tv);
        enterIv = (ImageView) view.findViewById(R.id.ln_diamond_pay_dialog_enter_iv);
        loadingBar = (ProgressBar) view.findViewById(R.id.ln_diamond_pay_dialog_loading);

        chargeTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        enterIv.setOnClickListener(this);
        view.findViewById(R.id.ln_diamond_pay_dialog_close_iv).setOnClickListener(this);

        // Must run after the fields above are assigned because it writes into titleTv and priceTv.
        showProductInfo();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the title bar and makes the window background transparent so only the inflated
        // layout shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Back press and outside touches do not close the dialog; in this class it closes through
        // the close icon, a failed balance load or a payment outcome.
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    private void showProductInfo() {

        titleTv.setText(getProductName());
        priceTv.setText(String.valueOf(getProductPrice()));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Queried on every resume rather than once, so a balance changed while the dialog was in
        // the background, for example through the recharge page, is read again; the result goes to
        // handleAssets or handleAssetsError.
        Disposable disposable = PayApi
                .getUserAssets(1)
                .subscribe(this::handleAssets, this::handleAssetsError);
        getDisposables().add(disposable);
    }

    /**
     * 显示用户的余额
     * <p>
     * 处理用户资产查询结果
     */
    private void handleAssets(UserAssets assets) throws Exception {

        // Only the first asset's amount is used; a null or empty list counts as a zero balance,
        // which is insufficient for any positive price.
        List<UserAsset> userAssets = assets.getUserAssets();
        if (userAssets != null && userAssets.size() > 0) {
            onBalanceLoaded(userAssets.get(0).getAmount());
        } else {
            onBalanceLoaded(0);
        }
    }

    /**
     * 处理用户资产查询结果（失败）
     */
    private void handleAssetsError(Throwable throwable) throws Exception {
        // A failed load closes the dialog rather than leaving confirm in an undecided state; an
        // LNResponseError adds its code to the toast.
        if (throwable instanceof LNResponseError) {
            showToastAndDismiss(String.format("查询钻石错误[%s]", ((LNResponseError) throwable).getCode()));

        } else {
            showToastAndDismiss("查询钻石错误");
        }
    }

    /**
     * 用户的钻石余额已经获取
     */
    private void onBalanceLoaded(long diamond) {
        // Hides the spinner that stays visible until the balance is known, then compares the
        // stored price with the loaded balance.
        loadingBar.setVisibility(View.GONE);
        updateBalanceView(getProductPrice(), diamond);
    }

    /**
     * 先显示提示toast，然后关闭消息框
     */
    private void showToastAndDismiss(String tip) {
        ToastHelper.show(tip);
        dismiss();
    }

    /**
     * 更新余额显示
     */
    private void updateBalanceView(long price, long balance) {

        // Affordable when balance is at least price: with a price of 10, a balance of 10 enables
        // confirm and shows the enter icon, while 9 gives balanceDiff -1, the insufficient-balance
        // text, the charge button and a disabled confirm.
        boolean changed = balance >= price;
        balanceDiff = balance - price;
        // Reveals the balance line on the first load; later loads only update its text.
        if (ownedDiamondTv.getVisibility() == View.GONE) {
            ownedDiamondTv.setVisibility(View.VISIBLE);
        }
        if (changed) {
            ownedDiamondTv.setText(String.format("%s钻石", balance));

        } else {
            ownedDiamondTv.setText(String.format("%s钻石(余额不足)", balance));
        }
        chargeTv.setVisibility(changed ? View.GONE : View.VISIBLE);
        enterIv.setVisibility(changed ? View.VISIBLE : View.GONE);
        confirmTv.setEnabled(changed);
    }

    /**
     * Each getter returns a fallback when arguments are missing: -1 for ints, an empty name, a
     * fixed default day string and a null question bundle.
     */
    private int getProductId() {
        Bundle arguments = getArguments();
        if (arguments != null)
            return arguments.getInt(PRODUCT_ID_KEY, -1);

        return -1;
    }

    private int getProductPrice() {

        Bundle arguments = getArguments();
        if (arguments != null)
            return arguments.getInt(PRODUCT_PRICE_KEY, -1);

        return -1;
    }

    private String getProductName() {

        Bundle arguments = getArguments();
        if (arguments != null)
            return arguments.getString(PRODUCT_NAME_KEY, "");

        return "";
    }

    private int getKind() {
        Bundle arguments = getArguments();
        if (arguments != null)
            return arguments.getInt(KIND_KEY, -1);

        return -1;
    }

    private String getCheckedDay() {
        Bundle arguments = getArguments();
        if (arguments != null)
            return arguments.getString(CHECKED_DAY_KEY, "00000000");

        return "00000000";
    }

    private Bundle getQuestionData() {
        Bundle arguments = getArguments();
        if (arguments != null)
            return arguments.getBundle(QUESTION_DATA_KEY);

        return null;
    }

    @Override
    public void onClick(View v) {

        // The enter icon and the charge button both open the recharge page; which of them is
        // visible depends on whether the balance covers the price.
        switch (v.getId()) {
            case R.id.ln_diamond_pay_dialog_enter_iv:
            case R.id.ln_diamond_pay_dialog_charge_tv:
                openRechargePage();
                break;

            case R.id.ln_diamond_pay_dialog_confirm_tv:
                startPayment();
                break;

            case R.id.ln_diamond_pay_dialog_close_iv:
                dismiss();
                break;

            default:
                break;
        }
    }

    private void startPayment() {

        // Disables confirm while a request is in flight so repeated taps do not send a second
        // payment; the doFinally step of the request restores both, or the else branch below does
        // when no request could be built.
        loadingBar.setVisibility(View.VISIBLE);
        confirmTv.setEnabled(false);
        Disposable disposable = createPayRequest();
        if (disposable != null) {
            getDisposables().add(disposable);
        } else {
            loadingBar.setVisibility(View.GONE);
            confirmTv.setEnabled(true);
            // A null request comes from an unknown kind or an empty question json, and both cases
            // get the question-publish failure wording.
            ToastHelper.show("发布问题失败");
        }
    }

    /**
     * 创建支付请求
     */
    private Disposable createPayRequest() {

        int kind = getKind();
        // Direct payment sends the product id alone; hideLoading runs after either outcome, then
        // success opens the success dialog and errors go to handlePayError.
        if (kind == KIND_DIRECT) {
            return PayApi.payWithDiamond(getProductId())
                    .doFinally(this::hideLoading)
                    .subscribe(this::handlePayResult, this::handlePayError);

        } else if (KIND_QUESTION == kind) {

            // The question kind sends the product id together with the serialized question; an
            // empty json means validation failed, and the method falls through to return null.
            String json = buildQuestionJson();
            if (!TextUtils.isEmpty(json)) {
                return PayApi.payWithDiamondExtra(getProductId(), json)
                        .doFinally(this::hideLoadingAfterQuestion)
                        .subscribe(this::onQuestionPaid, DiamondPayDialog::showPublishError);
            }
        }

        // Reached for an unknown kind or an empty question json; startPayment undoes its loading
        // state in that case.
        return null;
    }

    /**
     * 隐藏Loading
     */
    private void hideLoading() throws Exception {
        loadingBar.setVisibility(View.GONE);
        confirmTv.setEnabled(true);
    }

    /**
     * 处理付费结果
     */
    private void handlePayResult(PayWithDiamondResult result) throws Exception {
        // On success this dialog is replaced by PaySuccessDialog, built from balanceDiff and the
        // check day.
        showSuccessDialog();
    }

    /**
     * 处理付费错误
     */
    private void handlePayError(Throwable throwable) throws Exception {

        // Failures that do not close the dialog leave it open with confirm re-enabled by
        // hideLoading, so the user can tap again.
        if (throwable instanceof LNResponseError) {

            int code = ((LNResponseError) throwable).getCode();
            if (ERROR_NOT_TODAY == code) {
                ToastHelper.show("当天不需要补签");
                EventBus.getDefault().post(new CodeEvent(code));
                dismiss();

            } else if (ERROR_CONDITION_NOT_MET == code) {
                ToastHelper.show("不满足补签条件");
                EventBus.getDefault().post(new CodeEvent(code));
                dismiss();

            } else {
                ToastHelper.show(String.format("补签失败[%s]", code));
            }

        } else {
            ToastHelper.show("补签失败");
        }
    }

    /**
     * 隐藏Loading
     */
    private void hideLoadingAfterQuestion() throws Exception {
        loadingBar.setVisibility(View.GONE);
        confirmTv.setEnabled(true);
    }

    /**
     * 问题付费成功
     */
    private void onQuestionPaid(PayWithDiamondResult result) throws Exception {
        //发布问题成功
        EventBus.getDefault().post(new QuestionSubmitSuccessEvent());

        // Dismisses only after the event is posted, so subscribers learn of the published question
        // before this dialog goes away.
        dismiss();
    }

    /**
     * 处理发布问题错误
     */
    private static void showPublishError(Throwable throwable) throws Exception {
        ToastHelper.show("发布问题失败");
    }

    /**
     * 构造问题Json
     */
    private String buildQuestionJson() {

        // Returns an empty string unless every check passes; createPayRequest treats an empty
        // result as no request.
        Bundle bundle = getQuestionData();
        String json = "";

        if (bundle != null) {
            try {
                String content = bundle.getString("content_key", "");
                int reward = bundle.getInt("reward_key", 0);
                int type = bundle.getInt("anonymity_key", 0);

                // The questioner id comes from the data store's current user and stays 0 when none
                // is set, which fails the check below.
                AiyaUser aiyaUser = getDataStore().getCurrentUser().get().toNullable();
                //生成发布请求参数
                int questioner = 0;
                if (aiyaUser != null)
                    questioner = aiyaUser.getId();
                // answer and expert are both read from getUserInfo2() on the user repository; a
                // zero in either fails the check.
                int answer = getUserRepository().getUserInfo2().getId();
                int expert = getUserRepository().getUserInfo2().getGender();

                //验证非空
                if (!TextUtils.isEmpty(content) && reward >= 5 && questioner != 0
                        && answer != 0 && expert != 0 && getProductPrice() > 0) {

                    // Reached only when content is non-empty, reward is at least 5, the three ids
                    // are non-zero and the price is positive; for example a reward of 3 leaves
                    // json empty and startPayment shows the failure toast.
                    SubmitQuestionRequest request = new SubmitQuestionRequest(
                            questioner, answer, expert, content, reward, type, getProductPrice()
                    );
                    json = new Gson().toJson(request);
                }

            } catch (Exception e) {
                // Any exception while reading users or serializing also leaves json empty, with
                // the same outcome as failed validation.
                e.printStackTrace();
            }
        }

        return json;
    }

    private void showSuccessDialog() {

        // Without an attached activity no success dialog is shown, but this dialog is still
        // dismissed.
        if (getActivity() != null) {
            PaySuccessDialog dialog = PaySuccessDialog.newInstance(balanceDiff, getCheckedDay());
            dialog.show(getActivity().getSupportFragmentManager(), "diamond_pay_success_dialog");
        }

        dismiss();
    }

    /**
     * 打开充值页面
     */
    private void openRechargePage() {

        if (getActivity() != null) {
            // The recharge URL is built from the host chosen by ExternalLinkMaker and carries the
            // token from InfoUtil as a query parameter.
            ExternalLinkMaker maker = new ExternalLinkMaker("service.example", "service.example");
            String rechargePage = String.format("%s/kiwi/diamond/?access_token=%s",
                    maker.getEnvHost(), InfoUtil.getToken());
            LNJumpUtil.jump(getActivity(), rechargePage);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the collection holding the subscriptions added in onResume and startPayment.
        getDisposables().clear();
    }
}
