/*
 * Compound view that shows a question's text beside a diamond indicator. It inflates its children
 * into itself when constructed, and callers fill both parts at once through setQuestionContent.
 */
package com.dratevan.dev.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratevan.dev.R;

public class LNQuestionView extends ConstraintLayout {

    private LNDiamondRightIndicator mDiamondRightIndicator;
    private TextView mQuestionTV;

    /**
     * The only constructor takes an AttributeSet, the form layout inflation calls, so the view is
     * built from XML.
     */
    public LNQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        // Attaching to this makes the inflated children direct content of the view, so root is the
        // view itself.
        View root = LayoutInflater.from(context).inflate(R.layout.ln_question_view_layout,
                this, true);

        mDiamondRightIndicator = root.findViewById(R.id.ln_question_view_diamond_right_indicator);
        mQuestionTV = root.findViewById(R.id.ln_question_view_question_tv);
    }

    public void setQuestionContent(int diamondNum, String Content) {
        mDiamondRightIndicator.setDiamondNum(diamondNum);
        mQuestionTV.setText(Content);
    }
}
