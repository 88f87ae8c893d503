package com.dratevan.dev.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The name some screens use for {@link MeasuerListView}: the same list that measures to the full
 * height of its rows.
 */
public class MeasureListView extends MeasuerListView {

    public MeasureListView(Context context) {
        super(context);
    }

    public MeasureListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasureListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
