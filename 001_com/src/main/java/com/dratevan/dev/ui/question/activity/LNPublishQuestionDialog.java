/*
 * Confirmation dialog for publishing a question with a diamond reward, showing the reward, a
 * service charge fetched for that reward, and their sum. The reward, content and anonymity value
 * travel in the fragment arguments set by getInstance. On confirm it fetches diamond product info,
 * takes the first product, opens DiamondPayDialog with the total and the same arguments bundle,
 * and then dismisses itself. A reward of zero or less, or a failed charge lookup, closes the
 * dialog at once.
 */
package com.dratevan.dev.ui.question.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratevan.dev.R;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.network.api.PayApi;
import com.dratevan.dev.network.api.QuestionApi;
import com.dratevan.dev.network.bean.PayProductInfo;
import com.dratevan.dev.network.bean.PayProductInfos;
import com.dratevan.dev.network.bean.QuestionCharge;
import com.dratevan.dev.ui.check.DiamondPayDialog;
import com.dratevan.dev.ui.common.BaseDialogFragment;

import java.util.List;

public class LNPublishQuestionDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final String REWARD_KEY = "reward_key";
    private static final String CONTENT_KEY = "content_key";
    private static final String ANONYMITY_KEY = "anonymity_key";


    // 钻石数
    private int mTotalDiamond;

    private TextView mTotalTV;
    private TextView mRewardTV;
    private TextView mChargeTV;
    private TextView mCancelTV;
    private TextView mConfirmTV;

    /**
     * The values go into the arguments Bundle, which the fragment keeps across recreation;
     * getReward reads the reward back from it.
     */
    public static LNPublishQuestionDialog getInstance(int reward, String content, int anonymityValue) {
        Bundle bundle = new Bundle();
        bundle.putInt(REWARD_KEY, reward);
        bundle.putString(CONTENT_KEY, content);
        bundle.putInt(ANONYMITY_KEY, anonymityValue);

        LNPublishQuestionDialog dialog = new LNPublishQuestionDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ln_publish_question_dialog, container, false);

        initView(view);

        // Runs after initView because the response handler writes to the text views that initView
        // looks up.
        loadData();

        return view;
    }

    private void loadData() {
        // With no positive reward there is nothing to price, so the dialog dismisses before any
        // request is made.
        if (getReward() <= 0) {
            close();
            return;
        }

        getDisposables().add(QuestionApi.getQuestionCharge(getReward())
                .subscribe(
                        questionCharge -> {
                            // For example, a reward of 20 with a service charge of 3 gives
                            // mTotalDiamond 23, shown as total 23, reward 20 and charge 3; the
                            // field stays 0 until this response arrives.
                            mTotalDiamond = getReward() + questionCharge.getServiceCharge();

                            showDiamondNum(getReward(), questionCharge.getServiceCharge());

                            int charge = questionCharge.getServiceCharge();
                        },
                        e -> close()));
    }

    private void showDiamondNum(int reward, int serviceCharge) {
        mTotalTV.setText(String.valueOf(reward + serviceCharge));
        mRewardTV.setText(String.valueOf(reward));
        mChargeTV.setText(String.valueOf(serviceCharge));
    }

    private void initView(View view) {
        mTotalTV = (TextView) view.findViewById(R.id.ln_publish_question_total_num);
        mRewardTV = (TextView) view.findViewById(R.id.ln_publish_question_subContent_1);
        mChargeTV = (TextView) view.findViewById(R.id.ln_publish_question_subContent_3);
        mCancelTV = (TextView) view.findViewById(R.id.ln_publish_question_cancel_tv);
        mConfirmTV = (TextView) view.findViewById(R.id.ln_publish_question_confirm_tv);

        mCancelTV.setOnClickListener(this);
        mConfirmTV.setOnClickListener(this);
    }

    /**
     * Reads the reward from the arguments on every call and gives 0 when there are no arguments.
     */
    public int getReward() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getInt(REWARD_KEY, 0);
        }

        return 0;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Back presses and outside taps do not dismiss the dialog; only the cancel button, a
        // failed charge lookup or the confirm path closes it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ln_publish_question_cancel_tv:
                close();

                break;
            case R.id.ln_publish_question_confirm_tv:
                confirm();

                break;

            default:
                break;
        }
    }

    private void close() {
        dismiss();
    }

    private void confirm() {
        // The total is still 0 until the service charge response arrives; keep the dialog open.
        if (mTotalDiamond <= 0) {
            return;
        }

        // The button stays disabled during the product request so it cannot be submitted twice;
        // doFinally re-enables it after success or error.
        mConfirmTV.setEnabled(false);

        getDisposables().add(PayApi.getDiamondProductInfo(6)
                .doFinally(() -> mConfirmTV.setEnabled(true))
                .subscribe(
                        payProducts -> {
                            List<PayProductInfo> productInfos = payProducts.getProducts();
                            // Only the first product is used; a null or empty product list is
                            // reported as a lookup error.
                            if (productInfos != null && productInfos.size() > 0) {
                                launchDiamondPayDialog(productInfos.get(0));

                            } else {
                                ToastHelper.showToast("查询错误");
                            }
                        },
                        e -> ToastHelper.showToast("查询错误")));
    }

    private void launchDiamondPayDialog(PayProductInfo productInfo) {
        int commodityId = productInfo.getId();
        String productName = productInfo.getName();

        Bundle bundle = getArguments();
        // The pay dialog opens only for a total of at least 5, with arguments and a host activity
        // present, and it receives the full arguments bundle with reward, content and anonymity;
        // close below dismisses this dialog either way.
        if (bundle != null && mTotalDiamond >= 5 && getActivity() != null) {
            DiamondPayDialog.newQuestionInstance(commodityId, productName, mTotalDiamond, bundle).show(getActivity().getSupportFragmentManager(), "publish_question");
        }

        close();
    }
}
