package com.dratevan.dev.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckedTextView;

/**
 * The app's a checkable text: the layouts name this class so that every such view takes the app's theme
 * (AppCompat tinting and text appearance) in one place.
 */
public class BaseCheckedTextView extends AppCompatCheckedTextView {

    public BaseCheckedTextView(Context context) {
        super(context);
    }

    public BaseCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
