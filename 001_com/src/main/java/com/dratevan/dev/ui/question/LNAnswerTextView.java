/*
 * Text view that shows the answerer's name and the answer in one string, with separate colours, on
 * at most three lines ending in an ellipsis.
 */
package com.dratevan.dev.ui.question;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Description: 用以显示答案
 */

public class LNAnswerTextView extends AppCompatTextView {

    public LNAnswerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        setMaxLines(3);
        setEllipsize(TextUtils.TruncateAt.END);
        setTextColor(Color.parseColor("#FF666666"));
    }

    public void showAnswerText(
            boolean isMe, boolean isAnonymity, int gender, String answererName, String answerContent){
        int defaultColor = Color.parseColor("#FF666666");
        // Named answerers are pink when gender is 2 and blue otherwise; anonymous answers keep the
        // default grey.
        int answererNameColor =
                !isAnonymity ? gender == 2 ? Color.parseColor("#FFFCACC5") : Color.parseColor("#FF9ACDFF") : defaultColor;
        String fullName = Utils.getFullNickname(answererName, isMe, isAnonymity);
        String sentence = fullName + "：" + answerContent;
        // The name span also covers the full-width colon. A display name of 3 characters gives end
        // 4, so characters 0 to 3 take the name colour and the rest stay grey.
        int end = (fullName+ "：").length();

        SpannableString str = new SpannableString(sentence);
        str.setSpan(new ForegroundColorSpan(answererNameColor), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new ForegroundColorSpan(Color.parseColor("#FF666666")), end, sentence.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Line spacing is 1.4 times the font height, with no extra pixels added.
        setLineSpacing(0.0F, 1.4f);
        setText(str);
    }
}
