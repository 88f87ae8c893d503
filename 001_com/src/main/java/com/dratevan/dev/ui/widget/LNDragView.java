/*
 * Swipe-to-reveal container: the first child (content) and the second child (action) are laid side
 * by side. A leftward swipe past the paging slop animates offset from 0 to minus the content
 * width, which slides the content out and the action into place. A click on the action plays the
 * animation in reverse. isOpen flips at the end of each run, and while it is true the container
 * stops handling touches itself, so taps reach its children. Clicks on the content and the action
 * are passed to the two listener interfaces.
 */
package com.dratevan.dev.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class LNDragView extends ViewGroup implements View.OnClickListener {

    private static final String TAG = "LNDragView";
    private static final long ANIMATION_DURATION = 300L;

    private View contentView;
    private View actionView;

    private ViewConfiguration viewConfiguration;
    private ObjectAnimator offsetAnimator;
    private OnContentClickListener contentClickListener;
    private OnContentDisplayListener contentDisplayListener;

    private float downX;
    /**
     * Horizontal shift of both children in pixels: 0 when closed, -contentWidth when fully open.
     */
    private int offset;
    private boolean isOpen;

    public interface OnContentClickListener {
        void onClick();
    }

    public interface OnContentDisplayListener {
        void onContentDisplayed();
    }

    public LNDragView(Context context, AttributeSet attrs) {
        super(context, attrs);

        viewConfiguration = ViewConfiguration.get(context);
    }

    /**
     * The XML must declare the content view first and the action view second. Any further children
     * are never laid out.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        contentView = getChildAt(0);
        actionView = getChildAt(1);

        contentView.setOnClickListener(this);
        actionView.setOnClickListener(this);
    }

    public void setOnContentClickListener(OnContentClickListener listener) {
        contentClickListener = listener;
    }

    public void setOnContentDisplayListener(OnContentDisplayListener listener) {
        contentDisplayListener = listener;
    }

    /**
     * Only a WRAP_CONTENT width or height is computed here. Content 300 px wide and action 80 px
     * wide gives 380 px, and the height is the taller of the two. Any other layout param passes
     * the parent's spec through.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int width = widthMeasureSpec;
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            width = MeasureSpec.makeMeasureSpec(contentView.getMeasuredWidth() + actionView.getMeasuredWidth(), MeasureSpec.EXACTLY);
        }

        int height = heightMeasureSpec;
        if (getLayoutParams().height  == ViewGroup.LayoutParams.WRAP_CONTENT) {
            height = MeasureSpec.makeMeasureSpec(Math.max(contentView.getMeasuredHeight(), actionView.getMeasuredHeight()), MeasureSpec.EXACTLY);
        }

        super.onMeasure(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // content layout
        int contentWidth = contentView.getMeasuredWidth();
        int contentHeight = contentView.getMeasuredHeight();

        // action layout
        int actionWidth = actionView.getMeasuredWidth();
        int actionHeight = actionView.getMeasuredHeight();

        // The content starts at offset and the action follows directly to its right. With offset 0
        // the action lies past the content's right edge.
        int contentLeft = offset;
        int contentTop = 0;
        int contentRight = contentLeft + contentWidth;
        int contentBottom = contentTop + contentHeight;

        contentView.layout(contentLeft, contentTop, contentRight, contentBottom);

        int actionLeft = contentRight;
        // Centers the action against the content's height: content 100 and action 40 gives top 30.
        int actionTop = (contentHeight - actionHeight) / 2;
        int actionRight = actionLeft + actionWidth;
        int actionBottom = actionTop + actionHeight;

        actionView.layout(actionLeft, actionTop, actionRight, actionBottom);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On every ACTION_DOWN, ancestors are told not to intercept for the rest of the gesture,
        // so this view sees all of its horizontal moves.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When open, nothing is intercepted, so the children get the touches, including clicks on
        // the action.
        if (isOpen) return false;

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = ev.getX();
                // A positive dx means the finger moved left. Only a leftward drag beyond the
                // paging slop takes the gesture from the children.
                float dx = downX - currentX;

                if (dx > viewConfiguration.getScaledPagingTouchSlop()) {
                    return true;
                }
                break;
            default:
                break;
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When open, touches that reach here are consumed with no effect.
        if (isOpen) return true;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // Opening is decided only at ACTION_UP, from the total leftward distance since
                // ACTION_DOWN. There is no dragging in between; the animator does all the
                // movement.
                if (downX - event.getX() > viewConfiguration.getScaledPagingTouchSlop()) {
                    ObjectAnimator animator = getObjectAnimator();
                    animator.start();
                }
                break;
            default:
                break;
        }

        return true;
    }

    private ObjectAnimator getObjectAnimator() {
        if (offsetAnimator == null) {
            // Created once, on first use. The end value is taken from the content width at that
            // moment and is not recomputed later.
            offsetAnimator = ObjectAnimator.ofInt(this, "offset", 0, -contentView.getMeasuredWidth());
            offsetAnimator.setDuration(ANIMATION_DURATION);
            offsetAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);

                    // When a reverse run begins from the open state, the action is hidden before
                    // the content slides back.
                    if (isOpen) {
                        actionView.setVisibility(GONE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // Both forward and reverse runs end here, so isOpen alternates with each
                    // completed run.
                    isOpen = !isOpen;

                    if (isOpen) {
                        actionView.setVisibility(VISIBLE);
                    }
                }
            });
        }
        return offsetAnimator;
    }

    @Override
    public void onClick(View v) {
        if (v == actionView) {
            onActionClicked();
        } else if (v == contentView) {
            onContentClicked();
        }
    }

    private void onContentClicked() {
        if (contentClickListener != null) {
            contentClickListener.onClick();
        }
    }

    /**
     * Notifies the display listener, then reverses the animator back toward offset 0.
     */
    private void onActionClicked() {
        if (contentDisplayListener != null) {
            contentDisplayListener.onContentDisplayed();
        }

        ObjectAnimator animator = getObjectAnimator();
        animator.reverse();
    }

    /**
     * Programmatic open. It has no effect while the view is already open.
     */
    public void open() {
        if (!isOpen) {
            ObjectAnimator animator = getObjectAnimator();
            animator.start();
        }
    }

    // Public, as the animator looks it up by the name of its "offset" property.
    public void setOffset(int offset) {
        // requestLayout triggers onLayout, which reads the new offset, so each animation frame
        // moves the children.
        this.offset = offset;
        requestLayout();
    }
}
