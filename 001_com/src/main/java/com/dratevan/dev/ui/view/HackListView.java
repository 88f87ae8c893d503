/*
 * ListView that controls whether it may take touches from its children: interception follows
 * ListView only when handling is on through setHanleTouchEvent and no downward pull at the top has
 * been seen since the last press. isScrollUp reports that pull to callers.
 */
package com.dratevan.dev.ui.view;

import android.content.Context;
import androidx.core.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class HackListView extends ListView {

    public HackListView(Context context) {
        this(context, null);
    }

    public HackListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HackListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHanleTouchEvent(boolean hanleTouchEvent) {
        this.hanleTouchEvent = hanleTouchEvent;
    }

    float initY = 0;
    float initX = 0;
    boolean hanleTouchEvent = false;
    boolean scrollUp = false;

    public boolean isScrollUp() {
        return scrollUp;
    }

    public boolean isHanleTouchEvent() {
        return hanleTouchEvent;
    }

    /**
     * True while the content can still scroll toward its start.
     */
    private boolean canScrollup() {
        return ViewCompat.canScrollVertically(this, -1);
    }

    /**
     * scrollUp stays set until the next ACTION_DOWN. deltaX is signed, so a move of dy 20 and dx
     * -50 counts as downward, since 20 > -50.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        int action = ev.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            initX = ev.getX();
            initY = ev.getY();
            scrollUp = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float deltaY = ev.getY() - initY;
            float deltaX = ev.getX() - initX;
            if (deltaY > 0 && (deltaY > deltaX)) {

                if (!canScrollup()) {
                    scrollUp = true;
                }
            }
            break;
        }
        if (hanleTouchEvent && !scrollUp) {
            result = super.onInterceptTouchEvent(ev);
        } else {
            result = false;
        }
        return result;
    }

}
