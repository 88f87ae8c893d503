/*
 * Turns a horizontal swipe across this layout into a left or right slide callback, while taps
 * still reach its children. downX is the shared state between the two touch methods. It is stored
 * on ACTION_DOWN by onInterceptTouchEvent when a child takes the touch, or by onTouchEvent when
 * none does. Once a move passes the paging touch slop, the gesture is intercepted and the rest of
 * it arrives in onTouchEvent. There, ACTION_UP or ACTION_CANCEL compares the final x against downX
 * and calls the listener.
 */
package com.dratevan.dev.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.constraintlayout.widget.ConstraintLayout;

public class LNInterceptSlideLayout extends ConstraintLayout {
    private static final String TAG = "LNISlideLayout";

    private OnSlideListener slideListener;
    private float downX;
    private ViewConfiguration viewConfiguration;

    public LNInterceptSlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewConfiguration = ViewConfiguration.get(context);
    }

    public void setOnSlideListener(OnSlideListener slideListener) {
        this.slideListener = slideListener;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded here as well as in onTouchEvent, because when a child consumes
                // ACTION_DOWN this layout's onTouchEvent never sees it.
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = downX - ev.getX();
                // Either direction counts. Returning true steals the remaining events from the
                // child, so ACTION_UP is delivered to onTouchEvent. Below the slop, control falls
                // through to the break and the child keeps the touch.
                if (Math.abs(deltaX) > viewConfiguration.getScaledPagingTouchSlop()) {
                    return true;
                }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            default:
                break;

        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                super.onTouchEvent(event);
                // Returning true claims the gesture so later MOVE and UP events are delivered
                // here.
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                float deltaX = downX - event.getX();
                // Example with a slop of 16px: down at 300, up at 250 gives deltaX 50 and calls
                // onSlideRight. Up at 350 gives -50 and calls onSlideLeft. Within ±16 neither is
                // called.
                if (deltaX > viewConfiguration.getScaledPagingTouchSlop()) {
                    dispatchSlideRight();
                } else if (deltaX < -viewConfiguration.getScaledPagingTouchSlop()) {
                    dispatchSlideLeft();
                }
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private void dispatchSlideRight() {
        if (slideListener != null) {
            slideListener.onSlideRight();
        }
    }

    private void dispatchSlideLeft() {
        if (slideListener != null) {
            slideListener.onSlideLeft();
        }
    }


    public interface OnSlideListener {
        void onSlideLeft();

        void onSlideRight();
    }

}
