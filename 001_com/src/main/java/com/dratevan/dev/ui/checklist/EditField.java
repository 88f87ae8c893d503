package com.dratevan.dev.ui.checklist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the check list item form: a title line above the row's own input view.
 */
public class EditField extends LinearLayout {
    private final TextView titleView;

    public EditField(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        addView(titleView);
    }

    public TextView getTitleView() {
        return titleView;
    }
}
