/*
 * Guide component anchored below its target and centred, with a -8dp vertical offset. It inflates
 * its own layout and restyles the text that the layout's two text views already hold. In each
 * text, a leading run is set at 16dp, the next run at 24dp and the remainder at 16dp, with run
 * lengths taken from fixed literals.
 */
package com.dratevan.dev.ui.check.guide;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.blog.www.guideview.Component;
import com.dratevan.dev.R;
import com.dratevan.dev.util.LNDimensionUtil;

/**
 * Implements Component directly because it resizes parts of the layout's own text instead of setting
 * text.
 */
public class CheckInGuide implements Component {

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return (int) -LNDimensionUtil.dp2px(8);
    }

    @Override
    public int getAnchor() {
        return ANCHOR_BOTTOM;
    }

    @Override
    public int getFitPosition() {
        return FIT_CENTER;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.ln_guide_component_2, null);

        TextView tv1 = view.findViewById(R.id.ln_guide_tv2);
        TextView tv2 = view.findViewById(R.id.ln_guide_tv4);
        // The second argument true makes the sizes dp rather than pixels; these two span objects
        // are set on both strings, while each trailing 16dp span is created fresh.
        AbsoluteSizeSpan smallSpan = new AbsoluteSizeSpan(16, true);
        AbsoluteSizeSpan largeSpan = new AbsoluteSizeSpan(24, true);

        String str1 = tv1.getText().toString();
        // Only the lengths of these literals are used and the layout text is never compared with
        // them, so they must match the start of the layout's text for the sizes to land on the
        // intended words.
        String str1_1 = "你们今天的";
        String str1_2 = "打卡就成功";

        SpannableString spanStr1 = new SpannableString(str1);
        int s11 = str1_1.length();
        // Here s11 = 5 and s12 = 10, so characters 0–4 get 16dp, 5–9 get 24dp, and 10 to the end
        // get 16dp; layout text shorter than 10 characters makes setSpan throw
        // IndexOutOfBoundsException.
        int s12 = s11 + str1_2.length();
        spanStr1.setSpan(smallSpan, 0, s11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr1.setSpan(largeSpan, s11, s12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr1.setSpan(new AbsoluteSizeSpan(16, true), s12, str1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv1.setText(spanStr1);

        String str2 = tv2.getText().toString();
        String str2_1 = "再次进入悄悄话内还会有";
        String str2_2 = "额外红包";

        SpannableString spanStr2 = new SpannableString(str2);
        int s21 = str2_1.length();
        // Here s21 = 11 and s22 = 15, so characters 0–10 get 16dp, 11–14 get 24dp, and the rest
        // 16dp; the text must be at least 15 characters long.
        int s22 = s21 + str2_2.length();
        spanStr2.setSpan(smallSpan, 0, s21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr2.setSpan(largeSpan, s21, s22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr2.setSpan(new AbsoluteSizeSpan(16, true), s22, str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv2.setText(spanStr2);

        return view;
    }
}
