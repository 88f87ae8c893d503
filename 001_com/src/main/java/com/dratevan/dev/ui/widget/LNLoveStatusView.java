/*
 * Inflates a layout that holds one icon and one text, sizes and colors them from XML attributes,
 * and lets callers change the text, the icon and the visibility of each part.
 */
package com.dratevan.dev.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratevan.dev.R;
import com.dratevan.dev.util.LNDimensionUtil;

/**
 * 展示一个icon和text的简单View
 */
public class LNLoveStatusView extends ConstraintLayout {
    private ImageView iconView;
    private TextView textView;

    /**
     * Fallback text size in pixels, used when the XML sets none.
     */
    private final int defaultTextSize = LNDimensionUtil.dp2pxInt(15+5);
    private final int defaultIconSize = LNDimensionUtil.dp2pxInt(24);
    private final int defaultTextColor = Color.WHITE;
    /**
     * Kept so setIconId can look up drawables after construction.
     */
    private Context context;

    public LNLoveStatusView(Context context) {
        this(context, null);
    }

    public LNLoveStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // With attachToRoot true, inflate returns this view, so the lookups search the inflated
        // children.
        View root = LayoutInflater.from(context).inflate(R.layout.ln_love_status_view, this, true);
        iconView = root.findViewById(R.id.ln_love_status_iv);
        textView = root.findViewById(R.id.ln_love_status_tv);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LNLoveStatusView, 0, 0);
        try {
            // Styleable indices as used here: 2 is the text size, 0 the icon size and 1 the text
            // color. These are read positionally, so reordering the styleable breaks them.
            int textSize = typedArray.getDimensionPixelSize(2, defaultTextSize);
            int iconSize = typedArray.getDimensionPixelSize(0, defaultIconSize);
            int textColor = typedArray.getColor(1, defaultTextColor);
            textView.setTextColor(textColor);
            // Uses COMPLEX_UNIT_PX because getDimensionPixelSize already returns pixels; the
            // default unit would scale the value again.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            // The icon already has layout params from the inflated XML, so only its width and
            // height are overwritten, both to the same size, which keeps it square.
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            layoutParams.width = iconSize;
            layoutParams.height = iconSize;
            iconView.setLayoutParams(layoutParams);
        } finally {
            typedArray.recycle();
        }
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    /**
     * Resolves the drawable named "ln_love_status_" followed by id in the app package. Any
     * exception during the lookup or the image set is printed and not thrown.
     */
    public void setIconId(String id) {
        try {
            int resId = context.getResources().getIdentifier("ln_love_status_" + id, "drawable", context.getPackageName());
            iconView.setImageResource(resId);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void setTextVisibility(int visibility) {
        textView.setVisibility(visibility);
    }

    public void setIconVisibility(int visibility) {
        iconView.setVisibility(visibility);
    }
}
