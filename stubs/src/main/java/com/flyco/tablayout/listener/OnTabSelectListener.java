/* Stand-in for FlycoTabLayout (not served): a row of text tabs that switches the pager and calls the app's tab listener. */
package com.flyco.tablayout.listener;

/** Callers implement either the real names or the obfuscated ones (a = onTabSelect, b = onTabReselect). */
public interface OnTabSelectListener {
    default void onTabSelect(int position) {
    }

    default void onTabReselect(int position) {
    }

    default void a(int position) {
        onTabSelect(position);
    }

    default void b(int position) {
        onTabReselect(position);
    }
}
