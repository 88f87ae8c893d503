/*
 * Shows a non-cancelable dialog that reports how many days in a row a check-in streak has been
 * broken and the longest run of check-ins, with the day number in each sentence drawn in a
 * highlight color. showDialog packs both counts into the fragment arguments, and bindViews reads
 * them back through getBreakCount and getContinueCount while the view is inflated. The back key
 * and outside touches never close it, so its three buttons are the only exits: one opens a redeem
 * page by URL, one opens RecheckPayTicketDialog, and one just closes. Each button logs a tracking
 * event before acting.
 */
package com.dratevan.dev.ui.dialog;

import android.app.Dialog;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.dratevan.dev.R;
import com.dratevan.dev.net.api.ExternalLinkMaker;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.common.BaseDialogFragment;
import com.dratevan.dev.ui.check.RecheckPayTicketDialog;
import com.dratevan.dev.util.LNJumpUtil;

/**
 * 断签提示弹窗
 */

public class BreakCheckDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Argument keys shared by showDialog, which writes them, and the two getters, which read them.
     */
    private static final String BREAK_COUNT_KEY = "break_count";
    private static final String CONTINUE_COUNT_KEY = "continue_count";

    /**
     * Builds a fresh instance on every call, so the counts travel only through the arguments
     * Bundle, which the fragment framework keeps if the dialog is recreated. The fixed tag does
     * not by itself stop a second copy from being shown.
     */
    public static void showDialog(FragmentManager fragmentManager, int breakCount, int continueCount) {
        Bundle bundle = new Bundle();
        bundle.putInt(BREAK_COUNT_KEY, breakCount);
        bundle.putInt(CONTINUE_COUNT_KEY, continueCount);
        BreakCheckDialog breakCheckDialog = new BreakCheckDialog();
        breakCheckDialog.setArguments(bundle);
        breakCheckDialog.show(fragmentManager, "BreakCheckDialog");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ln_break_check_dialog, container, false);
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View rootView) {
        rootView.findViewById(R.id.ln_break_check_recheck_tv).setOnClickListener(this);
        rootView.findViewById(R.id.ln_break_check_new_tv).setOnClickListener(this);
        rootView.findViewById(R.id.ln_break_check_dialog_close_iv).setOnClickListener(this);
        TextView breakView = rootView.findViewById(R.id.ln_break_check_dialog_sub_content_0);
        TextView continueView = rootView.findViewById(R.id.ln_break_check_dialog_sub_content_1);

        // Each count is formatted once and the same string is then searched for inside the
        // sentence, so the span indexes line up with the number whatever its width.
        String breakString = getBreakCount() + "";
        String breakTotal = String.format("你们已连续断签%s天", breakString);
        String continueString = getContinueCount() + "";
        String continueTotal = String.format("最长连续打卡%s天", continueString);

        // Splits the sentence into three colored runs: prefix, number, and the trailing day
        // character. For a break count of 5 the text is 你们已连续断签5天, startIndex is 7, dayIndex is 8
        // and the length is 9, so only index 7 gets the highlight. indexOf finds the number itself
        // because the prefix holds no digits.
        int startIndex = breakTotal.indexOf(breakString);
        int dayIndex = breakTotal.indexOf("天");
        SpannableString spanBreakString = new SpannableString(breakTotal);
        spanBreakString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBreakString.setSpan(new ForegroundColorSpan(Color.parseColor("#FD4462")), startIndex, dayIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBreakString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), dayIndex, breakTotal.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        breakView.setText(spanBreakString);

        // Same three-run split for the longest streak. A count of 12 gives 最长连续打卡12天, with the
        // highlight over indexes 6 to 8 and the day character from 8 to 9.
        int continueStartIndex = continueTotal.indexOf(continueString);
        int continueDayIndex = continueTotal.indexOf("天");
        SpannableString spanContinueString = new SpannableString(continueTotal);
        spanContinueString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, continueStartIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanContinueString.setSpan(new ForegroundColorSpan(Color.parseColor("#FD4462")), continueStartIndex, continueDayIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanContinueString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), continueDayIndex, continueTotal.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        continueView.setText(spanContinueString);
    }

    /**
     * Falls back to 0 when no arguments were set, so the sentence still reads with a zero count.
     */
    private int getBreakCount() {
        Bundle bundle = getArguments();
        return bundle != null ? bundle.getInt(BREAK_COUNT_KEY, 0) : 0;
    }

    private int getContinueCount() {
        Bundle bundle = getArguments();
        return bundle != null ? bundle.getInt(CONTINUE_COUNT_KEY, 0) : 0;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The no-title feature must be requested here, before the content view is attached, or
        // Android throws. The transparent background lets the layout's own drawing show instead of
        // the default dialog frame.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Together with the key listener below, these leave the three buttons as the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener((dialog1, keyCode, event) -> isBackKey(dialog1, keyCode, event));
        return dialog;
    }

    /**
     * Returning true consumes the event, so back presses, both down and up, never reach the
     * dialog's default handling; all other keys pass through.
     */
    private static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    /**
     * Dispatches by view id to the three views registered in bindViews; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.ln_break_check_recheck_tv:
                jumpToRedeem();
                break;
            case R.id.ln_break_check_new_tv:
                openRecheck();
                break;
            case R.id.ln_break_check_dialog_close_iv:
                handleCloseClick();
                break;
            default:
                break;
        }
    }

    /**
     * The tracking event fires before the jump. dismiss runs only if building the URL and jumping
     * do not throw, so on failure the dialog stays open.
     */
    private void jumpToRedeem() {
        EventTracker.tracker.track("7_challenge_clear_supplement");

        try {
            ExternalLinkMaker linkMaker = new ExternalLinkMaker("links.app.example", "links.app.example");
            String url = linkMaker.getEnvHost() + "/challenge/redeem_card/toredeem/";
            LNJumpUtil.jump(this.getContext(), url);
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses only after the next dialog has been shown without an exception.
     */
    private void openRecheck() {
        EventTracker.tracker.track("7_challenge_clear_again");
        try {
            RecheckPayTicketDialog.show2(getFragmentManager());
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleCloseClick() {
        EventTracker.tracker.track("7_challenge_clear_cancel");
        dismiss();
    }
}
