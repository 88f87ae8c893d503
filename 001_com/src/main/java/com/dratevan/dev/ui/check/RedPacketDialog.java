/*
 * Shows a two-state reward dialog. The state is read from whether confirmTextGroup is GONE,
 * meaning the reward is not yet accepted. The confirm text first calls the acceptReward API, and
 * on success showConfirmedState switches to the accepted state. A second tap posts ReadEvent and
 * closes. The cancel icon tracks a different event for each state and posts ReadEvent only in the
 * accepted state.
 */
package com.dratevan.dev.ui.check;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.business.BaseRequest;
import com.dratevan.dev.event.ReadEvent;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.common.BaseDialogFragment;
import com.dratevan.dev.util2.RxSchedulers2;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public class RedPacketDialog extends BaseDialogFragment implements View.OnClickListener {
//region variables
    private Group confirmTextGroup;
    /**
     * Only one of these two groups is meant to be visible. showConfirmedState is the only place in
     * this class that swaps them.
     */
    private Group unconfirmTextGroup;

    private TextView ruleTv;
//endregion

//region override base
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.ln_red_packet_dialog, container, false);

        initViews(view);
        return view;
    }
//endregion

    private void initViews(View v) {
        // The same text view acts as the accept button in the first state and as the rules link
        // after acceptance.
        ruleTv = v.findViewById(R.id.ln_red_packet_confirm_tv);
        v.findViewById(R.id.ln_red_packet_dialog_cancel_iv).setOnClickListener(this);

        this.confirmTextGroup = v.findViewById(R.id.ln_red_packet_dialog_confirm_text_group);
        this.unconfirmTextGroup = v.findViewById(R.id.ln_red_packet_dialog_unConfirm_text_group);

        ruleTv.setOnClickListener(this);
    }

    private void showConfirmedState() {
        this.confirmTextGroup.setVisibility(View.VISIBLE);
        this.unconfirmTextGroup.setVisibility(View.GONE);

        // The label changes here because onConfirmClick now routes the same view to
        // onRuleConfirmed.
        ruleTv.setText("查看活动规则");
    }

    //region override base
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (null != dialog.getWindow()) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        }

        // The back key and outside touches are both blocked, so only the cancel icon or the
        // confirm text can close the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // The listener returns true for the back key, so the dialog consumes it.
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
        switch (v.getId()) {
            case R.id.ln_red_packet_confirm_tv:
                onConfirmClick();
                break;
            case R.id.ln_red_packet_dialog_cancel_iv:
                onCancel();
                break;
            default:
        }
    }
    //endregion

    private void onCancel() {
        // A GONE confirm group means acceptReward2 has not yet succeeded.
        if (confirmTextGroup.getVisibility() == View.GONE) { //没接受奖励
            EventTracker.INSTANCE.track("6_challenge_reward_cancel");
        } else {//已接受奖励
            EventTracker.INSTANCE.track("6_challenge_arrive_cancel");

            // ReadEvent is posted only once the reward has been accepted. Cancelling before that
            // sends nothing on the bus.
            EventBus.getDefault().post(new ReadEvent());
        }
        dismiss();
    }

    private void onConfirmClick() {
        // The view's visibility serves as the state flag, so no separate field has to be kept in
        // step with it.
        if (confirmTextGroup.getVisibility() == View.GONE) { //没接受奖励
            acceptReward2();
        } else {//已接受奖励
            onRuleConfirmed();
        }
    }

    private void acceptReward2() {
        EventTracker.INSTANCE.track("6_challenge_reward_clicked");

        // Results are moved to the main thread by RxSchedulers2.mainThread(), because the success
        // path changes view visibility and text.
        getDisposables().add(App.getInstance()
                .getAppComponent().loveNoteApiServiceV3().acceptReward()
                .compose(RxSchedulers2.mainThread()).subscribe(new Consumer<BaseRequest>() {
            @Override
            public void accept(BaseRequest request) throws Exception {
                onRewardAccepted(request);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The dialog stays in its first state so the user can try again.
            }
        }));
    }

    private void onRewardAccepted(BaseRequest request) throws Exception {
        showConfirmedState();
    }

    private void onRuleConfirmed() {
        EventTracker.INSTANCE.track("6_challenge_arrive_rule");

        EventBus.getDefault().post(new ReadEvent());
        dismiss();
    }

    /**
     * Only the key code is checked, so both back-key events are consumed. Other keys return false.
     */
    private static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
