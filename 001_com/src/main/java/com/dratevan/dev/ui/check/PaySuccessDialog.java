/*
 * Tells the user that a day was back-filled automatically and how many diamonds remain, using
 * values passed through newInstance. showContent builds the sentence and colors it in alternating
 * grey and red runs by locating fixed phrases inside it. The confirm button posts CodeEvent(0) on
 * the default EventBus and then dismisses. Back and outside touches do not cancel it.
 */
package com.dratevan.dev.ui.check;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratevan.dev.R;
import com.dratevan.dev.event.CodeEvent;
import com.dratevan.dev.ui.common.BaseDialogFragment;

import org.greenrobot.eventbus.EventBus;

public class PaySuccessDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final String KEY_REMAIN_DIAMOND = "remain_diamond_key";
    private static final String KEY_CHECKED_DAY = "checked_day_key";

    private TextView mContentView;

    /**
     * Both values are stored in the arguments bundle so the fragment can rebuild its text after
     * recreation; the day is expected as an eight-character string.
     */
    public static PaySuccessDialog newInstance(long remainDiamond, String checkedDay) {
        Bundle args = new Bundle();
        args.putLong(KEY_REMAIN_DIAMOND, remainDiamond);
        args.putString(KEY_CHECKED_DAY, checkedDay);
        PaySuccessDialog paySuccessDialog = new PaySuccessDialog();
        paySuccessDialog.setArguments(args);
        return paySuccessDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ln_diamond_pay_success_dialog, container, false);
        initViews(root);
        return root;
    }

    private void initViews(View root) {
        mContentView = root.findViewById(R.id.ln_diamond_pay_success_dialog_content_tv);
        View confirmTv = root.findViewById(R.id.ln_diamond_pay_success_dialog_confirm_tv);
        confirmTv.setOnClickListener(this);

        showContent();
    }

    /**
     * Worked indices: "已为你自动补签" is 7 characters, so autoEndIndex is 7, a formatted day of 10
     * characters is red over 7 to 17, and "，当前剩余" ends at remainEndIndex 22. With 120 diamonds,
     * red covers 22 to 27 ("120钻石") and only the final "。" at 27 is grey. getCheckedDay is
     * recomputed for each span but returns the same string each time, so its length matches what
     * format inserted.
     */
    private void showContent() {
        String content = String.format("已为你自动补签%s，当前剩余%s钻石。", getCheckedDay(), getRemainDiamond());
        int autoStartIndex = 0;
        String autoStr = "自动补签";
        int autoEndIndex = content.indexOf(autoStr) + autoStr.length();

        String remainStr = "当前剩余";
        int remainEndIndex = content.indexOf(remainStr) + remainStr.length();

        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF666666")), autoStartIndex, autoEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF66258")), autoEndIndex, autoEndIndex + getCheckedDay().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF666666")), autoEndIndex + getCheckedDay().length(), remainEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF66258")), remainEndIndex, content.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF666666")), content.length() - 1, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mContentView.setText(spannableString);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }


    /**
     * 0 when the key or the bundle is missing.
     */
    private long getRemainDiamond() {
        Bundle arguments = getArguments();
        return arguments != null ? arguments.getLong(KEY_REMAIN_DIAMOND, 0) : 0;
    }

    /**
     * An eight-character value gets dashes at 4 and then at 7 (7 because the first dash shifted
     * the rest by one), so 12345678 becomes 1234-56-78 and the default becomes 0000-00-00. Any
     * other length is returned unchanged.
     */
    private String getCheckedDay() {
        String checkedDay = "00000000";
        Bundle arguments = getArguments();
        if (arguments != null) {
            checkedDay = arguments.getString(KEY_CHECKED_DAY, "00000000");
        }
        if (checkedDay.length() == 8) {
            StringBuilder stringBuilder = new StringBuilder(checkedDay);
            stringBuilder.insert(4, "-");
            stringBuilder.insert(7, "-");
            checkedDay = stringBuilder.toString();
        }
        return checkedDay;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ln_diamond_pay_success_dialog_confirm_tv) {
            notifyAndDismiss();
        }
    }

    private void notifyAndDismiss() {
        EventBus.getDefault().post(new CodeEvent(0));
        dismiss();
    }
}
