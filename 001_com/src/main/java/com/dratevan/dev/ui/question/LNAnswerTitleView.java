/*
 * Title row with an optional icon, a title and a count that starts hidden. The icon and title come
 * from XML attributes when the view is inflated, and setNum later shows the count in brackets.
 */
package com.dratevan.dev.ui.question;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratevan.dev.R;

/**
 * Description: “答案” 标题view
 */

public class LNAnswerTitleView extends ConstraintLayout {

    private TextView mNumTV;

    public LNAnswerTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        View view =
                LayoutInflater
                        .from(context)
                        .inflate(R.layout.ln_answer_title_layout, this, true);

        ImageView iconIV = view.findViewById(R.id.ln_answer_title_iv);
        TextView titleTV = view.findViewById(R.id.ln_answer_title_tv);
        mNumTV = view.findViewById(R.id.ln_answer_title_num_tv);
        // The count stays out of the layout until setNum is called for the first time.
        mNumTV.setVisibility(View.GONE);

        // Indices 0 and 1 are positions in the LNAnswerTitleView styleable array, so they must
        // stay in step with the order of its entries.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LNAnswerTitleView, 0, 0);
        try{
            Drawable icon = ta.getDrawable(0);
            String title = ta.getString(1);

            // Without an icon attribute, the image view is removed from the layout rather than
            // left as an empty gap.
            if(icon != null){
                iconIV.setImageDrawable(icon);
            }else{
                iconIV.setVisibility(View.GONE);
            }
            titleTV.setText(title);
        }finally {
            // Recycling in finally returns the TypedArray even when reading an attribute throws.
            ta.recycle();
        }
    }

    public void setNum(long num){
        if(mNumTV.getVisibility() != View.VISIBLE){
            mNumTV.setVisibility(View.VISIBLE);
        }
        // A num of 12 is shown as "(12)"; the first call also makes the count visible.
        mNumTV.setText(String.format("(%s)", num));
    }
}
