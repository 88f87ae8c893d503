/*
 * Shows a non-cancelable, title-less success dialog whose confirm text pulses; confirm records a
 * click event, dismisses and opens the daily challenge deep link, while the close icon only
 * dismisses. The pulse AnimatorSet is started from bindViews during onCreateView and kept in a
 * field so onDestroyView can cancel it.
 */
package com.dratevan.dev.ui.check;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.common.BaseDialogFragment;
import com.dratevan.dev.util.LNJumpUtil;

public class CheckFinishDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Target of the pulse animation, set in bindViews before the animation starts.
     */
    private TextView confirmText;
    private AnimatorSet pulseAnimators;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ln_check_finish_dialog, container, false);
        bindViews(root);
        return root;
    }

    private void bindViews(View root) {
        TextView confirmText = root.findViewById(R.id.ln_check_finish_dialog_confirm_tv);
        // Must be assigned before startPulseAnimation, which animates the field rather than the
        // local.
        this.confirmText = confirmText;
        confirmText.setOnClickListener(this);
        root.findViewById(R.id.ln_check_finish_dialog_close_iv).setOnClickListener(this);
        startPulseAnimation();
    }

    /**
     * Scales the confirm text between 0.9 and 1.1 on both axes over 300 ms, reversing forever
     * until cancelled.
     */
    private void startPulseAnimation() {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(confirmText, "scaleX", 0.9f, 1.1f);
        animatorX.setRepeatMode(ObjectAnimator.REVERSE);
        animatorX.setRepeatCount(ObjectAnimator.INFINITE);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(confirmText, "scaleY", 0.9f, 1.1f);
        animatorY.setRepeatMode(ObjectAnimator.REVERSE);
        animatorY.setRepeatCount(ObjectAnimator.INFINITE);
        AnimatorSet animators = new AnimatorSet();
        animators.playTogether(animatorX, animatorY);
        animators.setDuration(300);
        animators.start();
        pulseAnimators = animators;
    }

    @Override
    public void onDestroyView() {
        // Cancels the infinite animation before the view goes away and clears the field, so the
        // next bindViews stores a fresh set.
        if (pulseAnimators != null) {
            pulseAnimators.cancel();
            pulseAnimators = null;
        }
        super.onDestroyView();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // With cancel and outside touches disabled, the two buttons are the only way to close it.
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ln_check_finish_dialog_close_iv:
                dismiss();
                break;
            case R.id.ln_check_finish_dialog_confirm_tv:
                EventTracker.INSTANCE.track("7_challenge_success_clicked");
                jumpToChallenge();
                break;
        }
    }

    private void jumpToChallenge() {
        // Dismisses first, then opens the deep link only while the fragment still has an activity.
        dismiss();
        if (getActivity() != null) {
            LNJumpUtil.jump(getActivity(), "lianaiji://open.dailyChallenge");
        }
    }
}
