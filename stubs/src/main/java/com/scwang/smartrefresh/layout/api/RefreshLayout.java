/* Stand-in for SmartRefreshLayout (not served): pull to refresh / load more that calls the app's listeners. */
package com.scwang.smartrefresh.layout.api;

/** The members the app calls on a refresh layout (obfuscated names kept where callers use them). */
public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMoreWithNoMoreData();

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setNoMoreData(boolean noMoreData);

    boolean autoRefresh();

    /** finishRefresh() */
    RefreshLayout a();

    /** finishLoadMore() */
    RefreshLayout d();

    /** finishLoadMoreWithNoMoreData() */
    RefreshLayout f();

    /** autoRefresh() */
    boolean h();

    /** setNoMoreData(boolean) */
    RefreshLayout t(boolean noMoreData);
}
