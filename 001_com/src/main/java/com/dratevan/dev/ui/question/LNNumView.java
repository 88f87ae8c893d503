/*
 * Inflates a layout with an image and a number, then fills the number and the default and changed
 * icons from XML attributes, with the number defaulting to 0. setChanged swaps the image between
 * the two icons. The number is kept only as the text view's text, so setNum writes it as a string
 * and getNum parses it back.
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

public class LNNumView extends ConstraintLayout {
    private ImageView mNumIV;
    private TextView mNumTV;
    private Drawable mDefaultIcon;
    private Drawable mChangedIcon;
    private boolean isChanged;


    public LNNumView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    private void init(Context context, AttributeSet attributeSet) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.ln_num_view_layout, this, true);

        mNumTV = rootView.findViewById(R.id.ln_num_view_tv);
        mNumIV = rootView.findViewById(R.id.ln_num_view_iv);

        //obtain attributes (styleable indices: 0 changed icon, 1 default icon, 2 number)
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.LNNumView, 0, 0);
        try {
            int num = a.getInteger(2, 0);
            mDefaultIcon = a.getDrawable(1);
            mChangedIcon = a.getDrawable(0);

            if (mDefaultIcon != null)
                mNumIV.setImageDrawable(mDefaultIcon);

            mNumTV.setText(String.valueOf(num));
        } finally {
            a.recycle();
        }
    }

    public boolean isChanged() {
        return isChanged;
    }

    /**
     * A missing drawable leaves the image unchanged, but the flag is still set.
     */
    public void setChanged(boolean changed) {
        isChanged = changed;
        if (changed) {
            if (mChangedIcon != null)
                mNumIV.setImageDrawable(mChangedIcon);
        } else {
            if (mDefaultIcon != null)
                mNumIV.setImageDrawable(mDefaultIcon);
        }
    }

    public void setNum(long num) {
        if(mNumTV != null) mNumTV.setText(String.valueOf(num));
    }

    /**
     * Reads the displayed text back as a long. If the text isn't a whole number in long range (for
     * example empty), the exception is printed and 0 is returned, the same as when the text view
     * is missing.
     */
    public long getNum() {
        if(mNumTV != null) {
            String numStr = mNumTV.getText().toString();
            try {
                return Long.parseLong(numStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden number takes no layout space.
     */
    public void setNumVisibility(boolean visible) {
        if(mNumTV != null) mNumTV.setVisibility(visible ? VISIBLE : GONE);
    }
}
