package com.dratevan.dev.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid of note pictures placed inside a scrolling list: while expanded it measures to the full
 * height of all its rows instead of scrolling by itself.
 */
public class NoteGridView extends GridView {

    private boolean expanded = false;

    public NoteGridView(Context context) {
        super(context);
    }

    public NoteGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoteGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // The largest size a MeasureSpec holds, so the grid takes all the height its rows need.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            if (getLayoutParams() != null) {
                getLayoutParams().height = getMeasuredHeight();
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
