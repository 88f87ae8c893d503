/* Stand-in for SuperTagView (com.jacksen.taggroup, not served): a text tag on a rounded, coloured background. */
package com.jacksen.taggroup;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class SuperTagView extends TextView {
    private final GradientDrawable background = new GradientDrawable();

    public SuperTagView(Context context) {
        this(context, null);
    }

    public SuperTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        background.setCornerRadius(4 * context.getResources().getDisplayMetrics().density);
        if (getBackground() == null) {
            setBackground(background);
        }
    }

    public void setBgColor(int color) {
        background.setColor(color);
        setBackground(background);
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }
}
