package com.dratevan.dev.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's a text: the layouts name this class so that every such view takes the app's theme
 * (AppCompat tinting and text appearance) in one place.
 */
public class BaseTextView extends AppCompatTextView {

    public BaseTextView(Context context) {
        super(context);
    }

    public BaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Whether the current text, laid out at maxWidth pixels, takes more than maxLines lines.
     */
    public boolean isOverFlowed(int maxLines, float maxWidth) {
        android.text.StaticLayout layout = new android.text.StaticLayout(getText(), getPaint(), Math.max(0, (int) maxWidth),
                android.text.Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        return layout.getLineCount() > maxLines;
    }
}
