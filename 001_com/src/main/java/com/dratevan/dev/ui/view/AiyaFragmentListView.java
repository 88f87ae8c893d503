package com.dratevan.dev.ui.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 这里是为了解决viewpager里面放一个listview时在主界面摇不动，
 * 是因为在viewpager里面，左右滑动的事件被viewpager截走了，并不会继续传递，所以解决这个问题，
 * 只需要把比较敏感的地方controller一下就可以了
 */

public class AiyaFragmentListView extends ListView {

    private ViewPager mViewPager;
    private int mViewPagerHeight;
    private int[] locate = new int[2];

    public AiyaFragmentListView(Context context) {
        super(context);
    }

    public AiyaFragmentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AiyaFragmentListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setmViewPager(ViewPager mViewPager) {
        this.mViewPager = mViewPager;
    }

    float downX;
    float downY;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    boolean first;
    boolean isListView;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Each press records the start point and the pager's position relative to this view and
        // its height, because the MOVE branch compares against these values.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            // With no pager set, locate stays {0, 0} and the height stays 0, so no touch falls
            // inside the band below.
            if (mViewPager != null) {
                mViewPagerHeight = mViewPager.getHeight();
                mViewPager.getLocationInWindow(locate);
                int[] self = new int[2];
                getLocationInWindow(self);
                locate[1] -= self[1];
            }

        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float curX = ev.getX();
            float curY = ev.getY();
            float deltaX = curX - downX;
            float deltaY = curY - downY;
            // A mostly horizontal move that started inside the pager's vertical band is not
            // intercepted, so the pager child keeps the sideways swipe instead of the list taking
            // it. This compares the touch y in this view with locate[1], the pager's top in this
            // view's coordinates.
            if (downY > locate[1] && downY < locate[1] + mViewPagerHeight
                    && Math.abs(deltaX) > Math.abs(deltaY)) {
                return false;
            }

        }

        return super.onInterceptTouchEvent(ev);
    }

}
