package com.dratevan.dev.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Scroll view that, when pulled down while already at its top, reports the pull distance to an
 * {@link OnOffsetChangeListener} and reports the reset once the finger is lifted.
 */
public class ReboundScrollView extends ScrollView {

    public interface OnOffsetChangeListener {
        void onOffsetChanged(int offset);

        void onOffsetReset();
    }

    private OnOffsetChangeListener listener;
    private float startY = -1;
    private int offset;

    public ReboundScrollView(Context context) {
        super(context);
    }

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReboundScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnOffsetListener(OnOffsetChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (getScrollY() == 0) {
                    if (startY < 0) {
                        startY = ev.getY();
                    }
                    // Half the finger travel, so the pull feels damped.
                    int pulled = (int) ((ev.getY() - startY) / 2);
                    if (pulled > 0) {
                        offset = pulled;
                        if (listener != null) {
                            listener.onOffsetChanged(offset);
                        }
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startY = -1;
                if (offset > 0) {
                    offset = 0;
                    if (listener != null) {
                        listener.onOffsetReset();
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
