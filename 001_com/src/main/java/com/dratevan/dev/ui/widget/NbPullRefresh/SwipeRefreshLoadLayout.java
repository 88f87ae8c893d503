package com.dratevan.dev.ui.widget.NbPullRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull down to refresh (the {@link SwipeRefreshLayout} it extends), and push up at the end of the
 * list to load more: a drag upwards while the content can't scroll further down calls the
 * {@link LoadMoreListener} once; the page calls {@link #setLoadMore(boolean) setLoadMore(false)}
 * when that load is done, which arms it again. No load starts during a refresh.
 */
public class SwipeRefreshLoadLayout extends SwipeRefreshLayout {

    public interface LoadMoreListener {
        void loadMore();
    }

    private final int touchSlop;
    private LoadMoreListener loadMoreListener;
    private boolean loadingMore = false;
    private float downY;

    public SwipeRefreshLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setLoadMore(boolean loading) {
        this.loadingMore = loading;
    }

    public boolean isLoadMore() {
        return loadingMore;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (downY - ev.getY() > touchSlop) {
                    maybeLoadMore();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void maybeLoadMore() {
        if (loadMoreListener == null || loadingMore || isRefreshing() || getChildCount() == 0) {
            return;
        }
        View content = getContent();
        if (content != null && !content.canScrollVertically(1)) {
            loadingMore = true;
            loadMoreListener.loadMore();
        }
    }

    /** The scrolling content: the child that is not the refresh circle. */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!child.getClass().getSimpleName().equals("CircleImageView")) {
                return child;
            }
        }
        return null;
    }
}
