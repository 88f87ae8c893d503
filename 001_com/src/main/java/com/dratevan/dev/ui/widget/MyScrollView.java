/*
 * Extends ScrollView to track the finger's vertical direction and whether the content sits at its
 * top or bottom. It publishes these in static flags and through listener callbacks.
 * dispatchTouchEvent, onInterceptTouchEvent and onTouchEvent all run the same delta bookkeeping on
 * the shared xLast/yLast fields, and onScrollChanged sets isTop and isBottom after each scroll.
 * onInterceptTouchEvent then combines the direction flags, isBottom and the
 * CurrentGridViewListener answer to decide whether a vertical drag stays with a child view.
 * Because the flags are static, every instance reads and writes the same values.
 */
package com.dratevan.dev.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 自定义Scrollview
 * 在其中设置了监听
 */
public class MyScrollView extends ScrollView {
    /** 当前顶部tab是否显示 */
    public static boolean isTopTabVisiable = false;
    /** isUpScroll 是否向上滚动 */
    public static boolean isUpScroll = false;
    /**
     * Set by the touch handlers: after a move with a non-zero vertical delta, exactly one of
     * isUpScroll and isDownScroll is true. A zero-delta move leaves both as they were.
     */
    public static boolean isDownScroll = false;
    /**
     * True only while scrollY plus the view height equals the child's measured height; recomputed
     * on every onScrollChanged.
     */
    public static boolean isBottom = false;
    /**
     * Consulted during downward drags in onInterceptTouchEvent; a true answer keeps the gesture
     * away from this view.
     */
    private CurrentGridViewListener currentGridViewListener;

    public ViewLocationListener getViewLocationListener() {
        return viewLocationListener;
    }

    public ViewLocationListener viewLocationListener;

    public void setViewLocationListener(ViewLocationListener viewLocationListener) {
        this.viewLocationListener = viewLocationListener;
    }

    public CurrentGridViewListener getCurrentGridViewListener() {
        return currentGridViewListener;
    }

    public void setCurrentGridViewListener(CurrentGridViewListener currentGridViewListener) {
        this.currentGridViewListener = currentGridViewListener;
    }

    public MyScrollView(Context context) {
        super(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int lastScrollY;
    private Context context;

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Only this constructor assigns context and mGestureDetector; the other two constructors
        // leave both null.
        mGestureDetector = new GestureDetector(context, new YScrollDetector());
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    private OnScrollListener onScrollListener;
    private GestureDetector mGestureDetector;
    /**
     * Touch bookkeeping shared by the three touch methods. yDistance holds the signed change since
     * the previous event, and xDistance a running sum of horizontal movement since ACTION_DOWN.
     */
    float xDistance, yDistance, xLast, yLast;
    boolean isTop=false;
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        Log.v("ontouchevent", "" + getScrollY());

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                xDistance += Math.abs(curX - xLast);
                // By the time this runs, dispatchTouchEvent has already moved yLast to this
                // event's Y, so the delta here is 0 and neither branch below changes the flags.
                yDistance = curY - yLast;
                xLast = curX;
                yLast = curY;
                Log.v("interceptScrollY touch", "" + getScrollY());
                Log.v("interceptScrolldista touch", "" + yDistance);

                if (yDistance < 0)
                {
                    //向上滑动
                    isUpScroll = true;
                    isDownScroll=false;
                }
                else if (yDistance > 0)
                {
                    //向下滑动
                    isDownScroll=true;
                    isUpScroll=false;
                }

        }

        // The direction flags are only observed here; the scrolling itself is left to ScrollView.
        return super.onTouchEvent(ev);
    }

    /**
     * 设置是否滑动到监听
     */
    public interface OnScrollChangedListener {
        boolean onScrollChanged(int scrollY);
    }

    private OnScrollChangedListener onScrollChangedListener;

