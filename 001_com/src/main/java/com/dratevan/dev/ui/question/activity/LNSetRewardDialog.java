/*
 * A non-cancelable dialog lets the user type a reward amount and reports the result to the host
 * activity, if that activity implements OnRewardSetListener. The field is pre-filled from the
 * REWARD_KEY argument when that value is positive. The confirm button is enabled only while the
 * field has text. Confirm accepts only whole numbers from 5 to 2000 and otherwise shows a toast
 * and stays open. The close icon reports 0 to the listener before dismissing.
 */
package com.dratevan.dev.ui.question.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratevan.dev.R;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.ui.common.BaseDialogFragment;

public class LNSetRewardDialog extends BaseDialogFragment implements View.OnClickListener {

    static final String REWARD_KEY = "reward_key";

    private OnRewardSetListener mRewardSetListener;
    private TextView mConfirmTV;
    private EditText mRewardET;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The listener comes from the hosting activity, not a parent fragment. If the activity
        // does not implement the interface, close and confirm still dismiss but report nothing.
        if (getActivity() instanceof OnRewardSetListener) {
            mRewardSetListener = (OnRewardSetListener) getActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ln_set_reward_dialog, container, false);
        initView(view);
        return view;
    }

    private void initView(View rootView) {
        ImageView closeIV = rootView.findViewById(R.id.ln_set_reward_close_iv);
        mConfirmTV = rootView.findViewById(R.id.ln_set_reward_confirm_tv);
        mRewardET = rootView.findViewById(R.id.ln_set_reward_et);

        mRewardET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so clearing the field disables confirm and typing anything
                // enables it again.
                mConfirmTV.setEnabled(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mConfirmTV.setOnClickListener(this);
        closeIV.setOnClickListener(this);

        // The watcher is attached above before this setText call, so the pre-filled value also
        // fires onTextChanged and enables confirm.
        if (getReward() > 0) {
            mRewardET.setText(String.valueOf(getReward()));
        }
    }

    /**
     * Returns 0 when there are no arguments or REWARD_KEY is absent, so a 0 result means the field
     * is left empty.
     */
    public int getReward() {
        final Bundle arguments = getArguments();

        int reward = 0;
        if (arguments != null) {
            reward = arguments.getInt(REWARD_KEY, 0);
        }
        return reward;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            // A transparent background lets the inflated layout define the dialog's visible shape.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        // Back press and outside taps are turned off here, which leaves the close icon and a valid
        // confirm as the ways out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ln_set_reward_close_iv:
                close();
                break;
            case R.id.ln_set_reward_confirm_tv:
                confirm();
                break;
            default:
                break;
        }
    }

    private void close() {
        if (mRewardSetListener != null) {
            // Closing reports 0 rather than leaving the previous value untouched, so the listener
            // receives 0 as the new reward.
            mRewardSetListener.onRewardSet(0);
        }
        dismiss();
    }

    private void confirm() {
        // Any parse failure leaves rew at 0, which then fails the range check. Empty text, "abc"
        // or "99999999999" (too large for an int) all end in the toast. "3" and "2001" are
        // rejected, while "500" is passed on as 500.
        final String reward = mRewardET.getText().toString();

        int rew = 0;
        try {
            rew = Integer.parseInt(reward);
        } catch (Exception e) {
        }

        if (rew < 5 || rew > 2000) {
            ToastHelper.showToast("赏金范围为5-2000");
            return;
        }

        if (mRewardSetListener != null) {
            mRewardSetListener.onRewardSet(rew);
        }

        dismiss();
    }

    public interface OnRewardSetListener {
        /**
         * The value is 0 after close, or a number from 5 to 2000 after confirm.
         */
        void onRewardSet(int diamond);
    }
}
