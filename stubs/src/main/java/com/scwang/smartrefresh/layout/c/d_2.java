/* Stand-in for SmartRefreshLayout (not served): pull to refresh / load more that calls the app's listeners. */
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.j;

/** Obfuscated name of OnRefreshListener used by callers. */
public interface d_2 {
    void onRefresh(j refreshLayout);
}
