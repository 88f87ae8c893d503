/*
 * Pauses the shared ImageLoader while the list is being touched or flung, and resumes it once
 * scrolling stops, so images load only when the list is at rest. On each state change it also
 * stores, in fields seeded by the constructor, the first child's top offset. On reaching idle it
 * also stores the first visible position.
 */
package com.dratevan.dev.business;

import android.view.View;
import android.widget.AbsListView;

import com.dratevan.dev.ui.view.CoupleListView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FeedOnScrollListener implements AbsListView.OnScrollListener{

    private int scrollPosition;
    private int scrollTop;
    private CoupleListView feedListView;

    public FeedOnScrollListener(int scrollPosition, int scrollTop, CoupleListView feedListView) {
        this.scrollPosition = scrollPosition;
        this.scrollTop = scrollTop;
        this.feedListView = feedListView;

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                ImageLoader.getInstance().resume();
                // The position is recorded only on idle, once the list has settled.
                scrollPosition = feedListView.getFirstVisiblePosition();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                ImageLoader.getInstance().pause();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                ImageLoader.getInstance().pause();
                break;
        }
        View v = feedListView.getChildAt(0);
        // When the list has no child views, the offset falls back to 0.
        scrollTop = (v == null) ? 0 : v.getTop();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
