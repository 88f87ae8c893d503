/*
 * Connects a pull-to-refresh layout to a callback. A user pull (onRefreshStarted) and a
 * programmatic showRefresh both end in toRefresh on the callback. setRefreshComplete hides the
 * indicator and turns load-more back on for the list. inRefreshing guards setRefresh so the
 * indicator is not shown twice, and isRefresh is a one-shot flag set through setRefresh(boolean)
 * and consumed by showRefresh.
 */
package com.dratevan.dev.ui.view;

import android.app.Activity;
import android.view.View;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * 封装刷新操作
 */
public class RefreshableLayout implements OnRefreshListener {

    public boolean isRefresh = false;

    private CoupleListView mFeedListView;
    private PullToRefreshLayout mPtrLayout;
    private boolean inRefreshing;
    private RefreshCallBack mRefreshCallBack;

    private boolean isSysFull = false;

    public RefreshableLayout(Activity activity, PullToRefreshLayout view, CoupleListView listView, boolean refreshing, RefreshCallBack refreshCallBack) {
        mRefreshCallBack = refreshCallBack;
        mPtrLayout = view;
        mFeedListView = listView;
        inRefreshing = refreshing;
        ActionBarPullToRefresh.from(activity).allChildrenArePullable().listener(this).setup(view);
    }

    /**
     * Runs only when isRefresh is set and clears it, so a second call does nothing. The indicator
     * appears on a later pass of the layout's message queue, while the callback fires right away.
     */
    public void showRefresh() {
        if (isRefresh) {
            isRefresh = false;
            mPtrLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (!isSysFull) {
                        setRefresh();
                    }
                }
            });
            refresh();
        }
    }

    @Override
    public void onRefreshStarted(View view) {
        inRefreshing = true;
        refresh();
    }

    public void setRefreshComplete() {
        mPtrLayout.setRefreshComplete();
        inRefreshing = false;
        if (mFeedListView != null) {
            mFeedListView.setLoadMoreEnabled(true);
        }
    }

    /**
     * Does nothing while a refresh is already showing or when there is no layout.
     */
    public void setRefresh() {
        if (!inRefreshing && mPtrLayout != null) {
            mPtrLayout.setRefreshing(true);
            inRefreshing = true;
        }
    }

    public void refresh() {
        if (mRefreshCallBack != null) {
            mRefreshCallBack.toRefresh();
        }
    }

    public void setRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public interface RefreshCallBack {
        public void toRefresh();
    }
}
