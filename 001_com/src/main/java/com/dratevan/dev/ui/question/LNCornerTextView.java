/*
 * Corner badge with an icon and text. Its background, icon, text, colour and size come from XML
 * attributes, and setters can change them at runtime. inflate with attachToRoot true returns this
 * layout itself, so mRoot is this component, and the background calls style the whole badge.
 */
package com.dratevan.dev.ui.question;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratevan.dev.R;

/**
 * Description: 带图标与文字的角标组件
 */

public class LNCornerTextView extends ConstraintLayout {

    private ImageView mCornerIconIV;
    private TextView mCornerTextTV;
    private View mRoot;

    public LNCornerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        mRoot  = LayoutInflater
                .from(context)
                .inflate(R.layout.ln_corner_text_view_layout, this, true);

        mCornerIconIV = mRoot.findViewById(R.id.ln_corner_text_view_iv);
        mCornerTextTV = mRoot.findViewById(R.id.ln_corner_text_view_tv);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LNCornerTextView, 0, 0);
        try{
            Drawable bgIcon = ta.getDrawable(0);
            Drawable cornerIcon = ta.getDrawable(1);
            String cornerText = ta.getString(2);
            int cornerTextColor = ta.getColor(3, Color.WHITE);
            // getDimension gives the attribute value in pixels. The fallback 16 is also taken as
            // raw pixels, not sp.
            float cornerTextSize = ta.getDimension(4, 16.f);
            if(bgIcon != null) mRoot.setBackground(bgIcon);
            if(cornerIcon != null){
                mCornerIconIV.setImageDrawable(cornerIcon);
            }else{
                mCornerIconIV.setVisibility(View.GONE);
            }
            mCornerTextTV.setText(cornerText);
            mCornerTextTV.setTextColor(cornerTextColor);
            // The size is set in pixels because getDimension has already converted the attribute.
            // Passing it as sp would scale it a second time.
            mCornerTextTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, cornerTextSize);
        }finally {
            ta.recycle();
        }
    }

    public void setText(String word){
        if(mCornerTextTV != null) mCornerTextTV.setText(word);
    }

    /**
     * Expects a colour or drawable resource id, because the value goes to setBackgroundResource,
     * not to a method that takes a colour value.
     */
    public void setCustomBackground(int colorOrRes){
        mRoot.setBackgroundResource(colorOrRes);
    }

    public void setTextColor(int textColor){
        if(mCornerTextTV != null) mCornerTextTV.setTextColor(textColor);
    }

    public void setIcon(int iconRes){
        if(mCornerIconIV != null){
            // -1 hides the icon; any other value is shown as a drawable resource and makes the
            // icon visible again.
            if(iconRes != -1) {
                mCornerIconIV.setVisibility(View.VISIBLE);
                mCornerIconIV.setImageResource(iconRes);
            }else{
                mCornerIconIV.setVisibility(View.GONE);
            }
        }
    }

    public String getText(){
        // Returns an empty string when the text view is absent, otherwise the current text.
        return mCornerTextTV != null ? mCornerTextTV.getText().toString() : "";
    }
}
