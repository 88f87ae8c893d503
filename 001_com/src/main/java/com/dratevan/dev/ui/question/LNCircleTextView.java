/*
 * Circular badge with an optional icon and coloured text. Every value is read once from XML
 * attributes at inflation, and the class offers no setters to change them later.
 */
package com.dratevan.dev.ui.question;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratevan.dev.R;

/**
 * Description: 一个圆形的带颜色、带图标的自定义组件
 */

public class LNCircleTextView extends ConstraintLayout {

    public LNCircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        View view = LayoutInflater
                .from(context)
                .inflate(R.layout.ln_circle_text_view_layout, this, true);

        ImageView iconIV = view.findViewById(R.id.ln_circle_text_view_iv);
        TextView textTV = view.findViewById(R.id.ln_circle_text_view_tv);

        // Indices 0 to 3 are positions in the LNCircleTextView styleable array: background, icon,
        // text and text colour.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LNCircleTextView, 0, 0);
        try{
            Drawable circleBackground = ta.getDrawable(0);
            Drawable icon = ta.getDrawable(1);
            String text = ta.getString(2);
            // The text colour defaults to white when the attribute is absent.
            int textColor = ta.getColor(3, Color.WHITE);

            // The background drawable is applied to the text view, not to this container; without
            // the attribute, the text view keeps whatever its layout file sets.
            if(circleBackground != null) textTV.setBackground(circleBackground);
            if(icon != null){
                iconIV.setImageDrawable(icon);
            }else{
                // A missing icon removes the image view from the layout instead of leaving blank
                // space.
                iconIV.setVisibility(View.GONE);
            }
            textTV.setText(text);
            textTV.setTextColor(textColor);
        }finally {
            ta.recycle();
        }
    }
}