    public OnScrollChangedListener getOnScrollChangedListener() {
        return onScrollChangedListener;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            // On every scroll change, the listener's return value becomes the shared
            // isTopTabVisiable flag, before the top and bottom checks below.
            isTopTabVisiable=onScrollChangedListener.onScrollChanged(getScrollY());
        }
    	int scrollY = getScrollY();
    	int height = getHeight();
    	// ScrollView holds a single child, so child 0 is the whole content; its measured height
    	// equals the scroll range plus the viewport.
    	int scrollViewMeasuredHeight = getChildAt(0).getMeasuredHeight();
    	// onTop fires each time a scroll change ends at offset 0.
    	if(getScrollY()==0)
    	{
    		isTop=true;
            if(viewLocationListener!=null)
            {
                viewLocationListener.onTop();
            }
        	Log.v("滑动到了顶端 view.getScrollY()=", getScrollY()+"");
    	}else
    	{
    		isTop=false;
    	}
    	// Exact equality: with content 2000 px tall and a height of 800, only scrollY 1200 counts
    	// as bottom, and 1199 clears isBottom.
    	if(getScrollY() + height == scrollViewMeasuredHeight)
    	{
    	    isBottom = true;
            if(viewLocationListener!=null)
            {
                viewLocationListener.onBottom();
            }
            Log.v("滑动到了底部 scrollY=", scrollY+"");
            Log.v("滑动到了底部 height=", height+"");
            Log.v("滑动到了底部 scrollViewMeasuredHeight=", scrollViewMeasuredHeight+"");
        }else
    	{
            isBottom = false;
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    public interface ViewLocationListener{
        void onTop();
        void onBottom();
    }

    public interface CurrentGridViewListener{
        boolean onCurrentGridViewListener();
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        Log.v("intercept move",""+getScrollY());
        // Same bookkeeping as dispatchTouchEvent. Because dispatch already moved yLast to this
        // event, the delta here is 0 and the flags keep the values dispatch set.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                xDistance += Math.abs(curX - xLast);
                yDistance = curY - yLast;
                xLast = curX;
                yLast = curY;
                Log.v("interceptScrollY", "" + getScrollY());
                Log.v("interceptScrolldista", "" + yDistance);

                if (yDistance < 0)
                {
                    //向上滑动
                    isUpScroll = true;
                    isDownScroll=false;
                }
                else if (yDistance > 0)
                {
                    //向下滑动
                    isDownScroll=true;
                    isUpScroll=false;
                }

        }
            // Returning false lets the child keep the gesture in two cases. The first is moving up
            // while already at the bottom. The second is moving down while the listener answers
            // true; with no listener, this case never applies. The check runs for every action
            // except ACTION_DOWN, which always reaches the superclass.
            if(ev.getAction() != MotionEvent.ACTION_DOWN && ((isUpScroll && !isDownScroll && isBottom) || (!isUpScroll && isDownScroll && currentGridViewListener != null && currentGridViewListener.onCurrentGridViewListener()))) {
                return false;
            }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs first for every event, before super.dispatchTouchEvent calls onInterceptTouchEvent
        // and onTouchEvent. This is therefore where the direction flags are really decided; the
        // later copies of this block see curY equal to yLast.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                xDistance += Math.abs(curX - xLast);
                // Signed, not accumulated: with yLast 300 and curY 280 the delta is -20, meaning
                // the finger moved up, so isUpScroll is set.
                yDistance = curY - yLast;
                xLast = curX;
                yLast = curY;
                Log.v("interceptScrollY dispatch", "" + getScrollY());
                Log.v("interceptScrolldista dispatch", "" + yDistance);

                if (yDistance < 0)
                {
                    //向上滑动
                    isUpScroll = true;
                    isDownScroll=false;
                }
                else if (yDistance > 0)
                {
                    //向下滑动
                    isDownScroll=true;
                    isUpScroll=false;
                }

        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * Classifies a drag as vertical when the latest step moved further in Y than in X. For
     * example, distanceX 3 and distanceY -10 gives true, and equal distances give false.
     */
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // x and y span from the first down event to the current one; only y is logged.
            float x = e2.getX() - e1.getX();
            float y = e2.getY() - e1.getY();


            Log.v("gestureY", "" + y);

            // Return true if we're scrolling in the y direction
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }
}
