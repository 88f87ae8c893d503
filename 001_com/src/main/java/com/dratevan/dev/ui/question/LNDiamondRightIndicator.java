/*
 * Shows a diamond count using the right-hand indicator layout. The starting number comes from XML,
 * and setDiamondNum can overwrite it at any time.
 */
package com.dratevan.dev.ui.question;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratevan.dev.R;

/**
 * Description: 显示钻石数量的指示块
 */

public class LNDiamondRightIndicator extends ConstraintLayout {

    private TextView mDiamondNumTV;

    public LNDiamondRightIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        View root = LayoutInflater
                .from(context)
                .inflate(R.layout.ln_diamond_right_indicator_layout, this, true);
        mDiamondNumTV = root.findViewById(R.id.ln_diamond_right_num_tv);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LNDiamondRightIndicator, 0, 0);
        try{
            // Reads the first entry of the LNDiamondRightIndicator styleable, falling back to 0,
            // so an indicator declared without the attribute reads "0".
            int diamondNum = ta.getInteger(0, 0);
            mDiamondNumTV.setText(String.valueOf(diamondNum));
        }finally {
            ta.recycle();
        }
    }

    public void setDiamondNum(int num){
        // The lookup in init sets this field, so it is null only if the right indicator layout has
        // no view with that id.
        if(mDiamondNumTV != null){
            mDiamondNumTV.setText(String.valueOf(num));
        }
    }
}
