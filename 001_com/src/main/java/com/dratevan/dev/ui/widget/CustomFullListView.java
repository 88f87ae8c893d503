package com.dratevan.dev.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that measures to the full height of its rows, for lists placed inside a scrolling parent
 * (a list header or a scroll view).
 */
public class CustomFullListView extends ListView {

    public CustomFullListView(Context context) {
        super(context);
    }

    public CustomFullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
