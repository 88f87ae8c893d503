/* Stand-in for SmartRefreshLayout (not served): pull to refresh / load more that calls the app's listeners. */
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.j;

/** A second obfuscated name of OnLoadMoreListener used by callers. */
public interface b {
    void onLoadMore(j refreshLayout);
}
