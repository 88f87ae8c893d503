package com.dratevan.dev.ui.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list of chat messages shown inside a note row: it does not scroll itself but takes the height
 * of all its messages, so the surrounding list scrolls.
 */
public class ChatShowListView extends ListView {

    public ChatShowListView(Context context) {
        super(context);
    }

    public ChatShowListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatShowListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
