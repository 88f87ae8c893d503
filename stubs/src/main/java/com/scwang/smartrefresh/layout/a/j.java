/* Stand-in for SmartRefreshLayout (not served): pull to refresh / load more that calls the app's listeners. */
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Obfuscated name of RefreshLayout used by callers. */
public interface j extends RefreshLayout {
}
