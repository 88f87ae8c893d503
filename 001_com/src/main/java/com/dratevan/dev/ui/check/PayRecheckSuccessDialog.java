/*
 * Confirms a purchase that included repair cards, showing the card count from the arguments in its
 * subtitle. Both buttons post a RetryEvent on the default EventBus before closing; the recheck
 * button also opens a redeem-card page through LNJumpUtil, built from ExternalLinkMaker's
 * environment host and using the Context saved in onAttach. Back and outside touches do not cancel
 * it, and dismiss prints exceptions instead of throwing them.
 */
package com.dratevan.dev.ui.check;

import android.app.Dialog;
import android.content.Context;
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
import com.dratevan.dev.event.RetryEvent;
import com.dratevan.dev.net.api.ExternalLinkMaker;
import com.dratevan.dev.ui.common.BaseDialogFragment;
import com.dratevan.dev.util.LNJumpUtil;

import org.greenrobot.eventbus.EventBus;

public class PayRecheckSuccessDialog extends BaseDialogFragment implements View.OnClickListener {

    public static final String KEY_REPAIR_CARD = "key_repair_card";

    private static final int DEFAULT_REPAIR_CARD = 0;

    private TextView subTitleView;

    /**
     * Saved in onAttach so onGoRecheckClick has a Context to hand to LNJumpUtil.
     */
    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ln_pay_recheck_success_dialog, container, false);
        bindViews(root);
        return root;
    }

    private void bindViews(View root) {
        subTitleView = root.findViewById(R.id.ln_pay_recheck_success_dialog_subTitle_tv);
        // %s receives the int count, so 3 gives "赠送的3张补签卡"; with no argument the text reports 0
        // cards.
        subTitleView.setText(String.format("你已购买打卡门票+补签卡套餐，赠送的%s张补签卡已到账。", getRepairCard()));

        root.findViewById(R.id.ln_pay_recheck_success_dialog_go_check_tv).setOnClickListener(this);
        root.findViewById(R.id.ln_pay_recheck_success_dialog_go_recheck_tv).setOnClickListener(this);
    }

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

    /**
     * Clicks on any other id are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ln_pay_recheck_success_dialog_go_check_tv:
                onGoCheckClick();
                break;
            case R.id.ln_pay_recheck_success_dialog_go_recheck_tv:
                onGoRecheckClick();
                break;
        }
    }

    private int getRepairCard() {
        Bundle bundle = getArguments();
        return null != bundle ? bundle.getInt(KEY_REPAIR_CARD, DEFAULT_REPAIR_CARD) : DEFAULT_REPAIR_CARD;
    }

    private void onGoCheckClick() {
        EventBus.getDefault().post(new RetryEvent());
        closeDialog();
    }

    /**
     * The RetryEvent is posted before navigation and dismissal; the URL is the environment host
     * followed by the fixed redeem path.
     */
    private void onGoRecheckClick() {
        EventBus.getDefault().post(new RetryEvent());
        String url = new ExternalLinkMaker("web.service.example", "web.service.example").getEnvHost() + "/challenge/redeem_card/toredeem/";
        LNJumpUtil.jump(context, url);
        closeDialog();
    }

    private void closeDialog() {
        dismiss();
    }

    /**
     * Exceptions from the base dismiss, such as an IllegalStateException after the fragment state
     * is saved, are printed instead of crashing the click handler.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
