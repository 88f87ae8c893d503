/*
 * A text span that, when tapped, opens the challenge agreement page by passing a fixed in-app path
 * to LNJumpUtil.jump, and draws its text in a fixed color with no underline.
 */
package com.dratevan.dev.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.dratevan.dev.util.LNJumpUtil;

public class AgreementSpan extends ClickableSpan {

    private Context context;

    public AgreementSpan(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // The constructor accepts a null context, and in that case a tap does nothing.
        if (context != null) {
            LNJumpUtil.jump(context, "/mall/new/bank/challenge_agreement/");
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#FFFD536E"));
        ds.setUnderlineText(false);
    }
}
